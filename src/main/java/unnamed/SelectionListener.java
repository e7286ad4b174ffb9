package unnamed;

/**
 * Receives a menu entry's reports: an edit made (status true) or a pick on a list row.
 */
public interface SelectionListener
{
    /**
     * TextEntryField passes true only when OK leaves text different from the last setText value.
     */
    void onSelected(MenuEntry item, boolean status);
}
