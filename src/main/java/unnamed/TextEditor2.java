package unnamed;

/**
 * The other kind of editor SymbolPickerForm can hand a picked character to.
 */
public abstract class TextEditor2
{
    public boolean multiTapActive;

    /**
     * Receives one character picked from the grid.
     */
    public abstract void typeChar(char c);

    public abstract void moveAndRefresh(boolean move, boolean select, boolean refresh);
}
