/*
 * Builds a game menu whose four image buttons are wired up in onViewCreated after onCreateView
 * inflates the layout. The luck button only shows a toast. The xo and ludo buttons send a command
 * carrying the user's name and id, then open their game activity. The hand button sends a hand
 * message unless the restriction flag or a five-second cooldown blocks it. Sending runs on a
 * worker thread, and the state involved sits in static fields on BroadcastService and URoom.
 */
package app.emoji;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.URoom;
import com.dalnerel.mob.app.games.ludo;
import com.dalnerel.mob.app.games.tictactoe;

import app.ui.MessageDialog;

public class GameMenuFragment extends Fragment {

	/**
	 * Static, so each new view overwrites these references and they can outlive the fragment's
	 * view.
	 */
	public static ImageView luckButton, xoButton, ludoButton, handButton;

	/**
	 * Starts a new thread to send cmd, so the caller never waits on
	 * BroadcastService.send.
	 */
	public static void sendCommand(String cmd) {
		try {
			// Set before the thread starts, so it holds the most recently requested command even
			// if that send has not run yet.
			pendingCommand = cmd;
			// Each call gets its own thread, so two quick calls may reach BroadcastService.send in
			// either order.
			new Thread(new Runnable() {
				@Override
				public void run() {
					BroadcastService.send(cmd);
				}
			}).start();
		} catch(Exception e) {
			// Only catches failures in creating or starting the thread; an exception thrown inside
			// send on the worker thread does not land here.
			e.printStackTrace();
		}
	}

	/**
	 * Null until the first sendCommand call, then overwritten by every call.
	 */
	public static String pendingCommand;
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		luckButton = view.findViewById(R.id.gm_luck);
		luckButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getContext(),getString( R.string.radio002),Toast.LENGTH_SHORT).show();
			}});
		xoButton = view.findViewById(R.id.gm_xo);
		xoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				URoom.screenOpened = true;
				// The xo and ludo buttons build identical command text; only the activity they
				// open differs.
				String cmd = "**Change(State)**<Mv(@)Mv>*Sfile*0"
					+ BroadcastService.userName
					+ "*Sfile*1"
					+ BroadcastService.userId
					+ "*Sfile*27*Sfile*3";					
				// Sent off the UI thread, so the activity starts without waiting for the send.
				sendCommand(cmd);
				Intent intent = new Intent(getActivity(), tictactoe.class);
                startActivity(intent);
				Toast.makeText(getContext(),getString( R.string.radio002),Toast.LENGTH_SHORT).show();
			}});
		ludoButton = view.findViewById(R.id.gm_ludo);
		ludoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				URoom.screenOpened = true;
				String cmd = "**Change(State)**<Mv(@)Mv>*Sfile*0"
					+ BroadcastService.userName
					+ "*Sfile*1"
					+ BroadcastService.userId
					+ "*Sfile*27*Sfile*3";
				sendCommand(cmd);
				Intent intent = new Intent(getActivity(), ludo.class);
                startActivity(intent);
				Toast.makeText(getContext(),getString( R.string.radio002),Toast.LENGTH_SHORT).show();
			}});
		handButton = view.findViewById(R.id.gm_hand);
		handButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				URoom.screenOpened = true;
				// A restrictionFlag of "1" blocks hand messages and shows err_67; any other value goes on
				// to the cooldown check.
				if (BroadcastService.restrictionFlag.equals("1")) {
					String msg = getString(R.string.err_67);
					String audio = "NULL";
					showMessage(msg, audio);

				} else {
					if (!BroadcastService.handCooldown) {
						String cmd = "**Msg(Hand)**<Mv(@)Mv>Se(00)nDfi(00)le"
							+ BroadcastService.userName
							+ "fi(01)le"
							+ BroadcastService.userGroup
							+ "fi(02)lefi(03)le"
							+ BroadcastService.userLevel
							+ "fi(04)le"
							+ BroadcastService.vipLevel
							+ "fi(05)le"
							+ BroadcastService.userIcon 
							+ "fi(06)leSe(01)nD"
							+ BroadcastService.userId
							+"Se(02)nD";
						sendCommand(cmd);
						// Set on the UI thread right after the send is queued, so a second tap
						// before the reset takes the err_109 branch.
						BroadcastService.handCooldown = true;
						// Allow the next hand message after 5 seconds
						new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									BroadcastService.handCooldown = false;
								}
							}, 5000);
					} else {
						String msg = getString(R.string.err_109);
						String audio = "NULL";
						// This branch shows its dialog through BroadcastService.roomScreen, while
						// the restriction branch uses this fragment's showMessage.
						BroadcastService.roomScreen.showMessageDialog(msg, audio);
					}
				}
			}
		});
	}
	
	/**
	 * The dialog cannot be dismissed by back or outside taps.
	 */
	public void showMessage (String msg, String aud){
		Dialog msgDial = new MessageDialog(getActivity(), msg, aud);
		msgDial.setCancelable(false);
		msgDial.show();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.emo_grp7, container, false);
	}
}
