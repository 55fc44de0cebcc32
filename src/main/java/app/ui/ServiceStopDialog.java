package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.URoom;

/**
 * Dialog whose OK button leaves the room: it clears the shared BroadcastService flags, stops the
 * service and finishes the activity. The activity passed in must be a URoom.
 */
public class ServiceStopDialog extends Dialog implements android.view.View.OnClickListener {

	public String message;
	public Button okButton;
	/**
	 * Static so setMessage reaches the most recently created dialog's text view; it is null
	 * until the first onCreate and again once OK has left the room.
	 */
	public static TextView messageText;
	public Activity activity;
	public URoom room;
	
	public ServiceStopDialog(Activity a) {
		super(a);
		this.activity = a;
	}
	
	public static void setMessage(String text){
		// ignored while the dialog has not been created yet
		try{	
		messageText.setText(text);
		} catch(NullPointerException e){}
	}
	

	@Override
	public void onClick(View v) {
		
		dismiss();	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pager8);
		// Throws ClassCastException if the dialog was built with any other activity.
		room = (URoom) activity;
		messageText = (TextView) findViewById(R.id.txt_dia);

				// change dialog text
				messageText.setText(message);

				// bind buttons with names
				okButton = (Button) findViewById(R.id.btn_OK);
		// set the ok button
				okButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						
						BroadcastService.roomActive=false;
						BroadcastService.roomState=-10;
						BroadcastService.selectedIndex=-1;
						room.closed=true;
						dismiss();
						BroadcastService.reconnecting = false;
						BroadcastService.connected = false;
						BroadcastService.loggedIn = false;
						BroadcastService.listening = false;
						BroadcastService.polling = false;
						BroadcastService.syncing = false;
						BroadcastService.receiving = false;
						BroadcastService.roomJoined = false;
				
						
						activity.stopService(new Intent(activity, BroadcastService.class));
						activity.finish();
						dismiss();
						messageText = null;
					
				
					}
				});
			
		
	}

	
}
