/*
 * Shows one row per blocked entry, taking each field of a row from parallel lists that share one
 * index, and formats the block's remaining time. Each row's delete button tells the server to
 * unblock the entry, removes that index from the shared block lists in UMain, and puts a fresh
 * adapter built from those lists on the stored ListView so the rows are redrawn. The lists passed
 * in must stay index-aligned and be at least as long as items.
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

import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.UMain;

import java.util.List;

public class BlockListAdapter extends ArrayAdapter<String>
{

	public final Activity activity;
	public final List<String> ids, names, dates, admins, timers, cpus, hdds, ips, contrs, types, items;
	/**
	 * Static, so the adapter constructed most recently decides which ListView every delete handler
	 * re-adapts.
	 */
	public static ListView listView;
	/**
	 * Static and reassigned for every row getView builds, so it ends up holding the button of the
	 * most recently drawn row.
	 */
	public static ImageButton deleteButton;

	public BlockListAdapter(Activity context, ListView list, List<String> items,
							List<String> names, List<String> ips, List<String> ids, List<String> admins, List<String> dates, List<String> hdds,
							List<String> cpus, List<String> timers, List<String> types, List<String> contrs)
	{
		// The base ArrayAdapter counts rows by items, so every other list is read at positions
		// taken from items.
		super(context, R.layout.lv_blocks, items);
		this.activity = context;
		this.items = items;
		this.names = names;
		this.ips = ips;
		this.ids = ids;
		this.admins = admins;
		this.dates = dates;
		this.hdds = hdds;
		this.cpus = cpus;
		this.timers = timers;
		this.types = types;
		this.contrs = contrs;
		listView = list;
	}

	// Formats a duration in seconds; -1 means the block never expires.
	public static String formatDuration(int duration) {
		if(duration == -1)
		{ return "Forever"; }
		// Splits the seconds into whole hours, leftover minutes and leftover seconds: 7384 gives 2
		// hours, 3 minutes and 4 seconds, and the result is "2 Hours".
		int hrs = duration / 3600;
		int mins = (duration / 60) - (60 * hrs);
		int secs = duration - ((hrs * 3600) + (mins * 60));

		// Only the largest nonzero unit is reported: 90000 seconds is 25 hours, giving "1 Days",
		// while 45 seconds has zero hours and minutes, giving "45 Secs".
		int days = hrs / 24;
		if (hrs > 23)
		{

			return Integer.toString(days) + " Days";

		}
		else
		{
			if(hrs == 0)
			{
				if(mins == 0)
				{
					return Integer.toString(secs) + " Secs";
				}
				return  Integer.toString(mins) + " Mins";
			}
			return Integer.toString(hrs) + " Hours";
		}
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
		LayoutInflater inflater = activity.getLayoutInflater();
		// A new row is inflated on every call, and the recycled view passed in is not reused.
		View rowView = inflater.inflate(R.layout.lv_blocks, null, true);

		TextView nameText = (TextView) rowView.findViewById(R.id.BlkName);
		TextView dateText = (TextView) rowView.findViewById(R.id.BlkDate);
		TextView adminText = (TextView) rowView.findViewById(R.id.BlkAdmin);
		TextView contrText = (TextView) rowView.findViewById(R.id.BlkContr);
		TextView ipText = (TextView) rowView.findViewById(R.id.BlkIpAd);
		TextView timerText = (TextView) rowView.findViewById(R.id.Blktimer);
		TextView hddText = (TextView) rowView.findViewById(R.id.BlkHdd);
		TextView cpuText = (TextView) rowView.findViewById(R.id.BlkCpu);
		TextView idText = (TextView) rowView.findViewById(R.id.ConterID);
		TextView typeText = (TextView) rowView.findViewById(R.id.TPBlocked);
		ImageView blockType = (ImageView) rowView.findViewById(R.id.tpblocker);
		ImageView countryIcon = (ImageView) rowView.findViewById(R.id.BlkContrIcon);
		deleteButton = (ImageButton) rowView.findViewById(R.id.deleteBlock);

		// Rows whose name is empty keep the layout's default texts and images but still get a
		// delete handler.
		if(!names.get(position).equals("")) {
			nameText.setText(names.get(position));
			ipText.setText(ips.get(position));
			adminText.setText(admins.get(position));
			dateText.setText(dates.get(position));
			hddText.setText(hdds.get(position));
			cpuText.setText(cpus.get(position));
			contrText.setText(contrs.get(position));
			idText.setText(ids.get(position));
			typeText.setText(types.get(position));
			// The parsed id is used directly as an index into UMain.countryFlagIds, so it must be
			// a number within that array's bounds.
			countryIcon.setImageResource(UMain.countryFlagIds[Integer.parseInt(ids.get(position))]);
			// Type values other than "ID" or "IP" leave the block-type icon as the layout draws
			// it.
			if(types.get(position).equals("ID")) { blockType.setImageResource(R.drawable.blid); }
			if(types.get(position).equals("IP")) { blockType.setImageResource(R.drawable.blip); }
			// Timers hold seconds as text, and "-1" is shown as "Forever".
			timerText.setText(formatDuration(Integer.parseInt(timers.get(position))));
		}

		deleteButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Items and types are read before the removals below, because when these are the
				// UMain lists, the same position names the following entry once the lists shift.
				UMain.sendUnblockServer(items.get(position), types.get(position));
				UMain.blockIds.remove(position);
				UMain.blockWbsOne.remove(position);
				UMain.blockWbsTwo.remove(position);
				UMain.blockWbsThree.remove(position);
				UMain.blockWbsFour.remove(position);
				UMain.blockWbsFive.remove(position);
				UMain.blockWbsSix.remove(position);
				UMain.blockWbsSeven.remove(position);
				UMain.blockWbsEight.remove(position);
				UMain.blockWbsNine.remove(position);
				UMain.blockWbsZero.remove(position);
				// The UMain lists are passed in the constructor's parameter order, so blockIds
				// become items and blockWbsOne through blockWbsZero fill names through contrs.
				BlockListAdapter adapter = new BlockListAdapter(activity, listView, UMain.blockIds, UMain.blockWbsOne, UMain.blockWbsTwo, UMain.blockWbsThree, UMain.blockWbsFour, UMain.blockWbsFive, UMain.blockWbsSix, UMain.blockWbsSeven, UMain.blockWbsEight, UMain.blockWbsNine, UMain.blockWbsZero);
				listView.setAdapter(adapter);
			}
		});

		return rowView;

	}

}
