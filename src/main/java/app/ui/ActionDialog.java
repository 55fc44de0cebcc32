/*
 * Shows a one-button message dialog whose OK handler is chosen by the action string passed to the
 * constructor. Every action except "NULL" clears the shared static connection and room flags in
 * BroadcastService, marks URoom closed and stops the service. It then either exits the process,
 * finishes the owning activity or opens an app store or update page. The message and action must
 * be set before the dialog is shown, because onCreate reads them when the window is built.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.URoom;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActionDialog extends Dialog implements
android.view.View.OnClickListener {

public Activity activity;
public String message,action;
public Button okButton;
public TextView messageText;

/**
 * The activity serves as the dialog's context and as the target for stopService, startActivity and
 * finish in the OK handler; mess is shown as it is and act selects the branch.
 */
public ActionDialog(Activity a,String mess,String act) {
	super(a);
	this.activity = a;
	this.message=mess;
	this.action=act;
	
}


@Override
public void onClick(View v) {
	dismiss();
}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// requestWindowFeature must run before setContentView, because the window rejects feature
	// requests once content has been added.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.pager3);
	// bind text with id
	messageText = (TextView) findViewById(R.id.txt_dia);

			// change dialog text
	messageText.setText(message);

			// bind buttons with names
	okButton = (Button) findViewById(R.id.btn_OK);
	// set the ok button
	okButton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// The checks are separate ifs, but each compares against a distinct literal, so at
			// most one branch runs; a null action throws NullPointerException here. "CloseApp"
			// resets the shared state and ends the whole process rather than only this activity.
			if(action.equals("CloseApp")){
			BroadcastService.serviceActive=false;
			BroadcastService.roomState=-10;
			BroadcastService.selectedIndex=-1;
	
			BroadcastService.connected = false;
			BroadcastService.loggedIn = false;
	
			BroadcastService.receiving = false;
	
			URoom.closed = true;
	
			activity.stopService(new Intent(activity,BroadcastService.class));
			System.exit(0);
			dismiss();
		}
			if(action.equals("NULL")){
				dismiss();
			}
			// Performs the same reset as "CloseApp" but only finishes the activity, so the process
			// keeps running.
			if(action.equals("CloseForm")){
				BroadcastService.serviceActive=false;
				BroadcastService.roomState=-10;
				BroadcastService.selectedIndex=-1;
		
				BroadcastService.connected = false;
				BroadcastService.loggedIn = false;
		
				BroadcastService.receiving = false;
		
				URoom.closed = true;
		
				activity.stopService(new Intent(activity,BroadcastService.class));
				activity.finish();
				dismiss();
	
	}
			if(action.equals("PLAY")){
				BroadcastService.serviceActive=false;

				// hh is the 12-hour field, so 14:05:09 formats as "02_05_09"; the value is
				// appended to the store URLs as an extra query parameter.
				String time=new SimpleDateFormat("hh_mm_ss").format(new Date());
				BroadcastService.roomState=-10;
				BroadcastService.selectedIndex=-1;
		
				BroadcastService.connected = false;
				BroadcastService.loggedIn = false;
		
				BroadcastService.receiving = false;
		
				URoom.closed = true;
		
				activity.stopService(new Intent(activity,BroadcastService.class));
				final String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object
			    try {
			    	if(Build.MANUFACTURER.replaceAll("HUAWEI","Huawei").equals("Huawei")){
						 Intent browse = new Intent( Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.urlUpdate)));

		            activity.startActivity( browse );
		            
		 
			    	}else{
			        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName+"&time="+time)));

			    	}
			    } catch (ActivityNotFoundException anfe) {
			        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName+"&time="+time)));

			    }
			    
	
				dismiss();;
			}
			// Repeats the "PLAY" steps and also finishes the activity after the store or update
			// page has been launched.
			if(action.equals("PLAY1")){
				BroadcastService.serviceActive=false;

				String time=new SimpleDateFormat("hh_mm_ss").format(new Date());
				BroadcastService.roomState=-10;
				BroadcastService.selectedIndex=-1;
		
				BroadcastService.connected = false;
				BroadcastService.loggedIn = false;
		
				BroadcastService.receiving = false;
		
				URoom.closed = true;
		
				activity.stopService(new Intent(activity,BroadcastService.class));
				final String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object
			    try {
			    	if(Build.MANUFACTURER.replaceAll("HUAWEI","Huawei").equals("Huawei")){
						 Intent browse = new Intent( Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.urlUpdate)));

		            activity.startActivity( browse );
		            
		 
			    	}else{
			        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName+"&time="+time)));

			    	}
			    } catch (ActivityNotFoundException anfe) {
			        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName+"&time="+time)));

			    }
			    
	
				activity.finish();
				dismiss();;
			}
			if(action.equals("CloseFormRoom")){
				BroadcastService.serviceActive=false;
				// Microphone, camera and audio are switched off through BroadcastService only when
				// their flags show them on, and this happens before the service itself is stopped.
				if(BroadcastService.micEnabled)BroadcastService.setMicEnabled(false);
				if(BroadcastService.camEnabled)BroadcastService.setCamEnabled(false);
				if(BroadcastService.audioPlaying)BroadcastService.stopAudio();

				BroadcastService.roomState=-10;
				BroadcastService.selectedIndex=-1;
		
				BroadcastService.connected = false;
				BroadcastService.loggedIn = false;
		
				BroadcastService.receiving = false;
		
				URoom.closed = true;
		
				activity.stopService(new Intent(activity,BroadcastService.class));
				activity.finish();
				dismiss();
				BroadcastService.roomActive=false;
	
	}
			}
	});
		
				
			
	
}
  

}
