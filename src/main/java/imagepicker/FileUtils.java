/*
 * Gives a File for a picked picture. A file-scheme uri is used in place. Any other uri is streamed
 * through the content resolver into a new file in the cache directory, in 8 KB chunks.
 */
package imagepicker;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the cropped picture's uri into a file: a file uri is its path, any other uri is copied
 * into the app's cache.
 */
public class FileUtils {

	public static File getFile(Context context, Uri uri) throws IOException {
		if ("file".equals(uri.getScheme())) return new File(uri.getPath());
		// The millisecond timestamp makes each copy's name new, so repeated picks don't overwrite
		// each other unless two fall in the same millisecond.
		File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
		try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		}
		return file;
	}

	public static File getFileFromUri(Context context, Uri uri) throws IOException {
		return getFile(context, uri);
	}
}
