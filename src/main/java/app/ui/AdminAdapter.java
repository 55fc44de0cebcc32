/*
 * Each getView inflates a fresh row, fills it from the same index of the six parallel lists and
 * ties the row's delete button to that index. ids backs the adapter's count, so every other list
 * must be at least as long as ids. The selection reaches the confirm dialog's action through
 * URoomSetting's static fields rather than through the dialog itself.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.URoomSetting;

import java.util.List;

/**
 * Room admin list of URoomSetting, over the ADMINS rows (id, s1 name, s2 date, s3 rank "1" to "5",
 * s4 added by, s5 device). The lists are read by reference, so the filters refill them and call
 * notifyDataSetChanged. The delete button keeps the row's name and rank in URoomSetting and asks
 * through ConfirmDialog "AdminDelete".
 */
public class AdminAdapter extends ArrayAdapter<String> {

	public final Activity activity;
	public final List<String> ids, names, dates, ranks, addedBy, devices;
	/**
	 * Static, so the most recently built adapter replaces it, whichever list that adapter shows.
	 */
	public static ListView listView;

	public AdminAdapter(Activity activity, ListView list, List<String> ids, List<String> names, List<String> dates,
						List<String> ranks, List<String> addedBy, List<String> devices) {
		super(activity, R.layout.lv_admins, ids);
		this.activity = activity;
		this.ids = ids;
		this.names = names;
		this.dates = dates;
		this.ranks = ranks;
		this.addedBy = addedBy;
		this.devices = devices;
		listView = list;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		// The recycled view argument is never used; a new row is inflated on every call.
		View rowView = inflater.inflate(R.layout.lv_admins, null, true);

		TextView nameText = (TextView) rowView.findViewById(R.id.AdmName);
		TextView rankText = (TextView) rowView.findViewById(R.id.AdmRank);
		TextView dateText = (TextView) rowView.findViewById(R.id.AdmDate);
		TextView addedText = (TextView) rowView.findViewById(R.id.AdmBy);
		TextView deviceText = (TextView) rowView.findViewById(R.id.AdmHdd);
		ImageButton deleteButton = (ImageButton) rowView.findViewById(R.id.deleteAdmin);

		nameText.setText(names.get(position));
		// ranks 4 and 5 are both masters, as in the filters
		String rank = ranks.get(position);
		// Independent checks, so at most one matches; a rank outside "1" to "5" leaves the
		// layout's default text in the rank view.
		if (rank.equals("1")) rankText.setText(activity.getString(R.string.member));
		if (rank.equals("2")) rankText.setText(activity.getString(R.string.admin));
		if (rank.equals("3")) rankText.setText(activity.getString(R.string.supera));
		if (rank.equals("4") || rank.equals("5")) rankText.setText(activity.getString(R.string.master));
		dateText.setText(dates.get(position));
		addedText.setText(addedBy.get(position));
		deviceText.setText(devices.get(position));

		deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				URoomSetting.selectedAdmin = names.get(position);
				URoomSetting.selectedAdminRank = ranks.get(position);
				Dialog dialog = new ConfirmDialog(activity, "هل تريد حذف المشرف " + names.get(position) + " ؟",
						activity.getString(R.string.exit2), activity.getString(R.string.exit3), "AdminDelete");
				// Not cancelable: the back key and touches outside the dialog do not dismiss it.
				dialog.setCancelable(false);
				dialog.show();
			}
		});

		return rowView;
	}
}
