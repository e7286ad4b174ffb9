/*
 * Shows the characters of chars as a grid of COLUMNS cells a row, each CELL pixels square, and
 * keeps selectedIndex as the marked cell. keyPressed moves the mark and repaints, paint outlines
 * every cell and draws its character with the TextRenderer, and getSelectedChar reads the mark
 * back.
 */
package unnamed;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * A grid of characters drawn with the bitmap font; the arrow keys move the marked cell. This one
 * holds the punctuation glyphs.
 */
public class SymbolPicker extends CustomItem
{
    private static final int COLUMNS = 7;
    private static final int CELL = 24;

    /**
     * Holds 31 characters, which at seven a row fill four full rows and a fifth with three.
     */
    protected String chars = "!:;'\"`?()[]{}\\@#$&%_+-*/=<>~^.,";
    protected int selectedIndex = 0;
    private TextRenderer renderer;

    public SymbolPicker(String label, Display display, SymbolPickerForm form, Component callback,
                        TextRenderer renderer)
    {
        super(label);
        this.renderer = renderer;
    }

    public final char getSelectedChar()
    {
        return chars.charAt(selectedIndex);
    }

    protected final int getMinContentWidth()
    {
        return COLUMNS * CELL;
    }

    protected final int getMinContentHeight()
    {
        return CELL;
    }

    protected final int getPrefContentWidth(int height)
    {
        return COLUMNS * CELL;
    }

    protected final int getPrefContentHeight(int width)
    {
        // Rounds the row count up: (31 + 6) / 7 = 5 rows, so 120 pixels.
        return (chars.length() + COLUMNS - 1) / COLUMNS * CELL;
    }

    protected final void keyPressed(int keyCode)
    {
        int count = chars.length();
        switch (keyCode)
        {
        case -3: // Left
            // Left and right wrap around the whole list: from 0, (0 + 31 - 1) % 31 = 30, the last
            // character.
            selectedIndex = (selectedIndex + count - 1) % count;
            break;
        case -4: // Right
            selectedIndex = (selectedIndex + 1) % count;
            break;
        case -1: // Up
            if (selectedIndex >= COLUMNS)
            {
                selectedIndex -= COLUMNS;
            }
            break;
        case -2: // Down
            // Up and down keep the column and stay put when no cell lies there, so down from 24
            // does nothing, as 31 is past the end.
            if (selectedIndex + COLUMNS < count)
            {
                selectedIndex += COLUMNS;
            }
            break;
        default:
            // Other keys leave the mark as it is and skip the repaint.
            return;
        }
        repaint();
    }

    protected final void paint(Graphics g, int w, int h)
    {
        g.setColor(0xffffff);
        g.fillRect(0, 0, w, h);
        int count = chars.length();
        for (int i = 0; i < count; i++)
        {
            // Cell i sits at column i % 7 and row i / 7; i = 9 gives x = 48, y = 24.
            int x = i % COLUMNS * CELL;
            int y = i / COLUMNS * CELL;
            g.setColor(i == selectedIndex ? 0xba1319 : 0xcccccc);
            g.drawRect(x, y, CELL - 1, CELL - 1);
            // Signs drawn to the left of the pen are pushed to the middle of their cell.
            renderer.drawText(g, chars.substring(i, i + 1), x + CELL / 2 - 4, y + 1);
        }
        g.setColor(0x000000);
    }
}
