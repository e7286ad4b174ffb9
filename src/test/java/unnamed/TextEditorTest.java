package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class TextEditorTest
{
    private static PhoneEditScreen editor;

    @BeforeClass
    public static void openNameEditor()
    {
        Phone.start();
        Phone.press(-6);
        Phone.press('1');
        editor = Phone.waitFor(PhoneEditScreen.class);
    }

    private static TextEditor openField()
    {
        Phone.press(-5);
        return (TextEditor) editor.overlay;
    }

    @Test
    public void multiTapCyclesAndCommitsAfterTheIdleTime()
    {
        TextEditor text = openField();
        Phone.press("##2");
        Phone.sleep(1200);
        Phone.press("66");
        Phone.sleep(1200);
        Phone.press("66");
        Phone.sleep(1200);
        assertEquals("Ann", text.getText());
    }
}
