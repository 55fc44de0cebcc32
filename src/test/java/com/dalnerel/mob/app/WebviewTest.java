/*
 * Tests the paid site visit. With UMain.rewardBrowsing set, the webview activity hides its end
 * button and counts down. Only when the count ends do the account's points rise, a toast show and
 * the activity finish. A quick pause and resume must not speed the count up.
 */
package com.dalnerel.mob.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Issue 13: the paid site visit. */
public class WebviewTest extends PanelTestBase {

    @After
    public void endPaidMode() {
        // UMain's fields are static and outlive a test, so paid mode is switched off after each
        // one.
        UMain.rewardBrowsing = false;
    }

    @Test
    public void aPaidSiteVisitReportsTheRewardAfterItsTimer() throws Exception {
        login("tester1", "123456");
        UMain.rewardBrowsing = true;
        UMain.webTitle = "موقع الراعي";
        UMain.webUrl = main.getString(R.string.app_URLS);
        webview page = Robolectric.buildActivity(webview.class).setup().get();
        assertEquals(View.GONE, webview.endButton.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(240));
        assertTrue(webview.timerText.getText().toString().startsWith("00:01:"));
        // Points are still 20 while time remains; the reward arrives only at the end.
        assertEquals("20", server.findLogin("tester1").points);
        // Steps one second at a time, at most 100 times, and stops as soon as the activity
        // finishes.
        for (int i = 0; i < 100 && !page.isFinishing(); i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Ab_S4 on the main screen shows the new total.
        until(() -> text(R.id.Ab_S4).equals("40"));
        assertEquals("40", server.findLogin("tester1").points);
        assertEquals(page.getString(R.string.cp00233), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPauseAndResumeWithinASecondKeepsTheTimersPace() throws Exception {
        UMain.rewardBrowsing = true;
        UMain.webTitle = "موقع الراعي";
        UMain.webUrl = main.getString(R.string.app_URLS);
        ActivityController<webview> page = Robolectric.buildActivity(webview.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        page.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // one second off each second: ten seconds off at most, not twenty
        assertTrue(webview.timerText.getText().toString().startsWith("00:04:5"));
    }
}
