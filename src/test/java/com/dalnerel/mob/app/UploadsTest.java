/*
 * Runs the app's image uploads against a local HTTPS server on port 8443, given the test server
 * and started and stopped around each test. Photos are small JPEG files in the cache dir, reaching
 * the app through the crop step or as a gallery result whose content address a cursor maps to the
 * file. Tests check the upload address, the password in the posted form, the stored file and where
 * the returned address lands: a message a peer receives, or a saved profile or room image. Failing
 * cases point the upload at a site page or feed a file that decodes to no image, and expect the
 * error toast.
 */
package com.dalnerel.mob.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import server.WebServer;

/** Issue 11: images the app uploads to the web stand-in, and what the room and the profile then show. */
public class UploadsTest extends RoomTestBase {

    private WebServer web;
    /**
     * Every returned file address starts with this base; tests cut it off to get the path the web
     * server stored the file under.
     */
    private final String site = "https://127.0.0.1:8443";

    @Before
    public void startWebServer() throws Exception {
        // trust is called first, before the server starts or the app connects to it.
        WebServer.trust();
        web = WebServer.start(8443, server);
    }

    @After
    public void stopWebServer() {
        web.stop();
    }

    /** A photo in the phone: a small JPEG file named name. */
    private File photo(String name) throws Exception {
        // A repeated name overwrites the earlier file; the 40x30 size gives the width of 40 that
        // the profile test checks after loading.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** خالد in the room, then ريم (room 1's master) logs in from the form. */
    private Peer khaledAndReem() throws Exception {
        // The peer is set up first and must see its login accepted. The wait then makes sure it is
        // in the service's user list before anything is sent.
        Peer khaled = peer("3", "خالد", "", "khaled123");
        khaled.expect("**Login(OK)**");
        enterAs("ريم", "reem123");
        until(() -> BroadcastService.userNames.contains("خالد"));
        return khaled;
    }

    /** The PuplicMsg screen the last tap started, and a photo picked there and cropped. */
    private void sendPhoto() throws Exception {
        PuplicMsg msg = Robolectric.buildActivity(PuplicMsg.class, shadowOf(room).getNextStartedActivity()).setup().get();
        pickAndCrop(msg, photo("picked.jpg"));
    }

    /** Whether an upload's form (its request body) carries the field name=value. */
    private static boolean posts(Object form, String field) {
        // Wrapping both sides in & makes only a whole field match: a form a=1&pass=x becomes
        // &a=1&pass=x&, which holds &pass=x& but not &pass=xy&.
        return ("&" + form + "&").contains("&" + field + "&");
    }

    @Test
    public void aPhotoPickedInPuplicMsgReachesTheOtherUserInTheRoomAsAnImageMessage() throws Exception {
        Peer khaled = khaledAndReem();
        menu(room.findViewById(R.id.btnOthers), R.id.btnimgSend);
        // the media-location right not granted yet: the screen asks for it and goes on once it is granted
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_MEDIA_LOCATION);
        // With the right denied, building the screen must leave it open, asking for the right
        // instead of finishing.
        PuplicMsg msg = Robolectric.buildActivity(PuplicMsg.class, shadowOf(room).getNextStartedActivity()).setup().get();
        assertFalse(msg.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_MEDIA_LOCATION);
        ShadowActivity.PermissionsRequest asked = shadowOf(msg).getLastRequestedPermission();
        shadowOf(msg).clearNextStartedActivities(); // the system's screen that asked
        // Answers the recorded request by calling onRequestPermissionsResult directly, with three
        // grant results of 0, the value of PERMISSION_GRANTED.
        msg.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, 0, 0});
        pickAndCrop(msg, photo("picked.jpg"));
        // as a member: its id, the address the room server sees and the device id; its password in the form
        assertTrue(PuplicMsg.uploadUrl, PuplicMsg.uploadUrl.contains("/upMobReg.php?id=" + BroadcastService.userId
                + "&room=") && PuplicMsg.uploadUrl.endsWith("&ip=127.0.0.1&hdd=" + "MOB-" + ULoginActivity.deviceId));
        assertTrue(posts(msg.requestParams, "pass=reem123"));
        until(() -> BroadcastService.roomMsgTypes.contains("Image"));
        String line = khaled.expect("**Pupmsg(Photo)**");
        // The uploaded address lies between the fi(02)le and fi(03)le markers; 8 is the length of
        // fi(02)le.
        String address = line.substring(line.indexOf("fi(02)le") + 8, line.indexOf("fi(03)le"));
        assertTrue(line, line.startsWith("**Pupmsg(Photo)**<Mv(@)Mv>Se(00)nDfi(00)leريمfi(01)le#000000fi(02)le" + site
                + "/uploadsRoom/") && line.contains("fi(04)le4fi(05)le"));
        // Cutting off the site prefix gives the key under which the web server stored the upload.
        assertTrue(web.files.containsKey(address.substring(site.length())));
        // The sender's service keeps message texts and types in parallel lists, so the address's
        // index gives its type.
        assertEquals("Image", BroadcastService.roomMsgTypes.get(BroadcastService.roomMsgTexts.indexOf(address)));
    }

    @Test
    public void aPhotoSentInAPrivateChatReachesItsTargetAndShowsInThatChat() throws Exception {
        Peer khaled = khaledAndReem();
        // Opens the private chat from the peer's row in the users list, found at the peer's index
        // in userNames.
        menu(URoom.usersList.getAdapter().getView(BroadcastService.userNames.indexOf("خالد"), null, URoom.usersList),
                R.id.PrivateChat1);
        room.findViewById(R.id.snd_imgprv).performClick();
        sendPhoto();
        until(() -> BroadcastService.privMsgTypes.contains("Image"));
        assertTrue(khaled.expect("**Prvmsg(Photo)**").contains("fi(06)leخالدSe(01)nD"));
        // chatIds pairs with chatUsers and privMsgChatIds with privMsgTypes, so the image must be
        // filed under the chat opened with the peer.
        assertEquals(BroadcastService.chatIds.get(BroadcastService.chatUsers.indexOf("خالد")),
                BroadcastService.privMsgChatIds.get(BroadcastService.privMsgTypes.indexOf("Image")));
    }

    @Test
    public void anUploadedProfilePhotoIsSavedAndShowsOnTheProfile() throws Exception {
        enterAs("سارة", "sara123");
        UpdateProfile edit = openMyProfile();
        UpdateProfile.btnUpload.performClick();
        pickAndCrop(edit, photo("me.jpg"));
        // Profile photos come back under /uploads/, where message and room images use
        // /uploadsRoom/.
        until(() -> UpdateProfile.Edt08.getText().toString().startsWith(site + "/uploads/"));
        assertTrue(UpdateProfile.RequestUrl, UpdateProfile.RequestUrl.contains("/upMobReg.php?id=" + BroadcastService.userId + "&room="));
        assertTrue(posts(edit.requestParams, "pass=sara123"));
        String address = UpdateProfile.Edt08.getText().toString();
        // an upload the site answers with one of its pages (no upload reply's markers, as an error page)
        UpdateProfile.btnUpload.performClick();
        // RequestUrl is changed after the tap and before the pick, so only this upload goes to an
        // ordinary page; its reply has no upload markers, which gives errorup3, and the later save
        // still stores the first address.
        UpdateProfile.RequestUrl = site + "/users/Legal_notices.php";
        pickAndCrop(edit, photo("me.jpg"));
        until(() -> edit.getString(R.string.errorup3).equals(ShadowToast.getTextOfLatestToast()));
        // the stand-in saves a change that carries the login's password
        edit.findViewById(R.id.BtnSaveUpdate).performClick();
        // Profile 1001 is this user's record on the test server.
        until(() -> server.profiles.get("1001").photo.equals(address));

        openMyProfile();
        assertEquals(address, UpdateProfile.Edt08.getText().toString());
        // the profile's photo view loads it from the stand-in (Picasso)
        until(() -> UpdateProfile.ShowSelectedImage.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) UpdateProfile.ShowSelectedImage.getDrawable()).getBitmap().getWidth() == 40);
    }

    @Test
    public void aRoomImageUploadedInTheRoomSettingsIsSavedWithTheRoom() throws Exception {
        enterAs("ريم", "reem123");
        menu(room.findViewById(R.id.RoomMenu), R.id.men6);
        URoomSetting setting = Robolectric.buildActivity(URoomSetting.class, shadowOf(room).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.BtnSetting).performClick();
        setting.findViewById(R.id.BtnAdvSettings).performClick();
        setting.findViewById(R.id.BtnAddImg).performClick();
        // The picker is answered directly with a gallery result instead of going through
        // pickAndCrop.
        shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picked(setting, "room.jpg")));
        until(() -> URoomSetting.EdImg.getText().toString().startsWith(site + "/uploadsRoom/"));
        String address = URoomSetting.EdImg.getText().toString();
        assertTrue(web.files.containsKey(address.substring(site.length())));
        // Room images go to up1.php with the user's name in the address, while the password is in
        // the posted form.
        assertTrue(URoomSetting.UploadUrl, URoomSetting.UploadUrl.contains("/up1.php?name=ريم&room=")
                && posts(setting.params, "pass=reem123"));
        setting.findViewById(R.id.BtnSaveAdv).performClick();
        // Saving the advanced settings must store the uploaded address as room 1's image.
        until(() -> server.rooms.get("1").image.equals(address));

        // a picked file that is no image, then an upload the site answers with one of its pages
        setting.findViewById(R.id.BtnAddImg).performClick();
        shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(pickedNoImage(setting)));
        // An empty file gives errorup1; the site page answered below gives errorup3.
        until(() -> setting.getString(R.string.errorup1).equals(ShadowToast.getTextOfLatestToast()));
        URoomSetting.UploadUrl = site + "/users/Legal_notices.php";
        setting.findViewById(R.id.BtnAddImg).performClick();
        shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picked(setting, "room.jpg")));
        until(() -> setting.getString(R.string.errorup3).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A gallery pick: a content address whose DATA column is a new photo file. */
    private Uri picked(Activity screen, String name) throws Exception {
        RoboCursor picked = new RoboCursor();
        picked.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        picked.setResults(new Object[][] {{ photo(name).getPath() }});
        // The document id ends with the name's length, so room.jpg and notes.jpg map to different
        // addresses, 8 and 9.
        Uri pick = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + name.length());
        // The cursor is registered on this screen's content resolver, so the screen receiving the
        // result must be the same one.
        shadowOf(screen.getContentResolver()).setCursor(pick, picked);
        return pick;
    }

    @Test
    public void aBackgroundTheServerRefusesShowsTheAppsErrorToast() throws Exception {
        enterAs("سارة", "sara123");
        UpdateProfile edit = openMyProfile();
        Uri pick = picked(edit, "back.bmp");
        UpdateProfile.upback.performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(pick));
        until(() -> edit.getString(R.string.errorup1).equals(ShadowToast.getTextOfLatestToast()));
        // The refused background must leave no file under /uploads/ on the web server.
        assertTrue(web.files.keySet().stream().noneMatch(path -> path.startsWith("/uploads/")));
    }

    /** A gallery pick of a file that is no image (an empty notes.jpg), which gives no bitmap, as on a phone. */
    private Uri pickedNoImage(Activity screen) throws Exception {
        // Stops Robolectric accepting invalid image data, so decoding the empty file gives no
        // bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Uri pick = picked(screen, "notes.jpg");
        // The file is emptied after picked has written a JPEG to it, so the cursor's path now
        // points at zero bytes.
        new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.jpg")).close();
        return pick;
    }

    @Test
    public void aBackgroundFileThatIsNoImageShowsTheAppsErrorToast() throws Exception {
        enterAs("سارة", "sara123");
        UpdateProfile edit = openMyProfile();
        Uri pick = pickedNoImage(edit);
        UpdateProfile.upback.performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(pick));
        until(() -> edit.getString(R.string.errorup1).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPhotoUploadAnsweredWithAPageOfTheSiteShowsTheUploadFailedToast() throws Exception {
        enterAs("ريم", "reem123");
        menu(room.findViewById(R.id.btnOthers), R.id.btnimgSend);
        PuplicMsg msg = Robolectric.buildActivity(PuplicMsg.class, shadowOf(room).getNextStartedActivity()).setup().get();
        // The address is set after the screen is built and before the pick, so this upload goes to
        // the page.
        PuplicMsg.uploadUrl = site + "/users/Legal_notices.php"; // no upload reply's markers, as an error page
        pickAndCrop(msg, photo("picked.jpg"));
        until(() -> msg.getString(R.string.errorup3).equals(ShadowToast.getTextOfLatestToast()));
    }
}
