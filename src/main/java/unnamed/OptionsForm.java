/*
 * Shows a form with an on/off mode choice and a six-step speed choice, both filled from
 * abc.options. A numeric password field is added only when abc.options.matched is set. Back writes
 * all three values into abc.options, saves them, and hands control to the listener through
 * attach(this); any other command returns without saving.
 */
package unnamed;

import com.sm3.abc;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class OptionsForm extends Form
  implements Component, CommandListener
{
  private Display display;
  private Component listener;
  private ChoiceGroup modeChoice;
  private ChoiceGroup speedChoice;
  private TextField passwordField;
  private Command backCommand;
  
  public OptionsForm(Display display, Component listener)
  {
    super("Option");
    
    this.display = display;
    this.listener = listener;
    
    String[] values = { "Off", "On" };
    
    this.modeChoice = new ChoiceGroup("i-mode", Choice.POPUP, values, null);
    
    this.modeChoice.setSelectedIndex(abc.options.mode, true);
    
    append(this.modeChoice);
    
    values = new String[] { 
      "1x (fastest)", 
      "2x", 
      "3x", 
      "4x", 
      "5x", 
      "6x (slowest)" };
    
    this.speedChoice = new ChoiceGroup("i-speed", Choice.POPUP, values, null);
    
    // A stored limit maps to a choice index as limit / 100 - 3. A limit of 500 selects index 2,
    // "3x", so limits 300 to 800 cover the six entries.
    this.speedChoice.setSelectedIndex(abc.options.limit / 100 - 3, true);
    
    append(this.speedChoice);
    
    this.passwordField = new TextField("New Password", "", 25, TextField.NUMERIC | TextField.PASSWORD);
    
    if (abc.options.matched) {
      append(this.passwordField);
    }
    
    this.backCommand = new Command("Back", Command.BACK, 0);
    addCommand(this.backCommand);
    setCommandListener(this);
  }
  

  public final void dispose() {}
  

  public final void show()
  {
    this.display.setCurrent(this);
  }
  

  public final void attach(Component comp) {}
  
  private void goBack()
  {
    this.listener.attach(this);
  }
  
  public final void commandAction(Command c, Displayable d)
  {
    if (c.equals(this.backCommand)) {
      // Reverses the mapping above, so index 2 becomes (2 + 3) * 100 = 500. The password text is
      // passed even when the field was never appended.
      abc.options.update(this.modeChoice.getSelectedIndex(), (this.speedChoice.getSelectedIndex() + 3) * 100, this.passwordField.getString());
      
      abc.options.save();
      
      goBack();
    } else {
      goBack();
    }
  }
}
