/*
 * Listens for media store changes and runs a one-row query on each to decide whether a screenshot
 * was added. start registers for the external images collection and everything under it; stop must
 * be called to unregister. Notices are dispatched to a handler on the main looper, so both the
 * query and the listener run on the main thread.
 */
package screenshot;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store for new images between start() and stop(), and reports each one whose
 * path or name contains "screenshot" to the listener, on the main thread.
 */
public class ScreenshotObserver extends ContentObserver {

	public interface Listener {
		void onScreenshot(Screenshot screenshot);
	}

	public final ContentResolver resolver;
	public final Listener listener;

	public ScreenshotObserver(ContentResolver resolver, Listener listener) {
		super(new Handler(Looper.getMainLooper()));
		this.resolver = resolver;
		this.listener = listener;
	}

	public void start() {
		resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this);
	}

	public void stop() {
		resolver.unregisterContentObserver(this);
	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		// Some change notices carry no uri; in that case the whole collection is queried.
		if (uri == null) uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
		// newest first when the whole collection changed
		try (Cursor cursor = resolver.query(uri, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
			if (cursor == null || !cursor.moveToFirst()) return;
			// Column 0 is DATA and column 1 is DISPLAY_NAME, in projection order.
			String path = cursor.getString(0);
			if (path == null) path = cursor.getString(1);
			if (path != null && path.toLowerCase().contains("screenshot")) {
				listener.onScreenshot(new Screenshot(uri, path));
			}
		} catch (RuntimeException e) {}
	}
}
