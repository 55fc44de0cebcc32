/*
 * Checks the camera and picture permissions before a pick and requests any that are missing. It
 * also shows the source dialog and long toasts. checkPermissions returns true only when both
 * permissions are already granted. Otherwise it starts the request and returns false, so the
 * caller must wait for the permission result before going on.
 */
package imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.ImagePickerDialog;

/**
 * Camera or gallery pick of UpdateProfile and PuplicMsg: the permissions, the source dialog and
 * short messages. Missing permissions are requested with code 611 (camera and storage), 612
 * (camera) or 613 (storage); the activities answer them in onRequestPermissionsResult.
 */
public class ImagePicker {

	public boolean checkPermissions(Activity activity) {
		// Android 13 gives no storage permission any more; reading pictures is READ_MEDIA_IMAGES
		String storage = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
		boolean camera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
		boolean files = ContextCompat.checkSelfPermission(activity, storage) == PackageManager.PERMISSION_GRANTED;
		// For example, with the camera granted and storage denied, the code skips the first two
		// branches and asks only for storage, with code 613.
		if (camera && files) return true;
		if (!camera && !files) {
			ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.CAMERA, storage}, 611);
		} else if (!camera) {
			ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.CAMERA}, 612);
		} else {
			ActivityCompat.requestPermissions(activity, new String[] {storage}, 613);
		}
		return false;
	}

	public void showImageSourceDialog(Activity activity, ImageSourceListener listener, String mode) {
		// mode is passed to the dialog unchanged; the chosen source then reaches the listener.
		new ImagePickerDialog(activity, listener, mode).show();
	}

	public void showMessage(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
