/*
 * Parses a JSON reply whose fileitems array holds rows of string fields, stores each field in
 * parallel static lists on BroadcastService and, for three of the four list types, binds them to a
 * ListView. All of this happens in the constructor, on the thread that creates the loader, which
 * is why RoomFetchTask builds it in onPostExecute; the AsyncTask steps afterwards do nothing.
 * ADMINS and BLOCKS copy rows whose checkbox is checked into the filtered lists, while IN-OUT and
 * REPORT bind the full lists and pass page counts to URoomSetting. The context must be the
 * URoomSetting activity, since it is cast to both URoomSetting and Activity.
 */
package app.room;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.URoomSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.BlockListAdapter2;
import app.ui.InOutAdapter;
import app.ui.ReportListAdapter2;

public class RoomListLoader extends AsyncTask<Void, Void, Boolean> {
	public Context context;
	public ListView listView;
	/**
	 * The raw reply text; it is parsed once, in the constructor.
	 */
	public String json = "";
	public URoomSetting roomSetting;

	/**
	 * type selects the branch: ADMINS, BLOCKS, IN-OUT or REPORT; any other value refills the item
	 * lists and changes nothing else.
	 */
	public RoomListLoader(Context context, String json, ListView listView, String type) {
		super();
		this.context = context;
		this.listView = listView;
		this.json = json;
		this.roomSetting = (URoomSetting)context;
		
		// Every list is cleared first, so a reply that fails to parse leaves them empty rather
		// than holding the previous load; the item lists stay the same length because each row
		// adds to every one of them.
		BroadcastService.adminS1.clear();
		BroadcastService.itemIds.clear();
		BroadcastService.itemS1.clear();
		BroadcastService.itemS2.clear();
		BroadcastService.itemS3.clear();
		BroadcastService.itemS4.clear();
		BroadcastService.itemS5.clear();
		BroadcastService.itemS6.clear();
		BroadcastService.itemS7.clear();
		BroadcastService.itemS8.clear();
		BroadcastService.itemS9.clear();
		BroadcastService.itemS0.clear();
		BroadcastService.itemSa.clear();

		// Defaults used when the reply has no rows or cannot be parsed.
		String countIn = "0";
		String countOut = "0";
		String countAll = "0";
		
		JSONObject root = null;
		JSONArray array = null;
		
		// The whole reply must be one JSON object; text that is not, such as an error page, throws
		// here before any row is added.
		try {
			root = new JSONObject(json);
			array = root.getJSONArray("fileitems");
			
			// A JSONException (also a reply without fileitems) stops the loop but keeps the items
			// already added.
			for (int i = 0; i < array.length(); i++) 
			{
				JSONObject object = array.getJSONObject(i);

				// optString gives an empty string for a missing key, so a row lacking a field
				// still adds to every list and the indexes stay aligned.
				BroadcastService.itemIds.add(object.optString("id"));
				BroadcastService.itemS1.add(object.optString("s1"));
				BroadcastService.itemS2.add(object.optString("s2"));
				BroadcastService.itemS3.add(object.optString("s3"));
				BroadcastService.itemS4.add(object.optString("s4"));
				BroadcastService.itemS5.add(object.optString("s5"));
				BroadcastService.itemS6.add(object.optString("s6"));
				BroadcastService.itemS7.add(object.optString("s7"));
				BroadcastService.itemS8.add(object.optString("s8"));
				BroadcastService.itemS9.add(object.optString("s9"));
				BroadcastService.itemS0.add(object.optString("s0"));
				BroadcastService.itemSa.add(object.optString("sa"));
				
				// Each row overwrites these, so only the last row's s9, s0 and sa reach the
				// pagination calls; rows with sa of 40 and then 41 leave countAll as 41.
				countIn = object.optString("s9");
				countOut = object.optString("s0");
				countAll = object.optString("sa");
				
				// For ADMINS, adminS1 receives each row's s1 in row order.
				if(type.equals("ADMINS")){
					BroadcastService.adminS1.add(object.optString("s1"));
				}
			}
		} catch (JSONException e) {}
		
		if(type.equals("ADMINS")){
	    	// This branch rebuilds only the filtered ids and s1 to s5; filteredS6 to filteredS0
	    	// keep whatever an earlier BLOCKS load left.
	    	BroadcastService.filteredIds.clear();
	    	BroadcastService.filteredS1.clear();
	    	BroadcastService.filteredS2.clear();
	    	BroadcastService.filteredS3.clear();
	    	BroadcastService.filteredS4.clear();
	    	BroadcastService.filteredS5.clear();
	    	
	    	// The total counts every parsed row, before any checkbox filtering.
	    	URoomSetting.ck5.setText(context.getString(R.string.total)+"["+Integer.toString(BroadcastService.itemIds.size())+"]");
	    	// Each count includes only items whose filter is checked, so an unchecked rank shows
	    	// [0]. For example, three rank-2 items with ck2 (admin) unchecked give admin[0].
	    	Integer memberCount = 0;
	    	Integer adminCount = 0;
	    	Integer superAdminCount = 0;
	    	Integer masterCount = 0;
	    	// ranks 4 and 5 are both shown under the master filter
	    	for(int i=0;i<BroadcastService.itemIds.size();i++){
	    		// Ranks are compared as exact strings; a row whose s3 is not 1 to 5 is neither
	    		// counted nor added to the filtered lists.
	    		String rank = BroadcastService.itemS3.get(i);
	    		if(rank.equals("1")){
	    			if(URoomSetting.ck1.isChecked()){
	    				BroadcastService.filteredIds.add(BroadcastService.itemIds.get(i));
		    			BroadcastService.filteredS1.add(BroadcastService.itemS1.get(i));
		    			BroadcastService.filteredS2.add(BroadcastService.itemS2.get(i));
		    			BroadcastService.filteredS3.add(BroadcastService.itemS3.get(i));
		    			BroadcastService.filteredS4.add(BroadcastService.itemS4.get(i));
		    			BroadcastService.filteredS5.add(BroadcastService.itemS5.get(i));
	    				memberCount++;
	    			}
	    		}
	    		if(rank.equals("2")){
	    			if(URoomSetting.ck2.isChecked()){
	    				BroadcastService.filteredIds.add(BroadcastService.itemIds.get(i));
		    			BroadcastService.filteredS1.add(BroadcastService.itemS1.get(i));
		    			BroadcastService.filteredS2.add(BroadcastService.itemS2.get(i));
		    			BroadcastService.filteredS3.add(BroadcastService.itemS3.get(i));
		    			BroadcastService.filteredS4.add(BroadcastService.itemS4.get(i));
		    			BroadcastService.filteredS5.add(BroadcastService.itemS5.get(i));
	    				adminCount++;
	    			}
	    		}
	    		if(rank.equals("3")){
	    			if(URoomSetting.ck3.isChecked()){
	    				BroadcastService.filteredIds.add(BroadcastService.itemIds.get(i));
		    			BroadcastService.filteredS1.add(BroadcastService.itemS1.get(i));
		    			BroadcastService.filteredS2.add(BroadcastService.itemS2.get(i));
		    			BroadcastService.filteredS3.add(BroadcastService.itemS3.get(i));
		    			BroadcastService.filteredS4.add(BroadcastService.itemS4.get(i));
		    			BroadcastService.filteredS5.add(BroadcastService.itemS5.get(i));
		    			superAdminCount++;
	    			}
	    		}
	    		if(rank.equals("4")){
	    			if(URoomSetting.ck4.isChecked()){
	    				BroadcastService.filteredIds.add(BroadcastService.itemIds.get(i));
		    			BroadcastService.filteredS1.add(BroadcastService.itemS1.get(i));
		    			BroadcastService.filteredS2.add(BroadcastService.itemS2.get(i));
		    			BroadcastService.filteredS3.add(BroadcastService.itemS3.get(i));
		    			BroadcastService.filteredS4.add(BroadcastService.itemS4.get(i));
		    			BroadcastService.filteredS5.add(BroadcastService.itemS5.get(i));
	    				masterCount++;
	    			}
	    		}
	    		if(rank.equals("5")){
	    			if(URoomSetting.ck4.isChecked()){
	    				BroadcastService.filteredIds.add(BroadcastService.itemIds.get(i));
		    			BroadcastService.filteredS1.add(BroadcastService.itemS1.get(i));
		    			BroadcastService.filteredS2.add(BroadcastService.itemS2.get(i));
		    			BroadcastService.filteredS3.add(BroadcastService.itemS3.get(i));
		    			BroadcastService.filteredS4.add(BroadcastService.itemS4.get(i));
		    			BroadcastService.filteredS5.add(BroadcastService.itemS5.get(i));
	    				masterCount++;
	    			}
	    		}
	    	}
	    	// The labels are rewritten on every load, so each of ck1 to ck4 shows the count from
	    	// the latest reply.
	    	URoomSetting.ck1.setText(context.getString(R.string.member)+"["+Integer.toString(memberCount)+"]");
	    	URoomSetting.ck2.setText(context.getString(R.string.admin)+"["+Integer.toString(adminCount)+"]");
	    	URoomSetting.ck3.setText(context.getString(R.string.supera)+"["+Integer.toString(superAdminCount)+"]");
	    	URoomSetting.ck4.setText(context.getString(R.string.master)+"["+Integer.toString(masterCount)+"]");
	    	
	    	// Runs only after the filtered lists and labels are complete.
	    	URoomSetting.reloadAdminList();
		}

		// Clears all eleven filtered lists and keeps rows whose s9 is exactly ID or IP when b_id
		// or b_ip, respectively, is checked; any other kind is dropped.
		if(type.equals("BLOCKS")){
			BroadcastService.filteredIds.clear();
	    	BroadcastService.filteredS1.clear();
	    	BroadcastService.filteredS2.clear();
	    	BroadcastService.filteredS3.clear();
	    	BroadcastService.filteredS4.clear();
	    	BroadcastService.filteredS5.clear();
	    	BroadcastService.filteredS6.clear();
	    	BroadcastService.filteredS7.clear();
	    	BroadcastService.filteredS8.clear();
	    	BroadcastService.filteredS9.clear();
	    	BroadcastService.filteredS0.clear();
	    	
	    	for(int i=0;i<BroadcastService.itemIds.size();i++){
	    		String kind = BroadcastService.itemS9.get(i);
	    		if(kind.equals("ID")){
	    			if(URoomSetting.b_id.isChecked()){
	    				BroadcastService.filteredIds.add(BroadcastService.itemIds.get(i));
			    		BroadcastService.filteredS1.add(BroadcastService.itemS1.get(i));
			    		BroadcastService.filteredS2.add(BroadcastService.itemS2.get(i));
			    		BroadcastService.filteredS3.add(BroadcastService.itemS3.get(i));
			    		BroadcastService.filteredS4.add(BroadcastService.itemS4.get(i));
			    		BroadcastService.filteredS5.add(BroadcastService.itemS5.get(i));
			    		BroadcastService.filteredS6.add(BroadcastService.itemS6.get(i));
			    		BroadcastService.filteredS7.add(BroadcastService.itemS7.get(i));
			    		BroadcastService.filteredS8.add(BroadcastService.itemS8.get(i));
			    		BroadcastService.filteredS9.add(BroadcastService.itemS9.get(i));
			    		BroadcastService.filteredS0.add(BroadcastService.itemS0.get(i));
	    			}
	    		}
	    		if(kind.equals("IP")){
	    			if(URoomSetting.b_ip.isChecked()){
	    				BroadcastService.filteredIds.add(BroadcastService.itemIds.get(i));
			    		BroadcastService.filteredS1.add(BroadcastService.itemS1.get(i));
			    		BroadcastService.filteredS2.add(BroadcastService.itemS2.get(i));
			    		BroadcastService.filteredS3.add(BroadcastService.itemS3.get(i));
			    		BroadcastService.filteredS4.add(BroadcastService.itemS4.get(i));
			    		BroadcastService.filteredS5.add(BroadcastService.itemS5.get(i));
			    		BroadcastService.filteredS6.add(BroadcastService.itemS6.get(i));
			    		BroadcastService.filteredS7.add(BroadcastService.itemS7.get(i));
			    		BroadcastService.filteredS8.add(BroadcastService.itemS8.get(i));
			    		BroadcastService.filteredS9.add(BroadcastService.itemS9.get(i));
			    		BroadcastService.filteredS0.add(BroadcastService.itemS0.get(i));	
	    			}
	    		}
	    	}
			
			// The adapter is given the filtered lists and the type; the cast requires the context
			// to be an Activity.
			BlockListAdapter2 blocksAdapter = new BlockListAdapter2((Activity)context,listView,BroadcastService.filteredIds,
					BroadcastService.filteredS1,BroadcastService.filteredS2,BroadcastService.filteredS3,BroadcastService.filteredS4,BroadcastService.filteredS5,
					BroadcastService.filteredS6,BroadcastService.filteredS7,BroadcastService.filteredS8,BroadcastService.filteredS9,BroadcastService.filteredS0,type);
			listView.setAdapter(blocksAdapter);
		}
		
		// Every row is shown unfiltered, using the item lists up to s0; sa reaches the screen only
		// through countAll.
		if(type.equals("IN-OUT")){
			InOutAdapter inOutAdapter = new InOutAdapter((Activity)context,listView,BroadcastService.itemIds,
					BroadcastService.itemS1,BroadcastService.itemS2,BroadcastService.itemS3,BroadcastService.itemS4,BroadcastService.itemS5,
					BroadcastService.itemS6,BroadcastService.itemS7,BroadcastService.itemS8,BroadcastService.itemS9,BroadcastService.itemS0,type);
			listView.setAdapter(inOutAdapter);
			// A last row lacking s9, s0 or sa leaves an empty string, which becomes 0; for example
			// a missing s0 gives countOut 0.
			if(countIn.equals("") || countIn.equals(null)) {
				countIn = "0";
			}
			if(countOut.equals("") || countOut.equals(null)) {
				countOut = "0";
			}
			if(countAll.equals("") || countAll.equals(null)) {
				countAll = "0";
			}
			// The counts are passed as strings, in the order in, out, all.
			URoomSetting.updateInPagination(countIn, countOut, countAll);
		}

		if(type.equals("REPORT")){
			// Only ids and s1 to s7 are bound; the pagination values still come from the last
			// row's s9, s0 and sa.
			ReportListAdapter2 reportAdapter = new ReportListAdapter2((Activity)context,listView,BroadcastService.itemIds,
					BroadcastService.itemS1,BroadcastService.itemS2,BroadcastService.itemS3,BroadcastService.itemS4,BroadcastService.itemS5,
					BroadcastService.itemS6,BroadcastService.itemS7,type);

			listView.setAdapter(reportAdapter);
			if(countIn.equals("") || countIn.equals(null)) {
				countIn = "0";
			}
			if(countOut.equals("") || countOut.equals(null)) {
				countOut = "0";
			}
			if(countAll.equals("") || countAll.equals(null)) {
				countAll = "0";
			}
			URoomSetting.updateReportPagination(countIn, countOut, countAll);
		}
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	public Boolean doInBackground(Void... params) {
		// No background work is done; backgroundResult always returns false.
		return backgroundResult();
	}

	public final Boolean backgroundResult() {
		return false;
	}

	public void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		// With the false result from the background step this returns at once, so nothing runs
		// after the constructor's work.
		if (result==false) {
			return;
		}
	}

}
