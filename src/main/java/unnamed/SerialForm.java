/*
 * Shows a registration form with a read-only unlock code and five numeric fields for a 25-digit
 * serial, prefilled from the current key when it is non-empty. Save joins the fields, zero-padding
 * each to five digits, and asks the license object to activate with the result. A valid serial is
 * saved and a success alert returns to the contact screen; otherwise an error alert returns to
 * this form. Save is offered only while the license is not yet valid.
 */
package unnamed;

import com.sm3.abc;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public final class SerialForm extends Form implements Component, CommandListener
{
	private Display display;
	private ContactScreen navigator;

    private Command saveCommand = new Command("Save", Command.OK, 0);
	private Command backCommand = new Command("Back", Command.BACK, 1);

    private TextField unlockField;
	private TextField[] serialFields = {
		new TextField("Serial Code : ", "", 5, TextField.NUMERIC),
		new TextField("", "", 5, TextField.NUMERIC),
		new TextField("", "", 5, TextField.NUMERIC),
        new TextField("", "", 5, TextField.NUMERIC),
        new TextField("", "", 5, TextField.NUMERIC)
	};

	public SerialForm (Display display, ContactScreen navigator, MIDlet application)
	{
		super("Enter Serial No.");
		this.display = display;
		this.navigator = navigator;

		String unlockCode = abc.security.getDisplayCode();
        String serial = abc.security.key;

		int len = serialFields.length;
		// A non-empty key is cut into five 5-character groups, so it must be at least 25
		// characters long.
		if (!serial.equals(""))
		{
			for (int i = 0; i < len; i++)
            {
                int idx = i * 5;
				serialFields[i].setString(serial.substring(idx, idx + 5));
			}
		}

        unlockField = new TextField("Unlock Code : ", formatSerial(unlockCode), 100, TextField.UNEDITABLE);

		append(unlockField);

		int len1 = serialFields.length;
		for (int i = 0; i < len1; i++)
		{
			append(serialFields[i]);
		}

		if (!abc.security.valid)
		{
			addCommand(saveCommand);
		}
		addCommand(backCommand);

		// Places the cursor in the first serial field rather than in the read-only unlock field.
		this.display.setCurrentItem(serialFields[0]);
		setCommandListener(this);
	}

	public final void show ()
	{
		display.setCurrent(this);
	}

	public final void attach (Component widget)
	{
	}

	public final void dispose ()
	{
	}

	private void goBack ()
	{
		navigator.attach(this);
	}

	/**
	 * With size 5, "42" becomes "00042"; a string of size characters or more is returned
	 * unchanged.
	 */
	private static String padLeft(String str, int size)
	{
		int strLen = str.length();
		StringBuffer buff = new StringBuffer();
		if (strLen < size)
		{
			int paddingLength = size - strLen;
			for (int i = 0; i < paddingLength; i++)
			{
				buff.append("0");
			}
		}
		buff.append(str);
		return buff.toString();
	}

	public final void commandAction(Command cmd, Displayable screen)
	{
		Alert alert;
		int i;
		LicenseKey security = abc.security;
		if (cmd.equals(saveCommand))
		{
			StringBuffer buff = new StringBuffer();
			int len = serialFields.length;
			for (i = 0; i < len; i++)
			{
				// Padding keeps every group at five digits, so a short entry such as "7" cannot
				// shift the groups after it.
				buff.append(padLeft(serialFields[i].getString(), 5));
			}

			security.activate(buff.toString());
			if (security.valid)
			{
				LicenseKey.saveSerial(buff.toString());
			}

			if (!security.valid)
			{
				alert = new Alert("Wrong Serial !!!", "Invalid Serial No.", null, AlertType.INFO);
				display.setCurrent(alert);
			}
			else
			{
				alert = new Alert("Congratulation !!!", "Thanks for registering...", null, AlertType.INFO);
				// The two-argument setCurrent shows navigator once the alert closes; the
				// one-argument form in the failure branch returns to this form.
				display.setCurrent(alert, navigator);
			}
			return;
		}

		if (cmd.equals(backCommand))
		{
			goBack();
			return;
		}

		// Any other command also shows the invalid-serial alert.
		alert = new Alert("Wrong Serial !!!", "Invalid Serial No.", null, AlertType.INFO);
		display.setCurrent(alert);
	}

	/**
	 * Groups the code in fives joined by hyphens, so "ABCDEFGHIJKL" becomes "ABCDE-FGHIJ-KL"; the
	 * last group may be shorter.
	 */
	private static String formatSerial (String serial)
	{
		int strLength = serial.length();
		String formatted = "";
		for (int i = 0; i < strLength; i += 5)
		{
			int start = i;
			int end = i + 5;
			if (end > strLength)
			{
				end = strLength;
			}
			formatted = formatted + serial.substring(start, end) + "-";
		}
		formatted = formatted.substring(0, formatted.length() - 1);
		return formatted;
	}
}
