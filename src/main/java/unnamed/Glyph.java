package unnamed;

import javax.microedition.lcdui.Image;

public final class Glyph
{
  public int sourceX;
  public Image image;
  public int sourceY;
  public int advance;
  public int width;
  public int height;
  
  /**
   * The parameters are stored in rotated order: g_width goes to height, g_height to advance, and
   * advance to width.
   */
  public Glyph(Image fontMap, char symbol, int sx, int sy, int g_width, int g_height, int advance)
  {
    this.sourceX = sx;
    this.image = fontMap;
    this.sourceY = sy;
    this.height = g_width;
    this.advance = g_height;
    this.width = advance;
  }
}
