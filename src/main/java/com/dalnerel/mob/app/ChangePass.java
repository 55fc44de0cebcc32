/*
 * Checks the three password fields in a fixed order, and only when all checks pass builds one
 * command string and passes it to BroadcastService.send on a new thread. The activity then closes
 * at once without waiting for a reply. The views and the last command live in static fields, so
 * each onCreate rebinds them to the newest instance.
 */
package com.dalnerel.mob.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.ui.MessageDialog;

/**
 * The room member's password change, from the room menu. The current and the new password go to
 * the room server, which checks the current one and applies the new one.
 */
public class ChangePass extends Activity {

	public static EditText oldPassEdit;
	public static EditText newPassEdit;
	public static EditText confirmPassEdit;
	public static Button saveButton;
	public static Button closeButton;

	/**
	 * The thread reads this static field when it runs rather than receiving the string directly,
	 * so what gets sent is whatever was stored here last.
	 */
	public static String lastCommand;

	// Sends on a background thread, as UBlouc_UMute does.
	public void sendCommand(String command) {
		try {
			lastCommand = command;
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

	public void showMessageDialog(String message, String action) {
		Dialog dialog = new MessageDialog(ChangePass.this, message, action);
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pass);

		oldPassEdit = (EditText) findViewById(R.id.PassOld);
		newPassEdit = (EditText) findViewById(R.id.PassNew1);
		confirmPassEdit = (EditText) findViewById(R.id.PassNew2);
		saveButton = (Button) findViewById(R.id.PassSave);
		closeButton = (Button) findViewById(R.id.PassClose);

		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ChangePass.this.finish();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The checks stop at the first failure: empty old password, then empty new
				// password, then a mismatch. An empty confirmation is caught only by the mismatch
				// check, so new "ab" with an empty confirmation shows err_33.
				if (oldPassEdit.length() == 0) {
					showMessageDialog(getString(R.string.err_30), "NULL");
				} else if (newPassEdit.length() == 0) {
					showMessageDialog(getString(R.string.err_31), "NULL");
				} else if (!newPassEdit.getText().toString().equals(confirmPassEdit.getText().toString())) {
					showMessageDialog(getString(R.string.err_33), "NULL");
				} else {
					// The old password, new password, user name and room name are placed, in that
					// order, between the fixed markers Sfile00 to Sfile04.
					sendCommand("**password(room)**<Mv(@)Mv>*Sfile00" + oldPassEdit.getText().toString() + "*Sfile01"
							+ newPassEdit.getText().toString() + "*Sfile02" + BroadcastService.userName + "*Sfile03"
							+ BroadcastService.roomName + "*Sfile04");
					// The toast and finish run right after the thread starts, so they do not show
					// whether the server accepted the change.
					Toast.makeText(ChangePass.this, getString(R.string.err_64), Toast.LENGTH_SHORT).show();
					ChangePass.this.finish();
				}
			}
		});
	}
}
