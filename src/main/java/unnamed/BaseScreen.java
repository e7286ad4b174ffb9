/*
 * Provides a full-screen canvas base that draws a title strip, an optional soft-key bar and
 * subclass content, and routes keys to commands, navigation hooks or a modal overlay. Subclasses
 * supply paintContent and may override handleNavigation and the onKey hooks. keyPressed calls
 * handleNavigation first and calls onKeyHold only when that returns false. Soft keys or menu
 * entries must be added, and setCommandHandler called, before a command key is pressed, because
 * key handling calls commandListener directly. While overlay is non-null it receives every key and
 * is drawn over the screen as an image on each paint.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public abstract class BaseScreen extends Canvas implements EditorListener
{
	public Display display;
	public Component navigator;
	public TextRenderer theme;
	public FontRenderer metrics;

	private LabelImage leftCommand = null;
	private LabelImage rightCommand = null;
	private LabelImage fireCommand = null;
	private LabelImage commandIcon = null;

	public LabelImage extraCommand = null;

	private MenuCanvas commandMenu = null;
	private SoftKeyBar commandBar = null;

	private int titleIndex;
	public int titleHeight = 2;
	public int bottomBarHeight;
    public int backgroundColor;
    public int foregroundColor;

	private String[] titles;
	public String subtitle = "";

	private boolean commandBarReady = false;

	public boolean useIcons = false;

	public ActionHandler commandListener;
	public OverlayPanel overlay;

	public BaseScreen(Display display, Component navigator,
						 TextRenderer theme, String[] titles, int titleIndex)
	{
		setFullScreenMode(true);
		this.display = display;
		this.navigator = navigator;
		this.theme = theme;
		this.titles = titles;
		this.titleIndex = titleIndex;
		this.metrics = theme.glyphs;
		// titleHeight starts at 2 and grows by lineHeight + 1 only for a non-empty title, so with
		// a 14-pixel line height the strip is 17 pixels tall.
		if (!titles[titleIndex].equals(""))
		{
			titleHeight += metrics.lineHeight + 1;
		}
		backgroundColor = 0xffffff;
		foregroundColor = 0x000000;
	}

	public final void clearOverlay()
	{
		overlay = null;
	}

	public final void show()
	{
		display.setCurrent(this);
	}

	/**
	 * This screen is shown before the previous one is disposed, so the display has already moved
	 * on when the old screen releases its state; the collector is then asked to reclaim it.
	 */
	public final void attach(Component screen)
	{
		show();
		screen.dispose();
		System.gc();
	}

	public void refresh()
	{
		repaint();
	}

	/**
	 * Reserves two pixels of the physical width; the title rule, subtitle, command bar and overlay
	 * position all use this narrower width.
	 */
	public int getWidth()
	{
		return super.getWidth() - 2;
	}

	/**
	 * Usable content height is the physical height minus the title strip and, once a soft key or
	 * menu entry exists, the 25-pixel command bar.
	 */
	public int getHeight()
	{
		return super.getHeight() - titleHeight - bottomBarHeight;
	}

	public void goBack()
	{
		// Passes this screen to the navigator's attach; on another BaseScreen that shows the
		// navigator and disposes this one.
		navigator.attach(this);
	}

	public void dispose()
	{
		commandListener = null;
		overlay = null;
	}

	public String getTitle()
	{
		return titles[titleIndex];
	}

	/**
	 * Slots fill in order left, right, fire, and every call after the third replaces the fire
	 * command. Only the first call creates the command bar.
	 */
	public final void addSoftKey (LabelImage label)
	{
		try
		{
			if (leftCommand == null)
			{
				leftCommand = label;
				initCommandBar();
			}
			else if (rightCommand == null)
			{
				rightCommand = label;
			}
			else
			{
				fireCommand = label;
			}
		}
		catch (NullPointerException error)
		{
			leftCommand = label;
			initCommandBar();
		}
	}

	public final void enableCommandBar ()
	{
		commandBarReady = true;
	}

	private void initCommandBar ()
	{
		if (commandBar == null)
		{
			// The bar height is set before the bar is built, so getHeight shrinks by 25 from this
			// point on.
			bottomBarHeight = 25;
			commandBar = new SoftKeyBar (theme, getWidth(), titleIndex);
			enableCommandBar();
		}
	}

	/**
	 * The first entry also loads the menu icon and creates the menu; later entries are appended to
	 * that same menu.
	 */
	public final void addMenuCommand (LabelImage menuEntry)
	{
		try
		{
			if (commandMenu == null)
			{
				// Initialize the menu icon
				try
				{
					Image commands = Image.createImage("/res/command.png");
					// Crops the 20x20 tile that starts at x = 80, the fifth 20-pixel cell of the
					// row. If the image fails to load, useIcons stays false and the left key then
					// fires leftCommand instead of opening the menu.
					commandIcon = new LabelImage(Image.createImage(commands, 20*4, 0, 20, 20,
												   Sprite.TRANS_NONE), "", "");
					useIcons = true;
				}
				catch (IOException e)
				{
				}
				finally
				{
					System.gc();
				}

				commandMenu = new MenuCanvas (display, this, theme);
				commandMenu.addItem (menuEntry);
				initCommandBar();
			}
			else
			{
				commandMenu.addItem (menuEntry);
				initCommandBar();
			}
		}
		catch (NullPointerException error)
		{
			try
			{
				Image commands = Image.createImage("/res/command.png");
				commandIcon = new LabelImage(Image.createImage(commands, 20*4, 0, 20, 20,
											   Sprite.TRANS_NONE), "", "");
				useIcons = true;
			}
			catch (IOException e)
			{
			}
			finally
			{
				System.gc();
			}

			commandMenu = new MenuCanvas (display, this, theme);
		}
	}

	/**
	 * This only updates a menu that already exists, so a menu created by a later addMenuCommand is
	 * not set here.
	 */
	public final void setCommandHandler (ActionHandler listener)
	{
		commandListener = listener;
		try
		{
			if (commandMenu != null)
			{
				commandMenu.listener = listener;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void onKeyHold (int key)
	{
	}

	public void onKeyUp (int key)
	{
	}

	public void onKeyRepeat (int key)
	{
	}

	public boolean handleNavigation (int key)
	{
		return false;
	}

	/**
	 * Keys -6, -7, -5 and -11 map to the left, right, fire and extra commands. A command key with
	 * no command assigned is swallowed, except fire, which falls through to navigation like any
	 * other key. Remaining keys go to handleNavigation and, if it declines them, to onKeyHold.
	 */
	public void keyPressed (int keyCode)
	{
		try
		{
			if (overlay == null)
			{
				switch(keyCode)
				{
				case -6:  // Left Command
					// The menu takes over the left key only when the menu icon loaded.
					if (commandMenu != null && useIcons)
					{
						openCommandMenu();
						return;
					}
					if (leftCommand == null)
					{
						return;
					}
					commandListener.handleCommand(leftCommand);
					return;
				case -7:  // Right Command
					if (rightCommand == null)
					{
						return;
					}
					commandListener.handleCommand(rightCommand);
					return;
				case -5:  // Fire Command
					if (fireCommand != null)
					{
						commandListener.handleCommand(fireCommand);
						return;
					}
					// Without a fire command the key is handled like any other key
					break;
				case -11: // Extra Command
					if (extraCommand == null)
					{
						return;
					}
					commandListener.handleCommand(extraCommand);
					return;
				default:
					break;
				}
				if (!handleNavigation(keyCode))
				{
					onKeyHold(keyCode);
				}
			}
			else
			{
				overlay.handleKey(keyCode);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Releases of the three soft keys are dropped so onKeyUp sees only content keys; -11 is not in
	 * this list and does reach onKeyUp.
	 */
	public void keyReleased (int keyCode)
	{
		if (overlay == null)
		{
			switch (keyCode)
			{
			case -6: // Left Command
			case -7: // Right Command
			case -5: // Fire Command
				return;
			default:
				onKeyUp(keyCode);
				break;
			}
		}
		else
		{
			overlay.onKeyUp(keyCode);
		}
	}

	/**
	 * Repeats follow the keyPressed order: handleNavigation first, then onKeyRepeat if it
	 * declines.
	 */
	public void keyRepeated (int keyCode)
	{
		if (overlay == null)
		{
			switch (keyCode)
			{
			case -6: // Left Command
			case -7: // Right Command
			case -5: // Fire Command
				return;
			default:
				if (!handleNavigation(keyCode))
				{
					onKeyRepeat(keyCode);
				}
				break;
			}
		}
		else
		{
			overlay.onKeyRepeat(keyCode);
		}
	}

	/**
	 * Draws the title at x = 2 and the subtitle right-aligned, then a red rule at y = lineHeight +
	 * 1, inside the strip that titleHeight reserves.
	 */
	public void paintTitle (Graphics g)
	{
		if (!titles[titleIndex].equals(""))
		{
			theme.drawText(g, titles[titleIndex], 2, 0);
			g.drawString(subtitle, getWidth(), 0, Graphics.TOP | Graphics.RIGHT);
			g.setColor(186, 19, 25);
			g.drawLine(0, metrics.lineHeight + 1, getWidth(), metrics.lineHeight + 1);
			g.setColor(0x000000);
		}
	}

	private void openCommandMenu()
	{
		try
		{
			commandMenu.show();
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
	}

	public final void setCommandBarColor (int color)
	{
		if (commandBar != null)
			commandBar.mode = color;
	}

	public final void paintBackground (Graphics g)
	{
		if (overlay != null)
		{
			g.setColor(0xc1e1dd);
			g.fillRect(0, 0, super.getWidth(), super.getHeight());
			g.setColor(foregroundColor);
		}
		else
		{
			g.setColor(backgroundColor);
			g.fillRect(0, 0, super.getWidth(), super.getHeight());
			g.setColor(foregroundColor);
		}
	}

	public abstract void paintContent (Graphics graphics);

	/**
	 * Content is clipped to the area below the title and translated so its y = 0 is the first row
	 * under the title strip. The clip and translation are undone before the overlay is drawn, so
	 * the overlay image can sit anywhere on the full canvas, anchored to the bottom edge and
	 * centred horizontally.
	 */
	public void paint (Graphics g)
	{
		setFullScreenMode(true);
		paintBackground(g);
		paintTitle (g);
		int originalX = g.getClipX();
		int originalY = g.getClipY();
		int originalW = g.getClipWidth();
		int originalH = g.getClipHeight();
        g.setClip(0, titleHeight, super.getWidth(), super.getHeight());
		g.translate(0, titleHeight);
		if (commandBarReady)
		{
			// The bar is painted before paintContent, so content drawn over the same area lands on
			// top of it.
			commandBar.paint(g, leftCommand, rightCommand, fireCommand,
							commandIcon, useIcons, getHeight());
		}
		paintContent(g);
		g.translate(0, -titleHeight);
		g.setClip(originalX, originalY, originalW, originalH);

		if (overlay != null)
		{
			Image overlayImage = overlay.render();
			g.drawImage(overlayImage, getWidth()/2, super.getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
		}
	}
}
