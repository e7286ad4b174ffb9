/*
 * Checks importing numbers into a new contact from a text file of contacts, one per line, written
 * as a name followed by |type:number parts. importFrom writes the file, points the pim.contacts
 * property at it and walks the menus to the list of contacts to import; leaveWithoutSaving then
 * backs out of the editor.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class ImportTest
{
    @BeforeClass
    public static void start()
    {
        Phone.start();
    }

    /** Names the phone's contacts file, opens a new contact and chooses Import. */
    private static ContactListView importFrom(String... lines) throws Exception
    {
        File file = File.createTempFile("contacts", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), Arrays.asList(lines));
        System.setProperty("pim.contacts", file.getPath());
        Phone.waitFor(ContactScreen.class);
        Phone.press(-6);
        Phone.press('1');
        Phone.waitFor(PhoneEditScreen.class);
        Phone.press(-6);
        Phone.press('2');
        return Phone.waitFor(ContactListView.class);
    }

    @After
    public void leaveWithoutSaving() throws Exception
    {
        Phone.waitFor(PhoneEditScreen.class);
        Phone.press(-7);
        Phone.until("the editor left", () -> !(Phone.current() instanceof PhoneEditScreen));
        // Leaving may stop at a summary screen first, which takes a second back.
        if (Phone.current() instanceof SummaryScreen)
        {
            Phone.press(-7);
        }
    }

    @Test
    public void importListsTheContactsWithNumbersAndAddsAllNumbersOfThePick() throws Exception
    {
        ContactListView view = importFrom(
                "No Number",
                "Ann Lee|mobile:0911111|work:0122222",
                "Kyaw Min|home:0155501");
        // No Number has no phone, so it is left out of the list.
        assertEquals(Arrays.asList("Ann Lee", "Kyaw Min"), (Vector<?>) Phone.field(view, "labels"));
        Phone.press(-5);
        PhoneEditScreen screen = Phone.waitFor(PhoneEditScreen.class);
        ListMenu phones = (ListMenu) Phone.field(screen, "phoneList");
        assertArrayEquals(new String[] {"0911111", "0122222"}, phones.rowLabels);
        // Fire picks the first name; its mobile and work numbers come in as types 0 and 2.
        assertArrayEquals(new String[] {"0", "2"}, phones.values);
    }

    @Test
    public void aContactWithoutANumberIsNotOfferedAndThePickAddsNothing() throws Exception
    {
        ContactListView view = importFrom("No Number|mobile:");
        // An empty number after mobile: counts as no number.
        assertEquals(0, ((Vector<?>) Phone.field(view, "labels")).size());
        Phone.press(-5);
        PhoneEditScreen screen = Phone.waitFor(PhoneEditScreen.class);
        // Fire with nothing listed returns to the editor with no phones added.
        assertTrue(((ListMenu) Phone.field(screen, "phoneList")).isEmpty());
    }
}
