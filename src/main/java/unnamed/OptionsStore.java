/*
 * Keeps a mode, a limit and a password in one record of the record store named by storeName,
 * encoded as separated text. The constructor loads the first record, or defaults if there is none
 * or reading fails, parses it and saves it back at once, so a new store gets its record and
 * recordId. update changes the values in memory only and save writes them out. checkInput sets
 * matched when the password is entered, or restores the default password when the reset code is
 * entered.
 */
package unnamed;

public final class OptionsStore {

    public int limit = 800;
    public int mode;
    private String password = "";
    public boolean matched = false;
    private String storeName = "rAOptions";
    private RecordStoreWrapper store;
    /**
     * Id of the stored record, or -1 until save adds one.
     */
    private int recordId;
    // The password reset code that the MIDlet's settings give; none is built in.
    public String resetCode;

    public OptionsStore() {
        String separator = "|";
        String[] rs = loadValues();
        // Parsing example: "1|800|123" gives mode 1 and limit 800 from the text before the first
        // and second separators, and password "123" from everything after the second, so a
        // password may itself contain '|'.
        recordId = Integer.parseInt(rs[0]);
        int startIndex = rs[1].indexOf(separator);
        this.mode = Integer.parseInt(rs[1].substring(0, startIndex));
        int previousIndex = startIndex;
        startIndex = rs[1].indexOf(separator, startIndex + 1);
        this.limit = Integer.parseInt(rs[1].substring(previousIndex + 1, startIndex));
        this.password = rs[1].substring(startIndex + 1, rs[1].length());
        matched = false;
        save();
    }
    
    /**
     * Returns the id and text of the first record, or id -1 with "1|800|123" if the store is empty
     * or an exception occurs.
     */
    private String[] loadValues() {
        String[] result = new String[] {"-1", "1|800|123"};
        try {
            store = new RecordStoreWrapper(storeName);
            String[][] records = store.readAllRecordsWithIds(null, null);
            if (records.length > 0) {
                result[0] = records[0][0];
                result[1] = records[0][1];                
            }
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        } finally {
            store.close();
        }
        return result;
    }

    /**
     * An empty password keeps the current one, and matched is cleared so a password must be
     * entered again; nothing is written until save.
     */
    public final void update(int mode, int limit, String password) {
        this.limit = limit;
        this.mode = mode;
        if (!password.equals("")) {
            this.password = password;
        }
        matched = false;
    }
    
    /**
     * Empty input is ignored; while resetCode is null no input matches it, since
     * String.equals(null) is false.
     */
    public final void checkInput(String s) {
        if (!s.equals("")) {
            if (s.equals(this.password)) {
                this.matched = true;
            } else if (s.equals(resetCode)) {
                reset();
            }
        }
    }

    /**
     * Overwrites the known record, or adds one and keeps its id so that later saves overwrite it.
     */
    public final void save() {
        try {
            store = new RecordStoreWrapper(storeName);
            if (this.recordId > -1) {
                store.writeRecord(this.recordId, this.toString());
            } else {
                this.recordId = store.addRecord(this.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            store.close();
        }
    }
    
    /**
     * Restores the default password and writes it at once; matched is not set.
     */
    private void reset() {
        password = "123";
        save();
    }
    
    // mode|limit|password
    public final String toString() {
        StringBuffer result = new StringBuffer();
        String separator = "|";
        result.append(this.mode).append(separator)
            .append(this.limit).append(separator)
            .append(this.password);
        
        return result.toString();
    }
}
