/*
 * Shows a spinner while a RecordCallback's runTask runs on a background thread, then reports the
 * outcome through onTaskDone. paint drives the animation: it sleeps 100 ms and requests another
 * repaint until the worker sets done.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class LoadingCanvas extends Canvas implements Runnable
{
	private Display display;

    private RecordCallback loader;

	private int loadIndex;

	/**
	 * Volatile so the painting thread sees the worker's update; success is always written before
	 * done.
	 */
	private volatile boolean done = false;
	private boolean success = false;

	private int spinAngle = 0;

	public LoadingCanvas (Display display, RecordCallback loader, int index)
	{
		this.display = display;
		this.loader = loader;
		this.loadIndex = index;
		setFullScreenMode(true);
	}

	public final void start ()
	{
		display.setCurrent(this);
		// The work runs off the UI thread so paint() can keep animating while runTask blocks.
		new Thread(this).start();
	}

	private void reportResult ()
	{
		loader.onTaskDone(loadIndex, success);
	}

	public final void run ()
	{
		try
		{
            loader.runTask(loadIndex);
            success = true;
            done = true;
		}
		catch (Exception e)
		{
			// Any exception counts as a failure, and done is still set so the spinner stops.
			success = false;
			done = true;
		}
	}

	private void drawBackground (Graphics g)
	{
		g.setColor(0xffffff);
	    g.fillRect(0, 0, getWidth(), getHeight());
	    g.setColor(0x000000);
	}

	private void drawSpinner (Graphics g, int canvasWidth, int spinSize)
	{
	    int i;
	    drawBackground(g);
	    int x = canvasWidth / 2 - spinSize / 2;
	    int y = getHeight() / 2 - spinSize / 2;
	    for (i = 0; i < 8; i++)
	    {
	      // Eight 10-degree arcs fade from gray 240 down to 16. They are drawn twice, 180 degrees
	      // apart, so two 80-degree tails rotate together.
	      g.setGrayScale((8 - i) * 256 / 8 - 16);
	      g.fillArc(x, y, spinSize, spinSize, spinAngle + i * 10, 10);
	      g.fillArc(x, y, spinSize, spinSize, (spinAngle + 180) % 360 + i * 10, 10);
	    }
	}

	public final void paint (Graphics g)
	{
	    int canvasWidth = getWidth();
	    if (!done)
	    {
	      spinAngle = (spinAngle + 10) % 360;
	      drawSpinner(g, canvasWidth, 50);
	      try
	      {
	        Thread.sleep(100L);
	        repaint();
	      }
	      catch (InterruptedException e)
	      {
	      }
	    }
	    else
	    {
	      // Runs on every paint once the task has finished.
	      reportResult();
	    }
	}
}
