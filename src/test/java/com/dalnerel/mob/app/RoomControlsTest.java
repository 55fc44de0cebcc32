/*
 * Drives the login form and the room screen through Robolectric, against the room server that
 * RoomTestBase starts for each test. The first test covers saved logins, the icon choice and the
 * close button. The second covers the room menu's state and favourite items, copying a message and
 * clearing the local view. Saved rows and the chosen icon live in BroadcastService statics, so
 * each step reads them back through the views or the server's own records.
 */
package com.dalnerel.mob.app;

import static com.dalnerel.mob.app.BroadcastService.roomMsgTexts;
import static com.dalnerel.mob.app.BroadcastService.userNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen's saved names, icon and close; the room's own controls and the message menu. */
public class RoomControlsTest extends RoomTestBase {

    /**
     * Reads a field as text from whichever login activity openLogin opened last.
     */
    private String field(int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }

    @Test
    public void aSavedLoginWithItsChosenIconFillsTheFormAgainAndLogsInWithThatIcon() throws Exception {
        openLogin("1");
        login.findViewById(R.id.btnIcon).performClick();
        // Picks the sixth icon, whose resource the button must now be drawn from, as
        // iconResources[5] shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.slc05).performClick();
        assertEquals(BroadcastService.iconResources[5],
                shadowOf(ULoginActivity.iconButton.getDrawable()).getCreatedFromResId());

        login.findViewById(R.id.loginRoom).performClick();
        ((TextView) login.findViewById(R.id.EDName)).setText("ليلى");
        ((TextView) login.findViewById(R.id.EDPass)).setText("1234");
        // The first save of this name, password and tab shows err_04 and a second identical save
        // shows err_03, so the names dialog below has this entry at row 0.
        login.findViewById(R.id.save).performClick();
        idle();
        assertEquals(login.getString(R.string.err_04), lastMessage());
        login.findViewById(R.id.save).performClick();
        idle();
        assertEquals(login.getString(R.string.err_03), lastMessage());

        // another name and icon in the form; picking the saved row brings back name, password, icon and tab
        login.findViewById(R.id.loginNick).performClick();
        ((TextView) login.findViewById(R.id.EDName)).setText("سالم");
        // Resetting the static icon makes the later server check prove that the icon comes back
        // from the picked saved row, not from the earlier dialog choice.
        BroadcastService.selectedIcon = "0";
        login.findViewById(R.id.BtnNames).performClick();
        ListView names = ShadowDialog.getLatestDialog().findViewById(R.id.listname);
        // Builds row 0's view from the adapter and clicks it, as a tap on the saved entry does.
        names.getAdapter().getView(0, null, names).performClick();
        assertEquals("ليلى", field(R.id.EDName));
        assertEquals("1234", field(R.id.EDPass));
        // The saved entry was made on the loginRoom tab, and picking it sets loginType to "2"
        // although loginNick was tapped since.
        assertEquals("2", ULoginActivity.loginType);
        login.findViewById(R.id.LoginBtn).performClick();
        openRoom();
        // The server's record of the room's first user carries the icon index chosen before
        // saving.
        assertEquals("5", server.rooms.get("1").users.get(0).icon);

        // the login screen's close ends the running connection
        openLogin("1").findViewById(R.id.close).performClick();
        // Close finishes the activity and clears the static running flag that other tests also
        // check.
        assertTrue(login.isFinishing());
        assertFalse(BroadcastService.running);
    }

    @Test
    public void theRoomMenuSetsMyStateAndTheFavouriteAndTheMessageMenuCopiesBeforeIClearMyView() throws Exception {
        Peer salem = peer("1", "سالم", "", "");
        enterRoom("ليلى");
        menu(room.findViewById(R.id.RoomMenu), R.id.men1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ST04)
                .performClick();
        // Item ST04 sends a Change(State) line with the user's name in field 00 and state 3 in
        // field 01, and the peer reads it from the server.
        salem.expect("**Change(State)**<Mv(@)Mv>*Sfile00ليلى*Sfile013*Sfile02");
        // userStates is kept in step with userNames, so the user's index in one finds their state
        // in the other.
        until(() -> "3".equals(BroadcastService.userStates.get(userNames.indexOf("ليلى"))));

        // men3 toggles the current room in favoriteRooms: the first tap adds it with err_83 and
        // the second removes it with err_82.
        menu(room.findViewById(R.id.RoomMenu), R.id.men3);
        assertTrue(BroadcastService.favoriteRooms.contains(BroadcastService.roomName));
        assertEquals(room.getString(R.string.err_83), ShadowToast.getTextOfLatestToast());
        menu(room.findViewById(R.id.RoomMenu), R.id.men3);
        assertFalse(BroadcastService.favoriteRooms.contains(BroadcastService.roomName));
        assertEquals(room.getString(R.string.err_82), ShadowToast.getTextOfLatestToast());

        salem.say("<B>مرحبا</B><br>بكم", null);
        until(() -> roomMsgTexts.contains("<B>مرحبا</B><br>بكم"));
        ListView list = URoom.messagesList;
        // pm_txtP1 copies the message: the clipboard gets the sender's name, a space, then the
        // text with its tags removed and <br> turned into a newline.
        menu(list.getAdapter().getView(roomMsgTexts.indexOf("<B>مرحبا</B><br>بكم"), null, list), R.id.pm_txtP1);
        ClipboardManager clip = (ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("سالم مرحبا\nبكم", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // clear_prv's effect shows only after the main looper has run, hence idle before checking.
        room.findViewById(R.id.clear_prv).performClick();
        idle();
        assertTrue(roomMsgTexts.isEmpty());
    }
}
