/*
 * Stand-in for the phone's contact store (JSR-75 PIM), which neither Maven Central nor the
 * emulator provides. It reads the contacts from the plain text file named by the system property
 * "pim.contacts" (format in the README); without that file the list is empty.
 */
package javax.microedition.pim;

public class PIM
{
    public static final int CONTACT_LIST = 1;
    public static final int READ_ONLY = 1;

    private static PIM instance;

    public static PIM getInstance()
    {
        if (instance == null)
        {
            instance = new PIM();
        }
        return instance;
    }

    /**
     * Every list type opens the contacts file; the stand-in is read only.
     */
    public PIMList openPIMList(int pimListType, int mode) throws java.io.IOException
    {
        // Type and mode are ignored here, unlike the real PIM.
        return new ContactList(System.getProperty("pim.contacts"));
    }
}
