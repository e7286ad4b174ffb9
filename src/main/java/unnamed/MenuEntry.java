package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One field of an EntryListScreen: a label line, an optional image, and the content the subclass
 * paints below them. index is the entry's top y on the screen, set by init.
 */
public abstract class MenuEntry
{
    public String[] labels;
    public int labelIndex = 0;
    public int width;
    public int height;
    public int baseHeight;
    public int paddingX;
    public int index;
    public int type;
    public Image image;
    public BaseScreen owner;
    public Display display;
    public SelectionListener listener;
    public boolean selected = false;

    public MenuEntry(String[] labels, int width, int height, int padding, int type)
    {
        this.labels = labels;
        this.width = width;
        this.height = height;
        // baseHeight keeps the constructor height when setHeight changes height; EntryListScreen
        // scrolls by it.
        this.baseHeight = height;
        this.paddingX = padding;
        this.type = type;
    }

    public MenuEntry(Image image, String[] labels, int width, int height, int padding, int type)
    {
        this(labels, width, height, padding, type);
        this.image = image;
    }

    public void init(int index, Display display, BaseScreen owner, TextRenderer renderer)
    {
        // index is the top y that EntryListScreen.setItems hands in; renderer is unused here.
        this.index = index;
        this.display = display;
        this.owner = owner;
    }

    public int getContentHeight()
    {
        return height;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public boolean isSelected()
    {
        return selected;
    }

    /**
     * Paints at the current origin: the label, the image, the frame of a selected entry, then the
     * content below the label line.
     */
    public final void paintItem(Graphics g, TextRenderer r)
    {
        int x = paddingX + 2;
        int y = 0;
        String label = labels[labelIndex];
        // An empty label takes no line, so content starts at y 0.
        if (!label.equals(""))
        {
            r.drawText(g, label, x, 0);
            // e.g. lineHeight 16 puts the image and content at y 17.
            y = r.glyphs.lineHeight + 1;
        }
        if (image != null)
        {
            g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
            // Content starts 2 pixels right of the image.
            x += image.getWidth() + 2;
        }
        if (selected)
        {
            g.setColor(186, 19, 25);
            // The frame follows the current height, not baseHeight.
            g.drawRoundRect(0, 0, width - 1, height - 1, 5, 5);
            g.setColor(0x000000);
        }
        paintContent(g, r, x, y);
    }

    public abstract boolean handleKey(int keyCode);

    public abstract void handleSelect(int keyCode);

    public abstract void onEnter();

    public abstract void handleTap(int keyCode);

    public abstract void dispose();

    public abstract void paintContent(Graphics g, TextRenderer r, int x, int y);
}
