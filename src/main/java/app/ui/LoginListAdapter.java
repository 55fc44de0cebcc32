/*
 * Every row is built fresh and reads the five parallel lists at its position, with names backing
 * the count, so the five must stay the same length; both click handlers capture that position. A
 * row tap hands the values to ULoginActivity through its static saved fields. The delete writes
 * the lists back through the activity's saveList under five separate keys.
 */
package app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.ULoginActivity;

import java.util.List;

/**
 * Saved logins of ListDialog (ULoginActivity's lists SaveNameL, SavePas1L, SavePas2L, SaveIconL,
 * SaveLoginL). A tap fills the login form and closes the dialog; the delete button drops the login
 * from the five lists and saves them again. The activity must be the ULoginActivity.
 */
public class LoginListAdapter extends ArrayAdapter<String> {

	public final Activity activity;
	public final ListDialog dialog;
	public final List<String> names, passwords, passNames, icons, loginTypes;
	/**
	 * Static, so the delete handler rebinds whichever ListView the most recent adapter was built
	 * with.
	 */
	public static ListView listView;

	public LoginListAdapter(Activity activity, ListDialog dialog, ListView list, List<String> names, List<String> passwords,
							List<String> passNames, List<String> icons, List<String> loginTypes) {
		super(activity, R.layout.lv_login, names);
		this.activity = activity;
		this.dialog = dialog;
		this.names = names;
		this.passwords = passwords;
		this.passNames = passNames;
		this.icons = icons;
		this.loginTypes = loginTypes;
		listView = list;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.lv_login, null, true);

		TextView nameText = (TextView) rowView.findViewById(R.id.LogName);
		ImageView iconView = (ImageView) rowView.findViewById(R.id.LogIcon);
		ImageButton deleteButton = (ImageButton) rowView.findViewById(R.id.deleteLogin);

		nameText.setText(names.get(position));
		// "" counts as icon 0, as in updateLoginFields
		String icon = icons.get(position);
		// For example, "" shows icon00 and "12" shows icon12; a value of 54 or more, or a
		// non-number, throws.
		iconView.setImageResource(BroadcastService.iconResources[icon.equals("") ? 0 : Integer.parseInt(icon)]);

		rowView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ULoginActivity.savedUsername = names.get(position);
				ULoginActivity.savedPassword = passwords.get(position);
				ULoginActivity.savedPassName = passNames.get(position);
				ULoginActivity.savedIcon = icons.get(position);
				ULoginActivity.savedLoginType = loginTypes.get(position);
				ULoginActivity.updateLoginFields();
				dialog.dismiss();
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The same index is removed from all five lists so they stay aligned; removing it
				// from names is what shrinks the adapter's count.
				names.remove(position);
				passwords.remove(position);
				passNames.remove(position);
				icons.remove(position);
				loginTypes.remove(position);
				// The cast throws ClassCastException if the adapter was built with any other
				// activity.
				ULoginActivity login = (ULoginActivity) activity;
				login.saveList("SaveNameL", names);
				login.saveList("SavePas1L", passwords);
				login.saveList("SavePas2L", passNames);
				login.saveList("SaveIconL", icons);
				login.saveList("SaveLoginL", loginTypes);
				// A new adapter instead of notifyDataSetChanged, so every row is rebuilt and its
				// handlers capture their renumbered positions.
				listView.setAdapter(new LoginListAdapter(activity, dialog, listView, names, passwords, passNames, icons, loginTypes));
			}
		});

		return rowView;
	}
}
