/*
 * Each call inflates a fresh row, fills it from the same index of the seven lists and returns it;
 * nothing is cached between calls, and every list must be at least as long as names.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;

import java.util.List;

/**
 * The room's door log (who came in and went out), seven parallel lists as in the message rows:
 * name, colour, icon index, rank, text, type ("Login"/"Logout") and time. names backs the count.
 */
public class DoorAdapter extends ArrayAdapter<String> {

	public final Activity activity;
	public final List<String> names, colors, icons, ranks, texts, types, times;

	public DoorAdapter(Activity activity, List<String> names, List<String> colors, List<String> icons,
					   List<String> ranks, List<String> texts, List<String> types, List<String> times) {
		super(activity, R.layout.lv_door, names);
		this.activity = activity;
		this.names = names;
		this.colors = colors;
		this.icons = icons;
		this.ranks = ranks;
		this.texts = texts;
		this.types = types;
		this.times = times;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		// The recycled view is not reused.
		View rowView = inflater.inflate(R.layout.lv_door, null, true);

		TextView nameText = (TextView) rowView.findViewById(R.id.DoorName);
		TextView messageText = (TextView) rowView.findViewById(R.id.DoorText);
		TextView timeText = (TextView) rowView.findViewById(R.id.DoorTime);
		ImageView iconView = (ImageView) rowView.findViewById(R.id.DoorIcon);
		ImageView typeView = (ImageView) rowView.findViewById(R.id.DoorType);

		nameText.setText(names.get(position));
		// Color.parseColor throws IllegalArgumentException on strings such as "" or "#12"; the
		// catch leaves the name in the layout's colour instead of failing the row.
		try {
			nameText.setTextColor(Color.parseColor(colors.get(position)));
		} catch (RuntimeException e) {}
		messageText.setText(texts.get(position));
		timeText.setText(times.get(position));
		// "" counts as icon 0, as on the login screen
		String icon = icons.get(position);
		// Any other value must be a decimal index below iconResources.length (54): "7" shows
		// icon07, while "54" or "x" throws.
		iconView.setImageResource(BroadcastService.iconResources[icon.equals("") ? 0 : Integer.parseInt(icon)]);
		// A type other than "Login" or "Logout" leaves the type image as the layout has it.
		if (types.get(position).equals("Login")) typeView.setImageResource(R.drawable.in);
		if (types.get(position).equals("Logout")) typeView.setImageResource(R.drawable.out);

		return rowView;
	}
}
