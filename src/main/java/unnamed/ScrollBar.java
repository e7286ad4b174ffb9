package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A thin bar on the right edge of a list; the thumb shows which part of count rows of step pixels
 * is in view. Nothing is drawn while every row fits.
 */
public final class ScrollBar
{
    public int width = 3;
    private int x;
    private int height;
    private int step;
    private int count;

    public ScrollBar(int x, int height, int step)
    {
        this.x = x;
        this.height = height;
        this.step = step;
    }

    public final void setHeight(int height)
    {
        this.height = height;
    }

    public final void setCount(int count)
    {
        this.count = count;
    }

    public final void paint(Graphics g, int width, int scroll)
    {
        int total = count * step;
        // Nothing is drawn when every row fits or when height is not positive. Past this check
        // total is greater than height, which is greater than 0, so the divisions below never
        // divide by zero.
        if (total <= height || height <= 0)
        {
            return;
        }
        int left = width - this.width - x - 1;
        g.setColor(0xdddddd);
        g.fillRect(left, 0, this.width, height);
        g.setColor(186, 19, 25);
        // Position and length are scaled by height / total. For example, 20 rows of 10 px give a
        // total of 200. With height 100 and scroll 50, the thumb starts at y 25 and is 50 px long.
        g.fillRect(left, scroll * height / total, this.width, height * height / total);
        g.setColor(0x000000);
    }
}
