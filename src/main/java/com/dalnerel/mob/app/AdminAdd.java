/*
 * The form's views sit in static fields that onCreate sets. The add button checks for a trimmed
 * name of two characters or more and a non-empty password, then maps the checked radio button to a
 * rank. It sends one Adm(Add) line, flags URoomSetting to reload, and finishes at once without
 * waiting for any reply.
 */
package com.dalnerel.mob.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import app.ui.MessageDialog;

/**
 * Adds a room admin (name, password and rank "1" member to "4" master) from URoomSetting's admins
 * tab. The command goes the way URoomSetting.sendSettings sends; on return URoomSetting reloads the
 * admins list.
 */
public class AdminAdd extends Activity {

	public static EditText nameEdit;
	public static EditText passEdit;
	public static RadioGroup rankGroup;
	public static Button addButton;
	public static Button closeButton;

	/**
	 * Set only on the broadcast-service path; commands sent through the control panel leave it
	 * unchanged.
	 */
	public static String pendingCommand;

	// As URoomSetting.sendSettings: through the control panel or the broadcast service.
	public void sendSettings(String command) {
		if (BroadcastService.loginMode.equals("CPANEL")) {
			UMain.sendPanelCommand(command);
		} else {
			try {
				pendingCommand = command;
				// A new thread per command; BroadcastService.send only queues the line, so the
				// thread ends almost at once, and the catch covers only starting it.
				new Thread(new Runnable() {
					@Override
					public void run() {
						BroadcastService.send(command);
					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void showMessageDialog(String message, String action) {
		Dialog dialog = new MessageDialog(AdminAdd.this, message, action);
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin_add);

		nameEdit = (EditText) findViewById(R.id.AdmAddName);
		passEdit = (EditText) findViewById(R.id.AdmAddPass);
		rankGroup = (RadioGroup) findViewById(R.id.AdmAddRank);
		addButton = (Button) findViewById(R.id.AdmAddSend);
		closeButton = (Button) findViewById(R.id.AdmAddClose);

		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AdminAdd.this.finish();
			}
		});

		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = nameEdit.getText().toString().trim();
				if (name.length() < 2) {
					showMessageDialog(getString(R.string.cp00014), "NULL");
					return;
				}
				// EditText.length counts raw characters, so a password made of spaces passes,
				// whereas the name is trimmed before its check.
				if (passEdit.length() == 0) {
					showMessageDialog(getString(R.string.cp00005), "NULL");
					return;
				}
				// "1" when no button or the first one is checked; only 2, 3 and 4 are mapped, so
				// rank 5 is never sent from this form.
				String rank = "1";
				int checked = rankGroup.getCheckedRadioButtonId();
				if (checked == R.id.AdmAddRank2) rank = "2";
				if (checked == R.id.AdmAddRank3) rank = "3";
				if (checked == R.id.AdmAddRank4) rank = "4";
				// Adm(Del)'s fields, then the new admin's password
				sendSettings("**Adm(Add)**<Mv(@)Mv>*Sfile*0" + name + "*Sfile*1" + rank + "*Sfile*2"
						+ BroadcastService.roomName + "*Sfile*3" + BroadcastService.userName + "*Sfile*4"
						+ passEdit.getText().toString() + "*Sfile*5");
				// Set as soon as the command is queued, before any reply can arrive.
				URoomSetting.refreshAdminsPending = true;
				AdminAdd.this.finish();
			}
		});
	}
}
