/*
 * Drives the store's rewarded-ad screen from the panel. Each test taps into the screen, builds the
 * started UADS activity from the recorded intent, then checks its static labels and the points the
 * test server holds. A logged-in member earns one point per ad, while a guest only gets a notice.
 * A preset daily count at the limit keeps a countdown that sits on the screen's handler only while
 * the screen is resumed.
 */
package com.dalnerel.mob.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.ui.MessageDialog;

/** Issue 13: the rewarded ad of the store's ads button. */
public class UADSTest extends PanelTestBase {

    /**
     * Waits for the static rewardedAd to be set before returning, so a test's tap on the start
     * button comes after the ad has loaded. Callers must log in first if they expect credit.
     */
    private UADS openAds() throws Exception {
        click(R.id.tabStore);
        click(R.id.BtnADS);
        Intent intent = shadowOf(main).getNextStartedActivity();
        UADS ads = Robolectric.buildActivity(UADS.class, intent).setup().get();
        until(() -> UADS.rewardedAd != null);
        return ads;
    }

    @Test
    public void watchingTheAdCreditsThePointsTheScreenShows() throws Exception {
        login("tester1", "123456");
        UADS ads = openAds();
        assertEquals("20", UADS.coinsLabel.getText().toString());

        ads.findViewById(R.id.startADS).performClick();
        // The test waits on the label instead of asserting at once, because the credit arrives
        // after the tap: 20 becomes 21 on screen and on the server, and the count moves from 0/5
        // to 1/5.
        until(() -> UADS.coinsLabel.getText().toString().equals("21"));
        assertEquals("21", server.findLogin("tester1").points);
        assertEquals("1/5", UADS.countLabel.getText().toString());
    }

    @Test
    public void aGuestGetsTheNoticeAndNoAd() throws Exception {
        UADS ads = openAds();
        ads.findViewById(R.id.startADS).performClick();
        MessageDialog notice = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(ads.getString(R.string.cp00143), notice.message);
        assertEquals("0/5", UADS.countLabel.getText().toString());
    }

    @Test
    public void atTheDailyLimitTheCountdownStopsWhileTheScreenIsAwayAndGoesOnWhenItIsBack() throws Exception {
        // Presets the ad entries in the channel's info preferences file: a count of 5, which the
        // screen must show as 5/5, and a day entry of today's date at 00:00:00.
        main.getSharedPreferences(main.getString(R.string.app_channel) + "_info", Context.MODE_PRIVATE).edit()
                .putString("ads1_count", "5").putString("ads1_timer", "0").putString("ads1_sites", "0")
                .putString("ads1_dayss", new SimpleDateFormat("dd/MM/yyyy 00:00:00").format(new Date())).commit();
        click(R.id.tabStore);
        click(R.id.BtnADS);
        ActivityController<UADS> ads = Robolectric.buildActivity(UADS.class, shadowOf(main).getNextStartedActivity()).setup();
        assertEquals("5/5", UADS.countLabel.getText().toString());
        // hasCallbacks looks for that exact Runnable, so pause must remove the pending countdown
        // from the static dayTimerHandler and resume must post it again.
        assertTrue(UADS.dayTimerHandler.hasCallbacks(ads.get().dayCountdownTask));
        ads.pause();
        assertFalse(UADS.dayTimerHandler.hasCallbacks(ads.get().dayCountdownTask));
        ads.resume();
        assertTrue(UADS.dayTimerHandler.hasCallbacks(ads.get().dayCountdownTask));
    }
}
