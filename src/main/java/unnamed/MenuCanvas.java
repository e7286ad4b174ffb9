/*
 * Full-screen canvas that draws the items as a numbered, scrolling list and hands the chosen item
 * to listener.handleCommand. In list mode (screenMode 0), up and down keys move the selection with
 * wrap-around, select sends the highlighted item, digits 1 to 9 send an item directly, and the
 * right soft key or -11 shows the displayable given at construction again. paint keeps
 * scrollOffset in step with the selection, so the highlighted row is always scrolled into view. In
 * the other mode, the images of items 0 and 1 act as soft keys along the bottom edge. screenMode
 * is set only at its declaration.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas implements EditorListener
{
	private Display display;
	public ActionHandler listener;
	/**
	 * Order here sets both the number shown before each label and the digit key that picks it.
	 */
	private Vector items = new Vector();
	private Displayable returnTo;
	private TextRenderer renderer;
	private FontRenderer font;
	private String itemTexts[];
	/**
	 * Stays null if command.png cannot be loaded; both paint paths catch the resulting
	 * NullPointerException and skip the icon.
	 */
	private LabelImage icon = null;

	public int backgroundColor;
	public int textColor;
	private int scrollOffset = 0;
	private int itemHeight;
	private int paddingX = 5;
	private int paddingY = 5;
	private int selectedIndex;
	/**
	 * Picks which label variant of each item is drawn.
	 */
	private int textIndex;
	private int screenMode = 0;

	public MenuCanvas(Display display, Displayable returnTo, TextRenderer renderer)
	{
		this.display = display;
		this.returnTo = returnTo;
		this.renderer = renderer;
		this.font = renderer.glyphs;
		// Height of a row's frame; rows are drawn lineHeight + 5 apart.
		this.itemHeight = font.lineHeight + 4;
		this.setFullScreenMode(true);
		this.backgroundColor = 0xffffff;
		this.textColor = 0x000000;

		try
		{
			Image sourceImage = Image.createImage("/res/command.png");
			// Cuts the 20x20 tile that starts at x = 60 from the command sprite sheet.
			this.icon = new LabelImage(Image.createImage(sourceImage, 60, 0, 20, 20, 0), "", "");
		}
		catch (IOException _ex)
		{
		}
		finally
		{
			System.gc();
		}
	}

	public final void addItem(LabelImage item)
	{
		this.items.addElement(item);
	}

	private void returnToPrevious()
	{
		this.display.setCurrent(this.returnTo);
	}

	public final void show()
	{
		this.display.setCurrent(this);
	}

	/**
	 * Does nothing on this canvas.
	 */
	public final void attach(Component component)
	{
	}

	/**
	 * Does nothing on this canvas.
	 */
	public final void dispose()
	{
	}

	/**
	 * listener must be set and the list must hold an item before select or a digit key arrives.
	 */
	public final void keyPressed(int keyCode)
	{
		Vector items = this.items;

		if (this.screenMode == 0)
		{
			switch (keyCode)
			{
			case -11:
			case -7:
				returnToPrevious();
				return;

			case -5:
				listener.handleCommand((LabelImage) items.elementAt(selectedIndex));
				return;

			// Down wraps from the last item to the first; up does the reverse.
			case -2:
				if (selectedIndex < items.size() - 1)
					selectedIndex++;
				else
					selectedIndex = 0;
				repaint();
				return;

			case -1:
				if (selectedIndex > 0)
					selectedIndex--;
				else
					selectedIndex = items.size() - 1;
				repaint();
				return;

			case Canvas.KEY_NUM1:
			case Canvas.KEY_NUM2:
			case Canvas.KEY_NUM3:
			case Canvas.KEY_NUM4:
			case Canvas.KEY_NUM5:
			case Canvas.KEY_NUM6:
			case Canvas.KEY_NUM7:
			case Canvas.KEY_NUM8:
			case Canvas.KEY_NUM9:
				// Digits pick items directly: '1' gives index 0; a digit past the item count does
				// nothing.
				keyCode -= Canvas.KEY_NUM1;
				if (keyCode < items.size())
					listener.handleCommand((LabelImage) items.elementAt(keyCode));

			default:
				return;
			}
		}

		// Soft-key mode: the left soft key sends item 0 and select sends item 1, the same items
		// drawn at the bottom left and bottom centre.
		switch (keyCode)
		{
		case -7:
			returnToPrevious();
			return;

		case -6:
			this.listener.handleCommand((LabelImage) items.elementAt(0));
			return;

		case -5:
			this.listener.handleCommand((LabelImage) items.elementAt(1));
			return;

		default:
			return;
		}
	}

	private void drawBackground(Graphics graphics)
	{
		graphics.setColor(this.backgroundColor);
		graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
		graphics.setColor(this.textColor);
	}

	/**
	 * Draws a header line and a red rule under it, but only when a non-empty header text exists.
	 */
	private void drawSelectedText(Graphics graphics)
	{
		if (this.itemTexts != null && !this.itemTexts[this.textIndex].equals(""))
		{
			this.renderer.drawText(graphics, this.itemTexts[this.textIndex], 2, 0);
			graphics.setColor(186, 19, 25);
			graphics.drawLine(0, this.font.lineHeight + 1, this.getWidth(), this.font.lineHeight + 1);
			graphics.setColor(0, 0, 0);
		}
	}

	public final void paint(Graphics graphics)
	{
		int width = this.getWidth();
		// The lowest 25 pixels are kept for the separator line and the icon; rows are clipped
		// above that.
		int bottomY = this.getHeight() - 25;
		int paddingX = this.paddingX;
		int paddingY = this.paddingY;
		int lineHeight = this.font.lineHeight;
		int selected = this.selectedIndex;
		int scroll = this.scrollOffset;

		if (this.screenMode == 0)
		{
			int itemH = this.itemHeight;
			TextRenderer renderer = this.renderer;
			Vector list = this.items;
			this.setFullScreenMode(true);
			this.drawBackground(graphics);
			this.drawSelectedText(graphics);
			// Shifts all list drawing down by paddingY; undone after the rows are drawn.
			graphics.translate(0, paddingY);
			int y = 0;

			// keep the selected item inside the visible area
			int target;
			// Example with lineHeight 16 and item 10: target 210; if 210 + 20 is below the visible
			// bottom, the list scrolls so that row just fits.
			if ((target = (lineHeight + 5) * selected) + itemH > scroll + bottomY)
				scroll = target + itemH - bottomY;
			else if (target < scroll)
				scroll = target - 3;

			this.scrollOffset = scroll;
			int clipX = graphics.getClipX();
			int clipY = graphics.getClipY();
			int clipWidth = graphics.getClipWidth();
			int clipHeight = graphics.getClipHeight();
			graphics.setColor(186, 19, 25);
			graphics.drawLine(0, bottomY - 5, width, bottomY - 5);
			graphics.setColor(0, 0, 0);

			try
			{
				graphics.drawImage(this.icon.image, width - 4, bottomY - 3, Graphics.TOP | Graphics.RIGHT);
			}
			catch (NullPointerException _ex)
			{
			}

			// Clips to the list area so scrolled rows cannot draw over the bottom bar.
			graphics.setClip(0, 0, width, bottomY);
			// Moving the origin up by scroll turns row positions into screen positions.
			graphics.translate(0, 0 - scroll);
			int size = list.size();
			StringBuffer buffer = new StringBuffer();

			for (int index = 0; index < size; index++)
			{
				if (index == selected)
				{
					graphics.setColor(186, 19, 25);
					graphics.drawRect(2, y, width - 8, itemH);
					graphics.setColor(this.backgroundColor);
				}

				buffer.delete(0, buffer.length());
				LabelImage item = (LabelImage) list.elementAt(index);
				// With textIndex 0, the third item is drawn as "3. " followed by its label.
				buffer.append(index + 1);
				buffer.append(". ");
				buffer.append(item.getLabel(this.textIndex));
				renderer.drawText(graphics, buffer.toString(), paddingX, y);
				// Same row pitch as the scroll calculation, so the two stay consistent.
				y += lineHeight + 5;
			}

			// Restores the translation and clip so any later drawing on this Graphics is not
			// shifted or cut.
			graphics.translate(0, 0 + scroll);
			this.scrollOffset = scroll;
			graphics.translate(0, 0 - paddingY);
			graphics.setClip(clipX, clipY, clipWidth, clipHeight);
			return;
		}

		// Items 0 and 1 are drawn left and centre along the bottom and the icon on the right; a
		// null image just skips that draw.
		this.drawBackground(graphics);
		Vector list = this.items;

		try
		{
			LabelImage item = (LabelImage) list.elementAt(0);
			graphics.drawImage(item.image, 1, super.getHeight() - item.image.getHeight() - 1, Graphics.TOP | Graphics.LEFT);
		}
		catch (NullPointerException _ex)
		{
		}

		try
		{
			graphics.drawImage(this.icon.image, width - 2, super.getHeight() - this.icon.image.getHeight() - 1, Graphics.TOP | Graphics.RIGHT);
		}
		catch (NullPointerException _ex)
		{
		}

		try
		{
			LabelImage item = (LabelImage) list.elementAt(1);
			graphics.drawImage(item.image, width / 2, super.getHeight() - item.image.getHeight() - 1, Graphics.TOP | Graphics.HCENTER);
			return;
		}
		catch (NullPointerException _ex)
		{
			return;
		}
	}
}
