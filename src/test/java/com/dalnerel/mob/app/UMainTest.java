/*
 * Checks the home panel against the test server. It covers the room directory, how a tapped room
 * fills the login form, the account tab's sign-up, activation, reset and login, and the starred
 * and busy tabs. Each server step is judged by the dialog text it leaves, compared with the
 * server's numbered reply, and by which layout is shown next. The directory is read again by
 * clearing the static dataLoaded flag, calling initMainScreen and waiting for the flag to return.
 */
package com.dalnerel.mob.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Issue 7: the home page's directory, the way into a room and the panel's sign-up and login. */
public class UMainTest extends PanelTestBase {

    @Test
    public void homePageListsTheDirectoryAndATappedRoomOpensItsLoginForm() throws Exception {
        ListView rooms = UMain.locationListView;
        assertEquals(2, rooms.getAdapter().getCount());
        // Row 1 is the second directory entry; getView builds a row view outside the list, so its
        // fields and its click can be checked directly.
        View row = rooms.getAdapter().getView(1, null, rooms);
        assertEquals("Friends room", ((TextView) row.findViewById(R.id.romName)).getText().toString());

        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ULoginActivity.class.getName(), intent.getComponent().getClassName());
        ULoginActivity login = Robolectric.buildActivity(ULoginActivity.class, intent).setup().get();
        // The form is filled from the tapped room's entry: room number 2 and port 7200.
        assertEquals("2", ((TextView) login.findViewById(R.id.EDRoomNumber)).getText().toString());
        assertEquals("7200", ((TextView) login.findViewById(R.id.EDPort)).getText().toString());

        // an empty name is refused by the form itself
        screen = login;
        // Points the base class's screen at the login form, so that click finds LoginBtn in that
        // activity.
        assertEquals(login.getString(R.string.err_02), messageAfter(() -> click(R.id.LoginBtn)));
    }

    @Test
    public void aNewAccountIsActivatedWithTheIssuedCodeResetsItsPasswordAndLogsIn() throws Exception {
        click(R.id.tabAccount);
        click(R.id.regest1);
        type(R.id.rged1, "newuser8");
        type(R.id.rged2, "secret88");
        type(R.id.rged3, "secret88");
        // an address with a subdomain, digits, a hyphen and capitals; 8 digits after the leading zero
        type(R.id.rged5, "New.User8@Mail.Example-2.com");
        type(R.id.rged6, "050123456");
        // Each step's dialog must equal the server's numbered reply: 7 for the sign-up, then 8, 9
        // and 10. The layout shown afterwards tells where the panel went.
        assertEquals(reply(7), messageAfter(() -> click(R.id.btnsend2)));
        assertTrue(shown(R.id.LLActive));

        // The activation code is read from the server's record for the address exactly as typed,
        // capitals included.
        type(R.id.aced2, server.findEmail("New.User8@Mail.Example-2.com").activeCode);
        assertEquals(reply(8), messageAfter(() -> click(R.id.btnsend3)));
        assertTrue(shown(R.id.LLlogin));

        click(R.id.restpass1);
        type(R.id.reed1, "New.User8@Mail.Example-2.com");
        type(R.id.reed2, "050123456");
        // btnsend4 serves both reset steps: first with the address and phone, then, once reed3
        // shows, with the code the server recorded.
        assertEquals(reply(9), messageAfter(() -> click(R.id.btnsend4)));
        assertTrue(shown(R.id.reed3));
        type(R.id.reed3, server.findLogin("newuser8").resetCode);
        assertEquals(reply(10), messageAfter(() -> click(R.id.btnsend4)));
        assertTrue(shown(R.id.LLlogin));

        // Logs in with the password the server's record holds after the reset, not the one typed
        // at sign-up.
        login("newuser8", server.findLogin("newuser8").password);
        assertEquals(server.findLogin("newuser8").id, text(R.id.txId));
        assertEquals("New.User8@Mail.Example-2.com", text(R.id.txEmail));
        assertEquals("newuser8", text(R.id.txUsername));
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        fillLogin("tester1", "wrong-pass");
        assertEquals(reply(0), messageAfter(() -> click(R.id.btnsend1)));
        assertTrue(shown(R.id.LLlogin));
        assertEquals("0", BroadcastService.panelId);
    }

    @Test
    public void theDirectoryTabsListMyStarredRoomsTheBusyRoomsAndAllRoomsAgain() throws Exception {
        // the public room now has 3 users: the directory is read again, as the home page does on opening
        server.directory.replaceAll(l -> l.replace("Public room*Sfile*37200*Sfile*40*", "Public room*Sfile*37200*Sfile*43*"));
        // The flag is cleared before the reload, so the wait below ends only after the changed
        // directory has been read.
        UMain.dataLoaded = false;
        main.initMainScreen();
        until(() -> UMain.dataLoaded);
        ListView all = UMain.locationListView, rooms = UMain.roomListView;
        all.getAdapter().getView(1, null, all).findViewById(R.id.romFav).performClick();

        click(R.id.BtnLive);
        assertEquals(1, rooms.getAdapter().getCount());
        assertEquals("Friends room", ((TextView) rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.romName)).getText().toString());
        // The busy tab must list only the public room, showing 3 in its count field after the
        // reload.
        click(R.id.RoomsBusy);
        assertEquals(1, rooms.getAdapter().getCount());
        View busy = rooms.getAdapter().getView(0, null, rooms);
        assertEquals("Public room", ((TextView) busy.findViewById(R.id.romName)).getText().toString());
        assertEquals("3", ((TextView) busy.findViewById(R.id.romCount)).getText().toString());
        click(R.id.RoomsAll);
        // The all-rooms tab brings back the directory list and hides the room list the other tabs
        // filled.
        assertEquals(View.VISIBLE, all.getVisibility());
        assertEquals(View.GONE, rooms.getVisibility());
    }

    @Test
    public void aStarredRoomGoneFromTheDirectoryShowsNoOtherRoomsFlag() throws Exception {
        ListView all = UMain.locationListView, rooms = UMain.roomListView;
        all.getAdapter().getView(0, null, all).findViewById(R.id.romFav).performClick();
        all.getAdapter().getView(1, null, all).findViewById(R.id.romFav).performClick();
        click(R.id.BtnLive);
        // the directory is read again without the public room while the starred rooms are shown
        server.directory.removeIf(l -> l.startsWith("*Room*") && l.contains("Public room"));
        UMain.dataLoaded = false;
        main.initMainScreen();
        until(() -> UMain.dataLoaded);
        // Both starred rows stay after the reload: row 0 shows an empty flag and row 1 shows
        // Featured rooms.
        assertEquals("", flag(rooms, 0));
        assertEquals("Featured rooms", flag(rooms, 1));
        assertEquals("", flag(rooms, 0));
    }

    /**
     * Reads one row's flags_na text from a view the adapter builds afresh, so it reflects the
     * list's current data.
     */
    private static String flag(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.flags_na)).getText().toString();
    }
}
