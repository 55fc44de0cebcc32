/*
 * Enters a room as a member and follows three menu items. The radio screen plays, and once closed
 * and destroyed it clears its static player. The ads item starts UADS. The password screen sends
 * the change, which the test server applies to the member's stored password before the screen
 * finishes.
 */
package com.dalnerel.mob.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Issue 13: the screens the room's menus open (radio, ads, the member's password change). */
public class URoomMenusTest extends RoomTestBase {

    @Test
    public void theMenusOpenTheRadioTheAdsAndThePasswordChangeWhichTheServerApplies() throws Exception {
        enterAs("خالد", "khaled123");

        menu(room.findViewById(R.id.btnOthers), R.id.btnRadio);
        ActivityController<Radio> radio = Robolectric.buildActivity(Radio.class, shadowOf(room).getNextStartedActivity()).setup();
        radio.get().findViewById(R.id.RadioPlay).performClick();
        // Runs the main looper's pending work, so playback started through it is under way before
        // isPlaying is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Radio.player.isPlaying());
        radio.get().findViewById(R.id.RadioClose).performClick();
        radio.pause().stop().destroy();
        assertNull(Radio.player);

        menu(room.findViewById(R.id.btnOthers), R.id.watchads);
        assertEquals(UADS.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());

        menu(room.findViewById(R.id.RoomMenu), R.id.men10);
        ChangePass change = Robolectric.buildActivity(ChangePass.class, shadowOf(room).getNextStartedActivity()).setup().get();
        ((TextView) change.findViewById(R.id.PassOld)).setText("khaled123");
        ((TextView) change.findViewById(R.id.PassNew1)).setText("khaled456");
        ((TextView) change.findViewById(R.id.PassNew2)).setText("khaled456");
        change.findViewById(R.id.PassSave).performClick();
        // Waits on the server's names map, whose first entry for the name holds the stored
        // password.
        until(() -> server.names.get("خالد")[0].equals("khaled456"));
        assertTrue(change.isFinishing());
    }
}
