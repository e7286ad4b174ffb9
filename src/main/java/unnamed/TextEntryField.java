/*
 * Menu entry that shows its text as a wrapped preview and edits it through a TextEditor shown as
 * an overlay on the owner screen. init must run before select, tap or paint, because it creates
 * both the preview and the editor. Selecting the entry loads text into the editor and shows it. OK
 * copies the editor text back, grows the entry to fit the preview lines and tells the listener
 * whether the text differs from the last setText value. Delete sends key -8 to the editor.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextEntryField extends MenuEntry implements ActionHandler
{
    /**
     * The value shown; originalText keeps the last value given to setText, for change detection.
     */
    public String text = "";
    private int iMode;

    private TextEditor editor;
    public int editorWidth;
    public int editorHeight;
    private LabelImage okCommand;
    private LabelImage deleteCommand;
    private int idleMs;
    private TextLayout preview;
    private String originalText = "";
    private int initialSet;
    // The height from the constructor, before any line of text; init runs at every layout.
    private int emptyHeight = 0;

    public TextEntryField(String[] labels, int width, int baseHeight, int editorWidth, int editorHeight, int padding, int iMode, int idleMs)
    {
        super(labels, width, baseHeight, padding, 2);

        this.iMode = iMode;
        this.idleMs = idleMs;
        this.editorWidth = editorWidth;
        this.editorHeight = editorHeight;
        // -1 is what the shorter constructor passes to TextEditor as the initial input set.
        this.initialSet = -1;

        this.createCommands();
    }

    public TextEntryField(String[] labels, int width, int baseHeight, int editorWidth, int editorHeight, int padding, int iMode, int idleMs, int initialSet)
    {
        super(labels, width, baseHeight, padding, 2);

        this.iMode = iMode;
        this.idleMs = idleMs;
        this.editorWidth = editorWidth;
        this.editorHeight = editorHeight;
        this.initialSet = initialSet;

        this.createCommands();
    }

    private void createCommands()
    {
        try
        {
            Image image = Image.createImage("/res/command.png");
            this.okCommand = new LabelImage(Image.createImage(image, 60, 0, 20, 20, 0), "OK", "OK");
            this.deleteCommand = new LabelImage(Image.createImage(image, 40, 0, 20, 20, 0), "Delete", "Delete");
        }
        catch (IOException _ex)
        {}
        finally
        {
            System.gc();
        }
    }

    public final void init(int index, Display display, BaseScreen owner, TextRenderer theme)
    {
        FontRenderer metrics = theme.glyphs;
        super.init(index, display, owner, theme);
        // The preview wraps to the entry width less paddingX and starts paddingX in.
        this.preview = new TextLayout(this.width - this.paddingX, this.paddingX, 0, metrics);
        this.preview.setText(this.text);

        if (this.emptyHeight == 0)
        {
            this.emptyHeight = getContentHeight();
        }
        // Example: emptyHeight 30, lineHeight 16 and two wrapped lines give height 62; with no
        // lines the height is left as it is.
        if (this.preview.lineCount > 0)
        {
            this.setHeight(this.emptyHeight + metrics.lineHeight * this.preview.lineCount);
            super.baseHeight = getContentHeight();
        }

        // A new iMode replaces the editor, so the old one's timer is stopped.
        if (this.editor != null)
        {
            this.editor.dispose();
        }
        // Each init builds a fresh editor, so the soft keys, okCommand and listener are wired
        // again below.
        this.editor = new TextEditor(super.labels, display, owner, theme, super.labelIndex, idleMs, iMode, false, editorWidth, editorHeight, initialSet);
        editor.addSoftKey(this.deleteCommand);
        editor.addSoftKey(this.okCommand);
        // okCommand and listener let the editor send its commands back to handleCommand.
        this.editor.okCommand = this.okCommand;
        this.editor.listener = this;
        this.editor.setMode(1);
    }

    public final void setText(String s)
    {
        this.originalText = s;
        this.text = s;

        if (this.preview != null)
        {
            this.preview.setText(s);
        }
    }

    /**
     * true loads the current text into the editor and makes it the owner's overlay; false removes
     * the overlay. The owner is refreshed either way.
     */
    public final void finish(boolean resumeEditor)
    {
        if (resumeEditor)
        {
            this.editor.setText(this.text);
            this.owner.overlay = this.editor;
        }
        else
        {
            this.owner.clearOverlay();
        }

        this.owner.refresh();
    }

    public final void handleCommand(LabelImage command)
    {
        if (command == this.okCommand)
        {
            // The overlay is closed first; the editor still exists, so its text can be read
            // afterwards.
            this.finish(false);
            this.text = this.editor.getText();
            this.preview.setText(this.text);

            if (this.preview.lineCount > 0)
            {
                this.setHeight(this.emptyHeight + this.preview.font.lineHeight * this.preview.lineCount);
                super.baseHeight = getContentHeight();
            }

            if (super.listener != null)
            {
                // originalText is not updated here, so the flag compares against the last setText
                // value, not the previous OK.
                super.listener.onSelected(this, !this.text.equals(this.originalText));
                return;
            }
        }
        else
        {
            // Any command other than OK, in practice Delete, is passed to the editor as key -8.
            this.editor.onKeyDefault(-8);
        }
    }

    /**
     * Returns false, so the entry consumes no key here.
     */
    public final boolean handleKey(int key)
    {
        return false;
    }

    public final void handleSelect(int keyCode)
    {
        this.finish(true);
    }

    public final void onEnter()
    {
    }

    public final void handleTap(int key)
    {
        this.editor.onKeyRepeatHook(key);
    }

    /**
     * After this, init must run again before the editor can be used.
     */
    public final void dispose()
    {
        if (this.editor != null)
        {
            this.editor.dispose();
            this.editor = null;
        }
    }

    public final void paintContent(Graphics graphics, TextRenderer renderer, int x, int y)
    {
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        this.preview.y = y;
        this.preview.x = x;
        // Clips to the entry's width from x, so long lines cannot spill past it; the old clip is
        // restored afterwards.
        graphics.setClip(x, clipY, this.width - x, clipHeight);
        this.preview.draw(this.text, graphics, renderer, null);
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
