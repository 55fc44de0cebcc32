/*
 * Each test starts a fresh RoomServer on a free port, grants the permissions and device facts the
 * app checks, and creates BroadcastService; afterwards the service disconnects, every Peer closes
 * and the server stops. The app user's path runs openLogin, submitLogin and openRoom in that
 * order, since openRoom builds URoom from the intent that the accepted login started. Server lines
 * reach the app on a background reader and take effect only when posted to the main looper, so
 * tests wait with until, which keeps idling that looper, while a Peer blocks on its socket with a
 * 5 s timeout.
 */
package com.dalnerel.mob.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.ui.ActionDialog;
import server.RoomServer;

/**
 * Starts the room server stand-in, sets the device facts a phone has, and lets the app user log in
 * from ULoginActivity's own form into URoom; a second user is a plain socket client (Peer).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SelfSetMatrixShadow.class)
public abstract class RoomTestBase {

    /**
     * A test that restarts the server on the same port replaces this, and stopRoomServer then
     * stops the current one.
     */
    protected RoomServer server;
    /** The room the peers log in to. */
    protected String peerRoom = "1";
    /**
     * Set by openLogin and used by submitLogin, openRoom and the tests' own checks.
     */
    protected ULoginActivity login;
    protected URoom room;
    /**
     * Kept so a test can pause and resume the room screen.
     */
    protected ActivityController<URoom> roomController;
    /**
     * Every Peer built through peer, all closed after the test.
     */
    private final List<Peer> peers = new ArrayList<>();

    @Before
    public void startRoomServer() throws Exception {
        // Port 0 lets the system pick a free port, which openLogin and Peer read back through
        // getPort.
        server = RoomServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_MEDIA_LOCATION);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a1be0d24d71");
        // Any media the app plays reports a 100 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // the microphone gives its sound at its own pace (silence; a test may set a source of its own)
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Sleeping 40 ms per read paces recording as a device would, and returning size
            // reports the whole buffer as filled.
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                }
                return size;
            }
        });
        // The service is created before any screen opens, so its statics are set up first.
        Robolectric.buildService(BroadcastService.class).create();
        // the app's state is static and outlives a test: the text style a test may have set
        BroadcastService.textColor = "#000000";
        BroadcastService.textBold = BroadcastService.textItalic = "0";
    }

    @After
    public void stopRoomServer() {
        // disconnect comes first, so the app's session ends before its peers and server go away.
        BroadcastService.disconnect();
        for (Peer p : peers) p.close();
        server.stop();
    }

    /** Opens the login form as a tap on the directory's room row does (room number and port). */
    protected ULoginActivity openLogin(String roomNumber) {
        // The login form reads these statics to fill its room number and port.
        BroadcastService.roomId = roomNumber;
        BroadcastService.roomPort = Integer.toString(server.getPort());
        return login = Robolectric.buildActivity(ULoginActivity.class).setup().get();
    }

    /** Fills the form (tab R.id.loginNick, loginRoom or loginName) and taps the login button. */
    protected void submitLogin(int tab, String name, String password, String passName) {
        // The tab is clicked first, so loginType is set before the fields are filled.
        login.findViewById(tab).performClick();
        ((TextView) login.findViewById(R.id.EDName)).setText(name);
        ((TextView) login.findViewById(R.id.EDPass)).setText(password);
        ((TextView) login.findViewById(R.id.EDPassName)).setText(passName);
        login.findViewById(R.id.LoginBtn).performClick();
    }

    /** Logs in as a nickname to room 1 from the form and opens the room screen the login starts. */
    protected URoom enterRoom(String name) throws Exception {
        openLogin("1");
        submitLogin(R.id.loginNick, name, "", "");
        return openRoom();
    }

    /** Logs in with a registered name (tab loginName) to room 1 and opens the room screen. */
    protected URoom enterAs(String name, String passName) throws Exception {
        openLogin("1");
        submitLogin(R.id.loginName, name, "", passName);
        return openRoom();
    }

    /**
     * سارة's own profile: the room menu's profile item, once the server's Profile(User) line has given
     * her account id (which the item sends); UpdateProfile, once the reply has filled it.
     */
    protected UpdateProfile openMyProfile() throws Exception {
        until(() -> BroadcastService.profileIds.contains("1001"));
        menu(room.findViewById(R.id.RoomMenu), R.id.men8);
        UpdateProfile edit = Robolectric.buildActivity(UpdateProfile.class, shadowOf(room).getNextStartedActivity())
                .setup().get();
        // Edt01 holds the full name only once the profile reply has arrived.
        until(() -> UpdateProfile.Edt01.getText().toString().equals("سارة أحمد"));
        return edit;
    }

    /** Waits for the accepted login to start URoom and builds that screen. */
    protected URoom openRoom() throws Exception {
        // peek leaves the intent queued and get then takes it, so a later openRoom sees only a
        // later start.
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        // setup takes the room through create, start and resume; the controller is kept for pause
        // and resume.
        room = (roomController = Robolectric.buildActivity(URoom.class, intent).setup()).get();
        idle();
        return room;
    }

    /** Types text into the room's input and taps send (public, or to the open private chat). */
    protected void sendText(String text) {
        // messageInput is static, so it belongs to the room built last.
        URoom.messageInput.setText(text);
        room.findViewById(R.id.sendtext).performClick();
    }

    /** Runs the main looper, where the service's reader posts each server line, until the condition holds. */
    protected void until(Callable<Boolean> condition) throws Exception {
        // Fails after 30 s. Each round idles the main looper for 250 ms, then sleeps 50 ms for the
        // background threads.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; ) {
            if (condition.call()) return;
            idle();
            Thread.sleep(50);
        }
        fail("timed out");
    }

    protected void idle() {
        // Runs what is due within the next 250 ms of the main looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /** The text of the newest ActionDialog shown (the login form's and the service's messages). */
    protected String lastMessage() {
        // Walks the shown dialogs from the newest back, returning null if none is an ActionDialog.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i) instanceof ActionDialog) return ((ActionDialog) shown.get(i)).message;
        return null;
    }

    /**
     * The gallery in the image source dialog app shows, photo picked there, then the crop screen app starts: its crop
     * action, and its own result back to app.
     */
    protected void pickAndCrop(Activity app, File photo) throws Exception {
        // the phone's camera folder, where the app has the crop screen write its copy
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").mkdirs();
        // BGal starts the gallery, and the picked photo's file is handed back as its result.
        ShadowDialog.getLatestDialog().findViewById(R.id.BGal).performClick();
        shadowOf(app).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // On that result the app starts the crop screen itself.
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, started).setup().get();
        until(() -> crop.findViewById(com.yalantis.ucrop.R.id.menu_crop) != null); // shown once the photo is laid out
        crop.findViewById(com.yalantis.ucrop.R.id.menu_crop).performClick();
        until(crop::isFinishing);
        // The crop screen's result code and intent go back to the app as the answer to the intent
        // it started.
        shadowOf(app).receiveResult(started, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** Taps a row (of the users or messages list) and then item id of the popup menu it opens. */
    protected void menu(View row, int id) {
        // Idling after the tap lets the popup show before its item is looked up, and idling after
        // the item lets its action run.
        row.performClick();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id)
                .performClick();
        idle();
    }

    /** Another user's device: logs in with the app's line format, sends lines, reads the server's. */
    protected Peer peer(String type, String name, String password, String passName) throws IOException {
        // Building a Peer logs it in at once, and adding it to peers closes its socket after the
        // test.
        Peer p = new Peer(type, name, password, passName);
        peers.add(p);
        return p;
    }

    protected class Peer {
        public final String name;
        final Socket socket;
        final BufferedReader in;
        final Writer out;

        Peer(String type, String name, String password, String passName) throws IOException {
            this.name = name;
            socket = new Socket("127.0.0.1", server.getPort());
            // With this timeout, read returns null instead of blocking when nothing arrives.
            socket.setSoTimeout(5000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            String line = "**Login(" + type + ")**<Mv(@)Mv>";
            // Each of the twelve values follows its own marker, *Sfile00 to *Sfile11, and *Sfile12
            // ends the line: name comes first as *Sfile00 then the name.
            String[] values = { name, password, passName, peerRoom, "3", "MOB-1", "x", "x", "x", "x", "", "" };
            for (int i = 0; i < values.length; i++) line += String.format("*Sfile%02d", i) + values[i];
            send(line + "*Sfile12");
        }

        public void send(String line) throws IOException {
            out.write(line + "\n");
            out.flush();
        }

        /** A public message (black, plain) in the app's own format; with to, a private one to that user. */
        public void say(String text, String to) throws IOException {
            // The message lies between Se(00)nD and Se(01)nD as fields fi(00)le to fi(06)le; a
            // private one adds the target after fi(06)le and closes it with fi(07)le.
            send((to == null ? "**Msg(All)**" : "**Msg(Pri)**") + "<Mv(@)Mv>Se(00)nDfi(00)le" + name + "fi(01)le#000000fi(02)le"
                    + text + "fi(03)le3fi(04)le0fi(05)le0fi(06)le" + (to == null ? "" : to + "fi(07)le") + "Se(01)nDSe(02)nD");
        }

        /** Reads lines until one starts with head; null when the connection ends or stays quiet 5 s. */
        public String read(String head) throws IOException {
            try {
                // Lines with other heads are skipped here and can't be read again later.
                for (String line; (line = in.readLine()) != null;) if (line.startsWith(head)) return line;
            } catch (SocketTimeoutException e) {
            }
            return null;
        }

        /**
         * Works like read, but fails the test when no matching line comes.
         */
        public String expect(String head) throws IOException {
            String line = read(head);
            assertNotNull("no " + head, line);
            return line;
        }

        public void close() {
            try {
                // A close error is ignored, as the socket is being dropped anyway.
                socket.close();
            } catch (IOException e) {
            }
        }
    }
}
