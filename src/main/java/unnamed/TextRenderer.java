package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws text with the FontRenderer's glyphs. Each glyph carries, in its rotated fields, the anchor
 * to draw with (sourceX), the x offset (height) and the advance (sourceY).
 */
public final class TextRenderer
{
    public FontRenderer glyphs;

    public TextRenderer(FontRenderer glyphs)
    {
        this.glyphs = glyphs;
    }

    public final void drawText(Graphics g, String text, int x, int y)
    {
        FontRenderer font = this.glyphs;
        int len = text.length();
        for (int i = 0; i < len; i++)
        {
            Glyph glyph = font.glyphFor(text.charAt(i));
            g.drawImage(glyph.image, x + glyph.height, y, glyph.sourceX);
            x += glyph.sourceY;
        }
    }
}
