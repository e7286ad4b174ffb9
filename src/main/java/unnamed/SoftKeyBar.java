package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The 25-pixel bar under a screen with the left, fire (centre) and right soft keys. A key shows
 * its icon when it has one, its label otherwise. Mode 1 fills the bar with a tint.
 */
public final class SoftKeyBar
{
    public int mode = 0;
    private TextRenderer theme;
    private int width;
    private int labelIndex;

    public SoftKeyBar(TextRenderer theme, int width, int titleIndex)
    {
        this.theme = theme;
        this.width = width;
        this.labelIndex = titleIndex;
    }

    public final void paint(Graphics g, LabelImage left, LabelImage right, LabelImage fire,
                            LabelImage menuIcon, boolean useIcons, int y)
    {
        if (mode == 1)
        {
            g.setColor(0xe6e6e6);
            // The bar is a fixed 25 px tall. The line at y below is drawn in every mode.
            g.fillRect(0, y, width, 25);
        }
        g.setColor(186, 19, 25);
        g.drawLine(0, y, width, y);
        g.setColor(0x000000);

        // With a menu the left key opens it, so it shows the menu icon instead of its command.
        drawKey(g, useIcons && menuIcon != null ? menuIcon : left, 2, y + 2, Graphics.TOP | Graphics.LEFT);
        drawKey(g, fire, width / 2, y + 2, Graphics.TOP | Graphics.HCENTER);
        drawKey(g, right, width - 2, y + 2, Graphics.TOP | Graphics.RIGHT);
    }

    private void drawKey(Graphics g, LabelImage key, int x, int y, int anchor)
    {
        if (key == null)
        {
            return;
        }
        if (key.image != null)
        {
            // drawImage honours the anchor itself, so an icon needs no adjustment.
            g.drawImage(key.image, x, y, anchor);
            return;
        }
        String label = key.getLabel(labelIndex);
        int w = theme.glyphs.measureWidth(label);
        // drawText always starts at x, so the centre and right anchors are converted by hand. A 40
        // px label centred at 120 starts at 100. Only these two exact anchor values are converted.
        if (anchor == (Graphics.TOP | Graphics.HCENTER))
        {
            x -= w / 2;
        }
        else if (anchor == (Graphics.TOP | Graphics.RIGHT))
        {
            x -= w;
        }
        theme.drawText(g, label, x, y);
    }
}
