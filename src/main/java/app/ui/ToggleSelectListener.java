/*
 * Toggles whether the row's user camera is watched. Their flag in userCameraFlags flips between
 * "1" and "0", and watchedCameras gains or loses the user's name from the adapter's names list to
 * match. URoom.refreshCamViewers then runs after either branch.
 */
package app.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.URoom;

public class ToggleSelectListener implements View.OnClickListener {
    public final UserMenuClickListener menu;
    public final PopupWindow window;

    public ToggleSelectListener(UserMenuClickListener menu, PopupWindow window) {
        this.menu = menu;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        try {
            // Only "1" counts as on. Any other value, including "", is treated as off and switched
            // on.
            if (BroadcastService.userCameraFlags.get(menu.position).equals("1")) {
                BroadcastService.userCameraFlags.set(menu.position, "0");
                // drop the user's name from the watched list again
                for (int i = 0; i < BroadcastService.watchedCameras.size(); i++) {
                    if (BroadcastService.watchedCameras.get(i).equals(UserListAdapter.getNames(menu.adapter).get(menu.position))) {
                        BroadcastService.watchedCameras.remove(i);
                    }
                }
            } else {
                BroadcastService.userCameraFlags.set(menu.position, "1");
                // The name is appended without checking whether watchedCameras already contains
                // it.
                BroadcastService.watchedCameras.add(UserListAdapter.getNames(menu.adapter).get(menu.position));
            }
            // Called after both branches, so viewers are refreshed whether a camera was added or
            // removed.
            URoom.refreshCamViewers();
        } catch (IndexOutOfBoundsException ignored) {
        }
        // Always closes the popup, even when a lookup throws.
        window.dismiss();
    }
}
