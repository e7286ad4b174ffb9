/*
 * Stand-in for the phone's contact store (JSR-75 PIM): one contact, its formatted name and its
 * telephone numbers with their attributes, parsed from a line of the contacts file.
 */
package javax.microedition.pim;

import java.util.Vector;

public class Contact
{
    public static final int FORMATTED_NAME = 105;
    public static final int TEL = 115;
    public static final int ATTR_FAX = 4;
    public static final int ATTR_HOME = 8;
    public static final int ATTR_MOBILE = 16;
    public static final int ATTR_WORK = 512;

    private static final String[] TYPES = {"fax", "home", "mobile", "work", "other"};
    private static final int[] ATTRIBUTES = {ATTR_FAX, ATTR_HOME, ATTR_MOBILE, ATTR_WORK, 0};

    private String name;
    private Vector numbers = new Vector();
    private Vector attributes = new Vector();

    Contact(String line)
    {
        String[] parts = line.split("\\|");
        name = parts[0].trim();
        for (int i = 1; i < parts.length; i++)
        {
            String part = parts[i].trim();
            int colon = part.indexOf(':');
            String type = colon < 0 ? "other" : part.substring(0, colon).trim().toLowerCase();
            String number = part.substring(colon + 1).trim();
            if (number.length() == 0)
            {
                continue;
            }
            int attribute = 0;
            for (int t = 0; t < TYPES.length; t++)
            {
                if (TYPES[t].equals(type))
                {
                    attribute = ATTRIBUTES[t];
                }
            }
            numbers.addElement(number);
            attributes.addElement(new Integer(attribute));
        }
    }

    public int countValues(int field)
    {
        if (field == FORMATTED_NAME)
        {
            return name.length() > 0 ? 1 : 0;
        }
        // Any other field counts 0 values here, whereas JSR-75 PIMItem.countValues throws for a
        // field the list does not support.
        return field == TEL ? numbers.size() : 0;
    }

    public String getString(int field, int index)
    {
        if (field == FORMATTED_NAME && index == 0)
        {
            return name;
        }
        return (String) numbers.elementAt(index);
    }

    public int getAttributes(int field, int index)
    {
        return field == TEL ? ((Integer) attributes.elementAt(index)).intValue() : 0;
    }
}
