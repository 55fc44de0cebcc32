/*
 * Builds rows for a room list from parallel string lists indexed by row position, plus shared
 * state in BroadcastService and UMain. Each getView call inflates a fresh row and sets its id,
 * size, port, name, lock icon, coloured count, background, deck text and icon. It then marks the
 * favourite state from the list stored in SharedPreferences and looks up a category flag. Tapping
 * a row stores the room id, port and name in BroadcastService and opens ULoginActivity. The
 * favourite button toggles and saves the stored list. The report button opens ReportDialog with
 * origin "Main".
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.ULoginActivity;
import com.dalnerel.mob.app.UMain;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * names is the ArrayAdapter's backing list, so the row count follows it. Every other list must
 * have at least as many entries, or get(position) throws.
 */
public class RoomListAdapter  extends ArrayAdapter<String>
{
    /**
     * This is assigned per row inside getView: the row's category code, or empty when its id has
     * no category entry.
     */
    public String category;
    /**
     * Set from the tapped row inside the click handlers. They are shared by all rows, so they hold
     * the views of the last row tapped.
     */
    public TextView idText;
    public TextView portText;
    public TextView nameText;
    public final Activity activity;
    public final List<String> names,ports,sizes;
    public final List<String> decks;
    public final List<String> iconUrls;
    public final List<String> counts;
    public final List<String> ids,namesEn;

    public final List<String> lockFlags;
    /**
     * Keeps references to the caller's lists rather than copies, so later changes to them show up
     * on the next getView.
     */
    public RoomListAdapter(Activity activity, List<String> names, List<String> counts, List<String> namesEn, List<String> ports, List<String> ids, List<String> sizes, List<String> decks, List<String> iconUrls, List<String> lockFlags)
    {
        super(activity, R.layout.lv_rom, names);
        this.activity = activity;
        this.names = names;
        this.counts = counts;
        this.namesEn = namesEn;
        this.ports = ports;
        this.ids = ids;
        this.sizes = sizes;
        this.decks = decks;
        this.iconUrls = iconUrls;
        this.lockFlags = lockFlags;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        // A new row is inflated on every call and the recycled view is ignored. Each row's
        // listeners therefore capture their own rowView.
        final View rowView = activity.getLayoutInflater().inflate(R.layout.lv_rom, null, true);
        final TextView nameView = (TextView) rowView.findViewById(R.id.romName);
        final TextView countView = (TextView) rowView.findViewById(R.id.romCount);
        final TextView idView = (TextView) rowView.findViewById(R.id.idtext);
        final TextView sizeView = (TextView) rowView.findViewById(R.id.rmsize);
        final TextView portView = (TextView) rowView.findViewById(R.id.rmPort);
        final TextView deckView = (TextView) rowView.findViewById(R.id.romDeck);
        final TextView flagView = (TextView) rowView.findViewById(R.id.flags_na);
        final  ImageView flagImageView = (ImageView) rowView.findViewById(R.id.flags);
        final  ImageView lockView = (ImageView) rowView.findViewById(R.id.romLoc);
        final ImageButton favorite = (ImageButton) rowView.findViewById(R.id.romFav);
        final ImageButton reportButton = (ImageButton) rowView.findViewById(R.id.Report);





            favorite.setVisibility(View.VISIBLE);
            // The id shown here is read back later, both for the favourite match and by the row
            // click.
            idView.setText(ids.get(position));
            sizeView.setText(sizes.get(position));
            portView.setText(ports.get(position));
            // A language code of "en" selects namesEn. Any other value uses names.
            if(UMain.languageCode.equals("en")){
            nameView.setText(namesEn.get(position));
            }else{
                nameView.setText(names.get(position));
            }

        // Lock flag "1" shows romlock2 and "2" shows romlock1. Any other value keeps the layout's
        // default image.
        if(lockFlags.get(position).equals("1")) {

            lockView.setImageResource(R.drawable.romlock2);
        }
        if(lockFlags.get(position).equals("2")) {

            lockView.setImageResource(R.drawable.romlock1);
        }

        // Both branches apply the same rules. Lock "0" shows the count in grey, "1" shows it in
        // red, and "2" shows a red "~" instead of the count. Other lock values leave countView as
        // inflated.
        if(counts.get(position).equals("0")) {
            if(lockFlags.get(position).equals("0")) {
                countView.setText(Html.fromHtml("<font color='#49484D'>" + counts.get(position) + "</font>"));
            }
            if(lockFlags.get(position).equals("1")) {
                countView.setText(Html.fromHtml("<font color='#FF0000'>" + counts.get(position) + "</font>"));
            }
            if(lockFlags.get(position).equals("2")) {
                countView.setText(Html.fromHtml("<font color='#FF0000'>~</font>"));
            }
        }else{
                if(lockFlags.get(position).equals("0")) {
                    countView.setText(Html.fromHtml("<font color='#49484D'>" + counts.get(position) + "</font>"));
                }
                if(lockFlags.get(position).equals("1")) {
                    countView.setText(Html.fromHtml("<font color='#FF0000'>" + counts.get(position) + "</font>"));
                }
                if(lockFlags.get(position).equals("2")) {
                    countView.setText(Html.fromHtml("<font color='#FF0000'>~</font>"));
                }
        }

        // A size of exactly "150" gets a light blue background; every other size gets white.
        if(sizes.get(position).equals("150")) {
        LinearLayout layoutBackground = (LinearLayout) rowView.findViewById(R.id.lanback);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor("#EFF6FF"));
        layoutBackground.setBackgroundDrawable(shape);
        }else{
            LinearLayout layoutBackground = (LinearLayout) rowView.findViewById(R.id.lanback);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor("#FFFFFF"));
            layoutBackground.setBackgroundDrawable(shape);
        }


        // The favourites are reloaded from preferences on every row, replacing the shared list. A
        // missing key yields null, which becomes an empty list.
        BroadcastService.favoriteRooms = loadList("SaveFovarite");
        if (BroadcastService.favoriteRooms==null){
            //if there isn't any preference create a new array
            BroadcastService.favoriteRooms = new ArrayList<String>();
        }
        String favoriteFlag = "0";

        for(int i=0;i<BroadcastService.favoriteRooms.size();i++) {
            if (BroadcastService.favoriteRooms.get(i).equals(idView.getText().toString())) {
                favoriteFlag="1";
            }
        }
        if(favoriteFlag.equals("1")) {
            favorite.setImageResource(R.drawable.romfov2);
        }else {
            favorite.setImageResource(R.drawable.romfov1);
        }


        String romtx= decks.get(position);


        // An empty deck value, "0" or "1" shows blank text; any other value is shown as it is.
        if(decks.get(position).equals("") || decks.get(position).equals(null) || decks.get(position).equals("1")|| decks.get(position).equals("0")){
            romtx = "";
            deckView.setText(romtx);
        }else{
            deckView.setText(decks.get(position));
        }

        // An empty URL, "0" or "1" means there is no icon, so the placeholder is chosen by size.
        // Otherwise the placeholder and background are set first and Picasso then loads the URL
        // into the same view.
        if(iconUrls.get(position).equals("") || iconUrls.get(position).equals(null) || iconUrls.get(position).equals("1")|| iconUrls.get(position).equals("0")){

            if(sizes.get(position).equals("150")) {
                ImageView ico = (ImageView) rowView.findViewById(R.id.romIcon);
                ico.setImageResource(R.drawable.room2);
            }else {
                ImageView ico = (ImageView) rowView.findViewById(R.id.romIcon);
                ico.setImageResource(R.drawable.room1);
            }

        }else {

            ImageView ico = (ImageView) rowView.findViewById(R.id.romIcon);
            if(sizes.get(position).equals("150")) {
                 ico.setBackgroundColor(Color.parseColor("#E3F0FF"));
                ico.setImageResource(R.drawable.room2);
            }else {
                ico.setBackgroundColor(Color.parseColor("#FFFFFF"));
                ico.setImageResource(R.drawable.room1);
            }
            com.squareup.picasso.Picasso.with(activity).load(iconUrls.get(position)).into(ico);
        }

        String flagFound="0";

            // Looks up the room's category code by id; a later match overwrites an earlier one. If
            // nothing matches, category stays empty and the row shows no flag.
            category = "";
            for (int x=0;x<BroadcastService.roomCategoryEntries.size();x++) {
                String roomId = BroadcastService.roomCategoryIds.get(x);
                if (ids.get(position).equals(roomId)) {
                    category = BroadcastService.roomCategoryCodes.get(x);
                }
            }


            // The main flag table is searched first. flagFound records a hit, so the second table is
            // searched only when the main one had no match. Image indexes are decimal strings used
            // to index UMain.categoryFlagIds.
            for (int n=0;n<BroadcastService.flagCodes.size();n++) {
                String flagCode = BroadcastService.flagCodes.get(n);
                if (category.equals(flagCode)) {
                    if (UMain.languageCode.equals("en"))
                    flagView.setText(Html.fromHtml("<font color='#000000'>"+BroadcastService.flagNamesEn.get(n)+"</font>"));
                    else
                    flagView.setText(Html.fromHtml("<font color='#000000'>"+BroadcastService.flagNames.get(n)+"</font>"));
                    // Each flag image index must parse as a decimal int within the bounds of
                    // UMain.categoryFlagIds. Otherwise it throws NumberFormatException or
                    // ArrayIndexOutOfBoundsException. flagNames, flagNamesEn and flagImageIndexes
                    // must line up with flagCodes.
                    flagImageView.setImageResource(UMain.categoryFlagIds[Integer.parseInt(BroadcastService.flagImageIndexes.get(n))]);
                    flagFound="1";
                }
            }

            if(flagFound.equals("0")) {
                // The fallback table uses the otherFlag lists, which must line up with
                // otherFlagCodes in the same way.
                for (int n = 0; n < BroadcastService.otherFlagCodes.size(); n++) {
                    String flagCode = BroadcastService.otherFlagCodes.get(n);
                    if (category.equals(flagCode)) {
                        if (UMain.languageCode.equals("en"))
                        flagView.setText(Html.fromHtml("<font color='#000000'>"+BroadcastService.otherFlagNamesEn.get(n)+"</font>"));
                        else
                        flagView.setText(Html.fromHtml("<font color='#000000'>"+BroadcastService.otherFlagNames.get(n)+"</font>"));
                        flagImageView.setImageResource(UMain.categoryFlagIds[Integer.parseInt(BroadcastService.otherFlagImageIndexes.get(n))]);
                    }
                }
            }

        // Toggles the favourite state. If the id is already stored, it is removed and saved, and
        // the loop stops at once because removal shifts the indexes. If it is not stored, the id
        // is appended and saved. The button image is flipped in both cases.
        favorite.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {


                        ImageView favBtn = (ImageView) rowView.findViewById(R.id.romFav);
                        idText = (TextView) rowView.findViewById(R.id.idtext);
                        if (BroadcastService.favoriteRooms==null){
                            BroadcastService.favoriteRooms = new ArrayList<String>();
                        }
                        String favoriteFlag = "0";

                        for(int i=0;i<BroadcastService.favoriteRooms.size();i++) {
                            if (BroadcastService.favoriteRooms.get(i).equals(idText.getText().toString())) {
                                favoriteFlag="1";
                                        favBtn.setImageResource(R.drawable.romfov1);
                                        BroadcastService.favoriteRooms.remove(i);
                                    saveList("SaveFovarite", BroadcastService.favoriteRooms);
                                Toast.makeText(activity, activity.getString(R.string.addfov), Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                        // The toast is built before the list changes but only shown after the
                        // save.
                        if (favoriteFlag.equals("0")){@SuppressLint("ShowToast") Toast toast = Toast.makeText(activity, activity.getString(R.string.delfov), Toast.LENGTH_SHORT );
                            BroadcastService.favoriteRooms.add(idText.getText().toString());
                            favBtn.setImageResource(R.drawable.romfov2);
                            saveList("SaveFovarite", BroadcastService.favoriteRooms);
                            toast.show();
                        }



            }
        });

        // reportOrigin must be set before the dialog is created, because ReportDialog's onCreate
        // reads it to cast the host. For "Main", the host activity must therefore be a UMain.
        reportButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                BroadcastService.reportOrigin="Main";
                Dialog reportDialog = new ReportDialog(activity);
                reportDialog.setCancelable(false);
                reportDialog.show();
            }
        });

            // Copies the row's displayed values into BroadcastService before starting
            // ULoginActivity. The name is whichever language version getView showed.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    idText = (TextView) rowView.findViewById(R.id.idtext);
                    portText = (TextView) rowView.findViewById(R.id.rmPort);
                    nameText = (TextView) rowView.findViewById(R.id.romName);
                    BroadcastService.roomId = idText.getText().toString();
                    BroadcastService.roomPort = portText.getText().toString();
                    BroadcastService.roomName = nameText.getText().toString();
                    Intent intent = new Intent(activity, ULoginActivity.class);
                    activity.startActivity(intent);
                }
            });




        return rowView;
    }




    /**
     * Reads a JSON string list from the preferences file named app_channel plus "_info". It
     * returns null when the key has never been saved.
     */
    public List<String> loadList(String key) {
        SharedPreferences save = activity.getSharedPreferences(activity.getString(R.string.app_channel)+"_info", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        return  gson.fromJson(save.getString(key, null), new TypeToken<List<String>>() {}.getType());
    }

    /**
     * Writes the list as JSON to the same file and key that loadList reads; apply commits the
     * write asynchronously.
     */
    public final void saveList(String key, List<String> list) {
        SharedPreferences save = activity.getSharedPreferences(activity.getString(R.string.app_channel)+"_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = save.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

}
