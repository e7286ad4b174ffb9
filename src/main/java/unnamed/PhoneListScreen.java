/*
 * Lists one contact's phone numbers, each drawn with an icon for its category code, and dials the
 * selected number on Call. Entries are pairs of a category code and the number text. The code
 * indexes the five icons, and the number becomes the item label. Every command other than Call
 * goes back to the previous screen.
 */
package unnamed;

import com.sm3.abc;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

public final class PhoneListScreen extends ItemListScreen implements ActionHandler
{
    private String[][] phoneEntries;
    private Image[] icons;
    private LabelImage callCommand;
    private LabelImage backCommand;

    public PhoneListScreen(String[] labels, String[][] entries, Display display, Component previousScreen, TextRenderer theme, int padding)
    {
        super(labels, display, previousScreen, theme, padding, 3);
        this.phoneEntries = entries;

        try
        {
            // Tile n sits at x = 20n on the sheet, so category code "3" gets the tile at x = 60.
            this.icons = new Image[5];
            Image iconSet = Image.createImage("/res/phones.png");
            this.icons[0] = Image.createImage(iconSet, 0, 0, 20, 20, 0);
            this.icons[1] = Image.createImage(iconSet, 20, 0, 20, 20, 0);
            this.icons[2] = Image.createImage(iconSet, 40, 0, 20, 20, 0);
            this.icons[3] = Image.createImage(iconSet, 60, 0, 20, 20, 0);
            this.icons[4] = Image.createImage(iconSet, 80, 0, 20, 20, 0);
            Image commandIcons = Image.createImage("/res/command.png");
            this.callCommand = new LabelImage(Image.createImage(commandIcons, 0, 0, 20, 20, 0), "Call", "\u1031\u1001\u1019\u100a\u1039");
            this.backCommand = new LabelImage(Image.createImage(commandIcons, 60, 0, 20, 20, 0), "Back", "\u103b\u1015\u1014\u1039\u1011\u103c\u1000\u1039\u1019\u100a\u1039");
        }
        catch (IOException _ex)
        {}
        finally
        {
            System.gc();
        }

        // backAction carries no image, unlike backCommand; all three are added as soft keys in
        // this order.
        LabelImage backAction = new LabelImage(null, "Back", "\u103b\u1015\u1014\u1039\u1011\u103c\u1000\u1039\u1019\u100a\u1039");
        this.fillItems();
        this.addSoftKey(backAction);
        this.addSoftKey(this.backCommand);
        this.addSoftKey(this.callCommand);
        this.setCommandBarColor(1);
        // The same Back command object also becomes extraCommand.
        this.extraCommand = this.backCommand;
        this.setCommandHandler(this);
    }

    private void fillItems()
    {
        int count = this.phoneEntries.length;
        int categoryIndex = 0;
        this.clearItems();

        for (int i = 0; i < count; ++i)
        {
            String label = this.phoneEntries[i][1];
            // The code must parse to 0 through 4 to index icons; if the sheet failed to load, the
            // icon passed is null.
            categoryIndex = Integer.parseInt(this.phoneEntries[i][0]);
            this.addItem(label, this.icons[categoryIndex]);
        }
    }

    public final void refresh()
    {
    }

    public final void handleCommand(LabelImage cmd)
    {
        // Both Back commands and any other command fall to the else branch and go back.
        if (cmd == this.callCommand)
        {
            // The selected label is the phone number text itself, because fillItems used the
            // numbers as labels.
            abc.phone.dial(this.getSelectedLabel());
            return;
        }
        else
        {
            this.goBack();
            return;
        }
    }
}
