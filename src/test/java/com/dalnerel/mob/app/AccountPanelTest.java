/*
 * Drives UMain's account panel against PanelServer, logged in as owner1, and checks both the
 * screens and the account stored at the server. Helpers tap a list button and wait for the list's
 * adapter to be replaced, tap items of the last popup menu, and answer confirm dialogs. until
 * polls for replies that arrive later. The tests cover the room, name and root lists, renewals and
 * password changes, points and reports, profile completion, new-device codes, remembered logins
 * with a fingerprint, social sign-ups, room blocks and settings, and avatar uploads to a local web
 * server.
 */
package com.dalnerel.mob.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Callable;

import app.account.AccountFragment;
import app.ui.RoomListAdapter2;
import server.PanelServer;
import server.WebServer;

/** Issue 8: the account pages' jobs, from the panel login of owner1 (panel.txt) on. */
public class AccountPanelTest extends PanelTestBase {

    private PanelServer.Account owner() {
        return server.findLogin("owner1");
    }

    /** Taps a list's button and returns the adapter of the list reply that follows. */
    private ListAdapter list(int button, final Callable<ListView> list) throws Exception {
        // The old adapter is read first; the reply installs a new one, so a different object means
        // the list has arrived.
        final ListAdapter before = list.call().getAdapter();
        click(button);
        until(() -> list.call().getAdapter() != before);
        return list.call().getAdapter();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a button of the menu that popped up last. */
    private void popup(int id) {
        // The popup is reached through the application's shadow because it is a separate window,
        // not part of the activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    private void menu(int id) {
        // BtnRep opens the account menu, whose item is then tapped.
        click(R.id.BtnRep);
        popup(id);
    }

    /** Answers yes in the ConfirmDialog shown last. */
    private Runnable confirm() {
        // Returned as a Runnable so messageAfter can run it and capture the message it leads to.
        return () -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
    }

    @Test
    public void listsShowTheAccountsItemsAndTheirState() throws Exception {
        login("owner1", "654321");
        // Each list is fetched in turn; every row's texts come from the server's records for
        // owner1.
        ListAdapter rooms = list(R.id.BtnRoom, () -> UMain.roomsListView);
        View room = rooms.getView(0, null, UMain.roomsListView);
        assertEquals("الغرفة العامة", text(room, R.id.RoomName));
        assertEquals("master01", text(room, R.id.Room_master));
        assertEquals(main.getString(R.string.cp00145), text(room, R.id.State1));

        ListAdapter names = list(R.id.BtnName, () -> UMain.namesListView);
        assertEquals(2, names.getCount());
        // Index 1 is the second name, which the assertions below expect to show as expired.
        View expired = names.getView(1, null, UMain.namesListView);
        assertEquals("قمر", text(expired, R.id.Na_Name));
        assertEquals(main.getString(R.string.cp00147), text(expired, R.id.State3));

        View root = list(R.id.BtnRoot, () -> UMain.rootsListView).getView(0, null, UMain.rootsListView);
        assertEquals("rp1234", text(root, R.id.Root_pass));
    }

    @Test
    public void aNamesNewPasswordAndARoomsRenewalChangeThemAtTheServer() throws Exception {
        login("owner1", "654321");
        final ListAdapter names = list(R.id.BtnName, () -> UMain.namesListView);
        // Tapping a row opens its popup menu; pm_romP3 opens the AlertDialog for the name's new
        // password.
        names.getView(0, null, UMain.namesListView).performClick();
        popup(R.id.pm_romP3);
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0)).setText("newpass99");
        assertEquals(reply(14), messageAfter(() -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        // Index 3 of a name record at the server is its password.
        assertEquals("newpass99", owner().names.get(0)[3]);
        // the list comes again, so a row drawn anew keeps the new password
        until(() -> UMain.namesListView.getAdapter() != names);
        assertEquals("newpass99", text(UMain.namesListView.getAdapter().getView(0, null, UMain.namesListView), R.id.Na_Pass));

        // 300 coins pay the room's 250; its list comes again with the new end
        list(R.id.BtnRoom, () -> UMain.roomsListView).getView(0, null, UMain.roomsListView).performClick();
        popup(R.id.pm_romP7);
        final ListAdapter before = UMain.roomsListView.getAdapter();
        assertEquals(reply(15), messageAfter(confirm()));
        // 300 minus 250 leaves 50, both at the server and in the balance view.
        assertEquals("50", owner().coins);
        assertEquals("50", text(R.id.Ab_S3));
        until(() -> UMain.roomsListView.getAdapter() != before);
        // The new end is read from the adapter's endDates list, index 0 for the first room.
        assertEquals("01/02/2030", ((RoomListAdapter2) UMain.roomsListView.getAdapter()).endDates.get(0));

        // 50 coins are too few
        UMain.roomsListView.getAdapter().getView(0, null, UMain.roomsListView).performClick();
        popup(R.id.pm_romP7);
        assertEquals(reply(11), messageAfter(confirm()));
        // Index 2 of a room record is its end, which the refused renewal leaves unchanged.
        assertEquals("01/02/2030", owner().rooms.get(0)[2]);
    }

    @Test
    public void aPasswordChangeNeedsTheCurrentPasswordAndLaterRequestsUseTheNewOne() throws Exception {
        login("owner1", "654321");
        menu(R.id.pm_repP7);
        type(R.id.txpass_old, "wrong1");
        type(R.id.txpass_new, "newsecret1");
        type(R.id.txpass_new1, "newsecret1");
        // A wrong current password gets an app string rather than a server reply, and the stored
        // password stays the same.
        assertEquals(main.getString(R.string.cp00056), messageAfter(() -> click(R.id.BtnSet2)));
        assertEquals("654321", owner().password);

        // Only the old field is retyped; the two new fields keep what was typed above.
        type(R.id.txpass_old, "654321");
        assertEquals(reply(13), messageAfter(() -> click(R.id.BtnSet2)));
        assertEquals("newsecret1", owner().password);
        assertTrue(shown(R.id.cpanel));
        // Listing rooms still works afterwards, so later requests carry the new password.
        assertEquals(1, list(R.id.BtnRoom, () -> UMain.roomsListView).getCount());
    }

    @Test
    public void pointsExchangeAndReportsShowTheServersFigures() throws Exception {
        login("owner1", "654321");
        menu(R.id.pm_repP3);
        // The first exchange sets the balance and points to the server's figures; repeating it
        // gets a different reply.
        assertEquals(reply(17), messageAfter(confirm()));
        assertEquals("302", text(R.id.Ab_S3));
        assertEquals("5", text(R.id.Ab_S4));
        menu(R.id.pm_repP3);
        assertEquals(reply(16), messageAfter(confirm()));

        menu(R.id.pm_repP1);
        // The first report list has no earlier adapter to compare with, so the wait is for any
        // adapter.
        until(() -> UMain.coinsListView.getAdapter() != null);
        View exchange = UMain.coinsListView.getAdapter().getView(1, null, UMain.coinsListView);
        // Row 1 of the first report and row 0 of the second show figures from the server.
        assertEquals("2", text(exchange, R.id.Rep_PRC));
        final ListAdapter coins = UMain.coinsListView.getAdapter();
        menu(R.id.pm_repP2);
        until(() -> UMain.coinsListView.getAdapter() != coins);
        assertEquals("2500", text(UMain.coinsListView.getAdapter().getView(0, null, UMain.coinsListView), R.id.Rep_PRC));
    }

    @Test
    public void anIncompleteProfileOpensItsPageAndItsSaveReachesTheServer() throws Exception {
        // An empty gender makes the login open the profile page instead of the panel.
        owner().gender = "";
        fillLogin("owner1", "654321");
        click(R.id.btnsend1);
        until(() -> shown(R.id.LLProfile));
        type(R.id.txUsername2, "966511111111");
        ((Spinner) view(R.id.sex)).setSelection(1);
        assertEquals(reply(14), messageAfter(() -> click(R.id.BtnSet3)));
        assertEquals("2", owner().gender);
        assertEquals("966511111111", owner().phone);
        assertTrue(shown(R.id.cpanel));
        // After saving, the panel opens and shows the phone number just typed.
        assertEquals("966511111111", text(R.id.txMobile));
    }

    @Test
    public void aNewDeviceLogsInWithTheMailedCodeAndLogsOut() throws Exception {
        // A device value unlike this one's sends the login to the code page.
        owner().device = "a-hash-of-another-device";
        fillLogin("owner1", "654321");
        assertEquals(reply(2), messageAfter(() -> click(R.id.btnsend1)));
        assertTrue(shown(R.id.LLAuth));
        // A wrong code gets reply 3 and stays on the code page; the server's authCode is typed
        // next.
        type(R.id.edcode, "00000");
        assertEquals(reply(3), messageAfter(() -> click(R.id.btnsend5)));
        type(R.id.edcode, owner().authCode);
        click(R.id.btnsend5);
        until(() -> shown(R.id.cpanel));
        assertEquals("1002", text(R.id.txId));

        // Logging out returns to the login page, sets panelId back to "0", and empties the user
        // field.
        menu(R.id.pm_repP6);
        assertTrue(shown(R.id.LLlogin));
        assertEquals("0", BroadcastService.panelId);
        assertEquals("", text(R.id.loed1));
    }

    @Test
    public void aRememberedLoginIsFilledInAfterARestartAndTheFingerprintLogsItIn() throws Exception {
        fillLogin("owner1", "654321");
        // notF is clicked before the login; this is what brings the fields back filled after the
        // restart below.
        click(R.id.notF);
        login("owner1", "654321");

        // the device has a fingerprint: the settings page switches its login on
        ((ShadowBiometricManager) Shadow.extract(main.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        menu(R.id.pm_repP4);
        click(R.id.BtnSet1);
        // The prompt is answered as a successful fingerprint; the state text then changes to
        // cp00042.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        until(() -> text(R.id.txFpState).equals(main.getString(R.string.cp00042)));

        // Resetting panelId to "0" and building a new UMain reproduce a restart with no panel
        // logged in.
        BroadcastService.panelId = "0";
        screen = main = Robolectric.buildActivity(UMain.class).setup().get();
        assertEquals("owner1", text(R.id.loed1));
        assertEquals("654321", text(R.id.loed2));
        // A successful fingerprint on the new screen logs in with the remembered fields and sets
        // panelId to the account's id.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        until(() -> shown(R.id.cpanel));
        assertEquals("1002", BroadcastService.panelId);
    }

    @Test
    public void googleAndFacebookAccountsCompleteTheirSignUpAndLogIn() throws Exception {
        click(R.id.tabAccount);
        click(R.id.LoginGoogle);
        // The started sign-in activity is answered with an id, an email and a display name.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "g-7001").putExtra("email", "g7001@example.com").putExtra("displayName", "GoogleUser"));
        assertTrue(shown(R.id.accountLayout));
        assertEquals("g7001@example.com", text(R.id.edEmailS));
        type(R.id.edPhoneS, "501112233");
        // Only the phone is typed; the email is filled in from the result.
        click(R.id.BtnContinueG);
        until(() -> shown(R.id.cpanel));
        // The server creates the account under the display name, and its id is shown on the panel.
        assertEquals(server.findLogin("GoogleUser").id, text(R.id.txId));
        assertEquals("g7001@example.com", server.findLogin("GoogleUser").email);

        menu(R.id.pm_repP6);
        click(R.id.LoginFacebook);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "fb-8002").putExtra("token", "t0k3n"));
        assertTrue(shown(R.id.accountLayout));
        type(R.id.edEmailS, "f8002@example.com");
        click(R.id.BtnContinueF);
        until(() -> shown(R.id.cpanel));
        // With no display name given, this account is found under its id from the result.
        assertEquals(server.findLogin("fb-8002").id, text(R.id.txId));
    }

    @Test
    public void aRoomsOwnerLiftsItsBlocksAndSavesItsSettingsFromThePanel() throws Exception {
        login("owner1", "654321");
        list(R.id.BtnRoom, () -> UMain.roomsListView).getView(0, null, UMain.roomsListView).performClick();
        popup(R.id.pm_romP5);
        until(() -> shown(R.id.blocks));
        assertEquals(2, UMain.blocksListView.getAdapter().getCount());
        // Deleting the first block leaves one at the server, of kind "IP".
        UMain.blocksListView.getAdapter().getView(0, null, UMain.blocksListView).findViewById(R.id.deleteBlock).performClick();
        until(() -> server.rooms.get("1").blocks.size() == 1);
        assertEquals("IP", server.rooms.get("1").blocks.get(0).kind);

        // The description is changed at the server, so the settings screen showing it proves it
        // loads from the server.
        server.rooms.get("1").description = "غرفة للجميع";
        UMain.roomsListView.getAdapter().getView(0, null, UMain.roomsListView).performClick();
        popup(R.id.pm_romP6);
        final Intent[] settings = new Intent[1];
        // Started activities are drained until the one for URoomSetting turns up, skipping any
        // others.
        until(() -> (settings[0] = shadowOf(main).getNextStartedActivity()) != null
                && settings[0].getComponent() != null && settings[0].getComponent().getClassName().equals(URoomSetting.class.getName()));
        // The settings screen is built from the captured intent because Robolectric does not start
        // it by itself.
        screen = Robolectric.buildActivity(URoomSetting.class, settings[0]).setup().get();
        assertEquals("غرفة للجميع", text(R.id.EdDes));
        type(R.id.EdDes, "غرفة الأصدقاء القدامى");
        click(R.id.BtnSaveAdv);
        until(() -> server.rooms.get("1").description.equals("غرفة الأصدقاء القدامى"));
    }

    @Test
    public void anAvatarPickedOnTheProfilePageIsUploadedSavedWithTheAccountAndShown() throws Exception {
        WebServer.trust();
        // The web server on port 8443 receives the upload and keeps each file under its path.
        WebServer web = WebServer.start(8443, null);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_MEDIA_LOCATION);
            File photo = new File(main.getCacheDir(), "avatar.jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // A real 40 by 30 JPEG is written so the upload has a picture that decodes.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            RoboCursor picked = new RoboCursor();
            picked.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
            picked.setResults(new Object[][] {{ photo.getPath() }});
            Uri pick = Uri.parse("content://com.android.providers.media.documents/document/image%3A9");
            // The resolver answers the picked content uri with a cursor whose DATA column holds
            // the photo's path.
            shadowOf(main.getContentResolver()).setCursor(pick, picked);

            login("owner1", "654321");
            menu(R.id.pm_repP5);
            click(R.id.btnUpload);
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(pick));
            // The upload is done once the returned address points into the server's upload folder.
            until(() -> UMain.uploadedAvatarUrl.startsWith("https://127.0.0.1:8443/uploadsRoom/"));
            final String address = UMain.uploadedAvatarUrl;
            // The kept bytes are looked up by the address's path, without the scheme and host.
            final byte[] kept = web.files.get(address.substring("https://127.0.0.1:8443".length()));
            // the page's avatar loads the kept image from the stand-in (Picasso)
            until(() -> AccountFragment.profileImageView.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable)
                    AccountFragment.profileImageView.getDrawable()).getBitmap().getWidth() == BitmapFactory.decodeByteArray(kept, 0, kept.length).getWidth());

            // Saving the profile stores the uploaded address as the account's avatar and in UMain.
            assertEquals(reply(14), messageAfter(() -> click(R.id.BtnSet3)));
            assertEquals(address, owner().avatar);
            assertEquals(address, UMain.avatarUrl);
        } finally {
            // The server is stopped even when an assertion fails, so its port is free for later
            // tests.
            web.stop();
        }
    }

    /** Picks the file in the gallery from the profile page's upload button. */
    private void pickAvatar(File file) {
        // Repeats the upload test's pick and ends with the gallery result for the given file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_MEDIA_LOCATION);
        RoboCursor picked = new RoboCursor();
        picked.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        picked.setResults(new Object[][] {{ file.getPath() }});
        Uri pick = Uri.parse("content://com.android.providers.media.documents/document/image%3A9");
        shadowOf(main.getContentResolver()).setCursor(pick, picked);
        menu(R.id.pm_repP5);
        click(R.id.btnUpload);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(pick));
    }

    @Test
    public void aPickedFileThatIsNoPictureIsRefusedWithoutAnUpload() throws Exception {
        File notes = new File(main.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        // a phone's decoder makes no picture of it (Robolectric's makes one of anything unless told)
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        login("owner1", "654321");
        pickAvatar(notes);
        // The refusal shows errorup1 as a toast and closes the progress dialog.
        until(() -> main.getString(R.string.errorup1).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountFragment.progressDialog.isShowing());
    }

    @Test
    public void anUploadAnsweredWithAPageWithoutTheMarkersIsAFailedUpload() throws Exception {
        WebServer.trust();
        // Port 0 takes any free port, which getPort reads back.
        WebServer web = WebServer.start(0, null);
        try {
            File photo = new File(main.getCacheDir(), "avatar.jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            login("owner1", "654321");
            // the address answers with a page of its own (status 200), as a server's error page does
            AccountFragment.uploadUrl = "https://127.0.0.1:" + web.getPort() + "/users/Legal_notices.php";
            pickAvatar(photo);
            // A 200 page without the markers counts as a failure: errorup3 is shown and the
            // progress dialog is closed.
            until(() -> main.getString(R.string.errorup3).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(AccountFragment.progressDialog.isShowing());
        } finally {
            web.stop();
        }
    }
}
