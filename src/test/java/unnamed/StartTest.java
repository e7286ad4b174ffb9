package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.sm3.abc;

import org.junit.Test;

public class StartTest
{
    @Test
    public void startShowsTheMainScreenListingTheStoredContacts() throws Exception
    {
        Phone.boot();
        RecordStoreWrapper names = new RecordStoreWrapper("rAName");
        names.close();
        Phone.start();
        assertTrue(Phone.current() instanceof ContactScreen);
        System.out.println(java.util.Arrays.toString(abc.pb.displayNames));
    }
}
