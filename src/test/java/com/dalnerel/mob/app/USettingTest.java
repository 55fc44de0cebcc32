/*
 * Picks a colour in the room's settings screen and checks that the next room message carries it.
 * The preview text takes the colour, and closing and destroying the settings sets
 * URoom.settingsOpened to false. The command sent then holds the sender's name, the colour and the
 * text, in that order.
 */
package com.dalnerel.mob.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Issue 13: the room menu's settings set the colour of the text the room sends. */
public class USettingTest extends RoomTestBase {

    @Test
    public void aColourPickedInTheSettingsIsSentWithTheNextMessage() throws Exception {
        enterRoom("ليلى");
        menu(room.findViewById(R.id.RoomMenu), R.id.men2);
        ActivityController<USetting> settings = Robolectric.buildActivity(USetting.class, shadowOf(room).getNextStartedActivity()).setup();
        settings.get().findViewById(R.id.SetColorBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.col03).performClick();
        assertEquals(Color.parseColor("#FF339A"), USetting.previewText.getCurrentTextColor());
        settings.get().findViewById(R.id.SetClose).performClick();
        settings.pause().stop().destroy();
        assertEquals(Boolean.FALSE, URoom.settingsOpened);

        sendText("مرحبا");
        // startsWith leaves the rest of the command unchecked, and lastCommand is given as the
        // failure message.
        assertTrue(URoom.lastCommand, URoom.lastCommand.startsWith("**Msg(All)**<Mv(@)Mv>Se(00)nDfi(00)leليلىfi(01)le#FF339Afi(02)leمرحبا"));
    }
}
