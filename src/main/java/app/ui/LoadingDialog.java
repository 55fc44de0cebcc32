/*
 * setMessage both stores the text and, once a dialog has been created, writes it into that
 * dialog's view; onCreate applies any stored text, so the text shows whether setMessage runs
 * before or after show().
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.dalnerel.mob.app.R;

/**
 * "Please wait" dialog shown while a request is out (profiles, control-panel requests). setMessage
 * is static, as in ServiceStopDialog, so callers set the text before show().
 */
public class LoadingDialog extends Dialog {

	public static String message;
	/**
	 * Static so setMessage reaches the most recently created dialog's text view.
	 */
	public static TextView messageText;
	public Activity activity;

	public LoadingDialog(Activity a) {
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
		setContentView(R.layout.pager2);
		messageText = (TextView) findViewById(R.id.txt_dia);
		// message stays null until setMessage has run once, and the layout's own text is then
		// kept.
		if (message != null) messageText.setText(message);
	}
}
