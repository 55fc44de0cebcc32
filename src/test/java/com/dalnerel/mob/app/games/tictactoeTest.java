/*
 * Checks that the emoji panel's games page starts tic-tac-toe and ludo. The server must hold my
 * state at 7 while a game is open and back at 0 once it is destroyed. Two lines sent one straight
 * after the other, by ludo.sendMessage or GameMenuFragment.sendCommand, must both arrive.
 */
package com.dalnerel.mob.app.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.RoomTestBase;
import com.dalnerel.mob.app.URoom;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.emoji.GameMenuFragment;
import server.RoomServer;

/** Issue 13: the games page opens tic-tac-toe and ludo; the room sees the player's state until the game closes. */
public class tictactoeTest extends RoomTestBase {

    private String state() {
        for (RoomServer.User u : server.rooms.get("1").users) if (u.name.equals("ليلى")) return u.state;
        return null;
    }

    private <T extends Activity> void play(int button, Class<T> game) throws Exception {
        room.findViewById(button).performClick();
        until(() -> "7".equals(state()));
        // Robolectric does not start the activity itself, so the intent the room fired is taken
        // and built here, and the next line confirms its target class.
        ActivityController<T> screen = Robolectric.buildActivity(game, shadowOf(room).getNextStartedActivity()).setup();
        assertEquals(game.getName(), screen.get().getClass().getName());
        // The full teardown runs the game's destroy path, after which state 0 is expected.
        screen.pause().stop().destroy();
        until(() -> "0".equals(state()));
    }

    @Test
    public void theGamesPageOpensTicTacToeAndLudoAndThePlayingStateLastsUntilTheyClose() throws Exception {
        enterRoom("ليلى");
        room.findViewById(R.id.btnSmiles).performClick();
        idle();
        room.findViewById(R.id.grp07).performClick();
        idle();
        play(R.id.gm_xo, tictactoe.class);
        play(R.id.gm_ludo, ludo.class);
        assertEquals(Boolean.FALSE, URoom.screenOpened);
    }

    @Test
    public void twoLinesTheGameSendsAtOnceBothReachTheRoom() throws Exception {
        Peer salem = peer("1", "سالم", "", "");
        enterRoom("ليلى");
        String state = "**Change(State)**<Mv(@)Mv>*Sfile*0ليلى*Sfile*1*Sfile*2";
        ludo.sendMessage(state + "7*Sfile*3");
        ludo.sendMessage(state + "0*Sfile*3");
        String states = salem.expect("**Change(State)**") + salem.expect("**Change(State)**");
        // Losing either line would leave one state's marker out of the relayed text.
        assertTrue(states, states.contains("*Sfile017*") && states.contains("*Sfile010*"));
    }

    @Test
    public void twoCommandsTheGamesPageSendsOneStraightAfterTheOtherBothReachTheRoom() throws Exception {
        enterRoom("ليلى");
        String hand = "**Msg(Hand)**<Mv(@)Mv>Se(00)nDfi(00)leليلىfi(01)le0fi(02)lefi(03)le0fi(04)le0fi(05)le0fi(06)leSe(01)nD"
                + BroadcastService.userId + "Se(02)nD";
        String playing = "**Change(State)**<Mv(@)Mv>*Sfile*0ليلى*Sfile*1" + BroadcastService.userId + "*Sfile*27*Sfile*3";
        GameMenuFragment.sendCommand(hand);
        GameMenuFragment.sendCommand(playing);
        // Both the state 7 and the hand entry must appear, so both commands arrived.
        until(() -> "7".equals(state()) && BroadcastService.roomMsgNames.contains("ليلى " + room.getString(R.string.room_hand)));
    }
}
