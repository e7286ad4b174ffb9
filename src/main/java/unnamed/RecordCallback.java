package unnamed;

/**
 * Callback for deleting or toggling an entry by index.
 */
public abstract interface RecordCallback
{
  public abstract void onDelete(int index)
    throws Exception;
  
  public abstract void onToggle(int index, boolean state);
}
