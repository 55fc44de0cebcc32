/*
 * Shows a two-button confirmation whose Yes handler is picked by the action string, while No only
 * dismisses. A Yes branch does one of four things. It tears down a room session through
 * BroadcastService's static state, or sends a settings command through the owning URoomSetting
 * activity and updates its shared lists. It may also post a ban through BroadcastService.send, or
 * build a request from UMain's login fields and open a server connection with it. "AdminDelete"
 * and "BlockerDelete" cast the activity to URoomSetting, so the dialog must be created with that
 * activity for them.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.UMain;
import com.dalnerel.mob.app.URoom;
import com.dalnerel.mob.app.URoomSetting;

import app.room.RoomFetchTask;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ConfirmDialog extends Dialog implements
android.view.View.OnClickListener {

public Activity activity;
public String message,yesText,noText,action;
public Button yesButton,noButton;
public TextView messageText;
public URoomSetting roomSetting;

/**
 * yes and no are button labels; act must not be null, because the Yes handler calls equals on it.
 */
public ConfirmDialog(Activity a,String mess, String yes,String no,String act) {
	super(a);
	this.activity = a;
	this.message=mess;
	this.yesText=yes;
	this.noText=no;
	this.action=act;

}


@Override
public void onClick(View v) {
	if(v.getId()==R.id.btn_no){
		dismiss();
	}
	dismiss();
}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.pager1);
	// bind text with id
	messageText = (TextView) findViewById(R.id.txt_dia);

			// change dialog text
	messageText.setText(message);

			// bind buttons with names
	yesButton = (Button) findViewById(R.id.btn_yes);
	yesButton.setText(yesText);

	// bind buttons with names
	noButton = (Button) findViewById(R.id.btn_no);
	noButton.setText(noText);
	// Only the No button is routed to the dialog's own onClick; Yes gets the action handler set
	// below.
	noButton.setOnClickListener(this);
	// set the ok button
	yesButton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			if(action.equals("Main")){
				activity.finish();
			}
			if(action.equals("ADSS")){
				activity.finish();
				dismiss();
			}
			// Closes the session like the other teardown paths and also clears roomJoined; the
			// service is stopped only when keepServiceAlive is false, so a kept service outlives
			// the finished activity.
			if(action.equals("Room")){
				if(BroadcastService.micEnabled)BroadcastService.setMicEnabled(false);
				if(BroadcastService.camEnabled)BroadcastService.setCamEnabled(false);
				if(BroadcastService.audioPlaying)BroadcastService.stopAudio();

				BroadcastService.roomState=-10;
				BroadcastService.selectedIndex=-1;

	
				BroadcastService.connected = false;
				BroadcastService.loggedIn = false;
			
				BroadcastService.receiving = false;
				BroadcastService.roomJoined = false;
	
				URoom.closed = true;
				if(!BroadcastService.keepServiceAlive)activity.stopService(new Intent(activity, BroadcastService.class));
				activity.finish();
				BroadcastService.roomActive=false;
	
			}
			if(action.equals("AdminDelete")){
			
				// Throws ClassCastException if the dialog was opened from any activity other than
				// URoomSetting.
				roomSetting=(URoomSetting)activity;
				
				// The command carries the selected admin, its rank, the room and the current user
				// in numbered fields, and it is sent before the local lists are changed.
				String msg="**Adm(Del)**<Mv(@)Mv>*Sfile*0"+URoomSetting.selectedAdmin+"*Sfile*1"+URoomSetting.selectedAdminRank+"*Sfile*2"+BroadcastService.roomName+"*Sfile*3"+BroadcastService.userName+"*Sfile*4";
				roomSetting.sendSettings(msg);
				// the admin lists are parallel, so the same index is removed from each
				for(int i=BroadcastService.adminNames.size()-1;i>=0;i--){
					if(BroadcastService.adminNames.get(i).equals(URoomSetting.selectedAdmin)){
							BroadcastService.adminIds.remove(i);
							BroadcastService.adminNames.remove(i);
							BroadcastService.adminRanks.remove(i);
							BroadcastService.adminDates.remove(i);
							BroadcastService.adminAddedBy.remove(i);
							BroadcastService.adminDevices.remove(i);
							roomSetting.notifyAdminList();
							dismiss();
							return;
					
					}
				}
				roomSetting.notifyAdminList();
				dismiss();
				
			}
			if(action.equals("BlockerDelete")){
				roomSetting=(URoomSetting)activity;
				String cmd="**DelBlock()**<Mv(@)Mv>*Sfile00"+URoomSetting.selectedBlockName+"*Sfile01"+URoomSetting.selectedBlockDevice+"*Sfile02"+URoomSetting.selectedBlockIp+"*Sfile03"+BroadcastService.roomName+"*Sfile04"+BroadcastService.userName+"*Sfile05"+BroadcastService.userId
						+"*Sfile06-1*Sfile07"+URoomSetting.userStatus+"*Sfile08"+URoomSetting.userPicture+"*Sfile09"+URoomSetting.userRank
						+"*Sfile10";
				
				roomSetting.sendSettings(cmd);
				 // A Handler built without a Looper binds to the current thread's looper, here the
				 // UI thread, so the reload runs there about 1000 ms later, after the dialog has
				 // been dismissed.
				 Handler handler = new Handler(); 
				 // reload the block list once the server has handled the deletion
				 handler.postDelayed(new Runnable() { 
				      public void run() { 
						String time=new SimpleDateFormat("hh_mm_ss").format(new Date());

						// The time parameter, for example "02_05_09" at 14:05:09, changes from
						// call to call; the URL also carries the device ip, hdd and client type.
						String blockUrl=roomSetting.getString(R.string.app_URLS)+"getFilesMob.php?room="+BroadcastService.roomName+"&type=BLOCKS&time="+time+"&ip="+BroadcastService.deviceIp+"&hdd="+BroadcastService.deviceHdd+"&typ="+BroadcastService.clientType;
						new RoomFetchTask(roomSetting,blockUrl,URoomSetting.blocksList,"BLOCKS").execute();
	
					 // The selection is cleared only after the fetch has started, so the command
					 // sent above still used the old values.
					 URoomSetting.selectedBlockDevice="";
					 URoomSetting.selectedBlockName="";
				    }
				 }, 1000);    

				
				dismiss();
			}
			if(action.equals("GeneralBan")){
			// Sends a ban for the target fields held in BroadcastService, then shows a
			// non-cancelable MessageDialog as a notice.
			String msg="**BL(Srv22)**<Mv(@)Mv>*Sfile*0"+BroadcastService.banTargetName+"*Sfile*1"+BroadcastService.banTargetId+"*Sfile*2"+BroadcastService.userName+"*Sfile*3"+BroadcastService.banTargetIp+"*Sfile*4"+BroadcastService.banTargetDevice+"*Sfile*5"+BroadcastService.roomName+"*Sfile*5";
			BroadcastService.send(msg);
			Dialog notice=new MessageDialog(activity, " تم حظر المستخدم بنجاح ", "NULL");	
			notice.setCancelable(false);
			notice.show();
			
			dismiss();
		}
			// The three ReNew branches differ only in their command tag and in the selected id
			// sent as the last field: name, room or root.
			if(action.equals("ReNewName")){
				String em=UMain.usernameField.getText().toString();
				String pas=UMain.passwordField.getText().toString();
				String req = "*ReNewName*<Mv(@)Mv>*Sfile*0"
						+ em + "*Sfile*1" + pas + "*Sfile*2"+ BroadcastService.deviceId + "*Sfile*3"
						+ UMain.deviceId + "*Sfile*4" + UMain.selectedNameId + "*Sfile*5";

				// The regex \n matches newline characters, so any line breaks typed into the
				// username or password fields are removed from the whole request before it is
				// sent.
				req = req.replaceAll("\\n", "");
	
				UMain.connectToServer(UMain.serverHost, UMain.serverPort, req);
	
			dismiss();
		}
			if(action.equals("ReNewRoom")){
			String em=UMain.usernameField.getText().toString();
			String pas=UMain.passwordField.getText().toString();
			String req = "*ReNewRoom*<Mv(@)Mv>*Sfile*0"
					+ em + "*Sfile*1" + pas + "*Sfile*2"+ BroadcastService.deviceId + "*Sfile*3"
					+ UMain.deviceId + "*Sfile*4" + UMain.selectedRoomId + "*Sfile*5";

			req = req.replaceAll("\\n", "");

			UMain.connectToServer(UMain.serverHost, UMain.serverPort, req);

		dismiss();
	}
			if(action.equals("ReNewRoot")){
				String em=UMain.usernameField.getText().toString();
				String pas=UMain.passwordField.getText().toString();
				String req = "*ReNewRoot*<Mv(@)Mv>*Sfile*0"
						+ em + "*Sfile*1" + pas + "*Sfile*2"+ BroadcastService.deviceId + "*Sfile*3"
						+ UMain.deviceId + "*Sfile*4" + UMain.selectedRootId + "*Sfile*5";

				req = req.replaceAll("\\n", "");

				UMain.connectToServer(UMain.serverHost, UMain.serverPort, req);

			dismiss();
		}
			if(action.equals("ChangePoint")){
				String em=UMain.usernameField.getText().toString();
				String pas=UMain.passwordField.getText().toString();
				// Unlike the other renewals, no extra field follows the device id.
				String req = "*ChangePoint*<Mv(@)Mv>*Sfile*0"
						+ em + "*Sfile*1" + pas + "*Sfile*2"+ BroadcastService.deviceId + "*Sfile*3"+ UMain.deviceId + "*Sfile*4" ;
				req = req.replaceAll("\\n", "");

				UMain.connectToServer(UMain.serverHost, UMain.serverPort, req);

			dismiss();
		}
		}
	});
		
				
			
	
}
  

}
