/*
 * Opens the private message screen for the tapped row. It takes the recipient name from the row's
 * nickname TextView, sets PuplicMsg and URoom static fields, and starts the PuplicMsg activity.
 * The popup is then dismissed.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnerel.mob.app.PuplicMsg;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.URoom;

public class PrivateChatListener implements View.OnClickListener {
    public final UserMenuClickListener menu;
    public final PopupWindow window;

    public PrivateChatListener(UserMenuClickListener menu, PopupWindow window) {
        this.menu = menu;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        try {
            // The name comes from the text currently displayed in the row, not from a list indexed
            // by position.
            TextView nickname = (TextView) menu.row.findViewById(R.id.nickname);
            PuplicMsg.recipientName = nickname.getText().toString();
            // These statics are set before startActivity, so they already hold these values when
            // the new activity is created.
            URoom.imageSendMode = "Private";
            URoom.screenOpened = Boolean.TRUE;
            Intent intent = new Intent(UserListAdapter.getActivity(menu.adapter), PuplicMsg.class);
            UserListAdapter.getActivity(menu.adapter).startActivity(intent);
        } catch (IndexOutOfBoundsException ignored) {
        }
        window.dismiss();
    }
}
