/*
 * Sends a give-mic request for the tapped user. It first scans the shared user lists for the
 * current mic holder and includes that name in the message. The caller needs a rank string from
 * "2" to "9" and '1' at index 4 of permissions; otherwise err_13 is shown to ranked callers. The
 * popup closes in every handled path.
 */
package app.ui;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;

public class GiveMicListener implements View.OnClickListener {
    private final AdminMenuClickListener adminListener;
    private final TextView               nameView;
    private final PopupWindow            popupWindow;

    public GiveMicListener(AdminMenuClickListener adminListener, TextView nameView, PopupWindow popupWindow) {
        this.adminListener = adminListener;
        this.nameView      = nameView;
        this.popupWindow   = popupWindow;
    }

    @Override
    public void onClick(View view) {
        try {
            if (BroadcastService.userRank.equals("2") || BroadcastService.userRank.equals("3") || BroadcastService.userRank.equals("4") || BroadcastService.userRank.equals("5") || BroadcastService.userRank.equals("6") || BroadcastService.userRank.equals("7") || BroadcastService.userRank.equals("8") || BroadcastService.userRank.equals("9"))
            {
                // Stays empty when no user is flagged, so the message then carries an empty holder
                // field.
                String micHolder = "";
                // micFlags is read at each index of userNames and must be at least as long.
                // Otherwise get throws, nothing is sent, and the popup just closes. If several
                // flags are "1", the last one wins. Example: flags ["0","1","1"] with names
                // ["a","b","c"] give "c".
                for (int i=0;i<BroadcastService.userNames.size();i++)
                {
                    if (BroadcastService.micFlags.get(i).equals("1"))
                    {
                        micHolder = BroadcastService.userNames.get(i);
                    }
                }

                // The scan above runs even when this check then fails.
                if (String.valueOf(BroadcastService.permissions.charAt(4)).equals("1"))
                {
                    // Fields in order: target name, own nickname, room, target user id and current
                    // holder. Each is followed by its "*Sfile*n" marker, from 0 to 5.
                    String giveMic = "**GiveMic**<Mv(@)Mv>*Sfile*0"+nameView.getText().toString()+"*Sfile*1"+BroadcastService.myNickname+"*Sfile*2"+BroadcastService.roomName+"*Sfile*3"+BroadcastService.userIds.get(adminListener.menuListener.position)+"*Sfile*4"+micHolder+"*Sfile*5";
                    adminListener.menuListener.adapter.sendMessage(giveMic);
                }
                else
                {
                    String err_13 = UserListAdapter.getActivity(adminListener.menuListener.adapter).getString(R.string.err_13);
                    adminListener.menuListener.adapter.showInfoDialog(err_13, "NULL");
                }
            }

        } catch (IndexOutOfBoundsException ignored) { }
        popupWindow.dismiss();
    }
}
