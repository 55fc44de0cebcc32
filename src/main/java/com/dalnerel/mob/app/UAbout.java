/*
 * Shows an about screen with the public IP, a rate button that opens the app's store page, and
 * buttons for the privacy policy and the legal notices. Both pages open in the webview activity,
 * which is configured by setting static UMain fields (title, URL and rewardBrowsing) before it is
 * started, not by passing intent extras.
 */
package com.dalnerel.mob.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class UAbout extends Activity {
    public ImageButton backButton;
    public Button privacyButton, legalButton, rateButton1;
    public TextView ipLabel;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configure(1);
        setContentView(R.layout.activity_uabout);
        backButton = (ImageButton) findViewById(R.id.btnEndAbout);
        rateButton1 = (Button) findViewById(R.id.rate1);
        privacyButton = (Button) findViewById(R.id.rate2);
        legalButton = (Button) findViewById(R.id.rate3);
        ipLabel = (TextView) findViewById(R.id.IPTxt);
        ipLabel.setText("IP : " + UMain.publicIp);
        // The legal notices button appears only when showLegalNotices is exactly "1"; any other
        // value hides it without reserving space.
        if(UMain.showLegalNotices.equals("1")) legalButton.setVisibility(View.VISIBLE);
        else legalButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) { finish(); }
        });

        rateButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The market scheme opens the store app. If no activity can handle it, the same
                // package id is opened through the store's web page instead.
                try {startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));}
                catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));}
            }
        });

        privacyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // rewardBrowsing is cleared so that visiting these pages is treated as plain
                // browsing.
                UMain.rewardBrowsing = false;
                UMain.webTitle = getString(R.string.about_poplicy);
                // Arabic gets the Arabic asset; every other language code falls back to the
                // English page.
                if(UMain.languageCode.equals("ar")) UMain.webUrl = "file:///android_asset/privacy_policy.html";
                else UMain.webUrl = "file:///android_asset/privacy_policyen.html";
                Intent intent = new Intent(UAbout.this, webview.class);
                startActivity(intent);
            }
        });

        legalButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                UMain.rewardBrowsing = false;
                UMain.webTitle = getString(R.string.about_ish3arat);
                // The legal page address is the app_URLS base string followed by a fixed relative
                // path, so the base must end with a separator.
                UMain.webUrl = getString(R.string.app_URLS) + "users/Legal_notices.php";
                Intent intent = new Intent(UAbout.this, webview.class);
                startActivity(intent);
            }
        });
    }

    public final void configure(int mode) {
    }
}
