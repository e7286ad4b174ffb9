/*
 * Tests the TextEditor that opens on a new contact's name field: multi-tap letters and their
 * commit delay, the '#' input-set cycle, deleting, held keys, the symbol picker and character
 * order. openName sets abc.options before the editor opens and keeps the editor in a static field
 * that idle and leave read. The @After method closes the editor and then the screen, answering NO
 * when a name was typed, so the next openName finds ContactScreen again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sm3.abc;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class TextEditorTest
{
    private static TextEditor editor;

    @BeforeClass
    public static void start()
    {
        Phone.start();
    }

    /** Opens the name field's editor of a new contact, with these options. */
    private static TextEditor openName(int iMode, int iSpeed)
    {
        Phone.waitFor(ContactScreen.class);
        // The first argument decides the character order in the iMode tests and the second the
        // commit delay that commitTime measures.
        abc.options.update(iMode, iSpeed, "");
        Phone.press(-6);
        Phone.press('1');
        PhoneEditScreen screen = Phone.waitFor(PhoneEditScreen.class);
        Phone.press(-5);
        editor = (TextEditor) screen.overlay;
        return editor;
    }

    private static void idle() throws Exception
    {
        Phone.until("the commit", () -> !editor.composing && !editor.commitPending);
    }

    @After
    public void leave()
    {
        Phone.waitFor(PhoneEditScreen.class);
        boolean named = !editor.getText().equals("");
        Phone.press(-7);
        Phone.press(-7);
        if (named)
        {
            // a changed name asks before leaving: NO
            Phone.waitFor(SummaryScreen.class);
            Phone.press(-7);
        }
    }

    @Test
    public void multiTapCyclesAndCommitsAfterTheIdleTime() throws Exception
    {
        openName(1, 300);
        Phone.press("##222");
        assertTrue(editor.composing);
        idle();
        // Three presses of 2 cycle to C, which is committed once the idle wait ends.
        assertEquals("C", editor.getText());
        // Abc gave its capital; the next letter is lower case
        Phone.press('2');
        assertEquals("Ca", editor.getText());
    }

    @Test
    public void hashStepsThroughTheInputSets()
    {
        openName(1, 300);
        // Each pair is the state and mode expected after one more '#'; the sixth press gives 0 and
        // 0.
        int[][] ring = {{1, 0}, {2, 1}, {2, 2}, {3, 3}, {4, 0}, {0, 0}};
        for (int i = 0; i < ring.length; i++)
        {
            Phone.press('#');
            assertEquals(ring[i][0], editor.inputMode.state);
            assertEquals(ring[i][1], editor.inputMode.mode);
        }
    }

    @Test
    public void clearAndTheDeleteKeyRemoveTheCharacterBeforeTheCaret()
    {
        openName(1, 300);
        // Five '#' presses reach state 4 in the ring above, where 1, 2 and 3 go in as digits. -3
        // then moves the caret left of the 3, so -8 removes the 2 and -6 removes the 1.
        Phone.press("####" + "#123");
        Phone.press(-3);
        Phone.press(-8);
        assertEquals("13", editor.getText());
        Phone.press(-6);
        assertEquals("3", editor.getText());
    }

    @Test
    public void aHeldDigitGivesItsDigit() throws Exception
    {
        openName(1, 300);
        Phone.hold('5');
        assertEquals("\u1045", editor.getText());
        // After '##', a held 7 gives the plain digit, unlike the held 5 before it.
        Phone.press("##");
        Phone.hold('7');
        assertEquals("\u10457", editor.getText());
    }

    @Test
    public void aPickedSymbolGoesIntoTheText() throws Exception
    {
        openName(1, 300);
        Phone.press('*');
        SymbolPickerForm form = Phone.waitFor(SymbolPickerForm.class);
        // The emulator's forms hand no keys to a CustomItem; a phone gives the grid the arrows.
        SymbolPicker grid = (SymbolPicker) form.get(0);
        grid.keyPressed(-4);
        grid.keyPressed(-4);
        Phone.command("Select");
        Phone.waitFor(PhoneEditScreen.class);
        assertEquals(";", editor.getText());

        // A held '*' opens the same form, and Select on the untouched grid inserts its starting
        // symbol; the test waits for the commit before reading the text.
        Phone.hold('*');
        Phone.waitFor(SymbolPickerForm.class);
        Phone.command("Select");
        Phone.waitFor(PhoneEditScreen.class);
        idle();
        assertEquals(";\u1060", editor.getText());
    }

    @Test
    public void theMyanmarLetterKeysGiveCharactersTheFontDraws() throws Exception
    {
        openName(1, 300);
        Phone.press("9900000");
        idle();
        assertEquals("\u1029\u1091", editor.getText());
        // 33 is the width FontRenderer must measure for the two characters together.
        assertEquals(16 + 17, new FontRenderer().measureWidth(editor.getText()));
    }

    @Test
    public void iModeOnPutsAPreBaseSignBeforeItsConsonant() throws Exception
    {
        openName(1, 300);
        // The keys are '1', then '#', then two 2s. With iMode 1 the second character is stored
        // ahead of the first, while iModeOffKeepsTheTypedOrder gets the same characters from the
        // same keys in typed order.
        Phone.press("1#22");
        idle();
        assertEquals("\u1031\u1000", editor.getText());
    }

    @Test
    public void iModeOffKeepsTheTypedOrder() throws Exception
    {
        openName(0, 300);
        Phone.press("1#22");
        idle();
        assertEquals("\u1000\u1031", editor.getText());
    }

    private static long commitTime(int iSpeed) throws Exception
    {
        openName(1, iSpeed);
        Phone.press('2');
        // Timed from the key press until composing and any pending commit have ended.
        long released = System.currentTimeMillis();
        idle();
        return System.currentTimeMillis() - released;
    }

    @Test
    public void aShorterISpeedCommitsSooner() throws Exception
    {
        long slow = commitTime(800);
        // leave is called by hand because @After runs only once, after the whole test, and
        // openName needs ContactScreen back.
        leave();
        long fast = commitTime(300);
        assertTrue("slow " + slow, slow >= 800);
        assertTrue("fast " + fast + ", slow " + slow, fast < slow);
    }
}
