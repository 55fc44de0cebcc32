/*
 * Starts a room server, a control-panel server sharing its rooms and a web server, then launches
 * the app the way the home screen would and checks that its home page lists two rooms. The phone's
 * id and granted permissions are set before launch. The test taps the accept button, then pumps
 * Robolectric's paused main looper until `UMain.dataLoaded` turns true, and prints the visible
 * texts of each screen and row along the way. The servers are stopped in `finally`, in reverse
 * order of starting, so a failing assertion does not leave their ports bound for the next test.
 */
package com.dalnerel.mob.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.PanelServer;
import server.RoomServer;
import server.WebServer;

/**
 * The app's start (README): the three server stand-ins on the ports their settings name, then UMain as the
 * launcher intent opens it; prints what its first screen holds, then the home page once the terms are accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theLauncherOpensUMainAndItsHomePageListsTheDirectory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RoomServer rooms = RoomServer.start(7200);
        PanelServer panel = PanelServer.start(app.getResources().getInteger(R.integer.panel_port));
        // The panel reads the same room map object as the room server, so anything the room server
        // changes is visible to the panel at once.
        panel.rooms = rooms.rooms;
        WebServer.trust();
        WebServer web = WebServer.start(8443, rooms);
        try {
            // a phone's own: its id, and the permissions its user granted
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a1be0d24d71");
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_PHONE_STATE);
            // These are static fields, so values left by another test in the same JVM would
            // otherwise carry over into this launch.
            UMain.serverHost = null;
            UMain.serverPort = 0;

            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // This proves the manifest's launcher entry resolves to `UMain` before the activity is
            // built from that same intent.
            assertEquals(UMain.class.getName(), launch.getComponent().getClassName());
            UMain main = Robolectric.buildActivity(UMain.class, launch).setup().get();
            System.out.println("First screen:\n" + texts(main.getWindow().getDecorView()));

            main.findViewById(R.id.BtnAccept).performClick();
            // The network work happens off the main thread while Robolectric's main looper stays
            // paused. Each pass advances that looper by 100 ms so posted UI callbacks run, then
            // sleeps briefly to give worker threads real time. The loop gives up after 30 s of
            // wall-clock time, and the assertion below then fails.
            for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end && !UMain.dataLoaded; ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            assertTrue(UMain.dataLoaded);
            android.widget.ListAdapter directory = UMain.locationListView.getAdapter();
            // Two rows are expected, one per room the room server holds.
            assertEquals(2, directory.getCount());
            System.out.println("Home page:\n" + texts(main.getWindow().getDecorView()));
            for (int i = 0; i < directory.getCount(); i++) {
                // Passing a null convertView makes the adapter build a fresh row for each
                // position, detached from the list.
                System.out.println("Room row:\n" + texts(directory.getView(i, null, UMain.locationListView)));
            }
        } finally {
            web.stop();
            panel.stop();
            rooms.stop();
        }
    }

    /** The texts of the shown views, one a line. */
    private static String texts(View view) {
        // A view that is not VISIBLE returns "" and its whole subtree is skipped. TextViews,
        // buttons included, add their text only when it is non-empty. Children are visited
        // depth-first in child order, so the lines follow the layout's order.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
