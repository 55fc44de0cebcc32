/*
 * Binds five parallel string lists to rows of the lv_rep layout, one row per position. Only the id
 * list is handed to ArrayAdapter, so its size sets the row count. The other four lists must hold
 * at least that many entries, or getView throws IndexOutOfBoundsException.
 */
package app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalnerel.mob.app.R;

import java.util.List;

public class ReportListAdapter extends ArrayAdapter<String> {

		public final Activity activity;
		public final List<String> idList;
		public final List<String> nameList;
		public final List<String> descList;
		public final List<String> priceList;
		public final List<String> dateList;
		
		

		public ReportListAdapter(Activity activity, List<String> idList,
				List<String> nameList, List<String> descList,
				List<String> priceList, List<String> dateList) {
			super(activity, R.layout.lv_rep, idList);

			this.activity = activity;
			this.idList = idList;
			this.nameList = nameList;
			this.descList = descList;
			this.priceList = priceList;
			this.dateList = dateList;
		}

		
		/**
		 * Inflates a new row on every call and ignores the recycled view. With a null root the
		 * attach flag has no effect, and the inflated view itself is returned.
		 */
		public View getView(int position, View view, ViewGroup parent) {

			LayoutInflater inflater = activity.getLayoutInflater();
			View rowView = inflater.inflate(R.layout.lv_rep, null, true);
			TextView id = (TextView) rowView.findViewById(R.id.Rep_ID);
			TextView name = (TextView) rowView.findViewById(R.id.Rep_NAME);
			TextView desc = (TextView) rowView.findViewById(R.id.Rep_DESK);
			TextView price = (TextView) rowView.findViewById(R.id.Rep_PRC);
			TextView date = (TextView) rowView.findViewById(R.id.Rep_DATE);
			

			

			id.setText(idList.get(position));
			name.setText(nameList.get(position));
			desc.setText(descList.get(position));
			price.setText(priceList.get(position));
			date.setText(dateList.get(position));
			

			return rowView;

		}

	}
