package unnamed;

import java.util.TimerTask;

/**
 * Timer tick that commits a pending multi-tap character once editor.idleMs has passed since the
 * last key.
 */
public final class AutoCommitTask extends TimerTask
{
    private TextEditor owner;

    public AutoCommitTask(TextEditor editor)
    {
        this.owner = editor;
    }

    public final void run()
    {
        TextEditor editor = this.owner;

        if (editor.pressed && editor.composing && !editor.longPressFired)
        {
            // Input set 4 (digits) is never auto-committed here; commitPending stops a second
            // commit while one is waiting.
            if (editor.inputMode.state != 4 && System.currentTimeMillis() - editor.lastKeyTime > editor.idleMs && !editor.commitPending)
            {
                if (editor.inputMode.state != 1)
                {
                    if (editor.inputMode.mode != 3 && editor.inputMode.mode != 1 && editor.inputMode.mode != 2)
                    {
                        editor.processChar(true);
                        editor.commitPending = false;
                        editor.repaintScreen();
                    }
                    else
                    {
                        // Letter-case modes 1 to 3 restart the idle window and set commitPending,
                        // so the final commit happens on a later tick in the else-if branch.
                        editor.lastKeyTime = System.currentTimeMillis();
                        editor.commitPending = true;
                        editor.processChar(true);
                        editor.repaintScreen();
                    }
                }
                else
                {
                    int result = editor.processChar(false);

                    // Result 2 defers the commit as the letter-case modes do; result 1 finishes
                    // input now; any other result does nothing.
                    if (result != 2)
                    {
                        if (result == 1)
                        {
                            editor.finishInput(false, true, false);
                        }
                    }
                    else
                    {
                        editor.lastKeyTime = System.currentTimeMillis();
                        editor.commitPending = true;
                    }
                }
            }
        }
        else if (editor.commitPending && System.currentTimeMillis() - editor.lastKeyTime > editor.idleMs)
        {
            editor.commitPending = false;
            editor.finishInput(false, true, true);
        }
    }
}
