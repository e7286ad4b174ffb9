package unnamed;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Runs the MIDlet in-process on the emulator's headless device, as org.microemu.app.Headless
 * does, and drives it through its keys. One MIDlet a JVM: surefire forks one per test class.
 */
public final class Phone
{
    /** The URLs the MIDlet asked the phone to handle (tel: for a call). */
    public static final List<String> requests = new ArrayList<String>();

    /**
     * Null until boot(); start() boots when it is still null.
     */
    private static Common emulator;
    /**
     * One PhoneBookData, created on the first addContact, writes every contact stored before
     * start().
     */
    private static PhoneBookData book;

    private Phone()
    {
    }

    /** Sets up the phone with an empty memory record store; the MIDlet is not started yet. */
    public static void boot()
    {
        // A headless context: no window, J2SE fonts and input, and platformRequest records each
        // URL in requests.
        EmulatorContext context = new EmulatorContext()
        {
            private DisplayComponent displayComponent = new NoUiDisplayComponent();
            private InputMethod inputMethod = new J2SEInputMethod();
            private DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return displayComponent; }
            public InputMethod getDeviceInputMethod() { return inputMethod; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fontManager; }
            public InputStream getResourceAsStream(String name) { return getClass().getResourceAsStream(name); }
            // Returning false tells the MIDlet, under MIDP's platformRequest rules, that it need
            // not exit for the request to be handled.
            public boolean platformRequest(String url) { requests.add(url); return false; }
        };
        emulator = new Common(context);
        // Memory RMS gives each forked JVM empty stores. The system class loader lets the tests
        // read the MIDlet's static fields, such as abc.options.
        List<String> params = new ArrayList<String>(Arrays.asList(
                "--rms", "memory", "--appclassloader", "system", "com.sm3.abc",
                "--propertiesjad", Phone.class.getResource("/phonebook.jad").getPath()));
        emulator.initParams(params, new DeviceEntry("Default device", null,
                "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        try
        {
            // An ended MIDlet hands over to the emulator's launcher instead of ending the JVM.
            Field exit = Common.class.getDeclaredField("exitOnMIDletDestroy");
            exit.setAccessible(true);
            exit.setBoolean(emulator, false);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    /**
     * Stores a contact as the editor's save does: flag "1" is private; each phone is
     * "type-number". Call after boot() and before start().
     */
    public static void addContact(String name, String flag, String... phones) throws Exception
    {
        String[] types = new String[phones.length];
        String[] numbers = new String[phones.length];
        for (int i = 0; i < phones.length; i++)
        {
            // "type-number": one type character, then the number after the dash. For example,
            // "2-0122222" gives type "2" and number "0122222".
            types[i] = phones[i].substring(0, 1);
            numbers[i] = phones[i].substring(2);
        }
        if (book == null)
        {
            // The stores are still empty, so the book needs no font for readings.
            book = new PhoneBookData(null);
        }
        // The empty second argument leaves the contact without a speed dial number.
        book.saveEntry(flag, "", name, types, numbers, null, new String[] {"", "", ""}, -1);
    }

    /** Boots if needed and starts the MIDlet; returns once its first screen is current. */
    public static Displayable start()
    {
        if (emulator == null)
        {
            boot();
        }
        emulator.initMIDlet(true);
        // Any Displayable matches, so this returns the first screen that becomes current.
        return waitFor(Displayable.class);
    }

    public static Displayable current()
    {
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        // Null before start() and after the MIDlet has ended.
        return midlet == null ? null : Display.getDisplay(midlet).getCurrent();
    }

    /** Waits up to five seconds for a screen of that type to become current. */
    @SuppressWarnings("unchecked")
    public static <T> T waitFor(Class<T> type)
    {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end)
        {
            Displayable d = current();
            if (type.isInstance(d))
            {
                return (T) d;
            }
            // Polls every 20 ms until the five seconds run out.
            sleep(20);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown; current: " + current());
    }

    private static DisplayAccess access()
    {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Waits until the display's event queue has handled everything sent before it. */
    public static void flush()
    {
        final Object done = new Object();
        final boolean[] ran = {false};
        // The lock is held while queuing, so the runnable cannot notify until wait() releases it,
        // and no notify is lost.
        synchronized (done)
        {
            // callSerially runs after the events already queued, including the keys just sent.
            access().getDisplay().callSerially(new Runnable()
            {
                public void run()
                {
                    synchronized (done)
                    {
                        ran[0] = true;
                        done.notify();
                    }
                }
            });
            try
            {
                // An ended MIDlet's display runs nothing more, so the wait is bounded.
                long end = System.currentTimeMillis() + 2000;
                // The loop checks ran[0], so a spurious wakeup does not end the wait early.
                while (!ran[0] && System.currentTimeMillis() < end)
                {
                    done.wait(100);
                }
            }
            catch (InterruptedException e)
            {
                throw new AssertionError(e);
            }
        }
    }

    /** A key press and release, as the phone's keypad sends them. */
    public static void press(int key)
    {
        access().keyPressed(key);
        access().keyReleased(key);
        // Flush so the key has been handled before the caller checks the screen.
        flush();
    }

    public static void press(String keys)
    {
        for (int i = 0; i < keys.length(); i++)
        {
            // Each char is widened to its code, the code MIDP gives the digit, '*' and '#' keys.
            press(keys.charAt(i));
        }
    }

    /** A key held past the long press time, then released. */
    public static void hold(int key)
    {
        access().keyPressed(key);
        // 600 ms is meant to pass the long press time; keyRepeated then marks the key as held.
        sleep(600);
        access().keyRepeated(key);
        access().keyReleased(key);
        flush();
    }

    /** Chooses the command with that label on the current form, as its soft key does. */
    public static void command(String label) throws Exception
    {
        Displayable screen = current();
        // getCommands is not public, so reflection reads the screen's commands.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        for (Object c : (Vector<?>) getCommands.invoke(screen))
        {
            if (((Command) c).getLabel().equals(label))
            {
                access().commandAction((Command) c, screen);
                flush();
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }

    /** A private field of a screen, read as the user would see it drawn. */
    public static Object field(Object owner, String name) throws Exception
    {
        // getDeclaredField sees only one class's own fields, so walk up the superclasses.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass())
        {
            try
            {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            }
            catch (NoSuchFieldException e)
            {
                // declared further up
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Waits until the condition holds, up to five seconds. */
    public static void until(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception
    {
        long end = System.currentTimeMillis() + 5000;
        // The condition is checked before the deadline, so a condition that already holds returns
        // at once.
        while (!condition.call())
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out waiting for " + what);
            }
            sleep(20);
        }
    }

    public static void sleep(long ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {
            throw new AssertionError(e);
        }
    }
}
