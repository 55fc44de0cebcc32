package com.dalnerel.mob.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.ui.MessageDialog;

/** Issue 13: the rewarded ad of the store's ads button. */
public class UADSTest extends PanelTestBase {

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
}
