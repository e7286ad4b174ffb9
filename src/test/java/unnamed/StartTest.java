/*
 * Adds Bob before Ann Lee and checks that ContactScreen lists Ann Lee first, so the list does not
 * keep the order in which contacts were added.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class StartTest
{
    @Test
    public void startShowsTheMainScreenListingTheStoredContactsByReading() throws Exception
    {
        Phone.boot();
        Phone.addContact("Bob", "0", "0-0911");
        Phone.addContact("Ann Lee", "0", "1-0922");
        Phone.start();
        ContactScreen screen = Phone.waitFor(ContactScreen.class);
        ListMenu names = (ListMenu) Phone.field(screen, "nameList");
        assertArrayEquals(new String[] {"Ann Lee", "Bob"}, names.rowLabels);
    }
}
