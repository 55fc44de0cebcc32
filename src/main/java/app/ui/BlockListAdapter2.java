/*
 * Same pattern as the other list adapters: each getView inflates a fresh row and reads all eleven
 * lists at its position, with items backing the count. A row with an empty name is left with the
 * layout's defaults, but its delete button is still wired. Before opening the confirm dialog, the
 * click copies the row's name, device and IP, plus my own rank, state and icon taken from
 * BroadcastService, into URoomSetting's static fields.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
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
import com.dalnerel.mob.app.UMain;
import com.dalnerel.mob.app.URoomSetting;

import java.util.List;

/**
 * Block list of the room settings: BlockListAdapter's row (BLOCKS rows id, s1 name, s2 IP, s3
 * country id, s4 admin, s5 date, s6 device, s7 CPU, s8 seconds, s9 "ID"/"IP", s0 country). Unblocking
 * goes through ConfirmDialog "BlockerDelete", which reads the row kept in URoomSetting.
 */
public class BlockListAdapter2 extends ArrayAdapter<String>
{

	public final Activity activity;
	public final List<String> ids, names, dates, admins, timers, cpus, hdds, ips, contrs, types, items;
	public final String type;
	/**
	 * Static, so it always holds the list of the most recently built adapter.
	 */
	public static ListView listView;

	public BlockListAdapter2(Activity context, ListView list, List<String> items, List<String> names, List<String> ips,
							 List<String> ids, List<String> admins, List<String> dates, List<String> hdds, List<String> cpus,
							 List<String> timers, List<String> types, List<String> contrs, String type)
	{
		super(context, R.layout.lv_blocks2, items);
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
		this.type = type;
		listView = list;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
		LayoutInflater inflater = activity.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.lv_blocks2, null, true);

		TextView nameText = (TextView) rowView.findViewById(R.id.BlkName);
		TextView dateText = (TextView) rowView.findViewById(R.id.BlkDate);
		TextView adminText = (TextView) rowView.findViewById(R.id.BlkAdmin);
		TextView contrText = (TextView) rowView.findViewById(R.id.BlkContr);
		TextView ipText = (TextView) rowView.findViewById(R.id.BlkIpAd);
		TextView timerText = (TextView) rowView.findViewById(R.id.Blktimer);
		TextView hddText = (TextView) rowView.findViewById(R.id.BlkHdd);
		TextView cpuText = (TextView) rowView.findViewById(R.id.BlkCpu);
		ImageView blockType = (ImageView) rowView.findViewById(R.id.tpblocker);
		ImageView countryIcon = (ImageView) rowView.findViewById(R.id.BlkContrIcon);
		ImageButton deleteButton = (ImageButton) rowView.findViewById(R.id.deleteBlock);

		// An empty name skips all filling, so the parseInt calls below never see that row's id and
		// timer values.
		if (!names.get(position).equals("")) {
			nameText.setText(names.get(position));
			ipText.setText(ips.get(position));
			adminText.setText(admins.get(position));
			dateText.setText(dates.get(position));
			hddText.setText(hdds.get(position));
			cpuText.setText(cpus.get(position));
			contrText.setText(contrs.get(position));
			// The ids entry is parsed and used as an index into UMain.countryFlagIds; a
			// non-numeric value throws NumberFormatException and an index past the table's end
			// throws ArrayIndexOutOfBoundsException.
			countryIcon.setImageResource(UMain.countryFlagIds[Integer.parseInt(ids.get(position))]);
			// A type other than "ID" or "IP" leaves the block-type image as the layout has it.
			if (types.get(position).equals("ID")) { blockType.setImageResource(R.drawable.blid); }
			if (types.get(position).equals("IP")) { blockType.setImageResource(R.drawable.blip); }
			// The timer is parsed as a whole number of seconds before
			// BlockListAdapter.formatDuration formats it, so an empty or decimal string throws
			// here.
			timerText.setText(BlockListAdapter.formatDuration(Integer.parseInt(timers.get(position))));
		}

		deleteButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				URoomSetting.selectedBlockName = names.get(position);
				URoomSetting.selectedBlockDevice = hdds.get(position);
				URoomSetting.selectedBlockIp = ips.get(position);
				// These three values describe the user acting on the row, not the blocked user.
				URoomSetting.userRank = BroadcastService.userRank;
				// my own state and icon in the room (none from the control panel)
				int me = BroadcastService.userNames.indexOf(BroadcastService.userName);
				// indexOf gives -1 when my name is absent from userNames; "0" is then used for
				// both state and icon, so the get calls are never given -1.
				URoomSetting.userStatus = me < 0 ? "0" : BroadcastService.userStates.get(me);
				URoomSetting.userPicture = me < 0 ? "0" : BroadcastService.userIcons.get(me);
				Dialog dialog = new ConfirmDialog(activity, "هل تريد إلغاء حظر " + names.get(position) + " ؟",
						activity.getString(R.string.exit2), activity.getString(R.string.exit3), "BlockerDelete");
				dialog.setCancelable(false);
				dialog.show();
			}
		});

		return rowView;
	}

}
