/*
 * Defines a modal panel with its own title, soft keys and content, rendered to an off-screen image
 * that BaseScreen draws over itself while this panel is its overlay. BaseScreen passes keys in
 * through handleKey, onKeyUp and onKeyRepeat. These map the soft keys to commands for listener and
 * hand other keys to overridable hooks. dismiss clears the overlay on the owning screen and
 * repaints it, which returns painting and key routing to the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class OverlayPanel implements EditorListener
{
	public int width, height;
	public TextRenderer theme;
	public FontRenderer metrics;

	private LabelImage leftCommand = null;
	private LabelImage rightCommand = null;
	private LabelImage fireCommand = null;

	public LabelImage extraCommand = null;

	private SoftKeyBar commandBar = null;

	private int titleIndex;
    public int contentTop;

	private boolean commandBarReady = false;

	public ActionHandler listener;

	private String[] titles;
	private String subtitle = "";

	public BaseScreen screen;

	public OverlayPanel (BaseScreen screen, TextRenderer theme,
						 String[] titles, int titleIndex,
						 int width, int height)
	{
		this.screen = screen;
		this.theme = theme;
		this.titles = titles;
		this.titleIndex = titleIndex;
		this.metrics = theme.glyphs;
		this.width = width;
		this.height = height;
		if (!titles[titleIndex].equals(""))
        {
            // contentTop starts at 0, so it is non-zero only when there is a title.
            contentTop += metrics.lineHeight + 2;
        }
	}

	/**
	 * Height left for content after the title and the 25-pixel command bar: a 120-pixel panel with
	 * a 14-pixel line height and a title gives 120 - 16 - 25 = 79.
	 */
	public final int contentHeight ()
    {
        return height - contentTop - 25;
    }

	public final void attach (Component widget)
	{
	}

	public final void dismiss()
	{
		screen.clearOverlay();
		repaintScreen();
	}

	public void dispose ()
	{
	}

	public abstract void paintContent (Graphics graphics);

	/**
	 * Slots fill left, right, then fire, and later calls replace fire. The first call creates the
	 * command bar, which setCommandBarColor needs to exist.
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

	public final void enableCommandBar()
	{
		commandBarReady = true;
	}

	private void initCommandBar()
	{
		if (commandBar == null)
		{
			commandBar = new SoftKeyBar(theme, width, titleIndex);
			enableCommandBar();
		}
	}

	public final void handleKey (int keyCode)
	{
		try
		{
			switch(keyCode)
			{
			case -6:  // Left Command
				if (leftCommand == null)
				{
					return;
				}
				listener.handleCommand(leftCommand);
				break;
			case -7:  // Right Command
				if (rightCommand == null)
				{
					return;
				}
				listener.handleCommand(rightCommand);
				break;
			case -5:  // Fire Command
				if (fireCommand == null)
				{
					return;
				}
				listener.handleCommand(fireCommand);
				break;
			// Unlike in BaseScreen, the extra key closes the panel when no extra command is set.
			case -11: // Extra Command
				if (extraCommand != null)
				{
					listener.handleCommand(extraCommand);
				}
				else
				{
					dismiss();
				}
				break;
			default:
				// consumesKey lets a subclass claim a key before onKeyDefault sees it.
				if (!consumesKey(keyCode))
				{
					onKeyDefault(keyCode);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Any release except the three soft keys triggers onActivate, which does not receive the key
	 * code.
	 */
	public final void onKeyUp (int keyCode)
	{
		switch (keyCode)
		{
		case -6: // Left Command
		case -7: // Right Command
		case -5: // Fire Command
			break;
		default:
			onActivate();
			break;
		}
	}

	public final void onKeyRepeat (int keyCode)
	{
		switch (keyCode)
		{
		case -6: // Left Command
		case -7: // Right Command
		case -5: // Fire Command
			break;
		default:
			onKeyRepeatHook(keyCode);
			break;
		}
	}

	private void paintTitle (Graphics g)
	{
		if (!titles[titleIndex].equals(""))
		{
			theme.drawText(g, titles[titleIndex], 2, 0);
			g.drawString(subtitle, width, 0, Graphics.TOP | Graphics.RIGHT);
			g.setColor(186, 19, 25);
			g.drawLine(0, metrics.lineHeight + 1, width, metrics.lineHeight + 1);
			g.setColor(0x000000);
			// From the first render on, content starts at lineHeight + 3, one pixel below the
			// value the constructor set.
			contentTop = metrics.lineHeight + 3;
		}
	}

	public final void setCommandBarColor(int color)
	{
		commandBar.mode = color;
	}

	public final void repaintScreen()
	{
		screen.refresh();
	}

	/**
	 * A new image is created on every call, and BaseScreen calls this on each of its paints.
	 */
	public final Image render()
	{
		Image offscreen = Image.createImage(width, height);
		Graphics g = offscreen.getGraphics();
		paintTitle(g);

		// The 1-pixel x shift keeps content inside the border, which is drawn last so it stays on
		// top.
		g.translate(1, contentTop);
		if (commandBarReady)
		{
			// No menu icon is passed, so the panel's left key always acts as a plain soft key.
			commandBar.paint(g, leftCommand, rightCommand, fireCommand, null, false, contentHeight());
		}
		paintContent(g);
		g.translate(-1, -contentTop);

		g.drawRect(0, 0, width - 1, height - 1);
		return offscreen;
	}

	public void onKeyDefault (int keyCode)
	{
	}

	public void onActivate ()
	{
	}

	public void onKeyRepeatHook (int keyCode)
	{
	}

	public boolean consumesKey (int keyCode)
	{
		return false;
	}
}
