/*
 * Exercises the room screen's media features against live servers: the mic queue and audio
 * playback, camera publishing and viewing, private calls, raised hands, video clips, screenshot
 * notices and gifts. Each test scripts fake peers through helpers inherited from `RoomTestBase`,
 * clicks the real views, then polls the static state of `BroadcastService` and `URoom` until the
 * expected effect appears. Audio written by the app's players is collected into `played` by a
 * `ShadowAudioTrack` listener. Static flags a test changes are set back at its end so later tests
 * start clean.
 */
package com.dalnerel.mob.app;

import static com.dalnerel.mob.app.BroadcastService.field;
import static com.dalnerel.mob.app.BroadcastService.userNames;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.MessageDialog;
import server.PanelServer;
import server.RoomServer;

/** Issue 10: the mic and its sound, the camera and its viewers, private calls, gifts. */
public class MediaTest extends RoomTestBase {

    /**
     * Guarded by its own lock both in the audio listener and in `heard()`, since the two reach it
     * from different callbacks.
     */
    private final List<byte[]> played = new ArrayList<>();

    private View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static byte[] pcm(int value) {
        // Sized to exactly one `AUDIO_CHUNK` so it compares equal to one chunk as played. For
        // example, `pcm(7)` is a chunk whose every byte is 7.
        byte[] pcm = new byte[BroadcastService.AUDIO_CHUNK];
        Arrays.fill(pcm, (byte) value);
        return pcm;
    }

    private static String audio(int value) {
        // Wraps one base64 chunk in the room's audio message framing. `NO_WRAP` keeps the base64
        // free of line breaks inside the field.
        return "**Audio**<Mv(@)Mv>*Sfile00" + Base64.encodeToString(pcm(value), Base64.NO_WRAP) + "*Sfile01";
    }

    private boolean heard(int value) {
        synchronized (played) {
            // Only a whole written buffer equal to one chunk counts. A chunk written in several
            // pieces would not match.
            for (byte[] b : played) if (Arrays.equals(b, pcm(value))) return true;
        }
        return false;
    }

    private RoomServer.User user(String name) {
        // Reads the server's own record of a user in room "1", returning null when no such name is
        // present.
        for (RoomServer.User u : server.rooms.get("1").users) if (u.name.equals(name)) return u;
        return null;
    }

    private static String message() {
        // The cast assumes the latest dialog is a `MessageDialog`; any other dialog type throws
        // `ClassCastException`.
        return ((MessageDialog) ShadowDialog.getLatestDialog()).message;
    }

    @Test
    public void theMicPassesThroughItsQueueAndItsSoundPlaysAtTheOthersUnlessMuted() throws Exception {
        // the microphone hears a steady tone of bytes 7; the players report what they play
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Each read sleeps 40 ms to pace the chunks, fills the whole requested range with 7
            // and reports it full. An interrupt is swallowed, so the read still returns data.
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                }
                Arrays.fill(data, offset, offset + size, (byte) 7);
                return size;
            }
        });
        // The data is cloned so later writes into the same array cannot alter the stored copies.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
            synchronized (played) {
                played.add(data.clone());
            }
        };
        ShadowAudioTrack.addAudioDataListener(listener);
        Peer salem = peer("1", "سالم", "", "");
        enterRoom("ليلى");
        until(() -> userNames.size() == 2);

        // mic permission "3": the client refuses by itself and sends nothing
        BroadcastService.micPermission = "3";
        // Cleared here so that, after the refused click, an empty value proves no command was
        // sent.
        URoom.lastCommand = "";
        URoom.micButton.performClick();
        // Restored right after the click so that the next tap on the mic goes through.
        BroadcastService.micPermission = "0";
        assertEquals(room.getString(R.string.err_73), message());
        assertEquals("", URoom.lastCommand);

        // I take the free mic: the room is told, and what my recorder captures reaches the other
        URoom.micButton.performClick();
        salem.expect("**Mic(User)**<Mv(@)Mv>*Sfile00ليلى*Sfile011*Sfile02");
        until(() -> BroadcastService.micState.equals("1") && URoom.micButton.isEnabled());
        String sound = salem.expect("**Audio**<Mv(@)Mv>*Sfile00ليلى*Sfile01");
        // Field 1 holds the base64 payload; decoding it to one chunk of 7s shows the recorder
        // bytes are sent unchanged.
        assertArrayEquals(pcm(7), Base64.decode(field(sound, 1), Base64.NO_WRAP));

        // the other waits in the queue and gets the mic when I release it; my player plays its sound
        salem.send("**Ma(1)**<Mv(@)Mv>*Sfile*0سالم*Sfile*1room*Sfile*2");
        // The user lists are parallel, so the peer's index in `userNames` also selects its entry
        // in the request queue.
        until(() -> BroadcastService.userMicRequests.get(userNames.indexOf("سالم")).equals("1"));
        // Releasing the mic hands it to the queued peer. My recorder then stops and my player
        // starts.
        URoom.micButton.performClick();
        until(() -> BroadcastService.micOwner.equals("سالم") && BroadcastService.micState.equals("0"));
        assertEquals("1", BroadcastService.userMicStates.get(userNames.indexOf("سالم")));
        assertFalse(BroadcastService.recorderOn);
        assertTrue(BroadcastService.playerOn);
        // Uses value 9 so `heard()` cannot confuse this sound with the mic's own tone of 7.
        salem.send(audio(9));
        until(() -> heard(9));

        // muted, I hear nothing more
        URoom.muteButton.performClick();
        until(() -> user("ليلى").muted);
        assertFalse(BroadcastService.playerOn);
        salem.send(audio(11));
        // This text acts as a marker: once it shows in the room, the audio sent before it has been
        // handled, so the check that 11 was never heard does not run too early.
        salem.say("بعد", null);
        until(() -> BroadcastService.roomMsgTexts.contains("بعد"));
        assertFalse(heard(11));
        // Unmutes and removes the listener so neither carries over to other tests.
        URoom.muteButton.performClick();
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    @Test
    public void myCameraShowsItsFramesToTheViewerIAccept() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registering a front-facing camera at id 0 gives the app a camera to open.
        ShadowCamera.addCameraInfo(0, front);
        Peer salem = peer("1", "سالم", "", "");
        // the room's camera for staff only: a level-0 user is refused and her camera stays closed
        server.rooms.get("1").camera = "2";
        enterRoom("ليلى");
        until(() -> BroadcastService.camPermission.equals("2"));
        // In this menu, the item with id `btnClear` is the one that opens my camera.
        menu(URoom.othersButton, R.id.btnClear);
        assertEquals(room.getString(R.string.err_80), message());
        assertEquals(View.GONE, URoom.cameraPanel.getVisibility());
        // a moderator opens the camera to all (WebCam(Setting)); now it opens
        peer("3", "مشرف", "", "mod123").send("**WebCam(Setting)**<Mv(@)Mv>*Sfile*00*Sfile*1");
        until(() -> BroadcastService.camPermission.equals("0"));
        menu(URoom.othersButton, R.id.btnClear);
        salem.expect("**Cam(Btn)**<Mv(@)Mv>*Sfile00ليلى*Sfile011*Sfile02");

        // the other asks to watch; my request panel shows it and I accept
        salem.send("*ChkCam(XX)*<Mv(@)Mv>*Sfile00ليلى*Sfile010*Sfile022*Sfile03room*Sfile04سالم*Sfile05*Sfile06");
        until(() -> URoom.camRequestPanel.getVisibility() == View.VISIBLE);
        assertEquals("سالم", URoom.camUserText.getText().toString());
        room.findViewById(R.id.btn_cam_a).performClick();
        salem.expect("*ShoCam(XX)*<Mv(@)Mv>*Sfile00ليلى*Sfile01");
        assertEquals(1, URoom.camViewersList.getAdapter().getCount());
        assertEquals(View.GONE, URoom.camRequestPanel.getVisibility());

        // a red preview frame of my camera reaches the viewer as a picture
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        Arrays.fill(nv21, 0, 640 * 480, (byte) 76);
        for (int i = 640 * 480; i < nv21.length; i += 2) {
            nv21[i] = (byte) 255;
            nv21[i + 1] = (byte) 85;
        }
        // The preview frame is fed only once the camera is reported enabled.
        until(() -> BroadcastService.camEnabled);
        shadowOf(room.camera).invokePreviewCallback(nv21);
        byte[] jpeg = Base64.decode(field(salem.expect("**Cam(Frame)**<Mv(@)Mv>*Sfile00ليلى*Sfile01"), 1), Base64.NO_WRAP);
        Bitmap frame = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // A width of 320 means the sent JPEG is half the 640-pixel preview width. The colour
        // checks allow for JPEG loss.
        assertEquals(320, frame.getWidth());
        assertTrue(Integer.toHexString(frame.getPixel(10, 10)), Color.red(frame.getPixel(10, 10)) > 200
                && Color.green(frame.getPixel(10, 10)) < 60);

        // the viewer stops watching: my viewers list follows
        salem.send("*ClsCam(XX)*<Mv(@)Mv>*Sfile*0سالم*Sfile*1ليلى*Sfile*2room*Sfile*3");
        until(() -> URoom.camViewersList.getAdapter().getCount() == 0);
    }

    @Test
    public void watchingAnothersCameraShowsItsFramesInThePopupUntilClosed() throws Exception {
        Peer salem = peer("1", "سالم", "", "");
        enterRoom("ليلى");
        salem.send("**Cam(Btn)**<Mv(@)Mv>*Sfile*01*Sfile*1سالم*Sfile*2room*Sfile*3");
        // The wait covers both the peer being listed and its camera state reading "1" before its
        // row menu is used.
        until(() -> userNames.size() == 2 && BroadcastService.camStates.get(userNames.indexOf("سالم")).equals("1"));
        menu(row(URoom.usersList, userNames.indexOf("سالم")), R.id.mnuViewWebCam);
        salem.expect("*ChkCam(XX)*<Mv(@)Mv>*Sfile00ليلى*Sfile01");
        TextView state = BroadcastService.camPopupView.findViewById(R.id.statecam);
        assertEquals(room.getString(R.string.s_cam1), state.getText().toString());

        salem.send("*ShoCam(XX)*<Mv(@)Mv>*Sfile*0سالم*Sfile*1room*Sfile*2ليلى*Sfile*3");
        until(() -> state.getText().toString().equals(room.getString(R.string.s_cam2)));
        // A 40×30 solid-blue JPEG. The shown bitmap keeping a width of 40 means it is displayed at
        // its own size, and the loose colour thresholds allow for JPEG loss.
        int[] blue = new int[40 * 30];
        Arrays.fill(blue, Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(blue, 40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        salem.send("**Cam(Frame)**<Mv(@)Mv>*Sfile00" + Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP) + "*Sfile01");
        ImageView frame = BroadcastService.camPopupView.findViewById(R.id.camframe);
        until(() -> frame.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) frame.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertTrue(Color.blue(shown.getPixel(20, 15)) > 200 && Color.red(shown.getPixel(20, 15)) < 60);

        // Dismissing the popup tells the peer to stop sending and hides the popup.
        BroadcastService.camPopupView.findViewById(R.id.dismiss).performClick();
        salem.expect("*ClsCam(XX)*<Mv(@)Mv>*Sfile00ليلى*Sfile01");
        assertFalse(BroadcastService.camPopup.isShowing());
    }

    @Test
    public void aPrivateCallConnectsCarriesMySoundAndEndsOnBothSides() throws Exception {
        Peer salem = peer("1", "سالم", "", "");
        enterRoom("ليلى");
        until(() -> userNames.size() == 2);
        // Opens a private chat with the peer from its row menu; the call button is then pressed
        // inside that chat.
        menu(row(URoom.usersList, userNames.indexOf("سالم")), R.id.PrivateChat1);
        room.findViewById(R.id.cal_prv).performClick();
        salem.expect("**Call(start)**<Mv(@)Mv>*Sfile00ليلى*Sfile011*Sfile02");
        until(() -> BroadcastService.inCall);
        assertEquals(View.VISIBLE, URoom.callPanel.getVisibility());
        assertEquals("سالم", URoom.callNameText.getText().toString());
        assertEquals(View.GONE, URoom.callAcceptButton.getVisibility());

        // The peer accepts, the client echoes the acceptance back, my recorder starts, audio
        // flows, and the call timer moves off 00:00:00.
        salem.send("**Call(Accept)**<Mv(@)Mv>*Sfile*0ليلى*Sfile*1سالم*Sfile*2room*Sfile*3");
        salem.expect("**Call(Accept)**<Mv(@)Mv>*Sfile00ليلى*Sfile01");
        until(() -> BroadcastService.recorderOn);
        salem.expect("**Audio**<Mv(@)Mv>*Sfile00ليلى*Sfile01");
        until(() -> !URoom.callTimeText.getText().toString().equals("00:00:00"));

        room.findViewById(R.id.call_end).performClick();
        salem.expect("**Call(end)**<Mv(@)Mv>*Sfile00ليلى*Sfile01");
        until(() -> !BroadcastService.inCall);
        assertEquals(View.GONE, URoom.callPanel.getVisibility());
        assertFalse(BroadcastService.recorderOn);
    }

    @Test
    public void aRaisedHandAVideoClipAndAScreenshotNoticeReachTheRoom() throws Exception {
        Peer salem = peer("1", "سالم", "", "");
        enterRoom("ليلى");
        salem.send("**Msg(Hand)**<Mv(@)Mv>Se(00)nDfi(00)leسالمfi(01)le0fi(02)lefi(03)le0fi(04)le0fi(05)le3fi(06)leSe(01)nD2Se(02)nD");
        salem.send("**Send(VDD)**<Mv(@)Mv>Se(00)nDfi(00)leسالمfi(01)le#000000fi(02)leLine(01)https://127.0.0.1/v.mp4Line(02)"
                + "https://127.0.0.1/v.jpgLine(03)fi(03)le3fi(04)le0fi(05)le0fi(06)leSe(01)nD1Se(02)nD");
        // The wait is on the clip's type because the clip is sent after the hand, so by then both
        // messages are in.
        until(() -> BroadcastService.roomMsgTypes.contains("VideoP"));
        assertTrue(BroadcastService.roomMsgNames.contains("سالم " + room.getString(R.string.room_hand)));
        // Playing the clip opens the video panel with the sender's name shown.
        row(URoom.messagesList, BroadcastService.roomMsgTypes.indexOf("VideoP")).findViewById(R.id.play_video).performClick();
        assertEquals(View.VISIBLE, URoom.videoPanel.getVisibility());
        assertEquals("سالم", ((TextView) room.findViewById(R.id.textSend)).getText().toString());

        // my screenshot is told to the room once
        room.screenshotObserver.listener.onScreenshot(new screenshot.Screenshot(null, "/sdcard/Screenshot_1.png"));
        salem.expect("**screen(all)**<Mv(@)Mv>fi(00)leليلى");
        until(() -> BroadcastService.roomMsgTypes.contains("screen"));

        // from the emoji panel's pages: I raise my hand (a second tap within 5 s is refused) and send a clip
        room.findViewById(R.id.btnSmiles).performClick();
        // `idle()` lets the emoji panel's pages attach before a tab is tapped. The hand button
        // then appears only once its page is inflated.
        idle();
        room.findViewById(R.id.grp07).performClick();
        until(() -> room.findViewById(R.id.gm_hand) != null);
        room.findViewById(R.id.gm_hand).performClick();
        salem.expect("**Msg(Hand)**<Mv(@)Mv>Se(00)nDfi(00)leليلى");
        room.findViewById(R.id.gm_hand).performClick();
        assertEquals(room.getString(R.string.err_109), message());
        room.findViewById(R.id.grp06).performClick();
        until(() -> app.emoji.PicturesFragment.picturesGrid != null && app.emoji.PicturesFragment.picturesGrid.getChildCount() > 0);
        app.emoji.PicturesFragment.picturesGrid.getChildAt(0).performClick();
        String clip = salem.expect("**Send(VDD)**<Mv(@)Mv>Se(00)nDfi(00)leليلى");
        // The clip carries the two URLs of the server's first video entry.
        assertTrue(clip, clip.contains("Line(01)" + server.videos.get(0)[0] + "Line(02)" + server.videos.get(0)[1] + "Line(03)"));
        // These cooldowns are static and would otherwise block hands and clips in later tests.
        BroadcastService.handCooldown = BroadcastService.videoCooldown = false;
    }

    @Test
    public void aGiftShowsAtItsReceiverMovesTheCoinsAndIsRefusedBeyondTheBalance() throws Exception {
        PanelServer panel = server.panel = PanelServer.start(0);
        PanelServer.Account salemAccount = new PanelServer.Account();
        salemAccount.login = "سالم";
        salemAccount.password = "p";
        // The peer's control-panel account with 100 coins, logged in as `p`, from which it pays
        // the gift.
        salemAccount.coins = "100";
        panel.accounts.add(salemAccount);
        // I am logged in to the control panel as tester1 (500 coins) and enter the room under that name
        UMain.accountName = "tester1";
        UMain.accountPassword = "123456";
        BroadcastService.giftsEnabled = "1001";
        Peer salem = peer("1", "سالم", "", "");
        enterRoom("tester1");
        until(() -> userNames.size() == 2);

        // The peer gives 50 coins to `tester1`. The relayed message is checked in full, and my
        // balance goes from 500 to 550 both in the client and on the panel.
        salem.send("**Send(Gift)**<Mv(@)Mv>*Sfile*050*Sfile*1سالم*Sfile*2p*Sfile*3سالم*Sfile*4USERS*Sfile*5room*Sfile*6tester1*Sfile*7");
        assertEquals("**Send(Gift)**<Mv(@)Mv>*Sfile00سالم*Sfile01tester1*Sfile0250*Sfile0350*Sfile04",
                salem.expect("**Send(Gift)**"));
        until(() -> URoom.giftView.getVisibility() == View.VISIBLE);
        // `getCreatedFromResId` shows which drawable the gift view was loaded from.
        assertEquals(R.drawable.gift003, shadowOf(URoom.giftView.getDrawable()).getCreatedFromResId());
        assertEquals("550", UMain.accountCoins);
        assertEquals("550", panel.findLogin("tester1").coins);

        // from the room's menu: more than my coins is refused
        menu(URoom.othersButton, R.id.btnGiftSend);
        // Gift `slc08` costs more than the 550 balance. The panel's reply at index 11 of
        // `cp_replies` is shown, and the coins stay at 550.
        ShadowDialog.getLatestDialog().findViewById(R.id.slc08).performClick();
        String[] replies = room.getResources().getStringArray(R.array.cp_replies);
        until(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertEquals(replies[11], message());
        assertEquals("550", panel.findLogin("tester1").coins);
        // These static settings and the panel are reset so they do not carry into other tests.
        BroadcastService.giftsEnabled = "0";
        panel.stop();
    }
}
