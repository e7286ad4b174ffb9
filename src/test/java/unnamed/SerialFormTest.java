/*
 * Opens the serial form from ContactScreen with -6 then '5', enters 12345 in each of its five
 * entry fields and saves. The wrong serial must bring an Alert, leave abc.security.valid false and
 * store no key, which is read back through a new LicenseKey. The first field shows two groups of
 * five digits.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sm3.abc;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class SerialFormTest
{
    @Test
    public void aWrongSerialIsRefusedAndNotSaved() throws Exception
    {
        Phone.start();
        Phone.waitFor(ContactScreen.class);
        Phone.press(-6);
        Phone.press('5');
        SerialForm form = Phone.waitFor(SerialForm.class);
        assertTrue(((TextField) form.get(0)).getString().matches("\\d{5}-\\d{5}"));
        for (int i = 1; i <= 5; i++)
        {
            ((TextField) form.get(i)).setString("12345");
        }
        Phone.command("Save");
        assertEquals("Wrong Serial !!!", Phone.waitFor(Alert.class).getTitle());
        assertFalse(abc.security.valid);
        assertEquals("", new LicenseKey().key);

        Phone.command("OK");
        Phone.waitFor(SerialForm.class);
        Phone.command("Back");
        Phone.waitFor(ContactScreen.class);
    }
}
