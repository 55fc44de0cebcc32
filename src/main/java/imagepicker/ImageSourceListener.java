/*
 * Callback given to showImageSourceDialog; it is called with the camera or gallery choice.
 */
package imagepicker;

/**
 * Receives the choice made in ImagePickerDialog.
 */
public interface ImageSourceListener {
	void onImageSourceSelected(ImageSource source);
}
