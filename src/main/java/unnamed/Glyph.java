package unnamed;

import javax.microedition.lcdui.Image;

public final class Glyph
{
  public int anchor;
  public Image image;
  public int advance;
  public int kind;
  public int inputSet;
  public int offsetX;
  
  /**
   * anchor is the Graphics anchor to draw with, offsetX the x offset and advance the width the
   * pen moves on; kind is the character's kind (1 consonant, 0 sign written before the
   * consonant, 2-4 other signs, 5 digit or Latin letter, -1 other) and inputSet the input set
   * that types it (-1 none).
   */
  public Glyph(Image fontMap, char symbol, int anchor, int advance, int offsetX, int kind, int inputSet)
  {
    this.anchor = anchor;
    this.image = fontMap;
    this.advance = advance;
    this.offsetX = offsetX;
    this.kind = kind;
    this.inputSet = inputSet;
  }
}
