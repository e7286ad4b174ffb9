/*
 * Form that shows either a symbol picker (mode 0) or a special-character picker and inserts the
 * chosen character into the owning text editor. showMode clears the form and appends just one of
 * the two prebuilt pickers. Select inserts the character and Cancel inserts nothing; both then
 * call callback.attach(this), so the callback decides which screen appears next. attach reverses
 * this: it shows the form again and disposes the component handed in.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class SymbolPickerForm extends Form implements Component, CommandListener
{
    private Component callback;
    private SymbolPicker symbolsSet;
    private MyanmarCharPicker specialSet;
    private Display display;
    private int mode;
    public Command selectCommand;
    private Command cancelCommand;
    private TextEditor2 parentList;
    private TextEditor parentHandler;

    /**
     * handler receives the inserted characters; callback is the component control returns to after
     * Select or Cancel.
     */
    public SymbolPickerForm(Display display, TextEditor handler, Component callback, TextRenderer renderer)
    {
        super("");
        this.parentList = null;
        this.parentHandler = null;
        this.mode = 0;
        this.selectCommand = new Command("Select", Command.OK, 0);
        this.cancelCommand = new Command("Cancel", Command.CANCEL, 0);
        this.parentHandler = handler;
        this.display = display;
        this.callback = callback;
        // Both pickers are built once and reused; showMode only swaps which one is on the form.
        this.symbolsSet = new SymbolPicker("", display, this, callback, renderer);
        this.specialSet = new MyanmarCharPicker("", display, this, callback, renderer);
        this.addCommand(this.selectCommand);
        this.addCommand(this.cancelCommand);
        this.setCommandListener(this);
    }

    public final void show()
    {
        display.setCurrent(this);
    }

    /**
     * Shows this form and then disposes the component that was showing before it.
     */
    public final void attach(Component component)
    {
        this.display.setCurrent(this);
        component.dispose();
        System.gc();
    }

    private void returnToParent()
    {
        this.callback.attach(this);
    }

    public final void dispose()
    {
    }

    public final void showMode(int mode, int label)
    {
        // deleteAll ensures only one picker is on the form at a time; label matters only for the
        // special set.
        this.deleteAll();
        this.mode = mode;

        if (mode == 0)
        {
            this.setTitle("Symbols");
            this.append(this.symbolsSet);
            return;
        }
        else
        {
            this.setTitle("Special Characters");
            this.specialSet.setLabelIndex(label);
            this.append(this.specialSet);
            return;
        }
    }

    public final void commandAction(Command cmd, Displayable d)
    {
        if (cmd.equals(this.selectCommand))
        {
            if (this.mode == 0)
            {
                if (this.parentList != null)
                {
                    this.parentList.typeChar(this.symbolsSet.getSelectedChar());
                    this.parentList.moveAndRefresh(true, false, true);
                }
                else
                {
                    // A symbol is committed at once through finishInput.
                    this.parentHandler.insertChar(this.symbolsSet.getSelectedChar());
                    this.parentHandler.finishInput(true, false, true);
                }
            }
            else if (this.parentList != null)
            {
                this.parentList.typeChar(this.specialSet.getSelectedChar());
                this.parentList.multiTapActive = true;
            }
            else
            {
                // A special character is left as an open composition instead: with pressed and
                // composing set and longPressFired cleared, AutoCommitTask will process it after
                // the idle time.
                this.parentHandler.insertChar(this.specialSet.getSelectedChar());
                this.parentHandler.commitPending = false;
                this.parentHandler.composing = true;
                this.parentHandler.pressed = true;
                this.parentHandler.longPressFired = false;
            }

            this.returnToParent();
            return;
        }

        // Cancel returns without touching the editor.
        if (cmd.equals(this.cancelCommand))
        {
            this.returnToParent();
            return;
        }
    }
}
