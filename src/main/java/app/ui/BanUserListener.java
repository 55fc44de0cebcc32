/*
 * Handles the menu's ban entry. It copies the row user's id, name, device and address from the
 * shared lists into BroadcastService's ban-target fields, then opens a non-cancelable
 * ConfirmDialog tagged "GeneralBan" whose question includes that name.
 */
package app.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;

public class BanUserListener implements View.OnClickListener {
    public final UserMenuClickListener menu;
    public final PopupWindow window;

    public BanUserListener(UserMenuClickListener menu, PopupWindow window) {
        this.menu = menu;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        try {
            // The target is kept in shared static fields. The dialog itself receives only the
            // activity, the message, two button labels and the tag. If a later list lookup throws,
            // the fields assigned before it keep their new values.
            BroadcastService.banTargetId = BroadcastService.userIds.get(menu.position);
            BroadcastService.banTargetName = BroadcastService.userNames.get(menu.position);
            BroadcastService.banTargetDevice = BroadcastService.userDevices.get(menu.position);
            BroadcastService.banTargetIp = BroadcastService.userIps.get(menu.position);
            ConfirmDialog dialog = new ConfirmDialog(UserListAdapter.getActivity(menu.adapter),
                    " ؟ " + BroadcastService.banTargetName + " هل انت متأكد من بند المستخدم نهائياً ",
                    UserListAdapter.getActivity(menu.adapter).getString(R.string.exit2),
                    UserListAdapter.getActivity(menu.adapter).getString(R.string.exit3),
                    "GeneralBan");
            dialog.setCancelable(false);
            dialog.show();
        } catch (IndexOutOfBoundsException ignored) {
        }
        // Runs even when a lookup failed, so the popup always closes.
        window.dismiss();
    }
}
