/*
 * Shows rows at one fixed height, each a label with an optional icon, and frames the selected row.
 * Labels and icons sit in two parallel vectors indexed alike. Up and down only move the selection,
 * and each paint works out the scroll offset again so the selected row stays in view. Subclasses
 * add rows with addItem, call addSelectKeys and read getSelectedIndex in their handler.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A list of rows, each an optional icon and a label. Up and down move the selection and repaint
 * the list directly, so subclasses may give refresh() another meaning.
 */
public abstract class ItemListScreen extends BaseScreen
{
    public LabelImage selectCommand;
    private Vector labels = new Vector();
    private Vector icons = new Vector();
    private int selectedIndex = 0;
    private int scrollY = 0;
    private int padding;
    private int rowHeight;

    public ItemListScreen(String[] titles, Display display, Component navigator,
                          TextRenderer theme, int titleIndex, int padding)
    {
        super(display, navigator, theme, titles, titleIndex);
        this.padding = padding;
        // Rows fit a 20-pixel icon or a text line, whichever is taller: lineHeight 14 with padding
        // 2 gives 24.
        this.rowHeight = Math.max(20, metrics.lineHeight) + 2 * padding;
    }

    public final void clearItems()
    {
        labels.removeAllElements();
        icons.removeAllElements();
        // Both are reset because an old index could point past the new rows.
        selectedIndex = 0;
        scrollY = 0;
    }

    /**
     * A null icon leaves the row without one.
     */
    public final void addItem(String label, Image icon)
    {
        labels.addElement(label);
        // Both vectors grow together, so paint can read the icon at each label's index.
        icons.addElement(icon);
    }

    /**
     * Gives a pick list its soft keys: Select on the left key and fire, Back on the right.
     */
    public final void addSelectKeys(ActionHandler handler)
    {
        selectCommand = new LabelImage(null, "Select", "Select");
        addSoftKey(selectCommand);
        addSoftKey(new LabelImage(null, "Back", "\u1031\u1001\u1019\u100a\u1039"));
        addSoftKey(selectCommand);
        setCommandHandler(handler);
    }

    public final String getSelectedLabel()
    {
        // Needs at least one row, because on an empty list elementAt(0) throws.
        return (String) labels.elementAt(selectedIndex);
    }

    public final int getSelectedIndex()
    {
        return selectedIndex;
    }

    public boolean handleNavigation(int keyCode)
    {
        int count = labels.size();
        switch (keyCode)
        {
        case -1: // Previous row
            // The index stays in 0..count-1; at either end the key is still taken and the list
            // only repaints.
            if (selectedIndex > 0)
            {
                selectedIndex--;
            }
            repaint();
            return true;
        case -2: // Next row
            if (selectedIndex < count - 1)
            {
                selectedIndex++;
            }
            repaint();
            return true;
        default:
            // Any other key returns false and is left for the caller to handle.
            return false;
        }
    }

    public void paintContent(Graphics g)
    {
        int height = getHeight();
        // Example: with rowHeight 20 and height 100, row 6 has top 120, and since 140 > 100
        // scrollY becomes 40, which draws the row at 80. Going back to row 1, top 20 < 40 sets
        // scrollY to 20.
        int top = selectedIndex * rowHeight;
        // keep the selected row inside the visible area
        if (top + rowHeight > scrollY + height)
        {
            scrollY = top + rowHeight - height;
        }
        else if (top < scrollY)
        {
            scrollY = top;
        }
        // The caller's clip is saved here, narrowed to the list area and restored after the loop.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        g.clipRect(0, 0, super.getWidth(), height);
        int count = labels.size();
        for (int i = 0; i < count; i++)
        {
            int y = i * rowHeight - scrollY;
            int x = 2 + padding;
            if (i == selectedIndex)
            {
                g.setColor(186, 19, 25);
                g.drawRoundRect(1, y, getWidth() - 2, rowHeight - 1, 5, 5);
                g.setColor(foregroundColor);
            }
            Image icon = (Image) icons.elementAt(i);
            if (icon != null)
            {
                g.drawImage(icon, x, y + padding, Graphics.TOP | Graphics.LEFT);
                // The label moves right past the icon plus a 4-pixel gap.
                x += icon.getWidth() + 4;
            }
            theme.drawText(g, (String) labels.elementAt(i), x, y + padding);
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }
}
