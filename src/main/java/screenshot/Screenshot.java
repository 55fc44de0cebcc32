/*
 * An immutable pair: the changed media uri and the path or display name that matched.
 */
package screenshot;

import android.net.Uri;

/**
 * A new screenshot seen by ScreenshotObserver: its media uri and file path or name.
 */
public class Screenshot {

	public final Uri uri;
	public final String path;

	public Screenshot(Uri uri, String path) {
		this.uri = uri;
		this.path = path;
	}
}
