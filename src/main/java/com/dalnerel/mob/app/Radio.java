/*
 * Keeps at most one MediaPlayer in a static field. startRadio creates it, prepares it
 * asynchronously and starts playback once it is prepared, while stopRadio releases it and clears
 * the field. Any error during setup or playback goes through stopRadio, so a later Play builds a
 * fresh player. onDestroy also calls stopRadio, so playback ends when the activity does.
 */
package com.dalnerel.mob.app;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

/**
 * The radio, opened over the room from its "others" menu: plays the app's radio stream
 * (app_URLS + "radio.mp3") until stopped or closed, then finishes back to the room.
 */
public class Radio extends Activity {

	/**
	 * Null means no stream exists, and non-null covers both preparing and playing, which is why
	 * startRadio ignores Play in either state.
	 */
	public static MediaPlayer player;
	public static Button playButton;
	public static Button stopButton;
	public static Button closeButton;

	public void startRadio() {
		if (player != null) {
			return;
		}
		try {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(getString(R.string.app_URLS) + "radio.mp3");
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					stopRadio();
					Toast.makeText(Radio.this, getString(R.string.radio002), Toast.LENGTH_SHORT).show();
					return true;
				}
			});
			// This call returns at once, and the outcome comes later through onPrepared (playback
			// starts) or onError (the player is released and a toast is shown).
			player.prepareAsync();
		} catch (Exception e) {
			stopRadio();
			Toast.makeText(Radio.this, getString(R.string.radio002), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Releasing and then setting the field to null makes repeated calls harmless, for example Stop
	 * followed by Close.
	 */
	public static void stopRadio() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_radio);

		playButton = (Button) findViewById(R.id.RadioPlay);
		stopButton = (Button) findViewById(R.id.RadioStop);
		closeButton = (Button) findViewById(R.id.RadioClose);

		playButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startRadio();
			}
		});

		stopButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				stopRadio();
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Radio.this.finish();
			}
		});
	}

	@Override
	public void onDestroy() {
		stopRadio();
		super.onDestroy();
	}
}
