/*
 * Chooses Exit from the contact screen's menu and waits until the running MIDlet is no longer abc.
 */
package unnamed;

import com.sm3.abc;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
    @Test
    public void exitFromTheMenuEndsTheMIDlet() throws Exception
    {
        Phone.start();
        Phone.waitFor(ContactScreen.class);
        Phone.press(-6);
        // a digit past the six commands does nothing
        Phone.press('9');
        Phone.press('6');
        Phone.until("the MIDlet ended", () -> !(MIDletBridge.getCurrentMIDlet() instanceof abc));
    }
}
