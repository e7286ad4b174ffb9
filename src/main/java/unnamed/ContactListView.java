package unnamed;

import javax.microedition.lcdui.Display;

/**
 * Lists the names of the phone's contacts; the pick adds all of that contact's numbers, with their
 * types, to the editor's phone list and returns. Back returns without adding.
 */
public final class ContactListView extends ItemListScreen implements ActionHandler
{
    private PhoneEditScreen target;
    private ContactReader reader;

    public ContactListView(Display display, Component navigator, PhoneEditScreen target,
                           ContactReader reader)
    {
        // The title is the same in both languages.
        super(new String[] {"Contacts", "Contacts"}, display, navigator, target.theme, 0, 0);
        this.target = target;
        this.reader = reader;

        // ContactReader leaves names null when the phone's list has no number field.
        String[] names = reader.names == null ? new String[0] : reader.names;
        for (int i = 0; i < names.length; i++)
        {
            addItem(names[i], null);
        }

        addSelectKeys(this);
    }

    public final void handleCommand(LabelImage cmd)
    {
        // An empty list does nothing on Select but go back, as no row 0 exists.
        if (cmd == selectCommand && reader.names != null && reader.names.length > 0)
        {
            // Each row is {type, number}; they are split into two parallel arrays.
            String[][] rows = reader.getPhoneRows(getSelectedIndex());
            String[] numbers = new String[rows.length];
            String[] types = new String[rows.length];
            for (int i = 0; i < rows.length; i++)
            {
                types[i] = rows[i][0];
                numbers[i] = rows[i][1];
            }
            target.addPhoneEntries(numbers, types);
            target.showPhoneList();
        }
        goBack();
    }
}
