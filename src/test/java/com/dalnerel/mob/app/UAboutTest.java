/*
 * Opens the about screen from the panel and follows its buttons: the rate button's store intent,
 * then the privacy and legal pages. Each page is checked by building the webview activity from the
 * intent its button started. The privacy page must be a bundled asset that really opens, and the
 * legal notices load from the app's site address with the ad area hidden.
 */
package com.dalnerel.mob.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Issue 13: the about screen and the pages it opens in the web view. */
public class UAboutTest extends PanelTestBase {

    private UAbout openAbout() {
        click(R.id.BtnAbout);
        return Robolectric.buildActivity(UAbout.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Taps button on the from screen and builds the webview it started. webview keeps its views in
     * static fields, so the tests read the web view, title and ad area there.
     */
    private webview openPage(Activity from, View button) {
        button.performClick();
        return Robolectric.buildActivity(webview.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aboutShowsMyIpAndRatesTheAppInTheStore() {
        UAbout about = openAbout();
        assertEquals("IP : 127.0.0.1", about.ipLabel.getText().toString());
        about.rateButton1.performClick();
        assertEquals("market://details?id=" + about.getPackageName(), shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void privacyPolicyFromTheAssetsAndTheLegalNoticesOpenInTheWebView() throws Exception {
        UAbout about = openAbout();
        webview page = openPage(about, about.privacyButton);
        String url = shadowOf(webview.contentWebView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/privacy_policy"));
        page.getAssets().open(url.substring("file:///android_asset/".length())).close();
        assertEquals(about.getString(R.string.about_poplicy), webview.titleText.getText().toString());
        webview.endButton.performClick();
        assertTrue(page.isFinishing());

        assertEquals(View.VISIBLE, about.legalButton.getVisibility());
        openPage(about, about.legalButton);
        assertEquals(about.getString(R.string.app_URLS) + "users/Legal_notices.php", shadowOf(webview.contentWebView).getLastLoadedUrl());
        assertEquals(View.GONE, webview.adsLayout.getVisibility());
    }
}
