/*
 * Starts the MIDlet with no contacts stored and checks that typing still commits characters after
 * each idle wait while the name list stays empty. Waiting between the keys lets each one start its
 * own character.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EmptyBookTest
{
    @Test
    public void searchingAnEmptyBookListsNothingAndKeepsCommitting() throws Exception
    {
        Phone.start();
        ContactScreen screen = Phone.waitFor(ContactScreen.class);
        final MultiTapField search = (MultiTapField) Phone.field(screen, "searchField");
        Phone.press("##2");
        Phone.until("the first commit", () -> !search.tapping);
        Phone.press('3');
        Phone.until("the second commit", () -> !search.tapping);
        assertEquals("AD", search.getText());
        assertEquals(0, ((ListMenu) Phone.field(screen, "nameList")).getCount());
    }
}
