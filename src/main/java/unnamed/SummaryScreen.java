package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * A message screen: message[titleIndex] wrapped to the screen width. The caller adds the soft keys
 * and the handler that answers them.
 */
public final class SummaryScreen extends BaseScreen
{
    private String message;
    private TextLayout layout;

    public SummaryScreen(String[] titles, String[] message, Display display,
                         Component navigator, TextRenderer theme, int titleIndex)
    {
        super(display, navigator, theme, titles, titleIndex);
        // titleIndex picks both the title and the message, so message needs at least titleIndex +
        // 1 elements.
        this.message = message[titleIndex];
        // Wraps at getWidth() - 4 pixels, starting 4 px in from the left and the top.
        this.layout = new TextLayout(getWidth() - 4, 4, 4, metrics);
        this.layout.setText(this.message);
    }

    public final void paintContent(Graphics g)
    {
        layout.draw(message, g, theme, null);
    }
}
