/*
 * Keeps one record for each installation. When none can be loaded, the constructor makes a
 * ten-digit code and stores it with an empty serial; otherwise it restores the code and serial and
 * checks the serial again. A serial counts only if it equals the 25 digits computed from the code
 * alone, so each code maps to exactly one serial.
 */
package unnamed;

import java.util.Random;

/**
 * The registration: an unlock code made once for this installation, and the 25-digit serial that
 * belongs to it. Both are kept in the record store "rASerial" as "code|serial".
 */
public final class LicenseKey
{
    public String key = "";
    public boolean valid = false;
    private String code;

    private static final String storeName = "rASerial";

    public LicenseKey()
    {
        String[] record = load();
        if (record == null)
        {
            // ten digits, the first never 0
            long value = (new Random(System.currentTimeMillis()).nextLong() >>> 1) % 9000000000L;
            code = String.valueOf(1000000000L + value);
            // The trailing '|' lets load split the record, which yields an empty serial.
            save(code + "|");
        }
        else
        {
            code = record[0];
            key = record[1];
            if (!key.equals(""))
            {
                activate(key);
            }
        }
    }

    public final String getDisplayCode()
    {
        return code;
    }

    /**
     * valid is set only for the serial computed from this installation's code.
     */
    public final void activate(String serial)
    {
        valid = serial.length() == 25 && serial.equals(serialFor(code));
    }

    private static String serialFor(String code)
    {
        StringBuffer serial = new StringBuffer();
        long state = 0;
        for (int i = 0; i < code.length(); i++)
        {
            // Folds the code's characters into one long; overflow wraps, and the digits come from
            // that wrapped value.
            state = state * 131 + code.charAt(i);
        }
        for (int i = 0; i < 25; i++)
        {
            state = (state * 6364136223846793005L + 1442695040888963407L);
            // Each step advances state by a multiply-add that wraps modulo 2^64, then takes one
            // decimal digit from its top 31 bits.
            serial.append((int) ((state >>> 33) % 10));
        }
        return serial.toString();
    }

    public static void saveSerial(String serial)
    {
        String[] record = load();
        // Relies on the record the constructor stored: the code part is kept and only the serial
        // is replaced.
        save(record[0] + "|" + serial);
    }

    // {code, serial}, or null when nothing is stored yet
    private static String[] load()
    {
        RecordStoreWrapper store = null;
        try
        {
            store = new RecordStoreWrapper(storeName);
            String[] records = store.readAllRecords(null, null);
            if (records.length > 0)
            {
                // A record without '|' makes substring throw, and the catch below turns that into
                // null, as if nothing were stored.
                int idx = records[0].indexOf('|');
                return new String[] {records[0].substring(0, idx), records[0].substring(idx + 1)};
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (store != null)
            {
                store.close();
            }
        }
        return null;
    }

    private static void save(String record)
    {
        RecordStoreWrapper store = null;
        try
        {
            store = new RecordStoreWrapper(storeName);
            String[][] records = store.readAllRecordsWithIds(null, null);
            if (records.length > 0)
            {
                // Overwriting the first record, whose id is parsed from column 0, keeps the store
                // at a single record.
                store.writeRecord(Integer.parseInt(records[0][0]), record);
            }
            else
            {
                store.addRecord(record);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (store != null)
            {
                store.close();
            }
        }
    }
}
