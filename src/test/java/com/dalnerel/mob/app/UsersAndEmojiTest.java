/*
 * Drives the room screen under Robolectric against a peer and checks four things. The users list
 * shows another user's name and state icon, and its name items append that name to my input. The
 * emoji pages insert smiley codes, keep the two most recent and delete the last one. A user's
 * popup is centred under their row. The tests read static fields of BroadcastService and URoom
 * directly, so each first waits until they hold the expected values.
 */
package com.dalnerel.mob.app;

import static com.dalnerel.mob.app.BroadcastService.roomMsgTexts;
import static com.dalnerel.mob.app.BroadcastService.userNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The online users list, mentioning a user in my message, and the emoji pages' smileys. */
public class UsersAndEmojiTest extends RoomTestBase {

    /**
     * Builds the row from the adapter with a null convertView, so it works whether or not the list
     * has laid that row out.
     */
    private View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private String input() {
        return URoom.messageInput.getText().toString();
    }

    @Test
    public void theUsersListShowsTheOthersStateAndTheirMenuOrMessageMentionsThemInMyText() throws Exception {
        Peer salem = peer("1", "سالم", "", "");
        enterRoom("ليلى");
        // Both users must be listed first, since the peer's row and state are found by its index
        // in userNames, which userStates shares.
        until(() -> userNames.size() == 2);
        salem.send("**Change(State)**<Mv(@)Mv>*Sfile*0سالم*Sfile*1x*Sfile*22*Sfile*3");
        until(() -> "2".equals(BroadcastService.userStates.get(userNames.indexOf("سالم"))));
        View row = row(URoom.usersList, userNames.indexOf("سالم"));
        assertEquals("سالم", ((TextView) row.findViewById(R.id.nickname)).getText().toString());
        // State "2" must be drawn from the state02 resource.
        assertEquals(R.drawable.state02,
                shadowOf(((ImageView) row.findViewById(R.id.state)).getDrawable()).getCreatedFromResId());

        // the user menu's name item and the message menu's name item both add "name," to my text
        menu(row, R.id.mnuName);
        salem.say("مرحبا", null);
        until(() -> roomMsgTexts.contains("مرحبا"));
        menu(row(URoom.messagesList, roomMsgTexts.indexOf("مرحبا")), R.id.pm_txtP0);
        // Each name item appends a space, the name and a comma, so the two items give " name,
        // name,".
        assertEquals(" سالم, سالم,", input());
        room.findViewById(R.id.sendtext).performClick();
        String line = salem.expect("**Msg(All)**<Mv(@)Mv>Se(00)nDfi(00)leليلى");
        // The peer's line carries #000000 and then my input text between the fi(02)le and fi(03)le
        // markers.
        assertTrue(line, line.contains("fi(01)le#000000fi(02)leسالم, سالم,fi(03)le"));
    }

    @Test
    public void anEmojiTappedOnItsPageGoesIntoMyTextAndIsOfferedAgainAmongTheRecentSmileys() throws Exception {
        Peer salem = peer("1", "سالم", "", "");
        enterRoom("ليلى");
        room.findViewById(R.id.btnSmiles).performClick();
        idle();
        room.findViewById(R.id.grp01).performClick();
        idle();
        room.findViewById(R.id.sm012).performClick();
        room.findViewById(R.id.grp03).performClick();
        idle();
        room.findViewById(R.id.sm097).performClick();
        // Each smiley goes in as a colon, its number and a dot: 12 then 97 give ":12.:97.".
        assertEquals(":12.:97.", input());
        // recentSmiley01 holds the newest pick and recentSmiley02 the one before.
        assertEquals("97", BroadcastService.recentSmiley01);
        assertEquals("12", BroadcastService.recentSmiley02);

        // the recent page shows both, newest first, keeps them for the next start and inserts them again
        room.findViewById(R.id.grpre).performClick();
        idle();
        ImageView recent = room.findViewById(R.id.smr02);
        // smr02 is the second recent slot, so with the newest first it shows smiley 12.
        assertEquals(R.drawable.smil12, shadowOf(recent.getDrawable()).getCreatedFromResId());
        assertEquals("97", room.getSharedPreferences(room.getString(R.string.app_channel) + "_info", 0).getString("rec01", null));
        recent.performClick();
        assertEquals(":12.:97.:12.", input());
        room.findViewById(R.id.sendtext).performClick();
        String line = salem.expect("**Msg(All)**");
        assertTrue(line, line.contains("fi(02)le:12.:97.:12.fi(03)le"));

        // the delete key takes off the last smiley's code only
        URoom.messageInput.setText(":12.:1.");
        room.findViewById(R.id.grpdel).performClick();
        // ":1." is shorter than ":12.", so here the key removes three characters rather than a
        // fixed count.
        assertEquals(":12.", input());
    }

    @Test
    public void aUsersMenuOpensCentredUnderTheirRowInTheOpenDrawer() throws Exception {
        peer("1", "سالم", "", "");
        enterRoom("ليلى");
        until(() -> userNames.size() == 2);
        // the drawer opened at once: its sliding open moves in draw passes, which Robolectric does not run
        ((DrawerLayout) room.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        idle();
        // getChildAt counts only visible children, so the adapter position is offset by the first
        // visible one.
        View row = URoom.usersList.getChildAt(userNames.indexOf("سالم") - URoom.usersList.getFirstVisiblePosition());
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        row.performClick();
        idle();
        // with TOP | CENTER_HORIZONTAL the popup's x is its centre's offset from the window's centre
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().getRootView().getLayoutParams();
        // For example, a row at x 0 and 300 wide in a 480-wide window has its centre at 150, so
        // params.x must be 150 − 240 = −90.
        assertEquals(at[0] + row.getWidth() / 2, row.getRootView().getWidth() / 2 + params.x);
    }
}
