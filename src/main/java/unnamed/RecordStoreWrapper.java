/*
 * Wraps one named RMS record store, opening it on construction and creating it if it is absent,
 * and converts between records and UTF-8 strings. readRecord and writeRecord throw on failure. The
 * bulk reads, addRecord and deleteRecord print the error and return null, -1 or nothing. close
 * must be the last call, because it drops the store reference.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class RecordStoreWrapper
{
    private RecordStore store;
	private String storeName;

	public RecordStoreWrapper (String storeName) throws Exception
	{
		this.storeName = storeName;
		try
		{
			openStore();
		}
		catch (RecordStoreNotFoundException e)
		{
			// createStore opens the new store only to create it and then closes it, so openStore
			// must run again to leave store open.
			createStore();
			openStore();
		}
	}

	private void openStore() throws Exception
	{
	    store = RecordStore.openRecordStore(storeName, false);
	}

	private void createStore() throws Exception
	{
	    // AUTHMODE_ANY with writable set to false lets other suites read the store but not change
	    // it.
	    store = RecordStore.openRecordStore(storeName, true,
	    									RecordStore.AUTHMODE_ANY,
	    									false);
	    store.closeRecordStore();
	}

	/**
	 * index is an RMS record id, not a position; ids start at 1 and are not reused after
	 * deleteRecord.
	 */
	public final String readRecord (int index) throws Exception
	{
	    return new String(store.getRecord(index), "UTF-8");
	}

	public final String[][] readAllRecordsWithIds(RecordComparator sorter, RecordFilter filter)
	{
		String[][] records = null;

	    RecordEnumeration enumK = null;
	    RecordEnumeration enumV = null;
	    byte[] bytes = null;

	    try
	    {
	      // Two enumerations with the same filter and sorter visit records in the same order. One
	      // supplies the ids and the other the bytes, because nextRecordId and nextRecord each
	      // advance their own enumeration.
	      enumK = store.enumerateRecords(filter, sorter, false);
	      enumV = store.enumerateRecords(filter, sorter, false);

	      records = new String[enumK.numRecords()][2];
	      for (int i = 0; enumK.hasNextElement(); i++)
	      {
	    	int id = enumK.nextRecordId();
	        bytes = enumV.nextRecord();
	        // Each row is {id as a decimal string, record text}, so the id can be passed back to
	        // readRecord or writeRecord after Integer.parseInt.
	        records[i][0] = String.valueOf(id);
	        records[i][1] = new String(bytes, "UTF-8");
	      }
	    }
	    catch (UnsupportedEncodingException error)
	    {
	      error.printStackTrace();
	    }
	    catch (RecordStoreException error)
	    {
	      error.printStackTrace();
	    }
	    finally
	    {
	      if (enumK != null)
	        enumK.destroy();
	      if (enumV != null)
	        enumV.destroy();
	      enumK = null;
	      enumV = null;
	      System.gc();
	    }

	    // After a caught error this is null if no array was built yet, or an array whose unfilled
	    // rows are null.
	    return records;
	}

	public final String[] readAllRecords (RecordComparator sorter, RecordFilter filter)
	{
		String[] records = null;

	    RecordEnumeration enumeration = null;
	    byte[] bytes = null;

	    try
	    {
	      enumeration = store.enumerateRecords(filter, sorter, false);
	      records = new String[enumeration.numRecords()];
	      for (int i = 0; enumeration.hasNextElement(); i++)
	      {
	        bytes = enumeration.nextRecord();
	        records[i] = new String(bytes, "UTF-8");
	      }
	    }
	    catch (UnsupportedEncodingException error)
	    {
	      error.printStackTrace();
	    }
	    catch (RecordStoreException error)
	    {
	      error.printStackTrace();
	    }
	    finally
	    {
	      if (enumeration != null)
	        enumeration.destroy();
	      enumeration = null;
	      System.gc();
	    }

	    return records;
	}

	public final int addRecord (String data)
	{
		int id = -1;
		try
		{
			byte[] bytes = data.getBytes("UTF-8");
			// The new record's id is returned; -1 means the encoding or the add failed.
			id = store.addRecord(bytes, 0, bytes.length);
		}
		catch (UnsupportedEncodingException error)
		{
		    error.printStackTrace();
		}
		catch (RecordStoreException error)
		{
		    error.printStackTrace();
		}
		return id;
	}

	public final void writeRecord (int index, String newEntry) throws Exception
	{
		try
		{
		    byte[] data = newEntry.getBytes("UTF-8");
		    // A RecordStoreException from setRecord propagates to the caller.
		    store.setRecord(index, data, 0, data.length);
		}
		catch (UnsupportedEncodingException uee)
		{
		}
	}

	public final void deleteRecord (int index)
	{
		try
		{
			store.deleteRecord(index);
		}
		catch (RecordStoreException error)
		{
		    error.printStackTrace();
		}
	}

	public final void close()
	{
	    try
	    {
	      store.closeRecordStore();
	    }
	    catch (RecordStoreException error)
	    {
	      error.printStackTrace();
	    }
	    finally
	    {
	      // After close, every other method fails with a NullPointerException because store is
	      // null.
	      store = null;
	      System.gc();
	    }
	}
}
