/*
 * Keypad text field in which repeated presses of one number key cycle through the characters that
 * InputMode.tapChar returns, keeping a pending character at the cursor until another key, a long
 * hold or a commit fixes it. handleSelect inserts or replaces that pending character, handleTap
 * turns a held key into a final character, and commitChar advances the cursor and clears the tap
 * state these paths share (lastKey, tapCount, tapping, previewLabel.multiline). Two buffers run in
 * parallel: rawText holds the entered characters and text holds what is drawn, where characters
 * typed after the shift character are masked. init must run before any key handling or painting
 * because it creates the preview label and glyph table, and dispose stops the blink timer.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class MultiTapField extends MenuEntry implements EditorListener {

    public int maxLength = 600;
    /**
     * Displayed characters, index-aligned with rawText but showing maskChar wherever a character
     * was typed while shiftState was 1.
     */
    private StringBuffer text = new StringBuffer();
    /**
     * Entered characters without masking; deleteChar inspects this buffer rather than text.
     */
    private StringBuffer rawText = new StringBuffer();
    private Cursor cursor;
    public boolean keyHeld;
    public boolean tapping;
    public boolean longPressed;
    private int initialMode = 0;
    /**
     * Number of taps on lastKey so far; it picks the character tapChar returns and goes back to 0
     * on commit.
     */
    private int tapCount = 0;
    /**
     * Key whose character is still pending under the cursor, or -1 when no tap is in progress.
     */
    private int lastKey = -1;
    /**
     * Horizontal scroll in pixels, kept between paints so the cursor stays inside the field.
     */
    private int scrollX = 0;
    /**
     * Time of the last press, set by handleSelect and onEnter; handleTap measures how long a key
     * is held from it.
     */
    public long lastKeyTime;
    public InputMode inputMode;
    public char lastChar;
    public FontRenderer charTable;
    private Timer timer;
    private CharInput previewLabel;
    private int fieldType;
    /**
     * 1 after shiftChar is typed and 0 after unshiftChar; while it is 1, new characters are shown
     * as maskChar.
     */
    private int shiftState = 0;
    private char shiftChar;
    private char unshiftChar;
    private char maskChar = '*';

    /**
     * A fieldType of -1 leaves the input mode in its initial state, and any other value is passed
     * to InputMode.select; fieldType 4 also gets no blink timer.
     */
    public MultiTapField(String[] labels, int width, int height,
            int padding, int fieldType, int maxLen) {
        super(labels, width, height, padding, 3);
        maxLength = maxLen;
        this.fieldType = fieldType;
        cursor = new Cursor(0, paddingX, 1, 20);
        inputMode = new InputMode(initialMode);
        if (this.fieldType != -1) {
            inputMode.select(this.fieldType, false, true);
        }
        if (this.fieldType != 4) {
            // Runs BlinkTask every 300 ms after a 300 ms delay on a background timer thread, which
            // only dispose cancels.
            timer = new Timer();
            timer.schedule(new BlinkTask(this), 300, 300);
        }
    }

    /**
     * Creates the preview label and takes the glyph table from the font; moveRight, deleteChar and
     * paintContent use both, so this must run first.
     */
    public final void init(int index, Display display, BaseScreen owner,
            TextRenderer font) {
        super.init(index, display, owner, font);
        previewLabel = new CharInput(this.width - paddingX, font, false);
        charTable = font.glyphs;
    }

    public final int getContentHeight() {
        return height;
    }

    public final void setShiftChars(char on, char off) {
        shiftChar = on;
        unshiftChar = off;
    }

    /**
     * Empties both buffers and ends masking, then returns the cursor to 0 and repaints.
     */
    public final void clear() {
        text.delete(0, text.length());
        rawText.delete(0, rawText.length());
        shiftState = 0;
        cursor.position = 0;
        notifyChanged();
    }

    /**
     * Replaces only the displayed buffer; rawText and shiftState are left as they were.
     */
    public final void setText(String value) {
        text = new StringBuffer(value);
        cursor.position = 0;
        notifyChanged();
    }

    /**
     * Replaces only rawText and does not repaint.
     */
    public final void setRawText(String value) {
        rawText = new StringBuffer(value);
    }

    public final String getText() {
        return text.toString();
    }

    public final String getRawText() {
        return rawText.toString();
    }

    public final void setSelected(boolean value) {
        selected = value;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void attach(Component value) {
    }

    /**
     * Cancels the blink timer so its thread ends; painting and editing use cursor, so the field
     * cannot be used after this.
     */
    public final void dispose() {
        if (timer != null)
            timer.cancel();
        timer = null;
        cursor = null;
    }

    /**
     * Moves past the character under the cursor and shows it in the preview; at the end of the
     * text nothing happens.
     */
    private void moveRight() {
        if (cursor.position < text.length()) {
            previewLabel.text = String.valueOf(text.charAt(cursor.position));
            cursor.position++;
            notifyChanged();
        }
    }

    /**
     * Steps back one place and previews the character now left of the cursor, or shows nothing at
     * position 0.
     */
    private void moveLeft() {
        if (cursor.position > 0) {
            cursor.position--;
            if (cursor.position > 0)
                previewLabel.text = String.valueOf(text
                        .charAt(cursor.position - 1));
            else
                previewLabel.text = "";
            notifyChanged();
        }
    }

    /**
     * Only the two direction codes are consumed; every other key returns false so the caller can
     * route it elsewhere.
     */
    public final boolean handleKey(int key) {
        boolean handled = false;

        switch (key) {
        case -3: // -3: DPAD.LEFT
            moveLeft();
            handled = true;
            break;
        case -4: // -4: DPAD.RIGHT
            moveRight();
            handled = true;
            break;
        }
        return handled;
    }

    /**
     * Any character other than the two shift characters leaves the state unchanged.
     */
    private void updateShiftState(char lastChar) {
        if (lastChar == shiftChar) {
            shiftState = 1;
        } else if (lastChar == unshiftChar) {
            shiftState = 0;
        }
    }

    // newline is stored as '\b' and space as '\t'; masked characters are shown as maskChar
    private void insertChar(char lastChar) {
        this.lastChar = lastChar;
        // Example: after setShiftChars('a','b'), typing x, a, y, b gives rawText "xayb" and text
        // "x**b", because the shift character itself is masked and the unshift character is not.
        updateShiftState(this.lastChar);
        char newChar = this.lastChar == '\n' ? '\b'
                : this.lastChar == ' ' ? '\t' : this.lastChar;

        // Both buffers change at the same index so they stay aligned; the cursor does not move,
        // which leaves the new character under it as the pending one.
        if (cursor.position == text.length()) {
            rawText.append(newChar);
            text.append(shiftState == 1 ? maskChar : newChar);
        } else {
            rawText.insert(cursor.position, newChar);
            text.insert(cursor.position, shiftState == 1 ? maskChar : newChar);
        }
    }

    /**
     * Overwrites the pending character under the cursor in both buffers; this needs
     * cursor.position < text.length(), which holds while a tap is pending because insertChar
     * leaves the cursor on the inserted character.
     */
    private void replaceChar(char lastChar) {
        this.lastChar = lastChar;
        updateShiftState(this.lastChar);
        char newChar = this.lastChar == '\n' ? '\b'
                : this.lastChar == ' ' ? '\t' : this.lastChar;
        rawText.setCharAt(cursor.position, newChar);
        text.setCharAt(cursor.position, shiftState == 1 ? maskChar : newChar);
    }

    /**
     * '#' and '*' insert and commit at once, except that '#' toggles the mode outside fieldType 4;
     * -8 deletes, -5 does nothing, and every other key is treated as a number key for multi-tap.
     */
    public final void handleSelect(int key) {
        cursor.active = true;
        lastKeyTime = System.currentTimeMillis();
        switch (key) {
        case -5:
            break;
        case '#':
            if (fieldType == 4) {
                insertChar('#');
                commitChar(true);
            } else {
                toggleMode(false, true);
            }
            notifyChanged();
            return;
        case '*':
            insertChar('*');
            commitChar(true);
            notifyChanged();
            return;
        case -8:
            deleteChar();
            inputMode.clearFlag = true;
            notifyChanged();
            if (listener != null)
                listener.onSelected(this, true);
            break;
        default:
            try {
                // another key commits the character being tapped
                if (lastKey != -1 && key != lastKey)
                    commit();
                // Example with key '2': the first press inserts tapChar(2, 0) and sets tapCount to
                // 1, and a second '2' replaces it with tapChar(2, 1). Pressing '3' then commits
                // the '2' character, moves past it and inserts tapChar(3, 0). Subtracting
                // Canvas.KEY_NUM0 turns the key code into its digit.
                if (lastKey == -1) {
                    insertChar(inputMode.tapChar(key - Canvas.KEY_NUM0, tapCount));
                    lastKey = key;
                } else if (key == lastKey) {
                    replaceChar(inputMode.tapChar(key - Canvas.KEY_NUM0, tapCount));
                }
                // show the character being tapped
                if (inputMode.state != 4) {
                    previewLabel.text = inputMode.currentChar(key - Canvas.KEY_NUM0);
                    previewLabel.setCursor(tapCount);
                    previewLabel.multiline = true;
                    tapCount++;
                    tapping = true;
                    keyHeld = false;
                    longPressed = false;
                } else {
                    // In inputMode.state 4 each press is committed at once, so no character stays
                    // pending.
                    commitChar(true);
                    if (listener != null)
                        listener.onSelected(this, true);
                }
                notifyChanged();
            } catch (ArithmeticException ae) {
                return;
            }
            break;
        }
    }

    /**
     * Called while a key is held. Once more than 500 ms have passed since the press and a tap is
     * pending outside inputMode.state 1, the pending character is replaced by firstChar in state 0
     * or by altChar otherwise, then committed. Example: a press at 1000 checked at 1600 gives 600
     * > 500, so it fires.
     */
    public final void handleTap(int key) {
        switch (key) {
        case '#':
        case '*':
        case -8:
            break;
        default:
            long elapsed = System.currentTimeMillis() - lastKeyTime;
            if (elapsed > 500 && tapping && inputMode.state != 1) {
                longPressed = true;
                if (inputMode.state == 0) {
                    replaceChar(InputMode.firstChar(key - Canvas.KEY_NUM0));
                } else {
                    replaceChar(InputMode.altChar(key - Canvas.KEY_NUM0));
                }
                commitChar(true);
                notifyChanged();
            }
            break;
        }
    }

    /**
     * Marks the key as held and restarts the timing that handleTap measures.
     */
    public final void onEnter() {
        lastKeyTime = System.currentTimeMillis();
        keyHeld = true;
    }

    private void toggleMode(boolean force, boolean forward) {
        inputMode.toggle(force, forward);
    }

    // asks the owning screen to repaint
    private void notifyChanged() {
        if (owner != null)
            owner.refresh();
    }

    // commits the current character, optionally advancing the cursor
    private void commitChar(boolean move) {
        // The cursor advances only if a character lies under it; a delete passes false so the
        // cursor stays where the removed character was. Resetting lastKey to -1 makes the next
        // number key insert rather than replace.
        if (cursor.position < text.length() && move) {
            cursor.position++;
        }
        keyHeld = false;
        tapping = false;
        longPressed = false;
        lastKey = -1;
        tapCount = 0;
        previewLabel.multiline = false;
        notifyChanged();
    }

    // deleting a '*' clears the whole field
    private void deleteChar() {
        // While a tap is pending (multiline is set by handleSelect and cleared by commitChar), the
        // pending character under the cursor is removed and the tap ends; otherwise the character
        // before the cursor is removed, and nothing happens at position 0.
        if (previewLabel.multiline) {
            char toDelete = rawText.charAt(cursor.position);
            Glyph deletedGlyph = charTable.glyphFor(toDelete);

            if (toDelete == '*') {
                text.delete(0, text.length());
                rawText.delete(0, rawText.length());
                shiftState = 0;
                cursor.position = 0;
            } else {
                text.deleteCharAt(cursor.position);
                rawText.deleteCharAt(cursor.position);
            }

            // The removed character's glyph was looked up before removal; when its inputSet is not
            // -1, the input mode switches to that set.
            if (deletedGlyph.inputSet > -1)
                inputMode.select(deletedGlyph.inputSet, true, false);
            commitChar(false);
        } else {
            if (cursor.position > 0) {
                cursor.position--;
                char toDelete = rawText.charAt(cursor.position);
                Glyph deletedGlyph = charTable.glyphFor(toDelete);

                if (toDelete == '*') {
                    text.delete(0, text.length());
                    rawText.delete(0, rawText.length());
                    shiftState = 0;
                    cursor.position = 0;
                } else {
                    text.deleteCharAt(cursor.position);
                    rawText.deleteCharAt(cursor.position);
                }

                if (deletedGlyph.inputSet > -1)
                    inputMode.select(deletedGlyph.inputSet, true, true);
            }
        }
    }

    /**
     * Fixes the pending character: it is rewritten with lastChar, the cursor moves past it and the
     * listener is told. A character must be pending under the cursor, which handleSelect checks
     * through lastKey before calling this.
     */
    public final void commit() {
        replaceChar(lastChar);
        commitChar(true);
        if (listener != null)
            listener.onSelected(this, true);
    }

    /**
     * Draws the text shifted by a scroll offset so the cursor stays visible, clipped to the field,
     * then restores the original clip and translation.
     */
    public final void paintContent(Graphics g, TextRenderer font, int x, int y) {
        int newScroll = scrollX;
        cursor.active = selected;
        cursor.y = y;
        cursor.x = x;
        // The cursor's pixel offset is the width of the displayed text before it, so masked
        // characters are measured as the mask.
        cursor.pixelOffset = charTable.measureWidth(text.toString().substring(
                0, cursor.position));
        // Example: with x 2, paddingX 2, width 100, offset 120 and scroll 0, 122 > 99, so the
        // scroll becomes 2 + 2 + 120 - 99 = 25; if the offset later falls to 10, then 10 < 25 and
        // the scroll becomes 10.
        if (x + cursor.pixelOffset > newScroll + width - 1) {
            newScroll = x + paddingX + cursor.pixelOffset - (width - 1);
        } else if (cursor.pixelOffset < newScroll) {
            newScroll = cursor.pixelOffset;
        }
        // With no tap pending, the preview shows the character left of the cursor, or the first
        // character at position 0; an empty field clears it unless inputMode.mode is 3.
        if (!previewLabel.multiline && text.length() > 0) {
            previewLabel.text = String
                    .valueOf(text
                            .charAt(cursor.position <= 0 ? 0
                                    : cursor.position - 1));
        } else if (text.length() == 0 && inputMode.mode != 3) {
            previewLabel.text = "";
        }

        int tx = g.getClipX();
        int ty = g.getClipY();
        int tw = g.getClipWidth();
        int th = g.getClipHeight();
        // Keeps the existing vertical clip and limits the width to the field.
        g.setClip(x, ty, width - x - paddingX, th);
        // Cursor and text scroll together under this shift; the matching translate below undoes it
        // before the clip is restored.
        g.translate(0 - newScroll, 0);
        cursor.draw(g);
        font.drawText(g, text.toString(), x, y);
        if (fieldType != 4)
            previewLabel.draw(g, height, inputMode.state, inputMode.mode);
        g.translate(0 + newScroll, 0);
        g.setClip(tx, ty, tw, th);
        scrollX = newScroll;
    }
}
