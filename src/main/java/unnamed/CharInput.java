package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The small preview in a field's lower right corner: the characters of the key being tapped, the
 * current one underlined, followed by the name of the input set.
 */
public final class CharInput
{
    public String text = "";
    public boolean multiline;
    private int width;
    private int position;
    private TextRenderer font;

    public CharInput(int width, TextRenderer font, boolean multiline)
    {
        this.width = width;
        this.font = font;
        this.multiline = multiline;
    }

    public final void setCursor(int position)
    {
        this.position = position;
    }

    public final void draw(Graphics g, int height, int state, int mode)
    {
        FontRenderer glyphs = font.glyphs;
        // States 0, 1 and 4 have fixed names; any other state is named by mode, with abc for any
        // mode but 1 and 2.
        String name = state == 0 ? "\u1000\u1001" : state == 1 ? "\u1000\u102c"
                : state == 4 ? "123" : mode == 1 ? "Abc" : mode == 2 ? "ABC" : "abc";
        int y = height - glyphs.lineHeight - 2;
        int x = width - glyphs.measureWidth(name) - 2;
        font.drawText(g, name, x, y);
        if (!multiline || text.length() == 0)
        {
            return;
        }
        // The key's characters end 6 pixels left of the set name.
        x -= glyphs.measureWidth(text) + 6;
        font.drawText(g, text, x, y);
        // mark the character the next commit takes
        int current = position % text.length();
        int markX = x + glyphs.measureWidth(text.substring(0, current));
        g.setColor(186, 19, 25);
        g.drawLine(markX, y + glyphs.lineHeight, markX + glyphs.measureWidth(text.substring(current, current + 1)), y + glyphs.lineHeight);
        g.setColor(0x000000);
    }
}
