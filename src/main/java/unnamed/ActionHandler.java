/*
 * Callback that receives the command, as a LabelImage, that a screen chose.
 */
package unnamed;

public interface ActionHandler
{
    void handleCommand(LabelImage command);
}
