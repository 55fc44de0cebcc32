/*
 * Sends a kick command for the tapped user. It requires a rank string from "2" to "9" and '1' at
 * index 2 of permissions. A ranked caller without the flag gets the err_13 dialog; other ranks
 * only close the popup. The popup is dismissed after each of these outcomes.
 */
package app.ui;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;

public class KickoutListener implements View.OnClickListener {
    private final AdminMenuClickListener adminListener;
    private final TextView               nameView;
    private final PopupWindow            popupWindow;

    public KickoutListener(AdminMenuClickListener adminListener, TextView nameView, PopupWindow popupWindow) {
        this.adminListener = adminListener;
        this.nameView      = nameView;
        this.popupWindow   = popupWindow;
    }

    @Override
    public void onClick(View view) {
        try {
            // Exact string comparison, so a rank such as "10" does not pass.
            if (BroadcastService.userRank.equals("2") || BroadcastService.userRank.equals("3") || BroadcastService.userRank.equals("4") || BroadcastService.userRank.equals("5") || BroadcastService.userRank.equals("6") || BroadcastService.userRank.equals("7") || BroadcastService.userRank.equals("8") || BroadcastService.userRank.equals("9"))
            {
                // Reading past the end of a short permissions string throws an index exception. It
                // is caught below, so nothing is sent.
                if (String.valueOf(BroadcastService.permissions.charAt(2)).equals("1"))
                {
                    // Fields in order: target name, badge, IP from the row's position, room, own
                    // nickname and own userId. Each is followed by the next "*Sfile0n" marker,
                    // from 01 to 06. Both list reads happen before sending, so a bad position
                    // sends nothing.
                    String kickUser = "**kickout(00)**<Mv(@)Mv>*Sfile00"+nameView.getText().toString()+"*Sfile01"+BroadcastService.userBadges.get(adminListener.menuListener.position)+"*Sfile02"+BroadcastService.userIps.get(adminListener.menuListener.position)+"*Sfile03"+BroadcastService.roomName+"*Sfile04"+BroadcastService.myNickname+"*Sfile05"+BroadcastService.userId+"*Sfile06";
                    adminListener.menuListener.adapter.sendMessage(kickUser);
                }
                else
                {
                    String err_13 = UserListAdapter.getActivity(adminListener.menuListener.adapter).getString(R.string.err_13);
                    adminListener.menuListener.adapter.showInfoDialog(err_13, "NULL");
                }
            }

        } catch (IndexOutOfBoundsException ignored) { }
        // Reached after success, after the error dialog, or after a caught index error.
        popupWindow.dismiss();
    }
}
