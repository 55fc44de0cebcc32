/*
 * Lets the user drag the shared camera popup by touching its content view. CamPopupListener
 * installs a fresh instance each time the popup opens.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.dalnerel.mob.app.BroadcastService;

public final class PopupDragListener implements View.OnTouchListener {
    private final CamPopupListener popupListener;
    /**
     * The touch point within the view at ACTION_DOWN. It is kept so the grabbed spot stays under
     * the finger while moving.
     */
    public        int              touchStartY;
    public        int              touchStartX;
    public        int              popupX;
    public        int              popupY;

    public PopupDragListener(CamPopupListener popupListener) {
        this.popupListener = popupListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = (int) event.getX();
                touchStartY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a press at (20, 10) followed by a finger at raw (300, 500) puts the
                // popup at (280, 490). The -1 arguments keep the current width and height.
                popupX = (int) event.getRawX() - touchStartX;
                popupY = (int) event.getRawY() - touchStartY;
                BroadcastService.camPopup.update(popupX, popupY, -1, -1, true);
        }

        // Consumes every event, including actions the switch ignores.
        return true;
    }
}
