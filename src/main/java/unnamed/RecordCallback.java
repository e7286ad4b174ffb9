package unnamed;

/**
 * The work a LoadingCanvas runs off the UI thread for an entry, and the report of its result.
 */
public interface RecordCallback
{
  public void runTask(int index)
    throws Exception;
  
  public void onTaskDone(int index, boolean success);
}
