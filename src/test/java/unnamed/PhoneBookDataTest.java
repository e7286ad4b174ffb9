/*
 * Checks the filtering and speed-dial rules of the PhoneBookData held in abc.pb, against three
 * contacts added once before the class runs. Both tests act on that same shared object, so entries
 * saved by one stay for the other. Each filter query sets a prefix and rebuilds the display list
 * before reading it.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sm3.abc;

import org.junit.BeforeClass;
import org.junit.Test;

public class PhoneBookDataTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Phone.boot();
        Phone.addContact("Ann Lee", "0", "0-0911");
        Phone.addContact("Anna Ko", "0", "1-0922");
        Phone.addContact("Bob", "0", "2-0933");
        Phone.start();
    }

    /**
     * Returns an empty array instead of null when the rebuilt list has no names.
     */
    private static String[] filtered(String prefix)
    {
        abc.pb.setFilter(prefix);
        abc.pb.buildDisplayList();
        return abc.pb.displayNames == null ? new String[0] : abc.pb.displayNames;
    }

    @Test
    public void aLongerPrefixNarrowsTheMatchesAndAnotherOneRescans()
    {
        assertArrayEquals(new String[] {"Anna Ko", "Ann Lee"}, filtered("AN"));
        // 'ANNL' still matches 'Ann Lee', so the prefix is compared with the space between the
        // words left out.
        assertArrayEquals(new String[] {"Ann Lee"}, filtered("ANNL"));
        // the same prefix again keeps its matches
        assertArrayEquals(new String[] {"Ann Lee"}, filtered("ANNL"));
        assertArrayEquals(new String[0], filtered("ANNLX"));
        // 'B' does not extend 'ANNLX', whose list came out empty, yet it still finds Bob.
        assertArrayEquals(new String[] {"Bob"}, filtered("B"));
        assertEquals(abc.pb.getCount(), filtered("").length);
    }

    @Test
    public void aSpeedDialNumberTakenByANewContactLeavesItsOldOwner() throws Exception
    {
        PhoneBookData book = abc.pb;
        book.saveEntry("0", "12", "Cho", new String[] {"0"}, new String[] {"0944"}, null, new String[] {"", "", ""}, -1);
        book.init();
        book.saveEntry("0", "1", "Dan", new String[] {"0"}, new String[] {"0955"}, null, new String[] {"", "", ""}, -1);
        book.init();
        // id 1 is not mistaken for 12
        assertEquals("12", book.getShortNumber(book.findRowByShortNumber(12)));
        assertEquals("Dan", book.getName(book.findRowByShortNumber(1)));

        // Giving 12 to Eve takes it from Cho, whose short number then reads '-'.
        book.saveEntry("0", "12", "Eve", new String[] {"0"}, new String[] {"0966"}, null, new String[] {"", "", ""}, -1);
        book.init();
        assertEquals("Eve", book.getName(book.findRowByShortNumber(12)));
        // Clears the filter so that Cho is in displayNames for the index lookup below.
        filtered("");
        int cho = book.findRowByKey(book.displayIds[java.util.Arrays.asList(book.displayNames).indexOf("Cho")]);
        assertEquals("-", book.getShortNumber(cho));
    }
}
