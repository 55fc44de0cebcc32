/*
 * Makes the tic-tac-toe board square and tells the room when the game ends. onCreate takes the
 * screen width in pixels and caps it at 350dp with ludo's conversion helpers. It then sets both
 * sides of the board to that width. onDestroy clears URoom.screenOpened and sends the state
 * message with value 0.
 */
package com.dalnerel.mob.app.games;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.URoom;

import base.BaseActivity;

/**
 * Tic-tac-toe board, opened from the games page (GameMenuFragment) after it sent state 7
 * (playing). Like ludo: the square board fits the screen width, at most 350dp, and closing the
 * screen sends state 0 back to the room.
 */
public class tictactoe extends BaseActivity {
	public static LinearLayout gameBoard;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tictactoe);

		gameBoard = (LinearLayout) findViewById(R.id.GameBoard);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		// The width is compared in dp, the unit of the cap. The int cast means 350.9dp still
		// counts as 350 and passes.
		if ((int) ludo.pxToDp(this, width) > 350) {
			width = (int) ludo.dpToPx(this, 350f);
		}
		gameBoard.getLayoutParams().height = width;
		gameBoard.getLayoutParams().width = width;
	}

	@Override
	public void onDestroy() {
		URoom.screenOpened = false;
		// the same fields as the state 7 that GameMenuFragment sent on opening
		ludo.sendMessage("**Change(State)**<Mv(@)Mv>*Sfile*0" + BroadcastService.userName + "*Sfile*1"
				+ BroadcastService.userId + "*Sfile*2" + 0 + "*Sfile*3");
		super.onDestroy();
	}
}
