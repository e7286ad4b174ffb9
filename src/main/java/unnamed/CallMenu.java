package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * Asks the type of a number being added, in ContactReader's numbering (0 mobile, 1 home, 2 work,
 * 3 other, 4 fax). The pick adds the number to the owner's phone list and returns; Back returns
 * without adding.
 */
public final class CallMenu extends ItemListScreen implements ActionHandler
{
    private PhoneEditScreen owner;
    private String number;

    public CallMenu(String[] titles, Display display, PhoneEditScreen owner, TextRenderer theme,
                    ListMenu phoneList, String number)
    {
        super(titles, display, owner, theme, 0, 0);
        this.owner = owner;
        this.number = number;

        String[] types = {"Mobile", "Home", "Work", "Other", "Fax"};
        Image phones = null;
        try
        {
            // A missing image leaves every row without an icon instead of failing the screen.
            phones = Image.createImage("/res/phones.png");
        }
        catch (IOException e)
        {
        }
        for (int i = 0; i < types.length; i++)
        {
            // The sheet holds 20 by 20 icons side by side in the order of types, e.g. Work is cut
            // from x 40.
            addItem(types[i], phones == null ? null : Image.createImage(phones, i * 20, 0, 20, 20, 0));
        }

        addSelectKeys(this);
    }

    public final void handleCommand(LabelImage cmd)
    {
        if (cmd == selectCommand)
        {
            // The row index is stored as the type, so the order of types must match
            // ContactReader's numbering.
            owner.addPhone(number, String.valueOf(getSelectedIndex()));
            owner.showPhoneList();
        }
        // Both a pick and Back end here.
        goBack();
    }
}
