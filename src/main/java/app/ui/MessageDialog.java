/*
 * Shows an untitled dialog with one message and an OK button, and the action string given to the
 * constructor decides what OK does. "NULL" only dismisses. "CloseForm" also clears
 * BroadcastService.formActive and finishes the owning activity. "CloseFormRoom" also resets the
 * room fields and stops BroadcastService. "CloseApp" does that, sets URoom.closed and exits the
 * process.
 */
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

public class MessageDialog extends Dialog implements
        android.view.View.OnClickListener{

    public Activity activity;
    public Button okButton;
    public TextView messageText;
    public String message,closeAction;
    /**
     * Only stores the arguments; the text is put on screen in onCreate. closeAction must be
     * non-null, because the OK handler calls equals on it.
     */
    public MessageDialog(Activity a, String msg, String action) {
        super(a);
        this.activity = a;
        this.message = msg;
        this.closeAction = action;
    }

    @Override
    public void onClick(View v) {
        // Dismisses the dialog when it is used directly as a click listener. The OK button does
        // not use this; it gets its own listener in onCreate.
        dismiss();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pager3);
        messageText = (TextView) findViewById(R.id.txt_dia);
        messageText.setText(message);
        okButton = (Button) findViewById(R.id.btn_OK);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The checks are separate ifs, so an action string that matches none of the four
                // leaves the dialog open when OK is pressed.
                if(closeAction.equals("NULL")){
                    dismiss();
                }if(closeAction.equals("CloseForm")){
                    BroadcastService.formActive = false;
                    dismiss();
                    activity.finish();
                }if(closeAction.equals("CloseFormRoom")){
                    BroadcastService.formActive = false;
                    // These are the same reset values that CloseApp writes below.
                    BroadcastService.roomState = -10;
                    BroadcastService.roomIndex = -1;
                    BroadcastService.roomActive = false;
                    BroadcastService.roomJoined = false;
                    BroadcastService.roomReady = false;
                    activity.stopService(new Intent(activity, BroadcastService.class));
                    activity.finish();
                    dismiss();
                }
                if(closeAction.equals("CloseApp")){
                    BroadcastService.formActive = false;
                    BroadcastService.roomState = -10;
                    BroadcastService.roomIndex = -1;
                    BroadcastService.roomActive = false;
                    BroadcastService.roomJoined = false;
                    BroadcastService.roomReady = false;
                    URoom.closed = true;
                    activity.stopService(new Intent(activity, BroadcastService.class));
                    // System.exit ends the process, so the field resets and stopService above must
                    // come before it.
                    System.exit(0);
                    dismiss();
                }

            }
        });
    }

}
