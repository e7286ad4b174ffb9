/*
 * Lays out an array of MenuEntry items as a vertical list, keeps one selected, moves the selection
 * with the navigation keys and scrolls so the selection stays in view. setItems must run before
 * the first paint, since paintContent reads items[selectedIndex]. The selected entry gets the
 * first chance at each key; keys it declines move the selection, and hold, repeat and release
 * events are forwarded to it.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public abstract class EntryListScreen extends BaseScreen
{
	private MenuEntry[] items;
	public  int gap = 4;

	private int selectedIndex = 0;
	private int scrollY = 0;

    private int offsetX = 0;

	private MenuEntry selectedItem;

	public ActionListener selectionListener;

	public EntryListScreen (Display display, Component navigator,
					   	 TextRenderer theme, String[] titles, int titleIndex, int width)
	{
		super(display, navigator, theme, titles, titleIndex);
        // Centres a column of the given width: on a 240-pixel canvas (238 after the BaseScreen
        // margin) a width of 200 gives 119 - 100 = 19. A width of 0 or less keeps the list at x =
        // 0.
        if (width > 0)
             offsetX = getWidth()/2 - width/2;
	}

	public final void setItems (MenuEntry[] items)
	{
		int headerHeight = 0;
        MenuEntry item;

		// Each item receives the running vertical offset: with gap 4 and content heights 20 and
		// 30, items start at 0 and 24, and a third would start at 58.
		for (int i = 0, l = items.length; i < l; i++)
        {
        	item = items[i];
            item.init(headerHeight, display, this, theme);
            headerHeight += item.getContentHeight() + gap;
        }
		this.items = items;
	}

	public void dispose()
	{
		super.dispose();
		for (int i = 0, l = items.length; i < l; i++)
		{
			items[i].dispose();
		}
		this.display = null;
		this.navigator = null;
		this.items = null;
		this.selectedItem = null;
		this.theme = null;
	}

	public final void select(int index)
	{
		if (selectedItem != null)
		{
			selectedItem.setSelected(false);
		}
		MenuEntry item = items[index];
		item.setSelected(true);
		selectedItem = item;
		selectedIndex = index;
	}

	/**
	 * Returns the index that ends up selected. That is index if it exists; otherwise it is
	 * backupIndex, with the current selection unchanged, so the list stops at both ends instead of
	 * wrapping.
	 */
	private int trySelect(int backupIndex, int index)
	{
		try
		{
			MenuEntry item = items[index];
			if (selectedItem != null)
			{
				selectedItem.setSelected(false);
			}
			item.setSelected(true);
			selectedItem = item;
			return index;
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			return backupIndex;
		}
	}

	public final boolean handleNavigation(int keyCode)
	{
		boolean keyHandled = false;
		int backup = selectedIndex;
		int prevSelected = selectedIndex;

		if (selectedItem != null)
		{
			keyHandled = selectedItem.handleKey(keyCode);
		}
		if (!keyHandled)
		{
			switch (keyCode)
			{
				case -2:
				case -4:  // Next item
				{
                    // backup++ passes the old index as the fallback and the incremented one as the
                    // target; from index 2 this is trySelect(2, 3).
                    selectedIndex = trySelect(backup++, backup);
					keyHandled = true;
					refresh();
                    break;
				}

				case -1:
				case -3:  // Previous item
				{
                    selectedIndex = trySelect(backup--, backup);
					keyHandled = true;
					refresh();
					break;
				}
			}
            // The listener fires only when the selection actually moved. It does not fire at a
            // list end or when the entry consumed the key.
            if (prevSelected != selectedIndex && selectionListener != null)
                    selectionListener.onAction(selectedItem);
		}

		return keyHandled;
	}

    public final void onKeyHold(int keyCode)
	{
		if (selectedItem != null)
		{
			selectedItem.handleSelect(keyCode);
        }
    }

	public final void onKeyRepeat(int keyCode)
	{
		if (selectedItem != null)
		{
			selectedItem.handleTap(keyCode);
		}
	}

	public final void onKeyUp(int keyCode)
	{
		if (selectedItem != null)
		{
			selectedItem.onEnter();
		}
	}

	public final void paintContent(Graphics graphics)
	{
		int originalX = graphics.getClipX();
		int originalY = graphics.getClipY();
		int originalW = graphics.getClipWidth();
		int originalH = graphics.getClipHeight();

		MenuEntry[] items = this.items;

		MenuEntry selected = items[selectedIndex];
		// If the selected item's bottom is below the window, scrollY moves so that its bottom sits
		// at the window's bottom; if its top is above, scrollY moves to its top. With scrollY 0, a
		// window of 100 and an item at 120, scrollY becomes 120 + baseHeight - 100.
		int scrollHeight = getHeight() - titleHeight;
        graphics.setClip(0, 0, super.getWidth(), getHeight());
		// Scroll so that the selected item stays visible
		if (selected.index + selected.height > (scrollY + scrollHeight))
		{
			scrollY = (selected.index + selected.baseHeight) - scrollHeight;
		}
		else if (selected.index < scrollY)
		{
			scrollY = selected.index;
		}

        // All items are painted at their own offsets inside one translation by (offsetX,
        // -scrollY), which is undone afterwards along with the clip.
        graphics.translate(offsetX, -scrollY);

		for (int i = 0, len = items.length; i < len; i++)
		{
			MenuEntry item = items[i];
			int index = item.index;
			graphics.translate(0, index);
			item.paintItem(graphics, theme);
			graphics.translate(0, -index);
		}

		graphics.translate(-offsetX, scrollY);

		graphics.setClip(originalX, originalY, originalW, originalH);
	}
}
