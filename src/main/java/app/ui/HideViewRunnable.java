/*
 * When run, hides the menu's overlay with GONE, so it also gives up its layout space.
 */
package app.ui;

import android.view.View;

public class HideViewRunnable implements Runnable {
    public final UserMenuClickListener menu;

    public HideViewRunnable(UserMenuClickListener menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.overlay.setVisibility(View.GONE);
    }
}
