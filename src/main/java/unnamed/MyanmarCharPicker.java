/*
 * Gives SymbolPicker one of two fixed character strings and starts with the stacked forms.
 * Switching the label index swaps the string, puts the selection back on its first character and
 * calls invalidate.
 */
package unnamed;

import javax.microedition.lcdui.Display;

/**
 * The grid of Myanmar special characters: group 0 the stacked forms, group 1 the signs.
 */
public final class MyanmarCharPicker extends SymbolPicker
{
    private static final String[] GROUPS = {
        "\u1060\u1061\u1062\u1063\u1064\u1065\u1066\u1068\u106d\u1070\u1072\u1074\u1075\u1076\u1077\u1078"
            + "\u1079\u107a\u107b\u107c\u107e\u1069\u106c\u107d\u106e\u106a\u107f",
        "\u102b\u102c\u102d\u102e\u102f\u1030\u1031\u1032\u1033\u1034\u1035\u1036\u1037\u1038\u1039\u103a"
            + "\u103b\u103c\u103d\u103e\u103f\u104a\u104b\u106f"
    };

    public MyanmarCharPicker(String label, Display display, SymbolPickerForm form,
                             Component callback, TextRenderer renderer)
    {
        super(label, display, form, callback, renderer);
        chars = GROUPS[0];
    }

    public final void setLabelIndex(int index)
    {
        // Only 0 and 1 are valid here; any other index throws ArrayIndexOutOfBoundsException.
        chars = GROUPS[index];
        selectedIndex = 0;
        invalidate();
    }
}
