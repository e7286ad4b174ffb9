/*
 * Splits a string into lines, stored as the index where each starts, and draws them with a
 * TextRenderer. draw redoes the split only when it is handed different text, then places a Cursor
 * on the line holding its position and measures how far along that line it sits.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Wraps text to a pixel width and draws the lines from (x, y), one lineHeight apart; a '\n' also
 * ends a line. lineCount is 0 for empty text.
 */
public final class TextLayout
{
    public int lineCount;
    public FontRenderer font;
    public int x;
    public int y;
    private int width;
    private String text = "";
    private Vector lineStarts = new Vector();

    public TextLayout(int width, int x, int y, FontRenderer font)
    {
        this.width = width;
        this.x = x;
        this.y = y;
        this.font = font;
    }

    public final void setText(String text)
    {
        this.text = text;
        lineStarts.removeAllElements();
        int len = text.length();
        int lineWidth = 0;
        for (int i = 0; i < len; i++)
        {
            char c = text.charAt(i);
            // The first start is added inside the loop, so empty text gets no lines at all.
            if (i == 0)
            {
                lineStarts.addElement(new Integer(0));
            }
            if (c == '\n')
            {
                // A trailing '\n' thus opens an empty last line that starts at the text's length.
                lineStarts.addElement(new Integer(i + 1));
                lineWidth = 0;
                continue;
            }
            int w = font.measureWidth(String.valueOf(c));
            // A character that would overflow moves to a new line unless the line is still empty,
            // so a glyph wider than width gets a line of its own.
            if (lineWidth + w > width && lineWidth > 0)
            {
                lineStarts.addElement(new Integer(i));
                lineWidth = 0;
            }
            lineWidth += w;
        }
        lineCount = lineStarts.size();
    }

    private int lineStart(int line)
    {
        return ((Integer) lineStarts.elementAt(line)).intValue();
    }

    private int lineEnd(int line)
    {
        int end = line + 1 < lineCount ? lineStart(line + 1) : text.length();
        if (end > lineStart(line) && text.charAt(end - 1) == '\n')
        {
            end--;
        }
        return end;
    }

    public final void draw(String text, Graphics g, TextRenderer r, Cursor c)
    {
        if (!text.equals(this.text))
        {
            setText(text);
        }
        int lineHeight = font.lineHeight;
        for (int i = 0; i < lineCount; i++)
        {
            r.drawText(g, text.substring(lineStart(i), lineEnd(i)), x, y + i * lineHeight);
        }
        if (c != null)
        {
            // The caret goes on the last line that starts at or before its position.
            int line = 0;
            // A position equal to a wrapped line's start goes on that new line, at offset 0.
            while (line + 1 < lineCount && lineStart(line + 1) <= c.position)
            {
                line++;
            }
            int start = lineCount > 0 ? lineStart(line) : 0;
            c.x = x;
            c.y = y + line * lineHeight;
            // Math.min keeps a position past the end of the text from overrunning substring.
            c.pixelOffset = font.measureWidth(text.substring(start, Math.min(c.position, text.length())));
            c.draw(g);
        }
    }
}
