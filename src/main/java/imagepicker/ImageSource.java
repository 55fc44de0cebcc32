/*
 * The two choices the source dialog reports to ImageSourceListener.
 */
package imagepicker;

/**
 * Where ImagePickerDialog's choice takes the picture from.
 */
public enum ImageSource {
	FROM_CAMERA,
	FROM_GALLERY
}
