package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

/**
 * Receives the loaded background image. Only onBitmapLoaded(...) acts: it wraps the bitmap with the activity's
 * resources and sets it as the row background.
 */
public class AvatarLoadCallback implements Target {
    public final BackgroundUpdater updater;

    public AvatarLoadCallback(BackgroundUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        BitmapDrawable drawable = new BitmapDrawable(UserListAdapter.getActivity(updater.menu.adapter).getResources(), bitmap);
        updater.menu.layout.setBackground(drawable);
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
    }
}
