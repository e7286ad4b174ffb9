/*
 * Saves a password and checks that matched follows checkInput, that an empty new password and a
 * reload both keep the saved one, and that the reset code read from the MIDlet's settings brings
 * back the default password 123.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sm3.abc;

import org.junit.Test;

public class OptionsStoreTest
{
    @Test
    public void thePasswordUnlocksAndTheResetCodeRestoresTheDefault()
    {
        Phone.start();
        OptionsStore options = new OptionsStore();
        options.update(1, 500, "4711");
        options.save();
        options.checkInput("123");
        assertFalse(options.matched);
        options.checkInput("4711");
        assertTrue(options.matched);

        // An empty new password keeps the old one.
        options.update(1, 500, "");
        options.save();
        // A new store reads what save wrote, so this shows the kept password was stored.
        OptionsStore reloaded = new OptionsStore();
        reloaded.checkInput("4711");
        assertTrue(reloaded.matched);

        // No reset code is built in; the one in the MIDlet's settings (phonebook.jad) resets.
        reloaded.checkInput("09723");
        OptionsStore kept = new OptionsStore();
        kept.checkInput("4711");
        assertTrue(kept.matched);
        abc.options.checkInput("2468");
        // After the reset, 4711 no longer matches and 123 does.
        OptionsStore reset = new OptionsStore();
        reset.checkInput("4711");
        assertFalse(reset.matched);
        reset.checkInput("123");
        assertTrue(reset.matched);
    }
}
