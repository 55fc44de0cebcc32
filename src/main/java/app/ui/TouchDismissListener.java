/*
 * Closes an admin popup when a touch lands outside it.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public final class TouchDismissListener implements View.OnTouchListener {
    private final AdminMenuClickListener adminListener;
    private final PopupWindow            popupWindow;

    public TouchDismissListener(AdminMenuClickListener adminListener, PopupWindow popupWindow) {
        this.adminListener = adminListener;
        this.popupWindow   = popupWindow;
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        // Any other action returns false, so the touch is left for normal handling. Only
        // ACTION_OUTSIDE is consumed.
        if (event.getAction() != MotionEvent.ACTION_OUTSIDE)  return false;

        popupWindow.dismiss();
        return true;
    }
}
