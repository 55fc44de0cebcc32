/*
 * Handles the Mute entry of a user's admin popup menu. A caller with a rank string from "2" to "9"
 * and '1' at index 1 of permissions gets the tapped row's details copied into BroadcastService's
 * target fields, and UBlouc_UMute is then started. A ranked caller lacking the flag sees the
 * err_13 dialog. Other ranks only close the popup, which is dismissed after every handled outcome.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.UBlouc_UMute;
import com.dalnerel.mob.app.URoom;

public class MuteListener implements View.OnClickListener {
    /**
     * Gives access, through its menuListener, to the row position and adapter used below.
     */
    private final AdminMenuClickListener adminListener;
    private final TextView               nameView;
    private final PopupWindow            popupWindow;

    public MuteListener(AdminMenuClickListener adminListener, TextView nameView, PopupWindow popupWindow) {
        this.adminListener = adminListener;
        this.nameView      = nameView;
        this.popupWindow   = popupWindow;
    }

    @Override
    public void onClick(View view) {
        try {
            // Exact string matching, so ranks "1" and "10" fall through with no effect.
            if (BroadcastService.userRank.equals("2") || BroadcastService.userRank.equals("3") || BroadcastService.userRank.equals("4") || BroadcastService.userRank.equals("5") || BroadcastService.userRank.equals("6") || BroadcastService.userRank.equals("7") || BroadcastService.userRank.equals("8") || BroadcastService.userRank.equals("9"))
            {
                // The same index 1 flag gates MuteCommandListener. A too-short permissions string
                // throws an index exception here, which is caught below.
                if (String.valueOf(BroadcastService.permissions.charAt(1)).equals("1"))
                {
                    // Set before the lookups, so it remains set if a lookup below throws.
                    URoom.screenOpened = true;
                    BroadcastService.targetName = nameView.getText().toString();
                    // All lookups share one position, so the per-user lists must align with the
                    // row order. A shorter list makes get throw; the activity is then not started,
                    // and fields already written keep their values.
                    BroadcastService.targetBadge = BroadcastService.userBadges.get(adminListener.menuListener.position);
                    BroadcastService.targetIp = BroadcastService.userIps.get(adminListener.menuListener.position);
                    BroadcastService.targetCountry = BroadcastService.userCountries.get(adminListener.menuListener.position);
                    BroadcastService.targetState = BroadcastService.userStates.get(adminListener.menuListener.position);
                    BroadcastService.targetUid = BroadcastService.userIds.get(adminListener.menuListener.position);
                    BroadcastService.targetPlatform = BroadcastService.userPlatforms.get(adminListener.menuListener.position);
                    BroadcastService.targetDevice = BroadcastService.userDevices.get(adminListener.menuListener.position);
                    BroadcastService.targetSerial = BroadcastService.userDetails.get(adminListener.menuListener.position);
                    BroadcastService.targetRank = BroadcastService.userRanks.get(adminListener.menuListener.position);
                    BroadcastService.targetIcon = BroadcastService.userIcons.get(adminListener.menuListener.position);
                    // BlockListener writes the same fields and opens the same activity with
                    // "Block" here. This value is the one difference between the two.
                    BroadcastService.targetAction = "Mute";
                    // The host activity is obtained through the adapter and used both as the
                    // Intent context and to start it.
                    Intent intent = new Intent(UserListAdapter.getActivity(adminListener.menuListener.adapter), UBlouc_UMute.class);
                    UserListAdapter.getActivity(adminListener.menuListener.adapter).startActivity(intent);
                }
                else
                {
                    // The localized error text comes from the activity's string resources.
                    String err_13 = UserListAdapter.getActivity(adminListener.menuListener.adapter).getString(R.string.err_13);
                    adminListener.menuListener.adapter.showInfoDialog(err_13, "NULL");
                }
            }

        } catch (IndexOutOfBoundsException ignored) { }
        popupWindow.dismiss();
    }
}
