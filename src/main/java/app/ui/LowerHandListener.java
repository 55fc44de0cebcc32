/*
 * Sends the ONLY variant of the lower-hand command, which targets just the selected row, and
 * closes the admin popup afterwards. It shares its checks with the two all-hands variants: an
 * exact level match from "2" to "9", then a "1" in the fifth position of roomFlags, or else an
 * err_13 info dialog.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;

public class LowerHandListener implements View.OnClickListener {

    public final TextView nameView;
    public final PopupWindow popup;
	/**
	 * The admin menu that created this listener; its menuListener supplies the position for the
	 * role lookup and the adapter that sends.
	 */
	public final AdminMenuClickListener adminMenuListener;

	public LowerHandListener( AdminMenuClickListener adminMenuListener, TextView nameView,
			PopupWindow popup ) {
		this.adminMenuListener = adminMenuListener;
		this.nameView = nameView;
		this.popup = popup;
	}

    @Override
    public void onClick(View v) {
        try {
            if ( BroadcastService.userLevel.equals("2") || BroadcastService.userLevel.equals("3")
            || BroadcastService.userLevel.equals( "4" ) || BroadcastService.userLevel.equals( "5" )
            || BroadcastService.userLevel.equals( "6" ) || BroadcastService.userLevel.equals( "7" )
            || BroadcastService.userLevel.equals( "8" )
            || BroadcastService.userLevel.equals( "9" ) ) {

			// the fifth room flag allows lowering hands
			if ( String.valueOf( BroadcastService.roomFlags.charAt( 4 ) ).equals( "1" ) ) {
				// After the header, numbered separators mark fixed fields in this order: target
				// nickname, own nickname, userId, and the selected row's role.
				final String command = "**LowerHand**(ONLY)<Mv(@)Mv>*Sfile*0" + nameView.getText().toString()
						+ "*Sfile*1" + BroadcastService.myNickname + "*Sfile*2" + BroadcastService.userId
						+ "*Sfile*3" + BroadcastService.userRoles.get( adminMenuListener.menuListener.position )
						+ "*Sfile*4";
				// For a role of 3 the tail reads *Sfile*33*Sfile*4, so each field value directly
				// follows its marker digit.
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
