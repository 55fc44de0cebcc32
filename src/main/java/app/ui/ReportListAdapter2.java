/*
 * Groups the seven column lists so getView can fill the seven text views in one loop, pairing
 * textIds[i] with columns.get(i). ids backs the count, so each column list must be at least as
 * long as ids.
 */
package app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnerel.mob.app.R;

import java.util.Arrays;
import java.util.List;

/**
 * Read-only room report log of URoomSetting (REPORT rows id, s1 to s7, shown in that order). A row
 * with an empty s1 (the trailing count item) stays blank.
 */
public class ReportListAdapter2 extends ArrayAdapter<String> {

	public final Activity activity;
	public final List<String> ids;
	public final List<List<String>> columns;
	public final String type;
	public ListView listView;

	public ReportListAdapter2(Activity activity, ListView listView, List<String> ids, List<String> s1, List<String> s2,
							  List<String> s3, List<String> s4, List<String> s5, List<String> s6, List<String> s7, String type) {
		super(activity, R.layout.lv_report2, ids);
		this.activity = activity;
		this.listView = listView;
		this.ids = ids;
		// Arrays.asList holds the seven list objects themselves, so later changes to s1 to s7 are
		// what the rows show.
		this.columns = Arrays.asList(s1, s2, s3, s4, s5, s6, s7);
		this.type = type;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.lv_report2, null, true);
		int[] textIds = {R.id.RepS1, R.id.RepS2, R.id.RepS3, R.id.RepS4, R.id.RepS5, R.id.RepS6, R.id.RepS7};

		// Only column 0 (s1) is tested; when it is empty, all seven views keep the layout's texts.
		if (!columns.get(0).get(position).equals("")) {
			for (int i = 0; i < textIds.length; i++) {
				((TextView) rowView.findViewById(textIds[i])).setText(columns.get(i).get(position));
			}
		}
		return rowView;
	}
}
