/*
 * Checks URoomSetting's admins, blocks, in/out and reports tabs, which fill their lists from JSON
 * that WebServer serves on port 8443 from the room server's records. Each test logs in as room 3's
 * master, opens the settings screen from the room menu, taps a tab and waits on the list's count,
 * because the fetches finish off the main thread. Peers in this class join room 3 through
 * peerRoom, unless a test passes another room.
 */
package com.dalnerel.mob.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import app.room.RoomFetchTask;

import server.WebServer;

/** Issue 11: URoomSetting's admins, blocks and in/out tabs, read from the web stand-in's getFilesMob.php. */
public class RoomListsTest extends RoomTestBase {

    /**
     * Serves the settings screen's fetches; a test can add its own replies through its files map.
     */
    private WebServer web;

    @Before
    public void startWebServer() throws Exception {
        WebServer.trust();
        web = WebServer.start(8443, server);
        // Peers built in this class log in to room 3 unless a test passes another room, while the
        // master's settings screen is room 3's.
        peerRoom = "3";
    }

    @After
    public void stopWebServer() {
        web.stop();
    }

    /** Room 3's master logs in and opens the room settings from the room menu. */
    private URoomSetting openSettings() throws Exception {
        openLogin("3");
        submitLogin(R.id.loginName, "منى", "", "mona123");
        openRoom();
        menu(room.findViewById(R.id.RoomMenu), R.id.men6);
        // men6 starts URoomSetting, and building it from the intent the room started gives it that
        // intent's extras.
        return Robolectric.buildActivity(URoomSetting.class, shadowOf(room).getNextStartedActivity()).setup().get();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void adminsTabListsTheRoomsAdminsWithTheirRanksAndTheRankFiltersNarrowIt() throws Exception {
        URoomSetting setting = openSettings();
        setting.findViewById(R.id.BtnAdmins).performClick();
        // The server lists three admins, and ck2's label counts those of the admin rank, 1 here.
        until(() -> URoomSetting.adminsList.getCount() == 3);
        assertEquals("[منى, رنا, فادي]", BroadcastService.adminNames.toString());
        assertEquals(setting.getString(R.string.admin) + "[1]", URoomSetting.ck2.getText().toString());
        assertEquals(setting.getString(R.string.supera), text(row(URoomSetting.adminsList, 2), R.id.AdmRank));

        // Toggling the ck2 and ck4 rank filters narrows the list to a single admin.
        URoomSetting.ck2.performClick();
        URoomSetting.ck4.performClick();
        assertEquals(1, URoomSetting.adminsList.getCount());
        assertEquals("فادي", text(row(URoomSetting.adminsList, 0), R.id.AdmName));

        // the row's delete removes the admin at the server and from the list
        row(URoomSetting.adminsList, 0).findViewById(R.id.deleteAdmin).performClick();
        // Confirming removes the admin at the server, from three to two, and the filtered list is
        // left empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        until(() -> server.rooms.get("3").admins.size() == 2);
        assertEquals(0, URoomSetting.adminsList.getCount());
    }

    @Test
    public void theAdminsListIsReadFromAReplyOnSeveralLinesAndEmptiedByOneWithoutItems() throws Exception {
        URoomSetting setting = openSettings();
        setting.findViewById(R.id.BtnAdmins).performClick();
        until(() -> URoomSetting.adminsList.getCount() == 3);
        // an address the connection can't be opened for is told as no connection, not read
        assertTrue(new RoomFetchTask(setting, "127.0.0.1:8443/admins.php", URoomSetting.adminsList, "ADMINS").download()
                .startsWith("لا يوجد اتصال بالسيرفر"));

        // The reply spans several lines, so both items are found only if the whole body is read.
        web.files.put("/admins.php", "{\"fileitems\":[\n{\"id\":\"1\",\"s1\":\"منى\",\"s3\":\"4\"},\n{\"id\":\"2\",\"s1\":\"رنا\",\"s3\":\"2\"}\n]}\n"
                .getBytes(StandardCharsets.UTF_8));
        // execute runs the fetch in the background and fills adminsList, while download above only
        // returns the text.
        new RoomFetchTask(setting, "https://127.0.0.1:8443/admins.php", URoomSetting.adminsList, "ADMINS").execute();
        until(() -> URoomSetting.adminsList.getCount() == 2);

        // A reply without fileitems empties the list rather than leaving the earlier rows.
        web.files.put("/none.php", "{}".getBytes(StandardCharsets.UTF_8));
        new RoomFetchTask(setting, "https://127.0.0.1:8443/none.php", URoomSetting.adminsList, "ADMINS").execute();
        until(() -> URoomSetting.adminsList.getCount() == 0);
    }

    @Test
    public void aBlockMadeFromTheInOutTabIsListedAndDeletingItUnblocksAtTheServer() throws Exception {
        // The guest is already in before the master, so the in/out tab has a row for it.
        Peer guest = peer("1", "زائر", "", "");
        guest.expect("**Login(OK)**");
        URoomSetting setting = openSettings();
        setting.findViewById(R.id.BtnInOut).performClick();
        until(() -> URoomSetting.inOutList.getCount() == 3);
        // pm_inoutP1 on the guest's row blocks it: the guest reads a Kick(User) line with its
        // name, the master's name and 1 in field 02.
        menu(row(URoomSetting.inOutList, 1), R.id.pm_inoutP1);
        guest.expect("**Kick(User)**<Mv(@)Mv>*Sfile00زائر*Sfile01منى*Sfile021");

        setting.findViewById(R.id.BtnBlocks).performClick();
        until(() -> URoomSetting.blocksList.getCount() == 1);
        View block = row(URoomSetting.blocksList, 0);
        // A block row shows the blocked name, the admin who made it and the device id the peer
        // sent in field 05 of its login line.
        assertEquals("زائر|منى|MOB-1", text(block, R.id.BlkName) + "|" + text(block, R.id.BlkAdmin) + "|"
                + text(block, R.id.BlkHdd));
        // the ID / IP choice shows that kind only
        URoomSetting.b_ip.performClick();
        assertEquals(0, URoomSetting.blocksList.getCount());
        URoomSetting.b_id.performClick();
        assertEquals(1, URoomSetting.blocksList.getCount());
        row(URoomSetting.blocksList, 0).findViewById(R.id.deleteBlock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Waits until both the server's blocks and the list are empty; the same name can then log
        // in again.
        until(() -> server.rooms.get("3").blocks.isEmpty() && URoomSetting.blocksList.getCount() == 0);
        peer("1", "زائر", "", "").expect("**Login(OK)**");
    }

    @Test
    public void reportsTabListsAReportFiledInTheRoom() throws Exception {
        // a guest's device files a report on the room, as ReportDialog sends it
        peer("1", "زائر", "", "").send("**(account_report)**<Mv(@)Mv>*Sfile003*Sfile01زائر*Sfile024*Sfile03كلام مسيء*Sfile04");
        URoomSetting setting = openSettings();
        // The settings open before this wait, so the report has to be stored at the server before
        // the tab is tapped.
        until(() -> server.reports.size() == 1);
        setting.findViewById(R.id.BtnReport).performClick();
        until(() -> URoomSetting.reportList.getCount() == 2);
        View report = row(URoomSetting.reportList, 0);
        assertEquals("زائر|Diwan|4|كلام مسيء", text(report, R.id.RepS1) + "|" + text(report, R.id.RepS2) + "|"
                + text(report, R.id.RepS3) + "|" + text(report, R.id.RepS4));
        // The pager shows the total, the page and the page count: one report, page 1 of 1.
        assertEquals("1 1/1", URoomSetting.PageCountTextView1.getText() + " " + URoomSetting.PageInTextView1.getText() + "/"
                + URoomSetting.PageToTextView1.getText());
    }

    @Test
    public void inOutTabListsTheSessionsJoinsAndLeavesAHundredAPageWithNextAndBack() throws Exception {
        // 101 guests log in and leave, and with the master's visit the server holds 102.
        for (int i = 1; i <= 101; i++) {
            Peer p = peer("1", "ضيف" + i, "", "");
            p.expect("**Login(OK)**");
            p.close();
        }
        URoomSetting setting = openSettings();
        // A non-empty out time on visit 100 means the last guest's leave is recorded before the
        // tab loads.
        until(() -> server.rooms.get("3").visits.size() == 102 && !server.rooms.get("3").visits.get(100).out.isEmpty());
        setting.findViewById(R.id.BtnInOut).performClick();
        until(() -> URoomSetting.inOutList.getCount() == 101);
        View newest = row(URoomSetting.inOutList, 0), left = row(URoomSetting.inOutList, 1);
        // Newest first: row 0 is the master, still in with no out time, and row 1 is the last
        // guest, who has one.
        assertEquals("منى||ضيف101", text(newest, R.id.InName) + "|" + text(newest, R.id.InDateOut) + "|" + text(left, R.id.InName));
        assertFalse(text(left, R.id.InDateOut).isEmpty());
        // 102 visits over 2 pages, on page 1, so Back starts disabled.
        assertEquals("102 1/2", URoomSetting.PageCountTextView.getText() + " " + URoomSetting.PageInTextView.getText() + "/"
                + URoomSetting.PageToTextView.getText());
        assertFalse(URoomSetting.InOutBackBTN.isEnabled());

        // Next loads page 2, with the first guest at row 1, and disables Next on this last page.
        URoomSetting.InOutNextBTN.performClick();
        until(() -> URoomSetting.PageInTextView.getText().toString().equals("2"));
        assertEquals(3, URoomSetting.inOutList.getCount());
        assertEquals("ضيف1", text(row(URoomSetting.inOutList, 1), R.id.InName));
        assertTrue(URoomSetting.InOutBackBTN.isEnabled() && !URoomSetting.InOutNextBTN.isEnabled());

        // Back reloads page 1 with its 101 rows.
        URoomSetting.InOutBackBTN.performClick();
        until(() -> URoomSetting.PageInTextView.getText().toString().equals("1"));
        assertEquals(101, URoomSetting.inOutList.getCount());
    }
}
