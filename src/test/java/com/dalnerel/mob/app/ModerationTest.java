/*
 * Tests room moderation from both ends. Scripted peers join the room server, and the tests drive
 * the client's menus and screens: the users and messages menus, UBlouc_UMute, PuplicMsg, AdminAdd
 * and URoomSetting. Each test then checks three things: the exact lines a peer receives, the
 * server's room state, and the static per-user lists in BroadcastService. Those lists are parallel
 * to BroadcastService.userNames, so a user's row and all of their flags are found by the same
 * index. Every action is followed by an until wait, because the next step relies on the server or
 * the screen having caught up.
 */
package com.dalnerel.mob.app;

import static com.dalnerel.mob.app.BroadcastService.roomMsgNames;
import static com.dalnerel.mob.app.BroadcastService.roomMsgTexts;
import static com.dalnerel.mob.app.BroadcastService.userNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

import app.ui.ConfirmDialog;
import app.ui.MessageDialog;
import server.RoomServer;

/** Issue 9: moderation from the users and messages menus, UBlouc_UMute, and the room settings screen. */
public class ModerationTest extends RoomTestBase {

    /**
     * A raw mute command that a staff peer sends against the client, rather than one the screen
     * builds. After it arrives, the second test waits for BroadcastService.publicBanned to read
     * "1".
     */
    private static final String STAFF_MUTE = "**Mute(01)**<Mv(@)Mv>*Sfile00سالم*Sfile01*Sfile02*Sfile03room*Sfile04ريم"
            + "*Sfile05*Sfile06-1*Sfile07*Sfile08*Sfile091*Sfile100*Sfile110*Sfile120*Sfile13";

    /**
     * Asks the adapter for a new row (no convertView), so the view reflects the adapter's current
     * data even when the list has not been laid out. The hand-icon check depends on this, since it
     * calls row again after each change.
     */
    private View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The users menu's admin item on name's row, then item of the admin menu. */
    private void adminMenu(String name, int item) {
        // The row's admin item opens a second menu, shown as a popup window rather than inflated
        // into the row.
        menu(row(URoom.usersList, userNames.indexOf(name)), R.id.AdminMenu1);
        // The popup the shadow application saw last is the one just opened, so the item is looked
        // up by id inside its content view and clicked.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        // Runs the click's posted work and any resulting sends before the caller starts checking.
        idle();
    }

    /** The activity the last tap started. */
    private <T extends Activity> T started(Class<T> type) {
        // getNextStartedActivity consumes the recorded intent, so it must be called once per tap.
        // The activity is built from that intent so it receives the same extras the tap set.
        return Robolectric.buildActivity(type, shadowOf(room).getNextStartedActivity()).setup().get();
    }

    private String dialogText() {
        // Casts whatever dialog was shown last, so a different dialog type showing last fails with
        // a ClassCastException instead of a mismatch.
        return ((MessageDialog) ShadowDialog.getLatestDialog()).message;
    }

    /**
     * Reads name's entry from one of BroadcastService's lists parallel to userNames. If the name
     * is absent, indexOf gives -1 and list.get throws.
     */
    private String mine(List<String> list, String name) {
        return list.get(userNames.indexOf(name));
    }

    /**
     * Searches room "1" on the server and returns null once the user has gone, which is how the
     * kick is confirmed at the server.
     */
    private RoomServer.User atServer(String name) {
        for (RoomServer.User u : server.rooms.get("1").users) if (u.name.equals(name)) return u;
        return null;
    }

    /**
     * Discards lines that match head but lack part, such as broadcasts left over from earlier
     * steps, and returns the first line that has both.
     */
    private static String expect(Peer peer, String head, String part) throws IOException {
        String line;
        while (!(line = peer.expect(head)).contains(part)) { }
        return line;
    }

    @Test
    public void aRoomAdminMutesUnmutesAndKicksAGuestFromTheUsersMenu() throws Exception {
        // The guest logs in with no password. Waiting for Login(OK) ensures the guest is in the
        // room before the client enters.
        Peer salem = peer("1", "سالم", "", "");
        salem.expect("**Login(OK)**");
        enterAs("ريم", "reem123");
        until(() -> userNames.contains("سالم"));
        // Rank "4" is the rank the client holds as this room admin; the admin-menu items below are
        // sent with it.
        assertEquals("4", BroadcastService.userRank);

        adminMenu("سالم", R.id.Silent1);
        UBlouc_UMute mute = started(UBlouc_UMute.class);
        ((CheckBox) mute.findViewById(R.id.SWPublic)).setChecked(true);
        ((CheckBox) mute.findViewById(R.id.SWPrivate)).setChecked(true);
        // With both the public and private boxes checked, sending produces the mute line the guest
        // receives next.
        mute.findViewById(R.id.MuteSend).performClick();
        salem.expect("**User(Mute)**<Mv(@)Mv>*Sfile00سالم*Sfile011*Sfile021*Sfile030*Sfile040");
        // The server keys the kept mute by device "MOB-1". Index 4 must be a millisecond time more
        // than 800 000 ms ahead of now, so the mute has not expired by the next step.
        String[] kept = server.rooms.get("1").mutes.get("MOB-1");
        assertTrue(Long.parseLong(kept[4]) > System.currentTimeMillis() + 800_000);
        // the server refuses the muted one's public message with its reason
        salem.say("مرحبا", null);
        // The muted guest's public message gets back only Mod(NO), not a room message.
        assertEquals("**Mod(NO)**<Mv(@)Mv>*Sfile001*Sfile01", salem.expect("**Mod(NO)**"));
        // The relayed mute sets both the text and the private flags for the guest in the client's
        // lists.
        until(() -> mine(BroadcastService.userTextMuted, "سالم").equals("1"));
        assertEquals("1", mine(BroadcastService.userPrivateMuted, "سالم"));

        adminMenu("سالم", R.id.UnMuteUser1);
        salem.expect("**User(Mute)**<Mv(@)Mv>*Sfile00سالم*Sfile010*Sfile020");
        salem.say("عدت", null);
        until(() -> roomMsgTexts.contains("عدت"));
        // After the unmute, the guest's message reaches the room, and micBlocked1 for the guest
        // stays "0".
        assertEquals("0", mine(BroadcastService.micBlocked1, "سالم"));
        // a guest's command on a higher rank: refused by the server
        salem.send("**kickout(00)**<Mv(@)Mv>*Sfile00ريم*Sfile01*Sfile02*Sfile03room*Sfile04سالم*Sfile05*Sfile06");
        // A kickout aimed at the higher-ranked admin, sent from the guest's own connection, is
        // refused by the server with a different code than the mute refusal.
        assertEquals("**Mod(NO)**<Mv(@)Mv>*Sfile000*Sfile01", salem.expect("**Mod(NO)**"));

        adminMenu("سالم", R.id.mnuKick);
        salem.expect("**Kick(User)**<Mv(@)Mv>*Sfile00سالم*Sfile01ريم*Sfile020");
        until(() -> !userNames.contains("سالم"));
        // The removal notice is the first mod_removed format, filled with the kicked name and then
        // the admin's name. Only the admin is left at the server.
        assertTrue(roomMsgNames.contains(String.format(room.getResources().getStringArray(R.array.mod_removed)[0], "سالم", "ريم")));
        assertEquals(1, server.rooms.get("1").users.size());
    }

    @Test
    public void aMutedGuestIsRefusedAndAKickedOneIsBackAtTheLoginScreen() throws Exception {
        // Here the peer is the staff member and the client is the guest, so commands flow the
        // other way.
        Peer reem = peer("3", "ريم", "", "reem123");
        reem.expect("**Login(OK)**");
        enterRoom("سالم");
        until(() -> userNames.contains("ريم"));
        // a guest's admin command: the client's own check refuses it (the item is hidden for guests)
        reem.say("أهلاً", null);
        until(() -> roomMsgTexts.contains("أهلاً"));
        // pm_txtP4 on a message row is the announcement item. For a guest, the client's own check
        // shows err_13 and starts no activity.
        menu(row(URoom.messagesList, roomMsgTexts.indexOf("أهلاً")), R.id.pm_txtP4);
        assertEquals(room.getString(R.string.err_13), dialogText());
        assertEquals(null, shadowOf(room).getNextStartedActivity());

        reem.send(STAFF_MUTE);
        until(() -> "1".equals(BroadcastService.publicBanned));
        sendText("مرحبا");
        // publicBanned is already "1", so the screen refuses locally with err_67.
        assertEquals(room.getString(R.string.err_67), dialogText());
        // a message sent before the mute reached this screen: the server's refusal shows the same message
        BroadcastService.publicBanned = "0";
        int shown = ShadowDialog.getShownDialogs().size();
        sendText("مرحبا");
        until(() -> ShadowDialog.getShownDialogs().size() > shown && room.getString(R.string.err_67).equals(dialogText()));
        // nor its raised hand or clip: the screen refuses them, and the server those sent before the mute arrived
        room.findViewById(R.id.btnSmiles).performClick();
        idle();
        // grp07 is the smiles panel's tab holding the hand button. The button exists only after
        // the tab's page is built, hence the wait.
        room.findViewById(R.id.grp07).performClick();
        until(() -> room.findViewById(R.id.gm_hand) != null);
        room.findViewById(R.id.gm_hand).performClick();
        assertEquals(room.getString(R.string.err_67), dialogText());
        room.findViewById(R.id.grp06).performClick();
        // The pictures grid is a static field filled asynchronously, so both null and an empty
        // grid are waited out before its first cell is clicked.
        until(() -> app.emoji.PicturesFragment.picturesGrid != null && app.emoji.PicturesFragment.picturesGrid.getChildCount() > 0);
        app.emoji.PicturesFragment.picturesGrid.getChildAt(0).performClick();
        assertEquals(room.getString(R.string.err_67), dialogText());
        // With restrictionFlag cleared, the clip and the hand both go to the server. Each refusal
        // adds a dialog, so the wait is for exactly two more than before.
        BroadcastService.restrictionFlag = "0";
        int refused = ShadowDialog.getShownDialogs().size();
        app.emoji.PicturesFragment.picturesGrid.getChildAt(0).performClick();
        room.findViewById(R.id.grp07).performClick();
        until(() -> room.findViewById(R.id.gm_hand) != null);
        room.findViewById(R.id.gm_hand).performClick();
        until(() -> ShadowDialog.getShownDialogs().size() == refused + 2);
        BroadcastService.handCooldown = BroadcastService.videoCooldown = false;

        reem.send("**kickout(00)**<Mv(@)Mv>*Sfile00سالم*Sfile010*Sfile020*Sfile03room*Sfile04ريم*Sfile05*Sfile06");
        // The server's kickout finishes the room screen and starts ULoginActivity.
        until(room::isFinishing);
        assertEquals(ULoginActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        String seen = "", line;
        while (!(line = reem.expect("**")).startsWith("**User(Leave)**")) seen += line;
        assertEquals("**User(Leave)**<Mv(@)Mv>*Sfile00سالم*Sfile01", line);
        assertFalse(seen, seen.contains("**Msg(Hand)**") || seen.contains("**Send(VDD)**"));
        assertEquals(null, atServer("سالم"));
        // The client is gone from the server's room and its static connected flag is cleared.
        assertFalse(BroadcastService.connected);
    }

    @Test
    public void blocksAndBansKeepAUserOutUntilLiftedAndAdminsAreAddedAndRemoved() throws Exception {
        Peer salem = peer("1", "سالم", "", "");
        salem.expect("**Login(OK)**");
        // Enters as the room's top admin, whose menu offers device blocks and level 9 bans.
        enterAs("المدير", "admin123");
        until(() -> userNames.contains("سالم"));

        adminMenu("سالم", R.id.BanMachine1);
        UBlouc_UMute block = started(UBlouc_UMute.class);
        ((CheckBox) block.findViewById(R.id.SWBlockPC)).setChecked(true);
        block.findViewById(R.id.MuteSend).performClick();
        // With SWBlockPC checked, the kick line ends in a different field value than a plain kick.
        // A fresh login from the same device is then refused with code 5.
        salem.expect("**Kick(User)**<Mv(@)Mv>*Sfile00سالم*Sfile01المدير*Sfile021");
        until(() -> !userNames.contains("سالم"));
        assertEquals("**Login(NO)**<Mv(@)Mv>*Sfile005*Sfile01", peer("1", "سالم", "", "").expect("**Login("));

        // the block list's delete (its row keeps the name and device) lifts it
        URoomSetting setting = Robolectric.buildActivity(URoomSetting.class).setup().get();
        // These statics are what a block-list row's selection would set. The ConfirmDialog's
        // "BlockerDelete" action reads them when yes is clicked.
        URoomSetting.selectedBlockName = "سالم";
        URoomSetting.selectedBlockDevice = "MOB-1";
        new ConfirmDialog(setting, "", "", "", "BlockerDelete").show();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Once the server's block list is empty, the same device logs in again.
        until(() -> server.rooms.get("1").blocks.isEmpty());
        Peer again = peer("1", "سالم", "", "");
        again.expect("**Login(OK)**");


        // AdminAdd adds a room admin who then logs in with its rank; the admins list's delete removes it
        setting.findViewById(R.id.BtnAdmAdd).performClick();
        // AdminAdd is built from the intent that BtnAdmAdd started, so it sees the same extras as
        // on a device.
        AdminAdd add = Robolectric.buildActivity(AdminAdd.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        ((TextView) add.findViewById(R.id.AdmAddName)).setText("نور");
        ((TextView) add.findViewById(R.id.AdmAddPass)).setText("noor1");
        ((RadioButton) add.findViewById(R.id.AdmAddRank3)).setChecked(true);
        add.findViewById(R.id.AdmAddSend).performClick();
        // Room "1" starts with one admin, so a size of 2 means the new one was stored. Its login
        // reply carries the chosen rank 3.
        until(() -> server.rooms.get("1").admins.size() == 2);
        assertTrue(peer("3", "نور", "", "noor1").expect("**Login(").contains("*Sfile023*Sfile03"));
        URoomSetting.selectedAdmin = "نور";
        new ConfirmDialog(setting, "", "", "", "AdminDelete").show();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // AdminDelete uses URoomSetting.selectedAdmin the same way BlockerDelete uses the block
        // selection.
        until(() -> server.rooms.get("1").admins.size() == 1);

        // level 9's ban from the users menu: that device is refused in every room
        until(() -> userNames.contains("سالم"));
        menu(row(URoom.usersList, userNames.indexOf("سالم")), R.id.B8);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        again.expect("**Kick(User)**<Mv(@)Mv>*Sfile00سالم*Sfile01المدير*Sfile022");
        // A different name from the same peer id is refused with code 6, so the ban holds for the
        // device and not just the name.
        assertEquals("**Login(NO)**<Mv(@)Mv>*Sfile006*Sfile01", peer("1", "ضيف", "", "").expect("**Login("));
    }

    @Test
    public void giveMicDuplexTimedMicAndLowerHandChangeTheMicAtTheServerAndOnTheScreen() throws Exception {
        Peer salem = peer("1", "سالم", "", "");
        Peer huda = peer("1", "هدى", "", "");
        enterAs("ريم", "reem123");
        until(() -> userNames.size() == 3);
        salem.send("**Ma(1)**<Mv(@)Mv>*Sfile*0سالم*Sfile*1room*Sfile*2");
        // The mic is free, so the first request makes him the holder. The second request waits in
        // the queue and shows as a request for her.
        until(() -> server.rooms.get("1").micHolder != null); // his request first: she waits in the queue
        huda.send("**Ma(1)**<Mv(@)Mv>*Sfile*0هدى*Sfile*1room*Sfile*2");
        until(() -> mine(BroadcastService.userMicRequests, "هدى").equals("1"));

        adminMenu("هدى", R.id.GiveMicToSelectedUser1);
        until(() -> mine(BroadcastService.micFlags, "هدى").equals("1"));
        // Giving her the mic moves the holder at the server and leaves his mic state at "0" on the
        // screen.
        assertEquals("هدى", server.rooms.get("1").micHolder.name);
        assertEquals("0", mine(BroadcastService.userMicStates, "سالم"));

        adminMenu("هدى", R.id.UnlimitedMicTime1);
        // Unlimited time sets the server's micTime to "2" and posts the second mod_mic_time
        // notice.
        until(() -> "2".equals(atServer("هدى").micTime));
        until(() -> roomMsgNames.contains(String.format(room.getResources().getStringArray(R.array.mod_mic_time)[1], "هدى", "ريم")));

        salem.send("**Ma(1)**<Mv(@)Mv>*Sfile*0سالم*Sfile*1room*Sfile*2");
        until(() -> mine(BroadcastService.micStates, "سالم").equals("2"));
        adminMenu("سالم", R.id.DuplexTalk1);
        // Duplex sets his mic to "-1" on the screen and at the server. His release (Ma(0)) then
        // sets it back to "0".
        until(() -> mine(BroadcastService.userMicStates, "سالم").equals("-1"));
        assertEquals("-1", atServer("سالم").mic);
        salem.send("**Ma(0)**<Mv(@)Mv>*Sfile*0سالم*Sfile*1room*Sfile*2");
        until(() -> "0".equals(atServer("سالم").mic));

        // a raised hand (waiting for the mic) shows the hand icon until an admin lowers it
        salem.send("**Ma(1)**<Mv(@)Mv>*Sfile*0سالم*Sfile*1room*Sfile*2");
        until(() -> mine(BroadcastService.userMicRequests, "سالم").equals("1"));
        ImageView hand = row(URoom.usersList, userNames.indexOf("سالم")).findViewById(R.id.igmic);
        // A pending request draws mic01 on the row's igmic icon.
        assertEquals(R.drawable.mic01, shadowOf(hand.getDrawable()).getCreatedFromResId());
        adminMenu("سالم", R.id.LowerHand1);
        until(() -> mine(BroadcastService.userMicRequests, "سالم").equals("0"));
        hand = row(URoom.usersList, userNames.indexOf("سالم")).findViewById(R.id.igmic);
        // The row is rebuilt after the change. Its icon may be absent or any drawable except
        // mic01, and the server's queue is empty.
        assertFalse(hand.getDrawable() != null && shadowOf(hand.getDrawable()).getCreatedFromResId() == R.drawable.mic01);
        assertTrue(server.rooms.get("1").micQueue.isEmpty());
    }

    @Test
    public void announcementsWarningsTechnicalInfoAndIgnore() throws Exception {
        Peer salem = peer("1", "سالم", "", "");
        salem.expect("**Login(OK)**");
        enterAs("ريم", "reem123");
        until(() -> userNames.contains("سالم"));
        salem.say("مرحبا", null);
        until(() -> roomMsgTexts.contains("مرحبا"));

        // pm_txtP4 on a message row, allowed for this admin, opens PuplicMsg for an announcement.
        menu(row(URoom.messagesList, roomMsgTexts.indexOf("مرحبا")), R.id.pm_txtP4);
        PuplicMsg announce = started(PuplicMsg.class);
        ((TextView) announce.findViewById(R.id.MsgEdt)).setText("إعلان");
        ((CheckBox) announce.findViewById(R.id.SWalert)).setChecked(true);
        announce.findViewById(R.id.MsgSend).performClick();
        salem.expect("**Pupmsg(Pub)**<Mv(@)Mv>*Sfile00إعلان*Sfile011*Sfile02ريم*Sfile03");
        until(() -> roomMsgNames.contains("إعلان"));
        // With SWalert checked, the announcement is also shown to the sender as a dialog holding
        // its text.
        assertEquals("إعلان", dialogText());

        menu(row(URoom.usersList, userNames.indexOf("سالم")), R.id.SendWarning1);
        PuplicMsg warn = started(PuplicMsg.class);
        ((TextView) warn.findViewById(R.id.MsgEdt)).setText("انتبه");
        warn.findViewById(R.id.MsgSend).performClick();
        salem.expect("**Pupmsg(pri)**<Mv(@)Mv>*Sfile00انتبه*Sfile01ريم*Sfile02");

        menu(row(URoom.usersList, userNames.indexOf("سالم")), R.id.GetUsersInfo1);
        // The technical-info item puts its result in the last message, which must contain err_98
        // directly followed by "x".
        assertTrue(lastMessage(), lastMessage().contains(room.getString(R.string.err_98) + "x"));

        // ignored: the user's messages don't show until unignored
        menu(row(URoom.usersList, userNames.indexOf("سالم")), R.id.ignore);
        salem.say("مخفي", null);
        // The state change is a marker. Once its "3" shows, everything the peer sent before it has
        // been handled, so the missing hidden text means it was filtered, not late.
        salem.send("**Change(State)**<Mv(@)Mv>*Sfile*0سالم*Sfile*1room*Sfile*23*Sfile*3");
        until(() -> mine(BroadcastService.userStates, "سالم").equals("3"));
        menu(row(URoom.usersList, userNames.indexOf("سالم")), R.id.ignore);
        salem.say("ظاهر", null);
        // After unignoring, new text shows, but the text sent while ignored is still not in the
        // list.
        until(() -> roomMsgTexts.contains("ظاهر"));
        assertFalse(roomMsgTexts.contains("مخفي"));
    }

    @Test
    public void settingsSavedInTheSettingsScreenReachTheOtherUserAndTheirsReachTheApp() throws Exception {
        Peer moderator = peer("3", "مشرف", "", "mod123");
        moderator.expect("**Login(OK)**");
        enterAs("المدير", "admin123");
        until(() -> userNames.contains("مشرف"));

        URoomSetting setting = Robolectric.buildActivity(URoomSetting.class).setup().get();
        // the information page: the room's end date and the days left to it
        assertEquals("01/01/2030", ((TextView) setting.findViewById(R.id.TxTS09)).getText().toString());
        assertEquals(java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), java.time.LocalDate.of(2030, 1, 1))
                + " " + setting.getString(R.string.cp00144), ((TextView) setting.findViewById(R.id.TxTS10)).getText().toString());
        assertEquals("#3F51B5", ((TextView) setting.findViewById(R.id.edStyle)).getText().toString());
        ((TextView) setting.findViewById(R.id.edStyle)).setText("#D50000");
        setting.findViewById(R.id.BtnSaveStyle).performClick();
        // Saving the style broadcasts Room(Setting) with the new colour to the other admin in the
        // room.
        expect(moderator, "**Room(Setting)**", "*Sfile00#D50000*Sfile01");
        assertEquals("#D50000", server.rooms.get("1").colour);
        setting.finish();
        until(() -> "#D50000".equals(BroadcastService.roomColor));
        // After the settings screen closes, the room header's background colour follows
        // BroadcastService.roomColor.
        assertEquals(Color.parseColor("#D50000"), ((ColorDrawable) URoom.headerLayout.getBackground()).getColor());

        // the other admin closes private chat, opens the door to moderators and sets the audio mode
        moderator.send("**Private(Setting)**<Mv(@)Mv>*Sfile*03*Sfile*1room*Sfile*2مشرف*Sfile*30*Sfile*4");
        moderator.send("**advanced(Setting)**<Mv(@)Mv>*Sfile*00*Sfile*10*Sfile*2*Sfile*3*Sfile*42*Sfile*5*Sfile*6room*Sfile*7مشرف*Sfile*8");
        moderator.send("**Voice(Setting)**<Mv(@)Mv>*Sfile*03*Sfile*160*Sfile*2*Sfile*3*Sfile*4*Sfile*5*Sfile*6room*Sfile*7مشرف*Sfile*8");
        // micPermission is the last setting waited for. The door button is then visible and the
        // private chat item is refused with err_69.
        until(() -> "3".equals(BroadcastService.micPermission));
        assertEquals(View.VISIBLE, URoom.doorButton.getVisibility());
        menu(row(URoom.usersList, userNames.indexOf("مشرف")), R.id.PrivateChat1);
        assertEquals(room.getString(R.string.err_69), lastMessage());
        URoomSetting shown = Robolectric.buildActivity(URoomSetting.class).setup().get();
        // A new settings screen reads the other admin's saved audio mode and time.
        assertTrue(((RadioButton) shown.findViewById(R.id.Aud04)).isChecked());
        assertEquals("60", ((TextView) shown.findViewById(R.id.EdTime01)).getText().toString());
    }
}
