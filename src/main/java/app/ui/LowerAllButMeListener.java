/*
 * Sends a lower-hand command in ALL_BUT_ME mode for the row picked in the admin menu, then closes
 * the admin popup. Only levels "2" to "9" act, and for them the fifth character of roomFlags must
 * be "1"; otherwise an err_13 dialog is shown instead. A roomFlags string shorter than five
 * characters, or a position past the roles list, throws an IndexOutOfBoundsException that is
 * swallowed, so the popup still closes.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;

public class LowerAllButMeListener implements View.OnClickListener {
    public final TextView nameView;
    public final PopupWindow popup;
	/**
	 * Gives access to the row position and the sending adapter through its menuListener.
	 */
	public final AdminMenuClickListener adminMenuListener;

	public LowerAllButMeListener( AdminMenuClickListener adminMenuListener, TextView nameView,
			PopupWindow popup ) {
		this.adminMenuListener = adminMenuListener;
		this.nameView = nameView;
		this.popup = popup;
	}

    @Override
    public void onClick(View v) {
        try {
            // These are exact string matches, so a level such as "1" or "10" falls through and the
            // click only closes the popup.
            if ( BroadcastService.userLevel.equals("2") || BroadcastService.userLevel.equals("3")
            || BroadcastService.userLevel.equals( "4" ) || BroadcastService.userLevel.equals( "5" )
            || BroadcastService.userLevel.equals( "6" ) || BroadcastService.userLevel.equals( "7" )
            || BroadcastService.userLevel.equals( "8" )
            || BroadcastService.userLevel.equals( "9" ) ) {

			// the fifth room flag allows lowering hands
			if ( String.valueOf( BroadcastService.roomFlags.charAt( 4 ) ).equals( "1" ) ) {
				// The fields match the single-user command and only the mode differs. The order is
				// target nickname, own nickname, userId, then the selected row's role.
				final String command = "**LowerHand**(ALL_BUT_ME)<Mv(@)Mv>*Sfile*0" + nameView.getText().toString()
						+ "*Sfile*1" + BroadcastService.myNickname + "*Sfile*2" + BroadcastService.userId
						+ "*Sfile*3" + BroadcastService.userRoles.get( adminMenuListener.menuListener.position )
						+ "*Sfile*4";
				adminMenuListener.menuListener.adapter.sendMessage(command);
            } else {
                final Activity activity = UserListAdapter.getActivity( adminMenuListener.menuListener.adapter );
                final String err = activity.getString(R.string.err_13);
				adminMenuListener.menuListener.adapter.showInfoDialog(err, "NULL");
            }

            }
        } catch (final IndexOutOfBoundsException ignored) { }
        popup.dismiss();
    }}
