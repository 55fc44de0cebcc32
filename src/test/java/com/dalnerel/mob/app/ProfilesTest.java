/*
 * Tests profiles through the room server: viewing another user's profile, editing one's own,
 * changing the password, and managing the gallery. Peers and the logged-in client exchange profile
 * lines, while the server keeps profiles, name records and reports the tests read directly. The
 * gallery tests add a web server that holds the uploaded or pre-seeded picture bytes, and the
 * profile records carry that server's URLs. Layout helpers measure the RecyclerView by hand so its
 * cells exist without a real screen.
 */
package com.dalnerel.mob.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;

import javax.imageio.ImageIO;

import app.ui.MessageDialog;
import server.RoomServer;
import server.WebServer;

/** Issue 12: profiles (viewing, editing, password, gallery) and reports through the room server. */
public class ProfilesTest extends RoomTestBase {

    @Test
    public void othersProfileFromTheUsersListShowsItsFieldsTellsItsOwnerAndTakesAReport() throws Exception {
        Peer khaled = peer("3", "خالد", "", "khaled123");
        khaled.expect("**Login(OK)**");
        enterAs("سارة", "sara123");
        // "1002" is the peer's profile id; waiting for it means his row is ready.
        until(() -> BroadcastService.profileIds.contains("1002"));
        int at = BroadcastService.userNames.indexOf("خالد");
        menu(URoom.usersList.getAdapter().getView(at, null, URoom.usersList), R.id.ViewProfile1);
        UserProfile profile = Robolectric.buildActivity(UserProfile.class, shadowOf(room).getNextStartedActivity())
                .setup().get();
        // The full name is the last field to load, so the other fields are checked only after it
        // appears.
        until(() -> UserProfile.infoText8.getText().toString().equals("خالد علي"));
        assertEquals("خالد\nمشغول|الأردن|khaled@example.com|www.example.com/khaled|عضو مميز", text(UserProfile.infoText1)
                + "|" + text(UserProfile.infoText9) + "|" + text(UserProfile.infoText2) + "|" + text(UserProfile.infoText12)
                + "|" + text(UserProfile.infoText15));
        assertEquals(1, UserProfile.picturesGrid.getAdapter().getItemCount());
        // Opening a profile tells its owner who viewed it.
        assertTrue(khaled.expect("*ViewdProfile*").contains("*Sfile00سارة*Sfile01"));

        profile.findViewById(R.id.BtnReport).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.rb3).performClick();
        report.findViewById(R.id.btn_yes).performClick();
        until(() -> server.reports.size() == 1);
        RoomServer.Report r = server.reports.get(0);
        // The third reason button stores reason "3", together with the target's id and name and
        // the reporter's name.
        assertEquals("1002|خالد|سارة|3", r.target + "|" + r.targetName + "|" + r.reporter + "|" + r.reason);
    }

    @Test
    public void myEditedProfileIsWhatTheOtherUserThenSees() throws Exception {
        Peer khaled = peer("3", "خالد", "", "khaled123");
        khaled.expect("**Login(OK)**");
        enterAs("سارة", "sara123");
        UpdateProfile edit = openMyProfile();
        assertEquals("أحب القراءة والسفر\nأهلاً بالجميع", text(UpdateProfile.Edt09));
        UpdateProfile.Edt05.setText("في اجتماع");
        UpdateProfile.Edt09.setText("سطر أول\nسطر ثان");
        edit.findViewById(R.id.BtnSaveUpdate).performClick();
        // info[4] on the server is where the edited status is stored.
        until(() -> server.profiles.get("1001").info[4].equals("في اجتماع"));

        khaled.send("*GetProfile*<Mv(@)Mv>*Sfile001001*Sfile01خالد*Sfile02*Sfile03");
        String seen = khaled.expect("*GetProfile*");
        // The two-line text travels to the other user with each newline written as ↕↕↕.
        assertTrue(seen, seen.contains("*Sfile02سارة أحمد*Sfile03") && seen.contains("*Sfile06في اجتماع*Sfile07")
                && seen.contains("*Sfile15سطر أول↕↕↕سطر ثان*Sfile16"));
    }

    @Test
    public void aPasswordChangeNeedsTheCurrentPasswordAndTheNextLoginUsesTheNewOne() throws Exception {
        enterAs("سارة", "sara123");
        // The wrong current password gets cp00056 and leaves the password unchanged.
        changePassword(openMyProfile(), "sara999");
        until(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertEquals(room.getString(R.string.cp00056), ((MessageDialog) ShadowDialog.getLatestDialog()).message);
        changePassword(openMyProfile(), "sara123");
        // With the right current password, the server stores "new123", the value changePassword
        // always types.
        until(() -> server.names.get("سارة")[0].equals("new123"));

        BroadcastService.disconnect();
        until(() -> server.rooms.get("1").users.isEmpty());
        openLogin("1");
        submitLogin(R.id.loginName, "سارة", "", "sara123");
        // After disconnecting, the old password is refused with the second room_replies entry, and
        // the new one enters the room.
        until(() -> room.getResources().getStringArray(R.array.room_replies)[1].equals(lastMessage()));
        submitLogin(R.id.loginName, "سارة", "", "new123");
        openRoom();
        assertEquals("سارة", BroadcastService.userName);
    }

    @Test
    public void aGalleryPictureAddedShowsIsReplacedAndDeletedGoes() throws Exception {
        WebServer.trust();
        // The uploaded picture's URL must begin with this fixed port, so the web server does not
        // use a free port here.
        WebServer web = WebServer.start(8443, server);
        try {
            enterAs("سارة", "sara123");
            UpdateProfile edit = openMyProfile();
            assertEquals(0, UpdateProfile.pictures_grid.getAdapter().getItemCount());
            edit.findViewById(R.id.btnUpload2).performClick();
            edit.findViewById(R.id.upload_picture).performClick();
            File picked = File.createTempFile("picked", ".png");
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", picked);
            pickAndCrop(edit, picked);
            until(() -> UpdateProfile.pictures_grid.getAdapter().getItemCount() == 1);
            String added = server.profiles.get("1001").pictures.get(0)[1];
            // The upload stores the picture on the server with a URL under /uploads/ on the web
            // server.
            assertTrue(added.startsWith("https://127.0.0.1:8443/uploads/"));

            menu(firstPicture(), R.id.pm_gl2);
            assertTrue(UpdateProfile.RequestUrl, UpdateProfile.RequestUrl.contains("/up3.php?id=1001&toid="));
            // Replacing a picture uses up3.php with the profile id, and the request parameters
            // carry the login password.
            assertTrue(("&" + edit.requestParams + "&").contains("&pass=sara123&"));
            pickAndCrop(edit, picked);
            until(() -> !server.profiles.get("1001").pictures.get(0)[1].equals(added));
            // After replacement, the record holds a new URL whose path is one of the files the web
            // server holds.
            assertTrue(web.files.containsKey(URI.create(server.profiles.get("1001").pictures.get(0)[1]).getPath()));

            // the stand-in deletes only with the login's password
            menu(firstPicture(), R.id.pm_gl1);
            until(() -> UpdateProfile.pictures_grid.getAdapter().getItemCount() == 0);
            assertTrue(server.profiles.get("1001").pictures.isEmpty());
        } finally {
            web.stop();
        }
    }

    @Test
    public void aGalleryCellScrolledIntoUseAgainShowsItsOwnPicture() throws Exception {
        WebServer.trust();
        WebServer web = WebServer.start(0, server);
        try {
            // 24 pictures, each 10 + its number pixels wide, so a cell's picture tells which one it is
            for (int i = 1; i <= 24; i++) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                // Picture i is 10 + i pixels wide (11 to 34), so a cell's bitmap width identifies
                // which URL it was loaded from.
                ImageIO.write(new BufferedImage(10 + i, 10, BufferedImage.TYPE_INT_RGB), "png", png);
                web.files.put("/p" + i + ".png", png.toByteArray());
                server.profiles.get("1001").pictures.add(new String[] { "" + i, "https://127.0.0.1:" + web.getPort() + "/p" + i + ".png" });
            }
            enterAs("سارة", "sara123");
            openMyProfile();
            RecyclerView grid = UpdateProfile.pictures_grid;
            until(() -> grid.getAdapter().getItemCount() == 24);
            // A 300 px high grid lays out only some of the 24 cells. The large scroll then reuses
            // those cells for later positions.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 300);
            until(() -> eachCellShowsItsPicture(grid));
            grid.scrollBy(0, 10000);
            until(() -> eachCellShowsItsPicture(grid));
        } finally {
            web.stop();
        }
    }

    /**
     * Checks every laid-out cell's bitmap width against the number parsed from the URL shown in
     * that cell. A reused cell still showing its old picture fails. An empty grid also returns
     * false, so until keeps waiting.
     */
    static boolean eachCellShowsItsPicture(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            Drawable picture = ((ImageView) cell.findViewById(R.id.imgview)).getDrawable();
            String url = text(cell.findViewById(R.id.TextUrl));
            if (!(picture instanceof BitmapDrawable) || ((BitmapDrawable) picture).getBitmap().getWidth()
                    != 10 + Integer.parseInt(url.replaceAll(".*/p(\\d+)\\.png", "$1"))) return false;
        }
        return grid.getChildCount() > 0;
    }

    /** The gallery's first picture, laid out as the screen shows it. */
    View firstPicture() {
        RecyclerView grid = UpdateProfile.pictures_grid;
        // AT_MOST 1920 lets the grid measure its real height so cells are laid out. Without
        // layout, findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Types the given current password, the code "4455", and "new123" in both new fields, then
     * saves.
     */
    void changePassword(UpdateProfile edit, String current) {
        edit.findViewById(R.id.BtnPass).performClick();
        UpdateProfile.txCoPass.setText(current);
        UpdateProfile.txCode.setText("4455");
        UpdateProfile.txNePass1.setText("new123");
        UpdateProfile.txNePass2.setText("new123");
        edit.findViewById(R.id.BtnSaveUpdate2).performClick();
    }

    static String text(TextView view) {
        return view.getText().toString();
    }
}
