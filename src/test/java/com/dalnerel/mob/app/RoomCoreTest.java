/*
 * Exercises the room's core flow end to end. The app user logs in through ULoginActivity, while
 * the Robolectric main looper runs URoom and BroadcastService, and Peer sockets play the other
 * users by sending lines in the app's format and reading what the server relays. Each test checks
 * the lines a peer reads, the static lists in BroadcastService (userNames, roomMsgTexts,
 * chatMsgTexts, chatUsers) or the views built from them. Waits go through until, because server
 * lines reach the app on the service's reader and are only applied once posted to the main looper.
 */
package com.dalnerel.mob.app;

import static com.dalnerel.mob.app.BroadcastService.chatMsgTexts;
import static com.dalnerel.mob.app.BroadcastService.roomMsgTexts;
import static com.dalnerel.mob.app.BroadcastService.userNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.StringWriter;
import java.net.BindException;
import java.net.Socket;
import java.util.Collections;

import server.RoomServer;

/** Issue 6: logging in to a room, its users list, public and private chat, leaving and reconnecting. */
public class RoomCoreTest extends RoomTestBase {

    /**
     * A Clear(Text) line with x in field 0 and room in field 1. From a nickname peer it changes
     * nothing, but from the registered moderator it empties the list.
     */
    private static final String CLEAR = "**Clear(Text)**<Mv(@)Mv>*Sfile*0x*Sfile*1room*Sfile*2";

    private String text(int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    /**
     * Builds a row straight from the adapter, which is how these tests tap rows and read their
     * views.
     */
    private View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void twoUsersLogInToOneRoomFromTheLoginScreenAndSeeEachOther() throws Exception {
        Peer salem = peer("1", "سالم", "", "");
        // Waiting for the peer's own Login(OK) first puts it in the room before the app user
        // joins.
        salem.expect("**Login(OK)**");
        enterRoom("ليلى");
        // the form came filled with the tapped room's number and port
        assertEquals("1", ((TextView) login.findViewById(R.id.EDRoomNumber)).getText().toString());
        assertEquals(Integer.toString(server.getPort()), ((TextView) login.findViewById(R.id.EDPort)).getText().toString());
        // The peer learns of the join from a User(Join) line with the new name in field 00.
        salem.expect("**User(Join)**<Mv(@)Mv>*Sfile00ليلى*Sfile01");
        until(() -> userNames.contains("سالم") && userNames.contains("ليلى"));
        // The users list and the count view both follow userNames.
        assertEquals(2, URoom.usersList.getAdapter().getCount());
        assertEquals("2", text(R.id.txtCount));
    }

    @Test
    public void aPublicMessageWithColourBoldAndItalicShowsAtTheOtherWithThatStyle() throws Exception {
        Peer salem = peer("1", "سالم", "", "");
        salem.expect("**Login(OK)**");
        enterRoom("ليلى");
        // Bold, italic and setColor change the static text style that the next sendText uses;
        // RoomTestBase resets that style before each test.
        USetting setting = Robolectric.buildActivity(USetting.class).setup().get();
        setting.findViewById(R.id.SetBold).performClick();
        setting.findViewById(R.id.SetItalic).performClick();
        USetting.setColor("#D50000", setting);
        sendText("أهلاً");
        String line = salem.expect("**Msg(All)**");
        // The body is wrapped bold outside italic, with the colour in field 01 and the sender's
        // name in field 00.
        assertTrue(line, line.contains("fi(00)leليلىfi(01)le#D50000fi(02)le<B><I>أهلاً</I></B>fi(03)le"));

        // the other's device sends the same format: the app shows it in its colour, bold and italic
        salem.send(line.replace("leليلىfi", "leسالمfi").replace("أهلاً", "وعليكم"));
        until(() -> roomMsgTexts.contains("<B><I>وعليكم</I></B>"));
        View shown = row(URoom.messagesList, roomMsgTexts.indexOf("<B><I>وعليكم</I></B>"));
        Spanned text = (Spanned) ((TextView) shown.findViewById(R.id.message_text)).getText();
        assertEquals("وعليكم", text.toString().trim());
        int style = 0;
        // OR-ing every StyleSpan's style passes whether one span holds both styles or two spans
        // hold one each: BOLD 1 | ITALIC 2 gives 3, BOLD_ITALIC.
        for (StyleSpan s : text.getSpans(0, text.length(), StyleSpan.class)) style |= s.getStyle();
        assertEquals(Typeface.BOLD_ITALIC, style);
        ForegroundColorSpan[] colour = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Only the first colour span is checked, against the colour the sender chose.
        assertEquals(Color.parseColor("#D50000"), colour[0].getForegroundColor());
    }

    @Test
    public void aPrivateMessageReachesOnlyItsTargetAndOpensAChatThere() throws Exception {
        Peer salem = peer("1", "سالم", "", "");
        Peer huda = peer("1", "هدى", "", "");
        enterRoom("ليلى");
        // Three names means both peers and the app user are listed, so the row looked up next
        // exists.
        until(() -> userNames.size() == 3);
        // PrivateChat1 in a user row's menu opens a private chat with that user, so the next
        // sendText goes to them alone.
        menu(row(URoom.usersList, userNames.indexOf("سالم")), R.id.PrivateChat1);
        sendText("سر");
        String line = salem.expect("**Msg(Pri)**");
        // The private line keeps the public fields and adds the target's name in field 06.
        assertTrue(line, line.contains("fi(00)leليلىfi(01)le#000000fi(02)leسرfi(03)le") && line.contains("fi(06)leسالمfi(07)le"));
        salem.say("علني", null);
        // The other peer reads until the first Msg line, which is the public one sent afterwards,
        // so the private message never reached it.
        assertTrue(huda.expect("**Msg(").startsWith("**Msg(All)**"));

        // the sender deletes it from the open chat's message menu: gone at both ends
        until(() -> chatMsgTexts.contains("سر"));
        // pm_txtP7 deletes the sender's own private message. The peer reads a Delete(Private) line
        // with sender, text and target, and chatMsgTexts then drops the text.
        menu(row(URoom.messagesList, chatMsgTexts.indexOf("سر")), R.id.pm_txtP7);
        salem.expect("**Delete(Private)**<Mv(@)Mv>*Sfile00ليلى*Sfile01سر*Sfile02سالم*Sfile03");
        until(() -> !chatMsgTexts.contains("سر"));

        // an incoming private message opens a conversation at its receiver
        huda.say("مرحبا", "ليلى");
        // An incoming private message adds its sender to chatUsers, and PrvCount then reads 1.
        until(() -> BroadcastService.chatUsers.contains("هدى"));
        assertEquals("1", text(R.id.PrvCount));
        // tapped in the list of conversations, it opens and a reply goes to her alone
        room.findViewById(R.id.PrvCount).performClick();
        // Tapping her row in privateChatsList makes hers the open chat: its messages fill
        // chatMsgTexts and the next text goes only to her.
        row(URoom.privateChatsList, BroadcastService.chatUsers.indexOf("هدى")).performClick();
        assertTrue(chatMsgTexts.contains("مرحبا"));
        sendText("أهلاً");
        assertTrue(huda.expect("**Msg(Pri)**<Mv(@)Mv>Se(00)nDfi(00)leليلى").contains("fi(06)leهدىfi(07)le"));
        // the conversation with سالم, opened again from the users list, shows his name
        menu(row(URoom.usersList, userNames.indexOf("سالم")), R.id.PrivateChat1);
        // namePrv shows the other user of whichever conversation is open.
        assertEquals("سالم", text(R.id.namePrv));
    }

    @Test
    public void theLoginFormRefusesAShortNameAndTheServerAWrongRoomPassword() throws Exception {
        openLogin("1");
        // The form itself refuses a one-letter nickname with err_02 before connecting, so the
        // service never starts running.
        submitLogin(R.id.loginNick, "س", "", "");
        idle();
        assertEquals(login.getString(R.string.err_02), lastMessage());
        assertFalse(BroadcastService.running);

        // room_replies holds the server's refusal texts; a wrong room password brings its first
        // entry and leaves the room empty.
        String[] replies = login.getResources().getStringArray(R.array.room_replies);
        submitLogin(R.id.loginRoom, "ليلى", "0000", "");
        until(() -> replies[0].equals(lastMessage()));
        assertTrue(server.rooms.get("1").users.isEmpty());

        submitLogin(R.id.loginRoom, "ليلى", "1234", "");
        openRoom();
        // userRank comes from the login reply, and is 1 for this room-password login.
        assertEquals("1", BroadcastService.userRank);
    }

    @Test
    public void theLoginFormWaitsForTheAnswerToItsPhonePermissionRequest() throws Exception {
        String phone = Manifest.permission.READ_PHONE_STATE;
        // With READ_PHONE_STATE denied, opening the form requests it and waits for the answer,
        // which the test gives by hand with request code 7.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(phone);
        openLogin("1");
        assertEquals(phone, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(login.isFinishing());
        // refused, the form closes
        login.onRequestPermissionsResult(7, new String[] {phone}, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(login.isFinishing());

        // granted, the form stays and logs in
        openLogin("1");
        assertFalse(login.isFinishing());
        // The permission is granted in the shadow before the callback, so any later check by the
        // form finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(phone);
        login.onRequestPermissionsResult(7, new String[] {phone}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertFalse(login.isFinishing());
        submitLogin(R.id.loginNick, "ليلى", "", "");
        openRoom();
    }

    @Test
    public void anEmptyPortFieldGivesTheConnectMessage() throws Exception {
        openLogin("1");
        ((TextView) login.findViewById(R.id.EDPort)).setText("");
        submitLogin(R.id.loginNick, "ليلى", "", "");
        idle();
        // An empty port makes the form show room_err_connect and leaves the service stopped.
        assertEquals(login.getString(R.string.room_err_connect), lastMessage());
        assertFalse(BroadcastService.running);
    }

    @Test
    public void theServerRefusesARegisteredNameAsNicknameAndANameAlreadyInTheRoom() throws Exception {
        // Each reply is read straight off the peer's socket. A registered name used as a nickname
        // is refused with 3 in field 00, the same name while it is already present with 2, and a
        // wrong name password with 1.
        assertEquals("**Login(NO)**<Mv(@)Mv>*Sfile003*Sfile01", peer("1", "المدير", "", "").expect("**Login("));
        // a registered name with its own password enters with its rank (field 02)
        assertTrue(peer("3", "المدير", "", "admin123").expect("**Login(").matches("\\*\\*Login\\(OK\\)\\*\\*.*\\*Sfile029\\*Sfile03.*"));
        assertEquals("**Login(NO)**<Mv(@)Mv>*Sfile002*Sfile01", peer("3", "المدير", "", "admin123").expect("**Login("));
        assertEquals("**Login(NO)**<Mv(@)Mv>*Sfile001*Sfile01", peer("3", "مشرف", "", "wrong").expect("**Login("));
    }

    @Test
    public void onlyTheSenderDeletesAMessageAndOnlyRanksTwoToNineClearTheText() throws Exception {
        Peer salem = peer("1", "سالم", "", "");
        Peer moderator = peer("3", "مشرف", "", "mod123");
        enterRoom("ليلى");
        sendText("مرحبا");
        salem.say("مرحبا", null);
        // The app user and the peer send the same text, so it is listed twice.
        until(() -> Collections.frequency(roomMsgTexts, "مرحبا") == 2);
        // a delete names its sender by the connection, whatever name the line claims
        salem.send("**Delete(Message)**<Mv(@)Mv>*Sfile*0ليلى*Sfile*1room*Sfile*2مرحبا*Sfile*3");
        // The delete claims the app user's name, yet only the peer's copy goes, as the sender at
        // the remaining copy's index shows.
        until(() -> Collections.frequency(roomMsgTexts, "مرحبا") == 1);
        assertEquals("ليلى", BroadcastService.roomMsgNames.get(roomMsgTexts.indexOf("مرحبا")));

        // The peer's say after its clear proves that the clear line was handled first, and the
        // earlier text is still listed.
        salem.send(CLEAR);
        salem.say("بعد", null);
        until(() -> roomMsgTexts.contains("بعد"));
        assertTrue(roomMsgTexts.contains("مرحبا"));
        // The same line from the moderator does empty the list.
        moderator.send(CLEAR);
        until(() -> roomMsgTexts.isEmpty());
    }

    @Test
    public void leavingTheRoomRemovesTheUserFromTheOthersList() throws Exception {
        Peer salem = peer("1", "سالم", "", "");
        Peer huda = peer("1", "هدى", "", "");
        enterRoom("ليلى");
        until(() -> userNames.size() == 3);
        // Closing the peer's socket is enough for the server to drop that user and for the others'
        // lists to lose them.
        salem.close();
        until(() -> !userNames.contains("سالم"));
        assertEquals(2, URoom.usersList.getAdapter().getCount());
        assertEquals("2", text(R.id.txtCount));

        // Back asks for confirmation. Yes sends User(Leave) to the remaining peer and finishes the
        // room.
        room.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        huda.expect("**User(Leave)**<Mv(@)Mv>*Sfile00ليلى*Sfile01");
        assertTrue(room.isFinishing());
    }

    @Test
    public void aLostConnectionShowsTheReconnectDialogAndRecovers() throws Exception {
        enterRoom("ليلى");
        // The stopped server is kept so its port can be reused, as the app reconnects to that
        // port.
        RoomServer dropped = server;
        dropped.stop();
        // the port is free again once the app has closed its end of the dropped connection
        for (int i = 0; server == dropped; i++) {
            idle();
            Thread.sleep(100);
            try {
                server = RoomServer.start(dropped.getPort());
            } catch (BindException e) {
                if (i > 50) throw e;
            }
        }
        // The reconnect dialog must first show and then hide once the service is connected again.
        until(() -> URoom.reconnectDialog.isShowing());
        until(() -> !URoom.reconnectDialog.isShowing());
        assertTrue(BroadcastService.connected);
        // A new peer's User(List) line names the app user, proving the app logged back in to the
        // new server.
        assertNotNull(peer("1", "سالم", "", "").read("**User(List)**<Mv(@)Mv>*Sfile00ليلى*Sfile01"));
        until(() -> userNames.contains("سالم"));
    }

    @Test
    public void aCommandSentAfterItsSessionEndedIsLeftForTheNextSessionsWriter() throws Exception {
        // An unconnected Socket stands as the session's socket, so nothing goes over a network.
        Socket s = new Socket();
        BroadcastService.socket = s;
        StringWriter written = new StringWriter();
        // The writer is bound to the incremented session number and writes to the StringWriter.
        BroadcastService.startWriter(++BroadcastService.session, s, written);
        Thread.sleep(100); // the writer waits for a command
        // disconnect ends that session, so the old writer must not write a command sent
        // afterwards.
        BroadcastService.disconnect();
        BroadcastService.send("**Msg(All)**<Mv(@)Mv>next");
        // 700 ms gives the old writer time to act; nothing is written and the line waits at the
        // head of outbox.
        Thread.sleep(700);
        assertEquals("", written.toString());
        assertEquals("**Msg(All)**<Mv(@)Mv>next", BroadcastService.outbox.peek());
    }

    @Test
    public void pausedTextHoldsIncomingMessagesUntilResumed() throws Exception {
        Peer salem = peer("1", "سالم", "", "");
        enterRoom("ليلى");
        // pm_txtP5 on a message row turns pausing on, and PassText shows while it is on.
        menu(row(URoom.messagesList, 0), R.id.pm_txtP5);
        assertTrue(room.findViewById(R.id.PassText).getVisibility() == View.VISIBLE);
        // away from the room, a message arrives and is held; back in the room its count shows
        roomController.pause();
        salem.say("انتظر", null);
        until(() -> BroadcastService.pendingMessages.contains("انتظر"));
        roomController.resume();
        // After resume, PausdID shows one held message, and the text stays out of the list until
        // the same item turns pausing off.
        assertEquals("1", text(R.id.PausdID));
        assertFalse(roomMsgTexts.contains("انتظر"));
        menu(row(URoom.messagesList, 0), R.id.pm_txtP5);
        assertTrue(roomMsgTexts.contains("انتظر"));
    }
}
