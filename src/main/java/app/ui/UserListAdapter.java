/*
 * Builds one row of a user list from parallel per-user string lists held statically in
 * BroadcastService, all read at the row's position. getView maps each code at that position
 * (state, mute, camera, mic, type, background, icon, photo, rank) to a drawable, colour, text
 * style or visibility. On the local user's own row it may also disable the room's mic button and
 * send a mic-off message through sendMessage, which posts it from a new thread. showSubtitle reads
 * the row background to pick text contrast, so getView calls it only after setting that
 * background. Two static helpers give a view's screen bounds and turn pairs of hex digits into
 * characters.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.URoom;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The base adapter's row count comes from names, but getView also indexes every BroadcastService
 * list with the same position, so each of those lists needs at least as many entries as names; a
 * shorter one raises IndexOutOfBoundsException, which getView catches, leaving that row only
 * partly set up.
 */
public class UserListAdapter extends ArrayAdapter<String> {

	public final List<String> names;
	public final Activity activity;
	/**
	 * Static, so it is shared by all instances, and each constructor overwrites it with its own
	 * activity.
	 */
	public static URoom room;
	/**
	 * Holds the last message given to sendMessage; nothing in this class reads it back.
	 */
	public String pendingMessage;
	/**
	 * Within this class it is only ever set to true, once at the end of each getView call.
	 */
	public Boolean selected = false;

	public UserListAdapter(Activity context, List<String> names) {
		super(context, R.layout.lv_usr, names);
		this.activity = context;
		this.names = names;
		// The cast requires the activity to be a URoom; any other activity makes the constructor
		// throw ClassCastException.
		room = (URoom) context;
	}

	/**
	 * Static accessor that returns the activity the adapter was built with.
	 */
	public static Activity getActivity(UserListAdapter adapter) {
		return adapter.activity;
	}

	/**
	 * Returns the same list object that was passed to the constructor and that the base adapter
	 * also holds.
	 */
	public static List<String> getNames(UserListAdapter adapter) {
		return adapter.names;
	}
	/**
	 * Records the message and hands it to BroadcastService.send on a newly started thread, so the
	 * caller, getView on the UI thread, does not wait for the send.
	 */
	public void sendMessage(String message){
		try{
			pendingMessage = message;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The thread sends the argument passed to sendMessage, so a later call
					// cannot overwrite it first.
					BroadcastService.send(message);
				}
			}).start();
		}
		catch(Exception e){
			// Only failures while creating or starting the thread reach this catch; anything
			// thrown inside send happens on the new thread, not here.
			e.printStackTrace();
		}
	}
	/**
	 * Picks subtitle contrast from rowLayout's current background, so call it only after the row
	 * background has been set.
	 */
	public void showSubtitle(String text, TextView label, Boolean show, LinearLayout rowLayout) {
		// The Boolean is unboxed for this comparison, so a null show throws NullPointerException.
		if (show == true) {
			label.setVisibility(View.VISIBLE);
			// An image background is not a ColorDrawable, so it leaves color transparent and takes
			// the white-text branch below.
			int color = Color.TRANSPARENT;
			Drawable background = rowLayout.getBackground();
			if (background instanceof ColorDrawable) {
				color = ((ColorDrawable) background).getColor();
			}
			// Only exact opaque white matches: types 1 and 2 set #FFFFFF, giving dark grey text
			// with a white shadow, while bk or back images give white text with a black shadow.
			if (color == Color.parseColor("#FFFFFF")) {
				// htmlEncode keeps any markup in the about text from being parsed, so a string
				// like <b> appears literally.
				label.setText(Html.fromHtml("<font color='#494949'>" + TextUtils.htmlEncode(text)
						+ "</font>"));
				label.setShadowLayer(2.0f, 2.0f, 2.0f, Color.WHITE);
			} else {
				label.setText(Html.fromHtml("<font color='#FFFFFF'>" + TextUtils.htmlEncode(text)
						+ "</font>"));
				label.setShadowLayer(2.0f, 2.0f, 2.0f, Color.BLACK);
			}
			// A selected TextView is what lets marquee ellipsizing scroll; the hide branch clears
			// it before removing the label from layout.
			label.setSelected(true);
		} else {
			label.setSelected(false);
			label.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows an ActionDialog with the given body and button text, marked non-cancelable before it
	 * is shown.
	 */
	public void showInfoDialog(String body, String ok) {

		ActionDialog infoDialog = new ActionDialog(activity, body, ok);
		infoDialog.setCancelable(false);
		infoDialog.show();

	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A fresh row is inflated on every call; the view passed in for reuse is ignored, so
		// nothing from a previous row carries over.
		LayoutInflater inflater = activity.getLayoutInflater();
		final View rowView = inflater.inflate(R.layout.lv_usr, null);
		try {

		final TextView nickTxt = (TextView) rowView.findViewById(R.id.nickname);
		final TextView aboutView = (TextView) rowView.findViewById(R.id.USAbout);
		final ImageView micIcon = (ImageView) rowView.findViewById(R.id.igmic);
		final ImageView cam = (ImageView) rowView.findViewById(R.id.igcam);
		final ImageView state = (ImageView) rowView.findViewById(R.id.state);
		final ImageView mute = (ImageView) rowView.findViewById(R.id.mute);
		final ImageView textMuteIcon = (ImageView) rowView
				.findViewById(R.id.igmute_tx);
		final ImageView privateMuteIcon = (ImageView) rowView
				.findViewById(R.id.igmute_pr);
		final ImageView icons = (ImageView) rowView.findViewById(R.id.icons);
		final ImageView photoView = (ImageView) rowView.findViewById(R.id.prfls);
		// The photo and the click overlay start hidden; the blocked and photo branches further
		// down show the photo again where needed.
		photoView.setVisibility(View.GONE);
		final ImageView typeIcon = (ImageView) rowView.findViewById(R.id.NameType);
		final LinearLayout backLay = (LinearLayout) rowView
				.findViewById(R.id.BackGr);
		final ImageView clickOverlay = (ImageView) rowView.findViewById(R.id.igClick);
		clickOverlay.setVisibility(View.GONE);
		// Codes "1" to "7" pick state01 to state07; any other value leaves the layout's default
		// image.
		if (BroadcastService.userStates.get(position).equals("1")) {
			state.setImageResource(com.dalnerel.mob.app.R.drawable.state01);
		}
		if (BroadcastService.userStates.get(position).equals("2")) {
			state.setImageResource(com.dalnerel.mob.app.R.drawable.state02);
		}
		if (BroadcastService.userStates.get(position).equals("3")) {
			state.setImageResource(com.dalnerel.mob.app.R.drawable.state03);
		}
		if (BroadcastService.userStates.get(position).equals("4")) {
			state.setImageResource(com.dalnerel.mob.app.R.drawable.state04);
		}
		if (BroadcastService.userStates.get(position).equals("5")) {
			state.setImageResource(com.dalnerel.mob.app.R.drawable.state05);
		}
		if (BroadcastService.userStates.get(position).equals("6")) {
			state.setImageResource(com.dalnerel.mob.app.R.drawable.state06);
		}
		if (BroadcastService.userStates.get(position).equals("7")) {
			state.setImageResource(com.dalnerel.mob.app.R.drawable.state07);
		}
		// Only "1" changes the mute icon; other values keep the layout default.
		if (BroadcastService.userMuted.get(position).equals("1")) {
			mute.setImageResource(com.dalnerel.mob.app.R.drawable.mute00);
		}

		// The camera icon set here can be replaced later by the camera-muted icon, because that
		// check runs afterwards.
		if (BroadcastService.userCameras.get(position).equals("1")) {
			cam.setImageResource(com.dalnerel.mob.app.R.drawable.cam);
		}
		// A pending mic request wins over mic state. Otherwise state "0" keeps the default icon,
		// "1" and "-1" both show mic, and any other value shows mic03.
		if (BroadcastService.userMicRequests.get(position).equals("1")) {
			micIcon.setImageResource(com.dalnerel.mob.app.R.drawable.mic01);
		} else {
			if (BroadcastService.userMicStates.get(position).equals("0")) {
			}else if (BroadcastService.userMicStates.get(position).equals("1")) {
				micIcon.setImageResource(com.dalnerel.mob.app.R.drawable.mic);
			} else if (BroadcastService.userMicStates.get(position).equals("-1")) {
				micIcon.setImageResource(com.dalnerel.mob.app.R.drawable.mic);
			} else {
				micIcon.setImageResource(com.dalnerel.mob.app.R.drawable.mic03);
			}
		}
		// Only for the local user's own row. Because this runs every time the row is rendered, the
		// mic-off message can be sent again on each redraw while the conditions hold.
		if (BroadcastService.myNickname.equals(names.get(position))) {
			// The three branches for mic state "1", "-1" and any other non-zero value contain the
			// same mode and rank checks.
			if (!BroadcastService.userMicStates.get(position).equals("0")) {
				if (BroadcastService.userMicStates.get(position).equals("1")) {
					// Assembled from the local nickname and userId between fixed separators. It is
					// sent only in the branches below that match micMode and rank.
					String micOff = "**Ma(0)**"
							+ "<Mv(@)Mv>"
							+ "*Sfile*"
							+ "0"
							+ BroadcastService.myNickname
							+ "*Sfile*"
							+ "1"
							+ BroadcastService.userId
							+ "*Sfile*"
							+ "2";
					// Mic mode "3" disables the button and sends the message whatever the rank.
					if (BroadcastService.micMode.equals("3")) {
						URoom.micButton.setImageResource(com.dalnerel.mob.app.R.drawable.mic);
						URoom.micButton.setEnabled(false);
						sendMessage(micOff);
					}
					// Mic mode "2" exempts ranks "2" to "9", so a rank of "0" or "1" loses the
					// mic.
					if (BroadcastService.micMode.equals("2")) {
						if (!BroadcastService.myRank.equals("2")
								&& !BroadcastService.myRank.equals("3")
								&& !BroadcastService.myRank.equals("4")
								&& !BroadcastService.myRank.equals("5")
								&& !BroadcastService.myRank.equals("6")
								&& !BroadcastService.myRank.equals("7")
								&& !BroadcastService.myRank.equals("8")
								&& !BroadcastService.myRank.equals("9")) {
							URoom.micButton.setImageResource(com.dalnerel.mob.app.R.drawable.mic);
							URoom.micButton.setEnabled(false);
							sendMessage(micOff);
						}
					}
					// Mic mode "1" exempts ranks "1" to "9", so only rank "0" or a value outside
					// that set loses the mic.
					if (BroadcastService.micMode.equals("1")) {
						if (!BroadcastService.myRank.equals("1")
								&& !BroadcastService.myRank.equals("2")
								&& !BroadcastService.myRank.equals("3")
								&& !BroadcastService.myRank.equals("4")
								&& !BroadcastService.myRank.equals("5")
								&& !BroadcastService.myRank.equals("6")
								&& !BroadcastService.myRank.equals("7")
								&& !BroadcastService.myRank.equals("8")
								&& !BroadcastService.myRank.equals("9")) {
							URoom.micButton.setImageResource(com.dalnerel.mob.app.R.drawable.mic);
							URoom.micButton.setEnabled(false);
							String micOffMessage = "**Ma(0)**"
									+ "<Mv(@)Mv>"
									+ "*Sfile*"
									+ "0"
									+ BroadcastService.myNickname
									+ "*Sfile*"
									+ "1"
									+ BroadcastService.userId
									+ "*Sfile*"
									+ "2";
							sendMessage(micOffMessage);
						}
					}
				} else if (BroadcastService.userMicStates.get(position).equals("-1")) {
					if (BroadcastService.micMode.equals("3")) {
						URoom.micButton.setImageResource(com.dalnerel.mob.app.R.drawable.mic);
						URoom.micButton.setEnabled(false);
						String micOffMessage = "**Ma(0)**"
								+ "<Mv(@)Mv>"
								+ "*Sfile*"
								+ "0"
								+ BroadcastService.myNickname
								+ "*Sfile*"
								+ "1"
								+ BroadcastService.userId
								+ "*Sfile*"
								+ "2";
						sendMessage(micOffMessage);
					}
					if (BroadcastService.micMode.equals("2")) {
						if (!BroadcastService.myRank.equals("2")
								&& !BroadcastService.myRank.equals("3")
								&& !BroadcastService.myRank.equals("4")
								&& !BroadcastService.myRank.equals("5")
								&& !BroadcastService.myRank.equals("6")
								&& !BroadcastService.myRank.equals("7")
								&& !BroadcastService.myRank.equals("8")
								&& !BroadcastService.myRank.equals("9")) {
							URoom.micButton.setImageResource(com.dalnerel.mob.app.R.drawable.mic);
							URoom.micButton.setEnabled(false);
							String micOffMessage = "**Ma(0)**"
									+ "<Mv(@)Mv>"
									+ "*Sfile*"
									+ "0"
									+ BroadcastService.myNickname
									+ "*Sfile*"
									+ "1"
									+ BroadcastService.userId
									+ "*Sfile*"
									+ "2";
							sendMessage(micOffMessage);
						}
					}
					if (BroadcastService.micMode.equals("1")) {
						if (!BroadcastService.myRank.equals("1")
								&& !BroadcastService.myRank.equals("2")
								&& !BroadcastService.myRank.equals("3")
								&& !BroadcastService.myRank.equals("4")
								&& !BroadcastService.myRank.equals("5")
								&& !BroadcastService.myRank.equals("6")
								&& !BroadcastService.myRank.equals("7")
								&& !BroadcastService.myRank.equals("8")
								&& !BroadcastService.myRank.equals("9")) {
							URoom.micButton.setImageResource(com.dalnerel.mob.app.R.drawable.mic);
							URoom.micButton.setEnabled(false);
							String micOffMessage = "**Ma(0)**"
									+ "<Mv(@)Mv>"
									+ "*Sfile*"
									+ "0"
									+ BroadcastService.myNickname
									+ "*Sfile*"
									+ "1"
									+ BroadcastService.userId
									+ "*Sfile*"
									+ "2";
							sendMessage(micOffMessage);
						}
					}
				} else {
					// Same handling for any other non-zero mic state.
					if (BroadcastService.micMode.equals("3")) {
						URoom.micButton.setImageResource(com.dalnerel.mob.app.R.drawable.mic);
						URoom.micButton.setEnabled(false);
						String micOffMessage = "**Ma(0)**"
								+ "<Mv(@)Mv>"
								+ "*Sfile*"
								+ "0"
								+ BroadcastService.myNickname
								+ "*Sfile*"
								+ "1"
								+ BroadcastService.userId
								+ "*Sfile*"
								+ "2";
						sendMessage(micOffMessage);
					}
					if (BroadcastService.micMode.equals("2")) {
						if (!BroadcastService.myRank.equals("2")
								&& !BroadcastService.myRank.equals("3")
								&& !BroadcastService.myRank.equals("4")
								&& !BroadcastService.myRank.equals("5")
								&& !BroadcastService.myRank.equals("6")
								&& !BroadcastService.myRank.equals("7")
								&& !BroadcastService.myRank.equals("8")
								&& !BroadcastService.myRank.equals("9")) {
							URoom.micButton.setImageResource(com.dalnerel.mob.app.R.drawable.mic);
							URoom.micButton.setEnabled(false);
							String micOffMessage = "**Ma(0)**"
									+ "<Mv(@)Mv>"
									+ "*Sfile*"
									+ "0"
									+ BroadcastService.myNickname
									+ "*Sfile*"
									+ "1"
									+ BroadcastService.userId
									+ "*Sfile*"
									+ "2";
							sendMessage(micOffMessage);
						}
					}
					if (BroadcastService.micMode.equals("1")) {
						if (!BroadcastService.myRank.equals("1")
								&& !BroadcastService.myRank.equals("2")
								&& !BroadcastService.myRank.equals("3")
								&& !BroadcastService.myRank.equals("4")
								&& !BroadcastService.myRank.equals("5")
								&& !BroadcastService.myRank.equals("6")
								&& !BroadcastService.myRank.equals("7")
								&& !BroadcastService.myRank.equals("8")
								&& !BroadcastService.myRank.equals("9")) {
							URoom.micButton.setImageResource(com.dalnerel.mob.app.R.drawable.mic);
							URoom.micButton.setEnabled(false);
							String micOffMessage = "**Ma(0)**"
									+ "<Mv(@)Mv>"
									+ "*Sfile*"
									+ "0"
									+ BroadcastService.myNickname
									+ "*Sfile*"
									+ "1"
									+ BroadcastService.userId
									+ "*Sfile*"
									+ "2";
							sendMessage(micOffMessage);
						}
					}
				}
			}
		}
		// Text-mute and private-mute icons are set only for "1".
		if (BroadcastService.userTextMuted.get(position).equals("1")) {
			textMuteIcon.setImageResource(com.dalnerel.mob.app.R.drawable.mute_text);
		}
		if (BroadcastService.userPrivateMuted.get(position).equals("1")) {
			privateMuteIcon.setImageResource(com.dalnerel.mob.app.R.drawable.mute_prv);
		}
		// Runs after the camera check, so a camera-muted user shows mute_cam even when the camera
		// code is "1".
		if (BroadcastService.userCameraMuted.get(position).equals("1")) {
			cam.setImageResource(com.dalnerel.mob.app.R.drawable.mute_cam);
		}
		// For the local row the mic-request icon is set again after URoom.updateMicEnabled has
		// run.
		if (names.get(position).equals(BroadcastService.myNickname)) {
			URoom.updateMicEnabled();

			if (BroadcastService.userMicRequests.get(position).equals("1")) {
				micIcon.setImageResource(com.dalnerel.mob.app.R.drawable.mic01);
			}
		}
		// White baseline background; showSubtitle treats this exact colour as light and picks dark
		// text.
		int color = Color.parseColor("#FFFFFF");
		backLay.setBackgroundColor(color);

		// Types "1" and "2" keep a white background; only type "2" shows the about text.
		if (BroadcastService.userTypes.get(position).equals("1")
				|| BroadcastService.userTypes.get(position).equals("2")) {
			if (BroadcastService.userTypes.get(position).equals("1")) {
				typeIcon.setImageResource(com.dalnerel.mob.app.R.drawable.tpr0);
				backLay.setBackgroundColor(Color.parseColor("#FFFFFF"));
				showSubtitle("", aboutView, false, backLay);
			}

			if (BroadcastService.userTypes.get(position).equals("2")) {
				typeIcon.setImageResource(com.dalnerel.mob.app.R.drawable.tpr1);
				backLay.setBackgroundColor(Color.parseColor("#FFFFFF"));
				showSubtitle(BroadcastService.userAbouts.get(position), aboutView, true, backLay);
			}

		} else {
			// Types "3" to "6" get a type icon. Types "3", "4" and "5" also get a themed image
			// background, and type "6" keeps the white baseline.
			if (BroadcastService.userTypes.get(position).equals("6")
					|| BroadcastService.userTypes.get(position).equals("5")
					|| BroadcastService.userTypes.get(position).equals("4")
					|| BroadcastService.userTypes.get(position).equals("3")) {

				if (BroadcastService.userTypes.get(position).equals("6")) {
					typeIcon.setImageResource(com.dalnerel.mob.app.R.drawable.tpr4);
				}
				if (BroadcastService.userTypes.get(position).equals("5")) {
					typeIcon.setImageResource(com.dalnerel.mob.app.R.drawable.tpr3);
					backLay.setBackground(activity.getResources().getDrawable(
							com.dalnerel.mob.app.R.drawable.back02));
				}
				if (BroadcastService.userTypes.get(position).equals("4")) {
					typeIcon.setImageResource(com.dalnerel.mob.app.R.drawable.tpr2);
					backLay.setBackground(activity.getResources().getDrawable(
							com.dalnerel.mob.app.R.drawable.back01));
				}
				if (BroadcastService.userTypes.get(position).equals("3")) {
					typeIcon.setImageResource(com.dalnerel.mob.app.R.drawable.tpr5);
					backLay.setBackground(activity.getResources().getDrawable(
							com.dalnerel.mob.app.R.drawable.back00));
				}
				// Background codes "1" to "38" pick bk1 to bk38 and replace any type background
				// set above.
				if (BroadcastService.userBackgrounds.get(position).equals("1")) {
					backLay.setBackground(activity.getResources().getDrawable(
							com.dalnerel.mob.app.R.drawable.bk1));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("2")) {
					backLay.setBackground(activity.getResources().getDrawable(
							com.dalnerel.mob.app.R.drawable.bk2));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("3")) {
					backLay.setBackground(activity.getResources().getDrawable(
							com.dalnerel.mob.app.R.drawable.bk3));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("4")) {
					backLay.setBackground(activity.getResources().getDrawable(
							com.dalnerel.mob.app.R.drawable.bk4));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("5")) {
					backLay.setBackground(activity.getResources().getDrawable(
							com.dalnerel.mob.app.R.drawable.bk5));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("6")) {
					backLay.setBackground(activity.getResources().getDrawable(
							com.dalnerel.mob.app.R.drawable.bk6));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("7")) {
					backLay.setBackground(activity.getResources().getDrawable(
							com.dalnerel.mob.app.R.drawable.bk7));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("8")) {
					backLay.setBackground(activity.getResources().getDrawable(
							com.dalnerel.mob.app.R.drawable.bk8));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("9")) {
					backLay.setBackground(activity.getResources().getDrawable(
							com.dalnerel.mob.app.R.drawable.bk9));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("10")) {
					backLay.setBackground(activity.getResources().getDrawable(
							com.dalnerel.mob.app.R.drawable.bk10));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("11")) {
					backLay.setBackground(activity.getResources().getDrawable(
							com.dalnerel.mob.app.R.drawable.bk11));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("12")) {
					backLay.setBackground(activity.getResources().getDrawable(
							com.dalnerel.mob.app.R.drawable.bk12));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("13")) {
					backLay.setBackground(activity.getResources().getDrawable(
							com.dalnerel.mob.app.R.drawable.bk13));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("14")) {
					backLay.setBackground(activity.getResources().getDrawable(
							com.dalnerel.mob.app.R.drawable.bk14));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("15")) {
					backLay.setBackground(activity.getResources().getDrawable(
							com.dalnerel.mob.app.R.drawable.bk15));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("16")) {
					backLay.setBackground(activity.getResources().getDrawable(
							com.dalnerel.mob.app.R.drawable.bk16));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("17")) {
					backLay.setBackground(activity.getResources()
							.getDrawable(R.drawable.bk17));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("18")) {
					backLay.setBackground(activity.getResources()
							.getDrawable(R.drawable.bk18));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("19")) {
					backLay.setBackground(activity.getResources()
							.getDrawable(R.drawable.bk19));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("20")) {
					backLay.setBackground(activity.getResources()
							.getDrawable(R.drawable.bk20));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("21")) {
					backLay.setBackground(activity.getResources()
							.getDrawable(R.drawable.bk21));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("22")) {
					backLay.setBackground(activity.getResources()
							.getDrawable(R.drawable.bk22));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("23")) {
					backLay.setBackground(activity.getResources()
							.getDrawable(R.drawable.bk23));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("24")) {
					backLay.setBackground(activity.getResources()
							.getDrawable(R.drawable.bk24));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("25")) {
					backLay.setBackground(activity.getResources()
							.getDrawable(R.drawable.bk25));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("26")) {
					backLay.setBackground(activity.getResources()
							.getDrawable(R.drawable.bk26));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("27")) {
					backLay.setBackground(activity.getResources()
							.getDrawable(R.drawable.bk27));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("28")) {
					backLay.setBackground(activity.getResources()
							.getDrawable(R.drawable.bk28));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("29")) {
					backLay.setBackground(activity.getResources()
							.getDrawable(R.drawable.bk29));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("30")) {
					backLay.setBackground(activity.getResources()
							.getDrawable(R.drawable.bk30));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("31")) {
					backLay.setBackground(activity.getResources()
							.getDrawable(R.drawable.bk31));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("32")) {
					backLay.setBackground(activity.getResources()
							.getDrawable(R.drawable.bk32));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("33")) {
					backLay.setBackground(activity.getResources()
							.getDrawable(R.drawable.bk33));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("34")) {
					backLay.setBackground(activity.getResources()
							.getDrawable(R.drawable.bk34));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("35")) {
					backLay.setBackground(activity.getResources()
							.getDrawable(R.drawable.bk35));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("36")) {
					backLay.setBackground(activity.getResources()
							.getDrawable(R.drawable.bk36));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("37")) {
					backLay.setBackground(activity.getResources()
							.getDrawable(R.drawable.bk37));
				}
				if (BroadcastService.userBackgrounds.get(position).equals("38")) {
					backLay.setBackground(activity.getResources()
							.getDrawable(R.drawable.bk38));
				}
				
				// A background given as a URL is downloaded and applied when ready
				if (BroadcastService.userBackgrounds.get(position).contains("http")) {
					// The load is asynchronous, so the image replaces the background only after
					// showSubtitle below has already chosen contrast from the earlier background.
					// A failed load leaves the current background.
					Picasso.with(activity).load(BroadcastService.userBackgrounds.get(position)).into(new Target() {
					    @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadInfo) {
					        Drawable d = new BitmapDrawable(activity.getResources(), bitmap);

					        backLay.setBackground(d);
					    }

					    @Override public void onBitmapFailed(Drawable drawable) {
					    }

					    @Override public void onPrepareLoad(Drawable drawable) {
					    }
					});
				}
				// An image background here gives white subtitle text; type "6" with no custom code
				// still has the white ColorDrawable and gets dark text.
				showSubtitle(BroadcastService.userAbouts.get(position), aboutView, true, backLay);

			} else {
				// Types other than "1" to "6", such as "0", hide the subtitle.
				showSubtitle("", aboutView, false, backLay);
			}
		}

		// A blocked user gets no status icon and a block image in place of the photo.
		boolean blocked = BroadcastService.userBlocked.get(position).equals("1");
		if(blocked == true){
			icons.setImageResource(0);
			photoView.setBackgroundResource(0);
			photoView.setImageResource(R.drawable.blocks);
			photoView.setVisibility(View.VISIBLE);
		}else{
			// "0" and "00" both select iconResources[0]; any other code is parsed as a decimal
			// index, e.g. "12" gives iconResources[12].
			if (BroadcastService.userIcons.get(position).equals("0")) {
				icons.setImageResource(BroadcastService.iconResources[Integer.parseInt("0")]);
			} else {
				if(!BroadcastService.userIcons.get(position).equals("00"))
				icons.setImageResource(BroadcastService.iconResources[Integer
						.parseInt(BroadcastService.userIcons.get(position))]);
				else
				icons.setImageResource(BroadcastService.iconResources[Integer.parseInt("0")]);
			}

			// With no photo, a generic user image is shown for any type other than "", "0" and
			// "1"; those types hide the photo.
			if (BroadcastService.userPhotos.get(position).equals("")
					|| BroadcastService.userPhotos.get(position).equals(null)) {
				if (!BroadcastService.userTypes.get(position).equals("")
						&& !BroadcastService.userTypes.get(position).equals("0")
						&& !BroadcastService.userTypes.get(position).equals("1")) {
					photoView.setVisibility(View.VISIBLE);
					photoView.setImageResource(R.drawable.user);
				} else {
					photoView.setVisibility(View.GONE);
				}
			} else {
				// Photos are shown only when photoSetting is "0", and a load is started only if
				// the view has no image yet.
				if (BroadcastService.photoSetting.equals("0")) {
					photoView.setVisibility(View.VISIBLE);
					if (photoView.getDrawable() == null) {
						Picasso.with(activity).load(BroadcastService.userPhotos.get(position)).into(photoView);
					}
				} else {
					photoView.setVisibility(View.GONE);
				}
			}
		}
		// The nickname is HTML-encoded so that characters such as < or & display as text inside
		// the font markup.
		String nickHtml = TextUtils.htmlEncode(names.get(position));
		String nickLine = "<font color='#000000'>" + nickHtml + "</font>";

		// Ranks "0" to "9" set an 18sp size and a colour, bold from rank "2" up. An unknown rank
		// keeps black text and the layout's own size.
		if (BroadcastService.userRanks.get(position).equals("0")) {
			nickTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			nickLine = "<font color='#000000'>" + nickHtml + "</font>";
		}
		if (BroadcastService.userRanks.get(position).equals("1")) {
			nickTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			nickLine = "<font color='#CE49B0'>" + nickHtml + "</font>";

		}
		if (BroadcastService.userRanks.get(position).equals("2")) {
			nickTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			nickLine = "<font color='#1B0EBE'><B>" + nickHtml
					+ "</B></font>";
		}

		if (BroadcastService.userRanks.get(position).equals("3")) {
			nickTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			nickLine = "<font color='#509003'><B>" + nickHtml
					+ "</B></font>";
		}

		if (BroadcastService.userRanks.get(position).equals("4")) {
			nickTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			nickLine = "<font color='#CA0404'><B>" + nickHtml
					+ "</B></font>";
		}
		if (BroadcastService.userRanks.get(position).equals("5")) {
			nickTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			nickLine = "<font color='#FF33EB'><B>" + nickHtml
					+ "</B></font>";
		}
		if (BroadcastService.userRanks.get(position).equals("6")) {
			nickTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			nickLine = "<font color='#CA0404'><B>" + nickHtml
					+ "</B></font>";
		}
		if (BroadcastService.userRanks.get(position).equals("7")) {
			nickTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			nickLine = "<font color='#FF8000'><B>" + nickHtml
					+ "</B></font>";
		}
		if (BroadcastService.userRanks.get(position).equals("8")) {
			nickTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			nickLine = "<font color='#000000'><B>" + nickHtml
					+ "</B></font>";
		}
		if (BroadcastService.userRanks.get(position).equals("9")) {
			nickTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			nickLine = "<font color='#FFD700'><B>" + nickHtml
					+ "</B></font>";
		}
		// Types "3" to "6" get a radius-5 shadow: white for ranks "0" to "3", yellow for "4" to
		// "8", red for "9".
		if (BroadcastService.userTypes.get(position).equals("3")
				|| BroadcastService.userTypes.get(position).equals("4")
				|| BroadcastService.userTypes.get(position).equals("5")
				|| BroadcastService.userTypes.get(position).equals("6")) {
			if (BroadcastService.userRanks.get(position).equals("0")) {
				nickTxt.setShadowLayer(5.0f, 2.0f, 2.0f, Color.WHITE);
			}

			if (BroadcastService.userRanks.get(position).equals("1")) {
				nickTxt.setShadowLayer(5.0f, 2.0f, 2.0f, Color.WHITE);
			}

			if (BroadcastService.userRanks.get(position).equals("2")) {
				nickTxt.setShadowLayer(5.0f, 2.0f, 2.0f, Color.WHITE);
			}

			if (BroadcastService.userRanks.get(position).equals("3")) {
				nickTxt.setShadowLayer(5.0f, 2.0f, 2.0f, Color.WHITE);
			}

			if (BroadcastService.userRanks.get(position).equals("4")) {
				nickTxt.setShadowLayer(5.0f, 2.0f, 2.0f, Color.YELLOW);
			}

			if (BroadcastService.userRanks.get(position).equals("5")) {
				nickTxt.setShadowLayer(5.0f, 2.0f, 2.0f, Color.YELLOW);
			}

			if (BroadcastService.userRanks.get(position).equals("6")) {
				nickTxt.setShadowLayer(5.0f, 2.0f, 2.0f, Color.YELLOW);
			}
			if (BroadcastService.userRanks.get(position).equals("7")) {
				nickTxt.setShadowLayer(5.0f, 2.0f, 2.0f, Color.YELLOW);
			}
			if (BroadcastService.userRanks.get(position).equals("8")) {
				nickTxt.setShadowLayer(5.0f, 2.0f, 2.0f, Color.YELLOW);
			}
			if (BroadcastService.userRanks.get(position).equals("9")) {
				nickTxt.setShadowLayer(5.0f, 2.0f, 2.0f, Color.RED);
			}

		} else {
			// Types "0" to "2" get a yellow radius-5 shadow for rank "9" and a lighter white
			// radius-3 one otherwise; other types get no shadow.
			if (BroadcastService.userTypes.get(position).equals("0")
					|| BroadcastService.userTypes.get(position).equals("1")
					|| BroadcastService.userTypes.get(position).equals("2")) {

				if (BroadcastService.userRanks.get(position).equals("9")) {
					nickTxt.setShadowLayer(5.0f, 2.0f, 2.0f, Color.YELLOW);
				} else {
					nickTxt.setShadowLayer(3.0f, 2.0f, 2.0f, Color.WHITE);
				}
			}
		}
		nickTxt.setText(Html.fromHtml(nickLine));
		// The listener receives the adapter and the row's views so it can change this row when it
		// is clicked.
		UserMenuClickListener clickListener = new UserMenuClickListener(this,
				rowView, clickOverlay, position, backLay, typeIcon, aboutView);
		rowView.setOnClickListener(clickListener);
		}
		catch (NullPointerException e){
			e.printStackTrace();
		}
		catch (IndexOutOfBoundsException e){
			e.printStackTrace();
		}
		// performClick calls the listener attached above synchronously, if it was attached, so
		// every render also runs the click handling with selected set to true.
		selected = true;
		rowView.performClick();
		return rowView;

	}

	/**
	 * Returns the view's rectangle in screen pixels, or null for a null view or a
	 * NullPointerException from getLocationOnScreen. A view at (10, 20) that is 100 wide and 50
	 * high gives left 10, top 20, right 110, bottom 70.
	 */
	public static Rect getViewBoundsOnScreen(final View view) {
		if (view == null)
			return null;
		final int[] xy = new int[2];
		try {
			view.getLocationOnScreen(xy);
		} catch (NullPointerException e) {
			return null;
		}
		final Rect viewBounds = new Rect();

		viewBounds.left = xy[0];
		viewBounds.top = xy[1];
		viewBounds.right = viewBounds.left + view.getWidth();
		viewBounds.bottom = viewBounds.top + view.getHeight();
		return viewBounds;
	}

	/**
	 * Reads the input two characters at a time as high and low hex digits and appends the char
	 * with code high*16+low; "4142" gives the chars with codes 65 and 66.
	 */
	public static String decodeHex(String input) {
		StringBuilder output = new StringBuilder();
		char[] arr = input.toCharArray();
		// The bound of length - 1 drops a trailing odd character, so "414" yields one char. A
		// non-hex character gives a digit of -1, and that -1 goes into the sum unchanged.
		for (int count = 0; count < arr.length - 1; count = count + 2) {
			int high = Character.digit(arr[count], 16);
			int low = Character.digit(arr[count + 1], 16);
			output.append((char) (high * 16 + low));
		}
		return output.toString();
	}
}
