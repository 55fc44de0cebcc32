/*
 * Shows a dialog with no title bar whose list is filled by a LoginListAdapter from UMain's
 * parallel saved-login lists. The dialog passes itself to the adapter and closes on any onClick
 * call.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.UMain;

public class ListDialog extends Dialog implements android.view.View.OnClickListener {
	public Activity activity;
	public ListDialog self;

	public ListDialog(Activity activity) {
		super(activity);
		this.activity = activity;
	}
 
	 @Override
	 public void onClick(View v) {
	 	v.getId();
	    dismiss();
	  }

	  @Override
	  public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.pager7);
	    // self is set before the adapter is built, so the adapter receives this dialog rather than
	    // null.
	    self = this;
	    ListView list = (ListView) findViewById(R.id.listname);
	    list.setAdapter(new LoginListAdapter(activity, self, list, UMain.savedNames, UMain.savedPasswords, UMain.savedPassNames, UMain.savedIcons, UMain.savedLoginTypes)); // your customized list adapter
	  }
}
