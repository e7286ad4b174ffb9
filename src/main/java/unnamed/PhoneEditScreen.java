/*
 * Builds a three-tab contact editor on top of TabbedScreen. Tab 0 holds the name, the short
 * number, the phone list and a field for staging a number. Tab 1 holds two address lines, and tab
 * 2 holds the e-mail list, a staging field and a website field. One constructor starts blank with
 * recordId -1; the other loads an existing row from abc.pb into every field. onSelected moves
 * staged text into the lists and tracks unsaved edits, while handleCommand drives the soft keys
 * and the confirmation panels. A save runs through a LoadingCanvas, which calls runTask(1) to
 * write through abc.pb.saveEntry and then onTaskDone(1, ...) to report the result and dispose the
 * screen.
 */
package unnamed;

import com.sm3.abc;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

/**
 * Acts as its own listener for every field and list, as the command handler for its soft keys and
 * panels, and as the callback for the loading panel and the import browser.
 */
public final class PhoneEditScreen extends TabbedScreen
        implements SelectionListener, ActionHandler, RecordCallback, ActionListener
{
    /**
     * Rows pair a phone type with a shown label; runTask reads values as the types and rowLabels
     * as the labels, in that order, when it saves.
     */
    private ListMenu phoneList;
    /**
     * Each row's value and label are both the address text; runTask saves only rowLabels.
     */
    private ListMenu emailList;
    private MultiTapField shortNumberField;
    private TextEntryField nameField;
    private TextEntryField newPhoneField;
    private TextEntryField addressField1;
    private TextEntryField addressField2;
    private TextEntryField newEmailField;
    private TextEntryField websiteField;
    private LabelImage backCommand;
    private LabelImage saveCommand;
    private LabelImage editCommand;
    private LabelImage yesCommand;
    private LabelImage noCommand;
    private LabelImage okCommand;
    private LabelImage importCommand;
    private LabelImage deleteCommand;
    /**
     * -1 marks a new contact; the loading constructor parses the row key into it, and it is passed
     * unchanged as the last argument of saveEntry.
     */
    private int recordId = -1;
    /**
     * Counts entries currently being edited other than nameField and newPhoneField; any value
     * above zero makes Back ask before leaving.
     */
    private int pendingCount = 0;
    private boolean phoneChanged = false;
    private boolean nameChanged = false;
    /**
     * True only between the unsaved-changes prompt and the next save panel; while true, NO leaves
     * the screen and other unmatched commands fall into the save branch.
     */
    private boolean confirmingExit = false;
    /**
     * First argument of saveEntry; the YES and NO handlers set it to "1" or "0" just before the
     * save starts.
     */
    private String privateFlag = "1";

    /**
     * Blank form: phoneList and emailList are created but not placed in any tab, so tab 0 starts
     * with three entries and tab 2 with two. addPhone, addPhoneEntries or showPhoneList later
     * insert phoneList at index 2 of tab 0, and the first added address swaps emailList into tab
     * 2.
     */
    public PhoneEditScreen(Display display, Component navigator,
                           TextRenderer renderer, String[] titles)
    {

        super(display, navigator, renderer, titles, 0, 3);

        recordId = -1;
        // The input mode and idle limit come from the shared options and are handed to every text
        // field, so all fields edit the same way.
        int iMode = abc.options.mode;
        int idleMs = abc.options.limit;
        // Fields are one pixel narrower than the screen and are used both as the title width and
        // as the edit width.
        int fieldWidth = getWidth() - 1;

        try
        {
            // Tab icons are 20x20 tiles cut from a single strip, and the x offset selects the
            // tile.
            Image[] tabStrip = new Image[3];
            Image stripImg = Image.createImage("/res/tabs.png");
            tabStrip[0] = Image.createImage(stripImg, 0, 0, 20, 20, 0);
            tabStrip[1] = Image.createImage(stripImg, 20, 0, 20, 20, 0);
            tabStrip[2] = Image.createImage(stripImg, 60, 0, 20, 20, 0);

            // Five 20x20 phone icons sit at 20-pixel steps (0, 20, 40, 60, 80) and are used only
            // by phoneList rows; emailList gets none.
            Image[] phoneIcons = new Image[5];
            Image phoneImg = Image.createImage("/res/phones.png");
            phoneIcons[0] = Image.createImage(phoneImg, 0, 0, 20, 20, 0);
            phoneIcons[1] = Image.createImage(phoneImg, 20, 0, 20, 20, 0);
            phoneIcons[2] = Image.createImage(phoneImg, 40, 0, 20, 20, 0);
            phoneIcons[3] = Image.createImage(phoneImg, 60, 0, 20, 20, 0);
            phoneIcons[4] = Image.createImage(phoneImg, 80, 0, 20, 20, 0);

            // Each command pairs an icon tile with an English label and a second label; YES, NO,
            // OK and Import are built with a null icon.
            Image cmdImg = Image.createImage("/res/command.png");
            saveCommand = new LabelImage(Image.createImage(cmdImg, 40, 20, 20, 20, 0), "Save", "သိမ္းမည္");
            backCommand = new LabelImage(Image.createImage(cmdImg, 60, 0, 20, 20, 0), "Back", "\u1031\u1001\u1019\u100a\u1039");
            editCommand = new LabelImage(Image.createImage(cmdImg, 60, 20, 20, 20, 0), "Edit", "တည္းျဖတ္မည္");
            deleteCommand = new LabelImage(Image.createImage(cmdImg, 40, 0, 20, 20, 0), "Delete", "ဖ်က္မည္");
            yesCommand = new LabelImage(null, "YES", "သိမ္းပါ");
            noCommand = new LabelImage(null, "NO", "\u1019\u101e\u102d\u1019\u1039\u1038\u1015\u102b\u106b\u103d\u1004\u1039\u1037");
            okCommand = new LabelImage(null, "OK", "ျပန္ထြက္မည္");

            importCommand = new LabelImage(null, "Import", "ဖုန္းနံပါတ္ရယူမည္");

            String[] phoneTitles = {"\u1016\u102f\u1014\u1039\u1038\u1019\u103a\u102c\u1038", "\u1016\u102f\u1014\u1039\u1038\u1019\u103a\u102c\u1038"};
            phoneList = new ListMenu(phoneTitles, fieldWidth, 50, 0, 0, phoneIcons);
            phoneList.listener = this;

            String[] nameTitles = {"အမည္", "အမည္"};
            nameField = new TextEntryField(nameTitles, fieldWidth, 50, fieldWidth, 120, 0, iMode, idleMs);
            nameField.listener = this;

            String[] shortNumberTitles = {"\u1021\u103b\u1019\u1014\u1039\u1031\u1001\u106f\u1014\u1036\u1015\u102b\u1010\u1039", "\u1021\u103b\u1019\u1014\u1039\u1031\u1001\u106f\u1014\u1036\u1015\u102b\u1010\u1039"};
            shortNumberField = new MultiTapField(shortNumberTitles, fieldWidth, 55, 0, 4, iMode);
            shortNumberField.listener = this;

            String[] newPhoneTitles = {"ဖုန္းအသစ္", "ဖုန္းအသစ္"};
            newPhoneField = new TextEntryField(newPhoneTitles, fieldWidth, 50, fieldWidth, 120,
                    0, iMode, idleMs, 4);
            newPhoneField.listener = this;

            // phoneList is left out here; insertComponent(0, 2, ...) later places it after
            // shortNumberField and before newPhoneField.
            MenuEntry[] tab1Fields = {nameField, shortNumberField, newPhoneField};
            addTab(0, tabStrip[0], tab1Fields);

            String[] addressTitles1 = {"လိပ္စာ-၁", "လိပ္စာ"};
            addressField1 = new TextEntryField(addressTitles1, fieldWidth, 50, fieldWidth, 120, 0, iMode, idleMs);
            addressField1.listener = this;

            String[] addressTitles2 = {"လိပ္စာ-၂", "လိပ္စာ"};
            addressField2 = new TextEntryField(addressTitles2, fieldWidth, 50, fieldWidth, 120, 0, iMode, idleMs);
            addressField2.listener = this;

            MenuEntry[] tab2Fields = {addressField1, addressField2};
            addTab(1, tabStrip[1], tab2Fields);

            String[] emailListTitles = {"\u1021\u102e\u1038\u1031\u1019\u1038\u101c\u1039\u101c\u102d\u1015\u1039\u1005\u102c\u1019\u103a\u102c\u1038", "\u1021\u102e\u1038\u1031\u1019\u1038\u101c\u1039\u101c\u102d\u1015\u1039\u1005\u102c\u1019\u103a\u102c\u1038"};
            emailList = new ListMenu(emailListTitles, fieldWidth, 50, 0, 0);
            emailList.listener = this;

            String[] newEmailTitles = {"အီးေမးလ္လိပ္စာအသစ္", "အီးေမးလ္လိပ္စာ"};
            newEmailField = new TextEntryField(newEmailTitles, fieldWidth, 50,
                    fieldWidth, 120, 0, iMode, idleMs, 3);
            newEmailField.listener = this;

            String[] websiteTitles = {"အင္တာနက္လိပ္စာ", "အင္တနက္လိပ္စာ"};
            websiteField = new TextEntryField(websiteTitles, fieldWidth, 50,
                    fieldWidth, 120, 0, iMode, idleMs, 3);
            websiteField.listener = this;

            MenuEntry[] tab3Fields = {newEmailField, websiteField};
            addTab(2, tabStrip[2], tab3Fields);

            // Back is also set as extraCommand, while Save and Import go into the menu and Delete,
            // Back and Edit become soft keys.
            extraCommand = backCommand;
            addMenuCommand(saveCommand);
            addMenuCommand(importCommand);
            addSoftKey(deleteCommand);
            addSoftKey(backCommand);
            addSoftKey(editCommand);

            setLayoutMode(1);
            // Routing commands to this object is what makes every soft key and menu item land in
            // handleCommand.
            setCommandHandler(this);
            attachAt(0, this);

        }
        catch (IOException ex)
        {
            // missing resources leave the screen unbuilt
        }
        finally
        {
            // Runs whether or not loading failed, after the source images are no longer
            // referenced.
            System.gc();
        }
    }

    /**
     * Loading form: the record key is parsed with Integer.parseInt, and a non-numeric key throws
     * NumberFormatException, which is not caught. The key is mapped to a row index, and that index
     * feeds every abc.pb getter below.
     */
    public PhoneEditScreen(Display display, Component navigator,
                           TextRenderer renderer, String[] titles, String recordId)
    {

        super(display, navigator, renderer, titles, 0, 3);

        this.recordId = Integer.parseInt(recordId);
        int iMode = abc.options.mode;
        int idleMs = abc.options.limit;
        int fieldWidth = getWidth() - 1;

        try
        {
            // This form cuts four tiles; tab 2 uses the fourth (x 60), and the third (x 40) is not
            // used.
            Image[] tabStrip = new Image[4];
            Image stripImg = Image.createImage("/res/tabs.png");
            tabStrip[0] = Image.createImage(stripImg, 0, 0, 20, 20, 0);
            tabStrip[1] = Image.createImage(stripImg, 20, 0, 20, 20, 0);
            tabStrip[2] = Image.createImage(stripImg, 40, 0, 20, 20, 0);
            tabStrip[3] = Image.createImage(stripImg, 60, 0, 20, 20, 0);

            Image[] phoneIcons = new Image[5];
            Image phoneImg = Image.createImage("/res/phones.png");
            phoneIcons[0] = Image.createImage(phoneImg, 0, 0, 20, 20, 0);
            phoneIcons[1] = Image.createImage(phoneImg, 20, 0, 20, 20, 0);
            phoneIcons[2] = Image.createImage(phoneImg, 40, 0, 20, 20, 0);
            phoneIcons[3] = Image.createImage(phoneImg, 60, 0, 20, 20, 0);
            phoneIcons[4] = Image.createImage(phoneImg, 80, 0, 20, 20, 0);

            Image cmdImg = Image.createImage("/res/command.png");
            saveCommand = new LabelImage(Image.createImage(cmdImg, 40, 20, 20, 20, 0), "Save", "သိမ္းမည္");
            backCommand = new LabelImage(Image.createImage(cmdImg, 60, 0, 20, 20, 0), "Back", "\u1031\u1001\u1019\u100a\u1039");
            editCommand = new LabelImage(Image.createImage(cmdImg, 60, 20, 20, 20, 0), "Edit", "တည္းျဖတ္မည္");
            deleteCommand = new LabelImage(Image.createImage(cmdImg, 40, 0, 20, 20, 0), "Delete", "ဖ်က္မည္");

            yesCommand = new LabelImage(null, "YES", "သိမ္းပါ");
            noCommand = new LabelImage(null, "NO", "\u1019\u101e\u102d\u1019\u1039\u1038\u1015\u102b\u106b\u103d\u1004\u1039\u1037");
            okCommand = new LabelImage(null, "OK", "ျပန္ထြက္မည္");

            importCommand = new LabelImage(null, "Import", "ဖုန္းနံပါတ္ရယူမည္");

            // The row index, not the key, is what parsePhones, getName, getShortNumber, getDetail
            // and getEmails take.
            int recordIndex = abc.pb.findRowByKey(recordId);
            // Each inner array is read as [type, label]; for example a row {"2", "0912345"}
            // becomes type "2" and label "0912345".
            String[][] phoneData = abc.pb.parsePhones(recordIndex);

            String[] phoneTitles = {"\u1016\u102f\u1014\u1039\u1038\u1019\u103a\u102c\u1038", "\u1016\u102f\u1014\u1039\u1038\u1019\u103a\u102c\u1038"};
            phoneList = new ListMenu(phoneTitles, fieldWidth, 50, 0, 0, phoneIcons);
            phoneList.listener = this;

            int phoneCount = phoneData.length;

            String[] phoneTypes = new String[phoneCount];
            String[] phoneLabels = new String[phoneCount];

            for (int idx = 0; idx < phoneCount; idx++)
            {
                phoneTypes[idx] = phoneData[idx][0];
                phoneLabels[idx] = phoneData[idx][1];
            }

            String contactName = abc.pb.getName(recordIndex);

            String[] nameTitles = {"အမည္", "အမည္"};
            nameField = new TextEntryField(nameTitles, fieldWidth, 50, fieldWidth, 120, 0, iMode, idleMs);
            nameField.setText(contactName);
            nameField.listener = this;

            String shortNumber = abc.pb.getShortNumber(recordIndex);

            String[] shortNumberTitles = {"\u1021\u103b\u1019\u1014\u1039\u1031\u1001\u106f\u1014\u1036\u1015\u102b\u1010\u1039", "\u1021\u103b\u1019\u1014\u1039\u1031\u1001\u106f\u1014\u1036\u1015\u102b\u1010\u1039"};
            shortNumberField = new MultiTapField(shortNumberTitles, fieldWidth, 55, 0, 4, iMode);
            shortNumberField.listener = this;

            // "-" marks a contact without a short number
            if (!shortNumber.equals("-"))
            {
                shortNumberField.setText(shortNumber);
                // The short number is written both as display text and as raw text; runTask later
                // reads it back through getText().
                shortNumberField.setRawText(shortNumber);
            }

            String[] newPhoneTitles = {"ဖုန္းအသစ္", "ဖုန္းအသစ္"};
            newPhoneField = new TextEntryField(newPhoneTitles, fieldWidth, 50, fieldWidth, 120,
                    0, iMode, idleMs, 4);
            newPhoneField.listener = this;

            // Unlike the blank form, tab 0 here has four entries with phoneList at index 2, the
            // same slot that addPhone inserts into.
            MenuEntry[] tab1Fields = {nameField, shortNumberField, phoneList, newPhoneField};
            addTab(0, tabStrip[0], tab1Fields);

            // Items are set after the tab is added, then the list is scrolled to its last row and
            // tab 0 is shown.
            phoneList.setItems(phoneLabels, phoneTypes);
            phoneList.scrollToEnd();
            showTab(0);

            String[] details = abc.pb.getDetail(recordIndex);

            String[] addressTitles1 = {"လိပ္စာ-၁", "လိပ္စာ"};
            addressField1 = new TextEntryField(addressTitles1, fieldWidth, 50, fieldWidth, 120, 0, iMode, idleMs);
            // getDetail is indexed 0..2: the first two entries fill the address fields and the
            // third fills websiteField, so it must return at least three entries.
            addressField1.setText(details[0]);
            addressField1.listener = this;

            String[] addressTitles2 = {"လိပ္စာ-၂", "လိပ္စာ"};
            addressField2 = new TextEntryField(addressTitles2, fieldWidth, 50, fieldWidth, 120, 0, iMode, idleMs);
            addressField2.setText(details[1]);
            addressField2.listener = this;

            MenuEntry[] tab2Fields = {addressField1, addressField2};
            addTab(1, tabStrip[1], tab2Fields);

            // The null check below handles a contact with no addresses; a non-null result fills
            // both value and label of each row.
            String[] emailEntries = abc.pb.getEmails(recordIndex);

            String[] emailListTitles = {"\u1021\u102e\u1038\u1031\u1019\u1038\u101c\u1039\u101c\u102d\u1015\u1039\u1005\u102c\u1019\u103a\u102c\u1038", "\u1021\u102e\u1038\u1031\u1019\u1038\u101c\u1039\u101c\u102d\u1015\u1039\u1005\u102c\u1019\u103a\u102c\u1038"};
            emailList = new ListMenu(emailListTitles, fieldWidth, 50, 0, 0);
            emailList.listener = this;

            String[] newEmailTitles = {"အီးေမးလ္လိပ္စာအသစ္", "အီးေမးလ္လိပ္စာ"};
            newEmailField = new TextEntryField(newEmailTitles, fieldWidth, 50,
                    fieldWidth, 120, 0, iMode, idleMs, 3);
            newEmailField.listener = this;

            String[] websiteTitles = {"အင္တာနက္လိပ္စာ", "အင္တနက္လိပ္စာ"};
            websiteField = new TextEntryField(websiteTitles, fieldWidth, 50,
                    fieldWidth, 120, 0, iMode, idleMs, 3);
            websiteField.setText(details[2]);
            websiteField.listener = this;

            MenuEntry[] tab3Fields = {emailList, newEmailField, websiteField};
            // emailList is placed in tab 2 from the start here, so adding the first address
            // through onSelected skips the replaceTab step only when the list already has rows.
            addTab(2, tabStrip[3], tab3Fields);

            // A null email list leaves emailList empty and does not switch to tab 2.
            if (emailEntries != null)
            {
                emailList.setItems(emailEntries, emailEntries);
                emailList.scrollToEnd();
                // When addresses exist, tab 2 is the last tab shown, so the screen opens on the
                // e-mail tab instead of tab 0.
                showTab(2);
            }

            extraCommand = backCommand;
            addMenuCommand(saveCommand);
            addMenuCommand(importCommand);
            addSoftKey(deleteCommand);
            addSoftKey(backCommand);
            addSoftKey(editCommand);

            setLayoutMode(1);
            setCommandHandler(this);
            attachAt(0, this);

        }
        catch (IOException ex)
        {
            // missing resources leave the screen unbuilt
        }
        finally
        {
            System.gc();
        }
    }

    /**
     * Releases the child fields after the base screen; phoneList and emailList are not disposed
     * or cleared here. Calling this twice fails on the nulled fields.
     */
    public final void dispose()
    {

        super.dispose();

        addressField1.dispose();
        addressField2.dispose();
        nameField.dispose();
        newPhoneField.dispose();
        newEmailField.dispose();
        shortNumberField.dispose();
        websiteField.dispose();

        websiteField = null;
        newEmailField = null;
        addressField2 = null;
        addressField1 = null;
        newPhoneField = null;
        nameField = null;
        shortNumberField = null;
    }

    /**
     * Does nothing for an empty list, so a blank form does not show an empty phone list; otherwise
     * it inserts the list into tab 0 and switches to it.
     */
    public final void showPhoneList()
    {

        if (!phoneList.isEmpty())
        {
            insertComponent(0, 2, phoneList);
            showTab(0);
        }

    }

    public final void addPhone(String number, String label)
    {

        // The list is laid out in tab 0 before its first row, since adding needs its scroll bar.
        insertComponent(0, 2, phoneList);
        phoneList.add(number, label);
        phoneList.scrollToEnd();
    }

    /**
     * Batch form of addPhone: the same insertion into tab 0, then every entry and label is
     * appended and the view scrolls to the last row.
     */
    public final void addPhoneEntries(String[] entries, String[] labels)
    {

        insertComponent(0, 2, phoneList);
        phoneList.addAll(entries, labels);
        phoneList.scrollToEnd();
    }

    public final void selectFirstTab()
    {

        showTab(0);
    }

    /**
     * Turns useIcons off only while the short-number field is the active entry and back on for any
     * other entry.
     */
    public final void onAction(MenuEntry item)
    {

        if (item == shortNumberField)
        {

            useIcons = false;
            return;

        }

        useIcons = true;
    }

    /**
     * Text fields report status true when editing begins and false when it ends; newPhoneField and
     * nameField keep their own flags, while every other entry adjusts pendingCount, which the back
     * handler treats as unsaved edits while it is above zero.
     */
    public final void onSelected(MenuEntry item, boolean status)
    {

        if (item == newPhoneField)
        {
            phoneChanged = status;
        }
        else if (item == nameField)
        {
            nameChanged = status;
        }
        else if (status)
        {
            pendingCount++;
        }
        else
        {
            pendingCount--;
        }

        // Selecting the first address line switches the view to tab 1.
        if (item == addressField1)
        {
            showTab(1);

        }
        else if (item == newPhoneField)
        {

            // The staged text is read and the field is cleared before any branch, so both the
            // removal path and the add path leave newPhoneField empty.
            String stagedValue = newPhoneField.text;
            newPhoneField.setText("");

            // an empty entry removes the selected phone
            if (stagedValue.equals(""))
            {

                // An empty entry with no selected row changes nothing, apart from clearing the
                // field and the change flag set above.
                if (phoneList.hasSelection())
                {
                    phoneList.removeAt(phoneList.selectedIndex);
                    if (phoneList.getCount() == 0)
                    {
                        // When the last phone row is removed, tab 0 is attached again from
                        // getTab(0) and shown, so the empty list is no longer laid out.
                        attachAt(0, getTab(0));
                        selectFirstTab();
                    }
                }
                return;
            }

            // With a row selected, a non-empty entry replaces that row: the old row is removed
            // before the CallMenu is shown, and the menu receives phoneList and the staged number.
            if (phoneList.hasSelection())
            {
                phoneList.removeAt(phoneList.selectedIndex);
            }

            String[] actionLabels = {"", ""};
            CallMenu actionMenu = new CallMenu(actionLabels, display, this, theme, phoneList, stagedValue);
            actionMenu.show();

        }
        else if (item == newEmailField)
        {

            // Same staging pattern as phones, but handled directly here: the text is read, the
            // field is cleared, and then the list is changed.
            String pendingEmail = newEmailField.text;
            newEmailField.setText("");

            // an empty entry removes the selected address
            if (pendingEmail.equals(""))
            {

                if (emailList.hasSelection())
                {
                    emailList.removeAt(emailList.selectedIndex);

                    if (emailList.getCount() == 0)
                    {
                        // Emptying the e-mail list reattaches tab 2 from getTab(2) and shows it,
                        // as the phone branch does for tab 0.
                        attachAt(2, getTab(2));
                        showTab(2);
                    }
                }

                return;
            }

            if (emailList.hasSelection())
            {
                // Editing a selected address changes only the row's label; runTask saves
                // rowLabels, so the new text is what gets stored.
                emailList.setLabel(emailList.selectedIndex, pendingEmail);
            }
            else
            {
                if (emailList.getCount() < 1)
                {
                    replaceTab(2, getTab(2), emailList);
                    showTab(2);
                }

                emailList.add(pendingEmail, pendingEmail);
                emailList.scrollToEnd();
                showTab(2);
            }

        }
        else if (item == phoneList && !status)
        {
            // Leaving a phone row copies its label into the staging field and finishes that field
            // with true; status true is ignored here.
            String label = phoneList.getSelectedLabel();
            newPhoneField.setText(label);
            newPhoneField.finish(true);

        }
        else if (item == emailList)
        {

            // Unlike the phone branch, this runs for either status, copying the selected address
            // into its staging field.
            String selectedEmail = emailList.getSelectedLabel();
            newEmailField.setText(selectedEmail);
            newEmailField.finish(true);
        }
    }

    /**
     * Only flag 1 is handled. Either way a 2-second alert is shown and the navigator is displayed
     * after it, and dispose() then nulls the child fields, so this must come after runTask has
     * read them.
     */
    public final void onTaskDone(int flag, boolean status)
    {

        switch (flag)
        {
            case 1:
                if (status)
                {
                    Alert savedAlert = new Alert("Successfull!!!", "Saved Successfully", null, AlertType.INFO);
                    savedAlert.setTimeout(2000);
                    display.setCurrent(savedAlert, (Displayable) navigator);
                    dispose();
                    return;
                }
                else
                {
                    Alert errorAlert = new Alert("Error!!!", "Unable to Save Record", null, AlertType.ERROR);
                    errorAlert.setTimeout(2000);
                    display.setCurrent(errorAlert, (Displayable) navigator);
                    dispose();
                }
                return;
        }
    }

    /**
     * Reads every field at the moment the loading panel calls it, so any edit made before the
     * panel starts is included. The field references must still be set, which is why dispose runs
     * only afterwards in onTaskDone.
     */
    public final void runTask(int status) throws Exception
    {

        switch (status)
        {
            case 1:
                // The short number is read through getText(), not the text field used for the
                // other entries.
                String shortNumber = shortNumberField.getText();
                String contactName = nameField.text;
                String[] phoneTypes = phoneList.values;
                String[] phoneLabels = phoneList.rowLabels;
                String[] emails = emailList.rowLabels;
                String[] details = {addressField1.text, addressField2.text, websiteField.text};

                abc.pb.saveEntry(privateFlag, shortNumber, contactName, phoneTypes,
                        phoneLabels, emails, details, recordId);

                // The phonebook is reinitialised after the write and before the previous screen's
                // list is refreshed, so that refresh reads the stored result.
                abc.pb.init();

                try
                {
                    ((ContactScreen) navigator).refreshList();
                }
                catch (ClassCastException ex)
                {
                    // the previous screen is not a contact list
                }
                return;
        }
    }

    /**
     * Commands are matched in order, and confirmingExit changes the result. For example, YES on
     * the unsaved-changes prompt matches no earlier branch, so it reaches the save branch through
     * confirmingExit. That branch shows the save confirmation and clears the flag, and a second
     * YES then reaches the YES/NO branch and starts the save.
     */
    public final void handleCommand(LabelImage cmd)
    {

        // Parsed as backCommand, or noCommand only while the exit prompt is up; NO pressed on the
        // save confirmation does not enter here.
        if (cmd == backCommand || cmd == noCommand && confirmingExit)
        {
            // Any of the three change markers counts as unsaved work; with none set, Back leaves
            // at once.
            if (nameChanged || phoneChanged || pendingCount > 0)
            {
                if (confirmingExit)
                {
                    goBack();
                }
                else
                {
                    // unsaved changes: ask before leaving
                    String[] pendingLabels = {"", ""};
                    String[] pendingMessage = {"\u101e\u102d\u1019\u1039\u1038\u101b\u1014\u1039\u101c\u102f\u102d\u1021\u1015\u1039\u1015\u102b\u101e\u101c\u102c\u1038", "\u101e\u102d\u1019\u1039\u1038\u101b\u1014\u1039\u101c\u102f\u102d\u1021\u1015\u1039\u1015\u102b\u101e\u101c\u102c\u1038"};
                    SummaryScreen summary = new SummaryScreen(pendingLabels, pendingMessage, display, navigator, theme, 0);

                    summary.addSoftKey(yesCommand);
                    summary.addSoftKey(noCommand);
                    summary.setCommandHandler(this);
                    summary.show();
                    // The flag is set after the prompt is shown, so NO on this prompt leaves
                    // without saving and YES falls into the save branch.
                    confirmingExit = true;
                }
            }
            else
            {
                goBack();
            }
        }
        else if (cmd == importCommand)
        {
            // Any exception while building the reader or the browser is swallowed, leaving this
            // screen displayed.
            try
            {

                ContactReader reader = new ContactReader();
                ContactListView browser = new ContactListView(display,
                        this, this, reader);
                browser.show();

            }
            catch (Exception ex)
            {
                // import is not available
            }
        }
        else if (cmd == okCommand)
        {
            // OK on the warning panel only shows this form again; nothing is saved.
            show();
        }
        else if (cmd == editCommand)
        {
            // Edit forwards a hold of key code -5 to the inherited key handling.
            onKeyHold(-5);
        }
        else if (cmd == saveCommand || confirmingExit)
        {
            // a name and at least one phone number are required
            if (!nameField.text.equals("") && phoneList.getCount() >= 1)
            {
                String[] confirmLabels = {"", ""};
                String[] confirmMessage =
                        {"\u101c\u103d\u102d\u103a\u1033\u103f\u101d\u103d\u1000\u1039\u1014\u1036\u1015\u102b\u1010\u1039\u103b\u1016\u1004\u1039\u1037\u101e\u102d\u1019\u1039\u1038\u1019\u100a\u1039",
                                "\u101c\u103d\u102d\u103a\u1033\u103f\u101d\u103d\u1000\u1039\u1014\u1036\u1015\u102b\u1010\u1039\u103b\u1016\u1004\u1039\u1037\u101e\u102d\u1019\u1039\u1038\u1019\u100a\u1039"};
                SummaryScreen confirmPanel = new SummaryScreen(confirmLabels, confirmMessage, display, navigator, theme, 0);
                confirmPanel.addSoftKey(yesCommand);
                confirmPanel.addSoftKey(noCommand);
                confirmPanel.setCommandHandler(this);
                confirmPanel.show();
                // Clearing the flag here means NO on this confirmation skips the Back branch and
                // reaches the YES/NO branch, saving with privateFlag "0".
                confirmingExit = false;
            }
            else
            {
                String[] saveWarnLabels = {"", ""};
                String[] saveWarnMessage =
                        {"\u1021\u1019\u100a\u1039\u106b\u103d\u1004\u1039\u1037\u1016\u102f\u1014\u1039\u1038\u1014\u1036\u1015\u102b\u1010\u1039\u1021\u1014\u100a\u1039\u1038\u1006\u1036\u102f\u1038\u1041\u1001\u102f\u1011\u100a\u1037\u1039\u1037\u101e\u103c\u1004\u1039\u1038\u101b\u1019\u100a\u1039",
                                "\u1021\u1019\u100a\u1039\u106b\u103d\u1004\u1039\u1037\u1016\u102f\u1014\u1039\u1038\u1014\u1036\u1015\u102b\u1010\u1039\u1021\u1014\u100a\u1039\u1038\u1006\u1036\u102f\u1038\u1041\u1001\u102f\u1011\u100a\u1037\u1039\u1037\u101e\u103c\u1004\u1039\u1038\u101b\u1019\u100a\u1039"};
                SummaryScreen savePanel = new SummaryScreen(saveWarnLabels, saveWarnMessage, display, navigator, theme, 0);
                savePanel.addSoftKey(okCommand);
                savePanel.setCommandHandler(this);
                savePanel.show();
                // OK goes back to the form; a later Back asks again before leaving.
                confirmingExit = false;
            }
        }
        else if (cmd == yesCommand || cmd == noCommand)
        {
            // privateFlag is passed as the first argument to saveEntry when the loading panel calls
            // back, so it must be set before that panel starts.
            if (cmd == noCommand)
            {
                privateFlag = "0";
            }
            else
            {
                privateFlag = "1";
            }

            // The loading panel is built with this screen and the value 1; runTask only writes
            // when it receives status 1, and onTaskDone only reports for flag 1.
            LoadingCanvas waitPanel = new LoadingCanvas(display, this, 1);
            waitPanel.start();
        }
        else if (cmd == deleteCommand)
        {
            // Delete is passed to the short-number field as a select with key code -8; the lists
            // are not touched here.
            shortNumberField.handleSelect(-8);
        }
    }
}
