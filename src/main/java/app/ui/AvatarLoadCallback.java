package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import ic.c0_2;
import ic.t_2;

/**
 * Receives the loaded background image. Only a(...) acts: it wraps the bitmap with the activity's
 * resources and sets it as the row background.
 */
public class AvatarLoadCallback implements c0_2 {
    public final BackgroundUpdater updater;

    public AvatarLoadCallback(BackgroundUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void b(Drawable drawable) {
    }

    @Override
    public void a(Bitmap bitmap, t_2.e_2 e_2) {
        Bitmap icon = bitmap;
        BitmapDrawable drawable = new BitmapDrawable(UserListAdapter.getActivity(updater.menu.adapter).getResources(), icon);
        updater.menu.layout.setBackground(drawable);
    }

    @Override
    public void c(Drawable drawable) {
    }
}
