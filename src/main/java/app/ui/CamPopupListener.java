/*
 * Starts watching a listed user's camera. It sends a check message built from the tapped row,
 * records the watched name and state in BroadcastService, fills and shows the shared camera popup
 * next to the row, and wires its dismiss button and drag handling. All list reads happen before
 * any state changes, so an out-of-range position sends nothing and leaves the camera state as it
 * was.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;

public final class CamPopupListener implements View.OnClickListener {
    /**
     * Package-visible so CamDismissListener can read the adapter and the watched name when the
     * popup closes.
     */
    final UserMenuClickListener menuListener;
    final TextView              nameView;
    private final PopupWindow   popupWindow;

    public CamPopupListener(UserMenuClickListener menuListener, TextView nameView, PopupWindow popupWindow) {
        this.menuListener = menuListener;
        this.nameView     = nameView;
        this.popupWindow  = popupWindow;
    }

    @Override
    public void onClick(View view) {
        try {
            // The fields run in this order: name, platform, user id at the row's position, room,
            // local nickname and local userId. Each field is followed by the next numbered
            // "*Sfile0n" marker.
            String watchCam = "*ChkCam(XX)*<Mv(@)Mv>*Sfile00"+nameView.getText().toString()+"*Sfile01"+BroadcastService.userPlatforms.get(menuListener.position)+"*Sfile02"+BroadcastService.userIds.get(menuListener.position)+"*Sfile03"+BroadcastService.roomName+"*Sfile04"+BroadcastService.myNickname+"*Sfile05"+BroadcastService.userId+"*Sfile06";
            menuListener.adapter.sendMessage(watchCam);

            BroadcastService.camUserName = nameView.getText().toString();
            // The state text is a localized resource and is shown in the popup just below.
            BroadcastService.camState = UserListAdapter.getActivity(menuListener.adapter).getString(R.string.s_cam1);
            ImageView dismiss = (ImageView) BroadcastService.camPopupView.findViewById(R.id.dismiss);
            TextView usercam = (TextView) BroadcastService.camPopupView.findViewById(R.id.usercam);
            TextView statecam = (TextView) BroadcastService.camPopupView.findViewById(R.id.statecam);
            usercam.setText(nameView.getText().toString());
            statecam.setText(BroadcastService.camState);

            // Each open installs fresh listeners on the shared popup view. These replace those
            // from any earlier open, so closing always refers to the latest watched name.
            dismiss.setOnClickListener(new CamDismissListener(this));

            // Shown 50 px right of the row and 30 px up.
            BroadcastService.camPopup.showAsDropDown(menuListener.row, 50, -30);

            // Lets the user drag the popup after it is shown.
            BroadcastService.camPopupView.setOnTouchListener(new PopupDragListener(this));

        } catch (IndexOutOfBoundsException ignored) { }
        // Only the row's menu popup is closed here; the camera popup stays open.
        popupWindow.dismiss();
    }
}
