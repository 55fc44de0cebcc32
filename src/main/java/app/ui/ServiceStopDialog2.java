/*
 * Uses the same static message mechanism as LoadingDialog: setMessage stores the text and writes
 * it into the last created dialog's view, and onCreate applies a stored text. The button's handler
 * clears loginPending first, disconnects only while the service is running, always stops the
 * service, then dismisses the dialog.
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

/**
 * The login screen's "connecting" dialog. Its button gives the login up: it disconnects and stops
 * BroadcastService, as the login screen's close button does, and stays on the login screen.
 */
public class ServiceStopDialog2 extends Dialog {

	public static String message;
	/**
	 * Static so setMessage reaches the most recently created dialog's text view.
	 */
	public static TextView messageText;
	public Button okButton;
	public Activity activity;

	public ServiceStopDialog2(Activity a) {
		super(a);
		this.activity = a;
	}

	public static void setMessage(String text) {
		message = text;
		if (messageText != null) messageText.setText(text);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pager4);
		messageText = (TextView) findViewById(R.id.txt_dia);
		if (message != null) messageText.setText(message);
		okButton = (Button) findViewById(R.id.btn_OK);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cleared first, because readConnection shows its connection error only while
				// loginPending is still set.
				BroadcastService.loginPending = false;
				if (BroadcastService.running) {
					BroadcastService.disconnect();
				}
				activity.stopService(new Intent(activity, BroadcastService.class));
				dismiss();
			}
		});
	}
}
