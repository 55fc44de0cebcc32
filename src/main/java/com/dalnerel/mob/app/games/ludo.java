/*
 * Shows the ludo screen and makes the GameBoard view a square as wide as the screen, but no wider
 * than 350dp. It also hands messages to BroadcastService on background threads. When the screen is
 * destroyed it clears URoom.screenOpened and sends a state message built from the user's nickname
 * and id.
 */
package com.dalnerel.mob.app.games;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.URoom;

import base.BaseActivity;

public class ludo extends BaseActivity {
	public static LinearLayout gameBoard;

	public final void setBoardMode(int mode) {
	}

	//The following method will accept value in pixels and convert it to DP supported. 
	public static float pxToDp(Context context, float px){
	    // Divides by the display density, so on a density of 3.0 a 1080px width is 360dp.
	    return px / context.getResources().getDisplayMetrics().density;
	}

	//This method will accept value in dp and convert it to PX(pixels) supported.
	public static float dpToPx(Context context, float dp){
	    return dp * context.getResources().getDisplayMetrics().density;
	}

	public static String pendingMessage;
	public static void sendMessage(String message) {
		// Send the message on a background thread
		try {
			// Holds the most recent message passed in, and each call overwrites it.
			pendingMessage = message;
			// BroadcastService.send runs on a new thread, so callers such as onDestroy on the UI
			// thread don't wait for it.
			final Thread sender = new Thread(new Runnable() {
			   public void run() {
			   	BroadcastService.send(message);
			   }
			});
			sender.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ludo);

		setBoardMode(1);
		// Bind the objects
		gameBoard = (LinearLayout) findViewById(R.id.GameBoard);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels; 
		// The comparison uses the dp value truncated to an int. For example, a 1080px screen at
		// density 3.0 is 360dp, which is over 350, so width becomes 1050px.
		if((int) pxToDp(this,width) > 350){
			// cap the board at 350dp
			width = (int) dpToPx(this,350f);
		}
		// Height and width get the same value, which keeps the board square.
		gameBoard.getLayoutParams().height = width;
		gameBoard.getLayoutParams().width = width;
	}

	@Override
	public void onDestroy() {
		URoom.screenOpened = false;
		// The fields are the nickname, the user id and 0, joined by "*Sfile*N" markers.
		ludo.sendMessage("**Change(State)**<Mv(@)Mv>*Sfile*0" + BroadcastService.myNickname + "*Sfile*1" + BroadcastService.userId  + "*Sfile*2" + 0 + "*Sfile*3");
		super.onDestroy();
	}
}
