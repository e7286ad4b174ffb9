package unnamed;

/**
 * A screen or part that another screen hands control back to: attach shows the receiver in place
 * of the given one, dispose releases what the receiver holds.
 */
public interface Component
{
    void attach(Component component);

    /**
     * EntryListScreen nulls its items and display here, so it cannot paint again.
     */
    void dispose();
}
