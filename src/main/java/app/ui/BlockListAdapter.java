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
	public static ListView listView;
	public static ImageButton deleteButton;

	public BlockListAdapter(Activity context, ListView list, List<String> items,
							List<String> upTotal, List<String> country, List<String> countrycode, List<String> Security, List<String> nasarray, List<String> loadArray,
							List<String> cpu, List<String> muwc, List<String> avgld, List<String> coresize)
	{
		super(context, R.layout.lv_blocks, items);
		this.activity = context;
		this.items = items;
		this.names = upTotal;
		this.ips = country;
		this.ids = countrycode;
		this.admins = Security;
		this.dates = nasarray;
		this.hdds = loadArray;
		this.cpus = cpu;
		this.timers = muwc;
		this.types = avgld;
		this.contrs = coresize;
		listView = list;
	}

	// Formats a duration in seconds; -1 means the block never expires.
	public static String formatDuration(int duration) {
		if(duration == -1)
		{ return "Forever"; }
		int hrs = duration / 3600;
		int mins = (duration / 60) - (60 * hrs);
		int secs = duration - ((hrs * 3600) + (mins * 60));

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
		View rowView = inflater.inflate(R.layout.lv_blocks, null, true);

		TextView txtTitle = (TextView) rowView.findViewById(R.id.BlkName);
		TextView txtsubTitle = (TextView) rowView.findViewById(R.id.BlkDate);
		TextView txtData = (TextView) rowView.findViewById(R.id.BlkAdmin);
		TextView txtSecurity = (TextView) rowView.findViewById(R.id.BlkContr);
		TextView txtnasarray = (TextView) rowView.findViewById(R.id.BlkIpAd);
		TextView txtloadArray = (TextView) rowView.findViewById(R.id.Blktimer);
		TextView txtcpuArray = (TextView) rowView.findViewById(R.id.BlkHdd);
		TextView txtmuwc = (TextView) rowView.findViewById(R.id.BlkCpu);
		TextView txtavgld = (TextView) rowView.findViewById(R.id.ConterID);
		TextView txtcoresize = (TextView) rowView.findViewById(R.id.TPBlocked);
		ImageView blocktype = (ImageView) rowView.findViewById(R.id.tpblocker);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.BlkContrIcon);
		deleteButton = (ImageButton) rowView.findViewById(R.id.deleteBlock);

		if(!names.get(position).equals("")) {
			txtTitle.setText(names.get(position));
			txtnasarray.setText(ips.get(position));
			txtData.setText(admins.get(position));
			txtsubTitle.setText(dates.get(position));
			txtcpuArray.setText(hdds.get(position));
			txtmuwc.setText(cpus.get(position));
			txtSecurity.setText(contrs.get(position));
			txtavgld.setText(ids.get(position));
			txtcoresize.setText(types.get(position));
			imageView.setImageResource(UMain.countryFlagIds[Integer.parseInt(ids.get(position))]);
			if(types.get(position).equals("ID")) { blocktype.setImageResource(R.drawable.blid); }
			if(types.get(position).equals("IP")) { blocktype.setImageResource(R.drawable.blip); }
			txtloadArray.setText(formatDuration(Integer.parseInt(timers.get(position))));
		}

		deleteButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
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
				BlockListAdapter adapter = new BlockListAdapter(activity, listView, UMain.blockIds, UMain.blockWbsOne, UMain.blockWbsTwo, UMain.blockWbsThree, UMain.blockWbsFour, UMain.blockWbsFive, UMain.blockWbsSix, UMain.blockWbsSeven, UMain.blockWbsEight, UMain.blockWbsNine, UMain.blockWbsZero);
				listView.setAdapter(adapter);
			}
		});

		return rowView;

	}

}
