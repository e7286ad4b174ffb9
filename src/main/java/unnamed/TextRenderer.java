package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws text with the FontRenderer's glyphs. Each glyph carries the anchor to draw with, its x
 * offset and its advance.
 */
public final class TextRenderer
{
    public FontRenderer glyphs;

    public TextRenderer(FontRenderer glyphs)
    {
        this.glyphs = glyphs;
    }

    /**
     * Draws left to right from x. y is passed unchanged, so each glyph's own anchor sets its
     * vertical placement.
     */
    public final void drawText(Graphics g, String text, int x, int y)
    {
        FontRenderer font = this.glyphs;
        int len = text.length();
        for (int i = 0; i < len; i++)
        {
            Glyph glyph = font.glyphFor(text.charAt(i));
            g.drawImage(glyph.image, x + glyph.offsetX, y, glyph.anchor);
            // The pen moves by the advance, so offsetX shifts only where this glyph is drawn.
            x += glyph.advance;
        }
    }
}
