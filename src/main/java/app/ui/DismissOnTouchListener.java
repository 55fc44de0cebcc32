/*
 * Closes the popup when a touch arrives with ACTION_OUTSIDE and consumes that event. It returns
 * false for every other action so those touches continue through normal handling.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class DismissOnTouchListener implements View.OnTouchListener {
    public final UserMenuClickListener menu;
    public final PopupWindow window;

    public DismissOnTouchListener(UserMenuClickListener menu, PopupWindow window) {
        this.menu = menu;
        this.window = window;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            window.dismiss();
            return true;
        }
        return false;
    }
}
