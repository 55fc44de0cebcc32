/*
 * Fills a ListView with one row per in/out record taken from parallel string lists, and turns a
 * tap on a row into a popup menu of moderation actions. getView colours the name by the record's
 * type, fills the row's text fields and wires the row's click handler. That handler reads its
 * values back from the row's own TextViews, so each action works on what the row shows rather than
 * on the lists. The menu buttons shown depend on BroadcastService's user level, the room rank and
 * the row's type. Server actions go through dispatchCommand, and their results are shown with
 * showMessageDialog.
 */
package app.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.UMain;
import com.dalnerel.mob.app.URoomSetting;
import app.room.RoomFetchTask;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The adapter's backing list is contrs, so the row count comes from it. Every other list is read
 * at the same position and must be at least as long, or getView throws IndexOutOfBoundsException.
 */
public class InOutAdapter extends ArrayAdapter<String> {

	/**
	 * Used to inflate rows and popups, to read string resources and the clipboard service, and as
	 * the owner of the dialogs shown.
	 */
	public final Activity	activity;
	public final List<String> contrs;
	public final List<String> names;
	public final List<String> ips;
	/**
	 * Besides being displayed, each id is parsed as an index into UMain.countryFlagIds to pick the
	 * row's icon.
	 */
	public final List<String> ids;
	/**
	 * Each entry is a digit string. It picks the name's colour and weight in getView, and the
	 * popup compares it numerically with the user's level to decide which actions to show.
	 */
	public final List<String> types;
	public final List<String> dateIns;
	public final List<String> dateOuts;
	/**
	 * Durations in seconds as decimal strings, with "-1" meaning no end; formatDuration turns them
	 * into text.
	 */
	public final List<String> timers;
	public final List<String> hdds;
	public final List<String> cpus;
	public final List<String> extras;
	/**
	 * The last command given to dispatchCommand; its worker thread sends its own argument.
	 */
	public static String pendingMessage;
	/**
	 * Set to the confirmation text each time a block or clear-log action dispatches a command,
	 * just before that text is shown.
	 */
	public static String lastMessage;
	public String roomName;
	public ListView listView;

	/**
	 * The adapter shares the caller's lists by reference rather than copying them.
	 */
	public InOutAdapter(Activity activity, ListView listView, List<String> contrs, List<String> name, List<String> ips, List<String> ids, List<String> types,
						List<String> dateIns, List<String> dateOuts, List<String> timers, List<String> hdds, List<String> cpus, List<String> extras, String roomName) {
		// Passes the row layout and contrs to ArrayAdapter, which makes contrs the list that
		// decides getCount.
		super(activity, R.layout.lv_files_inout, contrs);

		this.activity=activity;
		this.contrs=contrs;
		this.names=name;
		this.ips=ips;
		this.ids=ids;
		this.types=types;
		this.dateIns=dateIns;
		this.dateOuts=dateOuts;
		this.timers=timers;
		this.hdds=hdds;
		this.cpus=cpus;
		this.extras=extras;
		this.listView = listView;
		this.roomName = roomName;
	}

	/**
	 * Lets the anonymous listeners below reach the activity through InOutAdapter.this.
	 */
	public static Activity getActivity(InOutAdapter obj) {
	    return obj.activity;
	}

	/**
	 * Picks one of two routes by BroadcastService.loginMode. In "CPANEL" mode it calls
	 * UMain.sendPanelCommand on the calling thread. Otherwise it records the command in
	 * pendingMessage and hands it to BroadcastService.send on a new thread, so the method returns
	 * before that send completes.
	 */
	public void dispatchCommand(String rawCommand) {
		if (BroadcastService.loginMode.equals("CPANEL")) {
			UMain.sendPanelCommand(rawCommand);
		} else {
			// The catch covers only creating and starting the thread. An exception thrown inside
			// run() surfaces on the worker thread and is not caught here.
			try {
				pendingMessage = rawCommand;
					new Thread(new Runnable() {public void run() {
						BroadcastService.send(rawCommand);
				}}).start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}



	/**
	 * Inflates a new row on each call rather than reusing the view passed in. It fills the row
	 * only when the record's name is non-empty; a row with an empty name keeps every field at its
	 * layout default but still gets the click handler.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		LayoutInflater inflater = activity.getLayoutInflater();

		final View rowView= inflater.inflate(R.layout.lv_files_inout, null,true);

		TextView nameViewText =(TextView) rowView.findViewById(R.id.InName);
		final TextView dateInText =(TextView) rowView.findViewById(R.id.InDateIn);
		final TextView dateOutText =(TextView) rowView .findViewById(R.id.InDateOut);
		final TextView ipText =(TextView)  rowView.findViewById(R.id.InIpAdd);
		final TextView contrText =(TextView)  rowView.findViewById(R.id.InContr);
		final TextView timerText =(TextView)  rowView.findViewById(R.id.Intimer);
		final TextView hddText =(TextView)  rowView.findViewById(R.id.InHdd);
		final TextView idText =(TextView)  rowView.findViewById(R.id.InIdCont);
		final TextView cpuText =(TextView)  rowView.findViewById(R.id.InCpu);
		final TextView typeText =(TextView)  rowView.findViewById(R.id.InTyp);

		final ImageView	imageView = (ImageView) rowView.findViewById(R.id.BlkContrIcon);

		if (!names.get(position).equals("")) {

			// Escapes the name before it goes into the font markup, so characters such as < or &
			// in a name show as text instead of being parsed by Html.fromHtml.
			String name = TextUtils.htmlEncode(names.get(position));

			// Types not tested below keep this plain style. Each later test can overwrite nameStr,
			// but at most one can match because the type values are distinct. Types 2 to 7 come
			// out bold and the rest plain.
			String nameStr = "<font color='#000000'>" + name + "</font>";
			if (types.get(position).equals("0")) {
				nameStr = "<font color='#000000'>" + name + "</font>";
			}
			if (types.get(position).equals("1")) {
				nameStr = "<font color='#CE49B0'>" + name + "</font>";
			}
			if (types.get(position).equals("2")) {
				nameStr = "<font color='#1B0EBE'><B>" + name + "</B></font>";
			}

			if (types.get(position).equals("3")) {
				nameStr = "<font color='#509003'><B>" + name + "</B></font>";
			}
			if (types.get(position).equals("4")) {
				nameStr = "<font color='#CA0404'><B>" + name + "</B></font>";
			}
			if (types.get(position).equals("5")) {
				nameStr = "<font color='#FF33EB'><B>" + name + "</B></font>";
			}
			if (types.get(position).equals("6")) {
				nameStr = "<font color='#CA0404'><B>" + name + "</B></font>";
			}
			if (types.get(position).equals("7")) {
				nameStr = "<font color='#FF8000'><B>" + name + "</B></font>";
			}
			if (types.get(position).equals("8")) {
				nameStr = "<font color='#000000'>" + name + "</font>";
			}
			if (types.get(position).equals("9")) {
				nameStr = "<font color='#000000'>" + name + "</font>";
			}

			nameViewText.setText(Html.fromHtml(nameStr));

			String ipAddress = ips.get(position);
			// Rows of type 9 show a zeroed address instead of the stored one. Because the menu
			// actions read ipText, a block by IP on such a row sends this zeroed value.
			if (types.get(position).equals("9")) {
				ipAddress = "000.000.000.000";
			}

			// A non-numeric id or timer stops filling at that point, leaving the later fields at
			// their layout defaults. The id must also be a valid index into UMain.countryFlagIds;
			// an out-of-range index is not caught here.
			try {
				ipText.setText(ipAddress);
				idText.setText(ids.get(position));
				typeText.setText(types.get(position));
				dateInText.setText(dateIns.get(position));
				dateOutText.setText(dateOuts.get(position));
				hddText.setText(hdds.get(position));
				cpuText.setText(cpus.get(position));
				contrText.setText(contrs.get(position));
				// Example: an id of "12" shows the flag at index 12.
				imageView.setImageResource(UMain.countryFlagIds[Integer.parseInt(ids.get(position))]);
				String timerStr = timers.get(position);
				timerText.setText(formatDuration(Integer.parseInt(timerStr)));
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			}
	
		}

		/** CLICK */
		final View row = rowView;
		// The handler looks up the row's views again at click time and reads their current text.
		row.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View v) {

				final TextView typeText = (TextView)row.findViewById(R.id.InTyp);
				final TextView nameText = (TextView)row.findViewById(R.id.InName);
				final TextView hddText = (TextView)row.findViewById(R.id.InHdd);
				final TextView dateInText=(TextView) row.findViewById(R.id.InDateIn);
				final TextView dateOutText=(TextView) row.findViewById(R.id.InDateOut);
				final TextView ipText=(TextView) row.findViewById(R.id.InIpAdd);
				final TextView idText=(TextView) row.findViewById(R.id.InIdCont);
				final TextView timerText=(TextView) row.findViewById(R.id.Intimer);
				final TextView cpuText=(TextView) row.findViewById(R.id.InCpu);
				final TextView contrText=(TextView) row.findViewById(R.id.InContr);

				// A new popup is built on every click. Being focusable and outside-touchable lets
				// a tap outside close it.
				final PopupWindow popup = new PopupWindow(getActivity(InOutAdapter.this));
				View layout = getActivity(InOutAdapter.this).getLayoutInflater().inflate(R.layout.menu_lv_inout, null);
				popup.setContentView(layout);
				popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
				popup.setOutsideTouchable(true);
				popup.setFocusable(true);

				// Buttons are found by id in the menu layout. Their visibility is settled further
				// down, after all the listeners are attached.
				Button blockIdButton = (Button) layout.findViewById(R.id.pm_inoutP1);
				Button blockIpButton = (Button) layout.findViewById(R.id.pm_inoutP2);
				Button copyAllButton = (Button) layout.findViewById(R.id.pm_inoutP3);
				Button banButton = (Button) layout.findViewById(R.id.pm_inoutP4);
				Button clearLogButton = (Button) layout.findViewById(R.id.pm_inoutP5);
				Button copyNameButton = (Button) layout.findViewById(R.id.pm_inoutP6);

				/** B L O C K - B Y - Device*/
				blockIdButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String level = BroadcastService.userLevel;
						// Only levels 2 to 9 may block; for any other level the click does nothing
						// except close the popup.
						if (level.equals("2") || level.equals("3") || level.equals("4") || level.equals("5") || level.equals("6")|| level.equals("7") || level.equals("8") || level.equals("9")) {
							// The first character of userPermissions must be "1". An empty
							// permission string throws StringIndexOutOfBoundsException here.
							if (String.valueOf(BroadcastService.userPermissions.charAt(0)).equals("1")) {

								// Fields are joined in a fixed order, each preceded by a numbered
								// *Sfile marker, with one more marker closing the string. Slot 06
								// is always "-1", and slots 03 to 05 come from the current session
								// rather than from the row.
								String command = "**Block(ID)**<Mv(@)Mv>"
										+ "*Sfile00" + nameText.getText().toString()
										+ "*Sfile01" + hddText.getText().toString()
										+ "*Sfile02" + cpuText.getText().toString()
										+ "*Sfile03" + BroadcastService.roomName
										+ "*Sfile04" + BroadcastService.userName
										+ "*Sfile05" + BroadcastService.deviceHdd
										+ "*Sfile06" + "-1"
										+ "*Sfile07" + ipText.getText().toString()
										+ "*Sfile08" + idText.getText().toString()
										+ "*Sfile09";

								String message = getActivity(InOutAdapter.this).getString(R.string.err_36);
								// On the threaded route the dialog may appear before the worker
								// thread has sent anything.
								dispatchCommand(command);
								lastMessage = message;
								showMessageDialog(message, "NULL");

							} else {
								String notAllowed = getActivity(InOutAdapter.this).getString(R.string.err_13);
								// This path passes "CloseApp" as the settings screen's dialog action.
								BroadcastService.roomSettingActivity.showMessageDialog(notAllowed, "CloseApp");
							}
						}
						popup.dismiss();
					}
				});

				/** B L O C K - B Y - IP  */
				blockIpButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String level = BroadcastService.userLevel;
						if (level.equals("2") || level.equals("3") || level.equals("4") || level.equals("5") || level.equals("6") || level.equals("7") || level.equals("8") || level.equals("9")) {
							if (String.valueOf(BroadcastService.userPermissions.charAt(0)).equals("1")) {
								// Same field layout as the block-by-device command, differing only
								// in its leading tag.
								String command = "**Block(IP)**<Mv(@)Mv>"
										+ "*Sfile00" + nameText.getText().toString()
										+ "*Sfile01" + hddText.getText().toString()
										+ "*Sfile02" + cpuText.getText().toString()
										+ "*Sfile03" + BroadcastService.roomName
										+ "*Sfile04" + BroadcastService.userName
										+ "*Sfile05" + BroadcastService.deviceHdd
										+ "*Sfile06" + "-1"
										+ "*Sfile07" + ipText.getText().toString()
										+ "*Sfile08" + idText.getText().toString()
										+ "*Sfile09";

								dispatchCommand(command);
								String message = getActivity(InOutAdapter.this).getString(R.string.err_36);
								lastMessage = message;
								showMessageDialog(message, "NULL");
							} else {
								String notAllowed = getActivity(InOutAdapter.this).getString(R.string.err_13);
								// Unlike the device block, this path shows the refusal through the
								// adapter's own dialog.
								showMessageDialog(notAllowed, "CloseApp");
							}
						}
						popup.dismiss();
					}
				});

				/** Copy ALL */
				copyAllButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each line pairs a label from a string resource with a value read from
						// the row. The timer line carries the text formatDuration produced, not
						// the raw seconds.
						String clip =
								getActivity(InOutAdapter.this).getString(R.string.err_37) + nameText.getText().toString() + "\n"
								+ getActivity(InOutAdapter.this).getString(R.string.err_38) + dateInText.getText().toString() + "\n"
								+ getActivity(InOutAdapter.this).getString(R.string.err_39) + dateOutText.getText().toString() + "\n"
								+ getActivity(InOutAdapter.this).getString(R.string.err_40) + contrText.getText().toString() + "\n"
								+ getActivity(InOutAdapter.this).getString(R.string.err_41) + timerText.getText().toString();

						ClipboardManager clipboard = (ClipboardManager) getActivity(InOutAdapter.this).getSystemService(Activity.CLIPBOARD_SERVICE);
						ClipData clipData = ClipData.newPlainText("IN & OUT : ", clip);
						clipboard.setPrimaryClip(clipData);
						popup.dismiss();
					}
				});

				// Copies only the row's visible name. The access rules below hide this button for
				// users whose level is outside 2 to 9.
				copyNameButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String clip = nameText.getText().toString();
						ClipboardManager clipboard = (ClipboardManager) getActivity(InOutAdapter.this).getSystemService(Activity.CLIPBOARD_SERVICE);
						ClipData clipData = ClipData.newPlainText("IN & OUT : ", clip);
						clipboard.setPrimaryClip(clipData);
						popup.dismiss();
					}
				});

				/** Ban user general */
				banButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This handler sends nothing itself. It leaves the target in static
						// BroadcastService fields and opens a ConfirmDialog tagged "GeneralBan".
						BroadcastService.banTargetDevice = hddText.getText().toString();
						BroadcastService.banTargetName = nameText.getText().toString();
						BroadcastService.banCpu = cpuText.getText().toString();

						BroadcastService.banTargetIp = ipText.getText().toString();

						String question = " ؟ " + BroadcastService.banTargetName + " هل انت متأكد من بند المستخدم نهائياً ";

						ConfirmDialog dialog = new ConfirmDialog(getActivity(InOutAdapter.this), question, getActivity(InOutAdapter.this).getString(R.string.exit2), getActivity(InOutAdapter.this).getString(R.string.exit3), "GeneralBan");
						dialog.setCancelable(false);
						dialog.show();
						popup.dismiss();
					}
				});

				/** Clear log */
				clearLogButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Unlike the block commands, this one carries only session values and
						// BroadcastService.clearLogKey, with no row data.
						String command = "**Clear(Log)**<Mv(@)Mv>"
								+ "*Sfile00" + BroadcastService.roomName
								+ "*Sfile01" + BroadcastService.userName
								+ "*Sfile02" + BroadcastService.deviceHdd
								+ "*Sfile03" + BroadcastService.clearLogKey
								+ "*Sfile04";
						dispatchCommand(command);
						String message = getActivity(InOutAdapter.this).getString(R.string.err_42);
						lastMessage = message;
						showMessageDialog(message, "NULL");

						// hh is a 12-hour clock, so 15:07:09 formats as "03_07_09". The value is
						// used only as the reload URL's time parameter.
						DateFormat df = new SimpleDateFormat("hh_mm_ss");
						Date date = new Date();
						String reportDate = df.format(date);

						// Reload the in/out records
						String url = getActivity(InOutAdapter.this).getString(R.string.app_URLS) + "getFilesMob.php?room=" + BroadcastService.roomName + "&in=0&to=100&type=IN-OUT&time=" + reportDate + "&ip=" + BroadcastService.deviceIp + "&hdd=" + BroadcastService.deviceHdd + "&typ=" + BroadcastService.userPermissions;
						// Asks for IN-OUT records of the current room with in=0 and to=100 and
						// loads them into URoomSetting.inOutList. It starts right after the clear
						// command is dispatched, so on the threaded route the fetch can run before
						// that command is sent.
						new RoomFetchTask(getActivity(InOutAdapter.this), url, URoomSetting.inOutList, "IN-OUT").execute();
						popup.dismiss();
					}
				});

				// Visibility is set in stages, and a later stage can override an earlier one.
				// Example: at level 7 on a type 6 row, the first stage shows blocking and 7 > 6
				// keeps it, but the type 6 rule then hides all three buttons; at level 8 the same
				// row keeps them shown.
				String level = BroadcastService.userLevel;

				/** A C C E S S */
				if (!level.equals("2") && !level.equals("3") && !level.equals("4") && !level.equals("5") && !level.equals("6") && !level.equals("7") && !level.equals("8") && !level.equals("9")) {
					blockIdButton.setVisibility(View.GONE);
					blockIpButton.setVisibility(View.GONE);
					copyNameButton.setVisibility(View.GONE);
				} else {
					blockIdButton.setVisibility(View.VISIBLE);
					blockIpButton.setVisibility(View.VISIBLE);
					copyNameButton.setVisibility(View.VISIBLE);
				}

				/** Ban (2) */
				if (level.equals("8") || level.equals("9")) {
					// Only levels 8 and 9 get the ban button.
					banButton.setVisibility(View.VISIBLE);

				} else {
					banButton.setVisibility(View.GONE);
				}

				/** Clear log only for rank 6 */
				if (BroadcastService.roomRank.equals("6")) {
					// Clear log depends on the room rank, not on the user level.
					clearLogButton.setVisibility(View.VISIBLE);

				} else {
					clearLogButton.setVisibility(View.GONE);
				}

				/** access */
				if (Integer.parseInt(level) > Integer.parseInt(typeText.getText().toString()) ) {
					// The test above parses both the level and the row's type, and throws
					// NumberFormatException if either is not a decimal number. A row whose type is
					// equal to or above the level loses all three actions; for example, level 4 on
					// a type 4 row.
					blockIdButton.setVisibility(View.VISIBLE);
					copyNameButton.setVisibility(View.VISIBLE);

					/** L4 and L5 */
					if (level.equals("4") && typeText.getText().toString().equals("5")) {
						// Levels 4 and 5 cannot act on each other's rows, even though 5 > 4 passes
						// the test above.
						blockIdButton.setVisibility(View.GONE);
						blockIpButton.setVisibility(View.GONE);
						copyNameButton.setVisibility(View.GONE);
					}

					if (level.equals("5") && typeText.getText().toString().equals("4")) {
						blockIdButton.setVisibility(View.GONE);
						blockIpButton.setVisibility(View.GONE);
						copyNameButton.setVisibility(View.GONE);
					}

					/** L8 and L9 */

					if (level.equals("8") || level.equals("9")) {
						if (typeText.getText().toString().equals("6")) {
							blockIdButton.setVisibility(View.VISIBLE);
							blockIpButton.setVisibility(View.VISIBLE);
							copyNameButton.setVisibility(View.VISIBLE);
						}
					} else {
						if (typeText.getText().toString().equals("6")) {
							blockIdButton.setVisibility(View.GONE);
							blockIpButton.setVisibility(View.GONE);
							copyNameButton.setVisibility(View.GONE);
						}
					}
				} else {
					blockIdButton.setVisibility(View.GONE);
					blockIpButton.setVisibility(View.GONE);
					copyNameButton.setVisibility(View.GONE);
				}

				/** ACTIONS */
				Rect rect = new Rect();
				// Screen bounds of the tapped row, used to place the popup under it.
				Rect bounds = getScreenBounds(v);

				popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				// Consumes ACTION_OUTSIDE by dismissing the popup. Any other touch returns false,
				// so the popup's buttons still receive it.
				popup.setTouchInterceptor(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
							popup.dismiss();
							return true;
						}
						return false;
					}
				});
				popup.setOutsideTouchable(true);
				// With TOP and CENTER_HORIZONTAL gravity, x is an offset from the horizontal
				// center and y from the top. So the popup's top edge sits at the row's bottom
				// edge, centred on the row.
				popup.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, bounds.centerX() - v.getRootView().getWidth() / 2, bounds.bottom);

			}});

		return rowView;

	}

	/**
	 * Shows an ActionDialog that cannot be cancelled. The action is a tag string passed through
	 * unchanged: "NULL" for plain notices, and "CloseApp" on the refusal path in this class.
	 */
	public void showMessageDialog(String title, String action) {
		ActionDialog dialog = new ActionDialog(activity,title,action);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Converts seconds into a single coarse unit, truncating: hours above 23 become whole days,
	 * then whole hours, minutes or seconds. Examples: 45 gives "45 Secs", 600 gives "10 Mins",
	 * 3725 gives "1 Hours", and 90000 (25 hours) gives "1 Days".
	 */
	public String formatDuration(int count) {

		// Period Timer

		if (count == -1) {return "Forever";}
		int seconds = count;
		int minutes = seconds/60;
		int houres = minutes/60;

		minutes = minutes-(houres*60);
		// Leftover seconds after whole hours and minutes, e.g. 3725 - 3600 - 120 = 5. Only the
		// seconds branch uses this value.
		seconds = count - (houres*60*60) - (minutes*60);

		if (houres > 23) { return Integer.toString(houres/24) + " Days";}

		// A negative count other than -1 also lands here, because Java division truncates toward
		// zero: -30 gives "-30 Secs".
		if (houres == 0) { if (minutes == 0) { return Integer.toString(seconds) + " Secs";}
			return Integer.toString(minutes)+ " Mins";}

		return Integer.toString(houres)+ " Hours";
	}

	/**
	 * Returns the view's rectangle in screen pixels, or null for a null view or when reading its
	 * location throws NullPointerException. Example: a 1080×120 view at (0, 400) gives left 0, top
	 * 400, right 1080, bottom 520.
	 */
	public static Rect getScreenBounds(View view)
	{
		if (view == null) {
			return null;
		}
		try {
			int[] coords = new int[2];
			view.getLocationOnScreen(coords);
			Rect bounds = new Rect();
			bounds.left = coords[0];
			bounds.top = coords[1];
			bounds.right = bounds.left + view.getWidth();
			bounds.bottom = bounds.top + view.getHeight();
			return bounds;
		} catch (NullPointerException e) {
			return null;
		}
	}



}
