/*
 * Renders one row per room, reading parallel lists (names, dates, passwords, room numbers, ids and
 * renewal amounts) at the same position. getView computes the days left until the row's end date,
 * shows one of three state labels and writes the day count into the end-date view. Tapping a row
 * opens a popup that can copy the name or password, rename, change the password or renew. Rename
 * and password changes go out through UMain's static send methods and update only the row's own
 * views. Renew passes the id through UMain.selectedRootId to a ConfirmDialog. Expired rows offer
 * only copy-name and renew.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.UMain;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class RoomAdapter  extends ArrayAdapter<String> {

	public final Activity activity;
	/**
	 * This list sets the adapter count, so every other list needs at least as many entries for
	 * getView's lookups by position.
	 */
	public final List<String> names;
	public final List<String> startDates;
	public final List<String> endDates;
	public final List<String> passwords;
	public final List<String> roomNumbers;
	public final List<String> ids;
	public final List<String> renewals;

	/**
	 * This is the shared source for randomString, so generated passwords come from SecureRandom.
	 */
	public static Random random = new SecureRandom();


	 
	public RoomAdapter(Activity activity, List<String> names,List<String> startDates,List<String> endDates,
			   List<String> passwords,List<String> roomNumbers,List<String> ids,List<String> renewals)
	{
		super(activity, R.layout.lv_root, names);
		this.activity = activity;
		this.names = names;
		this.startDates = startDates;
		this.endDates = endDates;
		this.passwords = passwords;
		this.roomNumbers = roomNumbers;
		this.ids = ids;
		this.renewals = renewals;
	}
	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
		LayoutInflater inflater = activity.getLayoutInflater();
		// A new row is inflated on every call and the recycled view is ignored, so labels and
		// listeners always start from a fresh layout.
		View rowView = inflater.inflate(R.layout.lv_root, null, true);
		final TextView name = (TextView) rowView.findViewById(R.id.RootName);
		final TextView startDate = (TextView) rowView.findViewById(R.id.date_start);
		final TextView endDate= (TextView) rowView.findViewById(R.id.date_end);
		final TextView password = (TextView) rowView.findViewById(R.id.Root_pass);
		final TextView roomNumber= (TextView) rowView.findViewById(R.id.Root_room);
		final TextView id = (TextView) rowView.findViewById(R.id.Root_id);
		final TextView state1= (TextView) rowView.findViewById(R.id.State1);
		final TextView state2= (TextView) rowView.findViewById(R.id.State2);
		final TextView state3= (TextView) rowView.findViewById(R.id.State3);

		if (!startDate.getText().equals("") && !endDate.getText().equals(""))
		{
			// remaining days until the end date
			long from = 0;
			String resultDate = "";

			// Today is formatted and then reparsed with the same pattern, which puts both dates at
			// midnight so the difference is whole days. For example, an end date ten days ahead
			// gives 864,000,000 ms.
			SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy");
			String format = sd.format(new Date());
			String dateEnd = endDates.get(position);
			Date myDate;
			Date myDateEnd;
			try
			{
				myDate = sd.parse(format);
				myDateEnd = sd.parse(dateEnd);
				from  = myDateEnd.getTime()-myDate.getTime();

				// DAYS.convert truncates toward zero. A past end date gives a negative count, such
				// as -2 followed by the cp00144 text.
				resultDate = TimeUnit.DAYS.convert(from,TimeUnit.MILLISECONDS) + " "
						+ activity.getString(R.string.cp00144);

				 // From here on, from holds days rather than milliseconds for the threshold tests
				 // below.
				 from =  TimeUnit.DAYS.convert(from,TimeUnit.MILLISECONDS);

			}
			catch (ParseException e)
			{
				// If parsing fails, from stays 0 and resultDate stays empty, so the row falls
				// through to the last branch and the end-date view is blanked.
				e.printStackTrace();
			}

			// More than 7 days left (for example 10) shows state1. From 1 to 7 days shows state2
			// with cp00146. Zero or fewer days shows state3.
			if (from>7) {
				state1.setVisibility(View.VISIBLE);
				state2.setVisibility(View.GONE);
				state3.setVisibility(View.GONE);
				state1.setText(activity.getString(R.string.cp00145));
			}else
			if (from>0)
			{
				state1.setVisibility(View.GONE);
				state2.setVisibility(View.VISIBLE);
				state3.setVisibility(View.GONE);
				state2.setText(activity.getString(R.string.cp00146));
			}
			else
			{
				// Both dates can be empty here only after a parse failure; in that case state2
				// shows cp00148 instead of the expired label.
				if (!endDates.get(position).equals("") || !startDates.get(position).equals("")) {
					state1.setVisibility(View.GONE);
					state2.setVisibility(View.GONE);
					state3.setVisibility(View.VISIBLE);
					state3.setText(activity.getString(R.string.cp00147));
				}
				else
				{
					state1.setVisibility(View.GONE);
					state2.setVisibility(View.VISIBLE);
					state3.setVisibility(View.GONE);
					state2.setText(activity.getString(R.string.cp00148));
				}

			}
			// The end-date view shows the remaining-days text, not the stored end date.
			endDate.setText(resultDate);
		}
		else
		{
			state1.setVisibility(View.GONE);
			state2.setVisibility(View.VISIBLE);
			state3.setVisibility(View.GONE);
			state2.setText(activity.getString(R.string.cp00148));
		}
		
		name.setText(names.get(position));
		startDate.setText(startDates.get(position));
		password.setText(passwords.get(position));
		roomNumber.setText(roomNumbers.get(position));
		id.setText(ids.get(position));

		final View row = rowView;
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				// These lookups from the captured row return the same view objects as the outer
				// locals of getView.
				final TextView name = (TextView) row.findViewById(R.id.RootName);
				final TextView startDate = (TextView) row.findViewById(R.id.date_start);
				final TextView endDate= (TextView) row.findViewById(R.id.date_end);
				final TextView password = (TextView) row.findViewById(R.id.Root_pass);
				final TextView roomNumber= (TextView) row.findViewById(R.id.Root_room);
				final TextView id= (TextView) row.findViewById(R.id.Root_id);


				// Rows with no start date and no end date get no menu.
				if (endDates.get(position).equals("") && startDates.get(position).equals(""))
					return;

				final PopupWindow popup = new PopupWindow(activity);
				View layout = activity.getLayoutInflater().inflate(R.layout.menu_acc_room, null);
				popup.setContentView(layout);
				// Set content width and height

				popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
				// Closes the popup window when touch outside of it - when looses focus
				popup.setOutsideTouchable(true);
				// Making the popup focusable as well as outside-touchable lets a tap elsewhere
				// close it instead of reaching the list.
				popup.setFocusable(true);
				final Button copyNameButton = (Button) layout.findViewById(R.id.pm_romP0);
				final Button copyPasswordButton = (Button) layout.findViewById(R.id.pm_romP1);
				final Button changeNameButton = (Button) layout.findViewById(R.id.pm_romP2);
				final Button changePasswordButton = (Button) layout.findViewById(R.id.pm_romP3);
				final Button renewButton = (Button) layout.findViewById(R.id.pm_romP4);

				// The rename button takes its label from cp00016, the same string used as the
				// rename dialog's title.
				changeNameButton.setText(activity.getText(R.string.cp00016));

				copyNameButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						final TextView nameView = (TextView) row.findViewById(R.id.RootName);
						ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
						// This copies whatever the row shows now, including a name changed by
						// rename before the list reloads.
						ClipData clip = ClipData.newPlainText("COPY TEXT : ", nameView.getText());
						clipboard.setPrimaryClip(clip);
						popup.dismiss();
					}
				});

				copyPasswordButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						final TextView passwordView = (TextView) row.findViewById(R.id.Root_pass);
						ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("COPY TEXT : ", passwordView.getText());
						clipboard.setPrimaryClip(clip);
						popup.dismiss();
					}
				});

				changeNameButton.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(final View v) {


							AlertDialog.Builder alert = new AlertDialog.Builder(activity);
							alert.setTitle(activity.getString(R.string.cp00016) + "\n" + name.getText());

							final EditText input = new EditText(activity);
							input.setHint(activity.getString(R.string.cp00015));
							input.setTextColor(Color.parseColor("#000000"));
							LinearLayout lay = new LinearLayout(activity);
							lay.setOrientation(LinearLayout.VERTICAL);
							lay.addView(input);
							alert.setView(lay);

							alert.setPositiveButton(activity.getString(R.string.cp00004), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// Names shorter than 2 characters are not sent, and the hint
									// switches to cp00014.
									if (input.getText().length() < 2) {
										input.setHint(activity.getString(R.string.cp00014));
										return;
									}
									// UMain.enteredValue is overwritten with the new name before it
									// is sent.
									UMain.enteredValue = input.getText().toString();
									// The arguments are the id, the old name as shown and the new
									// name, in that order.
									UMain.sendSetNewNameRoot(id.getText().toString(),name.getText().toString(), input.getText().toString());
									// Only the row's view is updated until the list comes again.
									name.setText(input.getText());
									dialog.cancel();
								}
							});


							alert.setNegativeButton(activity.getString(R.string.cp00006), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// Canceled.
									dialog.cancel();
								}
							});
						AlertDialog alertDialog = alert.create();
						alertDialog.show();

						// The popup closes right after the dialog is shown, so only the dialog
						// stays on screen.
						popup.dismiss();
					}
				});

				changePasswordButton.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(final View v) {

						AlertDialog.Builder alert = new AlertDialog.Builder(activity);
						alert.setTitle(activity.getString(R.string.cp00013) + "\n" + name.getText());

						
							final EditText input = new EditText(activity);
							final Button button = new Button(activity);

							input.setHint(activity.getString(R.string.cp00005));
							input.setTextColor(Color.parseColor("#000000"));
							button.setText(activity.getString(R.string.cp00003));
							button.setTextColor(Color.parseColor("#FF7B29"));

							button.setOnClickListener(new View.OnClickListener()
							{
								public void onClick(final View v)
								{
									// This fills the field with 6 characters drawn from 62 letters
									// and digits, and the user can still edit them before
									// confirming.
									input.setText(randomString(6));
								}
							});

							LinearLayout lay = new LinearLayout(activity);
							lay.setOrientation(LinearLayout.VERTICAL);
							lay.addView(input);
							lay.addView(button);
							alert.setView(lay);

							alert.setPositiveButton(activity.getString(R.string.cp00004), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// An empty password is not sent; any non-empty text is
									// accepted.
									if (input.getText().length()== 0)
									{
										input.setHint(activity.getString(R.string.cp00005));
										return;
									}
									UMain.enteredValue = input.getText().toString();
									// UMain.enteredValue is read back immediately after it is set,
									// so it matches the field's text.
									UMain.sendSetNewPassRoot(id.getText().toString(),name.getText().toString(),UMain.enteredValue);
									// Only the row's view is updated until the list comes again.
									password.setText(input.getText());
									dialog.cancel();
								}
							});


							alert.setNegativeButton(activity.getString(R.string.cp00006), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// Canceled.
									dialog.cancel();
								}
							});
						AlertDialog alertDialog = alert.create();
						alertDialog.show();


						popup.dismiss();
					}
				});

				renewButton.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(final View v)
					{
						// The row id is left in UMain.selectedRootId for the "ReNewRoot" action of the
						// confirm dialog.
						UMain.selectedRootId = ids.get(position);

						String txt = activity.getString(R.string.cp00149);
						// Both the Arabic and the English forms of the renewal-value phrase are
						// replaced, so cp00149 gets the amount in either language. For example, a
						// renewal of 5 becomes " (5 " followed by the cp00167 text and ") ".
						txt = txt.replaceAll("قيمة التجديد "," (" + renewals.get(position) + " " + activity.getString(R.string.cp00167)+") ");
						txt = txt.replaceAll("renewal value "," (" + renewals.get(position)+ " " + activity.getString(R.string.cp00167)+") ");

						Dialog confirmDialog = new ConfirmDialog(activity,txt,
								activity.getString(R.string.cp00150),
								activity.getString(R.string.cp00151),"ReNewRoot");
						// The dialog is not cancelable, so the user must press one of its two
						// buttons.
						confirmDialog.setCancelable(false);
						confirmDialog.show();

						popup.dismiss();
					}
				});

				// The popup reads state3, which getView set, to spot an expired row; in that case
				// only copy-name and renew stay visible.
				if (state3.getVisibility() == View.VISIBLE)
				{
					copyPasswordButton.setVisibility(View.GONE);
					changeNameButton.setVisibility(View.GONE);
					changePasswordButton.setVisibility(View.GONE);
				}
				else
				{
					copyPasswordButton.setVisibility(View.VISIBLE);
					changeNameButton.setVisibility(View.VISIBLE);
					changePasswordButton.setVisibility(View.VISIBLE);
				}
				// The renew button shows the cp00139 label, followed by the row's renewal amount
				// and the cp00167 text in parentheses.
				renewButton.setText(activity.getString(R.string.cp00139) + " (" + renewals.get(position) + " " + activity.getString(R.string.cp00167) + ")");


				Rect rect = new Rect();

				// These are the screen bounds of the tapped row; its centre x and bottom y place
				// the popup just below it.
				rect = getScreenRect(v);
				// Color 0 is fully transparent in ARGB, so only the layout's own drawing shows.
				popup.setBackgroundDrawable(new ColorDrawable(0));
				// Initialize a new onTouchListener
				popup.setTouchInterceptor(new View.OnTouchListener() {

					public boolean onTouch(View view, MotionEvent event) {

						// Taps outside the popup close it and are consumed; touches inside pass on
						// to the buttons.
						if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {

							popup.dismiss();
							return true;
						}
						return false;
					}
				});

				popup.setOutsideTouchable(true);
				// With TOP|CENTER gravity, x is an offset from the horizontal centre and y is an
				// offset from the top, so x centres the popup on the row.
				popup.showAtLocation(v, Gravity.TOP|Gravity.CENTER,rect.centerX() - v.getRootView().getWidth() / 2,rect.bottom);

			}

		});

		return rowView;
	};


	/**
	 * Returns the view's bounds in screen coordinates, or null for a null view. For example, a
	 * 200x60 view whose top-left is at (40, 300) gives Rect(40, 300, 240, 360).
	 */
	public static Rect getScreenRect(View rect_view){
		if(rect_view == null)
			return null;

		Rect area = null;

		try {
			int[] corners = new int[2];
			rect_view.getLocationOnScreen(corners);

			area = new Rect(corners[0], corners[1], corners[0]+rect_view.getWidth(), corners[1]+rect_view.getHeight());
		} catch (NullPointerException ex){
			return null;
		}
		return area;
	}


	/**
	 * Builds len characters, each picked uniformly from the 62-character alphabet by the shared
	 * SecureRandom; a len of 0 gives an empty string.
	 */
	public static String randomString(int len){
		StringBuilder sb = new StringBuilder(len);
		for(int i = 0; i < len; i++)
			sb.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".charAt(random.nextInt("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".length())));
		return sb.toString();
	}
	
}
