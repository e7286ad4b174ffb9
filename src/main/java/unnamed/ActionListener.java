package unnamed;

/**
 * Told when keypad navigation moves the focus to another entry.
 */
public interface ActionListener
{
    /**
     * item is the entry that holds the focus after the move.
     */
    void onAction(MenuEntry item);
}
