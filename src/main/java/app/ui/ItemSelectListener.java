/*
 * Opens a private chat with the tapped user after checking the room's privatePermission value
 * against the caller's rank. Value "3" refuses every caller. Values "2" and "1" let low-ranked
 * callers chat only with names in privateChatUsers, and each shows its own error. Any other value
 * skips all checks before BroadcastService.roomScreen.openChatWith is called.
 */
package app.ui;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;

public final class ItemSelectListener implements View.OnClickListener {
    private final UserMenuClickListener menuListener;
    private final TextView             nameView;
    private final PopupWindow          popupWindow;

    public ItemSelectListener(
            UserMenuClickListener menuListener, TextView nameView, PopupWindow popupWindow) {
        this.menuListener = menuListener;
        this.nameView     = nameView;
        this.popupWindow  = popupWindow;
    }

    @Override
    public void onClick(View view) {
        try {
            String message;
            // Refuses every caller, whatever the rank, and returns before any list lookup.
            if (BroadcastService.privatePermission.equals("3")) {
                message = UserListAdapter.getActivity(menuListener.adapter).getString(R.string.err_69);
                menuListener.adapter.showInfoDialog(message, "NULL");
                return;
            }

            // Users below the required rank may only chat with names on the allowed list
            if (BroadcastService.privatePermission.equals("2") && !BroadcastService.userRank.equals("2") && !BroadcastService.userRank.equals("3") && !BroadcastService.userRank.equals("4") && !BroadcastService.userRank.equals("5") && !BroadcastService.userRank.equals("6") && !BroadcastService.userRank.equals("7") && !BroadcastService.userRank.equals("8") && !BroadcastService.userRank.equals("9")) {
                // The loop keeps scanning after a match. Duplicates in the list change nothing.
                String onAllowedList = "0";
                for (int i = 0; i < BroadcastService.privateChatUsers.size(); i++) {
                    if (BroadcastService.privateChatUsers.get(i).equals(nameView.getText().toString())) {
                        onAllowedList = "1";
                    }
                }
                if (onAllowedList.equals("0")) {
                    message = UserListAdapter.getActivity(menuListener.adapter).getString(R.string.err_70);
                    menuListener.adapter.showInfoDialog(message, "NULL");
                    return;
                }
            }

            // Same list check as above, but rank "1" is also exempt and the error is err_71.
            // Example: privatePermission "1", userRank "0" and list ["amy"]; tapping "bob" shows
            // err_71, while tapping "amy" opens the chat.
            if (BroadcastService.privatePermission.equals("1") && !BroadcastService.userRank.equals("1") && !BroadcastService.userRank.equals("2") && !BroadcastService.userRank.equals("3") && !BroadcastService.userRank.equals("4") && !BroadcastService.userRank.equals("5") && !BroadcastService.userRank.equals("6") && !BroadcastService.userRank.equals("7") && !BroadcastService.userRank.equals("8") && !BroadcastService.userRank.equals("9")) {
                String onAllowedList = "0";
                for (int i = 0; i < BroadcastService.privateChatUsers.size(); i++) {
                    if (BroadcastService.privateChatUsers.get(i).equals(nameView.getText().toString())) {
                        onAllowedList = "1";
                    }
                }
                if (onAllowedList.equals("0")) {
                    message = UserListAdapter.getActivity(menuListener.adapter).getString(R.string.err_71);
                    menuListener.adapter.showInfoDialog(message, "NULL");
                    return;
                }
            }

            // The platform is looked up by row position. An out-of-range position throws before
            // the chat opens, and the exception is caught below.
            BroadcastService.roomScreen.openChatWith(nameView.getText().toString(), BroadcastService.userPlatforms.get(menuListener.position));
        } catch (IndexOutOfBoundsException e) { }
        popupWindow.dismiss();
    }
}
