/*
 * Gives the menu a MenuEntry that passes 4 as the last constructor argument and carries only an
 * image and labels. Every key, select, tap and paint hook is empty, and handleKey never consumes a
 * key.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageItem extends MenuEntry
{
  public ImageItem(Image image, String[] labels, int width, int height, int padding)
  {
    super(image, labels, width, height, padding, 4);
  }
  
  public final void dispose() {}
  
  public final boolean handleKey(int keyCode)
  {
    return false;
  }
  
  public final void handleSelect(int keyCode) {}
  
  public final void onEnter() {}
  
  public final void handleTap(int keyCode) {}
  
  public final void paintContent(Graphics gc, TextRenderer renderer, int offsetX, int offsetY) {}
}
