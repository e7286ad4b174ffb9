/*
 * Drives the contact editor through key presses and checks what reaches abc.pb, a PhoneBookData.
 * Bob and Cy, each with two numbers, are added once before the class, and the tests share them and
 * the store. Each test expects to start on ContactScreen. The helpers open an editor, type into
 * its overlay until the text is committed, pick a number's type in CallMenu, and save and then
 * read the stored numbers back.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sm3.abc;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.Test;

public class PhoneEditScreenTest
{
    @BeforeClass
    public static void startWithAContact() throws Exception
    {
        Phone.boot();
        Phone.addContact("Bob", "0", "0-0911", "2-0922");
        Phone.addContact("Cy", "0", "0-0944", "2-0955");
        Phone.start();
    }

    /**
     * Key -6 then '1' on ContactScreen opens an empty editor, so a test calling this must already
     * be back on ContactScreen.
     */
    private static PhoneEditScreen openNew()
    {
        Phone.waitFor(ContactScreen.class);
        Phone.press(-6);
        Phone.press('1');
        return Phone.waitFor(PhoneEditScreen.class);
    }

    /** Types into the open overlay editor and waits until nothing is left composing. */
    private static void type(PhoneEditScreen screen, String keys) throws Exception
    {
        // The cast needs a field's editor to be open, which callers do with -5 first.
        final TextEditor editor = (TextEditor) screen.overlay;
        Phone.press(keys);
        // Waiting for the commit makes the next key start a new character rather than cycle the
        // one being composed.
        Phone.until("the commit", () -> !editor.composing && !editor.commitPending);
    }

    /** Fire on a number field, the digits, OK, then the type's row in the CallMenu. */
    private static void addNumber(PhoneEditScreen screen, String digits, int type) throws Exception
    {
        Phone.press(-5);
        type(screen, digits);
        Phone.press(-7);
        Phone.waitFor(CallMenu.class);
        // Row 0 is the top row, so a type of 2 moves down twice. The chosen row index is what
        // parsePhones later gives as the number's type, as '2' for 0911 in the first test.
        for (int i = 0; i < type; i++)
        {
            Phone.press(-2);
        }
        Phone.press(-5);
        Phone.waitFor(PhoneEditScreen.class);
    }

    private static int storedRow(final String name) throws Exception
    {
        // Polls until the name appears in displayNames. It then turns the name's position into a
        // key through displayIds and the key into a row; with two equal names, indexOf takes the
        // first.
        Phone.until(name + " saved", () -> {
            String[] names = abc.pb.displayNames;
            return names != null && java.util.Arrays.asList(names).contains(name);
        });
        return abc.pb.findRowByKey(abc.pb.displayIds[java.util.Arrays.asList(abc.pb.displayNames).indexOf(name)]);
    }

    /** Save from the menu, answer the save question, and read the contact's stored numbers. */
    private static String[][] savedPhones(String name) throws Exception
    {
        // -6 then '1' brings up a SummaryScreen, and -7 there confirms. The Alert that follows
        // marks the save as done before the stored row is read.
        Phone.press(-6);
        Phone.press('1');
        Phone.waitFor(SummaryScreen.class);
        Phone.press(-7);
        Phone.waitFor(Alert.class);
        return abc.pb.parsePhones(storedRow(name));
    }

    @Test
    public void newContactIsSavedToTheStoresAndListed() throws Exception
    {
        PhoneEditScreen screen = openNew();
        Phone.press(-5);
        // '##' switches the input set and '266' gives 'An'. A second type call is needed for the
        // next '66', because four 6 presses in a row would cycle one letter instead of giving two
        // n's.
        type(screen, "##266");
        type(screen, "66");
        Phone.press(-7);
        Phone.press(-2);
        Phone.press('7');
        Phone.press(-2);
        addNumber(screen, "0911", 2);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-2);
        addNumber(screen, "0922", 0);

        Phone.press(-4);
        Phone.press(-5);
        type(screen, "1");
        Phone.press(-7);
        Phone.press(-2);
        Phone.press(-5);
        type(screen, "2");
        Phone.press(-7);

        Phone.press(-4);
        Phone.press(-5);
        type(screen, "23");
        Phone.press(-7);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        type(screen, "9");
        Phone.press(-7);

        Phone.press(-6);
        Phone.press('1');
        Phone.waitFor(SummaryScreen.class);
        Phone.press(-7);
        assertEquals("Saved Successfully", Phone.waitFor(Alert.class).getString());

        int row = storedRow("Ann");
        assertEquals("7", abc.pb.getShortNumber(row));
        String[][] phones = abc.pb.parsePhones(row);
        assertArrayEquals(new String[] {"2", "0911"}, phones[0]);
        assertArrayEquals(new String[] {"0", "0922"}, phones[1]);
        assertArrayEquals(new String[] {"ad"}, abc.pb.getEmails(row));
        assertArrayEquals(new String[] {"\u1000", "\u1004", "w"}, abc.pb.getDetail(row));
    }

    @Test
    public void saveWithoutANumberWarnsAndSavesNothing() throws Exception
    {
        PhoneEditScreen screen = openNew();
        int count = abc.pb.getCount();
        Phone.press(-5);
        type(screen, "##2");
        Phone.press(-7);
        // Saving with a name but no number shows a SummaryScreen whose left command is OK, instead
        // of the save Alert.
        Phone.press(-6);
        Phone.press('1');
        SummaryScreen warning = Phone.waitFor(SummaryScreen.class);
        assertEquals("OK", ((LabelImage) Phone.field(warning, "leftCommand")).getLabel(0));
        Phone.press(-6);
        Phone.waitFor(PhoneEditScreen.class);
        Phone.press(-7);
        SummaryScreen prompt = Phone.waitFor(SummaryScreen.class);
        // YES on the leave prompt runs the same check; after its OK, Back asks again
        Phone.press(-6);
        // Waits for the screen to change away from the prompt. The warning is again a
        // SummaryScreen, so waitFor on that class would return at once.
        Phone.until("the warning", () -> Phone.current() != prompt);
        Phone.press(-6);
        Phone.waitFor(PhoneEditScreen.class);
        Phone.press(-7);
        Phone.waitFor(SummaryScreen.class);
        Phone.press(-7);
        Phone.waitFor(ContactScreen.class);
        assertEquals(count, new PhoneBookData(new FontRenderer()).getCount());
    }

    private static PhoneEditScreen editContact(String name) throws Exception
    {
        ContactScreen list = Phone.waitFor(ContactScreen.class);
        ListMenu names = (ListMenu) Phone.field(list, "nameList");
        // back to the search field, so the list is entered at its first row
        while (names.isSelected())
        {
            Phone.press(-1);
        }
        // Each search loop stops after five presses. A name further down is not reached, and the
        // editor then opens on whichever row is selected.
        for (int i = 0; i < 5 && !names.isSelected(); i++)
        {
            Phone.press(-2);
        }
        for (int i = 0; i < 5 && !names.getSelectedLabel().equals(name); i++)
        {
            Phone.press(-2);
        }
        Phone.press(-6);
        Phone.press('2');
        return Phone.waitFor(PhoneEditScreen.class);
    }

    @Test
    public void editingANumberRowReplacesIt() throws Exception
    {
        PhoneEditScreen screen = editContact("Bob");
        // name, speed dial, then the second row of the phone list
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        assertEquals("0922", ((TextEditor) screen.overlay).getText());
        for (int i = 0; i < 4; i++)
        {
            Phone.press(-8);
        }
        type(screen, "0933");
        Phone.press(-7);
        Phone.waitFor(CallMenu.class);
        // One row down in CallMenu gives type 1, which replaces Bob's old type 2 along with the
        // number.
        Phone.press(-2);
        Phone.press(-5);
        Phone.waitFor(PhoneEditScreen.class);
        String[][] phones = savedPhones("Bob");
        assertEquals(2, phones.length);
        assertArrayEquals(new String[] {"0", "0911"}, phones[0]);
        assertArrayEquals(new String[] {"1", "0933"}, phones[1]);
    }

    @Test
    public void leavingWithChangesAsksAndNoLeavesWithoutSaving() throws Exception
    {
        int count = abc.pb.getCount();
        PhoneEditScreen screen = openNew();
        Phone.press(-5);
        type(screen, "##2");
        Phone.press(-7);
        // The first -7 closes the name editor and the second asks to leave; -7 on that question
        // answers NO.
        Phone.press(-7);
        Phone.waitFor(SummaryScreen.class);
        Phone.press(-7);
        Phone.waitFor(ContactScreen.class);
        assertEquals(count, new PhoneBookData(new FontRenderer()).getCount());
    }

    @Test
    public void emptyingTheLastOfTwoNumbersLeavesTheOtherEditable() throws Exception
    {
        PhoneEditScreen screen = editContact("Cy");
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        for (int i = 0; i < 4; i++)
        {
            Phone.press(-8);
        }
        // With its digits gone, -7 returns straight to the editor screen without CallMenu, and the
        // 0955 row is dropped.
        Phone.press(-7);
        Phone.waitFor(PhoneEditScreen.class);
        // The remaining 0944 row is now the selected one: one deletion and '6' turn it into 0946.
        Phone.press(-5);
        assertEquals("0944", ((TextEditor) screen.overlay).getText());
        Phone.press(-8);
        type(screen, "6");
        Phone.press(-7);
        Phone.waitFor(CallMenu.class);
        Phone.press(-5);
        Phone.waitFor(PhoneEditScreen.class);
        String[][] phones = savedPhones("Cy");
        assertEquals(1, phones.length);
        assertArrayEquals(new String[] {"0", "0946"}, phones[0]);
    }
}
