/*
 * A focusable list entry that keeps two parallel arrays: rowLabels holds the text drawn and values
 * holds the data behind each row. Rows are painted at a fixed 25 pixels with a 1-pixel gap. init
 * must run before add, addAll or setItems, because it creates the ScrollBar they update. Key codes
 * -2 and -1 move the selection forward or back, wrapping only in list mode 1, and each move
 * records the selected row's bottom in baseHeight. paintContent then scrolls so that row stays
 * visible and remembers the offset, and a select with code -5 reports the row to the listener.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListMenu extends MenuEntry
  implements EditorListener
{
  /**
   * Created in init with the visible height and a step of one row plus gap; add, addAll and
   * setItems keep its row count current.
   */
  private ScrollBar scrollBar;
  /**
   * Index into both rowLabels and values; paintContent resets it to 0 whenever the list is painted
   * without focus.
   */
  public int selectedIndex = 0;
  
  private int itemHeight = 25;
  private int itemGap = 1;
  
  /**
   * Vertical scroll in pixels left by the previous paint; the next paint compares the selected row
   * against it to decide whether to scroll.
   */
  private int scrollOffset = 0;
  public String[] rowLabels = null;
  /**
   * Parallel to rowLabels and kept the same length by add, addAll and removeAt; when icons are
   * given, each value must be a decimal index into icons.
   */
  public String[] values = null;
  /**
   * 1 makes the selection wrap around at both ends; any other value stops it at the first and last
   * row.
   */
  private int listMode = 0;
  private Image[] icons = null;
  
  public ListMenu(String[] labels, int width, int height, int padding, int listMode)
  {
    super(labels, width, height, padding, 1);
    
    this.listMode = listMode;
    this.icons = null;
  }
  
  public ListMenu(String[] labels, int width, int height, int padding, int listMode, Image[] icons)
  {
    super(labels, width, height, padding, 1);
    this.listMode = listMode;
    this.icons = icons;
  }
  
  public final void dispose() {}
  
  private void refreshScrollBar() {
    this.owner.refresh();
  }
  
  public final void attach(Component component) {}
  
  /**
   * Counts rows from rowLabels only, so a list that is null, before any add or after clear,
   * reports 0.
   */
  public final int getCount()
  {
    if (this.rowLabels != null) {
      return this.rowLabels.length;
    }
    return 0;
  }
  
  public final boolean isEmpty()
  {
    return getCount() == 0;
  }
  
  /**
   * True while the list holds the focus and has rows: the selected row is the one being edited.
   */
  public final boolean hasSelection()
  {
    return this.selected && getCount() > 0;
  }
  
  public final String getSelectedLabel()
  {
    return this.rowLabels[this.selectedIndex];
  }
  
  public final String getSelectedValue()
  {
    return this.values[this.selectedIndex];
  }
  
  /**
   * The scrollbar only exists after init, so the height can be set earlier without touching it.
   */
  public final void setHeight(int height)
  {
    this.height = height;
    
    if (this.scrollBar != null)
      this.scrollBar.setHeight(height);
  }
  
  public final void clear()
  {
    this.selectedIndex = 0;
    this.rowLabels = null;
    refreshScrollBar();
  }
  
  /**
   * Rebuilds both arrays one shorter by copying the rows before and after idx, which must be a
   * valid row. With 4 rows and idx 1, old rows 0, 2 and 3 become new rows 0 to 2.
   */
  public final void removeAt(int idx)
  {
    String[] names = this.rowLabels;
    
    String[] newNames = new String[names.length - 1];
    String[] newValues = new String[names.length - 1];
    
    System.arraycopy(this.rowLabels, 0, newNames, 0, idx);
    System.arraycopy(this.rowLabels, idx + 1, newNames, idx, names.length - 1 - idx);
    
    System.arraycopy(this.values, 0, newValues, 0, idx);
    
    System.arraycopy(this.values, idx + 1, newValues, idx, 
      names.length - 1 - idx);
    
    this.rowLabels = newNames;
    this.values = newValues;
    
    // Removing the last row moves the selection up to the row now last.
    if (this.selectedIndex > newNames.length - 1 && this.selectedIndex > 0) {
      this.selectedIndex -= 1;
    }
  }
  
  public final void setLabel(int index, String value)
  {
    this.rowLabels[index] = value;
  }
  
  /**
   * Sets the height to fit every row plus one more; with 3 rows that is 26 * 4 = 104 pixels.
   */
  public final void scrollToEnd() {
    setHeight((this.itemHeight + this.itemGap) * (this.rowLabels.length + 1));
  }
  
  /**
   * Appends one pair by copying the old rows and the new pair into Vectors and then into fresh
   * arrays of length + 1. The scrollbar count is updated afterwards, so init must have run.
   */
  public final void add(String item, String value)
  {
    int length = this.rowLabels == null ? 0 : this.rowLabels.length;
    
    Vector names = new Vector(length + 1);
    Vector values = new Vector(length + 1);
    
    if (this.rowLabels != null) {
      int i = 0;
      while (i++ < length) {
        names.addElement(this.rowLabels[(i - 1)]);
        values.addElement(this.values[(i - 1)]);
      }
    }
    
    names.addElement(item);
    values.addElement(value);
    
    this.rowLabels = new String[length + 1];
    this.values = new String[length + 1];
    
    names.copyInto(this.rowLabels);
    values.copyInto(this.values);
    
    this.scrollBar.setCount(this.rowLabels.length);
  }
  
  /**
   * Works like add for many rows at once; labels and values must be the same length. The listener
   * is told through onSelected(this, true) only after all rows are in.
   */
  public final void addAll(String[] labels, String[] values) {
    int length = this.rowLabels == null ? 0 : this.rowLabels.length;
    int eSize = labels.length;
    
    Vector names = new Vector(length + eSize);
    Vector items = new Vector(length + eSize);
    
    for (int i = 0; i < length; i++) {
      names.addElement(this.rowLabels[i]);
      items.addElement(this.values[i]);
    }
    
    for (int i = 0; i < eSize; i++) {
      names.addElement(labels[i]);
      items.addElement(values[i]);
    }
    
    this.rowLabels = new String[length + eSize];
    this.values = new String[length + eSize];
    
    names.copyInto(this.rowLabels);
    items.copyInto(this.values);
    
    this.scrollBar.setCount(this.rowLabels.length);
    
    if (this.listener != null) {
      this.listener.onSelected(this, true);
    }
  }
  
  /**
   * Takes the caller's arrays as they are, so later changes to them show in the list;
   * selectedIndex is not reset.
   */
  public final void setItems(String[] rowLabels, String[] values)
  {
    this.values = values;
    this.rowLabels = rowLabels;
    
    this.scrollBar.setCount(this.rowLabels.length);
    
    refreshScrollBar();
  }
  
  public final void init(int itemIndex, Display display, BaseScreen owner, TextRenderer renderer)
  {
    super.init(itemIndex, display, owner, renderer);
    
    // Unless the entry's current label is empty, the scrollable height leaves 22 pixels for it.
    int h = this.labels[this.labelIndex].equals("") ? getContentHeight() : getContentHeight() - 22;
    
    this.scrollBar = new ScrollBar(0, h, this.itemHeight + this.itemGap);
  }
  
  public final boolean handleKey(int keyCode)
  {
    boolean ret = false;
    
    int length = 0;
    
    if (this.rowLabels == null) return false;
    switch (keyCode) {
    case -2: 
      length = this.rowLabels.length;
      if (this.listMode == 1)
      {
        // Wraps past the end: with 5 rows, index 4 goes to 0.
        this.selectedIndex = ((this.selectedIndex + 1) % length);
        // Bottom edge of the selected row measured from the list top; for index 2 it is 26 * 3 =
        // 78.
        this.baseHeight = ((this.itemHeight + this.itemGap) * (
          this.selectedIndex + 1));
        
        ret = true;
      }
      else if (this.selectedIndex < length - 1) {
        this.selectedIndex += 1;
        this.baseHeight = ((this.itemHeight + this.itemGap) * (
          this.selectedIndex + 1));
        
        ret = true;
      }
      
      break;
    case -1: 
      if (this.listMode == 1) {
        length = this.rowLabels.length;
        
        // Adding length before the modulo keeps the result non-negative: with 5 rows, index 0 goes
        // to 4.
        this.selectedIndex = ((this.selectedIndex - 1 + length) % length);
        this.baseHeight = ((this.itemHeight + this.itemGap) * (
          this.selectedIndex + 1));
        
        ret = true;
      } else if (this.selectedIndex > 0) {
        this.selectedIndex -= 1;
        this.baseHeight = ((this.itemHeight + this.itemGap) * (
          this.selectedIndex + 1));
        
        ret = true;
      }
      
      break;
    }
    
    // Runs even when the key moved nothing, so every key handled here refreshes the owner.
    refreshScrollBar();
    
    return ret;
  }
  
  /**
   * Only code -5 reaches the listener, with false, which tells it apart from the true that addAll
   * sends.
   */
  public final void handleSelect(int keyCode) {
    if (keyCode == -5 && this.listener != null) {
      this.listener.onSelected(this, false);
    }
  }
  
  public final void onEnter() {}
  
  public final void handleTap(int keyCode) {}
  
  public final void paintContent(Graphics gc, TextRenderer renderer, int offsetX, int offsetY)
  {
    if (this.rowLabels == null)
      return;
    String[] dataStr = this.rowLabels;
    String label = null;
    
    int size = dataStr.length;
    
    int offset = offsetY;
    
    int scroll = this.scrollOffset;
    
    int contentHeight = getContentHeight();
    
    int w = this.width;
    
    // Top of the selected row in the same coordinates as offsetY, one pixel higher so the
    // highlight border fits above the text.
    int y = offsetY + (this.itemHeight + this.itemGap) * this.selectedIndex - 1;
    
    // keep the selected row inside the visible area
    if (this.selected) {
      // With offsetY 0, contentHeight 100 and selectedIndex 4, y is 103 and 103 + 26 = 129 exceeds
      // 100. Scroll therefore becomes 29, which puts the row's bottom at the bottom of the area.
      if (y + this.itemHeight + 1 > this.scrollOffset + contentHeight) {
        scroll = y + this.itemHeight + 1 - contentHeight;
      }
      else if (y < this.scrollOffset)
        scroll = y;
    } else {
      // Without focus the list jumps back to its top row, so focus always returns to row 0.
      scroll = 0;
      this.selectedIndex = 0;
      this.baseHeight = ((this.itemHeight + this.itemGap) * (
        this.selectedIndex + 1));
    }
    
    int prevClipX = gc.getClipX();
    int prevClipY = gc.getClipY();
    int prevClipWidth = gc.getClipWidth();
    int prevClipHeight = gc.getClipHeight();
    
    // Narrows the clip to the list area only when that area lies inside the current clip, so a
    // clip set by the caller is never widened. The old clip is restored after the rows are drawn.
    if ((offsetY + contentHeight - scroll < prevClipY + prevClipHeight) && 
      (offsetY > prevClipY)) {
      gc.setClip(0, offsetY, w, contentHeight);
    }
    
    this.scrollBar.paint(gc, w, scroll);
    
    // Shifts drawing up by the scroll so that rows can be laid out from offsetY as if unscrolled;
    // the matching translate below undoes it.
    gc.translate(0, 0 - scroll);
    
    gc.setColor(0, 0, 0);
    
    for (int i = 0; i < size; i++)
    {
      if ((i == this.selectedIndex) && (this.selected))
      {
        gc.setColor(186, 19, 25);
        // The highlight box is narrowed by the scrollbar width so it does not overlap the bar.
        gc.drawRoundRect(offsetX - 1, offset, w - 4 - this.scrollBar.width, this.itemHeight, 5, 5);
        
        gc.setColor(0, 0, 0);
      }
      
      if (this.icons != null)
      {
        // The row's value is parsed as its icon index, and the label then starts 4 pixels past the
        // icon's width.
        Image icon = this.icons[Integer.parseInt(this.values[i])];
        
        gc.drawImage(icon, offsetX + 2, offset + 1, Graphics.TOP | Graphics.LEFT);
        
        label = dataStr[i];
        renderer.drawText(gc, label, offsetX + icon.getWidth() + 4, offset + 2);
      } else {
        label = dataStr[i];
        renderer.drawText(gc, label, offsetX + 2, offset + 2);
      }
      
      offset += this.itemHeight + this.itemGap;
    }
    
    gc.translate(0, 0 + scroll);
    
    gc.setClip(prevClipX, prevClipY, prevClipWidth, prevClipHeight);
    
    // Saved so that the next paint scrolls only when the selection leaves this window.
    this.scrollOffset = scroll;
  }
}
