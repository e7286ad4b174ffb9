/*
 * Reads the device address book once, read-only, through the PIM API when the object is built, and
 * keeps every contact that has both a formatted name and at least one phone number. names and
 * phoneRows are parallel: names[i] belongs to getPhoneRows(i). Each phone row is a pair of a
 * category code and the number text. The code is "0" for mobile, "1" home, "2" work, "4" fax and
 * "3" for any other number. If the list does not support phone fields, nothing is read and names
 * stays null.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

public final class ContactReader
{
    /**
     * Stays null when the contact list has no phone field; otherwise it holds one name per stored
     * phone-row array.
     */
    public String[] names;
    private Vector phoneRows;
    private PIM pim;
    private ContactList contactList;

    public ContactReader() throws Exception
    {
        this.contactList = null;
        this.names = null;
        this.phoneRows = null;
        this.pim = PIM.getInstance();
        this.loadContacts();
    }

    private void loadContacts() throws Exception
    {
        String[][] contactRows = null;
        int phoneCount = 0;
        int nameCount = 0;
        int phoneType = 0;
        Vector names = new Vector(100);
        this.phoneRows = new Vector(100);
        // Any failure to open the list leaves loadContacts, and the constructor, through an
        // exception.
        this.contactList = (ContactList)this.pim.openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);

        if (this.contactList.isSupportedField(Contact.TEL))
        {
            Enumeration items = this.contactList.items();

            while (items.hasMoreElements())
            {
                Contact contact = (Contact)items.nextElement();
                phoneCount = contact.countValues(Contact.TEL);
                nameCount = contact.countValues(Contact.FORMATTED_NAME);

                // A contact missing either a name or a number is skipped in both vectors, so the
                // two stay aligned by index.
                if (phoneCount > 0 && nameCount > 0)
                {
                    names.addElement(contact.getString(Contact.FORMATTED_NAME, 0));
                    contactRows = new String[phoneCount][2];

                    for (int i = 0; i < phoneCount; i++)
                    {
                        phoneType = contact.getAttributes(Contact.TEL, i);

                        // The attribute tests run in a fixed order and the first match wins: a
                        // number flagged both mobile and work gets "0".
                        if ((phoneType & Contact.ATTR_MOBILE) != 0)
                        {
                            contactRows[i][0] = "0";
                            contactRows[i][1] = contact.getString(Contact.TEL, i);
                            continue;
                        }

                        if ((phoneType & Contact.ATTR_HOME) != 0)
                        {
                            contactRows[i][0] = "1";
                            contactRows[i][1] = contact.getString(Contact.TEL, i);
                            continue;
                        }

                        if ((phoneType & Contact.ATTR_WORK) != 0)
                        {
                            contactRows[i][0] = "2";
                            contactRows[i][1] = contact.getString(Contact.TEL, i);
                            continue;
                        }

                        if ((phoneType & Contact.ATTR_FAX) != 0)
                        {
                            contactRows[i][0] = "4";
                            contactRows[i][1] = contact.getString(Contact.TEL, i);
                            continue;
                        }
                        else
                        {
                            contactRows[i][0] = "3";
                            contactRows[i][1] = contact.getString(Contact.TEL, i);
                            continue;
                        }
                    }

                    this.phoneRows.addElement(contactRows);
                }
            }

            // Copying into an array lets callers index names directly; its length is the number of
            // kept contacts.
            names.trimToSize();
            this.phoneRows.trimToSize();
            this.names = new String[names.size()];
            names.copyInto(this.names);
        }
        this.contactList.close();
    }

    /**
     * index must be below names.length, or elementAt throws ArrayIndexOutOfBoundsException.
     */
    public final String[][] getPhoneRows(int index)
    {
        return (String[][])this.phoneRows.elementAt(index);
    }
}
