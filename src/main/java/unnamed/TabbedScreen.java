package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An EntryListScreen whose entries come in tabs. getTab gives a tab's own entries as addTab set
 * them; insertComponent, replaceTab and attachAt change what the tab shows. Left and right change
 * the tab when the focused entry does not take those keys.
 */
public abstract class TabbedScreen extends EntryListScreen
{
    /**
     * tabs keeps each tab's entries as addTab gave them, and getTab reads only this. shown holds
     * what each tab currently displays.
     */
    private MenuEntry[][] tabs;
    private MenuEntry[][] shown;
    private Image[] icons;
    /**
     * Stays -1 until the first addTab.
     */
    private int currentTab = -1;
    private int layoutMode = 0;

    public TabbedScreen(Display display, Component navigator, TextRenderer theme,
                        String[] titles, int titleIndex, int tabCount)
    {
        super(display, navigator, theme, titles, titleIndex, 0);
        tabs = new MenuEntry[tabCount][];
        shown = new MenuEntry[tabCount][];
        icons = new Image[tabCount];
    }

    /**
     * Lays the entries out once, so they are ready before the tab is first shown; the first tab
     * added is shown.
     */
    public final void addTab(int tab, Image icon, MenuEntry[] items)
    {
        tabs[tab] = items;
        icons[tab] = icon;
        if (currentTab < 0)
        {
            currentTab = tab;
        }
        // attachAt ends in showTab, so every addTab shows the current tab again with its first
        // entry selected.
        attachAt(tab, items);
    }

    public final MenuEntry[] getTab(int tab)
    {
        return tabs[tab];
    }

    public final void showTab(int tab)
    {
        currentTab = tab;
        setItems(shown[tab]);
        select(0);
        refresh();
    }

    public final void setLayoutMode(int mode)
    {
        // The check stops repeated calls with mode 1 from adding the 22 px twice.
        if (mode == 1 && layoutMode != 1)
        {
            // The strip of tab icons sits between the title and the entries.
            titleHeight += 22;
        }
        layoutMode = mode;
    }

    /**
     * Puts the entry at pos in what the tab shows, unless the tab shows it already.
     */
    public final void insertComponent(int tab, int pos, MenuEntry item)
    {
        MenuEntry[] items = shown[tab];
        // Entries are compared by reference, so an equal but distinct entry is still inserted.
        if (indexOf(items, item) > -1)
        {
            return;
        }
        // A pos past the end appends. A negative pos makes arraycopy throw.
        if (pos > items.length)
        {
            pos = items.length;
        }
        MenuEntry[] result = new MenuEntry[items.length + 1];
        System.arraycopy(items, 0, result, 0, pos);
        result[pos] = item;
        System.arraycopy(items, pos, result, pos + 1, items.length - pos);
        attachAt(tab, result);
    }

    /**
     * The tab shows first, followed by the items.
     */
    public final void replaceTab(int tab, MenuEntry[] items, MenuEntry first)
    {
        shown[tab] = items;
        // When first is already among items, insertComponent returns early. shown is then set, but
        // the tab is not shown again.
        insertComponent(tab, 0, first);
    }

    public final void attachAt(int tab, MenuEntry[] items)
    {
        shown[tab] = items;
        // Another tab's entries are laid out through setItems. showTab then puts the current tab's
        // entries back.
        if (tab != currentTab)
        {
            // lays the entries out before the tab is shown
            setItems(items);
        }
        showTab(currentTab);
    }

    public final void attachAt(int tab, ActionListener listener)
    {
        // The listener serves the whole screen, whatever tab is passed.
        selectionListener = listener;
    }

    private static int indexOf(MenuEntry[] items, MenuEntry item)
    {
        for (int i = 0; i < items.length; i++)
        {
            if (items[i] == item)
            {
                return i;
            }
        }
        return -1;
    }

    private MenuEntry focusedEntry()
    {
        // Every slot up to tabs.length must have been filled by addTab before left or right can
        // reach it. A null shown entry throws here and in showTab's callers.
        MenuEntry[] items = shown[currentTab];
        for (int i = 0; i < items.length; i++)
        {
            if (items[i].isSelected())
            {
                return items[i];
            }
        }
        return null;
    }

    public void keyPressed(int keyCode)
    {
        // Left and right go to the focused entry first; the tab changes only if it declines them.
        // While an overlay is open, every key goes to the base class.
        if (overlay == null && (keyCode == -3 || keyCode == -4))
        {
            MenuEntry focused = focusedEntry();
            if (focused == null || !focused.handleKey(keyCode))
            {
                int count = tabs.length;
                // Adding count - 1 steps back one tab without going negative. With 3 tabs, left
                // from tab 0 goes to (0 + 2) % 3 = 2.
                showTab((currentTab + (keyCode == -4 ? 1 : count - 1)) % count);
                if (selectionListener != null)
                {
                    // The new tab must have at least one entry while a listener is set.
                    selectionListener.onAction(shown[currentTab][0]);
                }
            }
            return;
        }
        super.keyPressed(keyCode);
    }

    public void paint(Graphics g)
    {
        super.paint(g);
        if (layoutMode == 1)
        {
            // The icons sit in the 22 px that setLayoutMode added above the entries.
            int y = titleHeight - 22;
            for (int i = 0; i < icons.length; i++)
            {
                int x = 2 + i * 24;
                if (icons[i] != null)
                {
                    g.drawImage(icons[i], x, y, Graphics.TOP | Graphics.LEFT);
                }
                if (i == currentTab)
                {
                    g.setColor(186, 19, 25);
                    // The icons are 24 px apart. The 21 px rectangle drawn one pixel out frames a
                    // 20 px icon.
                    g.drawRect(x - 1, y - 1, 21, 21);
                    g.setColor(foregroundColor);
                }
            }
        }
    }
}
