/*
 * Opens the profile screen for the tapped user. It sets the profile-opened flag, publishes the
 * row's email, name and profile id in BroadcastService, sends a viewed-profile notice and starts
 * the UserProfile activity. The popup is dismissed afterwards, even when a lookup fails.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.URoom;
import com.dalnerel.mob.app.UserProfile;

public final class ProfileOpenListener implements View.OnClickListener {
    private final UserMenuClickListener menuListener;
    private final TextView             nameView;
    private final PopupWindow          popupWindow;

    public ProfileOpenListener(UserMenuClickListener menuListener, TextView nameView, PopupWindow popupWindow) {
        this.menuListener = menuListener;
        this.nameView     = nameView;
        this.popupWindow  = popupWindow;
    }

    @Override
    public void onClick(View view) {
        try {
            URoom.profileOpened                 = true;
            // Email and profile id come from lists indexed by the row position. They are written
            // before the activity starts, so the new screen can read them. An out-of-range
            // position throws here, and nothing is sent or opened.
            BroadcastService.profileEmail = BroadcastService.userEmails.get(menuListener.position);
            BroadcastService.profileName  = nameView.getText().toString();
            BroadcastService.profileUid   = BroadcastService.profileIds.get(menuListener.position);

            // Example: name "sam", room "lobby" and nickname "me" give
            // "*ViewdProfile*<Mv(@)Mv>*Sfile00sam*Sfile01lobby*Sfile02me*Sfile03".
            String view_profile       = "*ViewdProfile*<Mv(@)Mv>*Sfile00"+nameView.getText().toString()+"*Sfile01"+BroadcastService.roomName+"*Sfile02"+BroadcastService.myNickname+"*Sfile03";
            menuListener.adapter.sendMessage(view_profile);
            Intent intent = new Intent(UserListAdapter.getActivity(menuListener.adapter), UserProfile.class);
            UserListAdapter.getActivity(menuListener.adapter).startActivity(intent);

        } catch (IndexOutOfBoundsException ignored) { }
        popupWindow.dismiss();
    }
}
