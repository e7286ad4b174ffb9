package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The overlay editor of a TextEntryField. Digit keys multi-tap in the current input set: a tapped
 * character waits just before the caret while composing, the same key within the idle time cycles
 * it, another key or the AutoCommitTask commits it. '#' steps to the next set, '*' opens the
 * symbols and a held '*' the Myanmar special characters, a held digit gives its digit, clear and
 * the Delete soft key delete before the caret, left and right move the caret.
 */
public final class TextEditor extends OverlayPanel
{
    public LabelImage okCommand;
    public boolean pressed;
    public boolean composing;
    public boolean longPressFired;
    public boolean commitPending;
    public InputMode inputMode;
    public long lastKeyTime;
    public int idleMs;

    private Display display;
    private int iMode;
    private StringBuffer text = new StringBuffer();
    private Cursor cursor;
    private TextLayout layout;
    private CharInput preview;
    private int lastKey = -1;
    private int tapCount = 0;
    private boolean starDown = false;
    private Timer timer;
    private SymbolPickerForm picker;

    public TextEditor(String[] labels, Display display, BaseScreen owner, TextRenderer theme,
                      int labelIndex, int idleMs, int iMode, boolean flag, int width, int height,
                      int initialSet)
    {
        super(owner, theme, labels, labelIndex, width, height);
        this.display = display;
        this.idleMs = idleMs;
        this.iMode = iMode;
        inputMode = new InputMode(0);
        if (initialSet != -1)
        {
            // -1 keeps the input set InputMode(0) starts with.
            inputMode.select(initialSet, false, true);
        }
        cursor = new Cursor(0, 2, 1, metrics.lineHeight);
        cursor.active = true;
        layout = new TextLayout(width - 6, 2, 0, metrics);
        preview = new CharInput(width - 4, theme, flag);
        timer = new Timer();
        // AutoCommitTask runs every 100 ms on the timer's own thread, so methods that touch text
        // or the caret are synchronized. The thread runs until dispose.
        timer.schedule(new AutoCommitTask(this), 100, 100);
    }

    public final void setMode(int mode)
    {
        setCommandBarColor(mode);
    }

    public final synchronized void setText(String value)
    {
        // Composing and commitPending are cleared so a pending commit cannot land in the new text.
        // The caret goes to the end.
        text = new StringBuffer(value);
        cursor.position = value.length();
        composing = false;
        commitPending = false;
        lastKey = -1;
    }

    public final synchronized String getText()
    {
        return text.toString();
    }

    /**
     * Puts c before the caret; the caller decides whether it is final (finishInput) or still
     * composing.
     */
    public final synchronized void insertChar(char c)
    {
        text.insert(cursor.position, c);
        cursor.position++;
        // Clearing lastKey and tapCount makes the next tap start a new character instead of
        // cycling this one.
        lastKey = -1;
        tapCount = 0;
    }

    /**
     * Ends the multi-tap of the character before the caret. With commit false it tells whether
     * that character still has to move: 2 for a sign written before its consonant while i-mode is
     * On, 1 otherwise.
     */
    public final synchronized int processChar(boolean commit)
    {
        composing = false;
        lastKey = -1;
        tapCount = 0;
        preview.multiline = false;
        // With commit true, or nothing before the caret, the answer is always 1.
        if (commit || cursor.position == 0)
        {
            return 1;
        }
        Glyph glyph = metrics.glyphFor(text.charAt(cursor.position - 1));
        return iMode == 1 && glyph.inputSet == 1 && glyph.kind == 0 ? 2 : 1;
    }

    /**
     * Finishes the character before the caret: commit ends its multi-tap, reorder moves a sign
     * written before its consonant there (i-mode On) and drops Abc to abc after its capital.
     */
    public final synchronized void finishInput(boolean commit, boolean repaint, boolean reorder)
    {
        if (commit)
        {
            processChar(true);
        }
        int pos = cursor.position - 1;
        if (reorder && pos >= 0)
        {
            char c = text.charAt(pos);
            Glyph glyph = metrics.glyphFor(c);
            if (iMode == 1 && glyph.inputSet == 1 && glyph.kind == 0)
            {
                // Back past the consonant and the pre-base signs already in front of it.
                int target = pos - 1;
                while (target >= 0 && metrics.glyphFor(text.charAt(target)).kind != 1)
                {
                    target--;
                }
                while (target > 0 && metrics.glyphFor(text.charAt(target - 1)).kind == 0)
                {
                    target--;
                }
                // Without a kind-1 glyph before the sign, target ends at -1 and the sign stays
                // where it was typed.
                if (target >= 0)
                {
                    // target is below pos, so the delete does not shift target. With C X S and S
                    // at pos 2, target walks back to 0 and the text becomes S C X.
                    text.deleteCharAt(pos);
                    text.insert(target, c);
                }
            }
            if (inputMode.mode == 1 && glyph.inputSet == 2)
            {
                inputMode.select(3, true, true);
            }
        }
        if (repaint)
        {
            repaintScreen();
        }
    }

    private void settle()
    {
        if (composing || commitPending)
        {
            composing = false;
            commitPending = false;
            // Both flags are cleared before finishing, so a timer tick arriving later does
            // nothing.
            finishInput(true, false, true);
        }
    }

    private void deleteChar()
    {
        if (cursor.position > 0)
        {
            text.deleteCharAt(cursor.position - 1);
            cursor.position--;
        }
        // Ends any multi-tap, so the next tap of the same key inserts a character instead of
        // overwriting the one now before the caret.
        processChar(true);
        commitPending = false;
    }

    private void typeKey(int keyCode)
    {
        // keyCode is '0' to '9' here, so key is 0 to 9.
        int key = keyCode - '0';
        try
        {
            if (composing && keyCode == lastKey)
            {
                tapCount++;
                // Cycling overwrites the character before the caret in place; the caret does not
                // move.
                text.setCharAt(cursor.position - 1, inputMode.tapChar(key, tapCount));
            }
            else
            {
                settle();
                // tapChar runs before insertChar, so if it throws the text is unchanged. settle
                // has already committed the previous character.
                insertChar(inputMode.tapChar(key, 0));
                lastKey = keyCode;
                // In input state 4 a tap is final at once and does not wait for the same key.
                composing = inputMode.state != 4;
            }
            preview.text = inputMode.currentChar(key);
            preview.setCursor(tapCount);
            preview.multiline = composing;
        }
        catch (ArithmeticException e)
        {
            // the key has no characters in this set
        }
    }

    private void openPicker(int mode)
    {
        if (picker == null)
        {
            // Built on first use and reused by every later open.
            picker = new SymbolPickerForm(display, this, screen, theme);
        }
        // The signs set shows the signs group, the others the stacked forms.
        picker.showMode(mode, inputMode.state == 1 ? 1 : 0);
        picker.show();
    }

    public final synchronized void onKeyDefault(int keyCode)
    {
        switch (keyCode)
        {
        case -8:
            deleteChar();
            break;
        case -3:
            settle();
            if (cursor.position > 0)
            {
                cursor.position--;
            }
            break;
        case -4:
            settle();
            if (cursor.position < text.length())
            {
                cursor.position++;
            }
            break;
        case '#':
            settle();
            inputMode.toggle(false, true);
            break;
        case '*':
            settle();
            // '*' does nothing yet. On release onActivate opens the symbols; held, onKeyRepeatHook
            // opens the Myanmar characters.
            starDown = true;
            break;
        default:
            if (keyCode >= '0' && keyCode <= '9')
            {
                typeKey(keyCode);
            }
            break;
        }
        // The hold check in onKeyRepeatHook measures from this time.
        lastKeyTime = System.currentTimeMillis();
        pressed = false;
        // Cleared so the next hold can fire once.
        longPressFired = false;
        repaintScreen();
    }

    /**
     * A key held past half a second: '*' opens the Myanmar special characters, a digit replaces
     * its tapped character with the digit.
     */
    public final synchronized void onKeyRepeatHook(int keyCode)
    {
        // Fires at most once per press, and only after more than 500 ms since the press.
        if (longPressFired || System.currentTimeMillis() - lastKeyTime <= 500)
        {
            return;
        }
        if (keyCode == '*' && starDown)
        {
            longPressFired = true;
            starDown = false;
            openPicker(1);
        }
        else if (composing && keyCode == lastKey)
        {
            longPressFired = true;
            int key = keyCode - '0';
            // Input state 0 takes firstChar; every other state takes altChar.
            text.setCharAt(cursor.position - 1, inputMode.state == 0 ? InputMode.firstChar(key) : InputMode.altChar(key));
            // Committed so later repeats or taps cannot cycle the digit.
            processChar(true);
            repaintScreen();
        }
    }

    public final synchronized void onActivate()
    {
        pressed = true;
        lastKeyTime = System.currentTimeMillis();
        // A short '*' opens the symbols only if the hold has not already opened the Myanmar
        // characters. starDown is cleared either way.
        if (starDown && !longPressFired)
        {
            openPicker(0);
        }
        starDown = false;
    }

    public final void dispose()
    {
        // Without this the timer thread keeps running and keeps the editor reachable.
        timer.cancel();
    }

    public final synchronized void paintContent(Graphics g)
    {
        layout.draw(text.toString(), g, theme, cursor);
        preview.draw(g, contentHeight(), inputMode.state, inputMode.mode);
    }
}
