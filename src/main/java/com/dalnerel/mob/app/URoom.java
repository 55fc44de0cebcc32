/*
 * Runs the chat room screen: onCreate binds the layout's views to static fields, wires the buttons
 * to handlers that build protocol command strings and pass them to BroadcastService.send, and then
 * calls enterRoom. Room messages, private chats, door entries, cam requests and cam viewers live
 * in parallel lists on BroadcastService, and the methods here render them by wrapping those lists
 * in adapters; a private chat view is built by copying the privMsg rows whose chat id matches into
 * the chatMsg lists. Static methods work on the static views, so they only work after onCreate has
 * found them, and they reach the views of the newest room instance. onResume marks the room
 * visible and refreshes every list, while onPause hides it and clears the private chat target
 * unless settingsOpened, profileOpened or screenOpened shows that the room itself opened another
 * screen.
 */
package com.dalnerel.mob.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MotionEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import app.room.CameraPreview;

import emoji.EmojiPagerAdapter;
import app.emoji.SmileyFragment;

import screenshot.Screenshot;
import screenshot.ScreenshotObserver;

import app.ui.NicknameAdapter;
import app.ui.DoorAdapter;
import app.ui.ConfirmDialog;
import app.ui.GiftAmountDialog;
import app.ui.MessageDialog;
import app.ui.MessageAdapter;
import app.ui.PrivateRoomAdapter;
import app.ui.ServiceStopDialog;
import app.ui.ReportDialog;
import app.ui.UserListAdapter;

/**
 * Shared state is split: chat data and flags live on BroadcastService, view references are static
 * here, and only the camera, ads and screenshot observer are per-instance fields.
 */
public class URoom extends AppCompatActivity {
	/**
	 * Shown with the peer's name by onPause and onResume while BroadcastService.inCall is set, and
	 * hidden otherwise or when the reconnect dialog appears during a call.
	 */
	public static LinearLayout callPanel;
	public static ImageView micIndicator;
	public static TextView micSecondsText;
	/**
	 * Set in onCreate to the newest room; static methods cast it to Activity to build their
	 * adapters.
	 */
	public static Context roomContext;
	public static TextView micUserText;
	/**
	 * onCreate calls registerActivity on it inside a NullPointerException catch, so the room still
	 * starts when it is unset.
	 */
	public static BroadcastService broadcastService;
	public static TextView pausedIdText;
	/**
	 * Most senders store the command they build here before sending it; the call start, accept and
	 * end handlers send without storing.
	 */
	public static String lastCommand;
	public static TextView camIdText;
	public static String privateImageUser;
	public static TextView camUserText;
	/**
	 * Set by applyTheme to the room color or the gray fallback; the emoji page callback parses it
	 * for the unselected tabs, so applyTheme has to have run before the pager changes page.
	 */
	public static String themeColor;
	public static TextView userCountText;
	/**
	 * Working copy of the input while the send handler normalizes it; it ends up holding the text
	 * placed in the outgoing command.
	 */
	public static String messageText;
	public static TextView privateCountText;
	/**
	 * Opening style tags for the outgoing message, rebuilt on every send from textBold and
	 * textItalic.
	 */
	public static String openTags;
	public static TextView videoSenderText;
	/**
	 * Closing tags, built in reverse order: with both styles on, openTags is "<B><I>" and
	 * closeTags is "</I></B>", so the tags nest.
	 */
	public static String closeTags;
	public static TextView callTimeText;
	/**
	 * Set to "Image" from the other-actions menu or "ImagePrvate" from the private header before
	 * PuplicMsg opens, directly or after the interstitial ad.
	 */
	public static String imageSendMode;
	public static TextView callNameText;
	/**
	 * Sender name of the newest private message, read from the last entry of the list passed to
	 * onPrivateMessage and used as the toast title.
	 */
	public static String lastSender;
	public static TextView privateNameText;
	/**
	 * Used for two things: the text of the newest private message, and the notice string a handler
	 * shows in a message dialog.
	 */
	public static String noticeText;
	public static View separator1;
	/**
	 * Becomes "1" when the private target is found in allowedUsers during a send; the send handler
	 * resets it to "0" before each check.
	 */
	public static String privateAllowed = "0";
	public static View separator2;
	public static Resources roomResources;
	public static View separator3;
	/**
	 * Root of the message input's view hierarchy; handleBack passes it to hideSoftkeybard as the
	 * source of a window token.
	 */
	public static View rootView;
	public static EditText messageInput;
	/**
	 * showRoomMessages and showPrivateMessages call notifyDataSetChanged on this, so every place
	 * in this class that gives messagesList a new MessageAdapter also stores it here.
	 */
	public static MessageAdapter messagesAdapter;
	public static ListView usersList;
	/**
	 * Bitmap decoded by the callback that createPictureCallback returns.
	 */
	public static Bitmap capturedPicture;
	public static ListView camViewersList;
	/**
	 * Loaded from R.anim.view_hide by loadAnimations in onCreate; it is started on buttons when
	 * pressed and on panels when they are shown.
	 */
	public static Animation hideAnimation;
	/**
	 * Set TRUE at the end of a successful enterRoom.
	 */
	public static Boolean roomOpened;
	/** Set just before the room is left on purpose (exit, close-app, give-up dialogs). */
	public static boolean closed;
	public static ListView privateChatsList;
	/**
	 * This flag and the two below are raised just before the room starts another screen; onPause
	 * returns early while any is set, so the room keeps its visible state and private chat, and
	 * onResume clears all three.
	 */
	public static Boolean settingsOpened;
	public static ListView doorList;
	public static Boolean profileOpened;
	/**
	 * Created once in onCreate; showReconnectDialog shows it and dismissReconnectDialog closes it.
	 */
	public static ServiceStopDialog reconnectDialog;
	/**
	 * screenOpened also makes onResume return at once after clearing only itself, so coming back
	 * from such a screen does not refresh the room.
	 */
	public static Boolean screenOpened;
	/**
	 * Shows the gift animation chosen by showGift for five seconds.
	 */
	public static GifImageView giftView;
	public static ImageButton usersButton;
	public static GifImageView micGif1;
	public static ImageButton muteButton;
	public static GifImageView micGif2;
	public static ImageButton micButton;
	public static GifImageView micGif3;
	public static ImageButton privateButton;
	public static GifImageView micGif4;
	public static ImageButton sendButton;
	public static ImageView micImage1;
	public static ImageButton menuButton;
	public static ImageView micImage2;
	public static ImageButton smilesButton;
	public static ImageView micImage3;
	public static ImageButton doorButton;
	public static ImageView micImage4;
	public static ImageButton switchCameraButton;
	public static TextView micText1;
	public static ImageButton othersButton;
	public static TextView micText2;
	public static ImageButton closeCameraButton;
	public static TextView micText3;
	public static ImageButton callPrivateButton;
	public static TextView micText4;
	public static ImageButton clearPrivateButton;
	public static LinearLayout fourMicLayout;
	public static ImageButton callEndButton;
	public static View fourMicView;
	public static ImageButton speakerButton;
	public static ListView messagesList;
	public static ImageButton callAcceptButton;
	public static ViewPager2 emojiPager;
	public static Button rejectCamButton;
	public static VideoView videoView;
	public static Button acceptCamButton;
	/**
	 * Adapter row count recorded by showRoomMessages; it holds -10 until the first call.
	 */
	public static int messageCount = -10;
	public static LinearLayout headerLayout;
	public static ImageView camIcon;
	public static LinearLayout footerLayout;
	public static ImageView recentTab;
	public static LinearLayout smilesBar;
	public static ImageView deleteSmileButton;
	public static LinearLayout smilesBarA;
	public static ImageView doorIndicator;
	public static LinearLayout smilesBarB;
	public static ImageView smileTab1;
	public static LinearLayout smilesPanel;
	public static ImageView smileTab2;
	public static LinearLayout doorPanel;
	public static ImageView smileTab3;
	public static LinearLayout cameraPanel;
	public static ImageView smileTab4;
	public static LinearLayout pausedPanel;
	public static ImageView smileTab5;
	public static LinearLayout camRequestPanel;
	public static ImageView smileTab6;
	public static LinearLayout videoPanel;
	public static ImageView smileTab7;
	public static LinearLayout privateHeader;
	public static ImageView sendPrivateImageButton;
	/**
	 * Null until a load succeeds and again after the ad was dismissed or failed to show;
	 * showInterstitial opens PuplicMsg directly while it is null.
	 */
	public InterstitialAd interstitialAd;
	/**
	 * Started in onResume and stopped in onPause.
	 */
	public ScreenshotObserver screenshotObserver;
	/**
	 * Camera opened for the camera panel, or null; releaseCamera, the close button and onPause
	 * release it and null the field.
	 */
	public Camera camera;
	public CameraPreview cameraPreview;
	/**
	 * Rebuilt whenever a camera is opened in switchCamera or the camera menu entry.
	 */
	public Camera.PictureCallback pictureCallback;
	/**
	 * Holder of the preview view, found when the camera panel is opened; closing the panel removes
	 * its children.
	 */
	public LinearLayout previewLayout;
	public AdView adView;
	/**
	 * Facing of the last camera found: findBackCamera and findFrontCamera set it when they find a
	 * match, and switchCamera reads it to pick the other side.
	 */
	public boolean frontCamera = false;

	/**
	 * Builds a fresh NicknameAdapter over the three camViewer lists and sets it on the viewer
	 * list, rather than notifying an old adapter.
	 */
	public static void refreshCamViewers() {
		NicknameAdapter adapter = new NicknameAdapter((Activity) roomContext, BroadcastService.camViewerNames,
				BroadcastService.camViewerIcons, BroadcastService.camViewerRanks);
		camViewersList.setAdapter(adapter);
	}

	/**
	 * Takes the URL between the last "Line(01)" marker and the first "Line(02)"; the +8 skips the
	 * marker's eight characters, so "Line(01)abcLine(02)xLine(03)" gives "abc". A missing marker
	 * makes substring throw StringIndexOutOfBoundsException.
	 */
	public static void playVideo(String data, String sender) {
		String url = data.substring(data.lastIndexOf("Line(01)") + 8, data.indexOf("Line(02)"));
		data.substring(data.lastIndexOf("Line(02)") + 8, data.indexOf("Line(03)"));
		// The panel becomes visible with hideAnimation. The completion
		// listener hides it again when playback ends.
		videoPanel.startAnimation(hideAnimation);
		videoPanel.setVisibility(View.VISIBLE);
		videoSenderText.setText(sender);
		Uri uri = Uri.parse(url);
		videoView.setVideoURI(uri);
		videoView.start();
		// VideoView keeps one completion listener, so each call replaces it and the end of the
		// newest video hides the panel.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				URoom.videoPanel.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Fields follow the markers "*Sfile*0" to "*Sfile*7": amount, account name, account password, user
	 * name, gift source, room name, gift receiver. Each value is written right after its marker,
	 * so amount "25" yields "*Sfile*025*Sfile*1". A reader must split on the whole marker, because
	 * the marker digit and the value run together.
	 */
	public static void sendGift(String amount) {
		send(lastCommand = "**Send(Gift)**<Mv(@)Mv>*Sfile*0" + amount + "*Sfile*1" + UMain.accountName + "*Sfile*2"
				+ UMain.accountPassword + "*Sfile*3" + BroadcastService.userName + "*Sfile*4" + BroadcastService.giftSource
				+ "*Sfile*5" + BroadcastService.roomName + "*Sfile*6" + BroadcastService.giftReceiver + "*Sfile*7");
	}

	/**
	 * Every command from this class goes through this one call to BroadcastService.send.
	 */
	public static void send(String command) {
		BroadcastService.send(command);
	}

	/**
	 * Matches the amount as an exact string against twelve fixed values, from "5" to "5000", each
	 * with its own drawable from gift000 to gift011; any other amount, such as "7" or "05", shows
	 * nothing. The branches are separate ifs, but at most one can match.
	 */
	public static void showGift(String amount) {
		if (amount.equals("5")) {
			giftView.setImageResource(R.drawable.gift000);
			giftView.setVisibility(View.VISIBLE);
			// new Handler() binds to the calling thread's Looper, so showGift has to run on a
			// thread with one, such as the main thread; the view is hidden 5000 ms later.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					URoom.giftView.setVisibility(View.GONE);
				}
			}, 5000L);
		}
		if (amount.equals("10")) {
			giftView.setImageResource(R.drawable.gift001);
			giftView.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					URoom.giftView.setVisibility(View.GONE);
				}
			}, 5000L);
		}
		if (amount.equals("25")) {
			giftView.setImageResource(R.drawable.gift002);
			giftView.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					URoom.giftView.setVisibility(View.GONE);
				}
			}, 5000L);
		}
		if (amount.equals("50")) {
			giftView.setImageResource(R.drawable.gift003);
			giftView.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					URoom.giftView.setVisibility(View.GONE);
				}
			}, 5000L);
		}
		if (amount.equals("100")) {
			giftView.setImageResource(R.drawable.gift004);
			giftView.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					URoom.giftView.setVisibility(View.GONE);
				}
			}, 5000L);
		}
		if (amount.equals("200")) {
			giftView.setImageResource(R.drawable.gift005);
			giftView.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					URoom.giftView.setVisibility(View.GONE);
				}
			}, 5000L);
		}
		if (amount.equals("250")) {
			giftView.setImageResource(R.drawable.gift006);
			giftView.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					URoom.giftView.setVisibility(View.GONE);
				}
			}, 5000L);
		}
		if (amount.equals("500")) {
			giftView.setImageResource(R.drawable.gift007);
			giftView.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					URoom.giftView.setVisibility(View.GONE);
				}
			}, 5000L);
		}
		if (amount.equals("1000")) {
			giftView.setImageResource(R.drawable.gift008);
			giftView.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					URoom.giftView.setVisibility(View.GONE);
				}
			}, 5000L);
		}
		if (amount.equals("2000")) {
			giftView.setImageResource(R.drawable.gift009);
			giftView.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					URoom.giftView.setVisibility(View.GONE);
				}
			}, 5000L);
		}
		if (amount.equals("2500")) {
			giftView.setImageResource(R.drawable.gift010);
			giftView.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					URoom.giftView.setVisibility(View.GONE);
				}
			}, 5000L);
		}
		if (amount.equals("5000")) {
			giftView.setImageResource(R.drawable.gift011);
			giftView.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					URoom.giftView.setVisibility(View.GONE);
				}
			}, 5000L);
		}
	}

	/**
	 * Expands the welcome template: each run of three U+2195 characters becomes an HTML line break
	 * and %NAME% becomes the user name, so "Hi %NAME%" for user "guest" shows "Hi guest".
	 */
	public static final void sendWelcome() {
		BroadcastService.showWelcome(BroadcastService.welcomeText.replace("\u2195\u2195\u2195", "<br />")
				.replace("%NAME%", BroadcastService.userName));
	}

	/**
	 * Adds the text after a space, so an input holding "hi" and text ":)" gives "hi :)"; on an
	 * empty input the result starts with a space, which the send handler trims away.
	 */
	public static void appendToMessage(String text) {
		messageInput.setText(messageInput.getText() + " " + text);
	}

	/**
	 * Runs only while the room is visible; it notifies the shared users adapter and scrolls back
	 * to the row that was first visible, and any exception is printed and dropped.
	 */
	public static void refreshUsers() {
		try {
			if (BroadcastService.roomVisible) {
				int firstVisiblePosition = usersList.getFirstVisiblePosition();
				BroadcastService.usersAdapter.notifyDataSetChanged();
				usersList.smoothScrollToPosition(firstVisiblePosition);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the view's rectangle in screen coordinates, or null for a null view or when
	 * getLocationOnScreen throws NullPointerException. A view at (10, 200) that is 50 wide and 40
	 * tall gives left 10, top 200, right 60, bottom 240.
	 */
	public static Rect getViewBounds(View view) {
		int[] location = new int[2];
		Rect rect = null;
		if (view == null) {
			return null;
		}
		try {
			view.getLocationOnScreen(location);
		} catch (NullPointerException e) {
			return rect;
		}
		rect = new Rect();
		int left = rect.left = location[0];
		rect.top = location[1];
		rect.right = left + view.getWidth();
		rect.bottom = rect.top + view.getHeight();
		return rect;
	}

	/**
	 * Multiplies the red, green and blue channels by factor, rounds, and caps each at 255 while
	 * alpha is kept; with factor 1.3 a channel of 200 becomes 260 and is capped at 255, while 100
	 * becomes 130. Factors above 1 lighten and factors below 1 darken; a non-negative factor
	 * cannot push a channel below 0, so only the top is capped.
	 */
	public static int scaleColor(int color, float factor) {
		int alpha = Color.alpha(color);
		int red = Math.round(Color.red(color) * factor);
		int green = Math.round(Color.green(color) * factor);
		int blue = Math.round(Color.blue(color) * factor);
		return Color.argb(alpha, Math.min(red, 255), Math.min(green, 255), Math.min(blue, 255));
	}

	/**
	 * Acts only while a reconnect is in progress: it clears the flag, closes the dialog and resets
	 * the attempt counter, and if the room had not been resumed it rejoins and reposts the welcome
	 * text, ignoring a NullPointerException from the welcome template.
	 */
	public static void dismissReconnectDialog() {
		if (BroadcastService.reconnecting) {
			BroadcastService.reconnecting = Boolean.FALSE;
			reconnectDialog.dismiss();
			BroadcastService.reconnectCount = 0;
			if (!BroadcastService.roomResumed) {
				BroadcastService.rejoin();
				try {
					sendWelcome();
				} catch (NullPointerException e) {}
			}
		}
	}

	/**
	 * The system bar background flag is cleared only when both the requested
	 * color and the current navigation bar color are opaque black; otherwise it is added.
	 * setStatusBarColor shows its color only while that flag is set.
	 */
	public static void setStatusBarColor(String color) {
		Window window = BroadcastService.currentRoom.getWindow();
		// parseColor accepts the "#RRGGBB" strings applyTheme builds and throws
		// IllegalArgumentException for a string it cannot parse; the window comes from
		// BroadcastService.currentRoom, which onCreate sets to the newest room.
		int parseColor = Color.parseColor(color);
		if (parseColor == Color.BLACK && window.getNavigationBarColor() == Color.BLACK) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		} else {
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		window.setStatusBarColor(parseColor);
	}

	/**
	 * Only runs while a private chat id is set. The first call creates the adapter and later calls
	 * notify the existing one; with two or more rows the list jumps to the last row, and with zero
	 * or one it returns before scrolling.
	 */
	public static void showPrivateMessages(List<String> names, List<String> colors, List<String> icons,
			List<String> styles, List<String> texts, List<String> types, List<String> times, List<String> images) {
		if (!BroadcastService.privateChatId.equals("")) {
			try {
				ListView listView;
				int count;
				if (URoom.messagesList.getAdapter() == null) {
					MessageAdapter adapter = messagesAdapter = new MessageAdapter((Activity) roomContext, names,
							colors, icons, styles, texts, types, times, images);
					URoom.messagesList.setAdapter(adapter);
					if (messagesAdapter.getCount() <= 1) {
						return;
					}
					listView = URoom.messagesList;
					count = messagesAdapter.getCount();
				} else {
					messagesAdapter.notifyDataSetChanged();
					if (messagesAdapter.getCount() <= 1) {
						return;
					}
					listView = URoom.messagesList;
					count = messagesAdapter.getCount();
				}
				listView.setSelection(count - 1);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the head of the cam request queue, so camRequestNames, camRequestIcons and
	 * camRequestRanks must be non-empty and aligned; an empty queue makes get(0) throw. The
	 * counter shows the queue length.
	 */
	public static void showCamRequest() {
		camIdText.setText(Integer.toString(BroadcastService.camRequestNames.size()));
		String defaultLabel = "<font color='#000000'>" + BroadcastService.camRequestNames.get(0) + "</font>";
		// Each rank test falls back to the result of the previous one, so the name gets the style
		// of its rank digit: ranks 0 and 8 and any unmatched rank give plain black text, rank 1
		// gives plain colored text, and ranks 2 to 7 and 9 are bold and colored.
		String rank0 = BroadcastService.camRequestRanks.get(0).equals("0")
				? "<font color='#000000'>" + BroadcastService.camRequestNames.get(0) + "</font>" : defaultLabel;
		String rank1 = BroadcastService.camRequestRanks.get(0).equals("1")
				? "<font color='#CE49B0'>" + BroadcastService.camRequestNames.get(0) + "</font>" : rank0;
		String rank2 = BroadcastService.camRequestRanks.get(0).equals("2")
				? "<font color='#1B0EBE'><B>" + BroadcastService.camRequestNames.get(0) + "</B></font>" : rank1;
		String rank3 = BroadcastService.camRequestRanks.get(0).equals("3")
				? "<font color='#509003'><B>" + BroadcastService.camRequestNames.get(0) + "</B></font>" : rank2;
		String rank4 = BroadcastService.camRequestRanks.get(0).equals("4")
				? "<font color='#CA0404'><B>" + BroadcastService.camRequestNames.get(0) + "</B></font>" : rank3;
		String rank5 = BroadcastService.camRequestRanks.get(0).equals("5")
				? "<font color='#FF33EB'><B>" + BroadcastService.camRequestNames.get(0) + "</B></font>" : rank4;
		String rank6 = BroadcastService.camRequestRanks.get(0).equals("6")
				? "<font color='#CA0404'><B>" + BroadcastService.camRequestNames.get(0) + "</B></font>" : rank5;
		String rank7 = BroadcastService.camRequestRanks.get(0).equals("7")
				? "<font color='#FF8000'><B>" + BroadcastService.camRequestNames.get(0) + "</B></font>" : rank6;
		String rank8 = BroadcastService.camRequestRanks.get(0).equals("8")
				? "<font color='#000000'>" + BroadcastService.camRequestNames.get(0) + "</font>" : rank7;
		String rank9 = BroadcastService.camRequestRanks.get(0).equals("9")
				? "<font color='#8000FF'><B>" + BroadcastService.camRequestNames.get(0) + "</B></font>" : rank8;
		camUserText.setText(Html.fromHtml(rank9));
		ImageView icon;
		int resId;
		// Icon codes "0" and "00" use rankIcons[0]; any other code is parsed as an index into
		// rankIcons, so a non-numeric code throws NumberFormatException and one past the array end
		// throws ArrayIndexOutOfBoundsException.
		if (!BroadcastService.camRequestIcons.get(0).equals("0") && !BroadcastService.camRequestIcons.get(0).equals("00")) {
			icon = URoom.camIcon;
			resId = BroadcastService.rankIcons[Integer.parseInt(BroadcastService.camRequestIcons.get(0))];
		} else {
			icon = URoom.camIcon;
			resId = BroadcastService.rankIcons[Integer.parseInt("0")];
		}
		icon.setImageResource(resId);
		camRequestPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike refreshUsers, this sets the shared adapter on the list again; onCreate creates a new
	 * BroadcastService.usersAdapter, and this is the step in enterRoom that attaches it. The
	 * scroll position is kept the same way and exceptions are printed.
	 */
	public static void resetUsersAdapter() {
		try {
			if (BroadcastService.roomVisible) {
				int firstVisiblePosition = usersList.getFirstVisiblePosition();
				usersList.setAdapter(BroadcastService.usersAdapter);
				usersList.smoothScrollToPosition(firstVisiblePosition);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only runs in public chat, while privateUser is empty. It creates the adapter on first use
	 * and otherwise notifies it, records the row count in messageCount, and jumps to the last row
	 * when there are two or more.
	 */
	public static void showRoomMessages(List<String> names, List<String> colors, List<String> icons,
			List<String> styles, List<String> texts, List<String> types, List<String> times, List<String> images) {
		if (BroadcastService.privateUser.equals("")) {
			try {
				if (messagesList.getAdapter() == null) {
					MessageAdapter adapter = messagesAdapter = new MessageAdapter((Activity) roomContext, names,
							colors, icons, styles, texts, types, times, images);
					messagesList.setAdapter(adapter);
					messageCount = messagesAdapter.getCount();
				} else {
					messageCount = messagesAdapter.getCount();
					messagesAdapter.notifyDataSetChanged();
				}
				if (messagesAdapter.getCount() > 1) {
					messagesList.setSelection(messagesAdapter.getCount() - 1);
				}
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the user count from userNames; the mic button is disabled while privateBanned is "1".
	 */
	public static void updateUserCount() {
		userCountText.setText(Integer.toString(BroadcastService.userNames.size()));
		View view;
		boolean enabled;
		if (BroadcastService.privateBanned.equals("1")) {
			view = micButton;
			enabled = false;
		} else {
			view = micButton;
			enabled = true;
		}
		view.setEnabled(enabled);
	}

	/**
	 * Syncs the door, mute and mic controls with BroadcastService state; a NullPointerException,
	 * as from views not yet bound, is printed and the remaining steps are skipped.
	 */
	public static void updateControls() {
		try {
			// Door controls appear only for ranks 4 to 9 with doorMode "2". The other two branches
			// hide them and call applyTheme, which restores the theme color that opening the door
			// panel replaced with white.
			if (!BroadcastService.userRank.equals("4") && !BroadcastService.userRank.equals("5")
					&& !BroadcastService.userRank.equals("6") && !BroadcastService.userRank.equals("7")
					&& !BroadcastService.userRank.equals("8") && !BroadcastService.userRank.equals("9")) {
				doorIndicator.setVisibility(View.GONE);
				doorButton.setVisibility(View.GONE);
				doorPanel.setVisibility(View.GONE);
				applyTheme();
			} else if (BroadcastService.doorMode.equals("2")) {
				doorIndicator.setVisibility(View.VISIBLE);
				doorButton.setVisibility(View.VISIBLE);
			} else {
				doorIndicator.setVisibility(View.GONE);
				doorButton.setVisibility(View.GONE);
				doorPanel.setVisibility(View.GONE);
				applyTheme();
			}
			Boolean state;
			// When muted the room player is stopped if running; when not muted it is started
			// unless it already runs or micState is "1" or "-1".
			if (BroadcastService.muted) {
				muteButton.setImageResource(R.drawable.mute2);
				muteButton.setBackground(ContextCompat.getDrawable(BroadcastService.currentRoom, R.drawable.button_select));
				if (BroadcastService.playerOn) {
					state = Boolean.FALSE;
					BroadcastService.setPlayer(state);
				}
			} else {
				muteButton.setImageResource(R.drawable.mute1);
				muteButton.setBackground(null);
				if (!BroadcastService.micState.equals("1") && !BroadcastService.micState.equals("-1")
						&& !BroadcastService.playerOn) {
					state = Boolean.TRUE;
					BroadcastService.setPlayer(state);
				}
			}
			// micPermission "4" replaces the single mic button and indicator with the four-slot
			// layout.
			if (BroadcastService.micPermission.equals("4")) {
				micButton.setVisibility(View.GONE);
				micIndicator.setVisibility(View.GONE);
				fourMicLayout.setVisibility(View.VISIBLE);
			} else {
				fourMicLayout.setVisibility(View.GONE);
				micButton.setVisibility(View.VISIBLE);
				micIndicator.setVisibility(View.VISIBLE);
			}
			// micState "0" shows the plain mic icon with no background; "1" and "-1" show mic2 and
			// any other value shows mic1, both with the selected background.
			if (BroadcastService.micState.equals("0")) {
				micButton.setImageResource(R.drawable.mic);
				micButton.setBackground(null);
			} else {
				View view;
				Drawable drawable;
				if (BroadcastService.micState.equals("1")) {
					micButton.setImageResource(R.drawable.mic2);
					view = micButton;
					drawable = ContextCompat.getDrawable(BroadcastService.currentRoom, R.drawable.button_select);
				} else if (BroadcastService.micState.equals("-1")) {
					micButton.setImageResource(R.drawable.mic2);
					view = micButton;
					drawable = ContextCompat.getDrawable(BroadcastService.currentRoom, R.drawable.button_select);
				} else {
					micButton.setImageResource(R.drawable.mic1);
					view = micButton;
					drawable = ContextCompat.getDrawable(BroadcastService.currentRoom, R.drawable.button_select);
				}
				view.setBackground(drawable);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The room color is used only when it contains '#' and is 7 characters long, as in "#3366CC";
	 * otherwise the gray "#AFAFAF" is used.
	 */
	public static void applyTheme() {
		String statusColor;
		if (Boolean.valueOf(BroadcastService.roomColor.contains("#")) && BroadcastService.roomColor.length() == 7) {
			doorButton.setBackgroundColor(Color.parseColor(BroadcastService.roomColor));
			cameraPanel.setBackgroundColor(Color.parseColor(BroadcastService.roomColor));
			privateButton.setBackgroundColor(Color.parseColor(BroadcastService.roomColor));
			headerLayout.setBackgroundColor(Color.parseColor(BroadcastService.roomColor));
			footerLayout.setBackgroundColor(Color.parseColor(BroadcastService.roomColor));
			smilesBar.setBackgroundColor(Color.parseColor(BroadcastService.roomColor));
			smilesBarA.setBackgroundColor(Color.parseColor(BroadcastService.roomColor));
			smilesBarB.setBackgroundColor(Color.parseColor(BroadcastService.roomColor));
			fourMicView.setBackgroundColor(Color.parseColor(BroadcastService.roomColor));
			// Derived shades come from scaleColor: the four-mic layout is 1.2 times the theme, the
			// private header 1.3 and the separators 0.9.
			String color = themeColor = BroadcastService.roomColor;
			fourMicLayout.setBackgroundColor(scaleColor(Color.parseColor(color), 1.2F));
			privateHeader.setBackgroundColor(scaleColor(Color.parseColor(themeColor), 1.3F));
			separator1.setBackgroundColor(scaleColor(Color.parseColor(themeColor), 0.9F));
			separator2.setBackgroundColor(scaleColor(Color.parseColor(themeColor), 0.9F));
			separator3.setBackgroundColor(scaleColor(Color.parseColor(themeColor), 0.9F));
			// Masking with 0xffffff drops the alpha so the format yields exactly six hex digits: a
			// scaled value 0xFF112233 becomes "#112233". A room color is darkened to 0.8 here, the
			// gray fallback to 0.9 below.
			statusColor = String.format("#%06X", Integer.valueOf(0xffffff & scaleColor(Color.parseColor(themeColor), 0.8F)));
		} else {
			doorButton.setBackgroundColor(Color.parseColor("#AFAFAF"));
			cameraPanel.setBackgroundColor(Color.parseColor("#AFAFAF"));
			privateButton.setBackgroundColor(Color.parseColor("#AFAFAF"));
			headerLayout.setBackgroundColor(Color.parseColor("#AFAFAF"));
			footerLayout.setBackgroundColor(Color.parseColor("#AFAFAF"));
			smilesBar.setBackgroundColor(Color.parseColor("#AFAFAF"));
			smilesBarA.setBackgroundColor(Color.parseColor("#AFAFAF"));
			smilesBarB.setBackgroundColor(Color.parseColor("#AFAFAF"));
			fourMicView.setBackgroundColor(Color.parseColor("#AFAFAF"));
			themeColor = "#AFAFAF";
			fourMicLayout.setBackgroundColor(scaleColor(Color.parseColor("#AFAFAF"), 1.2F));
			privateHeader.setBackgroundColor(scaleColor(Color.parseColor(themeColor), 1.3F));
			separator1.setBackgroundColor(scaleColor(Color.parseColor(themeColor), 0.9F));
			separator2.setBackgroundColor(scaleColor(Color.parseColor(themeColor), 0.9F));
			separator3.setBackgroundColor(scaleColor(Color.parseColor(themeColor), 0.9F));
			statusColor = String.format("#%06X", Integer.valueOf(0xffffff & scaleColor(Color.parseColor(themeColor), 0.9F)));
		}
		// The status bar color is applied last, through the current room's window.
		setStatusBarColor(statusColor);
	}

	/**
	 * Walks each list from the end so that removing an entry does not shift entries still to be
	 * visited: chat ids [A, B, A] lose index 2, then 0, and keep B. The message lists and the chat
	 * lists are each parallel sets, so every list of a set loses the same index.
	 */
	public static void removePrivateChat(String chatId) {
		for (int i = BroadcastService.privMsgChatIds.size() - 1; i >= 0; i--) {
			if (BroadcastService.privMsgChatIds.get(i).equals(chatId)) {
				BroadcastService.privMsgNames.remove(i);
				BroadcastService.privMsgColors.remove(i);
				BroadcastService.privMsgIcons.remove(i);
				BroadcastService.privMsgStyles.remove(i);
				BroadcastService.privMsgTexts.remove(i);
				BroadcastService.privMsgTypes.remove(i);
				BroadcastService.privMsgTimes.remove(i);
				BroadcastService.privMsgImages.remove(i);
				BroadcastService.privMsgChatIds.remove(i);
			}
		}
		for (int i = BroadcastService.chatIds.size() - 1; i >= 0; i--) {
			if (BroadcastService.chatIds.get(i).equals(chatId)) {
				BroadcastService.chatIds.remove(i);
				BroadcastService.chatUsers.remove(i);
				BroadcastService.chatIcons.remove(i);
				BroadcastService.chatTexts.remove(i);
				BroadcastService.chatTypes.remove(i);
				BroadcastService.chatUnread.remove(i);
			}
		}
		// The chat list gets a new adapter over the trimmed lists.
		PrivateRoomAdapter adapter = new PrivateRoomAdapter((Activity) roomContext, BroadcastService.chatIds,
				BroadcastService.chatUsers, BroadcastService.chatIcons, BroadcastService.chatTexts,
				BroadcastService.chatTypes, BroadcastService.chatUnread);
		privateChatsList.setAdapter(adapter);
	}

	public static final void enableMic() {
		micButton.setEnabled(true);
	}

	public static void hideCamRequest() {
		camRequestPanel.setVisibility(View.GONE);
	}

	/**
	 * Same as the mic step of updateUserCount but keyed on micBanned.
	 */
	public static void updateMicEnabled() {
		View view;
		boolean enabled;
		if (BroadcastService.micBanned.equals("1")) {
			view = micButton;
			enabled = false;
		} else {
			view = micButton;
			enabled = true;
		}
		view.setEnabled(enabled);
	}

	/**
	 * Leaves the screen when the service is not connected, and shows the reconnect dialog instead
	 * of the room when the connection was lost.
	 */
	public void enterRoom() {
		try {
			if (!BroadcastService.connected) {
				finish();
				return;
			}
			if (BroadcastService.connectionLost) {
				BroadcastService.currentRoom.showReconnectDialog();
			} else {
				// The first entry posts the welcome text; later entries replay the stored room
				// messages instead.
				if (!BroadcastService.welcomeShown) {
					try {
						sendWelcome();
					} catch (NullPointerException e) {}
					BroadcastService.welcomeShown = Boolean.TRUE;
				} else {
					showRoomMessages(BroadcastService.roomMsgNames, BroadcastService.roomMsgColors,
							BroadcastService.roomMsgIcons, BroadcastService.roomMsgStyles, BroadcastService.roomMsgTexts,
							BroadcastService.roomMsgTypes, BroadcastService.roomMsgTimes, BroadcastService.roomMsgImages);
				}
				if (!BroadcastService.roomEntered) {
					BroadcastService.roomEntered = Boolean.TRUE;
				}
				// Theme, controls and user list are set up only on the connected path; any
				// exception from the method is swallowed.
				applyTheme();
				updateControls();
				resetUsersAdapter();
			}
			// The keyboard is raised only while the emoji panel is gone.
			if (smilesPanel.getVisibility() == View.GONE) {
				messageInput.requestFocus();
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(messageInput, InputMethodManager.SHOW_IMPLICIT);
			}
			roomOpened = Boolean.TRUE;
		} catch (Exception e) {}
	}

	/**
	 * Switches the message list back to public chat: the private header, private chat list and
	 * door list are hidden and a new adapter over the room message lists is set.
	 */
	public void showPublicChat() {
		privateHeader.setVisibility(View.GONE);
		privateChatsList.setVisibility(View.GONE);
		doorList.setVisibility(View.GONE);
		MessageAdapter adapter = messagesAdapter = new MessageAdapter((Activity) roomContext,
				BroadcastService.roomMsgNames, BroadcastService.roomMsgColors, BroadcastService.roomMsgIcons,
				BroadcastService.roomMsgStyles, BroadcastService.roomMsgTexts, BroadcastService.roomMsgTypes,
				BroadcastService.roomMsgTimes, BroadcastService.roomMsgImages);
		URoom.messagesList.setAdapter(adapter);
		// With the adapter already set, showRoomMessages takes its notify branch and scrolls to
		// the last row; it does nothing while privateUser is set, which is why handleBack clears
		// it before calling here.
		showRoomMessages(BroadcastService.roomMsgNames, BroadcastService.roomMsgColors, BroadcastService.roomMsgIcons,
				BroadcastService.roomMsgStyles, BroadcastService.roomMsgTexts, BroadcastService.roomMsgTypes,
				BroadcastService.roomMsgTimes, BroadcastService.roomMsgImages);
		View list = URoom.messagesList;
		boolean enabled = false;
		list.setVisibility(View.VISIBLE);
		applyTheme();
		View view;
		// The mic stays disabled only while privateBanned is "1".
		if (BroadcastService.privateBanned.equals("1")) {
			view = micButton;
		} else {
			view = micButton;
			enabled = true;
		}
		view.setEnabled(enabled);
	}

	public void openPrivateChat(String chatId) {
		// Ids "0" and "" skip the rebuild, but the list hiding, theme and mic steps after the
		// block still run.
		if (!chatId.equals("0") && !chatId.equals("") && !chatId.equals(null)) {
			// The chatMsg lists are rebuilt from scratch: cleared, then filled with this chat's
			// privMsg rows in stored order.
			BroadcastService.chatMsgNames.clear();
			BroadcastService.chatMsgColors.clear();
			BroadcastService.chatMsgIcons.clear();
			BroadcastService.chatMsgStyles.clear();
			BroadcastService.chatMsgTexts.clear();
			BroadcastService.chatMsgTypes.clear();
			BroadcastService.chatMsgTimes.clear();
			BroadcastService.chatMsgImages.clear();
			// Opening a chat clears its unread count and puts its user name in the header.
			for (int i = 0; i < BroadcastService.chatIds.size(); i++) {
				if (BroadcastService.chatIds.get(i).equals(chatId)) {
					BroadcastService.chatUnread.set(i, "0");
					privateNameText.setText(BroadcastService.chatUsers.get(i));
				}
			}
			for (int i = 0; i < BroadcastService.privMsgChatIds.size(); i++) {
				if (BroadcastService.privMsgChatIds.get(i).equals(chatId)) {
					BroadcastService.chatMsgNames.add(BroadcastService.privMsgNames.get(i));
					BroadcastService.chatMsgColors.add(BroadcastService.privMsgColors.get(i));
					BroadcastService.chatMsgIcons.add(BroadcastService.privMsgIcons.get(i));
					BroadcastService.chatMsgStyles.add(BroadcastService.privMsgStyles.get(i));
					BroadcastService.chatMsgTexts.add(BroadcastService.privMsgTexts.get(i));
					BroadcastService.chatMsgTypes.add(BroadcastService.privMsgTypes.get(i));
					BroadcastService.chatMsgTimes.add(BroadcastService.privMsgTimes.get(i));
					BroadcastService.chatMsgImages.add(BroadcastService.privMsgImages.get(i));
				}
			}
			MessageAdapter adapter = messagesAdapter = new MessageAdapter((Activity) roomContext,
					BroadcastService.chatMsgNames, BroadcastService.chatMsgColors, BroadcastService.chatMsgIcons,
					BroadcastService.chatMsgStyles, BroadcastService.chatMsgTexts, BroadcastService.chatMsgTypes,
					BroadcastService.chatMsgTimes, BroadcastService.chatMsgImages);
			messagesList.setAdapter(adapter);
			privateHeader.setVisibility(View.VISIBLE);
			// showPrivateMessages only scrolls when BroadcastService.privateChatId is already set,
			// and this method does not set it.
			showPrivateMessages(BroadcastService.chatMsgNames, BroadcastService.chatMsgColors,
					BroadcastService.chatMsgIcons, BroadcastService.chatMsgStyles, BroadcastService.chatMsgTexts,
					BroadcastService.chatMsgTypes, BroadcastService.chatMsgTimes, BroadcastService.chatMsgImages);
		}
		privateChatsList.setVisibility(View.GONE);
		applyTheme();
		if (BroadcastService.privateBanned.equals("1")) {
			micButton.setEnabled(false);
		} else {
			micButton.setEnabled(true);
		}
	}

	/**
	 * Closes the drawer, then opens the private chat with user; an empty name or the user already
	 * being chatted with ends it there.
	 */
	public void openChatWith(String user, String icon) {
		DrawerLayout layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (layout.isDrawerOpen(GravityCompat.START)) {
			layout.closeDrawer(GravityCompat.START);
		}
		if (!user.equals("") && !user.equals(BroadcastService.privateUser)) {
			String chatId = "0";
			// Looks up the chat id by user name; when several chats match, the last one wins, and
			// "0" means none was found, so a new chat is started.
			for (int i = 0; i < BroadcastService.chatUsers.size(); i++) {
				if (BroadcastService.chatUsers.get(i).equals(user)) {
					chatId = BroadcastService.chatIds.get(i);
				}
			}
			if (chatId.equals("0")) {
				startPrivateChat(user, icon);
			} else {
				BroadcastService.chatMsgNames.clear();
				BroadcastService.chatMsgColors.clear();
				BroadcastService.chatMsgIcons.clear();
				BroadcastService.chatMsgStyles.clear();
				BroadcastService.chatMsgTexts.clear();
				BroadcastService.chatMsgTypes.clear();
				BroadcastService.chatMsgTimes.clear();
				BroadcastService.chatMsgImages.clear();
				for (int i = 0; i < BroadcastService.privMsgChatIds.size(); i++) {
					if (BroadcastService.privMsgChatIds.get(i).equals(chatId)) {
						BroadcastService.chatMsgNames.add(BroadcastService.privMsgNames.get(i));
						BroadcastService.chatMsgColors.add(BroadcastService.privMsgColors.get(i));
						BroadcastService.chatMsgIcons.add(BroadcastService.privMsgIcons.get(i));
						BroadcastService.chatMsgStyles.add(BroadcastService.privMsgStyles.get(i));
						BroadcastService.chatMsgTexts.add(BroadcastService.privMsgTexts.get(i));
						BroadcastService.chatMsgTypes.add(BroadcastService.privMsgTypes.get(i));
						BroadcastService.chatMsgTimes.add(BroadcastService.privMsgTimes.get(i));
						BroadcastService.chatMsgImages.add(BroadcastService.privMsgImages.get(i));
					}
				}
				// Unlike openPrivateChat, this also sets the private target and chat id, which
				// showPrivateMessages and the send handler read.
				BroadcastService.privateUser = user;
				BroadcastService.privateChatId = chatId;
				privateNameText.setText(user);
				privateHeader.setVisibility(View.VISIBLE);
				MessageAdapter adapter = messagesAdapter = new MessageAdapter((Activity) roomContext,
						BroadcastService.chatMsgNames, BroadcastService.chatMsgColors, BroadcastService.chatMsgIcons,
						BroadcastService.chatMsgStyles, BroadcastService.chatMsgTexts, BroadcastService.chatMsgTypes,
						BroadcastService.chatMsgTimes, BroadcastService.chatMsgImages);
				messagesList.setAdapter(adapter);
				showPrivateMessages(BroadcastService.chatMsgNames, BroadcastService.chatMsgColors,
						BroadcastService.chatMsgIcons, BroadcastService.chatMsgStyles, BroadcastService.chatMsgTexts,
						BroadcastService.chatMsgTypes, BroadcastService.chatMsgTimes, BroadcastService.chatMsgImages);
			}
		}
	}

	/**
	 * Runs only while the room is visible. icon is an index into rankIcons, so a non-numeric value
	 * throws NumberFormatException. The toast shows 80 px from the top.
	 */
	public void showMessageToast(String title, String message, String icon) {
		if (BroadcastService.roomVisible) {
			View view = getLayoutInflater().inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout_root));
			ImageView iconView = (ImageView) view.findViewById(R.id.icon);
			TextView titleView = (TextView) view.findViewById(R.id.title);
			((TextView) view.findViewById(R.id.message)).setText(Html.fromHtml(message));
			iconView.setImageResource(BroadcastService.rankIcons[Integer.parseInt(icon)]);
			titleView.setText(title);
			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 80);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(view);
			toast.show();
		}
	}

	public void showReconnectDialog() {
		// During a call the call panel is reset and the dialog cannot be cancelled.
		if (BroadcastService.inCall) {
			callPanel.setVisibility(View.GONE);
			callNameText.setText("");
			callTimeText.setText("00:00:00");
			reconnectDialog.setCancelable(false);
		}
		// The message ends with the attempt count out of 200, e.g. "... 3 / 200" on the third
		// attempt.
		ServiceStopDialog.setMessage(getString(R.string.err_66) + BroadcastService.reconnectCount + " / 200");
		reconnectDialog.show();
		// Audio playback and recording stop while reconnecting.
		if (BroadcastService.playerOn) {
			BroadcastService.setPlayer(Boolean.FALSE);
		}
		if (BroadcastService.recorderOn) {
			BroadcastService.setRecorder(Boolean.FALSE);
		}
		// Setting reconnecting TRUE is what lets dismissReconnectDialog act later.
		BroadcastService.reconnecting = Boolean.TRUE;
		BroadcastService.reconnectPending = Boolean.FALSE;
	}

	public final void initScreen(int mode) {}

	/**
	 * Back is handled in order: an open emoji panel is closed first; in public chat an open drawer
	 * is closed, otherwise the exit confirmation is shown; in a private chat the target is cleared
	 * and public chat returns.
	 */
	public void handleBack() {
		if (smilesPanel.getVisibility() == View.VISIBLE) {
			smilesPanel.setVisibility(View.GONE);
			smilesButton.setBackground(null);
			smilesButton.setImageResource(R.drawable.smile1);
			return;
		}
		if (BroadcastService.privateUser.equals("")) {
			DrawerLayout layout = (DrawerLayout) findViewById(R.id.drawer_layout);
			if (layout.isDrawerOpen(GravityCompat.START)) {
				layout.closeDrawer(GravityCompat.START);
				hideSoftkeybard(rootView);
			} else {
				Dialog dialog = new ConfirmDialog(this, getString(R.string.err_84), getString(R.string.exit2),
						getString(R.string.exit3), "Room");
				dialog.setCancelable(false);
				dialog.show();
			}
			return;
		}
		BroadcastService.privateUser = "";
		BroadcastService.privateChatId = "";
		showPublicChat();
	}

	/**
	 * Checks the runtime grant only; requestAudioPermission asks for it, and the answer arrives
	 * later.
	 */
	public final boolean hasAudioPermission() {
		return ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
	}

	public final boolean hasCameraPermission() {
		return ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Opens the camera facing the other way from frontCamera and attaches it to the existing
	 * preview; the caller must release the current camera first, and if no camera faces the other
	 * way it returns with nothing opened.
	 */
	public void switchCamera() {
		int cameraId;
		if (frontCamera) {
			cameraId = findBackCamera();
			if (cameraId < 0) {
				return;
			}
		} else {
			cameraId = findFrontCamera();
			if (cameraId < 0) {
				return;
			}
		}
		(camera = Camera.open(cameraId)).setDisplayOrientation(90);
		pictureCallback = createPictureCallback();
		cameraPreview.setCamera(camera);
	}

	/**
	 * Returns the first camera whose facing is 0, Camera.CameraInfo.CAMERA_FACING_BACK, or -1 if
	 * none; finding one sets frontCamera false.
	 */
	public final int findBackCamera() {
		int numberOfCameras = Camera.getNumberOfCameras();
		int cameraId;
		for (cameraId = 0; cameraId < numberOfCameras; cameraId++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			if (info.facing == 0) {
				frontCamera = false;
				return cameraId;
			}
		}
		cameraId = -1;
		return cameraId;
	}

	/**
	 * Same search for facing 1, CAMERA_FACING_FRONT; finding one sets frontCamera true.
	 */
	public final int findFrontCamera() {
		int numberOfCameras = Camera.getNumberOfCameras();
		int cameraId;
		for (cameraId = 0; cameraId < numberOfCameras; cameraId++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			if (info.facing == 1) {
				frontCamera = true;
				return cameraId;
			}
		}
		cameraId = -1;
		return cameraId;
	}

	/**
	 * The callback decodes the delivered bytes into capturedPicture; decodeByteArray returns null
	 * for bytes it cannot decode.
	 */
	public final Camera.PictureCallback createPictureCallback() {
		return new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				URoom.capturedPicture = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		};
	}

	/**
	 * Must run before any handler starts hideAnimation; onCreate calls it before wiring the
	 * listeners.
	 */
	public final void loadAnimations() {
		hideAnimation = AnimationUtils.loadAnimation(this, R.anim.view_hide);
	}

	/**
	 * A failed load leaves interstitialAd null. Both the onAdDismissedFullScreenContent() override and the failed-to-show
	 * callback open PuplicMsg and drop the ad, so the next screen opens whether or not the ad was
	 * shown. No new ad is requested after one is used.
	 */
	public void loadInterstitial() {
		// The ad unit id comes from the ad_Interstitial string resource; loading is asynchronous,
		// so interstitialAd stays null until onAdLoaded runs.
		AdRequest request = new AdRequest.Builder().build();
		InterstitialAd.load(this, getString(R.string.ad_Interstitial), request, new InterstitialAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError error) {
				URoom.this.interstitialAd = null;
			}

			@Override
			public void onAdLoaded(InterstitialAd ad) {
				URoom.this.interstitialAd = ad;
				ad.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						Intent intent = new Intent(URoom.this, PuplicMsg.class);
						URoom.this.startActivity(intent);
						URoom.this.interstitialAd = null;
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError error) {
						Intent intent = new Intent(URoom.this, PuplicMsg.class);
						URoom.this.startActivity(intent);
						URoom.this.interstitialAd = null;
					}

					@Override
					public void onAdShowedFullScreenContent() {}
				});
			}
		});
	}

	/**
	 * Removes at most one trailing and then one leading space: "  hi " becomes " hi". Null and
	 * empty strings come back unchanged.
	 */
	public String trimSpaces(String text) {
		if (text != null && text.length() > 0 && text.charAt(text.length() - 1) == ' ') {
			text = text.substring(0, text.length() - 1);
		}
		return text != null && text.length() > 0 && text.charAt(0) == ' ' ? text.substring(1, text.length()) : text;
	}

	/**
	 * Does nothing when no camera is open; otherwise stops the preview, clears the preview
	 * callback, releases the camera and nulls the field.
	 */
	public final void releaseCamera() {
		Camera current = camera;
		if (current != null) {
			current.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	/**
	 * Request code 5 comes back with the audio result; the camera request uses 6.
	 */
	public final void requestAudioPermission() {
		ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, 5);
	}

	public final void requestCameraPermission() {
		ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 6);
	}

	/**
	 * Writes the list as a JSON array under key, in the preferences file named app_channel plus
	 * "_info"; apply() writes in the background.
	 */
	public final void saveList(String key, List<String> list) {
		SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.app_channel) + "_info", MODE_PRIVATE).edit();
		editor.putString(key, new Gson().toJson(list));
		editor.apply();
	}

	/**
	 * With an ad loaded, showing it hands over to the ad's callbacks, which open PuplicMsg when it
	 * closes or fails to show; with none, PuplicMsg opens at once.
	 */
	public final void showInterstitial() {
		InterstitialAd ad = interstitialAd;
		if (ad != null) {
			ad.show(this);
		} else {
			startActivity(new Intent(this, PuplicMsg.class));
		}
	}

	/**
	 * Hides the keyboard for the window that holds view.
	 */
	public void hideSoftkeybard(View view) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Non-cancelable dialog; the handlers here pass the notice as title and "NULL" as message.
	 */
	public void showMessageDialog(String title, String message) {
		Dialog dialog = new MessageDialog(this, title, message);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Rebuilds the door list for action "ADD" or "DEL"; any other action does nothing. In both
	 * cases a new adapter is set and the list jumps to its last row.
	 */
	public void updateDoorList(List<String> names, List<String> colors, List<String> icons, List<String> ranks,
			List<String> texts, List<String> types, List<String> times, String action) {
		if (action.equals("ADD")) {
			DoorAdapter adapter = new DoorAdapter(this, names, colors, icons, ranks, texts, types, times);
			doorList.setAdapter(adapter);
			doorList.setSelection(adapter.getCount() - 1);
			// Sound and icon change only while the door panel is closed; the sound also needs a
			// non-empty list, micState other than "1" and "-1", and mute off, and the player
			// releases itself when done.
			if (doorPanel.getVisibility() != View.VISIBLE) {
				if (names.size() > 0 && !BroadcastService.micState.equals("1") && !BroadcastService.micState.equals("-1")
						&& !BroadcastService.muted) {
					MediaPlayer sound = MediaPlayer.create(this, R.raw.door);
					sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer player) {
							player.release();
						}
					});
					sound.start();
				}
				// The icon follows BroadcastService.doorNames rather than the names argument:
				// door1 when it has entries, door0 when empty.
				if (BroadcastService.doorNames.size() > 0) {
					doorButton.setImageResource(R.drawable.door1);
				} else {
					doorButton.setImageResource(R.drawable.door0);
				}
			}
		}
		if (action.equals("DEL")) {
			DoorAdapter adapter = new DoorAdapter(this, names, colors, icons, ranks, texts, types, times);
			doorList.setAdapter(adapter);
			doorList.setSelection(adapter.getCount() - 1);
			// On removal the icon returns to door0 only when the list passed in is empty and the
			// panel is closed.
			if (doorPanel.getVisibility() != View.VISIBLE && String.valueOf(names.size()).equals("0")) {
				doorButton.setImageResource(R.drawable.door0);
			}
		}
	}

	/**
	 * Starts a new private chat under the id nextChatId: with nextChatId 3 the chat gets id "3"
	 * and the counter moves to 4.
	 */
	public final void startPrivateChat(String user, String icon) {
		BroadcastService.hasNewPrivate = Boolean.TRUE;
		// A chat row is appended to the six chat lists with empty text, type "PRV" and unread "0",
		// one entry per list so they stay aligned.
		BroadcastService.chatIds.add(Integer.toString(BroadcastService.nextChatId));
		BroadcastService.chatUsers.add(user);
		BroadcastService.chatIcons.add(icon);
		BroadcastService.chatTexts.add("");
		BroadcastService.chatTypes.add("PRV");
		BroadcastService.chatUnread.add("0");
		BroadcastService.chatMsgNames.clear();
		BroadcastService.chatMsgColors.clear();
		BroadcastService.chatMsgIcons.clear();
		BroadcastService.chatMsgStyles.clear();
		BroadcastService.chatMsgTexts.clear();
		BroadcastService.chatMsgTypes.clear();
		BroadcastService.chatMsgTimes.clear();
		BroadcastService.chatMsgImages.clear();
		// privMsg rows already stored under the new id are copied into the cleared chatMsg lists.
		for (int i = 0; i < BroadcastService.privMsgChatIds.size(); i++) {
			if (BroadcastService.privMsgChatIds.get(i).equals(Integer.toString(BroadcastService.nextChatId))) {
				BroadcastService.chatMsgNames.add(BroadcastService.privMsgNames.get(i));
				BroadcastService.chatMsgColors.add(BroadcastService.privMsgColors.get(i));
				BroadcastService.chatMsgIcons.add(BroadcastService.privMsgIcons.get(i));
				BroadcastService.chatMsgStyles.add(BroadcastService.privMsgStyles.get(i));
				BroadcastService.chatMsgTexts.add(BroadcastService.privMsgTexts.get(i));
				BroadcastService.chatMsgTypes.add(BroadcastService.privMsgTypes.get(i));
				BroadcastService.chatMsgTimes.add(BroadcastService.privMsgTimes.get(i));
				BroadcastService.chatMsgImages.add(BroadcastService.privMsgImages.get(i));
			}
		}
		BroadcastService.privateUser = user;
		BroadcastService.privateChatId = Integer.toString(BroadcastService.nextChatId);
		privateNameText.setText(user);
		// The counter moves on only after the id has been used for the row, the copy and
		// privateChatId.
		BroadcastService.nextChatId++;
		// The lists change even while the room is hidden; the views are updated only while it is
		// visible.
		if (BroadcastService.roomVisible) {
			PrivateRoomAdapter chatsAdapter = new PrivateRoomAdapter(this, BroadcastService.chatIds,
					BroadcastService.chatUsers, BroadcastService.chatIcons, BroadcastService.chatTexts,
					BroadcastService.chatTypes, BroadcastService.chatUnread);
			privateChatsList.setAdapter(chatsAdapter);
			privateHeader.setVisibility(View.VISIBLE);
			MessageAdapter adapter = messagesAdapter = new MessageAdapter((Activity) roomContext,
					BroadcastService.chatMsgNames, BroadcastService.chatMsgColors, BroadcastService.chatMsgIcons,
					BroadcastService.chatMsgStyles, BroadcastService.chatMsgTexts, BroadcastService.chatMsgTypes,
					BroadcastService.chatMsgTimes, BroadcastService.chatMsgImages);
			messagesList.setAdapter(adapter);
			showPrivateMessages(BroadcastService.chatMsgNames, BroadcastService.chatMsgColors,
					BroadcastService.chatMsgIcons, BroadcastService.chatMsgStyles, BroadcastService.chatMsgTexts,
					BroadcastService.chatMsgTypes, BroadcastService.chatMsgTimes, BroadcastService.chatMsgImages);
		}
	}

	/**
	 * Handles a private message event; names, texts and icons must be non-empty because the newest
	 * entry, the last one, is read from each. An empty chatId does nothing further.
	 */
	public void onPrivateMessage(List<String> names, List<String> colors, List<String> icons, List<String> styles,
			List<String> texts, List<String> types, List<String> times, String event, String chatId,
			List<String> images) {
		lastSender = names.get(names.size() - 1);
		noticeText = texts.get(texts.size() - 1);
		String icon = icons.get(icons.size() - 1);
		if (!chatId.equals("")) {
			boolean current = chatId.equals(BroadcastService.privateChatId);
			int i = 0;
			// For the chat on screen, the chatMsg lists are rebuilt from the privMsg rows with
			// this chat id.
			if (current) {
				BroadcastService.chatMsgNames.clear();
				BroadcastService.chatMsgColors.clear();
				BroadcastService.chatMsgIcons.clear();
				BroadcastService.chatMsgStyles.clear();
				BroadcastService.chatMsgTexts.clear();
				BroadcastService.chatMsgTypes.clear();
				BroadcastService.chatMsgTimes.clear();
				BroadcastService.chatMsgImages.clear();
				for (; i < BroadcastService.privMsgChatIds.size(); i++) {
					if (BroadcastService.privMsgChatIds.get(i).equals(chatId)) {
						BroadcastService.chatMsgNames.add(BroadcastService.privMsgNames.get(i));
						BroadcastService.chatMsgColors.add(BroadcastService.privMsgColors.get(i));
						BroadcastService.chatMsgIcons.add(BroadcastService.privMsgIcons.get(i));
						BroadcastService.chatMsgStyles.add(BroadcastService.privMsgStyles.get(i));
						BroadcastService.chatMsgTexts.add(BroadcastService.privMsgTexts.get(i));
						BroadcastService.chatMsgTypes.add(BroadcastService.privMsgTypes.get(i));
						BroadcastService.chatMsgTimes.add(BroadcastService.privMsgTimes.get(i));
						BroadcastService.chatMsgImages.add(BroadcastService.privMsgImages.get(i));
					}
				}
				MessageAdapter adapter;
				// For ordinary events with an adapter in place, notifying the current adapter,
				// which wraps the rebuilt chatMsg lists, is enough. DeleteChat, ClearText or a
				// missing adapter set a new adapter over the lists passed in.
				if (!event.equals("DeleteChat") && !event.equals("ClearText")) {
					if (messagesList.getAdapter() != null) {
						messagesAdapter.notifyDataSetChanged();
						return;
					}
					adapter = new MessageAdapter((Activity) roomContext, names, colors, icons, styles, texts, types,
							times, images);
				} else {
					adapter = new MessageAdapter((Activity) roomContext, names, colors, icons, styles, texts, types,
							times, images);
				}
				messagesAdapter = adapter;
				messagesList.setAdapter(adapter);
			} else if (!event.equals("Login") && !event.equals("Logout") && !event.equals("ClearText")) {
				int unread = ++BroadcastService.unreadPrivateCount;
				privateCountText.setText(Integer.toString(unread));
				privateCountText.setVisibility(View.VISIBLE);
				// The sound plays when privateSound is "0" and micState is neither "1" nor "-1";
				// the toast shows when privateToast is "0".
				if (BroadcastService.privateSound.equals("0") && !BroadcastService.micState.equals("1")
						&& !BroadcastService.micState.equals("-1")) {
					MediaPlayer.create(this, R.raw.im).start();
				}
				if (BroadcastService.privateToast.equals("0") && !event.equals("Login") && !event.equals("Logout")
						&& !event.equals("ClearText")) {
					showMessageToast(lastSender, noticeText, icon);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_uroom);
		initScreen(1);
		try {
			// Keeps the screen on while the room is shown; a failure here is ignored.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {}
		try {
			// A new users adapter over userNames replaces the shared one; enterRoom attaches it to
			// the list.
			BroadcastService.usersAdapter = new UserListAdapter(this, BroadcastService.userNames);
			BroadcastService.roomNotice = "";
			// These statics point at the newest room, so static methods and the service reach its
			// views and window.
			roomContext = this;
			roomResources = getResources();
			BroadcastService.currentRoom = this;
			try {
				// broadcastService may be unset, so a NullPointerException here is ignored.
				broadcastService.registerActivity(getClass());
			} catch (NullPointerException e) {}
			// The return flags start cleared, so the first onPause treats leaving as going to the
			// background.
			settingsOpened = Boolean.FALSE;
			profileOpened = Boolean.FALSE;
			screenOpened = Boolean.FALSE;
			loadAnimations();
			DrawerLayout layout = (DrawerLayout) findViewById(R.id.drawer_layout);
			LinearLayout content = (LinearLayout) findViewById(R.id.content);
			// Widen the edge area from which the drawer can be swiped open.
			try {
				// mLeftDragger and mEdgeSize are private fields of the drawer library; if either
				// lookup fails, the exception is swallowed and the default edge stays.
				Field draggerField = layout.getClass().getDeclaredField("mLeftDragger");
				draggerField.setAccessible(true);
				ViewDragHelper dragger = (ViewDragHelper) draggerField.get(layout);
				Field edgeSizeField = dragger.getClass().getDeclaredField("mEdgeSize");
				edgeSizeField.setAccessible(true);
				// The edge width is multiplied by 10, so an edge of 20 px becomes 200 px.
				edgeSizeField.setInt(dragger, edgeSizeField.getInt(dragger) * 10);
			} catch (Exception e) {}
			// A scrim color of 0 leaves the content undimmed while the drawer is open.
			layout.setScrimColor(0);
			ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, layout, R.string.open, R.string.close) {
				@Override
				public void onDrawerSlide(View drawerView, float slideOffset) {
					super.onDrawerSlide(drawerView, slideOffset);
					// The content slides with the drawer: a 300 px drawer half open moves it 150
					// px right.
					float offset = drawerView.getWidth() * slideOffset;
					content.setTranslationX(offset);
				}
			};
			layout.addDrawerListener(toggle);
			layout.setFocusableInTouchMode(false);
			layout.setLongClickable(false);
			toggle.syncState();
			// Screenshots are reported only while the room is visible, and only while
			// screenshotSent is still FALSE, which the first report sets TRUE.
			screenshotObserver = new ScreenshotObserver(getContentResolver(), new ScreenshotObserver.Listener() {
				@Override
				public void onScreenshot(Screenshot screenshot) {
					if (BroadcastService.roomVisible) {
						StringBuilder builder;
						String tail;
						// In public chat the command names the user and room; in private chat it
						// also names the target after fi(01)le.
						if (BroadcastService.privateUser.equals("")) {
							if (BroadcastService.screenshotSent) {
								return;
							}
							BroadcastService.screenshotSent = Boolean.TRUE;
							builder = new StringBuilder();
							builder.append("**screen(all)**<Mv(@)Mv>fi(00)le");
							builder.append(BroadcastService.userName);
							tail = "fi(01)lefi(02)le";
						} else {
							if (BroadcastService.screenshotSent) {
								return;
							}
							BroadcastService.screenshotSent = Boolean.TRUE;
							if (BroadcastService.privateUser.equals("")) {
								return;
							}
							builder = new StringBuilder();
							builder.append("**screen(Pri)**<Mv(@)Mv>Se(00)nDfi(00)le");
							builder.append(BroadcastService.userName);
							builder.append("fi(01)le");
							builder.append(BroadcastService.privateUser);
							tail = "fi(02)le";
						}
						// The room name follows the shared tail and fi(03)le closes the command.
						URoom.send(URoom.lastCommand = builder.append(tail).append(BroadcastService.roomName)
								.append("fi(03)le").toString());
					}
				}
			});
			// Ad SDK initialization is started without waiting; the interstitial and banner loads
			// are requested right after it.
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus status) {}
			});
			loadInterstitial();
			// The banner's request is kept on UMain.adRequest.
			UMain.adRequest = new AdRequest.Builder().build();
			(adView = (AdView) findViewById(R.id.adView)).loadAd(UMain.adRequest);
			// From here every static view is rebound to this instance's layout; static methods
			// called before this point see the previous room's views or null.
			usersList = (ListView) findViewById(R.id.LvUsers);
			camViewersList = (ListView) findViewById(R.id.lvcam);
			micButton = (ImageButton) findViewById(R.id.BtnMic);
			rejectCamButton = (Button) findViewById(R.id.btn_cam_r);
			acceptCamButton = (Button) findViewById(R.id.btn_cam_a);
			micSecondsText = (TextView) findViewById(R.id.MicSec);
			micUserText = (TextView) findViewById(R.id.MicUser);
			userCountText = (TextView) findViewById(R.id.txtCount);
			privateCountText = (TextView) findViewById(R.id.PrvCount);
			callTimeText = (TextView) findViewById(R.id.call_time);
			callNameText = (TextView) findViewById(R.id.call_name);
			privateNameText = (TextView) findViewById(R.id.namePrv);
			pausedIdText = (TextView) findViewById(R.id.PausdID);
			videoSenderText = (TextView) findViewById(R.id.textSend);
			camIdText = (TextView) findViewById(R.id.cam_text_id);
			camUserText = (TextView) findViewById(R.id.cam_text_user);
			messageInput = (EditText) findViewById(R.id.TextMsg);
			messagesList = (ListView) findViewById(R.id.lvMsg);
			privateChatsList = (ListView) findViewById(R.id.LvPrivate);
			doorList = (ListView) findViewById(R.id.LvDoor1);
			cameraPanel = (LinearLayout) findViewById(R.id.pnlCam);
			doorPanel = (LinearLayout) findViewById(R.id.LvDoor);
			headerLayout = (LinearLayout) findViewById(R.id.LN1);
			separator1 = findViewById(R.id.LNV1);
			separator2 = findViewById(R.id.LNV2);
			separator3 = findViewById(R.id.LNV3);
			footerLayout = (LinearLayout) findViewById(R.id.footer);
			smilesBar = (LinearLayout) findViewById(R.id.smilesB);
			smilesBarA = (LinearLayout) findViewById(R.id.smilesBA);
			smilesBarB = (LinearLayout) findViewById(R.id.smilesBB);
			privateHeader = (LinearLayout) findViewById(R.id.set_prv);
			camRequestPanel = (LinearLayout) findViewById(R.id.pnlAccCam);
			videoPanel = (LinearLayout) findViewById(R.id.panVideo);
			callPanel = (LinearLayout) findViewById(R.id.call_pan);
			fourMicLayout = (LinearLayout) findViewById(R.id.lay4Mic);
			micGif1 = (GifImageView) findViewById(R.id.mic_gf1);
			micGif2 = (GifImageView) findViewById(R.id.mic_gf2);
			micGif3 = (GifImageView) findViewById(R.id.mic_gf3);
			micGif4 = (GifImageView) findViewById(R.id.mic_gf4);
			micImage1 = (ImageView) findViewById(R.id.mic_ig1);
			micImage2 = (ImageView) findViewById(R.id.mic_ig2);
			micImage3 = (ImageView) findViewById(R.id.mic_ig3);
			micImage4 = (ImageView) findViewById(R.id.mic_ig4);
			URoom.micText1 = (TextView) findViewById(R.id.mic_tx1);
			micText2 = (TextView) findViewById(R.id.mic_tx2);
			micText3 = (TextView) findViewById(R.id.mic_tx3);
			micText4 = (TextView) findViewById(R.id.mic_tx4);
			fourMicView = findViewById(R.id.viw4Mic);
			micIndicator = (ImageView) findViewById(R.id.vie_mic);
			sendButton = (ImageButton) findViewById(R.id.sendtext);
			camIcon = (ImageView) findViewById(R.id.cam_icon);
			switchCameraButton = (ImageButton) findViewById(R.id.switchcam);
			smilesButton = (ImageButton) findViewById(R.id.btnSmiles);
			usersButton = (ImageButton) findViewById(R.id.BtnUsers);
			muteButton = (ImageButton) findViewById(R.id.BtnMute);
			othersButton = (ImageButton) findViewById(R.id.btnOthers);
			closeCameraButton = (ImageButton) findViewById(R.id.closeCam);
			pausedPanel = (LinearLayout) findViewById(R.id.PassText);
			menuButton = (ImageButton) findViewById(R.id.RoomMenu);
			privateButton = (ImageButton) findViewById(R.id.RoomPriv);
			doorButton = (ImageButton) findViewById(R.id.RoomDoor);
			smilesPanel = (LinearLayout) findViewById(R.id.Smiles);
			smileTab1 = (ImageView) findViewById(R.id.grp01);
			smileTab2 = (ImageView) findViewById(R.id.grp02);
			smileTab3 = (ImageView) findViewById(R.id.grp03);
			smileTab4 = (ImageView) findViewById(R.id.grp04);
			smileTab5 = (ImageView) findViewById(R.id.grp05);
			smileTab6 = (ImageView) findViewById(R.id.grp06);
			smileTab7 = (ImageView) findViewById(R.id.grp07);
			recentTab = (ImageView) findViewById(R.id.grpre);
			deleteSmileButton = (ImageView) findViewById(R.id.grpdel);
			sendPrivateImageButton = (ImageView) findViewById(R.id.snd_imgprv);
			callPrivateButton = (ImageButton) findViewById(R.id.cal_prv);
			clearPrivateButton = (ImageButton) findViewById(R.id.clear_prv);
			callEndButton = (ImageButton) findViewById(R.id.call_end);
			speakerButton = (ImageButton) findViewById(R.id.call_spk);
			callAcceptButton = (ImageButton) findViewById(R.id.call_accept);
			doorIndicator = (ImageView) findViewById(R.id.RoomDoor1);
			giftView = (GifImageView) findViewById(R.id.Gift);
			videoView = (VideoView) findViewById(R.id.videoView);
			emojiPager = (ViewPager2) findViewById(R.id.mViewEmo);
			EmojiPagerAdapter pagerAdapter = new EmojiPagerAdapter(this);
			emojiPager.setAdapter(pagerAdapter);
			// Page 0 is the recent tab and pages 1 to 7 the smiley tabs. The selected tab gets a
			// white background and its highlighted icon, sml1N for tab N, while the others get
			// themeColor and their normal icons.
			emojiPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
				@Override
				public void onPageSelected(int position) {
					super.onPageSelected(position);
					switch (position) {
						case 0:
							URoom.recentTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
							URoom.smileTab1.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab2.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab3.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab4.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab5.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab6.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab7.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.recentTab.setImageResource(R.drawable.recent1);
							URoom.smileTab1.setImageResource(R.drawable.sml01);
							URoom.smileTab2.setImageResource(R.drawable.sml02);
							URoom.smileTab3.setImageResource(R.drawable.sml03);
							URoom.smileTab4.setImageResource(R.drawable.sml04);
							URoom.smileTab5.setImageResource(R.drawable.sml05);
							URoom.smileTab6.setImageResource(R.drawable.sml06);
							// Cases 0 to 6 break to the statement after the switch, which resets
							// tab 7 to its normal icon; case 7 returns so its highlighted icon
							// stays.
							break;
						case 1:
							URoom.recentTab.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab1.setBackgroundColor(Color.parseColor("#FFFFFF"));
							URoom.smileTab2.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab3.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab4.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab5.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab6.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab7.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.recentTab.setImageResource(R.drawable.recent);
							URoom.smileTab1.setImageResource(R.drawable.sml11);
							URoom.smileTab2.setImageResource(R.drawable.sml02);
							URoom.smileTab3.setImageResource(R.drawable.sml03);
							URoom.smileTab4.setImageResource(R.drawable.sml04);
							URoom.smileTab5.setImageResource(R.drawable.sml05);
							URoom.smileTab6.setImageResource(R.drawable.sml06);
							break;
						case 2:
							URoom.recentTab.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab1.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab2.setBackgroundColor(Color.parseColor("#FFFFFF"));
							URoom.smileTab3.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab4.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab5.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab6.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab7.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.recentTab.setImageResource(R.drawable.recent);
							URoom.smileTab1.setImageResource(R.drawable.sml01);
							URoom.smileTab2.setImageResource(R.drawable.sml12);
							URoom.smileTab3.setImageResource(R.drawable.sml03);
							URoom.smileTab4.setImageResource(R.drawable.sml04);
							URoom.smileTab5.setImageResource(R.drawable.sml05);
							URoom.smileTab6.setImageResource(R.drawable.sml06);
							break;
						case 3:
							URoom.recentTab.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab1.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab2.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab3.setBackgroundColor(Color.parseColor("#FFFFFF"));
							URoom.smileTab4.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab5.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab6.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab7.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.recentTab.setImageResource(R.drawable.recent);
							URoom.smileTab1.setImageResource(R.drawable.sml01);
							URoom.smileTab2.setImageResource(R.drawable.sml02);
							URoom.smileTab3.setImageResource(R.drawable.sml13);
							URoom.smileTab4.setImageResource(R.drawable.sml04);
							URoom.smileTab5.setImageResource(R.drawable.sml05);
							URoom.smileTab6.setImageResource(R.drawable.sml06);
							break;
						case 4:
							URoom.recentTab.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab1.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab2.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab3.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab4.setBackgroundColor(Color.parseColor("#FFFFFF"));
							URoom.smileTab5.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab6.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab7.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.recentTab.setImageResource(R.drawable.recent);
							URoom.smileTab1.setImageResource(R.drawable.sml01);
							URoom.smileTab2.setImageResource(R.drawable.sml02);
							URoom.smileTab3.setImageResource(R.drawable.sml03);
							URoom.smileTab4.setImageResource(R.drawable.sml14);
							URoom.smileTab5.setImageResource(R.drawable.sml05);
							URoom.smileTab6.setImageResource(R.drawable.sml06);
							break;
						case 5:
							URoom.recentTab.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab1.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab2.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab3.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab4.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab5.setBackgroundColor(Color.parseColor("#FFFFFF"));
							URoom.smileTab6.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab7.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.recentTab.setImageResource(R.drawable.recent);
							URoom.smileTab1.setImageResource(R.drawable.sml01);
							URoom.smileTab2.setImageResource(R.drawable.sml02);
							URoom.smileTab3.setImageResource(R.drawable.sml03);
							URoom.smileTab4.setImageResource(R.drawable.sml04);
							URoom.smileTab5.setImageResource(R.drawable.sml15);
							URoom.smileTab6.setImageResource(R.drawable.sml06);
							break;
						case 6:
							URoom.recentTab.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab1.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab2.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab3.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab4.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab5.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab6.setBackgroundColor(Color.parseColor("#FFFFFF"));
							URoom.smileTab7.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.recentTab.setImageResource(R.drawable.recent);
							URoom.smileTab1.setImageResource(R.drawable.sml01);
							URoom.smileTab2.setImageResource(R.drawable.sml02);
							URoom.smileTab3.setImageResource(R.drawable.sml03);
							URoom.smileTab4.setImageResource(R.drawable.sml04);
							URoom.smileTab5.setImageResource(R.drawable.sml05);
							URoom.smileTab6.setImageResource(R.drawable.sml16);
							break;
						case 7:
							URoom.recentTab.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab1.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab2.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab3.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab4.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab5.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab6.setBackgroundColor(Color.parseColor(URoom.themeColor));
							URoom.smileTab7.setBackgroundColor(Color.parseColor("#FFFFFF"));
							URoom.recentTab.setImageResource(R.drawable.recent);
							URoom.smileTab1.setImageResource(R.drawable.sml01);
							URoom.smileTab2.setImageResource(R.drawable.sml02);
							URoom.smileTab3.setImageResource(R.drawable.sml03);
							URoom.smileTab4.setImageResource(R.drawable.sml04);
							URoom.smileTab5.setImageResource(R.drawable.sml05);
							URoom.smileTab6.setImageResource(R.drawable.sml06);
							URoom.smileTab7.setImageResource(R.drawable.sml17);
							return;
						default:
							return;
					}
					URoom.smileTab7.setImageResource(R.drawable.sml07);
				}
			});
			// Taken after the input is found, so handleBack has a view to get a window token from.
			rootView = messageInput.getRootView();
			reconnectDialog = new ServiceStopDialog(this);
			try {
				// Applies textBold and textItalic to the input: neither gives normal, bold alone
				// gives bold, and italic gives italic or bold italic. The text color is parsed
				// from textColor.
				if (BroadcastService.textBold.equals("0") && BroadcastService.textItalic.equals("0")) {
					messageInput.setTypeface(null, Typeface.NORMAL);
				}
				if (BroadcastService.textBold.equals("1") && BroadcastService.textItalic.equals("0")) {
					messageInput.setTypeface(messageInput.getTypeface(), Typeface.BOLD);
				}
				if (BroadcastService.textItalic.equals("1")) {
					messageInput.setTypeface(messageInput.getTypeface(), BroadcastService.textBold.equals("1") ? Typeface.BOLD_ITALIC : Typeface.ITALIC);
				}
				messageInput.setTextColor(Color.parseColor(BroadcastService.textColor));
			} catch (NullPointerException e) {
				// fillInStackTrace neither prints nor rethrows, so a missing style setting just
				// leaves the input as it was.
				e.fillInStackTrace();
			}
			// The four mic slots only show the radio002 toast.
			micImage1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Context context = URoom.this;
					Toast.makeText(context, context.getString(R.string.radio002), Toast.LENGTH_SHORT).show();
				}
			});
			micImage2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Context context = URoom.this;
					Toast.makeText(context, context.getString(R.string.radio002), Toast.LENGTH_SHORT).show();
				}
			});
			micImage3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Context context = URoom.this;
					Toast.makeText(context, context.getString(R.string.radio002), Toast.LENGTH_SHORT).show();
				}
			});
			micImage4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Context context = URoom.this;
					Toast.makeText(context, context.getString(R.string.radio002), Toast.LENGTH_SHORT).show();
				}
			});
			sendButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Style state is reset at the start of every send.
					URoom.privateAllowed = "0";
					URoom.openTags = "";
					URoom.closeTags = "";
					// Newlines become <br>, then three passes halve runs of <br>, so up to eight
					// in a row shrink to one: 8 to 4 to 2 to 1, while 9 end as 2. Each pair of
					// spaces becomes one, so four spaces become two, and trim removes the outer
					// whitespace.
					String text = URoom.messageText = (URoom.messageText = (URoom.messageText = (URoom.messageText = (URoom.messageText = (URoom.messageText = (URoom.messageText = (URoom.messageText = (URoom.messageText = URoom.messageInput.getText()
							.toString()).replaceAll("\n", "<br>")).replaceAll("\n", "<br>")).replaceAll("\n", "<br>"))
							.replaceAll("<br><br>", "<br>")).replaceAll("<br><br>", "<br>"))
							.replaceAll("<br><br>", "<br>")).replace("  ", " ")).trim();
					// A message that is only a line break clears the input without sending.
					if ((URoom.messageText = URoom.this.trimSpaces(text)).equals("<br>")) {
						URoom.messageInput.setText("");
						return;
					}
					// Up to two leading and two trailing <br> are removed, so "<br>hi<br>" is sent
					// as "hi".
					if (URoom.messageText.length() >= 4 && URoom.messageText.substring(0, 4).equals("<br>")) {
						URoom.messageText = URoom.messageText.substring(4);
					}
					if (URoom.messageText.length() >= 4 && URoom.messageText.substring(0, 4).equals("<br>")) {
						URoom.messageText = URoom.messageText.substring(4);
					}
					if (URoom.messageText.length() >= 4) {
						if (URoom.messageText.substring(URoom.messageText.length() - 4, URoom.messageText.length()).equals("<br>")) {
							URoom.messageText = URoom.messageText.substring(0, URoom.messageText.length() - 4);
						}
					}
					if (URoom.messageText.length() >= 4) {
						if (URoom.messageText.substring(URoom.messageText.length() - 4, URoom.messageText.length()).equals("<br>")) {
							URoom.messageText = URoom.messageText.substring(0, URoom.messageText.length() - 4);
						}
					}
					if (URoom.messageText.equals("<br>")) {
						URoom.messageInput.setText("");
						return;
					}
					// With both styles on the text is wrapped as "<B><I>text</I></B>".
					if (BroadcastService.textBold.equals("1")) {
						URoom.openTags = URoom.openTags + "<B>";
						URoom.closeTags = URoom.closeTags + "</B>";
					}
					if (BroadcastService.textItalic.equals("1")) {
						URoom.openTags = URoom.openTags + "<I>";
						URoom.closeTags = "</I>" + URoom.closeTags;
					}
					// An empty result sends nothing and leaves the input as it is.
					if (!URoom.messageText.equals("")) {
						String command;
						if (BroadcastService.privateUser.equals("")) {
							// Public chat: a public ban shows err_67 and stops. Sending closes an
							// open emoji panel and raises the keyboard.
							if (BroadcastService.publicBanned.equals("1")) {
								String notice = URoom.noticeText = URoom.this.getString(R.string.err_67);
								URoom.this.showMessageDialog(notice, "NULL");
								return;
							}
							if (URoom.smilesPanel.getVisibility() == View.VISIBLE) {
								URoom.smilesPanel.setVisibility(View.GONE);
								URoom.smilesButton.setBackground(null);
								URoom.smilesButton.setImageResource(R.drawable.smile1);
								URoom.messageInput.requestFocus();
								((InputMethodManager) URoom.this.getSystemService(Context.INPUT_METHOD_SERVICE))
										.showSoftInput(URoom.messageInput, InputMethodManager.SHOW_IMPLICIT);
							}
							// Command fields follow the markers fi(00)le to fi(06)le: user, color,
							// styled text, icon, rank and vip level, then the room between
							// Se(01)nD and Se(02)nD.
							command = "**Msg(All)**<Mv(@)Mv>Se(00)nDfi(00)le" + BroadcastService.userName + "fi(01)le"
									+ BroadcastService.textColor + "fi(02)le" + URoom.openTags + URoom.messageText
									+ URoom.closeTags + "fi(03)le" + BroadcastService.userIcon + "fi(04)le"
									+ BroadcastService.userRank + "fi(05)le" + BroadcastService.vipLevel
									+ "fi(06)leSe(01)nD" + BroadcastService.roomName + "Se(02)nD";
							URoom.lastCommand = command;
						} else {
							// Private chat passes a ban check and permission checks before the
							// command is built.
							if (BroadcastService.privateBanned.equals("1")) {
								String notice = URoom.noticeText = URoom.this.getString(R.string.err_68);
								URoom.this.showMessageDialog(notice, "NULL");
								return;
							}
							// privatePermission "3" blocks private messages; "2" lets levels 2 to
							// 9 through and "1" lets levels 1 to 9 through. A user below the bar
							// can still send when the target is in allowedUsers: permission "2",
							// level "1" and a listed target set privateAllowed to "1" and pass.
							if (BroadcastService.privatePermission.equals("3")) {
								String notice = URoom.noticeText = URoom.this.getString(R.string.err_69);
								URoom.this.showMessageDialog(notice, "NULL");
								return;
							}
							if (BroadcastService.privatePermission.equals("2") && !BroadcastService.userLevel.equals("2")
									&& !BroadcastService.userLevel.equals("3") && !BroadcastService.userLevel.equals("4")
									&& !BroadcastService.userLevel.equals("5") && !BroadcastService.userLevel.equals("6")
									&& !BroadcastService.userLevel.equals("7") && !BroadcastService.userLevel.equals("8")
									&& !BroadcastService.userLevel.equals("9")) {
								URoom.privateAllowed = "0";
								String target = BroadcastService.privateUser.equals("") ? "" : BroadcastService.privateUser;
								int i = 0;
								while (true) {
									if (i >= BroadcastService.allowedUsers.size()) {
										break;
									}
									if (BroadcastService.allowedUsers.get(i).equals(target)) {
										URoom.privateAllowed = "1";
									}
									i++;
								}
								if (URoom.privateAllowed.equals("0")) {
									String notice = URoom.noticeText = URoom.this.getString(R.string.err_70);
									URoom.this.showMessageDialog(notice, "NULL");
									return;
								}
							}
							if (BroadcastService.privatePermission.equals("1") && !BroadcastService.userLevel.equals("1")
									&& !BroadcastService.userLevel.equals("2") && !BroadcastService.userLevel.equals("3")
									&& !BroadcastService.userLevel.equals("4") && !BroadcastService.userLevel.equals("5")
									&& !BroadcastService.userLevel.equals("6") && !BroadcastService.userLevel.equals("7")
									&& !BroadcastService.userLevel.equals("8") && !BroadcastService.userLevel.equals("9")) {
								URoom.privateAllowed = "0";
								String target = BroadcastService.privateUser.equals("") ? "" : BroadcastService.privateUser;
								int i = 0;
								while (true) {
									if (i >= BroadcastService.allowedUsers.size()) {
										break;
									}
									if (BroadcastService.allowedUsers.get(i).equals(target)) {
										URoom.privateAllowed = "1";
									}
									i++;
								}
								if (URoom.privateAllowed.equals("0")) {
									String notice = URoom.noticeText = URoom.this.getString(R.string.err_71);
									URoom.this.showMessageDialog(notice, "NULL");
									return;
								}
							}
							if (BroadcastService.privateUser.equals("")) {
								return;
							}
							// A target name starting with a space is refused with err_72; the
							// check above ensures the name is not empty, so substring(0, 1) is in
							// range.
							if (BroadcastService.privateUser.substring(0, 1).equals(" ")) {
								String notice = URoom.noticeText = URoom.this.getString(R.string.err_72);
								URoom.this.showMessageDialog(notice, "NULL");
								return;
							}
							// The private command adds the target after fi(06)le and closes with
							// fi(07)le before the room section.
							URoom.lastCommand = "**Msg(Pri)**<Mv(@)Mv>Se(00)nDfi(00)le" + BroadcastService.userName
									+ "fi(01)le" + BroadcastService.textColor + "fi(02)le" + URoom.openTags
									+ URoom.messageText + URoom.closeTags + "fi(03)le" + BroadcastService.userIcon
									+ "fi(04)le" + BroadcastService.userRank + "fi(05)le" + BroadcastService.vipLevel
									+ "fi(06)le" + BroadcastService.privateUser + "fi(07)leSe(01)nD"
									+ BroadcastService.roomName + "Se(02)nD";
							if (URoom.smilesPanel.getVisibility() == View.VISIBLE) {
								URoom.smilesPanel.setVisibility(View.GONE);
								URoom.smilesButton.setBackground(null);
								URoom.smilesButton.setImageResource(R.drawable.smile1);
								URoom.messageInput.requestFocus();
								((InputMethodManager) URoom.this.getSystemService(Context.INPUT_METHOD_SERVICE))
										.showSoftInput(URoom.messageInput, InputMethodManager.SHOW_IMPLICIT);
							}
							command = URoom.lastCommand;
						}
						// The input is cleared after the command has been handed to send.
						URoom.send(command);
						URoom.messageInput.setText("");
					}
				}
			});
			// Tapping the user count or the users button toggles the left drawer and hides the
			// keyboard.
			userCountText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					DrawerLayout drawer = (DrawerLayout) URoom.this.findViewById(R.id.drawer_layout);
					if (drawer.isDrawerOpen(GravityCompat.START)) {
						drawer.closeDrawer(GravityCompat.START);
					} else {
						drawer.openDrawer(GravityCompat.START);
					}
					URoom.this.hideSoftkeybard(view);
				}
			});
			usersButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					DrawerLayout drawer = (DrawerLayout) URoom.this.findViewById(R.id.drawer_layout);
					if (drawer.isDrawerOpen(GravityCompat.START)) {
						drawer.closeDrawer(GravityCompat.START);
					} else {
						drawer.openDrawer(GravityCompat.START);
					}
					URoom.this.hideSoftkeybard(view);
				}
			});
			micButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Mic checks mirror the private ones: "3" blocks, "2" needs level 2 to 9, "1"
					// needs level 1 to 9, and a mic ban blocks, each with its own notice.
					if (BroadcastService.micPermission.equals("3")) {
						String notice = URoom.noticeText = URoom.this.getString(R.string.err_73);
						URoom.this.showMessageDialog(notice, "NULL");
						return;
					}
					if (BroadcastService.micPermission.equals("2") && !BroadcastService.userLevel.equals("2")
							&& !BroadcastService.userLevel.equals("3") && !BroadcastService.userLevel.equals("4")
							&& !BroadcastService.userLevel.equals("5") && !BroadcastService.userLevel.equals("6")
							&& !BroadcastService.userLevel.equals("7") && !BroadcastService.userLevel.equals("8")
							&& !BroadcastService.userLevel.equals("9")) {
						String notice = URoom.noticeText = URoom.this.getString(R.string.err_74);
						URoom.this.showMessageDialog(notice, "NULL");
						return;
					}
					if (BroadcastService.micPermission.equals("1") && !BroadcastService.userLevel.equals("1")
							&& !BroadcastService.userLevel.equals("2") && !BroadcastService.userLevel.equals("3")
							&& !BroadcastService.userLevel.equals("4") && !BroadcastService.userLevel.equals("5")
							&& !BroadcastService.userLevel.equals("6") && !BroadcastService.userLevel.equals("7")
							&& !BroadcastService.userLevel.equals("8") && !BroadcastService.userLevel.equals("9")) {
						String notice = URoom.noticeText = URoom.this.getString(R.string.err_75);
						URoom.this.showMessageDialog(notice, "NULL");
						return;
					}
					if (BroadcastService.micBanned.equals("1")) {
						String notice = URoom.noticeText = URoom.this.getString(R.string.err_76);
						URoom.this.showMessageDialog(notice, "NULL");
						return;
					}
					// micState "0" requests the mic with Ma(1); the button is disabled, and in
					// this class enableMic, updateMicEnabled, updateUserCount, showPublicChat and
					// openPrivateChat enable it again.
					if (BroadcastService.micState.equals("0")) {
						StringBuilder builder;
						// From API 23 the audio permission is checked at runtime.
						// requestPermissions does not wait for the answer, so the check right
						// after it still sees the earlier denial and the press ends; a press after
						// granting goes through.
						if (Build.VERSION.SDK_INT >= 23) {
							if (URoom.this.hasAudioPermission()) {
								URoom.micButton.setImageResource(R.drawable.mic1);
								URoom.micButton.startAnimation(URoom.hideAnimation);
								URoom.micButton.setBackground(ContextCompat.getDrawable(URoom.this, R.drawable.button_select));
								URoom.micButton.setEnabled(false);
								builder = new StringBuilder();
							} else {
								URoom.this.requestAudioPermission();
								if (!URoom.this.hasAudioPermission()) {
									return;
								}
								URoom.micButton.setImageResource(R.drawable.mic1);
								URoom.micButton.startAnimation(URoom.hideAnimation);
								URoom.micButton.setBackground(ContextCompat.getDrawable(URoom.this, R.drawable.button_select));
								URoom.micButton.setEnabled(false);
								builder = new StringBuilder();
							}
						} else {
							URoom.micButton.setImageResource(R.drawable.mic1);
							URoom.micButton.startAnimation(URoom.hideAnimation);
							URoom.micButton.setBackground(ContextCompat.getDrawable(URoom.this, R.drawable.button_select));
							URoom.micButton.setEnabled(false);
							builder = new StringBuilder();
						}
						URoom.send(URoom.lastCommand = builder.append("**Ma(1)**<Mv(@)Mv>*Sfile*0")
								.append(BroadcastService.userName).append("*Sfile*1").append(BroadcastService.roomName)
								.append("*Sfile*2").toString());
						return;
					}
					// micState "1" releases the mic with Ma(0) without the animation; any other
					// state also sends Ma(0), with the animation.
					if (BroadcastService.micState.equals("1")) {
						URoom.micButton.setImageResource(R.drawable.mic);
						URoom.micButton.setBackground(null);
						URoom.micButton.setEnabled(false);
						URoom.send(URoom.lastCommand = "**Ma(0)**<Mv(@)Mv>*Sfile*0" + BroadcastService.userName
								+ "*Sfile*1" + BroadcastService.roomName + "*Sfile*2");
						return;
					}
					URoom.micButton.setImageResource(R.drawable.mic);
					URoom.micButton.startAnimation(URoom.hideAnimation);
					URoom.micButton.setBackground(null);
					URoom.micButton.setEnabled(false);
					URoom.send(URoom.lastCommand = "**Ma(0)**<Mv(@)Mv>*Sfile*0" + BroadcastService.userName + "*Sfile*1"
							+ BroadcastService.roomName + "*Sfile*2");
				}
			});
			// Closing hides the panel, frees the camera and preview, and sends Cam(Btn) with 0
			// after *Sfile*0.
			closeCameraButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					URoom.cameraPanel.setVisibility(View.GONE);
					if (URoom.this.camera != null) {
						URoom.this.camera.stopPreview();
						URoom.this.camera.setPreviewCallback(null);
						URoom.this.camera.release();
						URoom.this.camera = null;
						URoom.this.cameraPreview = null;
						URoom.this.previewLayout.removeAllViews();
					}
					URoom.send(URoom.lastCommand = "**Cam(Btn)**<Mv(@)Mv>*Sfile*00*Sfile*1" + BroadcastService.userName
							+ "*Sfile*2" + BroadcastService.roomName + "*Sfile*3");
				}
			});
			othersButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View anchor) {
					// Builds the other-actions popup: image and gift entries are hidden in private
					// chat, and the camera entry is disabled while camBanned is "1".
					URoom.othersButton.startAnimation(URoom.hideAnimation);
					URoom.othersButton.setBackground(ContextCompat.getDrawable(URoom.this, R.drawable.button_select));
					PopupWindow popup = new PopupWindow(URoom.this);
					View menuView = URoom.this.getLayoutInflater().inflate(R.layout.menu_others, null);
					popup.setContentView(menuView);
					popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
					popup.setOutsideTouchable(true);
					popup.setFocusable(true);
					View radioButton = (ImageButton) menuView.findViewById(R.id.btnRadio);
					View cameraButton = (ImageButton) menuView.findViewById(R.id.btnClear);
					View imageButton = (ImageButton) menuView.findViewById(R.id.btnimgSend);
					View giftButton = (ImageButton) menuView.findViewById(R.id.btnGiftSend);
					View adsButton = (ImageButton) menuView.findViewById(R.id.watchads);
					ImageView divider1 = (ImageView) menuView.findViewById(R.id.ln001);
					ImageView divider2 = (ImageView) menuView.findViewById(R.id.ln002);
					if (BroadcastService.privateUser.equals("")) {
						imageButton.setVisibility(View.VISIBLE);
						giftButton.setVisibility(View.VISIBLE);
						divider1.setVisibility(View.VISIBLE);
						divider2.setVisibility(View.VISIBLE);
					} else {
						imageButton.setVisibility(View.GONE);
						giftButton.setVisibility(View.GONE);
						divider1.setVisibility(View.GONE);
						divider2.setVisibility(View.GONE);
					}
					if (BroadcastService.camBanned.equals("1")) {
						cameraButton.setEnabled(false);
					} else {
						cameraButton.setEnabled(true);
					}
					radioButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							URoom.screenOpened = Boolean.TRUE;
							Intent intent = new Intent(URoom.this, Radio.class);
							URoom.this.startActivity(intent);
						}
					});
					cameraButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Camera checks follow the mic pattern, with notices err_79 to err_81.
							if (BroadcastService.camPermission.equals("3")) {
								String notice = URoom.noticeText = URoom.this.getString(R.string.err_79);
								URoom.this.showMessageDialog(notice, "NULL");
								return;
							}
							if (BroadcastService.camPermission.equals("2") && !BroadcastService.userLevel.equals("2")
									&& !BroadcastService.userLevel.equals("3") && !BroadcastService.userLevel.equals("4")
									&& !BroadcastService.userLevel.equals("5") && !BroadcastService.userLevel.equals("6")
									&& !BroadcastService.userLevel.equals("7") && !BroadcastService.userLevel.equals("8")
									&& !BroadcastService.userLevel.equals("9")) {
								String notice = URoom.noticeText = URoom.this.getString(R.string.err_80);
								URoom.this.showMessageDialog(notice, "NULL");
								return;
							}
							if (BroadcastService.camPermission.equals("1") && !BroadcastService.userLevel.equals("1")
									&& !BroadcastService.userLevel.equals("2") && !BroadcastService.userLevel.equals("3")
									&& !BroadcastService.userLevel.equals("4") && !BroadcastService.userLevel.equals("5")
									&& !BroadcastService.userLevel.equals("6") && !BroadcastService.userLevel.equals("7")
									&& !BroadcastService.userLevel.equals("8") && !BroadcastService.userLevel.equals("9")) {
								String notice = URoom.noticeText = URoom.this.getString(R.string.err_81);
								URoom.this.showMessageDialog(notice, "NULL");
								return;
							}
							if (BroadcastService.micPermission.equals("0") && !BroadcastService.userLevel.equals("1")
									&& !BroadcastService.userLevel.equals("2") && !BroadcastService.userLevel.equals("3")
									&& !BroadcastService.userLevel.equals("4") && !BroadcastService.userLevel.equals("5")
									&& !BroadcastService.userLevel.equals("6") && !BroadcastService.userLevel.equals("7")
									&& !BroadcastService.userLevel.equals("8")) {
								BroadcastService.userLevel.equals("9");
							}
							StringBuilder builder;
							// A closed panel opens the camera: request and viewer queues are
							// cleared, the default camera is opened and the preview built around
							// it, then that camera is released and the front camera, if any, is
							// opened and attached to the same preview, and Cam(Btn) is sent with 1
							// where closing sends 0.
							if (URoom.cameraPanel.getVisibility() == View.GONE) {
								if (Build.VERSION.SDK_INT >= 23) {
									if (URoom.this.hasCameraPermission()) {
										BroadcastService.camRequestNames.clear();
										BroadcastService.camRequestIcons.clear();
										BroadcastService.camRequestRanks.clear();
										BroadcastService.camViewerNames.clear();
										BroadcastService.camViewerIcons.clear();
										BroadcastService.camViewerRanks.clear();
										URoom.cameraPanel.setVisibility(View.VISIBLE);
										URoom.this.camera = Camera.open();
										URoom.this.camera.setDisplayOrientation(90);
										URoom room = URoom.this;
										room.previewLayout = (LinearLayout) room.findViewById(R.id.cPreview);
										URoom.this.cameraPreview = new CameraPreview(URoom.this, URoom.this.camera);
										URoom.this.previewLayout.addView(URoom.this.cameraPreview);
										URoom.this.releaseCamera();
										int cameraId = URoom.this.findFrontCamera();
										if (cameraId >= 0) {
											URoom.this.camera = Camera.open(cameraId);
											URoom.this.camera.setDisplayOrientation(90);
											URoom.this.pictureCallback = URoom.this.createPictureCallback();
											URoom.this.cameraPreview.setCamera(URoom.this.camera);
										}
										builder = new StringBuilder();
										builder.append("**Cam(Btn)**<Mv(@)Mv>*Sfile*01*Sfile*1");
										URoom.send(URoom.lastCommand = builder.append(BroadcastService.userName)
												.append("*Sfile*2").append(BroadcastService.roomName).append("*Sfile*3")
												.toString());
									} else {
										// As with the mic, the request is asynchronous, so this
										// path goes on only if the permission was already granted
										// when the check runs.
										URoom.this.requestCameraPermission();
										if (URoom.this.hasCameraPermission()) {
											BroadcastService.camRequestNames.clear();
											BroadcastService.camRequestIcons.clear();
											BroadcastService.camRequestRanks.clear();
											BroadcastService.camViewerNames.clear();
											BroadcastService.camViewerIcons.clear();
											BroadcastService.camViewerRanks.clear();
											URoom.cameraPanel.setVisibility(View.VISIBLE);
											URoom.this.camera = Camera.open();
											URoom.this.camera.setDisplayOrientation(90);
											URoom room = URoom.this;
											room.previewLayout = (LinearLayout) room.findViewById(R.id.cPreview);
											URoom.this.cameraPreview = new CameraPreview(URoom.this, URoom.this.camera);
											URoom.this.previewLayout.addView(URoom.this.cameraPreview);
											URoom.this.releaseCamera();
											int cameraId = URoom.this.findFrontCamera();
											if (cameraId >= 0) {
												URoom.this.camera = Camera.open(cameraId);
												URoom.this.camera.setDisplayOrientation(90);
												URoom.this.pictureCallback = URoom.this.createPictureCallback();
												URoom.this.cameraPreview.setCamera(URoom.this.camera);
											}
											builder = new StringBuilder();
											builder.append("**Cam(Btn)**<Mv(@)Mv>*Sfile*01*Sfile*1");
											URoom.send(URoom.lastCommand = builder.append(BroadcastService.userName)
													.append("*Sfile*2").append(BroadcastService.roomName)
													.append("*Sfile*3").toString());
										}
									}
								} else {
									BroadcastService.camRequestNames.clear();
									BroadcastService.camRequestIcons.clear();
									BroadcastService.camRequestRanks.clear();
									BroadcastService.camViewerNames.clear();
									BroadcastService.camViewerIcons.clear();
									BroadcastService.camViewerRanks.clear();
									URoom.cameraPanel.setVisibility(View.VISIBLE);
									URoom.this.camera = Camera.open();
									URoom.this.camera.setDisplayOrientation(90);
									URoom room = URoom.this;
									room.previewLayout = (LinearLayout) room.findViewById(R.id.cPreview);
									URoom.this.cameraPreview = new CameraPreview(URoom.this, URoom.this.camera);
									URoom.this.previewLayout.addView(URoom.this.cameraPreview);
									URoom.this.releaseCamera();
									int cameraId = URoom.this.findFrontCamera();
									if (cameraId >= 0) {
										URoom.this.camera = Camera.open(cameraId);
										URoom.this.camera.setDisplayOrientation(90);
										URoom.this.pictureCallback = URoom.this.createPictureCallback();
										URoom.this.cameraPreview.setCamera(URoom.this.camera);
									}
									builder = new StringBuilder();
									builder.append("**Cam(Btn)**<Mv(@)Mv>*Sfile*01*Sfile*1");
									URoom.send(URoom.lastCommand = builder.append(BroadcastService.userName)
											.append("*Sfile*2").append(BroadcastService.roomName).append("*Sfile*3")
											.toString());
								}
							} else {
								URoom.cameraPanel.setVisibility(View.GONE);
								if (URoom.this.camera != null) {
									URoom.this.camera.stopPreview();
									URoom.this.camera.setPreviewCallback(null);
									URoom.this.camera.release();
									URoom.this.camera = null;
									URoom.this.cameraPreview = null;
									URoom.this.previewLayout.removeAllViews();
								}
								builder = new StringBuilder();
								builder.append("**Cam(Btn)**<Mv(@)Mv>*Sfile*00*Sfile*1");
								URoom.send(URoom.lastCommand = builder.append(BroadcastService.userName)
										.append("*Sfile*2").append(BroadcastService.roomName).append("*Sfile*3")
										.toString());
							}
							popup.dismiss();
						}
					});
					imageButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Image sending needs a userLevel other than "1", "0" and empty; vip
							// levels 1 to 6 go straight to PuplicMsg, others first see the
							// interstitial, so level "2" with vip "0" gets the ad.
							if (!BroadcastService.userLevel.equals("1") && !BroadcastService.userLevel.equals("0")
									&& !BroadcastService.userLevel.equals("") && !BroadcastService.userLevel.equals(null)) {
								if (!BroadcastService.vipLevel.equals("1") && !BroadcastService.vipLevel.equals("2")
										&& !BroadcastService.vipLevel.equals("3") && !BroadcastService.vipLevel.equals("4")
										&& !BroadcastService.vipLevel.equals("5") && !BroadcastService.vipLevel.equals("6")) {
									URoom.imageSendMode = "Image";
									URoom.screenOpened = Boolean.TRUE;
									URoom.this.showInterstitial();
								} else {
									URoom.imageSendMode = "Image";
									URoom.screenOpened = Boolean.TRUE;
									Intent intent = new Intent(URoom.this, PuplicMsg.class);
									URoom.this.startActivity(intent);
								}
							} else {
								String notice = URoom.noticeText = URoom.this.getString(R.string.err_78);
								URoom.this.showMessageDialog(notice, "NULL");
							}
							popup.dismiss();
						}
					});
					giftButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Gifts from this menu are room gifts: the receiver is cleared and the
							// source set to "ROOM" before the amount dialog opens.
							if (BroadcastService.giftsEnabled.equals("0")) {
								URoom.this.showMessageDialog(URoom.this.getString(R.string.cp00143), "NULL");
							} else {
								BroadcastService.giftReceiver = "";
								BroadcastService.giftSource = "ROOM";
								new GiftAmountDialog(URoom.this).show();
							}
							popup.dismiss();
						}
					});
					adsButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(URoom.this, UADS.class);
							URoom.this.startActivity(intent);
						}
					});
					// The popup opens above the anchor: with an anchor 48 px tall it is shifted 20
					// px left and 201 px up.
					popup.showAsDropDown(anchor, -20, -anchor.getHeight() * 2 - 105);
					// Dismissal plays the animation again and clears the pressed background.
					popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							URoom.othersButton.startAnimation(URoom.hideAnimation);
							URoom.othersButton.setBackground(null);
						}
					});
				}
			});
			callPrivateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					URoom.callPrivateButton.startAnimation(URoom.hideAnimation);
					// A call starts only from a private chat and not while one is in progress.
					if (BroadcastService.inCall) {
						String notice = URoom.noticeText = URoom.this.getString(R.string.cp00190);
						URoom.this.showMessageDialog(notice, "NULL");
						return;
					}
					if (!BroadcastService.privateUser.equals("")) {
						URoom.send("**Call(start)**<Mv(@)Mv>*Sfile*0" + BroadcastService.privateUser + "*Sfile*1"
								+ BroadcastService.userName + "*Sfile*2" + BroadcastService.roomName + "*Sfile*3");
					}
				}
			});
			callAcceptButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Disabling the button first means further taps send nothing more.
					URoom.callAcceptButton.setEnabled(false);
					URoom.callAcceptButton.startAnimation(URoom.hideAnimation);
					URoom.send("**Call(Accept)**<Mv(@)Mv>*Sfile*0" + BroadcastService.callPeer + "*Sfile*1"
							+ BroadcastService.userName + "*Sfile*2" + BroadcastService.roomName + "*Sfile*3");
				}
			});
			callEndButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					URoom.callEndButton.startAnimation(URoom.hideAnimation);
					URoom.send("**Call(end)**<Mv(@)Mv>*Sfile*0" + BroadcastService.callPeer + "*Sfile*1"
							+ BroadcastService.userName + "*Sfile*2" + BroadcastService.roomName + "*Sfile*3");
				}
			});
			speakerButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					View button;
					Drawable drawable;
					// Toggles speakerOn and sets speakerChanged TRUE in both directions; the
					// background marks the speaker as on.
					if (BroadcastService.speakerOn) {
						BroadcastService.speakerOn = Boolean.FALSE;
						BroadcastService.speakerChanged = Boolean.TRUE;
						button = URoom.speakerButton;
						drawable = null;
					} else {
						BroadcastService.speakerChanged = BroadcastService.speakerOn = Boolean.TRUE;
						button = URoom.speakerButton;
						drawable = ContextCompat.getDrawable(URoom.this, R.drawable.button_select);
					}
					button.setBackground(drawable);
				}
			});
			clearPrivateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					URoom.clearPrivateButton.startAnimation(URoom.hideAnimation);
					// The chat to clear is "0" in public chat, otherwise the private target's
					// name.
					BroadcastService.clearChat(BroadcastService.privateUser.equals("") ? "0" : BroadcastService.privateUser);
				}
			});
			sendPrivateImageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					URoom.sendPrivateImageButton.startAnimation(URoom.hideAnimation);
					// Same level and vip rules as the room image entry, but only in a private
					// chat; the target is kept in privateImageUser.
					if (!BroadcastService.privateUser.equals("")) {
						if (!BroadcastService.userLevel.equals("1") && !BroadcastService.userLevel.equals("0")
								&& !BroadcastService.userLevel.equals("") && !BroadcastService.userLevel.equals(null)) {
							if (!BroadcastService.vipLevel.equals("1") && !BroadcastService.vipLevel.equals("2")
									&& !BroadcastService.vipLevel.equals("3") && !BroadcastService.vipLevel.equals("4")
									&& !BroadcastService.vipLevel.equals("5") && !BroadcastService.vipLevel.equals("6")) {
								URoom.imageSendMode = "ImagePrvate";
								URoom.privateImageUser = BroadcastService.privateUser;
								URoom.screenOpened = Boolean.TRUE;
								URoom.this.showInterstitial();
							} else {
								URoom.imageSendMode = "ImagePrvate";
								URoom.privateImageUser = BroadcastService.privateUser;
								URoom.screenOpened = Boolean.TRUE;
								Intent intent = new Intent(URoom.this, PuplicMsg.class);
								URoom.this.startActivity(intent);
							}
						} else {
							String notice = URoom.noticeText = URoom.this.getString(R.string.err_78);
							URoom.this.showMessageDialog(notice, "NULL");
						}
					}
				}
			});
			muteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Muting sends 1, stops both the room player and the mic player, and records
					// muteState "1".
					if (!BroadcastService.muted) {
						URoom.muteButton.setImageResource(R.drawable.mute2);
						URoom.muteButton.startAnimation(URoom.hideAnimation);
						URoom.muteButton.setBackground(ContextCompat.getDrawable(URoom.this, R.drawable.button_select));
						URoom.send(URoom.lastCommand = "**Mute(Btn)**<Mv(@)Mv>*Sfile*01*Sfile*1" + BroadcastService.userName
								+ "*Sfile*2" + BroadcastService.roomName + "*Sfile*3");
						if (BroadcastService.playerOn) {
							BroadcastService.setPlayer(Boolean.FALSE);
						}
						if (BroadcastService.micPlayerOn) {
							BroadcastService.setMicPlayer(Boolean.FALSE);
						}
						BroadcastService.muted = Boolean.TRUE;
						BroadcastService.muteState = "1";
					} else {
						// Unmuting sends 0 and chooses players by who holds the mic: when it is
						// this user, the room player resumes if on and the mic player stops.
						URoom.muteButton.setImageResource(R.drawable.mute1);
						URoom.muteButton.startAnimation(URoom.hideAnimation);
						URoom.muteButton.setBackground(null);
						URoom.send(URoom.lastCommand = "**Mute(Btn)**<Mv(@)Mv>*Sfile*00*Sfile*1" + BroadcastService.userName
								+ "*Sfile*2" + BroadcastService.roomName + "*Sfile*3");
						if (BroadcastService.micOwner.equals(BroadcastService.userName)) {
							BroadcastService.muted = Boolean.FALSE;
							BroadcastService.muteState = "0";
							if (BroadcastService.playerOn) {
								BroadcastService.setPlayer(Boolean.TRUE);
							}
							if (BroadcastService.micPlayerOn) {
								BroadcastService.setMicPlayer(Boolean.FALSE);
							}
						} else {
							// When micOwner is "T", the user's own entry in userMicStates decides:
							// "1" turns the mic player on and the room player off, "-1" the
							// reverse, and no matching entry turns both on. Any other owner turns
							// both on.
							if (BroadcastService.micOwner.equals("T")) {
								String found = "0";
								for (int i = 0; i < BroadcastService.userNames.size(); i++) {
									if (BroadcastService.userMicStates.get(i).equals("1")
											&& BroadcastService.userNames.get(i).equals(BroadcastService.userName)) {
										if (BroadcastService.playerOn) {
											BroadcastService.setPlayer(Boolean.FALSE);
										}
										if (!BroadcastService.micPlayerOn) {
											BroadcastService.setMicPlayer(Boolean.TRUE);
										}
										found = "1";
									}
									if (BroadcastService.userMicStates.get(i).equals("-1")
											&& BroadcastService.userNames.get(i).equals(BroadcastService.userName)) {
										if (!BroadcastService.playerOn) {
											BroadcastService.setPlayer(Boolean.TRUE);
										}
										if (BroadcastService.micPlayerOn) {
											BroadcastService.setMicPlayer(Boolean.FALSE);
										}
										found = "1";
									}
								}
								if (found.equals("0")) {
									if (!BroadcastService.playerOn) {
										BroadcastService.setPlayer(Boolean.TRUE);
									}
									if (!BroadcastService.micPlayerOn) {
										BroadcastService.setMicPlayer(Boolean.TRUE);
									}
								}
							} else {
								if (!BroadcastService.playerOn) {
									BroadcastService.setPlayer(Boolean.TRUE);
								}
								if (!BroadcastService.micPlayerOn) {
									BroadcastService.setMicPlayer(Boolean.TRUE);
								}
							}
							BroadcastService.muted = Boolean.FALSE;
							BroadcastService.muteState = "0";
						}
					}
				}
			});
			smilesButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View button) {
					// The keyboard is hidden first and the panel toggled 100 ms later.
					URoom.this.hideSoftkeybard(button);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							int visibility = URoom.smilesPanel.getVisibility();
							int page = 1;
							// Visibility 0 is View.VISIBLE: an open panel is closed and the
							// keyboard shown.
							if (visibility == 0) {
								URoom.smilesButton.setBackground(null);
								URoom.smilesButton.setImageResource(R.drawable.smile1);
								URoom.smilesPanel.setVisibility(View.GONE);
								URoom.messageInput.requestFocus();
								((InputMethodManager) URoom.this.getSystemService(Context.INPUT_METHOD_SERVICE))
										.showSoftInput(URoom.messageInput, InputMethodManager.SHOW_IMPLICIT);
								return;
							}
							URoom.smilesButton.setImageResource(R.drawable.keyboard);
							URoom.smilesButton.setBackground(ContextCompat.getDrawable(URoom.this, R.drawable.button_select));
							// With smilies disabled the button switches to the keyboard icon but
							// the panel stays closed.
							if (BroadcastService.smilesDisabled.equals("1")) {
								return;
							}
							// Tabs 1 to 5 follow the smilesGroup settings, where "0" disables a
							// tab.
							if (BroadcastService.smilesGroup1.equals("0")) {
								URoom.smileTab1.setEnabled(false);
							} else {
								URoom.smileTab1.setEnabled(true);
							}
							if (BroadcastService.smilesGroup2.equals("0")) {
								URoom.smileTab2.setEnabled(false);
							} else {
								URoom.smileTab2.setEnabled(true);
							}
							if (BroadcastService.smilesGroup3.equals("0")) {
								URoom.smileTab3.setEnabled(false);
							} else {
								URoom.smileTab3.setEnabled(true);
							}
							if (BroadcastService.smilesGroup4.equals("0")) {
								URoom.smileTab4.setEnabled(false);
							} else {
								URoom.smileTab4.setEnabled(true);
							}
							if (BroadcastService.smilesGroup5.equals("0")) {
								URoom.smileTab5.setEnabled(false);
							} else {
								URoom.smileTab5.setEnabled(true);
							}
							// The pager opens on the recent tab when it is enabled and refreshes
							// it 100 ms later; otherwise on the first enabled tab from 1 to 7.
							// With no enabled tab the panel is not shown.
							if (URoom.recentTab.isEnabled()) {
								URoom.emojiPager.setCurrentItem(0);
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										SmileyFragment.refreshSmileys(URoom.this);
									}
								}, 100L);
							} else {
								ViewPager2 pager;
								if (URoom.smileTab1.isEnabled()) {
									pager = URoom.emojiPager;
								} else if (URoom.smileTab2.isEnabled()) {
									pager = URoom.emojiPager;
									page = 2;
								} else if (URoom.smileTab3.isEnabled()) {
									pager = URoom.emojiPager;
									page = 3;
								} else if (URoom.smileTab4.isEnabled()) {
									pager = URoom.emojiPager;
									page = 4;
								} else if (URoom.smileTab5.isEnabled()) {
									pager = URoom.emojiPager;
									page = 5;
								} else if (URoom.smileTab6.isEnabled()) {
									pager = URoom.emojiPager;
									page = 6;
								} else {
									if (!URoom.smileTab7.isEnabled()) {
										return;
									}
									pager = URoom.emojiPager;
									page = 7;
								}
								pager.setCurrentItem(page);
							}
							URoom.smilesPanel.setVisibility(View.VISIBLE);
						}
					}, 100L);
				}
			});
			deleteSmileButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						String text = URoom.messageInput.getText().toString();
						if (text != null && text.length() > 0) {
							// The code runs from the last ':' to the last '.', so "hi :smile."
							// becomes "hi ". No ':' or a '.' before the last ':' makes substring
							// throw, and the catch leaves the text unchanged.
							String code = text.substring(text.lastIndexOf(":"), text.lastIndexOf(".") + 1);
							if (code != null && code.length() > 0) {
								// Removes exactly that range; the text before and after it stays.
								String remaining = text.substring(0, text.lastIndexOf(":")) + text.substring(text.lastIndexOf(".") + 1);
								URoom.messageInput.setText(remaining);
							}
						}
					} catch (StringIndexOutOfBoundsException e) {}
				}
			});
			// Tab taps jump the pager: the recent tab to page 0 and smiley tabs 1 to 7 to their
			// own pages.
			recentTab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					URoom.emojiPager.setCurrentItem(0);
				}
			});
			smileTab1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					URoom.emojiPager.setCurrentItem(1);
				}
			});
			smileTab2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					URoom.emojiPager.setCurrentItem(2);
				}
			});
			smileTab3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					URoom.emojiPager.setCurrentItem(3);
				}
			});
			smileTab4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					URoom.emojiPager.setCurrentItem(4);
				}
			});
			smileTab5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					URoom.emojiPager.setCurrentItem(5);
				}
			});
			smileTab6.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					URoom.emojiPager.setCurrentItem(6);
				}
			});
			smileTab7.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					URoom.emojiPager.setCurrentItem(7);
				}
			});
			// Tapping the input while the emoji panel is open closes it and shows the keyboard.
			messageInput.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (URoom.smilesPanel.getVisibility() == View.VISIBLE) {
						URoom.smilesPanel.setVisibility(View.GONE);
						URoom.smilesButton.setBackground(null);
						URoom.smilesButton.setImageResource(R.drawable.smile1);
						((InputMethodManager) URoom.this.getSystemService(Context.INPUT_METHOD_SERVICE))
								.showSoftInput(URoom.messageInput, InputMethodManager.SHOW_IMPLICIT);
					}
				}
			});
			switchCameraButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Switching needs more than one camera; the current one is released before
					// switchCamera opens the other.
					if (Camera.getNumberOfCameras() > 1) {
						URoom.this.releaseCamera();
						URoom.this.switchCamera();
					}
				}
			});
			rejectCamButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Rejecting sends CancelCam with the shown name, drops the queue head, and
					// shows the next request or hides the panel.
					if (BroadcastService.camRequestNames.size() > 0) {
						if (BroadcastService.camRequestNames.get(0).equals(URoom.camUserText.getText())) {
							return;
						}
						URoom.send(URoom.lastCommand = "*CancelCam(XX)*<Mv(@)Mv>*Sfile*0" + BroadcastService.userName
								+ "*Sfile*1" + BroadcastService.roomName + "*Sfile*2" + URoom.camUserText.getText()
								+ "*Sfile*3");
						BroadcastService.camRequestNames.remove(0);
						BroadcastService.camRequestIcons.remove(0);
						BroadcastService.camRequestRanks.remove(0);
						if (BroadcastService.camRequestNames.size() > 0) {
							URoom.showCamRequest();
						} else {
							URoom.camRequestPanel.setVisibility(View.GONE);
						}
					}
				}
			});
			acceptCamButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (BroadcastService.camRequestNames.size() > 0) {
						if (BroadcastService.camRequestNames.get(0).equals(URoom.camUserText.getText())) {
							return;
						}
						// Accepting copies the queue head into the viewer lists, rebuilds the
						// viewer list, sends ShoCam with the shown name, then drops the head.
						BroadcastService.camViewerNames.add(BroadcastService.camRequestNames.get(0));
						BroadcastService.camViewerIcons.add(BroadcastService.camRequestIcons.get(0));
						BroadcastService.camViewerRanks.add(BroadcastService.camRequestRanks.get(0));
						NicknameAdapter adapter = new NicknameAdapter((Activity) URoom.roomContext,
								BroadcastService.camViewerNames, BroadcastService.camViewerIcons,
								BroadcastService.camViewerRanks);
						URoom.camViewersList.setAdapter(adapter);
						URoom.send(URoom.lastCommand = "*ShoCam(XX)*<Mv(@)Mv>*Sfile*0" + BroadcastService.userName
								+ "*Sfile*1" + BroadcastService.roomName + "*Sfile*2" + URoom.camUserText.getText()
								+ "*Sfile*3");
						BroadcastService.camRequestNames.remove(0);
						BroadcastService.camRequestIcons.remove(0);
						BroadcastService.camRequestRanks.remove(0);
						if (BroadcastService.camRequestNames.size() > 0) {
							URoom.showCamRequest();
						} else {
							URoom.camRequestPanel.setVisibility(View.GONE);
						}
					}
				}
			});
			menuButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View anchor) {
					URoom.this.hideSoftkeybard(anchor);
					PopupWindow menu = new PopupWindow(URoom.this);
					View menuView = URoom.this.getLayoutInflater().inflate(R.layout.menu_room, null);
					menu.setContentView(menuView);
					// -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
					menu.setHeight(-2);
					menu.setWidth(-2);
					menu.setOutsideTouchable(true);
					menu.setFocusable(true);
					View statesButton = (Button) menuView.findViewById(R.id.men1);
					View settingsButton = (Button) menuView.findViewById(R.id.men2);
					Button favoriteButton = (Button) menuView.findViewById(R.id.men3);
					View roomSettingsButton = (Button) menuView.findViewById(R.id.men6);
					View passwordButton = (Button) menuView.findViewById(R.id.men10);
					View profileButton = (Button) menuView.findViewById(R.id.men8);
					View roomDialogButton = (Button) menuView.findViewById(R.id.men11);
					View exitButton = (Button) menuView.findViewById(R.id.men5);
					statesButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							PopupWindow statesWindow = new PopupWindow(URoom.this);
							View statesView = URoom.this.getLayoutInflater().inflate(R.layout.menu_states, null);
							statesWindow.setContentView(statesView);
							statesWindow.setHeight(-2);
							statesWindow.setWidth(-2);
							statesWindow.setOutsideTouchable(true);
							statesWindow.setFocusable(true);
							View state0 = (Button) statesView.findViewById(R.id.ST01);
							View state1 = (Button) statesView.findViewById(R.id.ST02);
							View state2 = (Button) statesView.findViewById(R.id.ST03);
							View state3 = (Button) statesView.findViewById(R.id.ST04);
							View state4 = (Button) statesView.findViewById(R.id.ST05);
							View state5 = (Button) statesView.findViewById(R.id.ST06);
							View state6 = (Button) statesView.findViewById(R.id.ST07);
							state0.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Each state button sends Change(State) with its digit, 0 to
									// 6, right after *Sfile*2, so the third button ends in
									// "*Sfile*22*Sfile*3".
									URoom.send(URoom.lastCommand = "**Change(State)**<Mv(@)Mv>*Sfile*0" + BroadcastService.userName
											+ "*Sfile*1" + BroadcastService.roomName + "*Sfile*20*Sfile*3");
									statesWindow.dismiss();
								}
							});
							state1.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									URoom.send(URoom.lastCommand = "**Change(State)**<Mv(@)Mv>*Sfile*0" + BroadcastService.userName
											+ "*Sfile*1" + BroadcastService.roomName + "*Sfile*21*Sfile*3");
									statesWindow.dismiss();
								}
							});
							state2.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									URoom.send(URoom.lastCommand = "**Change(State)**<Mv(@)Mv>*Sfile*0" + BroadcastService.userName
											+ "*Sfile*1" + BroadcastService.roomName + "*Sfile*22*Sfile*3");
									statesWindow.dismiss();
								}
							});
							state3.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									URoom.send(URoom.lastCommand = "**Change(State)**<Mv(@)Mv>*Sfile*0" + BroadcastService.userName
											+ "*Sfile*1" + BroadcastService.roomName + "*Sfile*23*Sfile*3");
									statesWindow.dismiss();
								}
							});
							state4.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									URoom.send(URoom.lastCommand = "**Change(State)**<Mv(@)Mv>*Sfile*0" + BroadcastService.userName
											+ "*Sfile*1" + BroadcastService.roomName + "*Sfile*24*Sfile*3");
									statesWindow.dismiss();
								}
							});
							state5.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									URoom.send(URoom.lastCommand = "**Change(State)**<Mv(@)Mv>*Sfile*0" + BroadcastService.userName
											+ "*Sfile*1" + BroadcastService.roomName + "*Sfile*25*Sfile*3");
									statesWindow.dismiss();
								}
							});
							state6.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									URoom.send(URoom.lastCommand = "**Change(State)**<Mv(@)Mv>*Sfile*0" + BroadcastService.userName
											+ "*Sfile*1" + BroadcastService.roomName + "*Sfile*26*Sfile*3");
									statesWindow.dismiss();
								}
							});
							statesWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							// A touch outside dismisses the window and is consumed.
							statesWindow.setTouchInterceptor(new View.OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
										statesWindow.dismiss();
										return true;
									}
									return false;
								}
							});
							statesWindow.setOutsideTouchable(true);
							new Rect();
							Rect bounds = URoom.getViewBounds(anchor);
							// Gravity 51 is Gravity.TOP | Gravity.LEFT, so x and y are screen
							// offsets: an anchor whose bottom is at 300 puts the window top at
							// 280.
							statesWindow.showAtLocation(anchor, 51, bounds.left, bounds.bottom - 20);
							menu.dismiss();
						}
					});
					settingsButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							URoom.settingsOpened = Boolean.TRUE;
							Intent intent = new Intent(URoom.this, USetting.class);
							URoom.this.startActivity(intent);
							menu.dismiss();
						}
					});
					favoriteButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Toggles the room in favoriteRooms and saves the list under
							// "SaveFovarite"; err_82 is shown on removal and err_83 on adding.
							if (BroadcastService.favoriteRooms == null) {
								BroadcastService.favoriteRooms = new ArrayList<>();
							}
							String removed = "0";
							for (int i = 0; i < BroadcastService.favoriteRooms.size(); i++) {
								if (BroadcastService.favoriteRooms.get(i).equals(BroadcastService.roomName)) {
									BroadcastService.favoriteRooms.remove(i);
									URoom.this.saveList("SaveFovarite", BroadcastService.favoriteRooms);
									Context context = URoom.this;
									Toast.makeText(context, context.getString(R.string.err_82), Toast.LENGTH_SHORT).show();
									removed = "1";
								}
							}
							if (removed.equals("0")) {
								BroadcastService.favoriteRooms.add(BroadcastService.roomName);
								URoom.this.saveList("SaveFovarite", BroadcastService.favoriteRooms);
								Context context = URoom.this;
								Toast.makeText(context, context.getString(R.string.err_83), Toast.LENGTH_SHORT).show();
							}
							menu.dismiss();
						}
					});
					roomSettingsButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							URoom.settingsOpened = Boolean.TRUE;
							// Records "ROOM" as the settings source before the room settings
							// screen opens.
							BroadcastService.settingsSource = "ROOM";
							Intent intent = new Intent(URoom.this, URoomSetting.class);
							URoom.this.startActivity(intent);
							menu.dismiss();
						}
					});
					passwordButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							URoom.screenOpened = Boolean.TRUE;
							Intent intent = new Intent(URoom.this, ChangePass.class);
							URoom.this.startActivity(intent);
							menu.dismiss();
						}
					});
					profileButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							URoom.profileOpened = Boolean.TRUE;
							// The profile screen is pointed at the user's own account.
							BroadcastService.profileAccount = BroadcastService.accountId;
							Intent intent = new Intent(URoom.this, UpdateProfile.class);
							URoom.this.startActivity(intent);
							menu.dismiss();
						}
					});
					roomDialogButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							BroadcastService.reportOrigin = "ROOM";
							Dialog dialog = new ReportDialog(URoom.this);
							dialog.setCancelable(false);
							dialog.show();
							menu.dismiss();
						}
					});
					exitButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							URoom room;
							// Same exit confirmation as the back button.
							Dialog dialog = new ConfirmDialog(room = URoom.this, room.getString(R.string.err_84),
									URoom.this.getString(R.string.exit2), URoom.this.getString(R.string.exit3), "Room");
							dialog.setCancelable(false);
							dialog.show();
							menu.dismiss();
						}
					});
					// Room settings show for ranks 3 to 9, the profile entry for any vip level
					// other than "0" or empty, and the password entry for ranks 1 to 7.
					if (!BroadcastService.userRank.equals("3") && !BroadcastService.userRank.equals("4")
							&& !BroadcastService.userRank.equals("5") && !BroadcastService.userRank.equals("6")
							&& !BroadcastService.userRank.equals("7") && !BroadcastService.userRank.equals("8")
							&& !BroadcastService.userRank.equals("9")) {
						roomSettingsButton.setVisibility(View.GONE);
					} else {
						roomSettingsButton.setVisibility(View.VISIBLE);
					}
					if (!BroadcastService.vipLevel.equals("0") && !BroadcastService.vipLevel.equals("")
							&& !BroadcastService.vipLevel.equals(null)) {
						profileButton.setVisibility(View.VISIBLE);
					} else {
						profileButton.setVisibility(View.GONE);
					}
					if (!BroadcastService.userRank.equals("1") && !BroadcastService.userRank.equals("2")
							&& !BroadcastService.userRank.equals("3") && !BroadcastService.userRank.equals("4")
							&& !BroadcastService.userRank.equals("5") && !BroadcastService.userRank.equals("6")
							&& !BroadcastService.userRank.equals("7")) {
						passwordButton.setVisibility(View.GONE);
					} else {
						passwordButton.setVisibility(View.VISIBLE);
					}
					if (BroadcastService.favoriteRooms == null) {
						BroadcastService.favoriteRooms = new ArrayList<>();
					}
					// The favorite entry reads err_85 when the room is not a favorite and err_86
					// when it is.
					String favorite = "0";
					for (int i = 0; i < BroadcastService.favoriteRooms.size(); i++) {
						if (BroadcastService.favoriteRooms.get(i).equals(BroadcastService.roomName)) {
							favorite = "1";
						}
					}
					Context context;
					int labelId;
					if (favorite.equals("0")) {
						context = URoom.this;
						labelId = R.string.err_85;
					} else {
						context = URoom.this;
						labelId = R.string.err_86;
					}
					favoriteButton.setText(context.getString(labelId));
					menu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					menu.setTouchInterceptor(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View view, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
								menu.dismiss();
								return true;
							}
							return false;
						}
					});
					new Rect();
					Rect bounds = URoom.getViewBounds(anchor);
					menu.showAtLocation(anchor, 51, bounds.left, bounds.bottom - 20);
				}
			});
			// The badge and the private button toggle the private chat list the same way: opening
			// hides the door panel and turns the button white, closing restores the theme, and
			// both clear the unread count.
			privateCountText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					DrawerLayout drawer = (DrawerLayout) URoom.this.findViewById(R.id.drawer_layout);
					if (drawer.isDrawerOpen(GravityCompat.START)) {
						drawer.closeDrawer(GravityCompat.START);
						URoom.this.hideSoftkeybard(view);
					}
					if (URoom.privateChatsList.getVisibility() == View.GONE) {
						if (URoom.doorPanel.getVisibility() == View.VISIBLE) {
							URoom.doorPanel.setVisibility(View.GONE);
							URoom.applyTheme();
						}
						URoom.privateButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
						PrivateRoomAdapter adapter = new PrivateRoomAdapter((Activity) URoom.roomContext,
								BroadcastService.chatIds, BroadcastService.chatUsers, BroadcastService.chatIcons,
								BroadcastService.chatTexts, BroadcastService.chatTypes, BroadcastService.chatUnread);
						URoom.privateChatsList.setAdapter(adapter);
						URoom.privateChatsList.setVisibility(View.VISIBLE);
						URoom.privateChatsList.startAnimation(URoom.hideAnimation);
					} else {
						if (URoom.doorPanel.getVisibility() == View.VISIBLE) {
							URoom.doorPanel.setVisibility(View.GONE);
						}
						URoom.privateChatsList.setVisibility(View.GONE);
						URoom.applyTheme();
					}
					URoom.privateButton.setImageResource(R.drawable.priva);
					BroadcastService.unreadPrivateCount = 0;
					URoom.privateCountText.setText("0");
					URoom.privateCountText.setVisibility(View.GONE);
					BroadcastService.hasNewPrivate = Boolean.FALSE;
				}
			});
			privateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					DrawerLayout drawer = (DrawerLayout) URoom.this.findViewById(R.id.drawer_layout);
					if (drawer.isDrawerOpen(GravityCompat.START)) {
						drawer.closeDrawer(GravityCompat.START);
						URoom.this.hideSoftkeybard(view);
					}
					if (URoom.privateChatsList.getVisibility() == View.GONE) {
						if (URoom.doorPanel.getVisibility() == View.VISIBLE) {
							URoom.doorPanel.setVisibility(View.GONE);
							URoom.applyTheme();
						}
						URoom.privateButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
						PrivateRoomAdapter adapter = new PrivateRoomAdapter((Activity) URoom.roomContext,
								BroadcastService.chatIds, BroadcastService.chatUsers, BroadcastService.chatIcons,
								BroadcastService.chatTexts, BroadcastService.chatTypes, BroadcastService.chatUnread);
						URoom.privateChatsList.setAdapter(adapter);
						URoom.privateChatsList.setVisibility(View.VISIBLE);
						URoom.privateChatsList.startAnimation(URoom.hideAnimation);
					} else {
						if (URoom.doorPanel.getVisibility() == View.VISIBLE) {
							URoom.doorPanel.setVisibility(View.GONE);
						}
						URoom.privateChatsList.setVisibility(View.GONE);
						URoom.applyTheme();
					}
					URoom.privateButton.setImageResource(R.drawable.priva);
					BroadcastService.unreadPrivateCount = 0;
					URoom.privateCountText.setText("0");
					URoom.privateCountText.setVisibility(View.GONE);
					BroadcastService.hasNewPrivate = Boolean.FALSE;
				}
			});
			doorButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The door button toggles the door panel, hiding the private chat list first;
					// either way the icon returns to door0.
					if (URoom.doorPanel.getVisibility() == View.GONE) {
						if (URoom.privateChatsList.getVisibility() == View.VISIBLE) {
							URoom.privateChatsList.setVisibility(View.GONE);
							URoom.applyTheme();
						}
						URoom.doorButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
						URoom.doorPanel.setVisibility(View.VISIBLE);
						URoom.doorPanel.startAnimation(URoom.hideAnimation);
					} else {
						if (URoom.privateChatsList.getVisibility() == View.VISIBLE) {
							URoom.privateChatsList.setVisibility(View.GONE);
						}
						URoom.doorPanel.setVisibility(View.GONE);
						URoom.applyTheme();
					}
					URoom.doorButton.setImageResource(R.drawable.door0);
				}
			});
		} catch (Exception e) {}
		try {
			enterRoom();
		} catch (Exception e) {}
	}

	@Override
	public void onDestroy() {
		// Cancels notification ids 1 to 12 and marks the room hidden.
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1);
		notificationManager.cancel(2);
		notificationManager.cancel(3);
		notificationManager.cancel(4);
		notificationManager.cancel(5);
		notificationManager.cancel(6);
		notificationManager.cancel(7);
		notificationManager.cancel(8);
		notificationManager.cancel(9);
		notificationManager.cancel(10);
		notificationManager.cancel(11);
		notificationManager.cancel(12);
		BroadcastService.roomVisible = Boolean.FALSE;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The emoji panel closes on pause.
		if (smilesPanel.getVisibility() == View.VISIBLE) {
			smilesPanel.setVisibility(View.GONE);
			smilesButton.setBackground(null);
			smilesButton.setImageResource(R.drawable.smile1);
		}
		// An open camera panel is closed, the camera released, and Cam(Btn) sent with 0.
		if (cameraPanel.getVisibility() != View.GONE) {
			cameraPanel.setVisibility(View.GONE);
			Camera current = camera;
			if (current != null) {
				current.stopPreview();
				camera.setPreviewCallback(null);
				camera.release();
				camera = null;
				cameraPreview = null;
				previewLayout.removeAllViews();
			}
			send(lastCommand = "**Cam(Btn)**<Mv(@)Mv>*Sfile*00*Sfile*1" + BroadcastService.userName + "*Sfile*2"
					+ BroadcastService.roomName + "*Sfile*3");
		}
		// Screens opened from the room return here, leaving visibility, private chat and the
		// screenshot observer as they are.
		if (settingsOpened) {
			return;
		}
		if (profileOpened) {
			return;
		}
		if (screenOpened) {
			return;
		}
		TextView view;
		String text;
		// The call panel is prepared for the return: shown with the peer's name during a call,
		// otherwise cleared.
		if (BroadcastService.inCall) {
			callPanel.setVisibility(View.VISIBLE);
			view = callNameText;
			text = BroadcastService.callPeer;
		} else {
			callPanel.setVisibility(View.GONE);
			callNameText.setText("");
			view = callTimeText;
			text = "00:00:00";
		}
		view.setText(text);
		// The room is marked hidden and in the background with its timer reset, and the private
		// target is cleared, so resuming shows public chat.
		BroadcastService.roomVisible = Boolean.FALSE;
		BroadcastService.inBackground = Boolean.TRUE;
		BroadcastService.backgroundTime = 0;
		BroadcastService.privateUser = "";
		BroadcastService.privateChatId = "";
		// A lost connection ends the room here.
		if (!BroadcastService.connected) {
			finish();
		}
		screenshotObserver.stop();
	}

	@Override
	public void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning from a screen opened with screenOpened skips the refresh and only clears that
		// flag.
		if (screenOpened) {
			screenOpened = Boolean.FALSE;
			return;
		}
		// finish() does not stop this method, so the rest of the refresh still runs.
		if (!BroadcastService.connected) {
			finish();
		}
		// A pending restart is run once; a failure is ignored.
		if (BroadcastService.needRestart) {
			BroadcastService.needRestart = Boolean.FALSE;
			try {
				BroadcastService.restart();
				BroadcastService.restarted = Boolean.TRUE;
			} catch (Exception e) {}
		}
		if (BroadcastService.inCall) {
			callPanel.setVisibility(View.VISIBLE);
			callNameText.setText(BroadcastService.callPeer);
			// An ongoing call with time on the clock hides the accept button.
			if (BroadcastService.callDuration > 0) {
				callAcceptButton.setVisibility(View.GONE);
			}
		} else {
			callPanel.setVisibility(View.GONE);
			callNameText.setText("");
			callTimeText.setText("00:00:00");
		}
		try {
			if (BroadcastService.textBold.equals("0") && BroadcastService.textItalic.equals("0")) {
				messageInput.setTypeface(null, Typeface.NORMAL);
			}
			if (BroadcastService.textBold.equals("1") && BroadcastService.textItalic.equals("0")) {
				messageInput.setTypeface(messageInput.getTypeface(), Typeface.BOLD);
			}
			if (BroadcastService.textItalic.equals("1")) {
				messageInput.setTypeface(messageInput.getTypeface(), BroadcastService.textBold.equals("1") ? Typeface.BOLD_ITALIC : Typeface.ITALIC);
			}
			messageInput.setTextColor(Color.parseColor(BroadcastService.textColor));
		} catch (NullPointerException e) {
			e.fillInStackTrace();
		}
		userCountText.setText(Integer.toString(BroadcastService.userNames.size()));
		// The room becomes visible and foreground, and notifications 11 to 14 are cancelled.
		BroadcastService.roomResumed = Boolean.TRUE;
		BroadcastService.inBackground = Boolean.FALSE;
		BroadcastService.backgroundTime = 0;
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(11);
		notificationManager.cancel(12);
		notificationManager.cancel(13);
		notificationManager.cancel(14);
		BroadcastService.roomVisible = Boolean.TRUE;
		BroadcastService.notificationShown = Boolean.FALSE;
		// Lists are refreshed from BroadcastService state gathered while the room was hidden.
		resetUsersAdapter();
		showRoomMessages(BroadcastService.roomMsgNames, BroadcastService.roomMsgColors, BroadcastService.roomMsgIcons,
				BroadcastService.roomMsgStyles, BroadcastService.roomMsgTexts, BroadcastService.roomMsgTypes,
				BroadcastService.roomMsgTimes, BroadcastService.roomMsgImages);
		PrivateRoomAdapter adapter = new PrivateRoomAdapter(this, BroadcastService.chatIds, BroadcastService.chatUsers,
				BroadcastService.chatIcons, BroadcastService.chatTexts, BroadcastService.chatTypes,
				BroadcastService.chatUnread);
		privateChatsList.setAdapter(adapter);
		// The unread badge returns only when new private messages are flagged and the count is
		// above zero.
		if (BroadcastService.hasNewPrivate && BroadcastService.unreadPrivateCount > 0) {
			privateCountText.setVisibility(View.VISIBLE);
			privateCountText.setText(Integer.toString(BroadcastService.unreadPrivateCount));
		}
		// A paused text state shows the pause panel with pausedCount.
		if (BroadcastService.textPaused) {
			pausedIdText.setText(Integer.toString(BroadcastService.pausedCount));
			pausedPanel.setVisibility(View.VISIBLE);
		}
		// The door list is rebuilt with "ADD", which can also play the door sound and set the icon
		// under updateDoorList's rules.
		updateDoorList(BroadcastService.doorNames, BroadcastService.doorColors, BroadcastService.doorIcons,
				BroadcastService.doorRanks, BroadcastService.doorTexts, BroadcastService.doorTypes,
				BroadcastService.doorTimes, "ADD");
		settingsOpened = Boolean.FALSE;
		profileOpened = Boolean.FALSE;
		screenOpened = Boolean.FALSE;
		// Without a private target the room shows public chat.
		if (BroadcastService.privateUser.equals("")) {
			BroadcastService.currentRoom.showPublicChat();
		}
		screenshotObserver.start();
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	// Stores the value in the first free slot, unless a slot already holds it.
	public void storeEntry(String value) {
		// Scans all 48 slots for the value before looking for space, so a value already in slot 30
		// is not added again into an empty slot 5.
		if (BroadcastService.slot1.equals(value)) {
			return;
		}
		if (BroadcastService.slot2.equals(value)) {
			return;
		}
		if (BroadcastService.slot3.equals(value)) {
			return;
		}
		if (BroadcastService.slot4.equals(value)) {
			return;
		}
		if (BroadcastService.slot5.equals(value)) {
			return;
		}
		if (BroadcastService.slot6.equals(value)) {
			return;
		}
		if (BroadcastService.slot7.equals(value)) {
			return;
		}
		if (BroadcastService.slot8.equals(value)) {
			return;
		}
		if (BroadcastService.slot9.equals(value)) {
			return;
		}
		if (BroadcastService.slot10.equals(value)) {
			return;
		}
		if (BroadcastService.slot11.equals(value)) {
			return;
		}
		if (BroadcastService.slot12.equals(value)) {
			return;
		}
		if (BroadcastService.slot13.equals(value)) {
			return;
		}
		if (BroadcastService.slot14.equals(value)) {
			return;
		}
		if (BroadcastService.slot15.equals(value)) {
			return;
		}
		if (BroadcastService.slot16.equals(value)) {
			return;
		}
		if (BroadcastService.slot17.equals(value)) {
			return;
		}
		if (BroadcastService.slot18.equals(value)) {
			return;
		}
		if (BroadcastService.slot19.equals(value)) {
			return;
		}
		if (BroadcastService.slot20.equals(value)) {
			return;
		}
		if (BroadcastService.slot21.equals(value)) {
			return;
		}
		if (BroadcastService.slot22.equals(value)) {
			return;
		}
		if (BroadcastService.slot23.equals(value)) {
			return;
		}
		if (BroadcastService.slot24.equals(value)) {
			return;
		}
		if (BroadcastService.slot25.equals(value)) {
			return;
		}
		if (BroadcastService.slot26.equals(value)) {
			return;
		}
		if (BroadcastService.slot27.equals(value)) {
			return;
		}
		if (BroadcastService.slot28.equals(value)) {
			return;
		}
		if (BroadcastService.slot29.equals(value)) {
			return;
		}
		if (BroadcastService.slot30.equals(value)) {
			return;
		}
		if (BroadcastService.slot31.equals(value)) {
			return;
		}
		if (BroadcastService.slot32.equals(value)) {
			return;
		}
		if (BroadcastService.slot33.equals(value)) {
			return;
		}
		if (BroadcastService.slot34.equals(value)) {
			return;
		}
		if (BroadcastService.slot35.equals(value)) {
			return;
		}
		if (BroadcastService.slot36.equals(value)) {
			return;
		}
		if (BroadcastService.slot37.equals(value)) {
			return;
		}
		if (BroadcastService.slot38.equals(value)) {
			return;
		}
		if (BroadcastService.slot39.equals(value)) {
			return;
		}
		if (BroadcastService.slot40.equals(value)) {
			return;
		}
		if (BroadcastService.slot41.equals(value)) {
			return;
		}
		if (BroadcastService.slot42.equals(value)) {
			return;
		}
		if (BroadcastService.slot43.equals(value)) {
			return;
		}
		if (BroadcastService.slot44.equals(value)) {
			return;
		}
		if (BroadcastService.slot45.equals(value)) {
			return;
		}
		if (BroadcastService.slot46.equals(value)) {
			return;
		}
		if (BroadcastService.slot47.equals(value)) {
			return;
		}
		if (BroadcastService.slot48.equals(value)) {
			return;
		}
		// The first slot equal to "" takes the value; when all 48 are filled the value is dropped.
		if (BroadcastService.slot1.equals("")) {
			BroadcastService.slot1 = value;
			return;
		}
		if (BroadcastService.slot2.equals("")) {
			BroadcastService.slot2 = value;
			return;
		}
		if (BroadcastService.slot3.equals("")) {
			BroadcastService.slot3 = value;
			return;
		}
		if (BroadcastService.slot4.equals("")) {
			BroadcastService.slot4 = value;
			return;
		}
		if (BroadcastService.slot5.equals("")) {
			BroadcastService.slot5 = value;
			return;
		}
		if (BroadcastService.slot6.equals("")) {
			BroadcastService.slot6 = value;
			return;
		}
		if (BroadcastService.slot7.equals("")) {
			BroadcastService.slot7 = value;
			return;
		}
		if (BroadcastService.slot8.equals("")) {
			BroadcastService.slot8 = value;
			return;
		}
		if (BroadcastService.slot9.equals("")) {
			BroadcastService.slot9 = value;
			return;
		}
		if (BroadcastService.slot10.equals("")) {
			BroadcastService.slot10 = value;
			return;
		}
		if (BroadcastService.slot11.equals("")) {
			BroadcastService.slot11 = value;
			return;
		}
		if (BroadcastService.slot12.equals("")) {
			BroadcastService.slot12 = value;
			return;
		}
		if (BroadcastService.slot13.equals("")) {
			BroadcastService.slot13 = value;
			return;
		}
		if (BroadcastService.slot14.equals("")) {
			BroadcastService.slot14 = value;
			return;
		}
		if (BroadcastService.slot15.equals("")) {
			BroadcastService.slot15 = value;
			return;
		}
		if (BroadcastService.slot16.equals("")) {
			BroadcastService.slot16 = value;
			return;
		}
		if (BroadcastService.slot17.equals("")) {
			BroadcastService.slot17 = value;
			return;
		}
		if (BroadcastService.slot18.equals("")) {
			BroadcastService.slot18 = value;
			return;
		}
		if (BroadcastService.slot19.equals("")) {
			BroadcastService.slot19 = value;
			return;
		}
		if (BroadcastService.slot20.equals("")) {
			BroadcastService.slot20 = value;
			return;
		}
		if (BroadcastService.slot21.equals("")) {
			BroadcastService.slot21 = value;
			return;
		}
		if (BroadcastService.slot22.equals("")) {
			BroadcastService.slot22 = value;
			return;
		}
		if (BroadcastService.slot23.equals("")) {
			BroadcastService.slot23 = value;
			return;
		}
		if (BroadcastService.slot24.equals("")) {
			BroadcastService.slot24 = value;
			return;
		}
		if (BroadcastService.slot25.equals("")) {
			BroadcastService.slot25 = value;
			return;
		}
		if (BroadcastService.slot26.equals("")) {
			BroadcastService.slot26 = value;
			return;
		}
		if (BroadcastService.slot27.equals("")) {
			BroadcastService.slot27 = value;
			return;
		}
		if (BroadcastService.slot28.equals("")) {
			BroadcastService.slot28 = value;
			return;
		}
		if (BroadcastService.slot29.equals("")) {
			BroadcastService.slot29 = value;
			return;
		}
		if (BroadcastService.slot30.equals("")) {
			BroadcastService.slot30 = value;
			return;
		}
		if (BroadcastService.slot31.equals("")) {
			BroadcastService.slot31 = value;
			return;
		}
		if (BroadcastService.slot32.equals("")) {
			BroadcastService.slot32 = value;
			return;
		}
		if (BroadcastService.slot33.equals("")) {
			BroadcastService.slot33 = value;
			return;
		}
		if (BroadcastService.slot34.equals("")) {
			BroadcastService.slot34 = value;
			return;
		}
		if (BroadcastService.slot35.equals("")) {
			BroadcastService.slot35 = value;
			return;
		}
		if (BroadcastService.slot36.equals("")) {
			BroadcastService.slot36 = value;
			return;
		}
		if (BroadcastService.slot37.equals("")) {
			BroadcastService.slot37 = value;
			return;
		}
		if (BroadcastService.slot38.equals("")) {
			BroadcastService.slot38 = value;
			return;
		}
		if (BroadcastService.slot39.equals("")) {
			BroadcastService.slot39 = value;
			return;
		}
		if (BroadcastService.slot40.equals("")) {
			BroadcastService.slot40 = value;
			return;
		}
		if (BroadcastService.slot41.equals("")) {
			BroadcastService.slot41 = value;
			return;
		}
		if (BroadcastService.slot42.equals("")) {
			BroadcastService.slot42 = value;
			return;
		}
		if (BroadcastService.slot43.equals("")) {
			BroadcastService.slot43 = value;
			return;
		}
		if (BroadcastService.slot44.equals("")) {
			BroadcastService.slot44 = value;
			return;
		}
		if (BroadcastService.slot45.equals("")) {
			BroadcastService.slot45 = value;
			return;
		}
		if (BroadcastService.slot46.equals("")) {
			BroadcastService.slot46 = value;
			return;
		}
		if (BroadcastService.slot47.equals("")) {
			BroadcastService.slot47 = value;
			return;
		}
		if (BroadcastService.slot48.equals("")) {
			BroadcastService.slot48 = value;
		}
	}
}
