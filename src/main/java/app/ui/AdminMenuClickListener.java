/*
 * Builds and shows the moderator popup for one user row when the admin entry of the user menu is
 * tapped. It inflates menu_admin into a new popup and gives each button an action listener that
 * gets this object, the row's nickname view and that new popup. It then sets each button's
 * visibility from BroadcastService lists indexed by the row position: the viewer's level against
 * the target's role, the target's mic state and four mic-block flags, and special handling when
 * levels 4 and 5 meet. The new popup is shown under the anchor only if some button is still
 * visible, and the user-menu popup passed in is dismissed afterwards.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;

/**
 * Created by UserMenuClickListener for its admin button, so each instance is tied to one row and
 * one open user menu.
 */
public class AdminMenuClickListener implements View.OnClickListener {

	/**
	 * Source of the row view, the adapter and the row position; the action listeners reach these
	 * through this field.
	 */
	public final UserMenuClickListener menuListener;
	/**
	 * View the new popup is placed below; it is the view that was tapped to open the user menu.
	 */
	public final View anchor;
	/**
	 * The user-menu popup, closed at the end of onClick whether or not the admin popup appears.
	 */
	public final PopupWindow popup;

	public AdminMenuClickListener( UserMenuClickListener menuListener, View anchor, PopupWindow popup ) {
		this.menuListener = menuListener;
		this.anchor = anchor;
		this.popup = popup;
	}

	@Override
	public void onClick( View v ) {

		try {
			// The TextView itself is handed on, so each action listener reads the nickname text at
			// its own click time.
			TextView nick = (TextView) menuListener.row
					.findViewById( R.id.nickname );

			// A fresh popup on every tap, sized to its content, focusable and touchable outside
			// its bounds.
			PopupWindow srcPopup = new PopupWindow(
					UserListAdapter.getActivity( menuListener.adapter ) );
			LayoutInflater layoutInflater = UserListAdapter
					.getActivity( menuListener.adapter ).getLayoutInflater();
			View adminView = layoutInflater
					.inflate( R.layout.menu_admin, null );
			srcPopup.setContentView( adminView );
			srcPopup.setHeight( LayoutParams.WRAP_CONTENT );
			srcPopup.setWidth( LayoutParams.WRAP_CONTENT );
			srcPopup.setOutsideTouchable( true );
			srcPopup.setFocusable( true );

			Button mnuBan = (Button) adminView.findViewById( R.id.BanMachine1 );
			Button mnuSilent = (Button) adminView.findViewById( R.id.Silent1 );
			Button mnuUnmute = (Button) adminView.findViewById( R.id.UnMuteUser1 );
			Button mnuKick = (Button) adminView.findViewById( R.id.mnuKick );
			Button mnuMinutes = (Button) adminView.findViewById( R.id.UpdateMicTime1 );
			Button mnuUnlimited = (Button) adminView.findViewById( R.id.UnlimitedMicTime1 );
			Button mnuLowerHand = (Button) adminView.findViewById( R.id.LowerHand1 );
			Button mnuLowerAllButMe = (Button) adminView.findViewById( R.id.LowerAllHandsButMe1 );
			Button mnuLowerAllButSelected = (Button) adminView
					.findViewById( R.id.LowerAllHandsButSelected1 );
			Button mnuGiveMic = (Button) adminView
					.findViewById( R.id.GiveMicToSelectedUser1 );
			Button mnuDuplexTalk = (Button) adminView
					.findViewById( R.id.DuplexTalk1 );

			// Every listener gets the same popup so it can dismiss it after acting, and gets this
			// object so it can read the row position and adapter through menuListener.
			mnuBan.setOnClickListener(
					new BlockListener( this, nick, srcPopup ) );
			mnuSilent.setOnClickListener(
					new MuteListener( this, nick, srcPopup ) );
			mnuUnmute.setOnClickListener(
					new MuteCommandListener( this, nick, srcPopup ) );
			mnuKick.setOnClickListener(
					new KickoutListener( this, nick, srcPopup ) );
			mnuMinutes.setOnClickListener(
					new TimedMicOneListener( this, nick, srcPopup ) );
			mnuUnlimited.setOnClickListener(
					new TimedMicTwoListener( this, nick, srcPopup ) );
			mnuLowerHand.setOnClickListener(
					new LowerHandListener( this, nick, srcPopup ) );
			mnuLowerAllButMe
					.setOnClickListener( new LowerAllButMeListener( this, nick, srcPopup ) );
			mnuLowerAllButSelected.setOnClickListener(
					new LowerAllButSelectedListener( this, nick, srcPopup ) );
			mnuGiveMic.setOnClickListener(
					new GiveMicListener( this, nick, srcPopup ) );
			mnuDuplexTalk.setOnClickListener(
					new DuplexTalkListener( this, nick, srcPopup ) );
			// Both strings must parse as integers, and only IndexOutOfBoundsException is caught
			// below, so a non-numeric level or role ends onClick before the user menu is
			// dismissed. Example: level 6 and role 3 give 6 > 3, so the outranking branch shows
			// ban and kick.
			if ( Integer.parseInt( BroadcastService.userLevel ) > Integer
					.parseInt( BroadcastService.userRoles.get( menuListener.position ) ) ) {
				mnuBan.setVisibility( View.VISIBLE );
				mnuSilent.setVisibility( View.GONE );
				mnuKick.setVisibility( View.VISIBLE );
				// Mic state "0" hides every mic action, and "1" shows only timing and lower-hand.
				// Any other value adds lower-all-but-selected, give mic and duplex talk.
				// Lower-all-but-me is set GONE in every case.
				if ( BroadcastService.micStates.get( menuListener.position ).equals( "0" ) ) {
					mnuMinutes.setVisibility( View.GONE );
					mnuUnlimited.setVisibility( View.GONE );
					mnuLowerHand.setVisibility( View.GONE );
					mnuLowerAllButMe.setVisibility( View.GONE );
					mnuLowerAllButSelected.setVisibility( View.GONE );
					mnuGiveMic.setVisibility( View.GONE );
					mnuDuplexTalk.setVisibility( View.GONE );
				} else if ( BroadcastService.micStates.get( menuListener.position ).equals( "1" ) ) {
					mnuMinutes.setVisibility( View.VISIBLE );
					mnuUnlimited.setVisibility( View.VISIBLE );
					mnuLowerHand.setVisibility( View.VISIBLE );
					mnuLowerAllButMe.setVisibility( View.GONE );
					mnuLowerAllButSelected.setVisibility( View.GONE );
					mnuGiveMic.setVisibility( View.GONE );
					mnuDuplexTalk.setVisibility( View.GONE );
				} else {
					mnuMinutes.setVisibility( View.VISIBLE );
					mnuUnlimited.setVisibility( View.VISIBLE );
					mnuLowerHand.setVisibility( View.VISIBLE );
					mnuLowerAllButMe.setVisibility( View.GONE );
					mnuLowerAllButSelected.setVisibility( View.VISIBLE );
					mnuGiveMic.setVisibility( View.VISIBLE );
					mnuDuplexTalk.setVisibility( View.VISIBLE );
				}
				// If any of the four block lists holds "1" at this position, unmute replaces
				// silent; otherwise silent is offered.
				if ( BroadcastService.micBlocked1.get( menuListener.position ).equals( "1" ) ||
						BroadcastService.micBlocked2.get( menuListener.position ).equals( "1" ) ||
						BroadcastService.micBlocked3.get( menuListener.position ).equals( "1" ) ||
						BroadcastService.micBlocked4.get( menuListener.position ).equals( "1" ) ) {
					mnuUnmute.setVisibility( View.VISIBLE );
					mnuSilent.setVisibility( View.GONE );

				} else {
					mnuUnmute.setVisibility( View.GONE );
					mnuSilent.setVisibility( View.VISIBLE );
				}

				if ( BroadcastService.userLevel.equals( "4" ) ) {
					if ( BroadcastService.userRoles.get( menuListener.position ).equals( "5" ) ) {
						mnuSilent.setVisibility( View.GONE );
						mnuBan.setVisibility( View.GONE );
						mnuKick.setVisibility( View.GONE );
					}
				}
				// Level 5 outranks role 4 numerically, yet silent, ban and kick are still
				// withdrawn for that pair, leaving only the mic and unmute actions.
				if ( BroadcastService.userLevel.equals( "5" ) ) {
					if ( BroadcastService.userRoles.get( menuListener.position ).equals( "4" ) ) {
						mnuSilent.setVisibility( View.GONE );
						mnuBan.setVisibility( View.GONE );
						mnuKick.setVisibility( View.GONE );
					}
				}
			} else {
				// Without a higher level the viewer loses silent, ban and kick, but unmute still
				// appears for a blocked user.
				mnuSilent.setVisibility( View.GONE );
				mnuBan.setVisibility( View.GONE );
				mnuKick.setVisibility( View.GONE );
				if ( BroadcastService.micBlocked1.get( menuListener.position ).equals( "1" ) ||
						BroadcastService.micBlocked2.get( menuListener.position ).equals( "1" ) ||
						BroadcastService.micBlocked3.get( menuListener.position ).equals( "1" ) ||
						BroadcastService.micBlocked4.get( menuListener.position ).equals( "1" ) ) {
					mnuUnmute.setVisibility( View.VISIBLE );
				} else {
					mnuUnmute.setVisibility( View.GONE );
				}
				// Same mic-state rule as the outranking branch, except that state "1" also offers
				// lower-all-but-selected here.
				if ( BroadcastService.micStates.get( menuListener.position ).equals( "0" ) ) {
					mnuMinutes.setVisibility( View.GONE );
					mnuUnlimited.setVisibility( View.GONE );
					mnuLowerHand.setVisibility( View.GONE );
					mnuLowerAllButMe.setVisibility( View.GONE );
					mnuLowerAllButSelected.setVisibility( View.GONE );
					mnuGiveMic.setVisibility( View.GONE );
					mnuDuplexTalk.setVisibility( View.GONE );
				} else if ( BroadcastService.micStates.get( menuListener.position ).equals( "1" ) ) {
					mnuMinutes.setVisibility( View.VISIBLE );
					mnuUnlimited.setVisibility( View.VISIBLE );
					mnuLowerHand.setVisibility( View.VISIBLE );
					mnuLowerAllButMe.setVisibility( View.GONE );
					mnuLowerAllButSelected.setVisibility( View.VISIBLE );
					mnuGiveMic.setVisibility( View.GONE );
					mnuDuplexTalk.setVisibility( View.GONE );
				} else {
					mnuMinutes.setVisibility( View.VISIBLE );
					mnuUnlimited.setVisibility( View.VISIBLE );
					mnuLowerHand.setVisibility( View.VISIBLE );
					mnuLowerAllButMe.setVisibility( View.GONE );
					mnuLowerAllButSelected.setVisibility( View.VISIBLE );
					mnuGiveMic.setVisibility( View.VISIBLE );
					mnuDuplexTalk.setVisibility( View.VISIBLE );
				}
				if ( BroadcastService.userLevel.equals( "4" ) ) {
					if ( BroadcastService.userRoles.get( menuListener.position ).equals( "5" ) ) {
						mnuSilent.setVisibility( View.GONE );
						mnuBan.setVisibility( View.GONE );
						mnuKick.setVisibility( View.GONE );
					}
				}
				if ( BroadcastService.userLevel.equals( "5" ) ) {
					if ( BroadcastService.userRoles.get( menuListener.position ).equals( "4" ) ) {
						mnuSilent.setVisibility( View.GONE );
						mnuBan.setVisibility( View.GONE );
						mnuKick.setVisibility( View.GONE );
					}
				}
			}
			// Runs after either branch, so a level 4 viewer on a role 5 row, or the reverse, never
			// keeps ban or kick.
			if ( BroadcastService.userRoles.get( menuListener.position ).equals( "5" ) ) {
				if ( BroadcastService.userLevel.equals( "4" ) ) {
					mnuBan.setVisibility( View.GONE );
					mnuKick.setVisibility( View.GONE );
				}
			}
			if ( BroadcastService.userRoles.get( menuListener.position ).equals( "4" ) ) {
				if ( BroadcastService.userLevel.equals( "5" ) ) {
					mnuBan.setVisibility( View.GONE );
					mnuKick.setVisibility( View.GONE );
				}
			}
			// When all eleven buttons are GONE the new popup is never shown and only the user menu
			// closes.
			if ( mnuBan.getVisibility() == View.GONE &&
					mnuSilent.getVisibility() == View.GONE &&
					mnuUnmute.getVisibility() == View.GONE &&
					mnuKick.getVisibility() == View.GONE &&
					mnuMinutes.getVisibility() == View.GONE &&
					mnuUnlimited.getVisibility() == View.GONE &&
					mnuLowerHand.getVisibility() == View.GONE &&
					mnuLowerAllButMe.getVisibility() == View.GONE &&
					mnuLowerAllButSelected.getVisibility() == View.GONE &&
					mnuGiveMic.getVisibility() == View.GONE &&
					mnuDuplexTalk.getVisibility() == View.GONE ) {
			} else {

				// Screen bounds of the anchor. For example, a root width of 1080 and an anchor
				// centre of 300 give an x offset of 300 - 540 = -240, and y is the anchor's bottom
				// edge.
				final Rect anchorRect = UserListAdapter.getViewBoundsOnScreen( anchor );

				// Display popup
				srcPopup.setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
				// Touches inside the popup go first to TouchDismissListener, which is given the
				// popup so it can close it.
				srcPopup.setTouchInterceptor( new TouchDismissListener( this, srcPopup ) );
				srcPopup.setOutsideTouchable( true );
				// With TOP | CENTER_HORIZONTAL, x and y are offsets from the window's top centre
				// rather than absolute screen coordinates, so x centres the popup on the anchor.
				srcPopup.showAtLocation( anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
						anchorRect.centerX() - anchor.getRootView().getWidth() / 2, anchorRect.bottom );
			}

		} catch ( IndexOutOfBoundsException e ) { }
		// Also reached after an out-of-range index in any BroadcastService list, which abandons
		// the admin popup without showing it.
		popup.dismiss();
	}

}
