/*
 * Stand-in for the phone's contact store (JSR-75 PIM): the contacts read from the text file, one
 * contact a line, "name|type:number|type:number..." with the types mobile, home, work, fax and
 * other. Blank lines and lines starting with '#' are skipped.
 */
package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

public class ContactList implements PIMList
{
    private Vector contacts = new Vector();

    ContactList(String path) throws IOException
    {
        if (path == null || !new File(path).isFile())
        {
            return;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
        try
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#"))
                {
                    contacts.addElement(new Contact(line));
                }
            }
        }
        finally
        {
            reader.close();
        }
    }

    public boolean isSupportedField(int field)
    {
        return field == Contact.FORMATTED_NAME || field == Contact.TEL;
    }

    public Enumeration items()
    {
        return contacts.elements();
    }

    /** Lets go of the contacts read from the file. */
    public void close()
    {
        // Later calls see no contacts, while the real close makes them throw PIMException.
        contacts.removeAllElements();
    }
}
