/*
 * Opens the per-user popup menu when a row in the user list is tapped. On a normal tap it briefly
 * shows an overlay sized to the row, hides the soft keyboard and marks URoom.usersList as
 * selected. It then inflates menu_user into a new popup, attaches an action listener to each
 * button, and decides visibility from BroadcastService lists read at this row's position.
 * Visibility depends on whether the row is the viewer's own nickname, the viewer's level, the
 * target's role, camera and hand state, and warningDisabled. When adapter.selected is already
 * true, the tap instead clears that flag and schedules BackgroundUpdater a second later.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.URoom;

/**
 * One instance per row; the action listeners, including AdminMenuClickListener, read row, adapter
 * and position from it.
 */
public class UserMenuClickListener implements View.OnClickListener {
	public final View row;
	public final UserListAdapter adapter;
	/**
	 * Index into BroadcastService lists such as userRoles, handStates, camStates and
	 * userCameraFlags; a value past their end aborts the menu through the caught
	 * IndexOutOfBoundsException.
	 */
	public final int position;
	public final ImageView overlay;
	public final LinearLayout layout;
	public final ImageView typeIcon;
	public final TextView label;

	public UserMenuClickListener( UserListAdapter adapter, View row, ImageView overlay, int position,
			LinearLayout layout,
			ImageView typeIcon, TextView label ) {
		this.adapter = adapter;
		this.row = row;
		this.overlay = overlay;
		this.position = position;
		this.layout = layout;
		this.typeIcon = typeIcon;
		this.label = label;
	}

	@Override
	public void onClick( View v ) {

		// A set selected flag means this tap resets the selection rather than opening a menu; see
		// the else branch.
		if ( !adapter.selected ) {
			PopupMenu popup = new PopupMenu( UserListAdapter.getActivity( adapter ), v );
			final TextView nick = (TextView) row.findViewById( R.id.nickname );

			// The overlay is stretched to the row's current height before being shown, and
			// HideViewRunnable is posted to run 150 ms later on this thread's looper.
			overlay.getLayoutParams().height = row.getHeight();

			overlay.setVisibility( View.VISIBLE );

			Handler handler = new Handler();
			handler.postDelayed( new HideViewRunnable( this ), 150 );

			try {
				((URoom) UserListAdapter.getActivity( adapter )).hideSoftkeybard( v );

				URoom.usersList.setSelected( true );

				// Same popup setup as the admin menu: sized to its content, focusable, and
				// touchable outside its bounds.
				PopupWindow srcPopup = new PopupWindow( UserListAdapter.getActivity( adapter ) );
				LayoutInflater layoutInflater = UserListAdapter.getActivity( adapter ).getLayoutInflater();
				View view = layoutInflater.inflate( R.layout.menu_user, null );
				srcPopup.setContentView( view );
				srcPopup.setHeight( LayoutParams.WRAP_CONTENT );
				srcPopup.setWidth( LayoutParams.WRAP_CONTENT );
				srcPopup.setOutsideTouchable( true );
				srcPopup.setFocusable( true );

				Button mnuPvt = (Button) view.findViewById( R.id.PrivateChat1 );
				Button mnuViewWebCam = (Button) view.findViewById( R.id.mnuViewWebCam );
				Button mnuViewProfile = (Button) view.findViewById( R.id.ViewProfile1 );
				Button mnuName = (Button) view.findViewById( R.id.mnuName );
				Button mnuAdmin = (Button) view.findViewById( R.id.AdminMenu1 );
				Button mnuBlock = (Button) view.findViewById( R.id.B8 );
				Button mnuWarn = (Button) view.findViewById( R.id.SendWarning1 );
				Button mnuInfo = (Button) view.findViewById( R.id.GetUsersInfo1 );
				Button mnuReport = (Button) view.findViewById( R.id.Report );
				Button mnuIgnore = (Button) view.findViewById( R.id.ignore );
				Button mnuGift = (Button) view.findViewById( R.id.sendGiftUser );

				// The name button shows the nickname with a trailing comma.
				mnuName.setText( nick.getText().toString() + "," );
				// The label depends only on whether userCameraFlags (the ignore flag ToggleSelectListener sets) at this position equals "1".
				if ( BroadcastService.userCameraFlags.get( position ).equals( "1" ) ) {
					mnuIgnore.setText( R.string.q24 );
				} else {
					mnuIgnore.setText( R.string.q23 );
				}
				mnuGift.setOnClickListener( new ShowUserListListener( this, srcPopup ) );

				mnuIgnore.setOnClickListener(
						new ToggleSelectListener( this, srcPopup ) );

				mnuReport.setOnClickListener(
						new OpenRoomListener( this, srcPopup ) );

				mnuPvt.setOnClickListener(
						new ItemSelectListener( this, nick, srcPopup ) );

				mnuViewWebCam.setOnClickListener(
						new CamPopupListener( this, nick, srcPopup ) );

				mnuViewProfile.setOnClickListener(
						new ProfileOpenListener( this, nick, srcPopup ) );

				mnuName.setOnClickListener(	new AddNameListener( this, nick, srcPopup ) );

				mnuAdmin.setOnClickListener( new AdminMenuClickListener( this, v, srcPopup ) );

				mnuBlock.setOnClickListener( new BanUserListener( this, srcPopup ) );

				mnuWarn.setOnClickListener( new PrivateChatListener( this, srcPopup ) );

				mnuInfo.setOnClickListener( new ReportUserListener( this, srcPopup ) );

				// On the viewer's own row, private chat, webcam, block, name, ignore and report
				// are hidden; the profile entry is shown for any hand state but "0".
				if ( nick.getText().toString().equals( BroadcastService.myNickname ) ) {
					mnuPvt.setVisibility( View.GONE );
					mnuViewWebCam.setVisibility( View.GONE );
					mnuBlock.setVisibility( View.GONE );
					mnuName.setVisibility( View.GONE );
					mnuPvt.setVisibility( View.GONE );
					mnuIgnore.setVisibility( View.GONE );
					mnuReport.setVisibility( View.GONE );
					if ( !BroadcastService.handStates.get( position ).equals( "0" ) ) {
						mnuViewProfile.setVisibility( View.VISIBLE );
					} else {
						mnuViewProfile.setVisibility( View.GONE );
					}
				} else {
					mnuIgnore.setVisibility( View.VISIBLE );
					mnuReport.setVisibility( View.VISIBLE );
					// Block starts hidden and opens only for levels 8 and 9: level 8 against roles
					// other than 8 and 9, and level 9 against roles other than 9. Example: level 8
					// on a role 7 row shows it.
					mnuBlock.setVisibility( View.GONE );
					if ( BroadcastService.userLevel.equals( "8" ) ||
							BroadcastService.userLevel.equals( "9" ) ) {
						if ( !nick.getText().toString().equals( BroadcastService.myNickname ) ) {
							if ( BroadcastService.userLevel.equals( "8" ) ) {
								if ( BroadcastService.userRoles.get( position ).equals( "8" ) ||
										BroadcastService.userRoles.get( position ).equals( "9" ) ) {
									mnuBlock.setVisibility( View.GONE );
								} else {
									mnuBlock.setVisibility( View.VISIBLE );
								}
							}
							if ( BroadcastService.userLevel.equals( "9" ) ) {
								if ( !BroadcastService.userRoles.get( position ).equals( "9" ) ) {
									mnuBlock.setVisibility( View.VISIBLE );
								} else {
									mnuBlock.setVisibility( View.GONE );
								}
							}
						} else {
							mnuBlock.setVisibility( View.GONE );
						}
					}
					mnuPvt.setVisibility( View.VISIBLE );
					// Camera state "0" hides the webcam entry; any other value shows it.
					if ( BroadcastService.camStates.get( position ).equals( "0" ) ) {
						mnuViewWebCam.setVisibility( View.GONE );
					} else {
						mnuViewWebCam.setVisibility( View.VISIBLE );
					}
					if ( !BroadcastService.handStates.get( position ).equals( "0" ) ) {
						mnuViewProfile.setVisibility( View.VISIBLE );
					} else {
						mnuViewProfile.setVisibility( View.GONE );
					}
				}
				// Staff levels "2" to "9" get the admin and warning entries on other users' rows,
				// with warning hidden while warningDisabled is "1"; info is shown on every row,
				// own included.
				if ( BroadcastService.userLevel.equals( "2" )
						|| BroadcastService.userLevel.equals( "3" )
						|| BroadcastService.userLevel.equals( "4" )
						|| BroadcastService.userLevel.equals( "5" )
						|| BroadcastService.userLevel.equals( "6" )
						|| BroadcastService.userLevel.equals( "7" )
						|| BroadcastService.userLevel.equals( "8" )
						|| BroadcastService.userLevel.equals( "9" ) ) {

					if ( nick.getText().toString().equals( BroadcastService.myNickname ) ) {
						mnuAdmin.setVisibility( View.GONE );
						mnuWarn.setVisibility( View.GONE );
						mnuInfo.setVisibility( View.VISIBLE );
					} else {
						mnuAdmin.setVisibility( View.VISIBLE );
						mnuInfo.setVisibility( View.VISIBLE );
						if ( BroadcastService.warningDisabled.equals( "1" ) ) {
							mnuWarn.setVisibility( View.GONE );
						} else {
							mnuWarn.setVisibility( View.VISIBLE );
						}
					}
					// Block is reset and recomputed with the rule used above, so for staff levels
					// this pass decides its final state.
					mnuBlock.setVisibility( View.GONE );
					if ( BroadcastService.userLevel.equals( "8" )
							|| BroadcastService.userLevel.equals( "9" ) ) {
						if ( !nick.getText().toString().equals( BroadcastService.myNickname ) ) {
							if ( BroadcastService.userLevel.equals( "8" ) ) {
								if ( BroadcastService.userRoles.get( position ).equals( "8" ) ||
										BroadcastService.userRoles.get( position ).equals( "9" ) ) {
									mnuBlock.setVisibility( View.GONE );
								} else {
									mnuBlock.setVisibility( View.VISIBLE );
								}
							}
							if ( BroadcastService.userLevel.equals( "9" ) ) {
								if ( !BroadcastService.userRoles.get( position ).equals( "9" ) ) {
									mnuBlock.setVisibility( View.VISIBLE );
								} else {
									mnuBlock.setVisibility( View.GONE );
								}
							}
						} else {
							mnuBlock.setVisibility( View.GONE );
						}
					}
				} else { // normal
					// Any other level, including one that fails the exact match, hides all four
					// staff entries.
					mnuWarn.setVisibility( View.GONE );
					mnuInfo.setVisibility( View.GONE );
					mnuAdmin.setVisibility( View.GONE );
					mnuBlock.setVisibility( View.GONE );
				}
				// Gift appears only on another user's row whose hand state is "1" to "6"; for
				// example, "0" or "7" hides it, as does the viewer's own row.
				if ( BroadcastService.handStates.get( position ).equals( "1" ) ||
						BroadcastService.handStates.get( position ).equals( "2" ) ||
						BroadcastService.handStates.get( position ).equals( "3" ) ||
						BroadcastService.handStates.get( position ).equals( "4" ) ||
						BroadcastService.handStates.get( position ).equals( "5" ) ||
						BroadcastService.handStates.get( position ).equals( "6" ) ) {
					if ( nick.getText().toString().equals( BroadcastService.myNickname ) ) {
						mnuGift.setVisibility( View.GONE );
					} else {
						mnuGift.setVisibility( View.VISIBLE );
					}
				} else {
					mnuGift.setVisibility( View.GONE );
				}
				// Positioned below the tapped view v, which is also the anchor passed to
				// AdminMenuClickListener.
				final Rect anchorRect = UserListAdapter.getViewBoundsOnScreen( v );

				// Display popup
				srcPopup.setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
				// Touches inside the popup go first to DismissOnTouchListener, which receives the
				// popup so it can close it.
				srcPopup.setTouchInterceptor( new DismissOnTouchListener( this, srcPopup ) );
				srcPopup.setOutsideTouchable( true );
				// As in the admin menu, x and y are offsets from the window's top centre, so x
				// centres the popup on the row.
				srcPopup.showAtLocation( v, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
						anchorRect.centerX() - v.getRootView().getWidth() / 2, anchorRect.bottom );

			} catch ( IndexOutOfBoundsException e ) { }

		} else {
			// No menu opens on this tap; the flag is cleared now and BackgroundUpdater runs after
			// 1000 ms.
			Handler handler = new Handler();
			handler.postDelayed( new BackgroundUpdater( this ), 1000 );
			adapter.selected = false;
		}
	}


}
