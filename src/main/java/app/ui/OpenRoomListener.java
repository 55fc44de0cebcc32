/*
 * Starts a report from the room user list. It marks reportOrigin as "ROOM", stores the row's
 * account in reportedAccount, and opens a non-cancelable ReportDialog. The popup is dismissed in
 * every case.
 */
package app.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.dalnerel.mob.app.BroadcastService;

public class OpenRoomListener implements View.OnClickListener {
    public final UserMenuClickListener menu;
    public final PopupWindow window;

    public OpenRoomListener(UserMenuClickListener menu, PopupWindow window) {
        this.menu = menu;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        try {
            // reportOrigin is assigned before the account lookup. If userAccounts is too short, it
            // stays "ROOM" while reportedAccount keeps its old value and no dialog opens.
            BroadcastService.reportOrigin = "ROOM";
            BroadcastService.reportedAccount = BroadcastService.userAccounts.get(menu.position);
            ReportDialog reportDialog = new ReportDialog(UserListAdapter.getActivity(menu.adapter));
            reportDialog.setCancelable(false);
            reportDialog.show();
        } catch (IndexOutOfBoundsException ignored) {
        }
        window.dismiss();
    }
}
