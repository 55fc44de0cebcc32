/*
 * Shows a title-less dialog that offers three choices: gallery, camera or cancel. It reports a
 * gallery or camera choice through an ImageSourceListener. The constructor only stores the
 * activity, listener and mode; the views are looked up and wired in onCreate, so the icon and text
 * fields stay null until the dialog is first created. Each source has an icon and a text label
 * that do the same thing: they call onImageSourceSelected with FROM_GALLERY or FROM_CAMERA and
 * then dismiss the dialog. Cancel never calls the listener; in mode "PUP" it also finishes the
 * host activity.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnerel.mob.app.R;

import imagepicker.ImageSource;
import imagepicker.ImageSourceListener;

public class ImagePickerDialog extends Dialog implements
		View.OnClickListener
{

	public Activity activity;
	public ImageSourceListener listener;
	public ImageView galleryIcon;
	public ImageView cameraIcon;
	public TextView galleryText;
	public TextView cameraText;

	public ImageView cancelIcon;
	public TextView cancelText;
	/**
	 * This is compared with "PUP" on each cancel tap, so it must not be null.
	 */
	public String mode;

	public ImagePickerDialog(Activity a , final ImageSourceListener listener , String mode) {
		super(a);
		this.activity = a;
		this.listener = listener;
		this.mode = mode;
	}

	@Override
	public void onClick(View v)
	{
		dismiss();
	}

	@Override
	public void onCreate(Bundle b)
	{
		super.onCreate(b);
		// This must run before setContentView, because Android rejects window feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectgallary);

		galleryIcon = (ImageView) this.findViewById(R.id.BGal1);
		galleryIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onImageSourceSelected(ImageSource.FROM_GALLERY);
				dismiss();
			}
		});
		galleryText = (TextView) this.findViewById(R.id.BGal);
		galleryText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onImageSourceSelected(ImageSource.FROM_GALLERY);
				dismiss();
			}
		});
		cameraIcon = (ImageView) this.findViewById(R.id.BCam1);
		cameraIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onImageSourceSelected(ImageSource.FROM_CAMERA);
				dismiss();
			}
		});
		cameraText = (TextView) this.findViewById(R.id.BCam);
		cameraText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onImageSourceSelected(ImageSource.FROM_CAMERA);
				dismiss();
			}
		});

		cancelIcon = (ImageView) this.findViewById(R.id.BCan1);
		cancelIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only "PUP" finishes the activity before the dismiss; any other mode just closes
				// the dialog.
				if (mode.equals("PUP"))
					activity.finish();
				else if (mode.equals("PROF"));
				dismiss();
			}
		});

		cancelText = (TextView) this.findViewById(R.id.BCan);
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mode.equals("PUP"))
					activity.finish();
				else if (mode.equals("PROF"));
				dismiss();
			}
		});
	}

}
