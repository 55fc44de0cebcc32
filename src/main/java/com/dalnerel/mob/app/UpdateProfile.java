/*
 * Lets a user edit their account profile, change their password, and upload a profile or
 * background picture. afterCreate binds the views into static fields, colours the bars from
 * BroadcastService.themeColor, wires the buttons, and then calls loadProfile to send a profile
 * request. The static populateProfile and setProfilePicture later fill those static views, which
 * is why both the views and the methods are static. Text edits and the password change go out as
 * marker-delimited strings through startRequestThread, while images go through a picker, an
 * optional uCrop crop and a base64 HTTP POST in sendProfileUpdate. PickerMode, RequestUrl and
 * requestParams are set by the tapped button and are read by every later step of the image flow.
 */
package com.dalnerel.mob.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yalantis.ucrop.UCrop;

import cz.msebera.android.httpclient.Header;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.ui.AvatarPickerDialog;
import app.ui.GalleryAdapter;
import app.ui.LoadingDialog;
import app.ui.MessageDialog;

import imagepicker.ImageSourceListener;

import imagepicker.ImageSource;

import imagepicker.FileUtils;
import imagepicker.ImagePicker;

import static android.widget.Toast.LENGTH_LONG;
import static android.widget.Toast.LENGTH_SHORT;

@SuppressLint("NewApi")
public class UpdateProfile extends Activity implements ImageSourceListener {
	/**
	 * Holds a "file:" URI built by createImageFile. The camera result (code 610) parses it back,
	 * so it must be set before the capture intent starts.
	 */
	public String cameraUri = "";
	/**
	 * Request code for pickFromGallery. Only the BACK branch of onActivityResult accepts a result
	 * carrying this code.
	 */
	public static int pickImageRequestCode = 1;
	public ImagePicker imagePicker = new ImagePicker();
	/**
	 * Views are static so that populateProfile, setProfilePicture and setupPictureGrid can reach
	 * them without an instance. Each onCreate overwrites them with the newest activity's views.
	 */
	public static ImageView BtnBackInfo,uploadPicture, btnUpload, BtnBackInfo2, imageBack, back, btnUpload2 , ShowSelectedImage;
	public static ImageView updateBack , upback;
	public static LinearLayout pnlBack,top ,top1,top2,footer,footer2;
	public static View LNV1,LNV2,LVN3,LNV4,LNV5;
	public static EditText Edt01, Edt02, Edt03, Edt04, Edt05, Edt06, Edt07, Edt08, Edt09, Edt10;
	public static TextView Edt11;
	public static Button BtnEndUpdate, BtnSaveUpdate, BtnPass, BtnEndUpdate2, BtnSaveUpdate2;
	public static EditText	txCoPass, txCode, txNePass1, txNePass2;
	public static RelativeLayout pnlInfo ,pnlGellary ,pnlPass;
	public static RecyclerView pictures_grid;
	public static ProgressDialog progressDialog;
	public static Bitmap backupbmp;

	/**
	 * Shared request state. RequestUrl and PickerMode are set by whichever upload button was
	 * tapped and are read later by onActivityResult, handleCroppedImage and sendProfileUpdate.
	 * pictureId holds either a number naming a bundled background or a URL or path.
	 */
	public static String RequestData, RequestUrl, pictureId, imageUrl, profileToken ,backImagePath ,profileImageName,PickerMode,
			vipLevel;
	/**
	 * Filled from the MediaStore query in the BACK flow. startImageUpload refuses to upload while
	 * it is empty.
	 */
	public static String selectedImagePath = "";
	public static String selectedImageName = "";
	public static LoadingDialog Loading;

	/**
	 * Written in doInBackground of the two upload tasks and read in their onPostExecute. AsyncTask
	 * makes the background write visible there.
	 */
	public String imageBase64;
	/**
	 * One instance lives for the whole activity. Each upload button puts "pass", and the upload
	 * tasks add "filename" and "image" before the POST.
	 */
	public RequestParams requestParams = new RequestParams();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_profile);	
		afterCreate(savedInstanceState);
	}

	protected void afterCreate(Bundle savedInstanceState) {
		this.configureWindow(1);
		// Not cancelable, so a back press cannot hide it while an upload runs. Only the upload
		// callbacks and startImageUpload change it.
		progressDialog =new ProgressDialog(this);
		progressDialog.setCancelable(false);
		btnUpload = (ImageView)this.findViewById(R.id.btnUpload);
		btnUpload2 = (ImageView)this.findViewById(R.id.btnUpload2);
		uploadPicture = (ImageView)this.findViewById(R.id.upload_picture);
		BtnBackInfo = (ImageView)this.findViewById(R.id.BtnBackInfo);
		BtnBackInfo2 = (ImageView)this.findViewById(R.id.BtnBackInfo2);

		imageBack = (ImageView)this.findViewById(R.id.imageBack);
		back = (ImageView)this.findViewById(R.id.back);
		// The view is cast to ImageButton while the field is declared ImageView; the assignment
		// compiles because ImageButton extends ImageView.
		updateBack = (ImageButton)this.findViewById(R.id.updateBack);
		upback = (ImageButton)this.findViewById(R.id.upback);

		pictures_grid = (RecyclerView) this.findViewById(R.id.pictures_grid);

		BtnEndUpdate = (Button)this.findViewById(R.id.BtnEndUpdate);
		BtnSaveUpdate = (Button)this.findViewById(R.id.BtnSaveUpdate);
		BtnPass = (Button)this.findViewById(R.id.BtnPass);
		BtnEndUpdate2 = (Button)this.findViewById(R.id.BtnEndUpdate2);
		BtnSaveUpdate2 = (Button)this.findViewById(R.id.BtnSaveUpdate2);

		Edt01 = (EditText)this.findViewById(R.id.Edt01);
		Edt02 = (EditText)this.findViewById(R.id.Edt02);
		Edt03 = (EditText)this.findViewById(R.id.Edt03);
		Edt04 = (EditText)this.findViewById(R.id.Edt04);
		Edt05 = (EditText)this.findViewById(R.id.Edt05);
		Edt06 = (EditText)this.findViewById(R.id.Edt06);
		Edt07 = (EditText)this.findViewById(R.id.Edt07);
		Edt08 = (EditText)this.findViewById(R.id.Edt08);
		Edt09 = (EditText)this.findViewById(R.id.Edt09);
		Edt10 = (EditText)this.findViewById(R.id.Edt10);
		Edt11 = (TextView)this.findViewById(R.id.Edt11);
		pnlBack = (LinearLayout)this.findViewById(R.id.pnlBack);

		txCoPass = (EditText)this.findViewById(R.id.txCoPass);
		txCode = (EditText)this.findViewById(R.id.txCode);
		txNePass1 = (EditText)this.findViewById(R.id.txNePass1);
		txNePass2 = (EditText)this.findViewById(R.id.txNePass2);

		ShowSelectedImage = (ImageView)this.findViewById(R.id.ShowSelectedImage);

		pnlInfo = (RelativeLayout) this.findViewById(R.id.pnlInfo);
		pnlGellary= (RelativeLayout) this.findViewById(R.id.pnlGellary);
		pnlPass = (RelativeLayout) this.findViewById(R.id.pnlPass);

		top = (LinearLayout) this.findViewById(R.id.top);
		top1 = (LinearLayout) this.findViewById(R.id.top1);
		top2 = (LinearLayout) this.findViewById(R.id.top2);
		footer = (LinearLayout) this.findViewById(R.id.footer);
		footer2 = (LinearLayout) this.findViewById(R.id.footer2);

		LNV1= (View) this.findViewById(R.id.LNV1);
		LNV2= (View) this.findViewById(R.id.LNV2);
		LVN3= (View) this.findViewById(R.id.LVN3);
		LNV4= (View) this.findViewById(R.id.LNV4);
		LNV5= (View) this.findViewById(R.id.LNV5);

		// Only a string of length 7 that contains '#', such as "#3366CC", is used. Anything else,
		// including an eight-digit ARGB value, falls back to the grey "#AFAFAF".
		if (Boolean.valueOf(BroadcastService.themeColor.contains("#")) && BroadcastService.themeColor.length() == 7) {
			top.setBackgroundColor(Color.parseColor(BroadcastService.themeColor));
			top1.setBackgroundColor(Color.parseColor(BroadcastService.themeColor));
			top2.setBackgroundColor(Color.parseColor(BroadcastService.themeColor));
			footer.setBackgroundColor(Color.parseColor(BroadcastService.themeColor));
			footer2.setBackgroundColor(Color.parseColor(BroadcastService.themeColor));

			// The lines are drawn darker than the background
			// A smaller factor (e.g. 0.5f) will make them darker, a larger one (e.g. 0.8f) lighter
			LNV1.setBackgroundColor(darkenColor(Color.parseColor(BroadcastService.themeColor), 0.9f));
			LNV2.setBackgroundColor(darkenColor(Color.parseColor(BroadcastService.themeColor), 0.9f));
			LVN3.setBackgroundColor(darkenColor(Color.parseColor(BroadcastService.themeColor), 0.9f));
			LNV4.setBackgroundColor(darkenColor(Color.parseColor(BroadcastService.themeColor), 0.9f));
			LNV5.setBackgroundColor(darkenColor(Color.parseColor(BroadcastService.themeColor), 0.9f));

			// The status bar gets a stronger darkening (0.8) than the divider lines (0.9). For
			// "#3366CC": 51*0.8=40.8 rounds to 41 (0x29), 102*0.8=81.6 rounds to 82 (0x52), and
			// 204*0.8=163.2 rounds to 163 (0xA3), giving #2952A3.
			int darkerColor = darkenColor(Color.parseColor(BroadcastService.themeColor), 0.8f);



			// Masking with 0xFFFFFF drops the alpha byte, so the string always has six hex digits.
			// For example, 0xFF2952A3 becomes "#2952A3", which applyStatusBarColor parses back as
			// an opaque colour.
			String hexColor = String.format("#%06X", (0xFFFFFF & darkerColor));
			applyStatusBarColor(hexColor);
		}else {

			top.setBackgroundColor(Color.parseColor("#AFAFAF"));
			top1.setBackgroundColor(Color.parseColor("#AFAFAF"));
			top2.setBackgroundColor(Color.parseColor("#AFAFAF"));
			footer.setBackgroundColor(Color.parseColor("#AFAFAF"));
			footer2.setBackgroundColor(Color.parseColor("#AFAFAF"));

			LNV1.setBackgroundColor(ContextCompat.getColor(this, R.color.mainColor2));
			LNV2.setBackgroundColor(ContextCompat.getColor(this, R.color.mainColor2));
			LVN3.setBackgroundColor(ContextCompat.getColor(this, R.color.mainColor2));
			LNV4.setBackgroundColor(ContextCompat.getColor(this, R.color.mainColor2));
			LNV5.setBackgroundColor(ContextCompat.getColor(this, R.color.mainColor2));

			// The fallback uses 0.9 for the status bar: 175*0.9=157.5 rounds to 158 (0x9E), so the
			// bar becomes "#9E9E9E".
			int darkerColor = darkenColor(Color.parseColor("#AFAFAF"), 0.9f);
			String hexColor = String.format("#%06X", (0xFFFFFF & darkerColor));
			applyStatusBarColor(hexColor);

		}

		// Three panels share the screen. Every panel button makes one of pnlInfo, pnlGellary and
		// pnlPass visible and hides the other two, and BtnBackInfo is shown only while the info
		// panel is hidden.
		BtnPass.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pnlInfo.setVisibility(View.GONE);
				pnlGellary.setVisibility(View.GONE);
				pnlPass.setVisibility(View.VISIBLE);
				BtnBackInfo.setVisibility(View.VISIBLE);
			}
		});

		// Leaves without sending anything, so the edits in the fields are dropped when the
		// activity finishes.
		BtnEndUpdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(UpdateProfile.this,
						UpdateProfile.this.getString(R.string.err_63),
						LENGTH_SHORT).show();
				UpdateProfile.this.finish();
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(UpdateProfile.this,
						UpdateProfile.this.getString(R.string.err_63),
						LENGTH_SHORT).show();
				UpdateProfile.this.finish();
			}
		});

		BtnSaveUpdate2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String Data;
				// Checks run in order, and the first failure shows its message and stops.
				// txNePass2 needs no empty check, because it must equal the non-empty txNePass1.
				if (txCoPass.length() == 0) {
					Data = UpdateProfile.this.getString(R.string.err_30);
					UpdateProfile.this.showMessageDialog(Data, "NULL");

				} else if (txCode.length() == 0) {
					Data = UpdateProfile.this.getString(R.string.err_29);
					UpdateProfile.this.showMessageDialog(Data, "NULL");

				} else if (txNePass1.length() == 0) {
					Data = UpdateProfile.this.getString(R.string.err_31);
					UpdateProfile.this.showMessageDialog(Data, "NULL");

				} else if (!txNePass1.getText().toString().equals(txNePass2.getText().toString())) {
					Data = UpdateProfile.this.getString(R.string.err_33);
					UpdateProfile.this.showMessageDialog(Data, "NULL");

				} else {
					// Fields are joined with numbered "*SfileNN" markers after a command prefix.
					// Every request this class sends through BroadcastService uses the same
					// layout.
					RequestData = "**password(account)**<Mv(@)Mv>*Sfile00" + txCoPass.getText().toString() + "*Sfile01" + txCode.getText().toString() + "*Sfile02" + txNePass1.getText().toString()
							+ "*Sfile03" + BroadcastService.userName+ "*Sfile04";
					// The request is sent on a background thread and the activity finishes at
					// once. No server answer is awaited, so the toast only confirms the send.
					UpdateProfile.startRequestThread(RequestData);
					Toast.makeText(UpdateProfile.this,
							UpdateProfile.this.getString(R.string.err_64),
							LENGTH_SHORT).show();
					UpdateProfile.this.finish();
				}
			}
		});

		BtnSaveUpdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Normalises the Edt09 text for the single-line request. Three passes over double
				// spaces shrink a run of up to eight spaces to one, and non-breaking spaces are
				// removed. Newlines become "↕↕↕", and three passes fold "↕↕↕↕↕↕" back to "↕↕↕", so
				// "a\n\nb" is sent as "a↕↕↕b". populateProfile turns "↕↕↕" back into newlines.
				String Data = Edt09.getText().toString().replaceAll("  "," ").replaceAll("  "," ").replaceAll("  "," ").replaceAll("\u00a0","").replaceAll("\n","↕↕↕").replaceAll("\\↕↕↕↕↕↕","↕↕↕").replaceAll("\\"+"↕↕↕↕↕↕","↕↕↕").replaceAll("\\"+"↕↕↕↕↕↕","↕↕↕");
				// Sends every edit field plus the stored user name, password, room id and current
				// pictureId as fields 00 to 13. pictureId may be a background number or the path
				// returned by a BACK upload.
				UpdateProfile.startRequestThread("**change(account)**<Mv(@)Mv>*Sfile00" + Edt01.getText().toString() + "*Sfile01" + Edt02.getText().toString() + "*Sfile02" + Edt03.getText().toString() + "*Sfile03" + Edt04.getText().toString()
						+ "*Sfile04" + Edt05.getText().toString() + "*Sfile05" + Edt06.getText().toString() + "*Sfile06" + Edt07.getText().toString() + "*Sfile07" + Edt08.getText().toString() + "*Sfile08"
						+ Data + "*Sfile09" + BroadcastService.userName + "*Sfile10" + Edt10.getText().toString() + "*Sfile11"+ BroadcastService.userPassword+ "*Sfile12"+ BroadcastService.roomId+ "*Sfile13"+ pictureId+ "*Sfile14");
				Toast.makeText(UpdateProfile.this,
						UpdateProfile.this.getString(R.string.err_65),
						LENGTH_SHORT).show();
				UpdateProfile.this.finish();
			}
		});


		btnUpload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// In EDT8 mode the cropped picture is shown in ShowSelectedImage, and the returned
				// server path is written into Edt08.
				PickerMode = "EDT8";
				// Identity goes in the query string and the password goes in as a POST field.
				// sendProfileUpdate percent-encodes spaces, "!" and "`" in this URL before
				// posting.
				RequestUrl = UpdateProfile.this.getString(R.string.app_URLS) + "uploads/upMobReg.php?id=" + BroadcastService.userId + "&room=" + BroadcastService.roomId + "&ip=" + BroadcastService.deviceIp + "&hdd=" + BroadcastService.deviceId;
				requestParams.put("pass", BroadcastService.userPassword);
					// From API 31 the media-location grant is checked first. requestPermissions
					// returns before the user answers, so the re-check right after asking still
					// sees the old state; a later tap passes once the grant exists. Below API 23
					// the handler returns without opening the source dialog.
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
						if (canAccessMediaLocation(UpdateProfile.this)) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								if (!imagePicker.checkPermissions(UpdateProfile.this)) {
									return;
								}
							}
						} else {
							ensureMediaPermissions(UpdateProfile.this);
							if (canAccessMediaLocation(UpdateProfile.this)) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									if (!imagePicker.checkPermissions(UpdateProfile.this)) {
										return;
									}
								}
							} else {
								return;
							}
						}
					} else {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							if (!imagePicker.checkPermissions(UpdateProfile.this)) {
								return;
							}
						} else {
							return;
						}
					}
					// The activity is passed as the listener. onImageSourceSelected routes a
					// camera choice to capturePhoto and a gallery choice to openContentChooser.
					imagePicker.showImageSourceDialog(UpdateProfile.this, UpdateProfile.this, "PROF");
			}
		});

		uploadPicture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// GLRY mode posts to the gallery upload script. handleCroppedImage shows the image
				// in no view for this mode, and the success handler only shows a toast.
				PickerMode = "GLRY";
				RequestUrl = UpdateProfile.this.getString(R.string.app_URLS) + "uploads/upMobRegGLR.php?id=" + BroadcastService.userId + "&room=" + BroadcastService.roomId + "&ip=" + BroadcastService.deviceIp + "&hdd=" + BroadcastService.deviceId;
				requestParams.put("pass", BroadcastService.userPassword);
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					if (canAccessMediaLocation(UpdateProfile.this)) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							if (!imagePicker.checkPermissions(UpdateProfile.this)) {
								return;
							}
						}
					} else {
						ensureMediaPermissions(UpdateProfile.this);
						if (canAccessMediaLocation(UpdateProfile.this)) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								if (!imagePicker.checkPermissions(UpdateProfile.this)) {
									return;
								}
							}
						} else {
							return;
						}
					}
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (!imagePicker.checkPermissions(UpdateProfile.this)) {
							return;
						}
					} else {
						return;
					}
				}
				// Reached only after the same permission chain as the btnUpload handler has
				// passed.
				imagePicker.showImageSourceDialog(UpdateProfile.this, UpdateProfile.this, "PROF");
			}
		});

		updateBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens AvatarPickerDialog without touching PickerMode, RequestUrl or
				// requestParams.
				new AvatarPickerDialog(UpdateProfile.this).show();
			}
		});


		upback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// BACK mode skips the source dialog and cropping. pickFromGallery's result is read
				// by its MediaStore path in onActivityResult and uploaded at full quality.
				PickerMode = "BACK";
				RequestUrl = UpdateProfile.this.getString(R.string.app_URLS) + "uploads/upMobReg.php?id=" + BroadcastService.userId + "&room=" + BroadcastService.roomId + "&ip=" + BroadcastService.deviceIp + "&hdd=" + BroadcastService.deviceId;
				requestParams.put("pass", BroadcastService.userPassword);
				pickFromGallery();
			}
		});




		btnUpload2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pnlInfo.setVisibility(View.GONE);
				pnlPass.setVisibility(View.GONE);
				pnlGellary.setVisibility(View.VISIBLE);
				BtnBackInfo.setVisibility(View.VISIBLE);
			}
		});

		// BtnBackInfo, BtnBackInfo2 and BtnEndUpdate2 all restore the info panel and hide the
		// other two.
		BtnBackInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pnlInfo.setVisibility(View.VISIBLE);
				pnlGellary.setVisibility(View.GONE);
				BtnBackInfo.setVisibility(View.GONE);
				pnlPass.setVisibility(View.GONE);
			}
		});

		BtnBackInfo2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pnlInfo.setVisibility(View.VISIBLE);
				pnlGellary.setVisibility(View.GONE);
				BtnBackInfo.setVisibility(View.GONE);
				pnlPass.setVisibility(View.GONE);
			}
		});

		BtnEndUpdate2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pnlInfo.setVisibility(View.VISIBLE);
				pnlGellary.setVisibility(View.GONE);
				BtnBackInfo.setVisibility(View.GONE);
				pnlPass.setVisibility(View.GONE);
			}
		});


		// Runs last, so every static view is bound before populateProfile can write to it.
		loadProfile();
	}

	/**
	 * Scales each RGB channel by factor and keeps alpha. Factors above 1 brighten, capped at 255
	 * per channel. Example: 0xAF (175) at 0.8 gives exactly 140 (0x8C).
	 */
	public static int darkenColor(int color, float factor) {
		// Adjust factor between 0 and 1, with lower values producing a darker color
		int alpha = Color.alpha(color);
		int red = Math.round(Color.red(color) * factor);
		int green = Math.round(Color.green(color) * factor);
		int blue = Math.round(Color.blue(color) * factor);
		return Color.argb(alpha, Math.min(red, 255), Math.min(green, 255), Math.min(blue, 255));
	}

	/**
	 * Static wrappers that let the anonymous listeners run the instance checks by passing
	 * UpdateProfile.this.
	 */
	public static boolean canAccessMediaLocation(UpdateProfile profile) {
		return profile.hasMediaLocationPermission();
	}

	public static void ensureMediaPermissions(UpdateProfile profile) {
		profile.askMediaPermissions();
	}

	public void applyStatusBarColor(String statusBarColor) {
		Window window = getWindow();

		// Color.parseColor throws IllegalArgumentException for strings it cannot read. Both
		// callers pass "#" plus six hex digits.
		int color = Color.parseColor(statusBarColor);

		// Check if the color is black
		if (color == Color.BLACK &&
				window.getNavigationBarColor() == Color.BLACK) {
			// Clear the flag for black status and navigation bars
			window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		} else {
			// Add the flag for non-black status bars
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}

		// Set the status bar color
		window.setStatusBarColor(color);
	}

	/**
	 * Registers this activity with BroadcastService in profile mode "2", shows the loading dialog,
	 * and requests the profile of BroadcastService.profileAccount.
	 */
	public final void loadProfile() {
		BroadcastService.updateProfile = this;
		BroadcastService.profileMode = "2";
		this.Loading = new LoadingDialog(this);
		this.Loading.show();
		RequestData = "*GetProfile*<Mv(@)Mv>*Sfile00" + BroadcastService.profileAccount + "*Sfile01*Sfile02*Sfile03";
		startRequestThread(RequestData);
		(new Handler()).postDelayed(new Runnable() {
			// Dismisses the loading dialog after 5000 ms whether or not populateProfile has run.
			// The catch swallows a dismiss on a window that is already gone.
			public void run() {
				try {
					if (UpdateProfile.this.Loading != null) {
						UpdateProfile.this.Loading.dismiss();
					}
				} catch (Exception e) {
				}

			}
		}, 5000);
	}

	/**
	 * Each call starts a new thread, so BroadcastService.send runs off the main thread, and the
	 * static RequestData keeps the last request text. The try only covers creating and starting
	 * the thread, not failures inside send.
	 */
	public static void startRequestThread(String _RequestData) {
		try {
			RequestData = _RequestData;
			Thread RequestThread = new Thread(new Runnable() {
				public void run() {
					BroadcastService.send(_RequestData);
				}
			});
			RequestThread.start();
		} catch (Exception E) {
			E.printStackTrace();
		}

	}

	/**
	 * Fills the form from profile fields. Every null becomes "" except ln, which becomes "0" so
	 * that setProfilePicture leaves the background unchanged. It writes to static views and
	 * dismisses Loading, so it must run on the main thread after afterCreate and loadProfile.
	 */
	public static void populateProfile(String img, String u, String f, String n, String id, String m, String c, String j, String Bt, String St, String Gs, String D, String a, String t, String ln, String pn, String vs, String lvl, Context context) {
		if(img == null) {
			img = "";
		}
		if(u == null) {
			u = "";
		}
		if(f == null) {
			f = "";
		}
		if(n == null) {
			n = "";
		}
		if(id == null) {
			id = "";
		}
		if(m == null) {
			m = "";
		}
		if(c == null) {
			c = "";
		}
		if(j == null) {
			j = "";
		}
		if(Bt == null) {
			Bt = "";
		}
		if(St == null) {
			St = "";
		}
		if(Gs == null) {
			Gs = "";
		}
		if(D == null) {
			D = "";
		}
		if(a == null) {
			a = "";
		}
		if(t == null) {
			t = "";
		}
		if(ln == null) {
			ln = "0";
		}
		if(pn == null) {
			pn = "";
		}
		if(vs == null) {
			vs = "";
		}
		// pn is the tier. All four VIP values show pnlBack, but only VIP_Daimond and VIP_Gold show
		// upback, so Silver and Bronze see the panel without the upload button.
		vipLevel = pn;
		if(pn.equals("VIP_Daimond") || pn.equals("VIP_Gold") || pn.equals("VIP_Silver") || pn.equals("VIP_Bronze")) {
			pnlBack.setVisibility(View.VISIBLE);
		}else{
			pnlBack.setVisibility(View.GONE);
		}

		if(pn.equals("VIP_Daimond") || pn.equals("VIP_Gold")) {
			upback.setVisibility(View.VISIBLE);
		}else{
			upback.setVisibility(View.GONE);

		}


		// vs is kept as profileToken and later sent in the GetProfileImage request after an
		// "Update" upload.
		profileToken = vs;

		// This mapping must mirror BtnSaveUpdate: m to Edt01 through D to Edt07, img to Edt08, t
		// to Edt10, lvl to Edt11, and a to Edt09 below.
		Edt01.setText(m);
		Edt02.setText(c);
		Edt03.setText(j);
		Edt04.setText(Bt);
		Edt05.setText(St);
		Edt06.setText(Gs);
		Edt07.setText(D);
		Edt08.setText(img);
		Edt10.setText(t);
		Edt11.setText(lvl);
		// Must be set before setProfilePicture, which reads it.
		pictureId = ln;


		setProfilePicture(context);
		// Reverses the save-side encoding, turning each "↕↕↕" back into a newline.
		a = a.replaceAll("\\↕↕↕","\n");
		Edt09.setText(a);
		imageUrl = img;
		// img doubles as the profile image URL. An empty value leaves ShowSelectedImage as it was.
		if (!imageUrl.equals("")) {
			Picasso.with(context).load(imageUrl).into(ShowSelectedImage);

		}
		// Loading is static and is set in loadProfile, so calling this method before loadProfile
		// has ever run throws a NullPointerException.
		Loading.dismiss();
	}

	/**
	 * Lays out titles and pictureIds three per row in a vertical grid. Each call creates a new
	 * GalleryAdapter that receives both lists as given.
	 */
	public static void setupPictureGrid(List<String> titles, List<String> pictureIds, Context mContext) {
		GridLayoutManager grman =new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL,false);
		pictures_grid.setLayoutManager(grman);
		GalleryAdapter galleryAdapter = new GalleryAdapter(mContext, titles, pictureIds);
		pictures_grid.setAdapter(galleryAdapter);
	}

	/**
	 * Chooses the background from pictureId. "1" to "38" select the bundled drawables bk1 to bk38,
	 * and any value containing "http" is loaded with Picasso. Anything else, such as "0" or a
	 * server path without http, leaves imageBack unchanged.
	 */
	public static void setProfilePicture(Context context) {

		if(pictureId.equals("")||pictureId.equals(null)||pictureId.equals("0")){ }
		if (pictureId.equals("1")) { imageBack.setImageResource(R.drawable.bk1); }
		if (pictureId.equals("2")) { imageBack.setImageResource(R.drawable.bk2); }
		if (pictureId.equals("3")) { imageBack.setImageResource(R.drawable.bk3); }
		if (pictureId.equals("4")) { imageBack.setImageResource(R.drawable.bk4); }
		if (pictureId.equals("5")) { imageBack.setImageResource(R.drawable.bk5); }
		if (pictureId.equals("6")) { imageBack.setImageResource(R.drawable.bk6); }
		if (pictureId.equals("7")) { imageBack.setImageResource(R.drawable.bk7); }
		if (pictureId.equals("8")) { imageBack.setImageResource(R.drawable.bk8); }
		if (pictureId.equals("9")) { imageBack.setImageResource(R.drawable.bk9); }
		if (pictureId.equals("10")){ imageBack.setImageResource(R.drawable.bk10); }
		if (pictureId.equals("11")){ imageBack.setImageResource(R.drawable.bk11); }
		if (pictureId.equals("12")){ imageBack.setImageResource(R.drawable.bk12); }
		if (pictureId.equals("13")){ imageBack.setImageResource(R.drawable.bk13); }
		if (pictureId.equals("14")){ imageBack.setImageResource(R.drawable.bk14); }
		if (pictureId.equals("15")){ imageBack.setImageResource(R.drawable.bk15); }
		if (pictureId.equals("16")){ imageBack.setImageResource(R.drawable.bk16); }
		if (pictureId.equals("17")){ imageBack.setImageResource(R.drawable.bk17); }
		if (pictureId.equals("18")){ imageBack.setImageResource(R.drawable.bk18); }
		if (pictureId.equals("19")){ imageBack.setImageResource(R.drawable.bk19); }
		if (pictureId.equals("20")){ imageBack.setImageResource(R.drawable.bk20); }
		if (pictureId.equals("21")){ imageBack.setImageResource(R.drawable.bk21); }
		if (pictureId.equals("22")){ imageBack.setImageResource(R.drawable.bk22); }
		if (pictureId.equals("23")){ imageBack.setImageResource(R.drawable.bk23); }
		if (pictureId.equals("24")){ imageBack.setImageResource(R.drawable.bk24); }
		if (pictureId.equals("25")){ imageBack.setImageResource(R.drawable.bk25); }
		if (pictureId.equals("26")){ imageBack.setImageResource(R.drawable.bk26); }
		if (pictureId.equals("27")){ imageBack.setImageResource(R.drawable.bk27); }
		if (pictureId.equals("28")){ imageBack.setImageResource(R.drawable.bk28); }
		if (pictureId.equals("29")){ imageBack.setImageResource(R.drawable.bk29); }
		if (pictureId.equals("30")){ imageBack.setImageResource(R.drawable.bk30); }
		if (pictureId.equals("31")){ imageBack.setImageResource(R.drawable.bk31); }
		if (pictureId.equals("32")){ imageBack.setImageResource(R.drawable.bk32); }
		if (pictureId.equals("33")){ imageBack.setImageResource(R.drawable.bk33); }
		if (pictureId.equals("34")){ imageBack.setImageResource(R.drawable.bk34); }
		if (pictureId.equals("35")){ imageBack.setImageResource(R.drawable.bk35); }
		if (pictureId.equals("36")){ imageBack.setImageResource(R.drawable.bk36); }
		if (pictureId.equals("37")){ imageBack.setImageResource(R.drawable.bk37); }
		if (pictureId.equals("38")){ imageBack.setImageResource(R.drawable.bk38); }
		if (pictureId.contains("http")) {
			Picasso.with(context).load(pictureId).into(imageBack);
		}
	}

	public final void configureWindow(int color) {
	}

	/**
	 * Only ACCESS_MEDIA_LOCATION is tested, although askMediaPermissions requests more. The upload
	 * flows use this one grant as their gate.
	 */
	public final boolean hasMediaLocationPermission() {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_MEDIA_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Request code 8 has no case in onRequestPermissionsResult, so the answer is not acted on
	 * there. The user must tap again after granting.
	 */
	public final void askMediaPermissions() {
		ActivityCompat.requestPermissions(this, new String[] {
				Manifest.permission.ACCESS_MEDIA_LOCATION,
				Manifest.permission.READ_MEDIA_IMAGES,
				Manifest.permission.READ_MEDIA_VIDEO,
				Manifest.permission.CAMERA
		}, 8);
	}

	/**
	 * Compresses the cropped bitmap to JPEG at quality 30 and base64-encodes it off the main
	 * thread. It then adds "filename" and "image" to requestParams on the main thread and posts.
	 */
	public void uploadBitmap(final Bitmap bmp) {

		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
			}

			@SuppressLint("StaticFieldLeak")
			@Override
			protected String doInBackground(Void... voids) {
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
				byte[] byteArrayImage = byteArrayOutputStream.toByteArray();
				// Base64.DEFAULT breaks the output into lines, and the whole text still travels as
				// the single "image" field.
				imageBase64 = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
				return "";
			}

			@Override
			protected void onPostExecute(String s) {
				// hh is the 12-hour clock with no AM/PM marker, so 14:05:09 gives "02_05_09.jpg".
				// Uploads in the same second, or exactly twelve hours apart, get the same name.
				String timeStamp = new SimpleDateFormat("hh_mm_ss").format(new Date());
				timeStamp += ".jpg";
				requestParams.put("filename", timeStamp);
				requestParams.put("image", imageBase64);
				submitProfile();
			}
		}.execute(null, null, null);
	}

	/**
	 * Uploads the file at selectedImagePath at full resolution (inSampleSize 1) and JPEG quality
	 * 100. A null result from doInBackground marks a file that BitmapFactory could not decode.
	 */
	public void uploadSelectedImage(){

		new AsyncTask<Void, Void, String>(){

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected String doInBackground(Void... voids) {
				BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
				bmpOptions.inSampleSize = 1;
				// Stored in the static backupbmp, so the decoded bitmap stays referenced after
				// this task ends.
				backupbmp = BitmapFactory.decodeFile(selectedImagePath, bmpOptions);
				if (backupbmp == null) return null;
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				backupbmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
				byte[] byteArrayImage = byteArrayOutputStream.toByteArray();
				imageBase64 = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
				return "";
			}

			@Override
			protected void onPostExecute(String s) {
				if (s == null) { // the picked file is no image
					progressDialog.hide();
					Toast.makeText(getApplicationContext(), getString(R.string.errorup1), LENGTH_LONG).show();
					return;
				}
				String timeStamp = new SimpleDateFormat("hh_mm_ss").format(new Date());
				// Unlike uploadBitmap, the upload is named after the picked file's own last path
				// segment.
				requestParams.put("filename", selectedImageName);
				requestParams.put("image", imageBase64);
				submitProfile();
			}
		}.execute(null, null, null);


	}



	/**
	 * Starts the MediaStore image picker with pickImageRequestCode. Only the BACK branch of
	 * onActivityResult reads that result.
	 */
	public void pickFromGallery(){
		//Create an Intent with action as ACTION_PICK
		Intent intent;
		// On API 31 and later, a missing media-location grant is requested and this call returns.
		// The immediate re-check still sees the state from before the user answers.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			if (hasMediaLocationPermission()) {
				intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}else{
				askMediaPermissions();
			 	if(!hasMediaLocationPermission()){
					 return;
				}
				intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}

		}else{
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		}
		startActivityForResult(intent, pickImageRequestCode);
	}



	/**
	 * Gate for the BACK flow: an empty path shows err_95. Otherwise the progress dialog stays up
	 * until uploadSelectedImage or sendProfileUpdate hides it.
	 */
	public void startImageUpload(){
		if(selectedImagePath == null || selectedImagePath.isEmpty()){
			Toast.makeText(getApplicationContext(), getString(R.string.err_95), LENGTH_LONG).show();
		} else {
			progressDialog.setMessage(getString(R.string.err_94));
			progressDialog.show();
			uploadSelectedImage();
		}
	}

	/**
	 * Posts requestParams to RequestUrl and reads the reply body. The error code is the text
	 * between the last "ERROR00" and the first "ERROR01"; "1", "2" and "3" are failures, and a
	 * reply without "ERROR01" counts as "3". Any other code is a success, and the stored path is
	 * the text between the last "SFILE00" and the first "SFILE01".
	 */
	public void sendProfileUpdate(){
		AsyncHttpClient client = new AsyncHttpClient();
		// Only these three characters are percent-encoded; the rest of the URL is sent exactly as
		// the button built it.
		RequestUrl = RequestUrl.replaceAll(" ", "%20");
		RequestUrl = RequestUrl.replaceAll("!", "%21");
		RequestUrl = RequestUrl.replaceAll("`", "%60");
		client.post(RequestUrl, requestParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				progressDialog.hide();
				String response="";
				try {
					response = new String(responseBody,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Example: "ERROR000ERROR01SFILE00a/b.jpgSFILE01" gives code "0", so the success
				// branch runs and respImagePath becomes "a/b.jpg".
				String respError = response.contains("ERROR01") ? response.substring(response.lastIndexOf("ERROR00") + 7, response.indexOf("ERROR01")) : "3";
				if(respError.equals("1")){
					Toast.makeText(getApplicationContext(), getString(R.string.errorup1), LENGTH_LONG).show();
				}else if(respError.equals("2")){
					Toast.makeText(getApplicationContext(), getString(R.string.errorup2), LENGTH_LONG).show();
				}else if(respError.equals("3")){
					Toast.makeText(getApplicationContext(), getString(R.string.errorup3), LENGTH_LONG).show();
				}else{

					// These are separate ifs, but PickerMode holds one value, so at most one
					// branch runs. GLRY matches none of them and only gets the toast below.
					String respImagePath = response.substring(response.lastIndexOf("SFILE00") + 7, response.indexOf("SFILE01"));
					// Upload complete. Update the right component.
					if(PickerMode.equals("EDT8")) {
						Edt08.setText(respImagePath);
					} if(PickerMode.equals("BACK")){
						// The uploaded path becomes pictureId, so the next BtnSaveUpdate sends it
						// in field 13. setProfilePicture would load it only if it contains "http".
						backImagePath = respImagePath;
						pictureId = backImagePath;
					} if (PickerMode.equals("Update")){ // Update profile
						// This is our new profile image name. Request the profile image.
							profileImageName = respImagePath;
							// Sends profileToken, the vs value stored by populateProfile, in a
							// GetProfileImage request.
							startRequestThread("*GetProfileImage*<Mv(@)Mv>*Sfile00" + profileToken +  "*Sfile01");
					}

					Toast.makeText(getApplicationContext(), getString(R.string.errorup4), LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				progressDialog.hide();
				// Status 0, or any code other than 404 and 500, falls through to the generic
				// message, which includes the code.
				if (statusCode == 404) {
					Toast.makeText(getApplicationContext(), "Requested resource not found", LENGTH_LONG).show();
				} else if (statusCode == 500) {
					Toast.makeText(getApplicationContext(), "Something went wrong at server end", LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), "Error Occured n Most Common Error: n1. Device not connected to Internetn2. Web App is not deployed in App servern3. App server is not runningn HTTP Status code : "
							+ statusCode, LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Every upload path ends here, and the call goes straight to sendProfileUpdate.
	 */
	public void submitProfile() {
		sendProfileUpdate();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// PickerMode decides the route. BACK reads the ACTION_PICK result by its MediaStore path
		// and uploads it uncropped; every other mode uses the camera (610), chooser (609) and
		// uCrop flow. PickerMode must be set before any result arrives.
		if (PickerMode.equals("BACK")) {
			try {
				if (requestCode == pickImageRequestCode && resultCode == RESULT_OK && data != null) {
					Uri selectedImageUri = data.getData();
					String[] projection = {MediaStore.Images.Media.DATA};

					// Resolves the content URI to a file path through the MediaStore DATA column.
					// Any exception here, such as from a null cursor, lands in the catch and is
					// shown as a toast.
					Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(projection[0]);
					selectedImagePath = cursor.getString(columnIndex);
					cursor.close();
					//Convert file path into bitmap image using below line.
					String splits[] = selectedImagePath.split("/");
					// Keeps the last path segment, so "/sdcard/DCIM/x.jpg" gives "x.jpg", which
					// becomes the upload filename.
					selectedImageName = splits[splits.length-1];
					Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath);
					imageBack.setImageBitmap(bitmap);
					startImageUpload();
				} else {

					Toast.makeText(this, "You haven't picked Image",Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
			}
		} else {

			// 610: camera capture, 609: content chooser
			if (requestCode == 610 && resultCode == RESULT_OK) {
				// cameraUri was set by createImageFile in capturePhoto. Using it as both source
				// and destination makes the crop overwrite the captured file.
				Uri outputUri = Uri.parse(cameraUri);
				startCrop(outputUri, outputUri);

			} else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
				if (data != null) {
					final Uri resultUri = UCrop.getOutput(data);
					handleCroppedImage(resultUri);
				}

			} else if (requestCode == 609 && resultCode == RESULT_OK) {
				if (data != null) {
					try {
						File photoFile = createImageFile();
						// A fresh temp file receives the crop, so the chosen content is not
						// overwritten. This call also replaces cameraUri.
						startCrop(data.getData(), Uri.fromFile(photoFile));
					} catch (Exception e) {
						imagePicker.showMessage(this, "Please select another image");
					}

				}
			}
		}
	}

	/**
	 * Creates an empty JPEG_<millis>_<random>.jpg in the public DCIM/Camera folder and records it
	 * in cameraUri. createTempFile throws IOException when that folder is missing or not writable,
	 * and both callers turn that into a message.
	 */
	public final File createImageFile() throws IOException {
		long tsLong = System.currentTimeMillis();
		String jpgName = "JPEG_"+tsLong+"_";
		File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		System.out.println(f.getAbsolutePath());
		if (f.exists()){
			System.out.println("File exists");
		}else{
			System.out.println("File not exists");
		}

		File file = File.createTempFile(jpgName,".jpg", f);
		cameraUri = "file:" + file.getAbsolutePath();
		return file;
	}

	/**
	 * Opens uCrop with a square 5:5 ratio and a circular dimmed overlay. The result comes back to
	 * onActivityResult under UCrop.REQUEST_CROP.
	 */
	public final void startCrop(Uri uri, Uri destinationUri) {
		UCrop.Options options = new UCrop.Options();
		options.setCircleDimmedLayer(true);
		options.setCropFrameColor(ContextCompat.getColor(this, R.color.colorAccent));
		UCrop.of(uri, destinationUri)
				.withAspectRatio(5f, 5f)
				.withOptions(options)
				.start(this);
	}

	/**
	 * Not cancelable by a back press or outside touch. The password checks pass "NULL" as the
	 * action.
	 */
	public void showMessageDialog(String Message,final String MessageAction) {
		Dialog Dialog = new MessageDialog(UpdateProfile.this, Message, MessageAction);
		Dialog.setCancelable(false);
		Dialog.show();
	}

	@Override
	public void onDestroy() {
		URoom.profileOpened = false;
		super.onDestroy ();
		// Dismissing the static dialog here keeps its window from outliving the activity.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode,
										   @NonNull final String[] permissions,
										   @NonNull final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result means the request was cancelled. Without this return, the index reads
		// below would throw.
		if (grantResults.length == 0) return; // the request was interrupted
		switch (requestCode) {
			case 611: // camera and storage
				// Code 611 expects two results, at index 0 and 1. Any denial shows a message and
				// closes the activity.
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
					imagePicker.showImageSourceDialog(this, this, "PROF");
				} else if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_DENIED) {
					imagePicker.showMessage(this, "ImageCropper needs Storage access in order to store your profile picture.");
					finish();
				} else if (grantResults[0] == PackageManager.PERMISSION_DENIED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
					imagePicker.showMessage(this, "ImageCropper needs Camera access in order to take profile picture.");
					finish();
				} else if (grantResults[0] == PackageManager.PERMISSION_DENIED && grantResults[1] == PackageManager.PERMISSION_DENIED) {
					imagePicker.showMessage(this, "ImageCropper needs Camera and Storage access in order to take profile picture.");
					finish();
				}
				break;
			case 612: // camera
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					imagePicker.showImageSourceDialog(this, this, "PROF");
				} else {
					imagePicker.showMessage(this, "ImageCropper needs Camera access in order to take profile picture.");
					finish();
				}
				break;
			case 613: // storage
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					imagePicker.showImageSourceDialog(this, this, "PROF");
				} else {
					imagePicker.showMessage(this, "ImageCropper needs Storage access in order to store your profile picture.");
					finish();
				}
				break;
		}
	}

	@Override
	public void onImageSourceSelected(ImageSource source) {
		// Routes the source dialog's choice. Any other source does nothing.
		if (source == ImageSource.FROM_CAMERA) {
			capturePhoto();
		} else if (source == ImageSource.FROM_GALLERY) {
			openContentChooser();

		}
	}

	public final void capturePhoto() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File photoFile;
		try {
			photoFile = createImageFile();
		} catch (Exception e) {
			e.printStackTrace();
			imagePicker.showMessage(this, "Please take another image");
			return;
		}
		Uri photoUri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			photoUri = FileProvider.getUriForFile(this, "com.dalnerel.mob.app" + ".provider",photoFile);
		} else {
			photoUri = Uri.fromFile(photoFile);
		}
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		// The camera writes to photoUri, but onActivityResult rebuilds the file URI from cameraUri
		// for cropping.
		startActivityForResult(takePictureIntent, 610);
	}

	public final void openContentChooser() {
		// GET_CONTENT with EXTRA_MIME_TYPES limits the choice to JPEG and PNG. The result comes
		// back as code 609.
		Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
		getContentIntent.setType("image/*");

		getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
		String[] mimetypes = {"image/jpeg", "image/png"};
		getContentIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
		startActivityForResult(Intent.createChooser(getContentIntent, "Select Picture"), 609);
	}

	/**
	 * Resolves the cropped URI to a file, shows it in the view for the current mode, and uploads
	 * it. Any exception while resolving or decoding the file shows a message instead of uploading.
	 */
	public final void handleCroppedImage(Uri resultUri) {
		try {
			File file = FileUtils.getFile(this, resultUri);
			Bitmap bmp = BitmapFactory.decodeFile(file.getPath());
			// Show the image in the view that started the pick.
			if(PickerMode.equals("EDT8")) {
				ShowSelectedImage.setImageBitmap(bmp);
			} if(PickerMode.equals("BACK")){
				imageBack.setImageBitmap(bmp);
			}
			uploadBitmap(bmp);
		} catch (Exception e) {
			imagePicker.showMessage(this,"Please select different profile picture.");
		}

	}

}
