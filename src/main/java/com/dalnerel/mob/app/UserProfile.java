/*
 * Shows another user's profile. onCreate binds views into static fields, darkens the status bar,
 * and wires the gift, report and close actions. loadProfile then shows a loading dialog and sends
 * a "*GetProfile*" request through a background thread. The static populateProfile fills the text
 * views and dismisses the loader, and a five-second timer dismisses it regardless. The avatar is
 * downloaded by ImageLoadTask, which also sets a blurred copy as the screen background once per
 * load. Leaving restores a status-bar colour derived from BroadcastService.themeColor.
 */
package com.dalnerel.mob.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import app.ui.ActionDialog;
import app.ui.GalleryAdapter;
import app.ui.GiftAmountDialog;
import app.ui.LoadingDialog;
import app.ui.ReportDialog;

import app.room.BlurHelper;

/**
 * Profile screen for BroadcastService.profileUid. Views are kept in static fields so the static
 * populateProfile and setupPictures can fill them when the profile reply arrives.
 */
public class UserProfile extends Activity {
	 /**
	  * These static references point at the views of the most recently created instance;
	  * populateProfile and setupPictures write through them directly.
	  */
	 public static ImageView endProfileButton, reportButton, giftButton;
	 public static TextView reportText, infoText1, infoText2, infoText3, infoText4, infoText5, infoText6, infoText7, infoText8, infoText9, infoText10, infoText11, infoText12, infoText15;
	 public static ImageView avatarView;
	 public static RelativeLayout rootLayout;
	 public static LoadingDialog loadingDialog;
	 public static RecyclerView picturesGrid;
	 /**
	  * Reset to false by loadProfile and set to true by ImageLoadTask after its first blur, so
	  * only one background is applied per load.
	  */
	 public static boolean imageLoaded;
	 public static String lastCommand, photoUrl;
	 /**
	  * The fourteen text arguments from photoUrl through address become "" when null, so setText
	  * never receives null. This method touches views and starts an AsyncTask, so it has to run on
	  * the UI thread.
	  */
	 public static void populateProfile(String photoUrl, String name, String country, String gender, String age, String status, String email, String mobile, String whatsapp, String telegram, String facebook, String skype, String website, String address, String bio, String rank, String badge, Context context) {
		 if (photoUrl == null) photoUrl="";	
		 if (name == null) name="";			 
		 if (country == null) country="";
		 if (gender == null) gender="";
		 if (age == null) age="";
		 if (status == null) status="";
		 
		 if (email == null) email="";		 
		 if (mobile == null) mobile="";
		 if (whatsapp == null) whatsapp="";
		 if (telegram == null) telegram="";
		 
		 if (facebook == null) facebook="";
		 if (skype == null) skype="";
		 if (website == null) website="";
		 if (address == null) address="";
		 
			UserProfile.photoUrl = photoUrl;
			
			// The avatar is fetched only for a non-empty URL; otherwise avatarView keeps whatever
			// it already shows.
			if (!UserProfile.photoUrl.equals("")) {
				ImageLoadTask imageTask = new ImageLoadTask(avatarView, context);
				imageTask.execute(new String[]{UserProfile.photoUrl});
			}

			infoText8.setText(name);
			infoText9.setText(country);
			infoText10.setText(gender);
			infoText11.setText(age);
			// The first line shows BroadcastService.profileName rather than the name argument,
			// with status on the next line.
			infoText1.setText(BroadcastService.profileName+"\n"+status);
			infoText2.setText(email);
			infoText3.setText(mobile);
			infoText4.setText(whatsapp);
			infoText5.setText(telegram);
			infoText6.setText(facebook);
			infoText7.setText(skype);
			infoText15.setText(badge);
			// "↕↕↕" in the website text marks a line break, so "a↕↕↕b" displays on two lines.
			website=website.replaceAll("↕↕↕","\n");
			infoText12.setText(website);
			// This dismissal and the five-second timer in loadProfile both close the same dialog;
			// whichever runs first closes it.
			loadingDialog.dismiss();
		}

	 @Override
	 public void onBackPressed() {
        String color;
        // themeColor is used only if it contains '#' and is exactly seven characters, such as
        // "#RRGGBB". Otherwise the grey "#AFAFAF" darkened by 0.9 is used.
        if (BroadcastService.themeColor.contains("#")&&BroadcastService.themeColor.length()==7){
			// Masking with 0xFFFFFF drops alpha so the format yields "#RRGGBB". For example,
			// "#3366CC" × 0.8 gives channels 41, 82 and 163, which is "#2952A3".
			color = String.format("#%06X", (0xFFFFFF &  darkenColor(Color.parseColor(BroadcastService.themeColor), 0.8f)));
		} else {
			color = String.format("#%06X", (0xFFFFFF &  darkenColor(Color.parseColor("#AFAFAF"), 0.9f)));
        }
		setStatusColor(color);
		finish();
		} 
	 
	     /**
	      * The static counterpart of the send helper, so static code paths can also queue a
	      * command; it stores the string in lastCommand and sends it on a new thread.
	      */
	     public static void sendCommand(String s) {
			
	        try {
	            lastCommand=s;
		   
			            Thread thread = new Thread(new Runnable() {
					    @Override
					    public void run() {
								BroadcastService.send(lastCommand);
				        }
					 });
					 thread.start();	
	           
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	     }

	     /**
	      * Each RGB channel is multiplied by factor, rounded and capped at 255, and alpha is kept.
	      * A factor above 1 therefore lightens without overflow. For example, 0x31 (49) × 0.9 =
	      * 44.1, which rounds to 44 (0x2C).
	      */
	     public static int darkenColor(int color, float factor) {
			int a = Color.alpha( color );
			int r = Color.red( color );
			int g = Color.green( color );
			int b = Color.blue( color );

			r = Math.round( r * factor );
			g = Math.round( g * factor );
			b = Math.round( b * factor );

			r = Math.min( r, 255 );
			g = Math.min( g, 255 );
			b = Math.min( b, 255 );

			return Color.argb( a, r, g, b );
     	}

		public final void onPreLayout(int i) {

		}

    @Override
	public void onCreate(Bundle icicle) {
		        super.onCreate(icicle);
		        		        
		        setContentView(R.layout.activity_user_profile);
		        // onPreLayout runs after the layout is set and before views are bound; its body is
		        // empty.
		        onPreLayout(1);
		       
		        endProfileButton = (ImageView) findViewById (R.id.BtnEndProf);
		        reportButton= (ImageView) findViewById (R.id.BtnReport);
		        reportText = (TextView) findViewById (R.id.TextReport);
				rootLayout = (RelativeLayout) findViewById (R.id.LinearView);
				avatarView = (ImageView) findViewById(R.id.imageView);
		        
		        giftButton = (ImageView) findViewById (R.id.BtnGift);
		        reportText.setShadowLayer(5, 2, 2, Color.WHITE);

		        infoText1 = (TextView) findViewById (R.id.TxTVi1);
		        infoText2 = (TextView) findViewById (R.id.TxTVi2);
		        infoText3 = (TextView) findViewById (R.id.TxTVi3);
		        infoText4 = (TextView) findViewById (R.id.TxTVi4);
		        infoText5 = (TextView) findViewById (R.id.TxTVi5);
		        infoText6= (TextView) findViewById (R.id.TxTVi6);
		        infoText7= (TextView) findViewById (R.id.TxTVi7);
		        infoText8= (TextView) findViewById (R.id.TxTVi8);
		        infoText9= (TextView) findViewById (R.id.TxTVi9);
		        infoText10= (TextView) findViewById (R.id.TxTVi10);
		        
		        infoText11= (TextView) findViewById (R.id.TxTVi11);
		        infoText12= (TextView) findViewById (R.id.TxTVi12);
		        infoText15= (TextView) findViewById (R.id.TxTVi15);
		        picturesGrid = findViewById(R.id.pictures_grid);

				// "#313131" × 0.9 gives "#2C2C2C", the status-bar colour used while the profile is
				// open.
				String color = String.format("#%06X", (0xFFFFFF &  darkenColor(Color.parseColor("#313131"), 0.9f)));
				setStatusColor (color);

	/////////////// Gift 		        
				giftButton.setOnClickListener(new View.OnClickListener() {     
		        	public void onClick(View v) {
		        		// Gifting is offered only when the shown profile is not the current user's
		        		// own. When giftsAllowed is "0", a message dialog is shown instead.
		        		if (!BroadcastService.profileName.equals(BroadcastService.userName)) {

		        			if (BroadcastService.giftsAllowed.equals("0")) {		  
								String MSGS5=getString(R.string.cp00143);
	 						    showInfoDialog(MSGS5, "NULL");  				
							} else {
		        		BroadcastService.giftReceiver=BroadcastService.profileName;			
	        			BroadcastService.giftSource="USERS";
	        			Dialog dialog;
	        			// The gift dialog is built on BroadcastService.roomScreen instead of this
	        			// activity, which finishes before the dialog is shown.
	        			dialog = new GiftAmountDialog(BroadcastService.roomScreen);
	        			UserProfile.this.finish();
	        			dialog.show();
		        		
		        		}
							
		        	}
		        	}
		        });
		        
	/////////////// End Profile
		        endProfileButton.setOnClickListener(new View.OnClickListener() {     
		        	public void onClick(View v) {

						String color;
						if (BroadcastService.themeColor.contains("#")&&BroadcastService.themeColor.length()==7){
							color = String.format("#%06X", (0xFFFFFF &  darkenColor(Color.parseColor(BroadcastService.themeColor), 0.8f)));
						} else {
							color = String.format("#%06X", (0xFFFFFF &  darkenColor(Color.parseColor("#AFAFAF"), 0.9f)));
						}
						setStatusColor(color);

		        		UserProfile.this.finish();
		        	}
		        });
		        
		        // The report icon and the report text both open the same non-cancelable
		        // ReportDialog with reportOrigin set to "PROF".
		        reportButton.setOnClickListener(new View.OnClickListener() {     
		        	public void onClick(View v) {
		        		BroadcastService.reportOrigin="PROF";
		        		Dialog dialog;
		        		dialog = new ReportDialog(UserProfile.this);
		        	 	dialog.setCancelable(false);
		        		dialog.show();
		        	}
		        });
		        
				reportText.setOnClickListener(new View.OnClickListener() {     
		        	public void onClick(View v) {
		        		BroadcastService.reportOrigin="PROF";
		        		Dialog dialog;
		        		dialog = new ReportDialog(UserProfile.this);
		        	 	dialog.setCancelable(false);
		        		dialog.show();
		        	}
		        });

				loadProfile();
	}
    /**
     * The order matters: imageLoaded is reset so the next avatar gets blurred, this activity is
     * registered in BroadcastService, and the loader is shown before the request goes out. The
     * request carries profileUid, the current userName and profileEmail.
     */
    public final void loadProfile() {
		imageLoaded = false;
		BroadcastService.profileRequest="1";
		BroadcastService.profileActivity = this;

		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();

		sendCommand("*GetProfile*" +"<Mv(@)Mv>"
				+"*Sfile00"+BroadcastService.profileUid
				+"*Sfile01"+BroadcastService.userName
				+"*Sfile02"+BroadcastService.profileEmail
				+"*Sfile03");

		// auto-hide loader after 5 seconds
		Handler h = new Handler();
		// The Handler is created on the main thread, so this runs there after 5000 ms. The null
		// check and empty catch cover a loader already dismissed by populateProfile or a screen
		// already gone.
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
				} catch (Exception ignored) {}
			}
		}, 5000);
	}

	 public void showInfoDialog (String MSGS, final String UID){
	 		Dialog dialog;
	 		dialog = new ActionDialog(this, MSGS, UID);
	 	 	dialog.setCancelable(false);
	 		dialog.show();
	}

	 /**
	  * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is cleared only when both the requested colour and the
	  * current navigation bar are pure black. Otherwise it is added, and setStatusBarColor needs
	  * that flag to take effect.
	  */
	 public void setStatusColor(String color) {
		 Window window = getWindow();

		 if (Color.parseColor(color) == Color.BLACK && window.getNavigationBarColor() == Color.BLACK) {
			 window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		 } else {
			 window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		 }

		 window.setStatusBarColor(Color.parseColor(color));
	}
	     
		    
	    
		    @Override
		    public void onDestroy() {
		    	// Clearing URoom.profileOpened on destroy marks the profile screen as closed.
		    	URoom.profileOpened=false;
		        super.onDestroy();
		    }
		    
		    /**
		     * Downloads one image off the UI thread and applies it on the UI thread; it holds the
		     * target view and the context used for blurring.
		     */
		    public static class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

				public ImageView imageView;
				public Context context;

				public ImageLoadTask(ImageView imageView, Context context) {
					this.imageView = imageView;
					this.context = context;
				}

				/**
				 * Only urls[0] is used. It opens a stream, decodes it into a Bitmap and returns
				 * null if any step throws.
				 */
				@Override
				public Bitmap doInBackground(String... urls) {
					String imageUrl = urls[0];
					Bitmap imageBitmap = null;
					try {
						URL url = new URL(imageUrl);
						InputStream inputStream = url.openStream();
						imageBitmap = BitmapFactory.decodeStream(inputStream);
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return imageBitmap;
				}

				/**
				 * The bitmap is always set on the view. The blurred background, with factor 3.0f,
				 * is made only on the first completion after loadProfile.
				 */
				@Override
				public void onPostExecute(Bitmap result) {
					imageView.setImageBitmap(result);
					if (!UserProfile.imageLoaded) {
						UserProfile.imageLoaded = true;
						BlurHelper blurHelper = new BlurHelper();
						Bitmap blurredBitmap = blurHelper.applyBlur(context, result, 3.0f);
						BitmapDrawable background = new BitmapDrawable(blurredBitmap);
						UserProfile.rootLayout.setBackgroundDrawable(background);
					}
				}
			}

		    // Static method to setup pictures section
		    public static void setupPictures(List<String> imageUrls, List<String> authors, Context context) {
		        // Setup RecyclerView
		        picturesGrid.setLayoutManager(new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false));
		        // A vertical grid of three columns is configured on every call, and the adapter
		        // below replaces any previous one.
		        picturesGrid.setHasFixedSize(true);
		        picturesGrid.setItemViewCacheSize(15);
		        picturesGrid.setDrawingCacheEnabled(true);
		        picturesGrid.setFocusable(false);
		        picturesGrid.setNestedScrollingEnabled(false);
		        picturesGrid.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		        
		
		        // Create adapter
		        GalleryAdapter adapter = new GalleryAdapter(context, imageUrls, authors);
		        // GalleryAdapter receives imageUrls and authors as given, together with the
		        // context used for the grid.
		        picturesGrid.setAdapter(adapter);
		    }
}
