/*
 * Lists chats as rows built from six parallel lists, with ids as the base adapter's items. PUB
 * rows get a fixed group icon and no close button. PRV rows get a close button, an icon from
 * BroadcastService.iconResources and a background chosen by a colour code. Tapping a row sets
 * BroadcastService's private user and chat id and asks roomScreen to open that chat, or the public
 * chat for id "0"; the close button asks URoom to remove the row's private chat.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.URoom;

import java.util.List;

public class PrivateRoomAdapter extends ArrayAdapter<String>{

	public final Activity activity;
	/**
	 * These view fields are reassigned on every getView, so they refer to the most recently built
	 * row.
	 */
	public TextView idView, nameView, descriptionView;
	public ImageButton closeButton;
	public ImageView iconView;
	public LinearLayout backLayout;
	public final List<String> ids;
	public final List<String> names;
	public final List<String> descriptions;
	public final List<String> iconIndexes;
	public final List<String> types;
	public final List<String> colors;
	
	public PrivateRoomAdapter(Activity activity, List<String>Ids, List<String>names, List<String>iconIndexes, List<String>ds, List<String>types, List<String>colors) {
		super(activity, R.layout.lv_private, Ids);
		this.activity = activity;
		this.ids = Ids;
		this.names = names;
		this.iconIndexes = iconIndexes;
		this.descriptions = ds;
		this.types = types;
		this.colors = colors;
		} 

	@Override 
	public View getView(int position, View convertView, ViewGroup parent) { 
		LayoutInflater inflater = activity.getLayoutInflater();
		final View row= inflater.inflate(R.layout.lv_private, null, true);

		idView = (TextView) row.findViewById(R.id.TxtIdPrv);
		nameView = (TextView) row.findViewById(R.id.TxtNamePrv);
		descriptionView = (TextView) row.findViewById(R.id.TxtDescPrv);
		closeButton = (ImageButton) row.findViewById(R.id.BtnClosPrv);
		iconView = (ImageView) row.findViewById(R.id.ImgIconPrv);
		backLayout = (LinearLayout) row.findViewById(R.id.BackPrv);

		idView.setText(ids.get(position));
		nameView.setText(names.get(position));
		descriptionView.setText(descriptions.get(position));
		
		// A type other than PUB or PRV keeps the layout's own close-button visibility, icon and
		// background.
		if(types.get(position).equals("PUB")){
			closeButton.setVisibility(View.GONE);
			iconView.setImageResource(R.drawable.users);
		}
		
		if(types.get(position).equals("PRV")){
			closeButton.setVisibility(View.VISIBLE);
			
			try {
				
				// An empty index gives icon 0, and a non-numeric one gives icon 1 through the
				// NumberFormatException branch.
				if(iconIndexes.get(position).equals("")) {
					iconView.setImageResource(BroadcastService.iconResources[0]);
				} else {
					iconView.setImageResource(BroadcastService.iconResources[Integer.parseInt(iconIndexes.get(position))]);
				}
				
			} catch( NumberFormatException exception) {
				iconView.setImageResource(BroadcastService.iconResources[1]);
			}
			
			// Colour "0" gives a white background and "1" a light yellow one; other values keep
			// the layout's background.
			if(colors.get(position).equals("0")) backLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			if(colors.get(position).equals("1")) backLayout.setBackgroundColor(Color.parseColor("#FADA7A"));
		}

		closeButton = (ImageButton) row.findViewById(R.id.BtnClosPrv);

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				idView = (TextView) row.findViewById(R.id.TxtIdPrv);
				
				String room = BroadcastService.roomName;
				// The chat is removed by the id captured for this position, not by the text in the
				// id view.
				URoom.removePrivateChat(ids.get(position));
				
			} });
		
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Id "0" stands for the public chat. The private user and chat id are cleared
				// before showPublicChat is called; any other id fills both before the private chat
				// opens.
				if(ids.get(position).equals("0")) {
					BroadcastService.privateUser = "";
					BroadcastService.privateChatId = "";
					BroadcastService.roomScreen.showPublicChat();
				} else {
					BroadcastService.privateUser = names.get(position);
					BroadcastService.privateChatId = ids.get(position);
					BroadcastService.roomScreen.openPrivateChat(ids.get(position));
				}
				
			} });

		return row; 
	} 
}
