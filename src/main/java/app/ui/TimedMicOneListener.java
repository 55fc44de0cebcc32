/*
 * Sends a timed-mic request with the "(1)" tag for the tapped user. It requires a rank string from
 * "2" to "9" and '1' at index 3 of permissions; TimedMicTwoListener checks index 4 instead. A
 * ranked caller without the flag gets the err_13 dialog. Other ranks only close the popup.
 */
package app.ui;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;

public class TimedMicOneListener implements View.OnClickListener {
    private final AdminMenuClickListener adminListener;
    private final TextView               nameView;
    private final PopupWindow            popupWindow;

    public TimedMicOneListener(AdminMenuClickListener adminListener, TextView nameView, PopupWindow popupWindow) {
        this.adminListener = adminListener;
        this.nameView      = nameView;
        this.popupWindow   = popupWindow;
    }

    @Override
    public void onClick(View view) {
        try {
            // Exact string comparison, so "1" or "10" skip both branches silently.
            if (BroadcastService.userRank.equals("2") || BroadcastService.userRank.equals("3") || BroadcastService.userRank.equals("4") || BroadcastService.userRank.equals("5") || BroadcastService.userRank.equals("6") || BroadcastService.userRank.equals("7") || BroadcastService.userRank.equals("8") || BroadcastService.userRank.equals("9"))
            {
                // Reading past the end of a permissions string shorter than four characters throws
                // an index exception, which is caught below.
                if (String.valueOf(BroadcastService.permissions.charAt(3)).equals("1"))
                {
                    // Fields: target name, own nickname, room and the target's user id by row
                    // position. Each is followed by a "*Sfile*n" marker, from 1 to 4.
                    String timedMic = "**NewTimMic**(1)<Mv(@)Mv>*Sfile*0"+nameView.getText().toString()+"*Sfile*1"+BroadcastService.myNickname+"*Sfile*2"+BroadcastService.roomName+"*Sfile*3"+BroadcastService.userIds.get(adminListener.menuListener.position)+"*Sfile*4";
                    adminListener.menuListener.adapter.sendMessage(timedMic);
                }
                else
                {
                    String err_13 = UserListAdapter.getActivity(adminListener.menuListener.adapter).getString(R.string.err_13);
                    adminListener.menuListener.adapter.showInfoDialog(err_13, "NULL");
                }
            }

        } catch (IndexOutOfBoundsException ignored) { }
        // Runs after sending, after the error dialog, or after a caught index error.
        popupWindow.dismiss();
    }
}
