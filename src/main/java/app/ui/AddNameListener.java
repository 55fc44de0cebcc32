package app.ui;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.URoom;

/**
 * Appends the row user's name and a comma to the message text.
 */
public final class AddNameListener implements View.OnClickListener {
    private final UserMenuClickListener menuListener;
    private final TextView nameView;
    private final PopupWindow popupWindow;

    public AddNameListener(UserMenuClickListener menuListener, TextView nameView, PopupWindow popupWindow) {
        this.menuListener = menuListener;
        this.nameView     = nameView;
        this.popupWindow  = popupWindow;
    }

    @Override
    public void onClick(View view) {
        try {
            // Example: the name "sam" appends "sam,". No list is indexed here, so the catch covers
            // only what appendToMessage throws.
            URoom.appendToMessage(nameView.getText().toString()+",");
        } catch (IndexOutOfBoundsException ignored) { }
        popupWindow.dismiss();
    }
}
