package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The caret of a text field: position is the character index, x/y and pixelOffset place it.
 */
public final class Cursor
{
    public int position;
    public boolean active;
    public int x;
    public int y;
    public int pixelOffset;
    private int width;
    private int height;

    public Cursor(int position, int x, int width, int height)
    {
        this.position = position;
        this.x = x;
        this.width = width;
        this.height = height;
    }

    public final void draw(Graphics g)
    {
        if (active)
        {
            g.setColor(186, 19, 25);
            // The caret is drawn at x + pixelOffset and only while active; the constructor leaves
            // y at 0.
            g.fillRect(x + pixelOffset, y, width, height);
            g.setColor(0x000000);
        }
    }
}
