/*
 * Builds the shared objects on the first startApp and shows the main screen on each start. The
 * static fields give every screen the options, dialer, registration and phone book, and one
 * FontRenderer serves both pb and the screen's TextRenderer.
 */
package com.sm3;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.ContactScreen;
import unnamed.FontRenderer;
import unnamed.LicenseKey;
import unnamed.OptionsStore;
import unnamed.PhoneBookData;
import unnamed.PhoneDialer;
import unnamed.TextRenderer;

/**
 * The MIDlet: holds the objects every screen shares and shows the main screen.
 */
public final class abc extends MIDlet
{
    public static OptionsStore options;
    public static PhoneDialer phone;
    public static LicenseKey security;
    public static PhoneBookData pb;

    private ContactScreen mainScreen;

    protected final void startApp()
    {
        // startApp also runs after a pause, so this guard keeps the existing objects and screen.
        if (mainScreen == null)
        {
            options = new OptionsStore();
            options.resetCode = getAppProperty("PhoneBook-Reset-Code");
            phone = new PhoneDialer(this);
            security = new LicenseKey();
            FontRenderer fontRenderer = new FontRenderer();
            // pb must exist first because ContactScreen's constructor filters abc.pb.
            pb = new PhoneBookData(fontRenderer);
            mainScreen = new ContactScreen(this, Display.getDisplay(this), new TextRenderer(fontRenderer));
        }
        mainScreen.show();
    }

    protected final void pauseApp()
    {
    }

    protected final void destroyApp(boolean unconditional)
    {
    }
}
