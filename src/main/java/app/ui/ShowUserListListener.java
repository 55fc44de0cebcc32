/*
 * Starts sending a gift to the row's user. When giftsEnabled is "0", it only shows the cp00143
 * message. Otherwise it stores the recipient in giftReceiver, marks the source as "USERS" and
 * opens a GiftAmountDialog. The popup is dismissed either way.
 */
package app.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;

public class ShowUserListListener implements View.OnClickListener {
    public final UserMenuClickListener menu;
    public final PopupWindow window;

    public ShowUserListListener(UserMenuClickListener menu, PopupWindow window) {
        this.menu = menu;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        try {
            // Only the exact value "0" disables gifts. Any other value, including "", goes on to
            // the gift dialog.
            if (BroadcastService.giftsEnabled.equals("0")) {
                String msg = UserListAdapter.getActivity(menu.adapter).getString(R.string.cp00143);
                menu.adapter.showInfoDialog(msg, "NULL");
            } else {
                // The recipient is read from the adapter's own names list, so position must index
                // that list, not BroadcastService's lists.
                BroadcastService.giftReceiver = UserListAdapter.getNames(menu.adapter).get(menu.position);
                BroadcastService.giftSource = "USERS";
                GiftAmountDialog giftDialog = new GiftAmountDialog(UserListAdapter.getActivity(menu.adapter));
                giftDialog.show();
            }
        } catch (IndexOutOfBoundsException ignored) {
        }
        window.dismiss();
    }
}
