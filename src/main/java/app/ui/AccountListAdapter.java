/*
 * Shows one account row per list position and turns each row into a popup menu for copying its
 * name, password or code, setting a new password or code, or asking for a renewal. getView turns
 * the end date into a count of days left and picks one of three status labels. The popup later
 * reads which label is visible to decide which buttons to show. Changes go out through UMain's
 * static methods and fields, and only the row's own text views are updated here. randomString
 * fills the generator buttons, and locateOnScreen places the popup under the tapped row.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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

/**
 * All seven lists are read at the same position, so each must be at least as long as names, which
 * is the list the base adapter counts.
 */
public class AccountListAdapter extends ArrayAdapter<String>{

	public final Activity activity;
	public final List<String> names;
	public final List<String> startDates;
	public final List<String> endDates;
	public final List<String> passwords;
	public final List<String> codes;
	public final List<String> ids;
	public final List<String> renewalValues;

	/**
	 * Shared by every randomString call; SecureRandom makes the generated passwords and codes hard
	 * to predict.
	 */
	public static Random random = new SecureRandom();

	/**
	 * The lists are kept as given, not copied, so changes the caller makes to them show on the
	 * next getView; names also becomes the base adapter's item list.
	 */
	public AccountListAdapter(Activity activity, List<String>names, List<String>startDates, List<String>endDates, List<String>passwords, List<String>codes, List<String>ids, List<String>renewalValues) {
		super(activity, R.layout.lv_name, names);
		this.activity =activity;
		this.names = names;
		this.startDates = startDates;
		this.endDates = endDates;
		this.passwords = passwords;
		this.codes = codes;
		this.ids = ids;
		this.renewalValues = renewalValues;
	}

	/**
	 * Returns the view's bounds in screen pixels: getLocationOnScreen gives the corner, and the
	 * current width and height give the rest. It returns null when the view is null or the
	 * location call throws NullPointerException. A view at (100, 400) that is 500 wide and 120
	 * tall gives left 100, top 400, right 600, bottom 520.
	 */
	public static Rect locateOnScreen(View view)
	{
		Rect location = null;
		int[] location_tmp = new int[2];

		if (view == null) return null;
		try {
			view.getLocationOnScreen(location_tmp);
		} catch (NullPointerException e) {
			return location;
		}

		location = new Rect();
		location.left = location_tmp[0];
		location.top = location_tmp[1];
		location.right = location.left + view.getWidth();
		location.bottom = location.top + view.getHeight();
		return location;

	} 

	/**
	 * Builds len characters, each drawn uniformly from the 62 digits and ASCII letters; len 0
	 * gives an empty string. The dialogs call it with 10 for a password and 6 for a code.
	 */
	public static String randomString(int len) {
		final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
		StringBuilder sb = new StringBuilder(len);
		for (int i = 0; i < len; i++)
			sb.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
		return sb.toString(); 
	}

	@Override 
	public View getView(int position, View convertView, ViewGroup parent) { 
		LayoutInflater inflater = activity.getLayoutInflater();
		// A new row is inflated on every call and convertView is not reused, so the listeners
		// below capture only this row's views and position.
		final View rowView= inflater.inflate(R.layout.lv_name, null, true);

		final TextView txtTitle = (TextView) rowView.findViewById(R.id.Na_Name);
		final TextView txtLimit = (TextView) rowView.findViewById(R.id.Na_Start);
		final TextView txtValue = (TextView) rowView.findViewById(R.id.Na_End);
		final TextView txtPass = (TextView) rowView.findViewById(R.id.Na_Pass);
		final TextView txtCode = (TextView) rowView.findViewById(R.id.Na_Code);
		final TextView txtNameId = (TextView) rowView.findViewById(R.id.Name_id);
		final TextView state1 = (TextView) rowView.findViewById(R.id.State1);
		final TextView state2 = (TextView) rowView.findViewById(R.id.State2);
		final TextView state3 = (TextView) rowView.findViewById(R.id.State3);

		String date = "";
		String dateExpire = "";
		long diff = 0;
		long remDays = 0;

		// The start and end views were just inflated, so this test reads the layout's own text for
		// them. When either is empty the row shows state2 with cp00148 and skips the date math.
		if(txtLimit.getText().equals("")||txtValue.getText().equals("")) {
			state1.setVisibility(View.GONE);
			state2.setVisibility(View.VISIBLE);
			state3.setVisibility(View.GONE);
			state2.setText(activity.getString(R.string.cp00148));
		} else {

			// Today is formatted and parsed back with the same pattern, so both dates lose their
			// time of day before they are subtracted. An end date ten days ahead gives a diff of
			// 864,000,000 ms and remDays 10; an end date before today gives a negative count.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			String currentDateandTime = sdf.format(new Date());
			Date d1=null,d2=null;
			dateExpire = endDates.get(position);

			try {
				d1 = sdf.parse(currentDateandTime);
				d2 = sdf.parse(dateExpire);
				/* in milliseconds */
				diff = d2.getTime() - d1.getTime();
				
				// DAYS.convert truncates toward zero, so the label shows the same day count that
				// remDays gets on the next line.
				date = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)+" "+activity.getString(R.string.cp00144);
				remDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

			} catch (ParseException e) {
				e.printStackTrace();
			}

			// More than 7 days left shows state1 (cp00145), and 1 to 7 days shows state2
			// (cp00146). Zero or fewer shows state3 (cp00147) when the row has any date, and
			// otherwise state2 with cp00148. For example, remDays 8 is state1, 7 is state2 and 0
			// is state3.
			if (remDays > 7) {
				state1.setVisibility(View.VISIBLE);
				state2.setVisibility(View.GONE);
				state3.setVisibility(View.GONE);
				state1.setText(activity.getString(R.string.cp00145));
			} else if (remDays > 0) {
				state1.setVisibility(View.GONE);
				state2.setVisibility(View.VISIBLE);
				state3.setVisibility(View.GONE);
				state2.setText(activity.getString(R.string.cp00146));
			} else if(!(endDates.get(position).equals(""))||!(startDates.get(position).equals(""))){
				state1.setVisibility(View.GONE);
				state2.setVisibility(View.GONE);
				state3.setVisibility(View.VISIBLE);
				state3.setText(activity.getString(R.string.cp00147));
			} else {
				state1.setVisibility(View.GONE);
				state2.setVisibility(View.VISIBLE);
				state3.setVisibility(View.GONE);
				state2.setText(activity.getString(R.string.cp00148));
			}
			// The end-date view ends up showing the days-left text, not the raw end date.
			txtValue.setText(date);

		}

		txtTitle.setText(names.get(position));
		txtLimit.setText(startDates.get(position));
		txtPass.setText(passwords.get(position));
		txtCode.setText(codes.get(position));
		txtNameId.setText(ids.get(position));

		// The popup menu opens only for rows with a start or end date; taps on other rows do
		// nothing.
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (!endDates.get(position).equals("") || !startDates.get(position).equals("")) {
					
					final PopupWindow popupMessage = new PopupWindow(activity);
					LayoutInflater inflater = activity.getLayoutInflater();
					View layout = inflater.inflate(R.layout.menu_acc_room, null);
					popupMessage.setContentView(layout);

					popupMessage.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					popupMessage.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
					popupMessage.setOutsideTouchable(true);
					popupMessage.setFocusable(true);

					Button BtnRroomCopyName = (Button) layout.findViewById(R.id.pm_romP0);
					Button BtnRroomCopyPass = (Button) layout.findViewById(R.id.pm_romP1);
					Button BtnRroomCopyCode = (Button) layout.findViewById(R.id.pm_romP2);
					Button BtnRroomChangeName = (Button) layout.findViewById(R.id.pm_romP3);
					Button BtnRroomChangeCode = (Button) layout.findViewById(R.id.pm_romP4);
					Button BtnRroomCancel1 = (Button) layout.findViewById(R.id.pm_romP5);
					Button BtnRroomCancel2 = (Button) layout.findViewById(R.id.pm_romP6);
					Button BtnRroomReNewName = (Button) layout.findViewById(R.id.pm_romP7);

					BtnRroomCopyName.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							// The copied value is read back from the row's view, which holds
							// names.get(position) from the setText calls above; the two copy
							// handlers below do the same for the password and the code.
							TextView txtNa_Name = (TextView) rowView.findViewById(R.id.Na_Name);
							
							android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity
									.getSystemService(activity.CLIPBOARD_SERVICE);
							android.content.ClipData clip =	android.content.ClipData.newPlainText("COPY TEXT : ",
									txtNa_Name.getText());
							clipboard.setPrimaryClip(clip);
							popupMessage.dismiss();
						}
					});

					BtnRroomCopyPass.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							TextView txtNa_Pass = (TextView) rowView.findViewById(R.id.Na_Pass);
							
							android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity
									.getSystemService(activity.CLIPBOARD_SERVICE);
							android.content.ClipData clip =	android.content.ClipData.newPlainText("COPY TEXT : ",
									txtNa_Pass.getText());

							clipboard.setPrimaryClip(clip);
							popupMessage.dismiss();

						} });


					BtnRroomCopyCode.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							TextView txtNa_Code = (TextView) rowView.findViewById(R.id.Na_Code);

							android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity
									.getSystemService(activity.CLIPBOARD_SERVICE);
							android.content.ClipData clip =	android.content.ClipData.newPlainText("COPY TEXT : ",
									txtNa_Code.getText());

							clipboard.setPrimaryClip(clip);
							popupMessage.dismiss();

						} });

					BtnRroomChangeName.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							// The title is cp00001 with the row's name on a new line; the input
							// field and a generator button are stacked in one vertical layout.
							builder.setTitle(activity.getString(R.string.cp00001)+"\n"+txtTitle.getText());

							final EditText input = new EditText(activity);

							final Button btnGenerate = new Button(activity);

							input.setHint(activity.getString(R.string.cp00002));
							input.setTextColor(Color.parseColor("#000000"));
							btnGenerate.setText(activity.getString(R.string.cp00003));
							btnGenerate.setTextColor(Color.parseColor("#FF7B29"));
							btnGenerate.setOnClickListener(new View.OnClickListener()	{
								@Override
								public void onClick(View v)	{
									// Fills the field with a 10-character random password,
									// replacing anything typed.
									input.setText(AccountListAdapter.randomString( 10));
								} });

							LinearLayout inputLayout = new LinearLayout(activity);
							inputLayout.setOrientation(LinearLayout.VERTICAL);
							inputLayout.addView(input);
							inputLayout.addView(btnGenerate);
							builder.setView(inputLayout);

							builder.setPositiveButton(activity.getString(R.string.cp00004),
									new DialogInterface.OnClickListener() 
										{
											@Override
											public void onClick(DialogInterface dialog, int which) 
												{
													// An empty field only changes the hint to cp00005
													// and sends nothing.
													if (input.getText().length() == 0)
														{
															input.setHint(activity.getString(R.string.cp00005));
														}
													else
														{
															// The entry is stored in UMain.enteredValue, then
															// passed with the row's id and name. Only txtPass
															// changes here; the list comes again with the
															// server's answer (UMain.handleReply).
															UMain.enteredValue = input.getText().toString();
															UMain.sendSetNewPassName(txtNameId.getText().toString(), txtTitle.getText().toString(), UMain.enteredValue);
															txtPass.setText(input.getText());
															
															dialog.cancel();
														}
												} });

							builder.setNegativeButton(activity.getString(R.string.cp00006),
									new DialogInterface.OnClickListener() 
										{
											@Override
											public void onClick(DialogInterface dialog, int which) 
												{
													dialog.cancel();
												} });
							
							
							builder.create().show();
							// The menu is dismissed right after the dialog is shown, so the dialog
							// stays up on its own.
							popupMessage.dismiss();

						} });


					BtnRroomChangeCode.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							// Same flow as the password dialog, but for the row's code, with a
							// 6-character generator and cp00010 as the empty-field hint.
							builder.setTitle(activity.getString(R.string.cp00007)+"\n"+txtTitle.getText());

							final EditText input = new EditText(activity);

							final Button btnGenerate = new Button(activity);

							input.setHint(activity.getString(R.string.cp00008));
							input.setTextColor(Color.parseColor("#000000"));
							btnGenerate.setText(activity.getString(R.string.cp00009));
							btnGenerate.setTextColor(Color.parseColor("#FF7B29"));
							btnGenerate.setOnClickListener(new View.OnClickListener()	{
								@Override
								public void onClick(View v)	{
									input.setText(AccountListAdapter.randomString( 6));
								} });

							LinearLayout inputLayout = new LinearLayout(activity);
							inputLayout.setOrientation(LinearLayout.VERTICAL);
							inputLayout.addView(input);
							inputLayout.addView(btnGenerate);
							builder.setView(inputLayout);

							builder.setPositiveButton(activity.getString(R.string.cp00004),
										new DialogInterface.OnClickListener() 
											{
												@Override
												public void onClick(DialogInterface dialog, int which) 
													{
														if (input.getText().length() == 0)
														{
															input.setHint(activity.getString(R.string.cp00010));
														}
														else
														{
															// As in the name dialog, only txtCode changes until
															// the list comes again.
															UMain.enteredValue = input.getText().toString();
															UMain.sendSetNewCodeName(txtNameId.getText().toString(), txtTitle.getText().toString(), UMain.enteredValue);
															txtCode.setText(input.getText());
															
															dialog.cancel();
														}
													} });

							builder.setNegativeButton(activity.getString(R.string.cp00006),
										new DialogInterface.OnClickListener()
											{
												@Override
												public void onClick(DialogInterface dialog, int which)
													{
														dialog.cancel();
													} });
							
							
							builder.create().show();
							popupMessage.dismiss();

						} });

					BtnRroomCancel1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							popupMessage.dismiss();
						} });

					BtnRroomCancel2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							popupMessage.dismiss();
						} });

					BtnRroomReNewName.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// The row's id goes into UMain.selectedNameId before the confirm dialog
							// opens.
							UMain.selectedNameId = ids.get(position);
							
							// Each replaceAll looks for a literal phrase in the cp00149 text, one
							// in Arabic script and one in English, so whichever one the resource
							// holds becomes " (value unit) ", built from renewalValues and
							// cp00167.
							String message = activity.getString(R.string.cp00149).replaceAll("قيمة التجديد ", " ("+renewalValues.get(position)+" "+activity.getString(R.string.cp00167)
							+") ").replaceAll("renewal value ", " ("+renewalValues.get(position)+" "+activity.getString(R.string.cp00167)+") ");
							Dialog d = new ConfirmDialog(activity, message,
									activity.getString(R.string.cp00150), activity.getString(R.string.cp00151), "ReNewName");
							// Not cancelable, so the back key does not close the confirm dialog.
							d.setCancelable(false);
							d.show();
							
							popupMessage.dismiss();
						}
					});

					// state3 is visible only for rows that have a date but no days left. Those
					// rows lose the copy-code and both change buttons, but keep copy name, copy
					// password and renewal.
					if (state3.getVisibility() == View.VISIBLE) {
						BtnRroomCopyCode.setVisibility(View.GONE);
						BtnRroomChangeName.setVisibility(View.GONE);
						BtnRroomChangeCode.setVisibility(View.GONE);
					} else {
						BtnRroomCopyCode.setVisibility(View.VISIBLE);
						BtnRroomChangeName.setVisibility(View.VISIBLE);
						BtnRroomChangeCode.setVisibility(View.VISIBLE);
					}
					
					BtnRroomReNewName.setText(activity.getString(R.string.cp00139)+" ("+renewalValues.get(position)+" "+activity.getString(R.string.cp00167)+")");
					
					// Both cancel buttons are hidden, so the menu closes through one of its
					// actions or an outside touch.
					BtnRroomCancel1.setVisibility(View.GONE);
					BtnRroomCancel2.setVisibility(View.GONE);

					Rect anchorRect = new Rect();
					// The anchor is the tapped row's screen rectangle. For a row centred at x 540
					// on a root 1080 pixels wide, the x offset passed below is 0, so the menu sits
					// centred under the row.
					anchorRect = locateOnScreen(v);
					// Setting a background, here a fully transparent ColorDrawable, lets outside
					// touches reach the popup. The interceptor then dismisses it on
					// ACTION_OUTSIDE, and returning false lets every other event be handled
					// normally.
					popupMessage.setBackgroundDrawable(new ColorDrawable(0));
					popupMessage.setTouchInterceptor(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
								popupMessage.dismiss();
								return true;
							}
							return false;
						}
					});
					
					popupMessage.setOutsideTouchable(true);
					// With TOP | CENTER_HORIZONTAL, x shifts from the horizontal centre and y
					// counts from the top. The menu therefore opens just below the row, centred on
					// it.
					popupMessage.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, anchorRect.centerX() - v.getRootView().getWidth() / 2, anchorRect.bottom);
					
				}
			}
		});
		
		return rowView; 
	} 
}
