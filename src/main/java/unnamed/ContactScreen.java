package unnamed;

import com.sm3.abc;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The main screen: a search field over the names of the phone book. Each change of the search
 * text narrows the list to the names whose reading starts with it and goes to the options, where
 * the password shows the private contacts. Fire on a name lists its numbers; the menu offers New,
 * Edit, Delete, Options, Register and Exit.
 */
public final class ContactScreen extends EntryListScreen
        implements SelectionListener, ActionHandler, RecordCallback
{
    private MIDlet midlet;
    private MultiTapField searchField;
    private ListMenu nameList;
    private LabelImage newCommand;
    private LabelImage editCommand;
    private LabelImage deleteCommand;
    private LabelImage optionsCommand;
    private LabelImage registerCommand;
    private LabelImage exitCommand;

    private static final String[] titles = {"Phone Book", "Phone Book"};

    public ContactScreen(MIDlet midlet, Display display, TextRenderer theme)
    {
        super(display, null, theme, titles, 0, 0);
        this.midlet = midlet;
        newCommand = new LabelImage(null, "New", "New");
        editCommand = new LabelImage(null, "Edit", "\u1010\u100a\u1039\u1038\u103b\u1016\u1010\u1039\u1019\u100a\u1039");
        deleteCommand = new LabelImage(null, "Delete", "\u1016\u103a\u1000\u1039\u1019\u100a\u1039");
        optionsCommand = new LabelImage(null, "Options", "Options");
        registerCommand = new LabelImage(null, "Register", "Register");
        exitCommand = new LabelImage(null, "Exit", "Exit");
        addMenuCommand(newCommand);
        addMenuCommand(editCommand);
        addMenuCommand(deleteCommand);
        addMenuCommand(optionsCommand);
        addMenuCommand(registerCommand);
        addMenuCommand(exitCommand);
        setCommandHandler(this);

        // The lists are sized after the menu, which takes the soft key bar from the height, and
        // to the part EntryListScreen keeps in view without scrolling.
        int width = getWidth() - 1;
        String[] searchTitles = {"", ""};
        searchField = new MultiTapField(searchTitles, width, 30, 0, -1, 0);
        searchField.listener = this;

        String[] listTitles = {"", ""};
        // 34 leaves room for the 30-pixel search field and the gap of 4 that setItems puts after
        // it.
        nameList = new ListMenu(listTitles, width, getHeight() - titleHeight - 34, 0, 0);
        nameList.listener = this;

        // setItems must run before select(0), which reads items; the search field takes the focus
        // first.
        setItems(new MenuEntry[] {searchField, nameList});
        select(0);
        refreshList();
    }

    /**
     * Called after the rows were reloaded: the old filter points at old rows, so it is applied
     * again from the start.
     */
    public final void refreshList()
    {
        abc.pb.setFilter("");
        applyFilter();
    }

    private void applyFilter()
    {
        abc.pb.setFilter(searchField.getText().toUpperCase());
        abc.pb.buildDisplayList();
        // Null arrays from buildDisplayList become empty lists.
        String[] names = abc.pb.displayNames == null ? new String[0] : abc.pb.displayNames;
        String[] ids = abc.pb.displayIds == null ? new String[0] : abc.pb.displayIds;
        nameList.setItems(names, ids);
        refresh();
    }

    private int selectedRow()
    {
        // The list holds row keys, looked up again so the index matches the current rows.
        return abc.pb.findRowByKey(nameList.getSelectedValue());
    }

    public final void onSelected(MenuEntry item, boolean status)
    {
        if (item == searchField)
        {
            // Every change of the search text reaches checkInput before the list is filtered
            // again.
            abc.options.checkInput(searchField.getText());
            applyFilter();
        }
        else if (item == nameList && nameList.getCount() > 0)
        {
            String[] phoneTitles = {"", ""};
            PhoneListScreen phones = new PhoneListScreen(phoneTitles, abc.pb.parsePhones(selectedRow()),
                    display, this, theme, 0);
            phones.show();
        }
    }

    public final void handleCommand(LabelImage cmd)
    {
        if (cmd == newCommand)
        {
            new PhoneEditScreen(display, this, theme, titles).show();
        }
        else if (cmd == editCommand && nameList.getCount() > 0)
        {
            new PhoneEditScreen(display, this, theme, titles, nameList.getSelectedValue()).show();
        }
        else if (cmd == deleteCommand && nameList.getCount() > 0)
        {
            // The row is resolved now, against the rows as they are before the task starts.
            new LoadingCanvas(display, this, selectedRow()).start();
        }
        else if (cmd == optionsCommand)
        {
            new OptionsForm(display, this).show();
        }
        else if (cmd == registerCommand)
        {
            new SerialForm(display, this, midlet).show();
        }
        else if (cmd == exitCommand)
        {
            midlet.notifyDestroyed();
        }
        else
        {
            show();
        }
    }

    public final void runTask(int row) throws Exception
    {
        abc.pb.deleteEntry(row);
    }

    public final void onTaskDone(int row, boolean success)
    {
        // Runs for success and failure alike: rows are reloaded, then the filter is applied again.
        abc.pb.init();
        refreshList();
        show();
    }
}
