/*
 * Drives the contact list screen through its keys over four stored contacts, one of them private,
 * checking how the search field filters names, the password unlock, dialling, deleting and saving
 * options. Every test shares the one screen, so clearSearch puts the focus back on the search
 * field, empties it and cycles '#' back to the first input set after each test.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sm3.abc;

import java.util.Arrays;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class ContactScreenTest
{
    private static ContactScreen screen;

    @BeforeClass
    public static void startWithContacts() throws Exception
    {
        Phone.boot();
        Phone.addContact("Ann Lee", "0", "0-0911111", "2-0122222");
        Phone.addContact("Anna Ko", "0", "1-0933333");
        Phone.addContact("Bob", "0", "3-0944444");
        // Flag "1" stores this contact as private, so it is hidden until the password is given.
        Phone.addContact("Secret", "1", "0-0955555");
        Phone.start();
        screen = Phone.waitFor(ContactScreen.class);
    }

    @After
    public void clearSearch() throws Exception
    {
        Phone.waitFor(ContactScreen.class);
        // Each loop is bounded, so a screen that stops responding cannot hang the test run.
        for (int i = 0; i < 10 && !search().isSelected(); i++)
        {
            Phone.press(-1);
        }
        for (int i = 0; i < 10 && search().getText().length() > 0; i++)
        {
            Phone.press(-8);
        }
        assertEquals("", search().getText());
        // back to the Myanmar letters, where each test starts typing
        for (int i = 0; i < 6 && search().inputMode.state + search().inputMode.mode > 0; i++)
        {
            Phone.press('#');
        }
    }

    private static MultiTapField search() throws Exception
    {
        return (MultiTapField) Phone.field(screen, "searchField");
    }

    private static String[] shown() throws Exception
    {
        String[] names = ((ListMenu) Phone.field(screen, "nameList")).rowLabels;
        // A list that has not been filled yet reads as no names.
        return names == null ? new String[0] : names;
    }

    /** Types in the search field and waits for the idle commit. */
    private static void typeSearch(String keys) throws Exception
    {
        Phone.press(keys);
        // Waits until the field's tapping flag clears, so the next key starts a new character
        // instead of cycling the last one.
        Phone.until("the search commit", () -> !search().tapping);
    }

    @Test
    public void searchNarrowsTheListToTheReadingsThatStartWithIt() throws Exception
    {
        // Abc: '2' gives A; '6' twice, typed at once, commits the A and taps N.
        typeSearch("##266");
        assertEquals("AN", search().getText());
        assertArrayEquals(new String[] {"Anna Ko", "Ann Lee"}, shown());

        typeSearch("9999");
        // Appending these taps to AN leaves no name that starts with the result.
        assertEquals(0, shown().length);
    }

    @Test
    public void privateContactIsShownOnlyAfterThePassword() throws Exception
    {
        assertFalse(Arrays.asList(shown()).contains("Secret"));
        // '#' five times reaches the digits, where each key is final at once.
        Phone.press("#####123");
        // 123 is the password that a fresh options store matches, as the reset in OptionsStoreTest
        // shows.
        assertTrue(abc.options.matched);
        for (int i = 0; i < 3; i++)
        {
            Phone.press(-8);
        }
        // The private contact stays listed after the digits are cleared, because the unlock
        // outlasts the search text.
        assertTrue(Arrays.asList(shown()).contains("Secret"));
    }

    @Test
    public void callDialsTheSelectedNumberOfTheContact() throws Exception
    {
        // the same key again only after the commit: A N, then N, then L
        typeSearch("##266");
        typeSearch("66");
        typeSearch("555");
        assertArrayEquals(new String[] {"Ann Lee"}, shown());
        // Down reaches the one name and fire opens its numbers; down again picks the second,
        // 2-0122222, which the phone receives as a tel: request.
        Phone.press(-2);
        Phone.press(-5);
        Phone.waitFor(PhoneListScreen.class);
        Phone.press(-2);
        Phone.press(-5);
        assertEquals("tel:0122222", Phone.requests.get(Phone.requests.size() - 1));
        // Goes back, so that clearSearch finds the contact screen again.
        Phone.press(-7);
    }

    @Test
    public void deleteRemovesTheContactFromTheStoresAndTheList() throws Exception
    {
        // Key 2 tapped twice in Abc gives B, which matches only Bob.
        typeSearch("##22");
        assertArrayEquals(new String[] {"Bob"}, shown());
        Phone.press(-2);
        // The left soft key opens the menu, where 3 is Delete.
        Phone.press(-6);
        Phone.press('3');
        Phone.until("the list without Bob", () -> !Arrays.asList(shown()).contains("Bob"));
        Phone.waitFor(ContactScreen.class);
        // A fresh PhoneBookData reads the stores themselves, which show that three of the four
        // contacts remain.
        assertEquals(3, new PhoneBookData(new FontRenderer()).getCount());
    }

    @Test
    public void optionsAreSavedOnBackAndReadAtTheNextStart() throws Exception
    {
        Phone.press(-6);
        Phone.press('4');
        OptionsForm form = Phone.waitFor(OptionsForm.class);
        ((ChoiceGroup) form.get(0)).setSelectedIndex(0, true);
        ((ChoiceGroup) form.get(1)).setSelectedIndex(1, true);
        Phone.command("Back");
        Phone.waitFor(ContactScreen.class);
        OptionsStore stored = new OptionsStore();
        assertEquals(0, stored.mode);
        // Choice index 1 of the second group is read back as a limit of 400.
        assertEquals(400, stored.limit);
        // saved over the one record, not added beside it
        RecordStore store = RecordStore.openRecordStore("rAOptions", false);
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();
    }
}
