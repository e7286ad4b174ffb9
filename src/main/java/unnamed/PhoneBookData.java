/*
 * Loads a phone book from record stores that share record ids into parallel row arrays: entries
 * from "rAName", shortEntries from "rAShort" and phoneNumbers from "rAPhones". E-mail and detail
 * records are read per row on demand. Loading builds an uppercase reading for each name,
 * bubble-sorts all arrays by it, and records a "|number-row" index of short numbers. Callers call
 * setFilter and then buildDisplayList, which turns matching rows into displayNames and displayIds
 * and leaves out rows flagged "1" unless abc.options.matched is set. saveEntry and deleteEntry
 * change only the stores; init reloads the arrays.
 */
package unnamed;

import com.sm3.abc;

import java.util.Vector;

public final class PhoneBookData {
  /**
   * Row numbers that match the current prefix, each followed by "|", for example "3|7|12|". It is
   * null when no filter is active or nothing matches.
   */
  private StringBuffer matchIndexes = null;
  public String[] displayNames;
  public String[] displayIds;
  /**
   * One row per name record: [0] is the record id as text and [1] is the name.
   */
  private String[][] entries = null;
  /**
   * Parallel to entries: [0] is the short number and [1] is the flag that isShown checks.
   */
  public String[][] shortEntries = null;
  private String[] phoneNumbers = null;
  /**
   * Built by sortRows, for example "|5-0|12-2", mapping each short number to its row after
   * sorting.
   */
  private String indexString = "";
  /**
   * Parallel to entries; holds the uppercase keys used both for sorting and for prefix matching.
   */
  private String[] readings = null;
  private RecordStoreWrapper store;
  /**
   * The prefix from the last setFilter call, kept so the next call can narrow the old matches
   * instead of rescanning.
   */
  private String prefix = "";
  /**
   * Number of row numbers in matchIndexes; buildDisplayList uses it to size its Vectors.
   */
  private int matchCount = 0;
  private FontRenderer font;
  
  public PhoneBookData(FontRenderer fontRenderer)
  {
    this.font = fontRenderer;
    init();
  }
  
  public final void init() {
    loadAll();
  }
  
  public final int getCount() {
    return this.entries.length;
  }
  
  private String[] getShortFields(int idx) {
    return this.shortEntries[idx];
  }
  
  /**
   * Returns the row stored for this short number in the index string, or -1 when it is absent.
   * For "|7-3|12-0", 12 gives 0; the trailing "-" stops 1 from matching "|12-".
   */
  public final int findRowByShortNumber(int shortNumber)
  {
    // -1 serves as the starting value and is returned unchanged when the key is absent.
    int idx = -1;
    
    // index entries look like "|number-row"
    StringBuffer idToFind = new StringBuffer("|").append(shortNumber).append("-");
    
    String source = this.indexString;
    if ((idx = source.indexOf(idToFind.toString())) > -1) {
      // The row number ends at the next "|" or at the end of the string.
      int next = source.indexOf("|", idx + 1);
      if (next <= -1) {
        next = source.length();
      }
      idx = Integer.parseInt(source.substring(idx + idToFind.length(), next));
    }
    return idx;
  }
  
  /**
   * Runs after loadNames and builds readings[i] from entries[i][1], so that sortRows can reorder
   * the names and their readings together.
   */
  private void buildReadings() {
    if ((this.entries != null) && (this.entries.length > 0))
    {
      int len = this.entries.length;
      String skipMark = "\u1039";
      
      FontRenderer font = this.font;
      this.readings = new String[len];
      
      StringBuffer buff = new StringBuffer();
      
      // keeps only glyphs of kind 1 or 5, skipping a char that is followed by U+1039
      for (int i = 0; i < len; i++)
      {
        String[] entry = this.entries[i];
        
        String reading = entry[1];
        int len2 = reading.length();
        
        for (int j = 0; j < len2; j++)
        {
          if (j + 1 < len2) {
            if (reading.charAt(j + 1) == skipMark.charAt(0))
              continue;
            Glyph glyph = font.glyphFor(reading.charAt(j));
            
            int val = glyph.kind;
            
            switch (val) {
            case 1: 
            case 5: 
              buff.append(String.valueOf(reading.charAt(j)).toUpperCase());
            }
            
          }
          else
          {
            Glyph glyph = font.glyphFor(reading.charAt(j));
            
            int val = glyph.kind;
            
            switch (val) {
            case 1: 
            case 5: 
              // Uppercasing only changes letters: a name "ab1" whose three glyphs are all kind 5
              // reads "AB1".
              buff.append(String.valueOf(reading.charAt(j)).toUpperCase());
            }
            
          }
        }
        
        this.readings[i] = buff.toString();
        // The same buffer is reused for every row, so it must be emptied once each reading is
        // stored.
        buff.delete(0, buff.length());
      }
    }
  }
  
  /**
   * An empty prefix clears the filter. Otherwise the rows whose reading starts with pre are kept,
   * and matchIndexes becomes null when none do.
   */
  public final void setFilter(String pre)
  {
    if (!pre.equals("")) {
      String[] data = this.readings;
      String separator = "|";
      // This is 0 when pre begins with the previous prefix, which is always the case after an
      // empty one, so one more typed character narrows the old matches. Any other value forces a
      // full scan.
      int newPrefix = pre.indexOf(this.prefix);
      
      // A full scan is also needed when the last filter matched nothing, because matchIndexes is
      // then null.
      if ((this.matchIndexes == null) || (newPrefix != 0)) {
        this.matchIndexes = new StringBuffer();
        this.matchCount = 0;
        
        int length = data.length;
        
        for (int i = 0; i < length; i++) {
          if (data[i].startsWith(pre)) {
            this.matchIndexes.append(i).append(separator);
            this.matchCount += 1;
          }
        }
        
      }
      else
      {
        // the new prefix extends the old one: narrow the previous matches
        int from = 0;
        int end = 0;
        int str_length = this.prefix.length();
        
        // Each old match already shares the old prefix, so only the characters from the old prefix
        // length on are compared. For old "AB" and new "ABCD", positions 2 and 3 are checked.
        while (from < this.matchIndexes.length())
        {
          end = this.matchIndexes.toString().indexOf(separator, from);
          
          // The row number whose old match is being rechecked, read between from and the next "|".
          int id = Integer.parseInt(this.matchIndexes.toString().substring(from, end));
          
          try
          {
            if (data[id].regionMatches(false, str_length, pre, newPrefix + str_length, pre.length() - str_length))
            {
              // A kept match moves from past its "|". A dropped one is cut out while from stays
              // put, because the next number shifts into its place: in "3|7|12|", dropping 7
              // leaves "3|12|" with from still at 2.
              from = end + 1; continue; }
            this.matchIndexes.delete(from, end + 1);
            this.matchCount -= 1;

          }
          catch (StringIndexOutOfBoundsException e)
          {
            this.matchIndexes.delete(from, end + 1);
            this.matchCount -= 1;
          }
        }
      }
      
      this.prefix = pre;
      if (this.matchIndexes.length() < 1) {
        this.matchIndexes = null;
      }
    }
    else
    {
      this.prefix = pre;
      this.matchIndexes = null;
    }
  }
  
  /**
   * Uses matchIndexes when a filter has matches and every row when the prefix is empty. For a
   * prefix with no matches, both display arrays become null.
   */
  public final void buildDisplayList()
  {
    Vector names = null;
    Vector ids = null;
    
    String separator = "|";
    
    if (this.matchIndexes != null) {
      int length = this.matchIndexes.length();
      int start = 0;
      int end = 0;
      names = new Vector(this.matchCount);
      ids = new Vector(this.matchCount);
      
      String[][] data = this.entries;
      
      while (start < length) {
        end = this.matchIndexes.toString().indexOf(separator, start);
        
        int i = Integer.parseInt(this.matchIndexes.toString().substring(start, end));
        
        if (isShown(i)) {
          // displayNames receive the name and displayIds the record id, both in sorted row order.
          names.addElement(data[i][1]);
          ids.addElement(data[i][0]);
        }
        
        start = end + 1;
      }
      
    }
    else if ((this.prefix.equals("")) && (this.entries != null)) {
      String[][] data = this.entries;
      int len = data.length;
      names = new Vector(len);
      ids = new Vector(len);
      
      for (int i = 0; i < len; i++) {
        if (isShown(i)) {
          names.addElement(data[i][1]);
          ids.addElement(data[i][0]);
        }
        
      }
    }
    
    if (names != null) {
      names.trimToSize();
      ids.trimToSize();
      
      int size = names.size();
      this.displayNames = new String[size];
      this.displayIds = new String[size];
      
      names.copyInto(this.displayNames);
      ids.copyInto(this.displayIds);
    } else {
      this.displayNames = null;
      this.displayIds = null;
    }
  }
  
  // rows flagged "1" are only shown when the options allow it
  private boolean isShown(int row) {
    boolean ret = !this.shortEntries[row][1].equals("1");
    
    if (!ret)
    {
      ret = abc.options.matched;
    }
    
    return ret;
  }
  
  public final String getName(int idx) {
    return this.entries[idx][1];
  }
  
  public final String getShortNumber(int idx)
  {
    return this.shortEntries[idx][0];
  }
  
  /**
   * Returns the first row whose record id equals key, or 0 when none does; that cannot be told
   * apart from a match on row 0.
   */
  public final int findRowByKey(String key)
  {
    int len = this.entries.length;
    int result = 0;
    
    for (int i = 0; i < len; i++)
      if (this.entries[i][0].equals(key)) {
        result = i;
        break;
      }
    return result;
  }
  
  /**
   * The phone and short-name arrays are only built when names exist; an empty book gets an empty
   * readings array.
   */
  private void loadAll()
  {
    loadNames();
    this.readings = new String[0];
    
    if (this.entries.length > 0) {
      buildReadings();
      loadPhones();
      loadShortNames();
      sortRows();
    }
  }
  
  // bubble sort by reading; the "|number-row" index is kept from the last pass, which has no swaps
  private void sortRows()
  {
    String[][] entries = this.entries;
    int entryCount = entries.length;
    
    int i = 0;
    
    boolean sorted = false;
    
    StringBuffer indexBuf = new StringBuffer();
    
    String separator = "|";
    
    String[] newPhones = this.phoneNumbers;
    String[][] newShortNames = this.shortEntries;
    String[] newReadings = this.readings;
    
    do
    {
      // Each pass starts by assuming order; any swap clears the flag and forces another pass.
      sorted = true;
      
      // A short entry whose first field is "-1" is left out of the index.
      if (!newShortNames[0][0].equals("-1")) {
        // The index is appended before any swap in the same pass, so it is only right for a pass
        // without swaps; the delete below discards it otherwise.
        indexBuf.append(separator).append(newShortNames[0][0]).append("-").append(0);
      }
      
      for (i = 0; i < entryCount - 1; i++)
      {
        if (!newShortNames[(i + 1)][0].equals("-1")) {
          indexBuf.append(separator).append(newShortNames[(i + 1)][0]).append("-").append(i + 1);
        }
        
        if (newReadings[i].compareTo(newReadings[(i + 1)]) > 0) {
          // Rows of entries are swapped field by field, while the other arrays swap whole
          // elements. All of them move together, so row i stays aligned across every array.
          String tempKey = entries[(i + 1)][0];
          String tempName = entries[(i + 1)][1];
          String tempPhones = newPhones[(i + 1)];
          String[] shortEntry = newShortNames[(i + 1)];
          String keyEntry = newReadings[(i + 1)];
          
          entries[(i + 1)][0] = entries[i][0];
          entries[(i + 1)][1] = entries[i][1];
          newPhones[(i + 1)] = newPhones[i];
          
          newShortNames[(i + 1)] = newShortNames[i];
          newReadings[(i + 1)] = newReadings[i];
          
          entries[i][0] = tempKey;
          entries[i][1] = tempName;
          newPhones[i] = tempPhones;
          newShortNames[i] = shortEntry;
          newReadings[i] = keyEntry;
          
          sorted = false;
        }
      }
      
      if (!sorted) {
        indexBuf.delete(0, indexBuf.length());
      }
      
    } while (!sorted);
    
    this.entries = entries;
    this.phoneNumbers = newPhones;
    this.shortEntries = newShortNames;
    this.readings = newReadings;
    // For example, short numbers "5", "-1" and "12" on sorted rows 0 to 2 give "|5-0|12-2".
    this.indexString = indexBuf.toString();
  }
  
  private void loadNames() {
    try {
      this.store = new RecordStoreWrapper("rAName");
      
      // readAllRecordsWithIds returns [id, name] pairs, which sets the layout of entries.
      this.entries = this.store.readAllRecordsWithIds(null, 
        null);
      this.store.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  private void loadShortNames() {
    try {
      this.store = new RecordStoreWrapper("rAShort");
      
      this.shortEntries = splitPairs(this.store.readAllRecords(null, null));
      
      this.store.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Splits each record at its first "|": "12|0" gives {"12", "0"}, and "-|1" gives {"-", "1"}.
   */
  private static String[][] splitPairs(String[] source) {
    int i = 0;
    int len = source.length;
    int idx = 0;
    
    String separator = "|";
    
    String[][] result = new String[len][2];
    
    for (i = 0; i < len; i++) {
      idx = source[i].indexOf(separator, 0);
      
      result[i][0] = source[i].substring(0, idx);
      result[i][1] = 
        source[i].substring(idx + 1, source[i].length());
    }
    
    return result;
  }
  
  private void loadPhones() {
    try {
      this.store = new RecordStoreWrapper("rAPhones");
      this.phoneNumbers = this.store.readAllRecords(null, 
        null);
      
      this.store.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Parses one row's phone list, taking the label up to the first "-" so the number may itself
   * contain "-". "1-555|2-777|" gives {{"1","555"},{"2","777"}}, and the trailing "|" ends the
   * loop without an empty pair.
   */
  public final String[][] parsePhones(int entryIndex) {
    Vector temp = new Vector(5);
    
    String[] numEntry = null;
    String pair = null;
    String entry = this.phoneNumbers[entryIndex];
    
    String separator = "|";
    String labelSeparator = "-";
    
    int start = 0;
    int end = 0;
    int labelEnd = 0;
    
    int len2 = entry.length();
    
    // entries look like "label-number|label-number|..."
    while (start < len2)
    {
      numEntry = new String[2];
      
      end = entry.indexOf(separator, start);
      if (end < 0) {
        end = entry.length();
      }
      
      pair = entry.substring(start, end);
      
      labelEnd = pair.indexOf(labelSeparator);
      
      numEntry[0] = pair.substring(0, labelEnd);
      numEntry[1] = pair.substring(labelEnd + 1, pair.length());
      
      temp.addElement(numEntry);
      
      start = end + 1;
    }
    
    temp.trimToSize();
    String[][] finalData = new String[temp.size()][2];
    temp.copyInto(finalData);
    
    return finalData;
  }
  
  /**
   * The row's record id selects the e-mail record. Any failure is swallowed and yields null, as
   * does a record containing a "-1" field.
   */
  public final String[] getEmails(int entryIndex)
  {
    String[] emails = null;
    
    try {
      this.store = new RecordStoreWrapper("rAEmail");
      
      emails = splitFields(
        this.store.readRecord(Integer.parseInt(this.entries[entryIndex][0])));
      
      this.store.close();
    }
    catch (Exception e) {}
    
    return emails;
  }
  
  /**
   * Reads the detail record for the row's record id; failures are printed and the result is then
   * null.
   */
  public final String[] getDetail(int entryIndex)
  {
    String[] detailFields = null;
    
    try
    {
      this.store = new RecordStoreWrapper("rADetail");
      
      detailFields = 
        splitFields(this.store.readRecord(Integer.parseInt(this.entries[entryIndex][0])));
      
      this.store.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    return detailFields;
  }
  
  // splits on "|"; a "-1" field means no data at all
  private static String[] splitFields(String record)
  {
    Vector temp = new Vector(8);
    
    int start = 0;
    
    int last_idx = record.length();
    
    String separator = "|";
    
    while (start < last_idx) {
      int idx = record.indexOf(separator, start);
      if (idx < 0) {
        idx = record.length();
      }
      
      String test_str = record.substring(start, idx);
      
      // The whole record is rejected at the first "-1", so fields already collected before it are
      // discarded too.
      if (test_str.equals("-1")) {
        return null;
      }
      
      temp.addElement(record.substring(start, idx));
      
      start = idx + 1;
    }
    
    temp.trimToSize();
    String[] final_data = new String[temp.size()];
    temp.copyInto(final_data);
    
    return final_data;
  }
  
  /**
   * Removes the row's record id from all five stores; the in-memory arrays keep the row until init
   * reloads them.
   */
  public final void deleteEntry(int idx)
    throws Exception
  {
    int id = Integer.parseInt(this.entries[idx][0]);
    this.store = new RecordStoreWrapper("rAName");
    this.store.deleteRecord(id);
    this.store.close();
    
    this.store = new RecordStoreWrapper("rAShort");
    this.store.deleteRecord(id);
    this.store.close();
    
    this.store = new RecordStoreWrapper("rAPhones");
    this.store.deleteRecord(id);
    this.store.close();
    
    this.store = new RecordStoreWrapper("rAEmail");
    this.store.deleteRecord(id);
    this.store.close();
    
    this.store = new RecordStoreWrapper("rADetail");
    this.store.deleteRecord(id);
    this.store.close();
  }
  
  /**
   * Performs the same five deletions as deleteEntry but takes a record id directly; saveEntry uses
   * it to clear an entry being replaced.
   */
  private void deleteFromStores(int replaceId)
    throws Exception
  {
    this.store = new RecordStoreWrapper("rAName");
    this.store.deleteRecord(replaceId);
    this.store.close();
    
    this.store = new RecordStoreWrapper("rAShort");
    this.store.deleteRecord(replaceId);
    this.store.close();
    
    this.store = new RecordStoreWrapper("rAPhones");
    this.store.deleteRecord(replaceId);
    this.store.close();
    
    this.store = new RecordStoreWrapper("rAEmail");
    this.store.deleteRecord(replaceId);
    this.store.close();
    
    this.store = new RecordStoreWrapper("rADetail");
    this.store.deleteRecord(replaceId);
    this.store.close();
  }
  
  public final void saveEntry(String privateFlag, String shortNumber, String name, String[] types, String[] numbers, String[] emails, String[] details, int replaceId)
    throws Exception
  {
    StringBuffer buff = new StringBuffer();
    
    String separator = "|";
    String phoneSep = "-";
    
    // An edit deletes the old records first and then adds new ones below, so the entry gets new
    // records rather than rewritten ones.
    if (replaceId > -1) {
      deleteFromStores(replaceId);
    }
    
    this.store = new RecordStoreWrapper("rAName");
    
    this.store.addRecord(name);
    
    this.store.close();
    
    // An empty short number is stored as "-" so that splitPairs still finds two fields.
    buff.append(shortNumber.equals("") ? "-" : shortNumber).append(separator).append(privateFlag);
    
    this.store = new RecordStoreWrapper("rAShort");
    
    this.store.addRecord(buff.toString());
    
    buff.delete(0, buff.length());
    
    if (!shortNumber.equals(""))
    {
      // The lookup uses the index built at load time, so it sees rows as they stood before this
      // save.
      int previousRow = findRowByShortNumber(Integer.parseInt(shortNumber));
      
      if (previousRow > -1) {
        String[] previousOwner = getShortFields(previousRow);
        
        // the entry that held this short number before loses it
        buff.append("-").append(separator).append(previousOwner[1]);
        
        // Skipped when the previous holder is the entry being replaced, since its records were
        // just deleted.
        if (Integer.parseInt(this.entries[previousRow][0]) != 
          replaceId) {
          this.store.writeRecord(
            Integer.parseInt(this.entries[previousRow][0]), 
            buff.toString());
        }
        
        buff.delete(0, buff.length());
      }
    }
    
    // rAShort stays open from the add through the rewrite of the previous holder, and closes only
    // here.
    this.store.close();
    
    int it = 0;
    // numbers sets the count, so types must be at least as long.
    while (it < numbers.length) {
      // Each phone is written as "type-number|", so types {"1","2"} with numbers {"555","777"}
      // give "1-555|2-777|", the form parsePhones reads.
      buff.append(types[it]).append(phoneSep).append(numbers[it]).append(separator);
      it++;
    } 
    this.store = new RecordStoreWrapper("rAPhones");
    
    this.store.addRecord(buff.toString());
    
    this.store.close();
    
    buff.delete(0, buff.length());
    
    if (emails != null)
    {
      it = 0;
      while (it < emails.length) {
        // A missing list or an empty address is written as "-1", which makes getEmails return null
        // for this entry.
        buff.append(emails[it].equals("") ? "-1" : emails[it]).append(separator);
        it++;
      }
    } else
    {
      buff.append("-1");
    }
    
    this.store = new RecordStoreWrapper("rAEmail");
    
    this.store.addRecord(buff.toString());
    
    this.store.close();
    
    buff.delete(0, buff.length());
    
    it = 0;
    while (it < details.length) {
      // An empty detail is stored as one space, so it reads back as " " rather than "".
      buff.append(details[it].equals("") ? " " : details[it]).append(separator);
      it++;
    } 
    this.store = new RecordStoreWrapper("rADetail");
    
    this.store.addRecord(buff.toString());
    
    this.store.close();
  }
}
