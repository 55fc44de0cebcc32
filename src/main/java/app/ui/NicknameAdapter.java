/*
 * Shows one line per nickname, with the name coloured by a code and an icon picked by index from
 * BroadcastService.iconResources. names, iconIndexes and colorCodes are read at the same position,
 * and names is the list the base adapter counts.
 */
package app.ui;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;

import java.util.List;

public class NicknameAdapter extends ArrayAdapter<String>{

	public final Activity activity;
	/**
	 * Overwritten on each getView, so these fields hold the views of the most recently built row.
	 */
	public TextView nicknameView;
	public ImageView iconView;
	public final List<String> names;
	public final List<String> iconIndexes;
	public final List<String> colorCodes;

	public NicknameAdapter(Activity activity, List<String>names, List<String>iconIndexes, List<String>colorCodes) {
		super(activity, R.layout.lv_cam, names);
		this.activity = activity;
		this.names = names;
		this.iconIndexes = iconIndexes;
		this.colorCodes = colorCodes;
	}

	@Override 
	public View getView(final int position, View convertView, ViewGroup parent) { 
		LayoutInflater inflater = activity.getLayoutInflater();
		final View row= inflater.inflate(R.layout.lv_cam, null, true);

		nicknameView = (TextView) row.findViewById(R.id.nickname);
		iconView = (ImageView) row.findViewById(R.id.icons);
		
		String nameHtml = null;
		
		// Codes outside "0" to "9" keep this plain black default. Codes 2 to 7 and 9 also make the
		// name bold, and codes 4 and 6 give the same red.
		nameHtml = "<font color='#000000'>"+names.get(position)+"</font>";
		
		if (colorCodes.get(position).equals("0")) nameHtml = "<font color='#000000'>"+names.get(position)+"</font>";
		if (colorCodes.get(position).equals("1")) nameHtml = "<font color='#CE49B0'>"+names.get(position)+"</font>";
		if (colorCodes.get(position).equals("2")) nameHtml = "<font color='#1B0EBE'><B>"+names.get(position)+"</B></font>";
		if (colorCodes.get(position).equals("3")) nameHtml = "<font color='#509003'><B>"+names.get(position)+"</B></font>";
		if (colorCodes.get(position).equals("4")) nameHtml = "<font color='#CA0404'><B>"+names.get(position)+"</B></font>";
		if (colorCodes.get(position).equals("5")) nameHtml = "<font color='#FF33EB'><B>"+names.get(position)+"</B></font>";
		if (colorCodes.get(position).equals("6")) nameHtml = "<font color='#CA0404'><B>"+names.get(position)+"</B></font>";
		if (colorCodes.get(position).equals("7")) nameHtml = "<font color='#FF8000'><B>"+names.get(position)+"</B></font>";
		if (colorCodes.get(position).equals("8")) nameHtml = "<font color='#000000'>"+names.get(position)+"</font>";
		if (colorCodes.get(position).equals("9")) nameHtml = "<font color='#8000FF'><B>"+names.get(position)+"</B></font>";
		
		nicknameView.setText(Html.fromHtml(nameHtml));
		// Both "0" and "00" map to icon 0. Any other value is parsed as a decimal index, so "07"
		// gives icon 7.
		if(iconIndexes.get(position).equals("0")||iconIndexes.get(position).equals("00")) iconView.setImageResource(BroadcastService.iconResources[Integer.parseInt("0")]);
		else iconView.setImageResource(BroadcastService.iconResources[Integer.parseInt(iconIndexes.get(position))]);

		return row; 
	}
}
