/*
 * Places a phone call by asking the MIDlet's platform to open a tel: URI for the given number; a
 * missing handler is ignored.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

public final class PhoneDialer
{
    private MIDlet midlet;

    public PhoneDialer(MIDlet midlet)
    {
        this.midlet = midlet;
    }

    public final void dial(String number)
    {
        try
        {
            this.midlet.platformRequest("tel:" + number);
        }
        catch (ConnectionNotFoundException _ex)
        {
        }
    }
}
