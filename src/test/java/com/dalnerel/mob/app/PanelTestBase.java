/*
 * A base for tests against the control panel server. Before each test it starts the server on a
 * free port, points UMain at it, and gives the device an id and granted permissions. It then opens
 * UMain, accepts the terms, and waits for the data to load. The view helpers all act on screen,
 * which starts as main and may be repointed by subclasses. until advances the main looper in steps
 * while polling, and the dialog helpers use it to wait for a newly shown ActionDialog.
 */
package com.dalnerel.mob.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.ui.ActionDialog;
import server.PanelServer;

/** Starts the control-panel stand-in and launches UMain as the launcher does, terms accepted. */
@RunWith(RobolectricTestRunner.class)
public abstract class PanelTestBase {

    protected PanelServer server;
    protected UMain main;
    /** The screen the view helpers look in. */
    protected Activity screen;

    @Before
    public void launch() throws Exception {
        // Port 0 lets the system pick a free port. UMain.serverPort is then read back from the
        // server.
        server = PanelServer.start(0);
        UMain.serverHost = "127.0.0.1";
        UMain.serverPort = server.getPort();
        BroadcastService.panelId = "0";
        // a phone's own: its id, and the permissions its user granted
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f3c9a1be0d24d71");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_PHONE_STATE);
        screen = main = Robolectric.buildActivity(UMain.class).setup().get();
        // Accepting the terms is what starts the data load that dataLoaded reports.
        click(R.id.BtnAccept);
        until(() -> UMain.dataLoaded);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper (the pages' 100 ms posts, the replies) until the condition holds. */
    protected void until(Callable<Boolean> condition) throws Exception {
        // Each pass advances the main looper by 100 ms of virtual time, then sleeps 10 ms of real
        // time so the server threads can reply. The overall wait is capped at 30 seconds of real
        // time.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; ) {
            if (condition.call()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        fail("timed out");
    }

    protected View view(int id) {
        return screen.findViewById(id);
    }

    protected void click(int id) {
        view(id).performClick();
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private static List<ActionDialog> messages() {
        List<ActionDialog> list = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ActionDialog) list.add((ActionDialog) d);
        return list;
    }

    /** Runs the given action and returns the message of the ActionDialog that it leads to. */
    protected String messageAfter(Runnable action) throws Exception {
        // Counts the dialogs shown before the action, so a dialog shown earlier is never returned.
        final int before = messages().size();
        action.run();
        until(() -> messages().size() > before);
        return messages().get(messages().size() - 1).message;
    }

    protected String reply(int index) {
        // Replies are read by index from the cp_replies array in the app's resources.
        return main.getResources().getStringArray(R.array.cp_replies)[index];
    }

    /** Opens the account page and fills its login form. */
    protected void fillLogin(String user, String password) {
        click(R.id.tabAccount);
        type(R.id.loed1, user);
        type(R.id.loed2, password);
    }

    /** Logs in to the control panel from the account page's form. */
    protected void login(String user, String password) throws Exception {
        fillLogin(user, password);
        click(R.id.btnsend1);
        // A login ends on either the control panel or the profile layout, and both count as done.
        until(() -> shown(R.id.cpanel) || shown(R.id.LLProfile));
    }
}
