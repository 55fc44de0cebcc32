/*
 * Builds one chat-list row per position from nine parallel string lists. The entry in types picks
 * the layout variant, and levels and iconCodes set the name colour, the backgrounds and the icons.
 * Each getView call inflates a fresh row, stores its child views in the adapter's fields, fills
 * them, and attaches click listeners that capture that row and its position. Tapping a row either
 * opens the image preview or flashes a highlight and shows a popup menu whose buttons copy text,
 * send commands through BroadcastService, or pause and resume the incoming list. Message text goes
 * through toSmileyHtml, and when Html.fromHtml renders the result, SmileyGetter turns its img tags
 * into scaled drawables. State is shared through the static room reference and BroadcastService's
 * static fields.
 */
package app.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.method.ArrowKeyMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.Priview;
import com.dalnerel.mob.app.PuplicMsg;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.URoom;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * ArrayAdapter is given only names, so the row count follows names.size(). Every other list is
 * read at the same index and must hold at least as many entries, or getView throws
 * IndexOutOfBoundsException at the first one that is too short.
 */
public class MessageAdapter extends ArrayAdapter<String> {

	/**
	 * Static, so every adapter instance shares it, and it holds the activity of whichever adapter
	 * was constructed last. The popup handlers read it for imageSendMode, pausedIdText,
	 * pausedPanel, showRoomMessages and playVideo.
	 */
	public static URoom room;
	public final Activity activity;
	/**
	 * Holds the sender's display name for chat, Image and VideoP rows. For MsgServer, MsgPrivate,
	 * MsgPublic, MsgUser, Login, Logout, screen and WELCOME rows it holds the whole text that is
	 * shown.
	 */
	public final List<String> names;
	/**
	 * Its meaning depends on the row type: HTML message text for chat, the image URL for Image,
	 * and a record cut by Line(01) to Line(03) markers for VideoP.
	 */
	public final List<String> messages;
	public final List<String> times;
	/**
	 * getView compares these with exact, case-sensitive strings, one if per type. A string that
	 * matches no branch leaves the row as lv_msg lays it out, with only the copy fields and
	 * listeners set.
	 */
	public final List<String> types;
	/**
	 * For chat rows each entry goes into a font color attribute and also through Color.parseColor.
	 * It must therefore be a form parseColor accepts, such as #RRGGBB, or an
	 * IllegalArgumentException leaves getView.
	 */
	public final List<String> colors;
	/**
	 * The strings "0" to "9" pick the name colour, the name shadow and the message strip colour on
	 * chat, Image and VideoP rows. Login rows use "4" to "6" for the badge. Any other value keeps
	 * the defaults.
	 */
	public final List<String> levels;
	/**
	 * Holds "0" to "6" for the small type icon on chat, Image and VideoP rows. For Login and
	 * Logout rows it holds instead the user name that the add-name button inserts.
	 */
	public final List<String> iconCodes;
	/**
	 * Each entry goes through Integer.parseInt and then indexes BroadcastService.avatarImages, so
	 * it must be a decimal number within that array's bounds.
	 */
	public final List<String> avatarIndexes;
	/**
	 * These view fields are reassigned on every getView call. Once another row has been built they
	 * point at that row's views, not at earlier rows.
	 */
	public TextView nickName;
	public TextView messageText;
	public TextView timeText;
	public ImageView avatar;
	public ImageView messagePhoto;
	public ImageView messageVideo;
	public ImageView playVideo;
	public ImageView royalBadge;
	public ImageView typeImage;
	public RelativeLayout backgroundLayout;
	public LinearLayout messageLayout;
	public LinearLayout headLayout;
	
	public GifImageView smileyView;
	

	/**
	 * Stores references to the caller's lists rather than copies, so the next getView reads
	 * whatever the lists hold at that moment.
	 */
	public MessageAdapter(Activity activity, List<String> names,
			List<String> colors, List<String> avatarIndexes, List<String> levels, List<String> messages,
			 List<String> types, List<String> times, List<String> iconCodes) {
		// Passing names here is what makes getCount equal to names.size().
		super(activity, R.layout.lv_msg, names);
		this.activity = activity;
		this.names = names;
		this.colors = colors;
		this.avatarIndexes = avatarIndexes;
		this.levels = levels;
		this.messages = messages;
		this.times = times;
		this.types = types;
		this.iconCodes = iconCodes;

		try {
			// The activity must be a URoom. This also replaces the room set by any earlier
			// adapter, because the field is static.
			room = (URoom) activity;
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
		
	}

	// Screen bounds of the view, or null when it cannot be located.
	public static Rect getViewRect(View v) {
		// Returns null for a null view. Otherwise the rect runs from the view's on-screen top-left
		// corner by its current width and height: a view at (40, 300) sized 1000 by 120 gives left
		// 40, top 300, right 1040, bottom 420.
		if (null == v) {
			return null;
		}
		// Stays null if getLocationOnScreen throws, and the empty catch below swallows the
		// exception, so callers get null in that case too.
		Rect rect = null;
		int[] location = new int[2];
		try {
			v.getLocationOnScreen(location);
			rect = new Rect();
			rect.left = location[0];
			rect.top = location[1];
			rect.right = rect.left + v.getWidth();
			rect.bottom = rect.top + v.getHeight();

		} catch (NullPointerException ex) {
		}
		return rect;
	}

	/**
	 * Ignores convertView and inflates a new row on every call. As a result no visibility, colour
	 * or listener from an earlier row carries over. Exceptions other than NullPointerException,
	 * such as number or index errors from bad list entries, propagate to the caller.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = activity.getLayoutInflater();
		// With a null parent the attach flag has no root to attach to, so the inflated row is
		// returned on its own.
		final View view = inflater.inflate(R.layout.lv_msg, null, true);
		
		// One try wraps the whole row build and all listener setup. A NullPointerException, for
		// example from a view id that lv_msg lacks, stops the build midway, and the partly filled
		// row is still returned.
		try { 
			nickName = (TextView) view.findViewById(R.id.nickName);
			// CopyName and CopyMsg receive the raw name and message strings. The copy, delete and
			// add-name handlers read them back from these views later instead of from the lists.
			final TextView copyName = (TextView) view
					.findViewById(R.id.CopyName);
			final TextView copyMsg = (TextView) view
					.findViewById(R.id.CopyMsg);
			messageText = (TextView) view.findViewById(R.id.message_text);
			timeText = (TextView) view.findViewById(R.id.message_time);
			messageLayout = (LinearLayout) view
					.findViewById(R.id.message_val);
			headLayout = (LinearLayout) view.findViewById(R.id.headMsg);
			backgroundLayout = (RelativeLayout) view
					.findViewById(R.id.txBackG);
			avatar = (ImageView) view.findViewById(R.id.avatar);
			typeImage = (ImageView) view.findViewById(R.id.typehma);
			messagePhoto = (ImageView) view.findViewById(R.id.message_photo);

			messageVideo = (ImageView) view.findViewById(R.id.message_video);
			playVideo = (ImageView) view.findViewById(R.id.play_video);
			royalBadge = (ImageView) view.findViewById(R.id.royal);
			// Hidden on every row to start with. Only a Login row with level 4, 5 or 6 makes it
			// visible again.
			royalBadge.setVisibility(View.GONE);

			smileyView = (GifImageView) view.findViewById(R.id.smilAN);
			
			messageText.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			
			// Being focusable, clickable and given ArrowKeyMovementMethod, the text view handles
			// its own taps. That is why a listener further down forwards those taps to the row.
			messageText.setFocusableInTouchMode(true);
	        messageText.setClickable(true);
	        messageText.setMovementMethod(ArrowKeyMovementMethod.getInstance());

			// Strings are stored unrendered, so any tags in them stay in the hidden copies and are
			// stripped only when copied.
			copyName.setText(names.get(position));
			copyMsg.setText(messages.get(position));
			


						// VideoP rows keep the name, time and avatar visible. They hide the text
						// view and show a thumbnail with a play overlay in its place.
						if (types.get(position).equals("VideoP")) {

							nickName.setVisibility(View.VISIBLE);
							headLayout.setVisibility(View.VISIBLE);
							timeText.setVisibility(View.VISIBLE);
							avatar.setVisibility(View.VISIBLE);

							backgroundLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
							messageText.setVisibility(View.GONE);
							messageVideo.setVisibility(View.VISIBLE);
							playVideo.setVisibility(View.VISIBLE);
							
							// Black is the fallback. The checks below overwrite it for levels "0"
							// to "9" using exact string compares, so a level such as "10" or " 1"
							// keeps the name black.
							String nameHtml = 
									"<font color='#000000'>"
											+ names.get(position)
											+ "</font>";
							
		
							if (levels.get(position).equals("0")) {
								nameHtml = "<font color='#000000'>"
										+ names.get(position) + "</font>";
							}

							// Levels 4 and 6 share #CA0404, and levels 0 and 8 are both black. The
							// same mapping is repeated in the Image and chat branches, so a colour
							// change has to be made in all three.
							if (levels.get(position).equals("1")) {

								nameHtml = 
										"<font color='#CE49B0'>" + names.get(position) + "</font>";
							}

							if (levels.get(position).equals("2")) {
								nameHtml = 
										"<font color='#1B0EBE'>" + names.get(position) + "</font>";
							}

							if (levels.get(position).equals("3")) {
								nameHtml = 
										"<font color='#509003'>" + names.get(position) + "</font>";
							}

							if (levels.get(position).equals("4")) {

								nameHtml = "<font color='#CA0404'>" + names.get(position) + "</font>";
							}

							if (levels.get(position).equals("5")) {

								nameHtml = "<font color='#FF33EB'>"
										+ names.get(position)
										+ "</font>";
							}

							if (levels.get(position).equals("6")) {

								nameHtml = "<font color='#CA0404'>"
										+ names.get(position)
										+ "</font>";

							}

							if (levels.get(position).equals("7")) {

								nameHtml = 
										"<font color='#FF8000'>" + names.get(position) + "</font>";
							}

							if (levels.get(position).equals("8")) {

								nameHtml = "<font color='#000000'>"
										+ names.get(position)
										+ "</font>";

							}
							if (levels.get(position).equals("9")) {

								nameHtml = "<font color='#FFD700'>"
										+ names.get(position)
										+ "</font>";

							}
				

							// Html.fromHtml turns the font tag into a colour span, so the name is
							// drawn in its level colour.
							nickName.setText(Html.fromHtml(nameHtml));

							// The record is cut by the markers Line(01), Line(02) and Line(03).
							// The 8 added to each index is the marker's length, so the cut starts
							// just after the marker.
							String videoEntry = messages.get(position);
							
							videoEntry.substring(videoEntry.lastIndexOf("Line(01)") + 8,videoEntry.indexOf("Line(02)"));
							// The thumbnail URL is the text between the last Line(02) and the
							// first Line(03); for example "…Line(02)thumbLine(03)…" yields
							// "thumb". If a marker is missing, indexOf returns -1 and substring
							// throws StringIndexOutOfBoundsException, which is not caught.
							String thumbnailUrl = videoEntry.substring(videoEntry.lastIndexOf("Line(02)") + 8,videoEntry.indexOf("Line(03)"));

							// The load starts only while the view has no drawable. Picasso fetches
							// the image asynchronously and sets it later. An exception thrown
							// while starting the request is printed, and the row is left without a
							// thumbnail.
							if (messageVideo.getDrawable() == null) {

								try {
									
									com.squareup.picasso.Picasso.with(activity).load(thumbnailUrl)
									.into(messageVideo);

								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// The time string is shown exactly as stored, with no parsing or
							// formatting.
							timeText.setText(times.get(position));
							// A non-numeric entry throws NumberFormatException and an out-of-range
							// one throws ArrayIndexOutOfBoundsException. The NullPointerException
							// catch around the build handles neither.
							avatar.setImageResource(BroadcastService.avatarImages[Integer
									.parseInt(avatarIndexes.get(position))]);

							// The name shadow has radius 5 and offset (2, 2): white for levels 0
							// to 3, yellow for 4 to 8 and red for 9. The message strip always
							// takes the same colour as the name at that level.
							if (levels.get(position).equals("0")) {
								nickName.setShadowLayer(5, 2, 2, Color.WHITE);
								messageLayout.setBackgroundColor(Color
										.parseColor("#000000"));
							}

							if (levels.get(position).equals("1")) {
								nickName.setShadowLayer(5, 2, 2, Color.WHITE);
								messageLayout.setBackgroundColor(Color
										.parseColor("#CE49B0"));
							}

							if (levels.get(position).equals("2")) {
								nickName.setShadowLayer(5, 2, 2, Color.WHITE);
								messageLayout.setBackgroundColor(Color
										.parseColor("#1B0EBE"));
							}

							if (levels.get(position).equals("3")) {
								nickName.setShadowLayer(5, 2, 2, Color.WHITE);
								messageLayout.setBackgroundColor(Color
										.parseColor("#509003"));
							}

							if (levels.get(position).equals("4")) {
								nickName.setShadowLayer(5, 2, 2, Color.YELLOW);
								messageLayout.setBackgroundColor(Color
										.parseColor("#CA0404"));
							}

							if (levels.get(position).equals("5")) {
								nickName.setShadowLayer(5, 2, 2, Color.YELLOW);
								messageLayout.setBackgroundColor(Color
										.parseColor("#FF33EB"));
							}

							if (levels.get(position).equals("6")) {
								nickName.setShadowLayer(5, 2, 2, Color.YELLOW);
								messageLayout.setBackgroundColor(Color
										.parseColor("#CA0404"));
							}
							
							if (levels.get(position).equals("7")) {
								nickName.setShadowLayer(5, 2, 2, Color.YELLOW);
								messageLayout.setBackgroundColor(Color
										.parseColor("#FF8000"));
							}
							
							if (levels.get(position).equals("8")) {
								nickName.setShadowLayer(5, 2, 2, Color.YELLOW);
								messageLayout.setBackgroundColor(Color
										.parseColor("#000000"));
							}
							
							if (levels.get(position).equals("9")) {
								nickName.setShadowLayer(5, 2, 2, Color.RED);
								messageLayout.setBackgroundColor(Color
										.parseColor("#FFD700"));
							}

							
			
							// Code "0" hides the icon and codes "1" to "6" each show a fixed
							// drawable. Any other value leaves the icon as the layout defines it.
							if (iconCodes.get(position).equals("0")) {
								typeImage.setVisibility(View.GONE);
							} 
							if (iconCodes.get(position).equals("1")) {
								typeImage.setImageResource(R.drawable.name);
								typeImage.setVisibility(View.VISIBLE);
							}
							if (iconCodes.get(position).equals("2")) {
								typeImage.setImageResource(R.drawable.icon_name1);
								typeImage.setVisibility(View.VISIBLE);
							}
							if (iconCodes.get(position).equals("3")) {
								typeImage.setImageResource(R.drawable.tpr5);
								typeImage.setVisibility(View.VISIBLE);
							}
							if (iconCodes.get(position).equals("4")) {
								typeImage.setImageResource(R.drawable.tpr2);
								typeImage.setVisibility(View.VISIBLE);
							}
							if (iconCodes.get(position).equals("5")) {
								typeImage.setImageResource(R.drawable.tpr3);
								typeImage.setVisibility(View.VISIBLE);
							}
							if (iconCodes.get(position).equals("6")) {
								typeImage.setImageResource(R.drawable.tpr4);
								typeImage.setVisibility(View.VISIBLE);
							}

						}

						// Notice rows hide the header and time, centre the text at 18dip and use
						// the bb drawable as avatar. Their text comes from names, not messages.
						if (types.get(position).equals("MsgServer")) {

							nickName.setVisibility(View.GONE);
							headLayout.setVisibility(View.GONE);
							timeText.setVisibility(View.GONE);
							avatar.setVisibility(View.VISIBLE);

							messageLayout.setBackgroundColor(Color
									.parseColor("#C0C0C0"));
							// The same background colour, #FFFFD9, is restored by the click
							// handler after the highlight, so a change here needs the same change
							// there. This pairing applies to every type's background.
							backgroundLayout.setBackgroundColor(Color.parseColor("#FFFFD9"));
							messageText.setBackgroundColor(Color.parseColor("#FFFFD9"));
							messageText.setGravity(Gravity.CENTER);
							avatar.setImageResource(R.drawable.bb);

							String serverText = names.get(position);

							// Smiley codes in the text become img tags, and the SmileyGetter
							// passed to fromHtml resolves those tags to drawables.
							serverText = toSmileyHtml(serverText);

							messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
							
							messageText.setText(Html.fromHtml(serverText,
									new SmileyGetter(), null));

						}

						//////////////// MsgPrivate

						if (types.get(position).equals("MsgPrivate")) {

							// Laid out like MsgServer but on #CDFAD9, with the text again taken
							// from names.
							nickName.setVisibility(View.GONE);
							headLayout.setVisibility(View.GONE);
							timeText.setVisibility(View.GONE);
							avatar.setVisibility(View.VISIBLE);

							messageLayout.setBackgroundColor(Color
									.parseColor("#C0C0C0"));
							backgroundLayout.setBackgroundColor(Color.parseColor("#CDFAD9"));
							messageText.setBackgroundColor(Color.parseColor("#CDFAD9"));
							messageText.setGravity(Gravity.CENTER);
							avatar.setImageResource(R.drawable.bb);

							String privateText = names.get(position);

							privateText = toSmileyHtml(privateText);

							messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
							
							messageText.setText(Html.fromHtml(privateText,
									new SmileyGetter(), null));

						}

						//////////////// MsgPublic

						if (types.get(position).equals("MsgPublic")) {

							// Laid out like MsgServer but on #E1E7FF.
							nickName.setVisibility(View.GONE);
							headLayout.setVisibility(View.GONE);
							timeText.setVisibility(View.GONE);
							avatar.setVisibility(View.VISIBLE);

							messageLayout.setBackgroundColor(Color
									.parseColor("#C0C0C0"));
							backgroundLayout.setBackgroundColor(Color.parseColor("#E1E7FF"));
							messageText.setBackgroundColor(Color.parseColor("#E1E7FF"));
							messageText.setGravity(Gravity.CENTER);
							avatar.setImageResource(R.drawable.bb);

							String publicText = names.get(position);

							publicText = toSmileyHtml(publicText);

							messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
							
							messageText.setText(Html.fromHtml(publicText,
									new SmileyGetter(), null));

						}
						
						//////////////// IMAGE

						if (types.get(position).equals("Image")) {

							// Image rows keep the header but hide the text, video and play views
							// and show the photo. Here the messages entry is the image URL itself.
							nickName.setVisibility(View.VISIBLE);
							headLayout.setVisibility(View.VISIBLE);
							timeText.setVisibility(View.VISIBLE);
							avatar.setVisibility(View.VISIBLE);

							backgroundLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
							messageText.setVisibility(View.GONE);
							messageVideo.setVisibility(View.GONE);
							playVideo.setVisibility(View.GONE);
							// The photo view is shown only on Image rows. The other branches never
							// turn it on, so its visibility there comes from the layout.
							messagePhoto.setVisibility(View.VISIBLE);
							
							
							String nameHtml = 
									"<font color='#000000'>"
											+ names.get(position)
											+ "</font>";
							
							if (levels.get(position).equals("0")) {
								nameHtml = "<font color='#000000'>"
										+ names.get(position) + "</font>";
							}

							if (levels.get(position).equals("1")) {

								nameHtml = 
										"<font color='#CE49B0'>" + names.get(position) + "</font>";
							}

							if (levels.get(position).equals("2")) {
								nameHtml = 
										"<font color='#1B0EBE'>" + names.get(position) + "</font>";
							}

							if (levels.get(position).equals("3")) {
								nameHtml = 
										"<font color='#509003'>" + names.get(position) + "</font>";
							}

							if (levels.get(position).equals("4")) {

								nameHtml = "<font color='#CA0404'>" + names.get(position) + "</font>";
							}

							if (levels.get(position).equals("5")) {

								nameHtml = "<font color='#FF33EB'>"
										+ names.get(position)
										+ "</font>";
							}

							if (levels.get(position).equals("6")) {

								nameHtml = "<font color='#CA0404'>"
										+ names.get(position)
										+ "</font>";

							}

							if (levels.get(position).equals("7")) {

								nameHtml = 
										"<font color='#FF8000'>" + names.get(position) + "</font>";
							}

							if (levels.get(position).equals("8")) {

								nameHtml = "<font color='#000000'>"
										+ names.get(position)
										+ "</font>";

							}
							if (levels.get(position).equals("9")) {

								nameHtml = "<font color='#FFD700'>"
										+ names.get(position)
										+ "</font>";

							}
				

							nickName.setText(Html.fromHtml(nameHtml));

							
							// As with video thumbnails, the load starts only while the photo view
							// is empty, and the image arrives asynchronously.
							if (messagePhoto.getDrawable() == null) {

								try {
									
									com.squareup.picasso.Picasso.with(activity).load(messages.get(position))
									.into(messagePhoto);

								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// Time, avatar, shadow, strip colour and icon follow the same rules as
							// in the VideoP branch.
							timeText.setText(times.get(position));
							avatar.setImageResource(BroadcastService.avatarImages[Integer
									.parseInt(avatarIndexes.get(position))]);

							if (levels.get(position).equals("0")) {
								nickName.setShadowLayer(5, 2, 2, Color.WHITE);
								messageLayout.setBackgroundColor(Color
										.parseColor("#000000"));
							}

							if (levels.get(position).equals("1")) {
								nickName.setShadowLayer(5, 2, 2, Color.WHITE);
								messageLayout.setBackgroundColor(Color
										.parseColor("#CE49B0"));
							}

							if (levels.get(position).equals("2")) {
								nickName.setShadowLayer(5, 2, 2, Color.WHITE);
								messageLayout.setBackgroundColor(Color
										.parseColor("#1B0EBE"));
							}

							if (levels.get(position).equals("3")) {
								nickName.setShadowLayer(5, 2, 2, Color.WHITE);
								messageLayout.setBackgroundColor(Color
										.parseColor("#509003"));
							}

							if (levels.get(position).equals("4")) {
								nickName.setShadowLayer(5, 2, 2, Color.YELLOW);
								messageLayout.setBackgroundColor(Color
										.parseColor("#CA0404"));
							}

							if (levels.get(position).equals("5")) {
								nickName.setShadowLayer(5, 2, 2, Color.YELLOW);
								messageLayout.setBackgroundColor(Color
										.parseColor("#FF33EB"));
							}

							if (levels.get(position).equals("6")) {
								nickName.setShadowLayer(5, 2, 2, Color.YELLOW);
								messageLayout.setBackgroundColor(Color
										.parseColor("#CA0404"));
							}
							
							if (levels.get(position).equals("7")) {
								nickName.setShadowLayer(5, 2, 2, Color.YELLOW);
								messageLayout.setBackgroundColor(Color
										.parseColor("#FF8000"));
							}
							
							if (levels.get(position).equals("8")) {
								nickName.setShadowLayer(5, 2, 2, Color.YELLOW);
								messageLayout.setBackgroundColor(Color
										.parseColor("#000000"));
							}
							
							if (levels.get(position).equals("9")) {
								nickName.setShadowLayer(5, 2, 2, Color.RED);
								messageLayout.setBackgroundColor(Color
										.parseColor("#FFD700"));
							}

							
			
							if (iconCodes.get(position).equals("0")) {
								typeImage.setVisibility(View.GONE);
							}
							if (iconCodes.get(position).equals("1")) {
								typeImage.setImageResource(R.drawable.name);
								typeImage.setVisibility(View.VISIBLE);
							}
							if (iconCodes.get(position).equals("2")) {
								typeImage.setImageResource(R.drawable.icon_name1);
								typeImage.setVisibility(View.VISIBLE);
							}
							if (iconCodes.get(position).equals("3")) {
								typeImage.setImageResource(R.drawable.tpr5);
								typeImage.setVisibility(View.VISIBLE);
							}
							if (iconCodes.get(position).equals("4")) {
								typeImage.setImageResource(R.drawable.tpr2);
								typeImage.setVisibility(View.VISIBLE);
							}
							if (iconCodes.get(position).equals("5")) {
								typeImage.setImageResource(R.drawable.tpr3);
								typeImage.setVisibility(View.VISIBLE);
							}
							if (iconCodes.get(position).equals("6")) {
								typeImage.setImageResource(R.drawable.tpr4);
								typeImage.setVisibility(View.VISIBLE);
							}

						}

						if (types.get(position).equals("chat")) {

							// Chat rows are the only ones that show the sender's message text in
							// its own colour and the user's chosen font size, or a single large
							// smiley.
							nickName.setVisibility(View.VISIBLE);
							headLayout.setVisibility(View.VISIBLE);
							timeText.setVisibility(View.VISIBLE);
							avatar.setVisibility(View.VISIBLE);

							backgroundLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
							messageText.setBackgroundColor(Color.parseColor("#FFFFFF"));
							// Left gravity is set explicitly here, while the notice branches use
							// centre.
							messageText.setGravity(Gravity.LEFT);
							
							
							
							String nameHtml = 
									"<font color='#000000'>"
											+ names.get(position)
											+ "</font>";
							
							if (levels.get(position).equals("0")) {
								nameHtml = "<font color='#000000'>"
										+ names.get(position) + "</font>";
							}

							if (levels.get(position).equals("1")) {

								nameHtml = 
										"<font color='#CE49B0'>" + names.get(position) + "</font>";
							}

							if (levels.get(position).equals("2")) {
								nameHtml = 
										"<font color='#1B0EBE'>" + names.get(position) + "</font>";
							}

							if (levels.get(position).equals("3")) {
								nameHtml = 
										"<font color='#509003'>" + names.get(position) + "</font>";
							}

							if (levels.get(position).equals("4")) {

								nameHtml = "<font color='#CA0404'>" + names.get(position) + "</font>";
							}

							if (levels.get(position).equals("5")) {

								nameHtml = "<font color='#FF33EB'>"
										+ names.get(position)
										+ "</font>";
							}

							if (levels.get(position).equals("6")) {

								nameHtml = "<font color='#CA0404'>"
										+ names.get(position)
										+ "</font>";

							}

							if (levels.get(position).equals("7")) {

								nameHtml = 
										"<font color='#FF8000'>" + names.get(position) + "</font>";
							}

							if (levels.get(position).equals("8")) {

								nameHtml = "<font color='#000000'>"
										+ names.get(position)
										+ "</font>";

							}
							if (levels.get(position).equals("9")) {

								nameHtml = "<font color='#FFD700'>"
										+ names.get(position)
										+ "</font>";

							}
							
							
							
							// Wraps the message in a font tag of the row's colour. For example,
							// colour #FF0000 and text hi give <font color='#FF0000'>hi</font>.
							// Smiley codes inside are converted in the next step.
							String messageHtml =

							"<font color='" + colors.get(position) + "'>"
									+ messages.get(position) + "</font>";
							

							 nickName.setText(Html.fromHtml(nameHtml));
								
							 // Converting after wrapping leaves the font tag untouched, because
							 // none of the smiley patterns match its characters.
							 messageHtml = toSmileyHtml(messageHtml);
							 
							messageText.setVisibility(View.VISIBLE);
							// BroadcastService.fontSize must contain only a whole number, which is
							// used as a size in dip.
							messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,Integer.parseInt(BroadcastService.fontSize));
							messageText.setText(
									Html.fromHtml(messageHtml, new SmileyGetter(),
											null));
							
							messageText.setMinHeight(messageText.getHeight());
							messageText.setMinWidth(messageText.getWidth());
							// The view's default text colour is set to the same colour as the
							// span, and this second parseColor call is the one that throws on a
							// malformed entry.
							messageText.setTextColor(Color.parseColor(colors.get(position)));
							
							// Bold and italic are detected from the raw message tags and applied
							// to the whole view. <U> is not checked here, so underline appears
							// only through the HTML span.
							if (messages.get(position).contains("<B>")
									&& messages.get(position).contains("<I>")) {
								messageText.setTypeface(null, Typeface.BOLD_ITALIC);
								
							} else if (messages.get(position).contains("<I>")) {
								messageText.setTypeface(null, Typeface.ITALIC);
								
							} else if (messages.get(position).contains("<B>")) {
								messageText.setTypeface(null, Typeface.BOLD);
								
							}
							
								// A message made of a single smiley code is shown as an animated image
								String smil = messages.get(position).replaceAll("<B>", "").replaceAll("<U>", "").replaceAll("<I>", "").replaceAll("</B>", "").replaceAll("</U>", "").replaceAll("</I>", "");
								
					
							// After the tags are removed, the message must equal one code exactly.
							// Any extra character, even a space, sends it to the else branch and
							// normal HTML rendering.
							if (smil.equals(":193.") || 
									smil.equals(":194.") || 
									smil.equals(":195.") || 
									smil.equals(":240.") || 
									smil.equals(":196.") || 
									smil.equals(":197.") || 
									smil.equals(":198.") || 
									smil.equals(":199.") || 
									smil.equals(":200.") || 
									smil.equals(":201.") || 
									smil.equals(":202.") || 
									smil.equals(":203.") || 
									smil.equals(":204.") || 
									smil.equals(":205.") || 
									smil.equals(":206.") || 
									smil.equals(":207.") || 
									smil.equals(":208.") || 
									smil.equals(":209.") || 
									smil.equals(":210.") || 
									smil.equals(":211.") || 
									smil.equals(":212.") || 
									smil.equals(":213.") || 
									smil.equals(":214.") || 
									smil.equals(":215.") || 
									smil.equals(":216.") || 
									smil.equals(":217.") || 
									smil.equals(":218.") || 
									smil.equals(":219.") || 
									smil.equals(":220.") || 
									smil.equals(":221.") || 
									smil.equals(":222.") || 
									smil.equals(":223.") || 
									smil.equals(":224.") || 
									smil.equals(":225.") || 
									smil.equals(":226.") ||
									smil.equals(":227.") || 
									smil.equals(":228.") || 
									smil.equals(":229.") || 
									smil.equals(":230.") || 
									smil.equals(":231.") || 
									smil.equals(":232.") || 
									smil.equals(":233.") || 
									smil.equals(":234.") || 
									smil.equals(":235.") || 
									smil.equals(":236.") || 
									smil.equals(":237.") || 
									smil.equals(":238.") || 
									smil.equals(":239.") || 
									smil.equals(":\\)\\)") || 
									smil.equals(":\\)") || 
									smil.equals(";\\)") || 
									smil.equals(":!!") || 
									smil.equals("♥") || 
									smil.equals(":O") || 
									smil.equals(":P") || 
									smil.equals(":X") || 
									smil.equals(":>\\)") || 
									smil.equals(":@") || 
									smil.equals(":\">") || 
									smil.equals(":\\$") || 
									smil.equals(":\\(\\(") || 
									smil.equals(":\\(") || 
									smil.equals(":4u") || 
									smil.equals(":-\\*")
									) {
								
												// Text codes are first turned into numbers, for
												// example :O becomes 226 and :!! becomes 211.
												// Numeric codes such as :205. pass through these
												// checks unchanged.
												if (smil.equals(":\\)\\)")) {
													smil = "203";
												}
												if (smil.equals(":\\)")) {
													smil = "193";
												}
												if (smil.equals(";\\)")) {
													smil = "207";
												}
												if (smil.equals(":!!")) {
													smil = "211";
												}
												if (smil.equals("♥")) {
													smil = "197";
												}
												if (smil.equals(":O")) {
													smil = "226";
												}
												if (smil.equals(":P")) {
													smil = "234";
												}
												if (smil.equals(":X")) {
													smil = "199";
												}
												if (smil.equals(":>\\)")) {
													smil = "218";
												}
												if (smil.equals(":@")) {
													smil = "218";
												}
												if (smil.equals(":\">")) {
													smil = "233";
												}
												if (smil.equals(":\\$")) {
													smil = "219";
												}
												if (smil.equals(":\\(\\(")) {
													smil = "222";
												}
												
												if (smil.equals(":\\(")) {
													smil = "194";
												}
												if (smil.equals(":4u")) {
													smil = "210";
												}
												if (smil.equals(":-\\*")) {
													smil = "217";
												}
												
											// Removing colons and dots turns :205. into 205 and
											// leaves 226 as it is, so the lookup below asks for
											// smil205 or smil226.
											String imgSmil = smil.replaceAll(":","").replaceAll("\\.","");
											
											// The text view is hidden so that only the smiley
											// image stands for the message.
											messageText.setVisibility(View.GONE);
											
											// getIdentifier looks the drawable up by name at run
											// time and returns 0 when no drawable has that name.
											int image = activity.getResources().getIdentifier(
													"smil" + imgSmil, "drawable",
													activity.getPackageName());
											
											// smileyView is a GifImageView, so the resource is
											// shown at that view's size instead of as the small
											// inline image used inside text.
											smileyView.setImageResource(image);
											
											smileyView.setVisibility(View.VISIBLE);
							
							}
							
							else {
								
								// The smiley view is hidden and the same HTML is set again, so any
								// message that is not a single code appears as formatted text.
								smileyView.setVisibility(View.GONE);
							
							messageText.setVisibility(View.VISIBLE);
							
							messageText.setText(
									Html.fromHtml(messageHtml, new SmileyGetter(),
											null));
							}
							
							
							// From here on, time, avatar, shadow, strip colour and icon follow the
							// same rules as in the VideoP and Image branches.
							timeText.setText(times.get(position));
							avatar.setImageResource(BroadcastService.avatarImages[Integer
									.parseInt(avatarIndexes.get(position))]);

							if (levels.get(position).equals("0")) {
								nickName.setShadowLayer(5, 2, 2, Color.WHITE);
								messageLayout.setBackgroundColor(Color
										.parseColor("#000000"));
							}

							if (levels.get(position).equals("1")) {
								nickName.setShadowLayer(5, 2, 2, Color.WHITE);
								messageLayout.setBackgroundColor(Color
										.parseColor("#CE49B0"));
							}

							if (levels.get(position).equals("2")) {
								nickName.setShadowLayer(5, 2, 2, Color.WHITE);
								messageLayout.setBackgroundColor(Color
										.parseColor("#1B0EBE"));
							}

							if (levels.get(position).equals("3")) {
								nickName.setShadowLayer(5, 2, 2, Color.WHITE);
								messageLayout.setBackgroundColor(Color
										.parseColor("#509003"));
							}

							if (levels.get(position).equals("4")) {
								nickName.setShadowLayer(5, 2, 2, Color.YELLOW);
								messageLayout.setBackgroundColor(Color
										.parseColor("#CA0404"));
							}

							if (levels.get(position).equals("5")) {
								nickName.setShadowLayer(5, 2, 2, Color.YELLOW);
								messageLayout.setBackgroundColor(Color
										.parseColor("#FF33EB"));
							}

							if (levels.get(position).equals("6")) {
								nickName.setShadowLayer(5, 2, 2, Color.YELLOW);
								messageLayout.setBackgroundColor(Color
										.parseColor("#CA0404"));
							}
							
							if (levels.get(position).equals("7")) {
								nickName.setShadowLayer(5, 2, 2, Color.YELLOW);
								messageLayout.setBackgroundColor(Color
										.parseColor("#FF8000"));
							}
							
							if (levels.get(position).equals("8")) {
								nickName.setShadowLayer(5, 2, 2, Color.YELLOW);
								messageLayout.setBackgroundColor(Color
										.parseColor("#000000"));
							}
							
							if (levels.get(position).equals("9")) {
								nickName.setShadowLayer(5, 2, 2, Color.RED);
								messageLayout.setBackgroundColor(Color
										.parseColor("#FFD700"));
							}

				
							if (iconCodes.get(position).equals("0")) {
								typeImage.setVisibility(View.GONE);
							}
							if (iconCodes.get(position).equals("1")) {
								typeImage.setImageResource(R.drawable.name);
								typeImage.setVisibility(View.VISIBLE);
							}
							if (iconCodes.get(position).equals("2")) {
								typeImage.setImageResource(R.drawable.icon_name1);
								typeImage.setVisibility(View.VISIBLE);
							}
							if (iconCodes.get(position).equals("3")) {
								typeImage.setImageResource(R.drawable.tpr5);
								typeImage.setVisibility(View.VISIBLE);
							}
							if (iconCodes.get(position).equals("4")) {
								typeImage.setImageResource(R.drawable.tpr2);
								typeImage.setVisibility(View.VISIBLE);
							}
							if (iconCodes.get(position).equals("5")) {
								typeImage.setImageResource(R.drawable.tpr3);
								typeImage.setVisibility(View.VISIBLE);
							}
							if (iconCodes.get(position).equals("6")) {
								typeImage.setImageResource(R.drawable.tpr4);
								typeImage.setVisibility(View.VISIBLE);
							}

						}

						// Login rows show the text from names centred at 18dip with the in
						// drawable as avatar. Levels 4, 5 and 6 then override the background, add
						// a coloured shadow, enlarge the text to 22dip and show the matching
						// badge.
						if (types.get(position).equals("Login")) {
							nickName.setVisibility(View.GONE);
							headLayout.setVisibility(View.GONE);
							timeText.setVisibility(View.GONE);
							avatar.setVisibility(View.VISIBLE);

							messageLayout.setBackgroundColor(Color
									.parseColor("#C0C0C0"));
							backgroundLayout.setBackgroundColor(Color.parseColor("#E1FFE1"));
							messageText.setBackgroundColor(Color.parseColor("#E1FFE1"));
							messageText.setGravity(Gravity.CENTER);
							messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
							// The text is not passed through toSmileyHtml, so only img tags
							// already present in the names entry are resolved by SmileyGetter.
							messageText.setText(
									Html.fromHtml(names.get(position),
											new SmileyGetter(), null));
			
							// Hidden again here so that only the three level checks below can make
							// the badge visible.
							royalBadge.setVisibility(View.GONE);
							avatar.setImageResource(R.drawable.in);
							
							// The three levels share the #FFEAB8 background and differ only in
							// shadow colour and badge drawable. The click handler restores #FFEAB8
							// for exactly these levels.
							if(levels.get(position).equals("4")){
								messageLayout.setBackgroundColor(Color
										.parseColor("#C0C0C0"));
								backgroundLayout.setBackgroundColor(Color.parseColor("#FFEAB8"));
								messageText.setBackgroundColor(Color.parseColor("#FFEAB8"));
								messageText.setShadowLayer(3, 0, 0, Color.parseColor("#584E4B"));
								royalBadge.setVisibility(View.VISIBLE);
								messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
								royalBadge.setImageResource(R.drawable.royal_silver);
								}
							if(levels.get(position).equals("5")){
								messageLayout.setBackgroundColor(Color
										.parseColor("#C0C0C0"));
								backgroundLayout.setBackgroundColor(Color.parseColor("#FFEAB8"));
								messageText.setBackgroundColor(Color.parseColor("#FFEAB8"));
								messageText.setShadowLayer(3, 0, 0, Color.parseColor("#A36B00"));
								
								royalBadge.setVisibility(View.VISIBLE);
								messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
								royalBadge.setImageResource(R.drawable.royal_gold);
								}
							if(levels.get(position).equals("6")){
								messageLayout.setBackgroundColor(Color
										.parseColor("#C0C0C0"));
								backgroundLayout.setBackgroundColor(Color.parseColor("#FFEAB8"));
								messageText.setBackgroundColor(Color.parseColor("#FFEAB8"));
								messageText.setShadowLayer(3, 0, 0, Color.parseColor("#A30058"));
								royalBadge.setVisibility(View.VISIBLE);
								messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
								royalBadge.setImageResource(R.drawable.royal_dimond);
								}
							
							}

						// Logout rows use the out drawable on #FAE8E8 and have no level handling.
						if (types.get(position).equals("Logout")) {
							nickName.setVisibility(View.GONE);
							headLayout.setVisibility(View.GONE);
							timeText.setVisibility(View.GONE);
							avatar.setVisibility(View.VISIBLE);

							messageLayout.setBackgroundColor(Color
									.parseColor("#C0C0C0"));
							backgroundLayout.setBackgroundColor(Color.parseColor("#FAE8E8"));
							messageText.setBackgroundColor(Color.parseColor("#FAE8E8"));
							messageText.setGravity(Gravity.CENTER);
							messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
							messageText.setText(
									Html.fromHtml(names.get(position),
											new SmileyGetter(), null));

							avatar.setImageResource(R.drawable.out);

						}
						
						// screen rows use the screen drawable on #F8FFFF and render names like
						// Login and Logout do.
						if (types.get(position).equals("screen")) {
							nickName.setVisibility(View.GONE);
							headLayout.setVisibility(View.GONE);
							timeText.setVisibility(View.GONE);
							avatar.setVisibility(View.VISIBLE);

							messageLayout.setBackgroundColor(Color
									.parseColor("#C0C0C0"));
							backgroundLayout.setBackgroundColor(Color.parseColor("#F8FFFF"));
							messageText.setBackgroundColor(Color.parseColor("#F8FFFF"));
							messageText.setGravity(Gravity.CENTER);
							messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
							messageText.setText(
									Html.fromHtml(names.get(position),
											new SmileyGetter(), null));

							avatar.setImageResource(R.drawable.screen);

						}
						
						// Laid out like MsgServer, except that the avatar set visible above is
						// hidden again at the end of the branch.
						if (types.get(position).equals("MsgUser")) {

							nickName.setVisibility(View.GONE);
							headLayout.setVisibility(View.GONE);
							timeText.setVisibility(View.GONE);
							avatar.setVisibility(View.VISIBLE);

							messageLayout.setBackgroundColor(Color
									.parseColor("#C0C0C0"));
							backgroundLayout.setBackgroundColor(Color.parseColor("#FFFFD9"));
							messageText.setBackgroundColor(Color.parseColor("#FFFFD9"));
							messageText.setGravity(Gravity.CENTER);

							String serverText = names.get(position);

							serverText = toSmileyHtml(serverText);

							messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
							
							messageText.setText(Html.fromHtml(serverText,
									new SmileyGetter(), null));
							
							avatar.setVisibility(View.GONE);

						}
						
						// Rendered without an ImageGetter, so no smiley images appear. The name is
						// wrapped in centre and bold tags and drawn in black at 20dip.
						if (types.get(position).equals("WELCOME")) {

							nickName.setVisibility(View.GONE);
							headLayout.setVisibility(View.GONE);
							timeText.setVisibility(View.GONE);
							avatar.setVisibility(View.GONE);

							messageLayout.setBackgroundColor(Color
									.parseColor("#C0C0C0"));
							backgroundLayout.setBackgroundColor(Color.parseColor("#F8FFFF"));
							messageText.setBackgroundColor(Color.parseColor("#FFFFFF"));
							messageText.setLayerType(View.LAYER_TYPE_HARDWARE, null);
							String txSrv = "<Center><B>" + names.get(position);
							txSrv = txSrv + "</B></Center>";	
							messageText.setGravity(Gravity.CENTER);
							messageText.setTextColor(Color.parseColor("#000000"));
							messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
							messageText.setText(Html.fromHtml(txSrv));
							messageText.setMinHeight(messageText.getHeight());

						}

				// The listener captures view and position rather than the adapter's fields, so it
				// still acts on this row after other rows have been built.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {

						((URoom) activity).hideSoftkeybard(v);
						
						// Image rows open the preview screen and pass the URL through a static
						// field. Every other type gets the highlight and the popup menu.
						if (types.get(position).equals("Image")) {
							
							URoom.screenOpened = true;
							BroadcastService.previewImageUrl = messages.get(position);
							Intent intent = new Intent(activity, Priview.class);
							activity.startActivity(intent);	
							
						} else {
							
						
						// Found again from the captured row, because by the time of the click the
						// adapter's fields may hold another row's views.
						final TextView msg = (TextView) view.findViewById(R.id.message_text);
						final RelativeLayout backG = (RelativeLayout) view.findViewById(R.id.txBackG);

							// Briefly highlight the tapped row, then restore its type's colour
							backG.setBackgroundColor(Color.parseColor("#CDFFFF"));
							msg.setBackgroundColor(Color.parseColor("#CDFFFF"));

							// After 100 ms this puts back the background each type was given in
							// getView. Handler() with no argument binds to the current thread's
							// looper, which here is the UI thread that delivers the click.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {

									if (types.get(position).equals("VideoP")) {
										backG.setBackgroundColor(Color
												.parseColor("#FFFFFF"));
										msg.setBackgroundColor(Color
												.parseColor("#FFFFFF"));
									}

									if (types.get(position).equals("MsgServer")) {
										backG.setBackgroundColor(Color.parseColor("#FFFFD9"));
										msg.setBackgroundColor(Color
												.parseColor("#FFFFD9"));
									}

									if (types.get(position).equals("MsgPrivate")) {
										backG.setBackgroundColor(Color.parseColor("#CDFAD9"));
										msg.setBackgroundColor(Color
												.parseColor("#CDFAD9"));
									}

									if (types.get(position).equals("MsgPublic")) {
										backG.setBackgroundColor(Color.parseColor("#E1E7FF"));
										msg.setBackgroundColor(Color
												.parseColor("#E1E7FF"));
									}
									
									if (types.get(position).equals("Image")) {
										backG.setBackgroundColor(Color.parseColor("#FFFFFF"));
										msg.setBackgroundColor(Color
												.parseColor("#FFFFFF"));
									}

									// Color.WHITE is the same value as the #FFFFFF that getView
									// sets for chat rows.
									if (types.get(position).equals("chat")) {
										backG.setBackgroundColor(Color.WHITE);
										msg.setBackgroundColor(Color.WHITE);
									}

									// Login rows with level 4, 5 or 6 get #FFEAB8 back, matching
									// the override in getView.
									if (types.get(position).equals("Login")) {
										backG.setBackgroundColor(Color.parseColor("#E1FFE1"));
										msg.setBackgroundColor(Color.parseColor("#E1FFE1"));
										if(levels.get(position).equals("4") || levels.get(position).equals("5") || levels.get(position).equals("6")){
											backG.setBackgroundColor(Color.parseColor("#FFEAB8"));
											msg.setBackgroundColor(Color.parseColor("#FFEAB8"));
											}
									}

									if (types.get(position).equals("Logout")) {
										backG.setBackgroundColor(Color.parseColor("#FAE8E8"));
										msg.setBackgroundColor(Color.parseColor("#FAE8E8"));
									}
									
									if (types.get(position).equals("screen")) {
										backG.setBackgroundColor(Color.parseColor("#F8FFFF"));
										msg.setBackgroundColor(Color.parseColor("#F8FFFF"));
									}
									
									if (types.get(position).equals("MsgUser")) {
										backG.setBackgroundColor(Color.parseColor("#FFFFD9"));
										msg.setBackgroundColor(Color
												.parseColor("#FFFFD9"));
									}
									
									// WELCOME rows get white back for both views, although getView
									// gave the row background #F8FFFF.
									if (types.get(position).equals("WELCOME")) {
										backG.setBackgroundColor(Color.WHITE);
										msg.setBackgroundColor(Color.WHITE);
									}

								}
							}, 100L);

							// A new popup is built on every tap. It is focusable, so it takes key
							// input while open, and the false outside-touch setting here is
							// replaced by a later true call before the popup is shown.
							final PopupWindow popup = new PopupWindow(activity);
							final LayoutInflater layoutInflater = activity
									.getLayoutInflater();
							final View popupView = layoutInflater.inflate(
									R.layout.menu_copytxt, null);
							popup.setContentView(popupView);

							popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
							popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
							popup.setOutsideTouchable(false);
							popup.setFocusable(true);

							// The button ids come from menu_copytxt. Each button's visibility is
							// decided below from the row's type, the user's name and the user's
							// rank.
							final Button copyButton = (Button) popupView
									.findViewById(R.id.pm_txtP1);
							Button copyTextButton = (Button) popupView
									.findViewById(R.id.pm_txtP6);
							Button publicMessageButton = (Button) popupView
									.findViewById(R.id.pm_txtP4);
							Button clearButton = (Button) popupView
									.findViewById(R.id.pm_txtP2);
							Button clearTextButton = (Button) popupView
									.findViewById(R.id.pm_txtP3);
							Button addNameButton = (Button) popupView
									.findViewById(R.id.pm_txtP0);
							Button pauseButton = (Button) popupView
									.findViewById(R.id.pm_txtP5);
							Button deleteButton = (Button) popupView
									.findViewById(R.id.pm_txtP7);
							
							// The default label is the row's name plus a comma, which is the same
							// text appended to the message box when the button is pressed.
							addNameButton.setText(names.get(position) + ",");
							
							// On chat rows the user's own messages offer delete instead of
							// add-name. Ownership is decided by comparing the row's name with
							// BroadcastService.userName.
							if (types.get(position).equals("chat")) {
								
								copyTextButton.setVisibility(View.VISIBLE);
								
								if (names.get(position).equals(BroadcastService.userName)) {
									
									addNameButton.setVisibility(View.GONE);
									deleteButton.setVisibility(View.VISIBLE);
								
								} else {
									
									addNameButton.setVisibility(View.VISIBLE);
									deleteButton.setVisibility(View.GONE);
								}
								
							} else {
							
								// The relabelled copy button is how the copy handler tells the
								// cases apart: with this label it copies the message alone,
								// otherwise the name and the message.
								copyButton.setText(activity.getString(R.string.menu_c_q8));
								
								copyTextButton.setVisibility(View.GONE);
								deleteButton.setVisibility(View.GONE);

							 	// For Login and Logout rows the user name is kept in iconCodes, so
							 	// add-name shows and uses that entry, and it is hidden when the
							 	// name is the user's own. All other non-chat types hide add-name.
							 	if (types.get(position).equals("Login")
									|| types.get(position).equals("Logout")) {

								addNameButton.setText(iconCodes.get(position) + ",");
							
								if (iconCodes.get(position).equals(BroadcastService.userName)) {
									addNameButton.setVisibility(View.GONE);
									
									} else {
									addNameButton.setVisibility(View.VISIBLE);
								}
									
								}else {

									addNameButton.setVisibility(View.GONE);
									
								}
								
							}
							
							
							copyButton.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(final View v) {

									// The clipboard is fetched when the button is pressed, not
									// when the popup is built.
									final ClipboardManager clipmanager = (ClipboardManager) (activity)
											.getSystemService(Context.CLIPBOARD_SERVICE);
									
									// A fixed list of tags is removed literally. replaceAll treats
									// each one as a pattern, but they contain no regex
									// metacharacters, and any tag not on the list stays in the
									// copied text. Each br form is replaced with a backslash
									// followed by a newline, which the replacement syntax reads as
									// an escaped newline, so the result holds a plain line break.
									String plainMessage = copyMsg
											.getText()
											.toString()
											.replaceAll("<B>", "")
											.replaceAll("</B>", "")
											.replaceAll("<I>", "")
											.replaceAll("</I>", "")
											.replaceAll("<U>", "")
											.replaceAll("</U>", "")
											.replaceAll(
													"<font size='12px' color='#000'>",
													"")
											.replaceAll("</font>", "")
											.replaceAll(
													"<font size='12px' color='#008000'>",
													"")
											.replaceAll(
													"<font size='12px' color='#000'>",
													"")
											.replaceAll(
													"<font size='12px' color='#808080'>",
													"")
											.replaceAll(
													"<font size='8px' color='#0000D9'>",
													"")
											.replaceAll(
													"<font size='8px' color='#008000'>",
													"")
											.replaceAll(
													"<font size='6px' color='#000'>",
													"")
											.replaceAll("<Center>", "")
											.replaceAll(
													"<font size='12px' color='#FF0000'> ",
													"")
											.replaceAll(
													"<font size='12px' color='#FF0000'> ",
													"")
											.replaceAll(
													"<font size='14pt' color='#0000a0'>",
													"")
											.replaceAll(
													"<font size='14pt' color='#FF0000'>",
													"")
											.replaceAll(
													"<font size='14pt' color='#000'>",
													"")
											.replaceAll("</ br>", "\\\n")
											.replaceAll("<br>", "\\\n")
											.replaceAll("<br />", "\\\n");
									
							
									// The name is cleaned the same way, and it is used only when
									// the copy button keeps its default label.
									String plainName = copyName
											.getText()
											.toString()
											.replaceAll("<B>", "")
											.replaceAll("</B>", "")
											.replaceAll("<I>", "")
											.replaceAll("</I>", "")
											.replaceAll("<U>", "")
											.replaceAll("</U>", "")
											.replaceAll(
													"<font size='12px' color='#000'>",
													"")
											.replaceAll("</font>", "")
											.replaceAll(
													"<font size='12px' color='#008000'>",
													"")
											.replaceAll(
													"<font size='12px' color='#000'>",
													"")
											.replaceAll(
													"<font size='12px' color='#808080'>",
													"")
											.replaceAll(
													"<font size='8px' color='#0000D9'>",
													"")
											.replaceAll(
													"<font size='8px' color='#008000'>",
													"")
											.replaceAll(
													"<font size='6px' color='#000'>",
													"")
											.replaceAll("<Center>", "")
											.replaceAll(
													"<font size='12px' color='#FF0000'> ",
													"")
											.replaceAll(
													"<font size='12px' color='#FF0000'> ",
													"")
											.replaceAll(
													"<font size='14pt' color='#0000a0'>",
													"")
											.replaceAll(
													"<font size='14pt' color='#FF0000'>",
													"")
											.replaceAll(
													"<font size='14pt' color='#000'>",
													"")
											.replaceAll("</ br>", "\\\n")
											.replaceAll("<br>", "\\\n")
											.replaceAll("<br />", "\\\n");

							

									// Both branches use the label COPY TEXT : and differ only in
									// whether the name and a space come before the message.
									ClipData clip;
									
									if (copyButton.getText().equals(activity.getString(R.string.menu_c_q8))) {
										clip = ClipData.newPlainText(
												"COPY TEXT : ", plainMessage);
										} else {
											clip = ClipData.newPlainText(
													"COPY TEXT : ", plainName + " " + plainMessage);
										}
									
									clipmanager.setPrimaryClip(clip);
									// Every menu action dismisses the popup after running, whether
									// or not it did anything.
									popup.dismiss();
								}

							});
							
							// Always copies the message alone, under the label TEXT ONLY :,
							// whatever the copy button's label is.
							copyTextButton.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(final View v) {

									
									final ClipboardManager clipmanager = (ClipboardManager) (activity)
											.getSystemService(Context.CLIPBOARD_SERVICE);
									
									String plainMessage = copyMsg
											.getText()
											.toString()
											.replaceAll("<B>", "")
											.replaceAll("</B>", "")
											.replaceAll("<I>", "")
											.replaceAll("</I>", "")
											.replaceAll("<U>", "")
											.replaceAll("</U>", "")
											.replaceAll(
													"<font size='12px' color='#000'>",
													"")
											.replaceAll("</font>", "")
											.replaceAll(
													"<font size='12px' color='#008000'>",
													"")
											.replaceAll(
													"<font size='12px' color='#000'>",
													"")
											.replaceAll(
													"<font size='12px' color='#808080'>",
													"")
											.replaceAll(
													"<font size='8px' color='#0000D9'>",
													"")
											.replaceAll(
													"<font size='8px' color='#008000'>",
													"")
											.replaceAll(
													"<font size='6px' color='#000'>",
													"")
											.replaceAll("<Center>", "")
											.replaceAll(
													"<font size='12px' color='#FF0000'> ",
													"")
											.replaceAll(
													"<font size='12px' color='#FF0000'> ",
													"")
											.replaceAll(
													"<font size='14pt' color='#0000a0'>",
													"")
											.replaceAll(
													"<font size='14pt' color='#FF0000'>",
													"")
											.replaceAll(
													"<font size='14pt' color='#000'>",
													"")
											.replaceAll("</ br>", "\\\n")
											.replaceAll("<br>", "\\\n")
											.replaceAll("<br />", "\\\n");
									
									ClipData clip = ClipData.newPlainText("TEXT ONLY : ", plainMessage);

									clipmanager.setPrimaryClip(clip);
									popup.dismiss();
								}

							});

							publicMessageButton.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(final View v) {

									// Reads the sixth flag of BroadcastService.permissions: "1"
									// opens the public message screen, and anything else shows
									// err_13. The string must be at least six characters long, or
									// charAt throws StringIndexOutOfBoundsException.
									if (String.valueOf(BroadcastService.permissions.charAt(5)).equals("1")) {

										// Sets the send mode on room before PuplicMsg starts.
										// Because room is static, this is the activity of the last
										// adapter built.
										room.imageSendMode = "Public";
										URoom.screenOpened = true;
										Intent intent = new Intent(activity,
												PuplicMsg.class);
										activity.startActivity(intent);
										
									} else {
										String notAllowed = activity
												.getString(R.string.err_13);
										BroadcastService.roomScreen.showMessageDialog(notAllowed, "NULL");

									}
									
									popup.dismiss();
								}

							});

							clearButton.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(final View v) {
									
									// An empty privateUser is passed to clearChat as "0";
									// otherwise the private user's name is passed.
									BroadcastService.clearChat((BroadcastService.privateUser.equals("")?"0":BroadcastService.privateUser));
									
									popup.dismiss();
								}

							});

							clearTextButton.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(final View v) {

									// Ranks "2" to "9" may clear; for any other rank nothing is
									// sent before the dismiss. The same rank test near the end of
									// the tap handler decides whether this button is shown at all.
									if (BroadcastService.userRank.equals("2")
											|| BroadcastService.userRank.equals("3")
											|| BroadcastService.userRank.equals("4")
											|| BroadcastService.userRank.equals("5")
											|| BroadcastService.userRank.equals("6")
											|| BroadcastService.userRank.equals("7")
											|| BroadcastService.userRank.equals("8")
											|| BroadcastService.userRank.equals("9")) {
										
										// Also needs flag index 4 of permissions to be "1". For
										// user a in room r the command sent is
										// **Clear(Text)**<Mv(@)Mv>*Sfile*0a*Sfile*1r*Sfile*2.
										if (String.valueOf(BroadcastService.permissions.charAt(4)).equals("1")) {
										
										BroadcastService.send("**Clear(Text)**<Mv(@)Mv>"
														+ "*Sfile*0"
														+ BroadcastService.userName
														+ "*Sfile*1"
														+ BroadcastService.roomName
														+ "*Sfile*2");
										} else {

											String  notAllowed = activity
													.getString(R.string.err_13);
											BroadcastService.roomScreen.showMessageDialog(notAllowed, "NULL");
										}
									}
									popup.dismiss();
								}

							});

							addNameButton.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(final View v) {

									// Reads the raw name back from the captured row's hidden
									// CopyName view, so a chat row from x appends "x," to the
									// message box.
									final TextView nameView = (TextView) view
											.findViewById(R.id.CopyName);

									
									if (types.get(position).equals("chat")) {
										URoom.appendToMessage(nameView.getText().toString() + ",");
									}
									// Login and Logout rows append the iconCodes entry instead,
									// since for these types it holds the user name.
									if ((types.get(position).equals("Login") || types
											.get(position).equals("Logout"))) {
										URoom.appendToMessage(iconCodes.get(position) + ",");
									}
									
									popup.dismiss();
								}

							});
							
							pauseButton.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(final View v) {

									
									// Pausing resets the held-message count, shows 0 in the
									// counter and shows the paused panel. Pressing again while
									// paused takes the resume path below.
									if(BroadcastService.textPaused == false){
										BroadcastService.textPaused = true;
										  BroadcastService.pausedCount = 0;
										 room.pausedIdText.setText("0");
										room.pausedPanel.setVisibility(View.VISIBLE);
									}else{
										// The flag is cleared before the pending lists are copied.
										BroadcastService.textPaused = false;
									
									// Move the messages held while paused into the shown lists
									for (int i = 0; i < BroadcastService.pendingNames.size(); i++) {

										// Copies by index up to pendingNames.size(), so every
										// other pending list must be at least that long; a shorter
										// one throws IndexOutOfBoundsException here. Order is
										// kept, with held messages appended after those already
										// shown.
										BroadcastService.shownNames.add(BroadcastService.pendingNames.get(i));
										BroadcastService.shownColors.add(BroadcastService.pendingColors.get(i));
										BroadcastService.shownMessages.add(BroadcastService.pendingMessages.get(i));
										BroadcastService.shownAvatars.add(BroadcastService.pendingAvatars.get(i));
										BroadcastService.shownLevels.add(BroadcastService.pendingLevels.get(i));
									    BroadcastService.shownTimes.add(BroadcastService.pendingTimes.get(i));
										BroadcastService.shownIcons.add(BroadcastService.pendingIcons.get(i));
										BroadcastService.shownTypes.add(BroadcastService.pendingTypes.get(i));
										
									}

									// All pending lists are cleared after the copy, including
									// pendingIds, which is not copied into any shown list.
									BroadcastService.pendingNames.clear();
									BroadcastService.pendingColors.clear();
									BroadcastService.pendingAvatars.clear();
									BroadcastService.pendingIds.clear();
									BroadcastService.pendingLevels.clear();
									BroadcastService.pendingMessages.clear();
									BroadcastService.pendingTimes.clear();
									BroadcastService.pendingTypes.clear();
									BroadcastService.pendingIcons.clear();


							   // The shown lists are passed to showRoomMessages only while the
							   // room is active. The count reset and the panel hide happen either
							   // way.
							   if (BroadcastService.roomActive) {
							room.showRoomMessages(BroadcastService.shownNames, BroadcastService.shownColors,
									BroadcastService.shownAvatars, BroadcastService.shownLevels, BroadcastService.shownMessages, BroadcastService.shownTimes, BroadcastService.shownTypes, BroadcastService.shownIcons);	
									
							}
									  BroadcastService.pausedCount = 0;
								      room.pausedPanel.setVisibility(View.GONE);
								
									}
								
									
									
									popup.dismiss();
								}

							});

							deleteButton.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
							
							// The message text is cleaned the same way as for copying, and then
							// sent as the identifying field of the delete command.
							String plainMessage = copyMsg
									.getText()
									.toString()
									.replaceAll("<B>", "")
									.replaceAll("</B>", "")
									.replaceAll("<I>", "")
									.replaceAll("</I>", "")
									.replaceAll("<U>", "")
									.replaceAll("</U>", "")
									.replaceAll(
											"<font size='12px' color='#000'>",
											"")
									.replaceAll("</font>", "")
									.replaceAll(
											"<font size='12px' color='#008000'>",
											"")
									.replaceAll(
											"<font size='12px' color='#000'>",
											"")
									.replaceAll("<font size='12px' color='#808080'>", "")
									.replaceAll(
											"<font size='8px' color='#0000D9'>",
											"")
									.replaceAll(
											"<font size='8px' color='#008000'>",
											"")
									.replaceAll("<font size='6px' color='#000'>","")
									.replaceAll("<Center>", "")
									.replaceAll("<font size='12px' color='#FF0000'> ", "")			
									.replaceAll("<font size='12px' color='#FF0000'> ",
											"")
									.replaceAll("<font size='14pt' color='#0000a0'>","")
									.replaceAll("<font size='14pt' color='#FF0000'>","")
									.replaceAll(
											"<font size='14pt' color='#000'>",
											"")
									.replaceAll("</ br>", "\\\n")
									.replaceAll("<br>", "\\\n")
									.replaceAll("<br />", "\\\n");
									
									String deleteCommand = "";
									
									// With no private user the command is **Delete(Message)**. For
									// example, user a, room r and message hi give
									// **Delete(Message)**<Mv(@)Mv>*Sfile*0a*Sfile*1r*Sfile*2hi*Sfile*3.
									// In a private chat **Delete(Private)** is used, and the
									// private user plus *Sfile*4 are appended.
									if(BroadcastService.privateUser.equals("")){
										deleteCommand = "**Delete(Message)**<Mv(@)Mv>" + "*Sfile*0" + BroadcastService.userName
												+ "*Sfile*1" + BroadcastService.roomName + "*Sfile*2" + plainMessage + "*Sfile*3";
										
										}else{
											deleteCommand = "**Delete(Private)**<Mv(@)Mv>" + "*Sfile*0" + BroadcastService.userName
											+ "*Sfile*1" + BroadcastService.roomName + "*Sfile*2" + plainMessage + "*Sfile*3" + BroadcastService.privateUser + "*Sfile*4" ;
											
									
										}
									
									BroadcastService.send(deleteCommand);

									popup.dismiss();
								}

							});

							// Only ranks "2" to "9" see the clear-text and public-message buttons.
							// Visibility is set after the listeners are attached but before the
							// popup is shown.
							if (BroadcastService.userRank.equals("2")
									|| BroadcastService.userRank.equals("3")
									|| BroadcastService.userRank.equals("4")
									|| BroadcastService.userRank.equals("5")
									|| BroadcastService.userRank.equals("6")
									|| BroadcastService.userRank.equals("7")
									|| BroadcastService.userRank.equals("8")
									|| BroadcastService.userRank.equals("9")) {

								clearTextButton.setVisibility(View.VISIBLE);

							} else {

								clearTextButton.setVisibility(View.GONE);
							}

							if (BroadcastService.userRank.equals("2")
									|| BroadcastService.userRank.equals("3")
									|| BroadcastService.userRank.equals("4")
									|| BroadcastService.userRank.equals("5")
									|| BroadcastService.userRank.equals("6")
									|| BroadcastService.userRank.equals("7")
									|| BroadcastService.userRank.equals("8")
									|| BroadcastService.userRank.equals("9")) {

								publicMessageButton.setVisibility(View.VISIBLE);

							} else {

								publicMessageButton.setVisibility(View.GONE);
							}
							
							
							
							// The pause button's label shows the current state: err_60 while the
							// list is running and err_61 while it is paused.
							if(BroadcastService.textPaused == false){
								pauseButton.setText(activity.getString(R.string.err_60));	
							}else{
								pauseButton.setText(activity.getString(R.string.err_61));	
							}

							int statusBarHeight = 0;
							int id = activity.getResources().getIdentifier(
									"status_bar_height", "dimen", "android");
							if (id > 0) {
								statusBarHeight = activity.getResources()
										.getDimensionPixelSize(id);
							}

							// The tapped row's screen bounds anchor the popup. getViewRect returns
							// null only for a null view or a lookup that failed.
							Rect anchorRect = getViewRect(v);

							// A transparent background leaves only the inflated menu layout
							// visible.
							popup.setBackgroundDrawable(new ColorDrawable(
									android.graphics.Color.TRANSPARENT));

							// Touches outside the popup reach this interceptor as ACTION_OUTSIDE
							// and close it. All other events return false and are handled by the
							// popup as usual.
							popup.setTouchInterceptor(new View.OnTouchListener() {
								@Override
								public boolean onTouch(final View v,
										final MotionEvent event) {
									if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
										popup.dismiss();
										return true;
									}
									return false;
								}
							});

							// This later call replaces the false set when the popup was created,
							// so ACTION_OUTSIDE events are delivered to the interceptor.
							popup.setOutsideTouchable(true);

							// With TOP | CENTER_HORIZONTAL the x offset is measured from the
							// window's centre, so centerX minus half the root width centres the
							// menu on the row; a row centred at 540 in a window 1080 wide gives 0.
							// The y offset puts the menu's top at the row's bottom edge.
							popup.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, anchorRect.centerX() - v.getRootView().getWidth() / 2,
									anchorRect.bottom);
							
    	}
					}

				});


					// Both the thumbnail and the play overlay start playback with the row's full
					// messages entry and its name, and only while the room is active.
					messageVideo.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(final View v) {
							
							if (BroadcastService.roomActive) {
								room.playVideo(messages.get(position), names.get(position));
								}

						}
						
					});	
					
					playVideo.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(final View v) {

							if (BroadcastService.roomActive) {
								room.playVideo(messages.get(position), names.get(position));
								}

						}
						
					});	
					
					
					// Taps on the text view are passed to the row, so touching the text opens the
					// same menu as touching the row.
					messageText.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(final View v) {
							
							view.performClick();
						
							}
					});

		} catch (NullPointerException ex) {
			// Only the stack trace is printed, and the row built so far is still returned below.
			ex.printStackTrace();
		}

		// Returned even when a NullPointerException cut the build short, so the list always
		// receives a view for the position.
		return view;

	}

	// Resolves the <img src> names produced by toSmileyHtml to drawables.
	public class SmileyGetter implements Html.ImageGetter {

		/**
		 * Maps a source name to a drawable id by exact comparison against smil01 to smil240 and
		 * hnd_01 to hnd_03. Names below 10 use two digits, matching what toSmileyHtml produces for
		 * :1. to :9.
		 */
		@Override
		public Drawable getDrawable(String source) {
			
			
			// Zero means no match. Every branch is checked in turn, but the names are all
			// different, so at most one assignment happens.
			int id = 0;
			
			if (source.equals("smil01")) {
				id = R.drawable.smil01;
			}
			if (source.equals("smil02")) {
				id = R.drawable.smil02;
			}
			if (source.equals("smil03")) {
				id = R.drawable.smil03;
			}
			if (source.equals("smil04")) {
				id = R.drawable.smil04;
			}
			if (source.equals("smil05")) {
				id = R.drawable.smil05;
			}
			if (source.equals("smil06")) {
				id = R.drawable.smil06;
			}
			if (source.equals("smil07")) {
				id = R.drawable.smil07;
			}
			if (source.equals("smil08")) {
				id = R.drawable.smil08;
			}
			if (source.equals("smil09")) {
				id = R.drawable.smil09;
			}
			if (source.equals("smil10")) {
				id = R.drawable.smil10;
			}
			if (source.equals("smil11")) {
				id = R.drawable.smil11;
			}
			if (source.equals("smil12")) {
				id = R.drawable.smil12;
			}
			if (source.equals("smil13")) {
				id = R.drawable.smil13;
			}
			if (source.equals("smil14")) {
				id = R.drawable.smil14;
			}
			if (source.equals("smil15")) {
				id = R.drawable.smil15;
			}
			if (source.equals("smil16")) {
				id = R.drawable.smil16;
			}
			if (source.equals("smil17")) {
				id = R.drawable.smil17;
			}
			if (source.equals("smil18")) {
				id = R.drawable.smil18;
			}
			if (source.equals("smil19")) {
				id = R.drawable.smil19;
			}
			if (source.equals("smil20")) {
				id = R.drawable.smil20;
			}
			if (source.equals("smil21")) {
				id = R.drawable.smil21;
			}
			if (source.equals("smil22")) {
				id = R.drawable.smil22;
			}
			if (source.equals("smil23")) {
				id = R.drawable.smil23;
			}
			if (source.equals("smil24")) {
				id = R.drawable.smil24;
			}
			if (source.equals("smil25")) {
				id = R.drawable.smil25;
			}
			if (source.equals("smil26")) {
				id = R.drawable.smil26;
			}
			if (source.equals("smil27")) {
				id = R.drawable.smil27;
			}
			if (source.equals("smil28")) {
				id = R.drawable.smil28;
			}
			if (source.equals("smil29")) {
				id = R.drawable.smil29;
			}
			if (source.equals("smil30")) {
				id = R.drawable.smil30;
			}
			if (source.equals("smil31")) {
				id = R.drawable.smil31;
			}
			if (source.equals("smil32")) {
				id = R.drawable.smil32;
			}
			if (source.equals("smil33")) {
				id = R.drawable.smil33;
			}
				if (source.equals("smil34")) {
				id = R.drawable.smil34;
			}
				if (source.equals("smil35")) {
				id = R.drawable.smil35;
			}
				if (source.equals("smil36")) {
				id = R.drawable.smil36;
			}
				if (source.equals("smil37")) {
				id = R.drawable.smil37;
			}
				if (source.equals("smil38")) {
				id = R.drawable.smil38;
			}
				if (source.equals("smil39")) {
				id = R.drawable.smil39;
			}
				if (source.equals("smil40")) {
				id = R.drawable.smil40;
			}
				if (source.equals("smil41")) {
				id = R.drawable.smil41;
			}
				if (source.equals("smil42")) {
				id = R.drawable.smil42;
			}
				if (source.equals("smil43")) {
				id = R.drawable.smil43;
			}
				if (source.equals("smil44")) {
				id = R.drawable.smil44;
			}
				if (source.equals("smil45")) {
				id = R.drawable.smil45;
			}
				if (source.equals("smil46")) {
				id = R.drawable.smil46;
			}
				if (source.equals("smil47")) {
				id = R.drawable.smil47;
			}
				if (source.equals("smil48")) {
				id = R.drawable.smil48;
			}
				if (source.equals("smil49")) {
				id = R.drawable.smil49;
			}
				if (source.equals("smil50")) {
				id = R.drawable.smil50;
			}
				if (source.equals("smil51")) {
				id = R.drawable.smil51;
			}
				if (source.equals("smil52")) {
				id = R.drawable.smil52;
			}
				if (source.equals("smil53")) {
				id = R.drawable.smil53;
			}
				if (source.equals("smil54")) {
				id = R.drawable.smil54;
			}
				if (source.equals("smil55")) {
				id = R.drawable.smil55;
			}
				if (source.equals("smil56")) {
				id = R.drawable.smil56;
			}
				if (source.equals("smil57")) {
				id = R.drawable.smil57;
			}
				if (source.equals("smil58")) {
				id = R.drawable.smil58;
			}
				if (source.equals("smil59")) {
				id = R.drawable.smil59;
			}
				if (source.equals("smil60")) {
				id = R.drawable.smil60;
			}
				if (source.equals("smil61")) {
				id = R.drawable.smil61;
			}
				if (source.equals("smil62")) {
				id = R.drawable.smil62;
			}
				if (source.equals("smil63")) {
				id = R.drawable.smil63;
			}
				if (source.equals("smil64")) {
				id = R.drawable.smil64;
			}
				if (source.equals("smil65")) {
				id = R.drawable.smil65;
			}
				if (source.equals("smil66")) {
				id = R.drawable.smil66;
			}
				if (source.equals("smil67")) {
				id = R.drawable.smil67;
			}
				if (source.equals("smil68")) {
				id = R.drawable.smil68;
			}
				if (source.equals("smil69")) {
				id = R.drawable.smil69;
			}
				if (source.equals("smil70")) {
				id = R.drawable.smil70;
			}
				if (source.equals("smil71")) {
				id = R.drawable.smil71;
			}
				if (source.equals("smil72")) {
				id = R.drawable.smil72;
			}
				if (source.equals("smil73")) {
				id = R.drawable.smil73;
			}
				if (source.equals("smil74")) {
				id = R.drawable.smil74;
			}
				if (source.equals("smil75")) {
				id = R.drawable.smil75;
			}
				if (source.equals("smil76")) {
				id = R.drawable.smil76;
			}
				if (source.equals("smil77")) {
				id = R.drawable.smil77;
			}
				if (source.equals("smil78")) {
				id = R.drawable.smil78;
			}
				if (source.equals("smil79")) {
				id = R.drawable.smil79;
			}
				if (source.equals("smil80")) {
				id = R.drawable.smil80;
			}
				if (source.equals("smil81")) {
				id = R.drawable.smil81;
			}
				if (source.equals("smil82")) {
				id = R.drawable.smil82;
			}
				if (source.equals("smil83")) {
				id = R.drawable.smil83;
			}
				if (source.equals("smil84")) {
				id = R.drawable.smil84;
			}
				if (source.equals("smil85")) {
				id = R.drawable.smil85;
			}
				if (source.equals("smil86")) {
				id = R.drawable.smil86;
			}
				if (source.equals("smil87")) {
				id = R.drawable.smil87;
			}
				if (source.equals("smil88")) {
				id = R.drawable.smil88;
			}
				if (source.equals("smil89")) {
				id = R.drawable.smil89;
			}
				if (source.equals("smil90")) {
				id = R.drawable.smil90;
			}
				if (source.equals("smil91")) {
				id = R.drawable.smil91;
			}
				if (source.equals("smil92")) {
				id = R.drawable.smil92;
			}
				if (source.equals("smil93")) {
				id = R.drawable.smil93;
			}
				if (source.equals("smil94")) {
				id = R.drawable.smil94;
			}
				if (source.equals("smil95")) {
				id = R.drawable.smil95;
			}
				if (source.equals("smil96")) {
				id = R.drawable.smil96;
			}
				if (source.equals("smil97")) {
				id = R.drawable.smil97;
			}
				if (source.equals("smil98")) {
				id = R.drawable.smil98;
			}
				if (source.equals("smil99")) {
				id = R.drawable.smil99;
			}
				if (source.equals("smil100")) {
				id = R.drawable.smil100;
			}
				if (source.equals("smil101")) {
				id = R.drawable.smil101;
			}
				if (source.equals("smil102")) {
				id = R.drawable.smil102;
			}
				if (source.equals("smil103")) {
				id = R.drawable.smil103;
			}
				if (source.equals("smil104")) {
				id = R.drawable.smil104;
			}
				if (source.equals("smil105")) {
				id = R.drawable.smil105;
			}
				if (source.equals("smil106")) {
				id = R.drawable.smil106;
			}
				if (source.equals("smil107")) {
				id = R.drawable.smil107;
			}
				if (source.equals("smil108")) {
				id = R.drawable.smil108;
			}
				if (source.equals("smil109")) {
				id = R.drawable.smil109;
			}
				if (source.equals("smil110")) {
				id = R.drawable.smil110;
			}
				if (source.equals("smil111")) {
				id = R.drawable.smil111;
			}
				if (source.equals("smil112")) {
				id = R.drawable.smil112;
			}
				if (source.equals("smil113")) {
				id = R.drawable.smil113;
			}
				if (source.equals("smil114")) {
				id = R.drawable.smil114;
			}
				if (source.equals("smil115")) {
				id = R.drawable.smil115;
			}
				if (source.equals("smil116")) {
				id = R.drawable.smil116;
			}
				if (source.equals("smil117")) {
				id = R.drawable.smil117;
			}
				if (source.equals("smil118")) {
				id = R.drawable.smil118;
			}
				if (source.equals("smil119")) {
				id = R.drawable.smil119;
			}
				if (source.equals("smil120")) {
				id = R.drawable.smil120;
			}
				if (source.equals("smil121")) {
				id = R.drawable.smil121;
			}
				if (source.equals("smil122")) {
				id = R.drawable.smil122;
			}
				if (source.equals("smil123")) {
				id = R.drawable.smil123;
			}
				if (source.equals("smil124")) {
				id = R.drawable.smil124;
			}
				if (source.equals("smil125")) {
				id = R.drawable.smil125;
			}
				if (source.equals("smil126")) {
				id = R.drawable.smil126;
			}
				if (source.equals("smil127")) {
				id = R.drawable.smil127;
			}
				if (source.equals("smil128")) {
				id = R.drawable.smil128;
			}
				if (source.equals("smil129")) {
				id = R.drawable.smil129;
			}
				if (source.equals("smil130")) {
				id = R.drawable.smil130;
			}
				if (source.equals("smil131")) {
				id = R.drawable.smil131;
			}
				if (source.equals("smil132")) {
				id = R.drawable.smil132;
			}
				if (source.equals("smil133")) {
				id = R.drawable.smil133;
			}
				if (source.equals("smil134")) {
				id = R.drawable.smil134;
			}
				if (source.equals("smil135")) {
				id = R.drawable.smil135;
			}
				if (source.equals("smil136")) {
				id = R.drawable.smil136;
			}
				if (source.equals("smil137")) {
				id = R.drawable.smil137;
			}
				if (source.equals("smil138")) {
				id = R.drawable.smil138;
			}
				if (source.equals("smil139")) {
				id = R.drawable.smil139;
			}
				if (source.equals("smil140")) {
				id = R.drawable.smil140;
			}
				if (source.equals("smil141")) {
				id = R.drawable.smil141;
			}
				if (source.equals("smil142")) {
				id = R.drawable.smil142;
			}
				if (source.equals("smil143")) {
				id = R.drawable.smil143;
			}
				if (source.equals("smil144")) {
				id = R.drawable.smil144;
			}
				if (source.equals("smil145")) {
				id = R.drawable.smil145;
			}
				if (source.equals("smil146")) {
				id = R.drawable.smil146;
			}
				if (source.equals("smil147")) {
				id = R.drawable.smil147;
			}
				if (source.equals("smil148")) {
				id = R.drawable.smil148;
			}
				if (source.equals("smil149")) {
				id = R.drawable.smil149;
			}
				if (source.equals("smil150")) {
				id = R.drawable.smil150;
			}
				if (source.equals("smil151")) {
				id = R.drawable.smil151;
			}
				if (source.equals("smil152")) {
				id = R.drawable.smil152;
			}
				if (source.equals("smil153")) {
				id = R.drawable.smil153;
			}
				if (source.equals("smil154")) {
				id = R.drawable.smil154;
			}
				if (source.equals("smil155")) {
				id = R.drawable.smil155;
			}
				if (source.equals("smil156")) {
				id = R.drawable.smil156;
			}
				if (source.equals("smil157")) {
				id = R.drawable.smil157;
			}
				if (source.equals("smil158")) {
				id = R.drawable.smil158;
			}
				if (source.equals("smil159")) {
				id = R.drawable.smil159;
			}
				if (source.equals("smil160")) {
				id = R.drawable.smil160;
			}
				if (source.equals("smil161")) {
				id = R.drawable.smil161;
			}
				if (source.equals("smil162")) {
				id = R.drawable.smil162;
			}
				if (source.equals("smil163")) {
				id = R.drawable.smil163;
			}
				if (source.equals("smil164")) {
				id = R.drawable.smil164;
			}
				if (source.equals("smil165")) {
				id = R.drawable.smil165;
			}
				if (source.equals("smil166")) {
				id = R.drawable.smil166;
			}
				if (source.equals("smil167")) {
				id = R.drawable.smil167;
			}
				if (source.equals("smil168")) {
				id = R.drawable.smil168;
			}
				if (source.equals("smil169")) {
				id = R.drawable.smil169;
			}
				if (source.equals("smil170")) {
				id = R.drawable.smil170;
			}
				if (source.equals("smil171")) {
				id = R.drawable.smil171;
			}
				if (source.equals("smil172")) {
				id = R.drawable.smil172;
			}
				if (source.equals("smil173")) {
				id = R.drawable.smil173;
			}
				if (source.equals("smil174")) {
				id = R.drawable.smil174;
			}
				if (source.equals("smil175")) {
				id = R.drawable.smil175;
			}
				if (source.equals("smil176")) {
				id = R.drawable.smil176;
			}
				if (source.equals("smil177")) {
				id = R.drawable.smil177;
			}
				if (source.equals("smil178")) {
				id = R.drawable.smil178;
			}
				if (source.equals("smil179")) {
				id = R.drawable.smil179;
			}
				if (source.equals("smil180")) {
				id = R.drawable.smil180;
			}	
				if (source.equals("smil181")) {
				id = R.drawable.smil181;
			}
				if (source.equals("smil182")) {
				id = R.drawable.smil182;
			}
				if (source.equals("smil183")) {
				id = R.drawable.smil183;
			}
				if (source.equals("smil184")) {
				id = R.drawable.smil184;
			}
				if (source.equals("smil185")) {
				id = R.drawable.smil185;
			}
				if (source.equals("smil186")) {
				id = R.drawable.smil186;
			}
				if (source.equals("smil187")) {
				id = R.drawable.smil187;
			}
				if (source.equals("smil188")) {
				id = R.drawable.smil188;
			}
				if (source.equals("smil189")) {
				id = R.drawable.smil189;
			}
				if (source.equals("smil190")) {
				id = R.drawable.smil190;
			}
				if (source.equals("smil191")) {
				id = R.drawable.smil191;
			}
				if (source.equals("smil192")) {
				id = R.drawable.smil192;
			}
				if (source.equals("smil193")) {
				id = R.drawable.smil193;
			}
				if (source.equals("smil194")) {
				id = R.drawable.smil194;
			}
				if (source.equals("smil195")) {
				id = R.drawable.smil195;
			}
				if (source.equals("smil196")) {
				id = R.drawable.smil196;
			}
				if (source.equals("smil197")) {
				id = R.drawable.smil197;
			}
				if (source.equals("smil198")) {
				id = R.drawable.smil198;
			}
				if (source.equals("smil199")) {
				id = R.drawable.smil199;
			}
				if (source.equals("smil200")) {
				id = R.drawable.smil200;
			}
				if (source.equals("smil201")) {
				id = R.drawable.smil201;
			}
				if (source.equals("smil202")) {
				id = R.drawable.smil202;
			}
				if (source.equals("smil203")) {
				id = R.drawable.smil203;
			}
				if (source.equals("smil204")) {
				id = R.drawable.smil204;
			}
				if (source.equals("smil205")) {
				id = R.drawable.smil205;
			}
				if (source.equals("smil206")) {
				id = R.drawable.smil206;
			}
				if (source.equals("smil207")) {
				id = R.drawable.smil207;
			}
				if (source.equals("smil208")) {
				id = R.drawable.smil208;
			}
				if (source.equals("smil209")) {
				id = R.drawable.smil209;
			}
				if (source.equals("smil210")) {
				id = R.drawable.smil210;
			}
				if (source.equals("smil211")) {
				id = R.drawable.smil211;
			}
				if (source.equals("smil212")) {
				id = R.drawable.smil212;
			}
				if (source.equals("smil213")) {
				id = R.drawable.smil213;
			}
				if (source.equals("smil214")) {
				id = R.drawable.smil214;
			}
				if (source.equals("smil215")) {
				id = R.drawable.smil215;
			}
				if (source.equals("smil216")) {
				id = R.drawable.smil216;
			}
				if (source.equals("smil217")) {
				id = R.drawable.smil217;
			}
				if (source.equals("smil218")) {
				id = R.drawable.smil218;
			}
				if (source.equals("smil219")) {
				id = R.drawable.smil219;
			}
				if (source.equals("smil220")) {
				id = R.drawable.smil220;
			}
				if (source.equals("smil221")) {
				id = R.drawable.smil221;
			}
				if (source.equals("smil222")) {
				id = R.drawable.smil222;
			}
				if (source.equals("smil223")) {
				id = R.drawable.smil223;
			}
				if (source.equals("smil224")) {
				id = R.drawable.smil224;
			}
				if (source.equals("smil225")) {
				id = R.drawable.smil225;
			}
				if (source.equals("smil226")) {
				id = R.drawable.smil226;
			}
				if (source.equals("smil227")) {
				id = R.drawable.smil227;
			}
				if (source.equals("smil228")) {
				id = R.drawable.smil228;
			}
				if (source.equals("smil229")) {
				id = R.drawable.smil229;
			}
				if (source.equals("smil230")) {
				id = R.drawable.smil230;
			}
				if (source.equals("smil231")) {
				id = R.drawable.smil231;
			}
				if (source.equals("smil232")) {
				id = R.drawable.smil232;
			}
				if (source.equals("smil233")) {
				id = R.drawable.smil233;
			}
				if (source.equals("smil234")) {
				id = R.drawable.smil234;
			}
				if (source.equals("smil235")) {
				id = R.drawable.smil235;
			}
				if (source.equals("smil236")) {
				id = R.drawable.smil236;
			}
				if (source.equals("smil237")) {
				id = R.drawable.smil237;
			}
				if (source.equals("smil238")) {
				id = R.drawable.smil238;
			}
				if (source.equals("smil239")) {
				id = R.drawable.smil239;
			}
				if (source.equals("smil240")) {
				id = R.drawable.smil240;
			}
				// The three hand names are the ones toSmileyHtml produces for its Hand codes.
				if (source.equals("hnd_01")) {
				id = R.drawable.hnd_01;
			}
				if (source.equals("hnd_02")) {
				id = R.drawable.hnd_02;
			}
				if (source.equals("hnd_03")) {
				id = R.drawable.hnd_03;
			}
					
				
				// An unknown name returns null, which leaves the choice of image to Html.fromHtml.
				if (id == 0) {
				return null;
					}
				
				Drawable d = activity.getResources().getDrawable(id);

				// The side length is density times 160, cut to a whole number, then 20 percent of
				// that. Density 2.0 gives 320 and 64 px, density 1.5 gives 240 and 48 px, and
				// density 1.33 gives 212.8, cut to 212, then 42.4, rounded to 42 px.
				final float scale = activity.getResources().getDisplayMetrics().density;
				float pixels = (int) (scale * 160);
				pixels = pixels * 0.20f;
				
				int newHeight = Math.round(pixels);
				// The bounds make every smiley a square of that side, whatever the drawable's own
				// size. Without bounds the span would have no size to draw into.
				d.setBounds(0, 0, Math.round(pixels), newHeight);

			return d;
		}

	}

	// Replaces smiley codes with <img> tags resolved by SmileyGetter.
	public static String toSmileyHtml(String src) {
		// The Hand codes are replaced first because they contain :!!, which the last rules would
		// otherwise turn into smil211, leaving Hand and the digit around the image.
		src = src.replaceAll("Hand:!!0.", "<img src=\"hnd_01\">");
		src = src.replaceAll("Hand:!!1.", "<img src=\"hnd_02\">");
		src = src.replaceAll("Hand:!!2.", "<img src=\"hnd_03\">");
		// replaceAll takes a regex, so the dot is escaped to match only a real full stop; :150.
		// becomes <img src="smil150">.
		src = src.replaceAll(":100\\.", "<img src=\"smil100\">");
		src = src.replaceAll(":101\\.", "<img src=\"smil101\">");
		src = src.replaceAll(":102\\.", "<img src=\"smil102\">");
		src = src.replaceAll(":103\\.", "<img src=\"smil103\">");
		src = src.replaceAll(":104\\.", "<img src=\"smil104\">");
		src = src.replaceAll(":105\\.", "<img src=\"smil105\">");
		src = src.replaceAll(":106\\.", "<img src=\"smil106\">");
		src = src.replaceAll(":107\\.", "<img src=\"smil107\">");
		src = src.replaceAll(":108\\.", "<img src=\"smil108\">");
		src = src.replaceAll(":109\\.", "<img src=\"smil109\">");
		src = src.replaceAll(":110\\.", "<img src=\"smil110\">");
		src = src.replaceAll(":111\\.", "<img src=\"smil111\">");
		src = src.replaceAll(":112\\.", "<img src=\"smil112\">");
		src = src.replaceAll(":113\\.", "<img src=\"smil113\">");
		src = src.replaceAll(":114\\.", "<img src=\"smil114\">");
		src = src.replaceAll(":115\\.", "<img src=\"smil115\">");
		src = src.replaceAll(":116\\.", "<img src=\"smil116\">");
		src = src.replaceAll(":117\\.", "<img src=\"smil117\">");
		src = src.replaceAll(":118\\.", "<img src=\"smil118\">");
		src = src.replaceAll(":119\\.", "<img src=\"smil119\">");
		src = src.replaceAll(":120\\.", "<img src=\"smil120\">");
		src = src.replaceAll(":121\\.", "<img src=\"smil121\">");
		src = src.replaceAll(":122\\.", "<img src=\"smil122\">");
		src = src.replaceAll(":123\\.", "<img src=\"smil123\">");
		src = src.replaceAll(":124\\.", "<img src=\"smil124\">");
		src = src.replaceAll(":125\\.", "<img src=\"smil125\">");
		src = src.replaceAll(":126\\.", "<img src=\"smil126\">");
		src = src.replaceAll(":127\\.", "<img src=\"smil127\">");
		src = src.replaceAll(":128\\.", "<img src=\"smil128\">");
		src = src.replaceAll(":129\\.", "<img src=\"smil129\">");
		src = src.replaceAll(":130\\.", "<img src=\"smil130\">");
		src = src.replaceAll(":131\\.", "<img src=\"smil131\">");
		src = src.replaceAll(":132\\.", "<img src=\"smil132\">");
		src = src.replaceAll(":133\\.", "<img src=\"smil133\">");
		src = src.replaceAll(":134\\.", "<img src=\"smil134\">");
		src = src.replaceAll(":135\\.", "<img src=\"smil135\">");
		src = src.replaceAll(":136\\.", "<img src=\"smil136\">");
		src = src.replaceAll(":137\\.", "<img src=\"smil137\">");
		src = src.replaceAll(":138\\.", "<img src=\"smil138\">");
		src = src.replaceAll(":139\\.", "<img src=\"smil139\">");		
		src = src.replaceAll(":140\\.", "<img src=\"smil140\">");		
		src = src.replaceAll(":141\\.", "<img src=\"smil141\">");		
		src = src.replaceAll(":142\\.", "<img src=\"smil142\">");		
		src = src.replaceAll(":143\\.", "<img src=\"smil143\">");		
		src = src.replaceAll(":144\\.", "<img src=\"smil144\">");		
		src = src.replaceAll(":145\\.", "<img src=\"smil145\">");		
		src = src.replaceAll(":146\\.", "<img src=\"smil146\">");		
		src = src.replaceAll(":147\\.", "<img src=\"smil147\">");		
		src = src.replaceAll(":148\\.", "<img src=\"smil148\">");		
		src = src.replaceAll(":149\\.", "<img src=\"smil149\">");		
		src = src.replaceAll(":150\\.", "<img src=\"smil150\">");		
		src = src.replaceAll(":151\\.", "<img src=\"smil151\">");		
		src = src.replaceAll(":152\\.", "<img src=\"smil152\">");		
		src = src.replaceAll(":153\\.", "<img src=\"smil153\">");		
		src = src.replaceAll(":154\\.", "<img src=\"smil154\">");		
		src = src.replaceAll(":155\\.", "<img src=\"smil155\">");		
		src = src.replaceAll(":156\\.", "<img src=\"smil156\">");		
		src = src.replaceAll(":157\\.", "<img src=\"smil157\">");		
		src = src.replaceAll(":158\\.", "<img src=\"smil158\">");		
		src = src.replaceAll(":159\\.", "<img src=\"smil159\">");		
		src = src.replaceAll(":160\\.", "<img src=\"smil160\">");
		src = src.replaceAll(":161\\.", "<img src=\"smil161\">");
		src = src.replaceAll(":162\\.", "<img src=\"smil162\">");
		src = src.replaceAll(":163\\.", "<img src=\"smil163\">");
		src = src.replaceAll(":164\\.", "<img src=\"smil164\">");
		src = src.replaceAll(":165\\.", "<img src=\"smil165\">");
		src = src.replaceAll(":166\\.", "<img src=\"smil166\">");
		src = src.replaceAll(":167\\.", "<img src=\"smil167\">");
		src = src.replaceAll(":168\\.", "<img src=\"smil168\">");
		src = src.replaceAll(":169\\.", "<img src=\"smil169\">");
		src = src.replaceAll(":170\\.", "<img src=\"smil170\">");		
		src = src.replaceAll(":171\\.", "<img src=\"smil171\">");		
		src = src.replaceAll(":172\\.", "<img src=\"smil172\">");		
		src = src.replaceAll(":173\\.", "<img src=\"smil173\">");		
		src = src.replaceAll(":174\\.", "<img src=\"smil174\">");		
		src = src.replaceAll(":175\\.", "<img src=\"smil175\">");		
		src = src.replaceAll(":176\\.", "<img src=\"smil176\">");		
		src = src.replaceAll(":177\\.", "<img src=\"smil177\">");		
		src = src.replaceAll(":178\\.", "<img src=\"smil178\">");		
		src = src.replaceAll(":179\\.", "<img src=\"smil179\">");		
		src = src.replaceAll(":180\\.", "<img src=\"smil180\">");
		src = src.replaceAll(":181\\.", "<img src=\"smil181\">");
		src = src.replaceAll(":182\\.", "<img src=\"smil182\">");
		src = src.replaceAll(":183\\.", "<img src=\"smil183\">");
		src = src.replaceAll(":184\\.", "<img src=\"smil184\">");
		src = src.replaceAll(":185\\.", "<img src=\"smil185\">");
		src = src.replaceAll(":186\\.", "<img src=\"smil186\">");
		src = src.replaceAll(":187\\.", "<img src=\"smil187\">");
		src = src.replaceAll(":188\\.", "<img src=\"smil188\">");
		src = src.replaceAll(":189\\.", "<img src=\"smil189\">");
		src = src.replaceAll(":190\\.", "<img src=\"smil190\">");		
		src = src.replaceAll(":191\\.", "<img src=\"smil191\">");		
		src = src.replaceAll(":192\\.", "<img src=\"smil192\">");		
		src = src.replaceAll(":193\\.", "<img src=\"smil193\">");		
		src = src.replaceAll(":194\\.", "<img src=\"smil194\">");		
		src = src.replaceAll(":195\\.", "<img src=\"smil195\">");		
		src = src.replaceAll(":196\\.", "<img src=\"smil196\">");		
		src = src.replaceAll(":197\\.", "<img src=\"smil197\">");		
		src = src.replaceAll(":198\\.", "<img src=\"smil198\">");		
		src = src.replaceAll(":199\\.", "<img src=\"smil199\">");		
		src = src.replaceAll(":200\\.", "<img src=\"smil200\">");
		src = src.replaceAll(":201\\.", "<img src=\"smil201\">");
		src = src.replaceAll(":202\\.", "<img src=\"smil202\">");
		src = src.replaceAll(":203\\.", "<img src=\"smil203\">");
		src = src.replaceAll(":204\\.", "<img src=\"smil204\">");
		src = src.replaceAll(":205\\.", "<img src=\"smil205\">");
		src = src.replaceAll(":206\\.", "<img src=\"smil206\">");
		src = src.replaceAll(":207\\.", "<img src=\"smil207\">");
		src = src.replaceAll(":208\\.", "<img src=\"smil208\">");
		src = src.replaceAll(":209\\.", "<img src=\"smil209\">");
		src = src.replaceAll(":210\\.", "<img src=\"smil210\">");		
		src = src.replaceAll(":211\\.", "<img src=\"smil211\">");		
		src = src.replaceAll(":212\\.", "<img src=\"smil212\">");		
		src = src.replaceAll(":213\\.", "<img src=\"smil213\">");		
		src = src.replaceAll(":214\\.", "<img src=\"smil214\">");		
		src = src.replaceAll(":215\\.", "<img src=\"smil215\">");		
		src = src.replaceAll(":216\\.", "<img src=\"smil216\">");		
		src = src.replaceAll(":217\\.", "<img src=\"smil217\">");		
		src = src.replaceAll(":218\\.", "<img src=\"smil218\">");		
		src = src.replaceAll(":219\\.", "<img src=\"smil219\">");		
		src = src.replaceAll(":220\\.", "<img src=\"smil220\">");
		src = src.replaceAll(":221\\.", "<img src=\"smil221\">");
		src = src.replaceAll(":222\\.", "<img src=\"smil222\">");
		src = src.replaceAll(":223\\.", "<img src=\"smil223\">");
		src = src.replaceAll(":224\\.", "<img src=\"smil224\">");
		src = src.replaceAll(":225\\.", "<img src=\"smil225\">");
		src = src.replaceAll(":226\\.", "<img src=\"smil226\">");
		src = src.replaceAll(":227\\.", "<img src=\"smil227\">");
		src = src.replaceAll(":228\\.", "<img src=\"smil228\">");
		src = src.replaceAll(":229\\.", "<img src=\"smil229\">");
		src = src.replaceAll(":230\\.", "<img src=\"smil230\">");		
		src = src.replaceAll(":231\\.", "<img src=\"smil231\">");		
		src = src.replaceAll(":232\\.", "<img src=\"smil232\">");		
		src = src.replaceAll(":233\\.", "<img src=\"smil233\">");		
		src = src.replaceAll(":234\\.", "<img src=\"smil234\">");		
		src = src.replaceAll(":235\\.", "<img src=\"smil235\">");		
		src = src.replaceAll(":236\\.", "<img src=\"smil236\">");		
		src = src.replaceAll(":237\\.", "<img src=\"smil237\">");		
		src = src.replaceAll(":238\\.", "<img src=\"smil238\">");		
		src = src.replaceAll(":239\\.", "<img src=\"smil239\">");		
		src = src.replaceAll(":240\\.", "<img src=\"smil240\">");
		
		
		// Two-digit codes cannot match inside three-digit ones, because the colon must come right
		// before the digits; :110. contains no :10., so the three groups do not interfere.
		src = src.replaceAll(":10\\.", "<img src=\"smil10\">");
		src = src.replaceAll(":11\\.", "<img src=\"smil11\">");
		src = src.replaceAll(":12\\.", "<img src=\"smil12\">");
		src = src.replaceAll(":13\\.", "<img src=\"smil13\">");
		src = src.replaceAll(":14\\.", "<img src=\"smil14\">");
		src = src.replaceAll(":15\\.", "<img src=\"smil15\">");
		src = src.replaceAll(":16\\.", "<img src=\"smil16\">");
		src = src.replaceAll(":17\\.", "<img src=\"smil17\">");
		src = src.replaceAll(":18\\.", "<img src=\"smil18\">");
		src = src.replaceAll(":19\\.", "<img src=\"smil19\">");
		src = src.replaceAll(":20\\.", "<img src=\"smil20\">");
		src = src.replaceAll(":21\\.", "<img src=\"smil21\">");
		src = src.replaceAll(":22\\.", "<img src=\"smil22\">");
		src = src.replaceAll(":23\\.", "<img src=\"smil23\">");
		src = src.replaceAll(":24\\.", "<img src=\"smil24\">");
		src = src.replaceAll(":25\\.", "<img src=\"smil25\">");
		src = src.replaceAll(":26\\.", "<img src=\"smil26\">");
		src = src.replaceAll(":27\\.", "<img src=\"smil27\">");
		src = src.replaceAll(":28\\.", "<img src=\"smil28\">");
		src = src.replaceAll(":29\\.", "<img src=\"smil29\">");
		src = src.replaceAll(":30\\.", "<img src=\"smil30\">");
		src = src.replaceAll(":31\\.", "<img src=\"smil31\">");
		src = src.replaceAll(":32\\.", "<img src=\"smil32\">");
		src = src.replaceAll(":33\\.", "<img src=\"smil33\">");
		src = src.replaceAll(":34\\.", "<img src=\"smil34\">");
		src = src.replaceAll(":35\\.", "<img src=\"smil35\">");
		src = src.replaceAll(":36\\.", "<img src=\"smil36\">");
		src = src.replaceAll(":37\\.", "<img src=\"smil37\">");
		src = src.replaceAll(":38\\.", "<img src=\"smil38\">");
		src = src.replaceAll(":39\\.", "<img src=\"smil39\">");	
		src = src.replaceAll(":40\\.", "<img src=\"smil40\">");
		src = src.replaceAll(":41\\.", "<img src=\"smil41\">");
		src = src.replaceAll(":42\\.", "<img src=\"smil42\">");
		src = src.replaceAll(":43\\.", "<img src=\"smil43\">");
		src = src.replaceAll(":44\\.", "<img src=\"smil44\">");
		src = src.replaceAll(":45\\.", "<img src=\"smil45\">");
		src = src.replaceAll(":46\\.", "<img src=\"smil46\">");
		src = src.replaceAll(":47\\.", "<img src=\"smil47\">");
		src = src.replaceAll(":48\\.", "<img src=\"smil48\">");
		src = src.replaceAll(":49\\.", "<img src=\"smil49\">");
		src = src.replaceAll(":50\\.", "<img src=\"smil50\">");		
		src = src.replaceAll(":51\\.", "<img src=\"smil51\">");		
		src = src.replaceAll(":52\\.", "<img src=\"smil52\">");		
		src = src.replaceAll(":53\\.", "<img src=\"smil53\">");		
		src = src.replaceAll(":54\\.", "<img src=\"smil54\">");		
		src = src.replaceAll(":55\\.", "<img src=\"smil55\">");		
		src = src.replaceAll(":56\\.", "<img src=\"smil56\">");		
		src = src.replaceAll(":57\\.", "<img src=\"smil57\">");		
		src = src.replaceAll(":58\\.", "<img src=\"smil58\">");		
		src = src.replaceAll(":59\\.", "<img src=\"smil59\">");		
		src = src.replaceAll(":60\\.", "<img src=\"smil60\">");
		src = src.replaceAll(":61\\.", "<img src=\"smil61\">");
		src = src.replaceAll(":62\\.", "<img src=\"smil62\">");
		src = src.replaceAll(":63\\.", "<img src=\"smil63\">");
		src = src.replaceAll(":64\\.", "<img src=\"smil64\">");
		src = src.replaceAll(":65\\.", "<img src=\"smil65\">");
		src = src.replaceAll(":66\\.", "<img src=\"smil66\">");
		src = src.replaceAll(":67\\.", "<img src=\"smil67\">");
		src = src.replaceAll(":68\\.", "<img src=\"smil68\">");
		src = src.replaceAll(":69\\.", "<img src=\"smil69\">");
		src = src.replaceAll(":70\\.", "<img src=\"smil70\">");		
		src = src.replaceAll(":71\\.", "<img src=\"smil71\">");		
		src = src.replaceAll(":72\\.", "<img src=\"smil72\">");		
		src = src.replaceAll(":73\\.", "<img src=\"smil73\">");		
		src = src.replaceAll(":74\\.", "<img src=\"smil74\">");		
		src = src.replaceAll(":75\\.", "<img src=\"smil75\">");		
		src = src.replaceAll(":76\\.", "<img src=\"smil76\">");		
		src = src.replaceAll(":77\\.", "<img src=\"smil77\">");		
		src = src.replaceAll(":78\\.", "<img src=\"smil78\">");		
		src = src.replaceAll(":79\\.", "<img src=\"smil79\">");		
		src = src.replaceAll(":80\\.", "<img src=\"smil80\">");
		src = src.replaceAll(":81\\.", "<img src=\"smil81\">");
		src = src.replaceAll(":82\\.", "<img src=\"smil82\">");
		src = src.replaceAll(":83\\.", "<img src=\"smil83\">");
		src = src.replaceAll(":84\\.", "<img src=\"smil84\">");
		src = src.replaceAll(":85\\.", "<img src=\"smil85\">");
		src = src.replaceAll(":86\\.", "<img src=\"smil86\">");
		src = src.replaceAll(":87\\.", "<img src=\"smil87\">");
		src = src.replaceAll(":88\\.", "<img src=\"smil88\">");
		src = src.replaceAll(":89\\.", "<img src=\"smil89\">");
		src = src.replaceAll(":90\\.", "<img src=\"smil90\">");		
		src = src.replaceAll(":91\\.", "<img src=\"smil91\">");		
		src = src.replaceAll(":92\\.", "<img src=\"smil92\">");		
		src = src.replaceAll(":93\\.", "<img src=\"smil93\">");		
		src = src.replaceAll(":94\\.", "<img src=\"smil94\">");		
		src = src.replaceAll(":95\\.", "<img src=\"smil95\">");		
		src = src.replaceAll(":96\\.", "<img src=\"smil96\">");		
		src = src.replaceAll(":97\\.", "<img src=\"smil97\">");		
		src = src.replaceAll(":98\\.", "<img src=\"smil98\">");		
		src = src.replaceAll(":99\\.", "<img src=\"smil99\">");	
		
	
		// Single digits map to zero-padded names, so :7. gives smil07, the form SmileyGetter
		// expects.
		src = src.replaceAll(":1\\.", "<img src=\"smil01\">");
		src = src.replaceAll(":2\\.", "<img src=\"smil02\">");
		src = src.replaceAll(":3\\.", "<img src=\"smil03\">");
		src = src.replaceAll(":4\\.", "<img src=\"smil04\">");
		src = src.replaceAll(":5\\.", "<img src=\"smil05\">");
		src = src.replaceAll(":6\\.", "<img src=\"smil06\">");
		src = src.replaceAll(":7\\.", "<img src=\"smil07\">");
		src = src.replaceAll(":8\\.", "<img src=\"smil08\">");
		src = src.replaceAll(":9\\.", "<img src=\"smil09\">");
		// The double form is replaced before the single one; in the other order :)) would become
		// the single smiley followed by a stray closing parenthesis.
		src = src.replaceAll(":\\)\\)", "<img src=\"smil203\">");
		src = src.replaceAll(":\\)", "<img src=\"smil193\">");
		src = src.replaceAll(";\\)", "<img src=\"smil207\">");
		src = src.replaceAll(":O", "<img src=\"smil226\">");
		src = src.replaceAll(":P", "<img src=\"smil234\">");
		src = src.replaceAll(":X", "<img src=\"smil199\">");
		// :>) can come after :) because it does not contain :), and it shares smil218 with :@.
		src = src.replaceAll(":>\\)", "<img src=\"smil218\">");
		src = src.replaceAll(":@", "<img src=\"smil218\">");
		// The img tags produced so far contain no colon, so these text codes cannot match inside
		// earlier replacements.
		src = src.replaceAll(":\">", "<img src=\"smil233\">");
		src = src.replaceAll(":\\$", "<img src=\"smil219\">");
		// As with :)), the double :(( is replaced before the single :( so it is not split.
		src = src.replaceAll(":\\(\\(", "<img src=\"smil222\">");
		src = src.replaceAll(":\\(", "<img src=\"smil194\">");
		src = src.replaceAll(":4u", "<img src=\"smil210\">");
		src = src.replaceAll(":-\\*", "<img src=\"smil217\">");
		// Runs after the Hand codes, so only a :!! left on its own is converted.
		src = src.replaceAll(":!!", "<img src=\"smil211\">");
		// The heart symbol is handled last and maps to smil97, while the single-smiley path in
		// getView maps it to 197.
		src = src.replaceAll("♥", "<img src=\"smil97\">");
		
		// Returns HTML for Html.fromHtml with a SmileyGetter; text that contains no codes comes
		// back unchanged.
		return src;
	}

	
}
