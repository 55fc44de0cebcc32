/*
 * Shows UMain.webUrl in a WebView, either for plain browsing or as a timed reward session. When
 * UMain.rewardBrowsing is true, onCreate sets a 300-second count and hides the end button.
 * onResume then posts countdownTask, which ticks once a second and reloads the page at 240, 180,
 * 120 and 60 seconds left. At zero it sends an award message to the server and closes the screen.
 * onPause removes the pending tick, so time only counts down while the screen is in front.
 */
package com.dalnerel.mob.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.ConfirmDialog;

public class webview extends Activity {
	public static WebView contentWebView;
	public static TextView titleText;
	public static TextView timerText;
	public static LinearLayout adsLayout;
	public static ImageButton endButton;

	/**
	 * This is static, so it outlives an instance, and only reward mode in onCreate resets it to
	 * 300.
	 */
	public static Integer remainingSeconds = 0;
	public static Boolean isResumed = false;
	/**
	 * Every countdown tick is posted to and removed from this single handler.
	 */
	public static Handler handler = new Handler();

    public static String padTwoDigits(int n) {
        // Adds a leading zero below 10, so 7 becomes "07", while 10 and above pass through
        // unchanged.
        return (n >= 10) ? Integer.toString(n) : String.format("0%s", Integer.toString(n));
    }

    public static String formatTime(int seconds) {
        int h = 0;
    	int m = 0;
        int s = 0;
        // For example, 3725 gives h=1 with 125 left over, then m=2 and s=5, which formats as
        // "01:02:05". Below 3600, h stays 0, so 300 becomes "00:05:00".
        if (seconds >= 3600) {
            h = seconds / 3600;
            seconds = seconds - (h * 3600);
            m = seconds / 60;
            seconds = seconds - (m * 60);
            s = seconds;

        } else {
            m = seconds / 60;
            seconds = seconds - (m * 60);
            s = seconds;
        }
        return String.format("%s:%s:%s", padTwoDigits(h), padTwoDigits(m), padTwoDigits(s));
    }

    public Runnable countdownTask = new Runnable() {
        public void run() {
			if (isResumed == true) {
				// Only positive counts tick. Zero or less goes to the award branch.
				if (remainingSeconds != 0 && remainingSeconds >= 0) {
					remainingSeconds = remainingSeconds - 1;
					// Reload the page at fixed points of the countdown
					if ((remainingSeconds == 240) || (remainingSeconds == 180) || (remainingSeconds == 120) || (remainingSeconds == 60)) {
						contentWebView.getSettings().setJavaScriptEnabled(true);
						contentWebView.setWebViewClient(new WebViewClient());
						contentWebView.loadUrl(UMain.webUrl);
					}
					timerText.setText(formatTime(remainingSeconds));
					// The task re-posts itself only while counting, so the single post from
					// onResume drives the whole countdown.
					handler.postDelayed(this, 1000);
				} else {
					// Countdown finished: report the reward and close
					Toast.makeText(webview.this, getString(R.string.cp00233), Toast.LENGTH_SHORT).show();
					// The message carries cpUsername, cpPassword, panelId and deviceId, followed
					// by fixed fields, all joined by "*Sfile*N" markers.
					String mResult = "*ads(awarded)*<Mv(@)Mv>*Sfile*0" + UMain.cpUsername + "*Sfile*1" + UMain.cpPassword + "*Sfile*2" + BroadcastService.panelId + "*Sfile*3" + UMain.deviceId + "*Sfile*420*Sfile*5Sites*Sfile*6";
					// Removes newline characters anywhere in the message, including inside the
					// field values.
					mResult = mResult.replaceAll("\\n", "");
					UMain.connectToServer(UMain.serverHost, UMain.serverPort, mResult);
					webview.this.finish();
				}
			}
        }
    };
	
	public void loadPage() {
        titleText.setText(UMain.webTitle);
		contentWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes followed links load inside this WebView.
		contentWebView.setWebViewClient(new WebViewClient());
		contentWebView.loadUrl(UMain.webUrl);
	}

    public void confirmExit() {
        if (UMain.rewardBrowsing == true) {
        	Dialog dialog = new ConfirmDialog(webview.this, "\u0647\u0644 \u0627\u0646\u062a \u0645\u062a\u0623\u0643\u062f \u0645\u0646 \u0631\u063a\u0628\u062a\u0643 \u0628\u0623\u0646\u0647\u0627\u0621 \u0627\u0644\u062a\u0635\u0641\u062d \u0633\u0648\u0641 \u062a\u062e\u0633\u0631 \u0645\u0643\u0627\u0641\u0626\u062a\u0643 \u0648\u0644\u0627 \u064a\u0645\u0643\u0646\u0643 \u0627\u0639\u0627\u062f\u0629 \u062a\u0634\u063a\u064a\u0644\u0647\u0627 \u0627\u0644\u0649 \u0627\u0644\u064a\u0648\u0645 \u0627\u0644\u062a\u0627\u0644\u064a !", getString(R.string.exit2), getString(R.string.exit3), "ADSS");
        	// Because the dialog can't be cancelled, back or an outside touch won't dismiss it,
        	// and the user has to choose a button.
        	dialog.setCancelable(false);
        	dialog.show();
		} else {
			webview.this.finish();
		}
    }

    @Override
    public void onBackPressed() {
 		// Back goes through confirmExit instead of closing the screen directly.
 		confirmExit();
		return;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

        // Bind the objects
        contentWebView = (WebView) findViewById(R.id.webView);
        titleText = (TextView) findViewById(R.id.ac_wbname);
        timerText = (TextView) findViewById(R.id.txtStart);
        adsLayout = (LinearLayout) findViewById(R.id.lnads);
        // Bind Action Bar
		endButton = (ImageButton) findViewById(R.id.btnEndWeb);
		endButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webview.this.finish();
			}
		});
		if (UMain.rewardBrowsing == true) {
			// With the end button hidden, reward mode ends only through confirmExit or the end of
			// the countdown.
			endButton.setVisibility(View.GONE);
			adsLayout.setVisibility(View.VISIBLE);
			remainingSeconds = 300;
		} else {
			endButton.setVisibility(View.VISIBLE);
			adsLayout.setVisibility(View.GONE);
		}

        loadPage();
	}

	@Override
	public void onPause() {
		// Clearing the flag also makes any tick that still runs do nothing.
		isResumed = false;
		handler.removeCallbacks(countdownTask);
		super.onPause();
	}

	@Override
	public void onResume() {
		isResumed = true;
		if (UMain.rewardBrowsing == true) {
			endButton.setVisibility(View.GONE);	
			adsLayout.setVisibility(View.VISIBLE);
			// The first tick comes one second after resuming. onPause removed the previous post,
			// so ticks don't stack.
			handler.postDelayed(countdownTask, 1000);
		} else {
			endButton.setVisibility(View.VISIBLE);	
			adsLayout.setVisibility(View.GONE);
		}
		super.onResume();
	}
}
