/*
 * Shows a grid of 48 recently used smileys and lets a tap add one to the message input held by
 * URoom as a text code. The smiley codes sit in 48 static string slots on BroadcastService.
 * refreshSmileys reads each slot, turns it into a drawable id through getSmileyResId, and sets
 * that id on the matching static ImageView. It then saves all slots to a private preferences file.
 * The lifecycle sets the order: onCreateView inflates the layout, and onViewCreated binds the icon
 * fields, refreshes them and attaches one click listener per icon. Slot, icon field, view id and
 * preference key share the same two-digit number.
 */
package app.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.URoom;

/**
 * The icons are static fields rather than instance fields, so the static refreshSmileys can reach
 * them with only an Activity in hand. As a result, all instances share one set of icons. Whichever
 * instance ran onViewCreated last owns the views that refreshSmileys updates.
 */
public class SmileyFragment extends Fragment {

    /**
     * The activity this fragment is attached to. It is set in onAttach and cleared in onDetach.
     */
    public FragmentActivity host;
    /**
     * Forty-eight icon views, declared out of numeric order. onViewCreated binds each one to the
     * smr id with the same number. They are null until the first onViewCreated call. Afterwards
     * they keep the views bound most recently, since nothing in this class resets them.
     */
    public static ImageView smileyIcon13, smileyIcon14, smileyIcon15, smileyIcon16, smileyIcon17, smileyIcon18,
    smileyIcon19, smileyIcon20, smileyIcon21, smileyIcon22, smileyIcon23, smileyIcon24, smileyIcon25, smileyIcon26, smileyIcon27,
    smileyIcon28, smileyIcon29, smileyIcon30, smileyIcon31, smileyIcon32, smileyIcon33, smileyIcon34, smileyIcon35, smileyIcon36,
    smileyIcon37, smileyIcon38, smileyIcon39, smileyIcon40, smileyIcon41, smileyIcon42, smileyIcon43, smileyIcon44, smileyIcon45,
    smileyIcon46, smileyIcon47, smileyIcon48, smileyIcon01, smileyIcon02, smileyIcon03, smileyIcon04, smileyIcon05, smileyIcon06,
    smileyIcon07, smileyIcon08, smileyIcon09, smileyIcon10, smileyIcon11, smileyIcon12;

    // Shows the recent smileys on the icons and stores them in the channel's info preferences.
    public static void refreshSmileys(Activity c)
    {
        // Each slot goes through the same test. An empty code clears the icon with resource id 0,
        // and any other code becomes a drawable id. A non-empty code that names no drawable also
        // gets 0 from getIdentifier, so that icon is blank too. The icon fields must already be
        // bound, or a null icon throws here before any preference is saved.
        if(BroadcastService.recentSmiley01.equals("") || BroadcastService.recentSmiley01.equals(null)) {
            // Resource id 0 means no image, so a smiley shown earlier disappears once its slot is
            // emptied.
            smileyIcon01.setImageResource(0);
        } else {
            // For a slot holding "4", the lookup name becomes smil04, so icon 01 shows
            // drawable/smil04 if the package contains it.
            smileyIcon01.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley01));
        }

        // Each icon reads only its own numbered slot, so slots can be filled in any order and gaps
        // stay blank.
        if(BroadcastService.recentSmiley02.equals("") || BroadcastService.recentSmiley02.equals(null)) {
            smileyIcon02.setImageResource(0);
        } else {
            // A slot holding "12" is already two characters long, so icon 02 looks up smil12 with
            // no padding.
            smileyIcon02.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley02));
        }

        if(BroadcastService.recentSmiley03.equals("") || BroadcastService.recentSmiley03.equals(null)) {
            smileyIcon03.setImageResource(0);
        } else {
            smileyIcon03.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley03));
        }

        if(BroadcastService.recentSmiley04.equals("") || BroadcastService.recentSmiley04.equals(null)) {
            smileyIcon04.setImageResource(0);
        } else {
            // A slot holding "9" is padded to "09", which gives drawable/smil09 for icon 04.
            smileyIcon04.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley04));
        }

        if(BroadcastService.recentSmiley05.equals("") || BroadcastService.recentSmiley05.equals(null)) {
            smileyIcon05.setImageResource(0);
        } else {
            // A three-character code such as "105" is neither padded nor trimmed, so icon 05 looks
            // up drawable/smil105.
            smileyIcon05.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley05));
        }

        if(BroadcastService.recentSmiley06.equals("") || BroadcastService.recentSmiley06.equals(null)) {
            smileyIcon06.setImageResource(0);
        } else {
            smileyIcon06.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley06));
        }

        if(BroadcastService.recentSmiley07.equals("") || BroadcastService.recentSmiley07.equals(null)) {
            smileyIcon07.setImageResource(0);
        } else {
            // Slot 07 set to "30" maps straight to smil30, since the two-digit form needs no
            // padding.
            smileyIcon07.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley07));
        }

        if(BroadcastService.recentSmiley08.equals("") || BroadcastService.recentSmiley08.equals(null)) {
            smileyIcon08.setImageResource(0);
        } else {
            smileyIcon08.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley08));
        }

        if(BroadcastService.recentSmiley09.equals("") || BroadcastService.recentSmiley09.equals(null)) {
            smileyIcon09.setImageResource(0);
        } else {
            // Slot 09 holding "1" becomes "01" and shows smil01. The slot number and the smiley
            // code are independent of each other.
            smileyIcon09.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley09));
        }

        if(BroadcastService.recentSmiley10.equals("") || BroadcastService.recentSmiley10.equals(null)) {
            smileyIcon10.setImageResource(0);
        } else {
            smileyIcon10.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley10));
        }

        if(BroadcastService.recentSmiley11.equals("") || BroadcastService.recentSmiley11.equals(null)) {
            smileyIcon11.setImageResource(0);
        } else {
            // When slot 11 holds "25", icon 11 shows smil25. The same code stored in another slot
            // shows the same drawable there as well.
            smileyIcon11.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley11));
        }

        if(BroadcastService.recentSmiley12.equals("") || BroadcastService.recentSmiley12.equals(null)) {
            smileyIcon12.setImageResource(0);
        } else {
            smileyIcon12.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley12));
        }


        // Icons 13 onward are handled the same way. An icon set to 0 here keeps its click
        // listener, and that listener refuses an empty slot on its own.
        if(BroadcastService.recentSmiley13.equals("") || BroadcastService.recentSmiley13.equals(null)) {
            smileyIcon13.setImageResource(0);
        } else {
            // Slot 13 holding "0" is padded to "00", giving drawable/smil00.
            smileyIcon13.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley13));
        }

        if(BroadcastService.recentSmiley14.equals("") || BroadcastService.recentSmiley14.equals(null)) {
            smileyIcon14.setImageResource(0);
        } else {
            smileyIcon14.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley14));
        }

        if(BroadcastService.recentSmiley15.equals("") || BroadcastService.recentSmiley15.equals(null)) {
            smileyIcon15.setImageResource(0);
        } else {
            smileyIcon15.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley15));
        }

        if(BroadcastService.recentSmiley16.equals("") || BroadcastService.recentSmiley16.equals(null)) {
            smileyIcon16.setImageResource(0);
        } else {
            // Padding depends only on length, so a one-letter code "a" in slot 16 is looked up as
            // smil0a.
            smileyIcon16.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley16));
        }

        if(BroadcastService.recentSmiley17.equals("") || BroadcastService.recentSmiley17.equals(null)) {
            smileyIcon17.setImageResource(0);
        } else {
            smileyIcon17.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley17));
        }

        if(BroadcastService.recentSmiley18.equals("") || BroadcastService.recentSmiley18.equals(null)) {
            smileyIcon18.setImageResource(0);
        } else {
            smileyIcon18.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley18));
        }

        if(BroadcastService.recentSmiley19.equals("") || BroadcastService.recentSmiley19.equals(null)) {
            smileyIcon19.setImageResource(0);
        } else {
            // Slot 19 holding "47" gives smil47 for icon 19, without any relation between 19 and
            // 47.
            smileyIcon19.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley19));
        }

        if(BroadcastService.recentSmiley20.equals("") || BroadcastService.recentSmiley20.equals(null)) {
            smileyIcon20.setImageResource(0);
        } else {
            smileyIcon20.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley20));
        }

        if(BroadcastService.recentSmiley21.equals("") || BroadcastService.recentSmiley21.equals(null)) {
            smileyIcon21.setImageResource(0);
        } else {
            smileyIcon21.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley21));
        }

        if(BroadcastService.recentSmiley22.equals("") || BroadcastService.recentSmiley22.equals(null)) {
            smileyIcon22.setImageResource(0);
        } else {
            smileyIcon22.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley22));
        }

        if(BroadcastService.recentSmiley23.equals("") || BroadcastService.recentSmiley23.equals(null)) {
            smileyIcon23.setImageResource(0);
        } else {
            // getIdentifier runs once for each non-empty slot on every call, up to 48 lookups per
            // refresh.
            smileyIcon23.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley23));
        }


        if(BroadcastService.recentSmiley24.equals("") || BroadcastService.recentSmiley24.equals(null)) {
            smileyIcon24.setImageResource(0);
        } else {
            smileyIcon24.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley24));
        }

        if(BroadcastService.recentSmiley25.equals("") || BroadcastService.recentSmiley25.equals(null)) {
            smileyIcon25.setImageResource(0);
        } else {
            smileyIcon25.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley25));
        }

        if(BroadcastService.recentSmiley26.equals("") || BroadcastService.recentSmiley26.equals(null)) {
            smileyIcon26.setImageResource(0);
        } else {
            smileyIcon26.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley26));
        }

        if(BroadcastService.recentSmiley27.equals("") || BroadcastService.recentSmiley27.equals(null)) {
            smileyIcon27.setImageResource(0);
        } else {
            // Slot 27 holding "3" gives smil03, the same drawable that a "03" code would give.
            smileyIcon27.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley27));
        }

        if(BroadcastService.recentSmiley28.equals("") || BroadcastService.recentSmiley28.equals(null)) {
            smileyIcon28.setImageResource(0);
        } else {
            smileyIcon28.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley28));
        }

        if(BroadcastService.recentSmiley29.equals("") || BroadcastService.recentSmiley29.equals(null)) {
            smileyIcon29.setImageResource(0);
        } else {
            smileyIcon29.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley29));
        }


        if(BroadcastService.recentSmiley30.equals("") || BroadcastService.recentSmiley30.equals(null)) {
            smileyIcon30.setImageResource(0);
        } else {
            smileyIcon30.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley30));
        }

        if(BroadcastService.recentSmiley31.equals("") || BroadcastService.recentSmiley31.equals(null)) {
            smileyIcon31.setImageResource(0);
        } else {
            // Slot 31 holding "18" gives smil18 with no padding.
            smileyIcon31.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley31));
        }

        if(BroadcastService.recentSmiley32.equals("") || BroadcastService.recentSmiley32.equals(null)) {
            smileyIcon32.setImageResource(0);
        } else {
            smileyIcon32.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley32));
        }

        if(BroadcastService.recentSmiley33.equals("") || BroadcastService.recentSmiley33.equals(null)) {
            smileyIcon33.setImageResource(0);
        } else {
            smileyIcon33.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley33));
        }

        if(BroadcastService.recentSmiley34.equals("") || BroadcastService.recentSmiley34.equals(null)) {
            smileyIcon34.setImageResource(0);
        } else {
            smileyIcon34.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley34));
        }

        if(BroadcastService.recentSmiley35.equals("") || BroadcastService.recentSmiley35.equals(null)) {
            smileyIcon35.setImageResource(0);
        } else {
            smileyIcon35.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley35));
        }

        if(BroadcastService.recentSmiley36.equals("") || BroadcastService.recentSmiley36.equals(null)) {
            smileyIcon36.setImageResource(0);
        } else {
            // Emptying slot 36 between two calls clears icon 36 on the next refresh, because the
            // empty branch sets 0 rather than leaving the old image.
            smileyIcon36.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley36));
        }

        if(BroadcastService.recentSmiley37.equals("") || BroadcastService.recentSmiley37.equals(null)) {
            smileyIcon37.setImageResource(0);
        } else {
            smileyIcon37.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley37));
        }

        if(BroadcastService.recentSmiley38.equals("") || BroadcastService.recentSmiley38.equals(null)) {
            smileyIcon38.setImageResource(0);
        } else {
            smileyIcon38.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley38));
        }

        if(BroadcastService.recentSmiley39.equals("") || BroadcastService.recentSmiley39.equals(null)) {
            smileyIcon39.setImageResource(0);
        } else {
            smileyIcon39.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley39));
        }

        if(BroadcastService.recentSmiley40.equals("") || BroadcastService.recentSmiley40.equals(null)) {
            smileyIcon40.setImageResource(0);
        } else {
            smileyIcon40.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley40));
        }

        if(BroadcastService.recentSmiley41.equals("") || BroadcastService.recentSmiley41.equals(null)) {
            smileyIcon41.setImageResource(0);
        } else {
            // Slot 41 holding "6" is padded to "06" and shows smil06.
            smileyIcon41.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley41));
        }

        if(BroadcastService.recentSmiley42.equals("") || BroadcastService.recentSmiley42.equals(null)) {
            smileyIcon42.setImageResource(0);
        } else {
            smileyIcon42.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley42));
        }

        if(BroadcastService.recentSmiley43.equals("") || BroadcastService.recentSmiley43.equals(null)) {
            smileyIcon43.setImageResource(0);
        } else {
            smileyIcon43.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley43));
        }

        if(BroadcastService.recentSmiley44.equals("") || BroadcastService.recentSmiley44.equals(null)) {
            smileyIcon44.setImageResource(0);
        } else {
            smileyIcon44.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley44));
        }

        if(BroadcastService.recentSmiley45.equals("") || BroadcastService.recentSmiley45.equals(null)) {
            smileyIcon45.setImageResource(0);
        } else {
            smileyIcon45.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley45));
        }

        if(BroadcastService.recentSmiley46.equals("") || BroadcastService.recentSmiley46.equals(null)) {
            smileyIcon46.setImageResource(0);
        } else {
            smileyIcon46.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley46));
        }

        if(BroadcastService.recentSmiley47.equals("") || BroadcastService.recentSmiley47.equals(null)) {
            smileyIcon47.setImageResource(0);
        } else {
            smileyIcon47.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley47));
        }

        if(BroadcastService.recentSmiley48.equals("") || BroadcastService.recentSmiley48.equals(null)) {
            smileyIcon48.setImageResource(0);
        } else {
            // Slot 48 holding "11" gives smil11. This ends the 48 display updates that must all
            // succeed before the preferences write below is reached.
            smileyIcon48.setImageResource(getSmileyResId(c,BroadcastService.recentSmiley48));
        }



        // The file name is the app_channel string plus "_info", opened in private mode. Every
        // call rewrites all 48 keys, including empty slots.
        SharedPreferences.Editor editor = c.getSharedPreferences(c.getString(R.string.app_channel) + "_info", Context.MODE_PRIVATE).edit();
        // Keys rec01 to rec48 match the slot numbers, so slot 17 is saved under rec17 and each
        // slot can be restored by its number.
        editor.putString("rec01", BroadcastService.recentSmiley01);
        editor.putString("rec02", BroadcastService.recentSmiley02);
        editor.putString("rec03", BroadcastService.recentSmiley03);
        editor.putString("rec04", BroadcastService.recentSmiley04);
        editor.putString("rec05", BroadcastService.recentSmiley05);
        editor.putString("rec06", BroadcastService.recentSmiley06);
        editor.putString("rec07", BroadcastService.recentSmiley07);
        editor.putString("rec08", BroadcastService.recentSmiley08);
        editor.putString("rec09", BroadcastService.recentSmiley09);
        editor.putString("rec10", BroadcastService.recentSmiley10);

        // Empty slots are stored as empty strings rather than removed, so after the first save the
        // file holds a key for each slot.
        editor.putString("rec11", BroadcastService.recentSmiley11);
        editor.putString("rec12", BroadcastService.recentSmiley12);
        editor.putString("rec13", BroadcastService.recentSmiley13);
        editor.putString("rec14", BroadcastService.recentSmiley14);
        editor.putString("rec15", BroadcastService.recentSmiley15);
        editor.putString("rec16", BroadcastService.recentSmiley16);
        editor.putString("rec17", BroadcastService.recentSmiley17);
        editor.putString("rec18", BroadcastService.recentSmiley18);
        editor.putString("rec19", BroadcastService.recentSmiley19);
        editor.putString("rec20", BroadcastService.recentSmiley20);

        // The stored values are the raw codes, such as "7", not the padded drawable names. Padding
        // happens only at lookup time in getSmileyResId.
        editor.putString("rec21", BroadcastService.recentSmiley21);
        editor.putString("rec22", BroadcastService.recentSmiley22);
        editor.putString("rec23", BroadcastService.recentSmiley23);
        editor.putString("rec24", BroadcastService.recentSmiley24);
        editor.putString("rec25", BroadcastService.recentSmiley25);
        editor.putString("rec26", BroadcastService.recentSmiley26);
        editor.putString("rec27", BroadcastService.recentSmiley27);
        editor.putString("rec28", BroadcastService.recentSmiley28);
        editor.putString("rec29", BroadcastService.recentSmiley29);
        editor.putString("rec30", BroadcastService.recentSmiley30);

        // The writes mirror the BroadcastService slots as they stand at this moment, and nothing
        // is read back here.
        editor.putString("rec31", BroadcastService.recentSmiley31);
        editor.putString("rec32", BroadcastService.recentSmiley32);
        editor.putString("rec33", BroadcastService.recentSmiley33);
        editor.putString("rec34", BroadcastService.recentSmiley34);
        editor.putString("rec35", BroadcastService.recentSmiley35);
        editor.putString("rec36", BroadcastService.recentSmiley36);
        editor.putString("rec37", BroadcastService.recentSmiley37);
        editor.putString("rec38", BroadcastService.recentSmiley38);
        editor.putString("rec39", BroadcastService.recentSmiley39);
        editor.putString("rec40", BroadcastService.recentSmiley40);

        // Adding a slot means adding a BroadcastService field, an icon field, a layout id, a block
        // above, a binding, a listener and a key here.
        editor.putString("rec41", BroadcastService.recentSmiley41);
        editor.putString("rec42", BroadcastService.recentSmiley42);
        editor.putString("rec43", BroadcastService.recentSmiley43);
        editor.putString("rec44", BroadcastService.recentSmiley44);
        editor.putString("rec45", BroadcastService.recentSmiley45);
        editor.putString("rec46", BroadcastService.recentSmiley46);
        editor.putString("rec47", BroadcastService.recentSmiley47);
        editor.putString("rec48", BroadcastService.recentSmiley48);

        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is not checked. It runs only after all icons are set, so an exception while
        // setting icons skips the save.
        editor.commit();
    }

    // Looks up the drawable "smilNN", padding a one-digit index with a leading zero.
    public static int getSmileyResId(Context context,String eIndex) {
        // The local variable takes the padded form while eIndex stays as given. eIndex must not be
        // null, because length() is called on it.
        String smiley = eIndex;

        // Only a one-character code is padded. "5" becomes "05", while "15" and "115" pass through
        // unchanged, and an empty code stays empty, giving the bare name smil.
        if (smiley.length() == 1) {
            smiley = "0" + smiley;
        }

        // With "05" the name built here is smil05.
        String drawableName = "smil"+smiley;
        // getIdentifier searches this app's own package for a drawable with that name and returns
        // 0 when none exists. Callers pass the result straight to setImageResource, where 0 means
        // no image. Because the lookup is by name at run time, a renamed drawable maps to 0
        // without any error.
        return context.getResources().getIdentifier("drawable/" + drawableName , null, context.getPackageName());
    }

    /**
     * Ends the attachment that onAttach began.
     */
    @Override
    public void onDetach()
    {
        // The superclass call comes first, as Fragment requires for its lifecycle callbacks.
        super.onDetach();
        // Cleared so the fragment holds no reference to an activity it has left. host stays null
        // from here until the next onAttach.
        host = null;
    }

    /**
     * Runs after onCreateView has returned its view, so rootView is the inflated emo_rec layout,
     * and the lookups below find the smr icons in it.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState)
    {

        super.onViewCreated(rootView, savedInstanceState);

        // Each smr id is bound to the static field with the same number. If the layout lacks one
        // of these ids, that field stays null, and the matching setOnClickListener call further
        // down throws.
        smileyIcon01 = rootView.findViewById(R.id.smr01);
        smileyIcon02 = rootView.findViewById(R.id.smr02);
        smileyIcon03 = rootView.findViewById(R.id.smr03);
        smileyIcon04 = rootView.findViewById(R.id.smr04);
        smileyIcon05 = rootView.findViewById(R.id.smr05);
        smileyIcon06 = rootView.findViewById(R.id.smr06);
        smileyIcon07 = rootView.findViewById(R.id.smr07);
        smileyIcon08 = rootView.findViewById(R.id.smr08);
        smileyIcon09 = rootView.findViewById(R.id.smr09);
        smileyIcon10 = rootView.findViewById(R.id.smr10);
        smileyIcon11 = rootView.findViewById(R.id.smr11);
        smileyIcon12 = rootView.findViewById(R.id.smr12);

        smileyIcon13 = rootView.findViewById(R.id.smr13);
        smileyIcon14 = rootView.findViewById(R.id.smr14);
        smileyIcon15 = rootView.findViewById(R.id.smr15);
        smileyIcon16 = rootView.findViewById(R.id.smr16);
        smileyIcon17 = rootView.findViewById(R.id.smr17);
        smileyIcon18 = rootView.findViewById(R.id.smr18);
        smileyIcon19 = rootView.findViewById(R.id.smr19);
        smileyIcon20 = rootView.findViewById(R.id.smr20);
        smileyIcon21 = rootView.findViewById(R.id.smr21);
        smileyIcon22 = rootView.findViewById(R.id.smr22);
        smileyIcon23 = rootView.findViewById(R.id.smr23);
        smileyIcon24 = rootView.findViewById(R.id.smr24);

        // These bindings overwrite any views left by an earlier instance's onViewCreated, so the
        // newest view hierarchy owns the static icons.
        smileyIcon25 = rootView.findViewById(R.id.smr25);
        smileyIcon26 = rootView.findViewById(R.id.smr26);
        smileyIcon27 = rootView.findViewById(R.id.smr27);
        smileyIcon28 = rootView.findViewById(R.id.smr28);
        smileyIcon29 = rootView.findViewById(R.id.smr29);
        smileyIcon30 = rootView.findViewById(R.id.smr30);
        smileyIcon31 = rootView.findViewById(R.id.smr31);
        smileyIcon32 = rootView.findViewById(R.id.smr32);
        smileyIcon33 = rootView.findViewById(R.id.smr33);
        smileyIcon34 = rootView.findViewById(R.id.smr34);
        smileyIcon35 = rootView.findViewById(R.id.smr35);
        smileyIcon36 = rootView.findViewById(R.id.smr36);

        smileyIcon37 = rootView.findViewById(R.id.smr37);
        smileyIcon38 = rootView.findViewById(R.id.smr38);
        smileyIcon39 = rootView.findViewById(R.id.smr39);
        smileyIcon40 = rootView.findViewById(R.id.smr40);
        smileyIcon41 = rootView.findViewById(R.id.smr41);
        smileyIcon42 = rootView.findViewById(R.id.smr42);
        smileyIcon43 = rootView.findViewById(R.id.smr43);
        smileyIcon44 = rootView.findViewById(R.id.smr44);
        smileyIcon45 = rootView.findViewById(R.id.smr45);
        smileyIcon46 = rootView.findViewById(R.id.smr46);
        smileyIcon47 = rootView.findViewById(R.id.smr47);
        smileyIcon48 = rootView.findViewById(R.id.smr48);

        // Called after all 48 bindings so that each icon exists before refreshSmileys sets its
        // image. Here the call has no try, so any exception from it leaves onViewCreated.
        // getActivity returns the host here because the fragment is attached while its view is
        // being created.
        refreshSmileys(getActivity());

        // Each icon appends its smiley as ":code." to the room's message input.
        smileyIcon01.setOnClickListener(new View.OnClickListener() {
            // The handler reads the slot when tapped, not when registered. A later change to the
            // BroadcastService slot therefore takes effect without attaching the listener again.
            public void onClick(View view) {
                // Any NullPointerException in the body, for instance from a null message input, is
                // caught and dropped, so the tap has no effect.
                try
                {
                    // While the input is disabled, taps leave its text untouched.
                    if (URoom.messageInput.isEnabled())
                    {
                        // An empty slot returns before any edit, so tapping a blank icon does
                        // nothing.
                        if (BroadcastService.recentSmiley01.equals("")) { return; }
                        // Input "hi" with slot 01 holding "7" becomes "hi:7.". The concatenation
                        // turns the current text into a plain String first.
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley01 + ".");
                        // The cursor is placed after the inserted code, at index 5 for "hi:7.".
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon02.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley02.equals("")) { return; }
                        // Empty input with slot 02 holding "12" gives ":12." and puts the cursor
                        // at index 4.
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley02 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon03.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley03.equals("")) { return; }
                        // Two taps on icon 03 with slot "5" append twice, giving ":5." and then
                        // ":5.:5.". Nothing removes repeats.
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley03 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon04.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley04.equals("")) { return; }
                        // If slot 04 holds "104", the text "ok" becomes "ok:104." and the cursor
                        // lands at 7.
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley04 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon05.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley05.equals("")) { return; }
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley05 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon06.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley06.equals("")) { return; }
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley06 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon07.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley07.equals("")) { return; }
                        // The code is inserted unpadded. Slot 07 holding "3" adds ":3.", not
                        // ":03.", even though its icon shows smil03.
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley07 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon08.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley08.equals("")) { return; }
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley08 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon09.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley09.equals("")) { return; }
                        // The code goes at the end whatever the cursor position was, so "ab" with
                        // slot 09 holding "8" becomes "ab:8.".
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley09 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley10.equals("")) { return; }
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley10 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley11.equals("")) { return; }
                        // Slot 11 holding "40" turns "see " into "see :40.", whose length 8 is
                        // where the cursor goes.
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley11 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon12.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley12.equals("")) { return; }
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley12 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});

        smileyIcon13.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley13.equals("")) { return; }
                        // isEnabled is checked before the slot, so a disabled input with an empty
                        // slot 13 does nothing either way.
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley13 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon14.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley14.equals("")) { return; }
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley14 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});

        smileyIcon15.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley15.equals("")) { return; }
                        // Slot 15 holding "1" and input "x" give "x:1." with the cursor at 4.
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley15 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon16.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley16.equals("")) { return; }
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley16 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});

        smileyIcon17.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley17.equals("")) { return; }
                        // Icon 17 can show no image when its slot names a missing drawable. A tap
                        // still inserts the code, since only the empty test is made here.
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley17 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon18.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley18.equals("")) { return; }
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley18 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});

        smileyIcon19.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley19.equals("")) { return; }
                        // Slot 19 holding "22", appended to ":5.", gives ":5.:22." with the cursor
                        // at 7.
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley19 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon20.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley20.equals("")) { return; }
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley20 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon21.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley21.equals("")) { return; }
                        // Slot 21 holding "6" and input "a b" give "a b:6." with the cursor at 6.
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley21 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon22.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley22.equals("")) { return; }
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley22 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon23.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley23.equals("")) { return; }
                        // Slot 23 holding "99" on an empty input gives ":99." with the cursor at
                        // 4.
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley23 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon24.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley24.equals("")) { return; }
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley24 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});

        smileyIcon25.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley25.equals("")) { return; }
                        // Slot 25 holding "2" changes "yo" into "yo:2." with the cursor at 5.
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley25 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon26.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley26.equals("")) { return; }
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley26 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon27.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley27.equals("")) { return; }
                        // Slot 27 holding "13" after "hey" gives "hey:13.", of length 7.
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley27 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon28.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley28.equals("")) { return; }
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley28 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});

        smileyIcon29.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley29.equals("")) { return; }
                        // Slot 29 holding "7" after "!" gives "!:7." with the cursor at 4.
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley29 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon30.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley30.equals("")) { return; }
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley30 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon31.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley31.equals("")) { return; }
                        // Slot 31 holding "31" after "go" gives "go:31." with the cursor at 6.
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley31 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon32.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley32.equals("")) { return; }
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley32 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});

        smileyIcon33.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley33.equals("")) { return; }
                        // Slot 33 holding "8" on ":1." gives ":1.:8." with the cursor at 6.
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley33 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon34.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley34.equals("")) { return; }
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley34 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon35.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley35.equals("")) { return; }
                        // Slot 35 holding "45" after "hi" gives "hi:45." with the cursor at 6.
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley35 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon36.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley36.equals("")) { return; }
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley36 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});

        smileyIcon37.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley37.equals("")) { return; }
                        // Slot 37 holding "4" on an empty input gives ":4." with the cursor at 3.
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley37 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon38.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley38.equals("")) { return; }
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley38 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon39.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley39.equals("")) { return; }
                        // Slot 39 holding "10" after "ok " gives "ok :10." with the cursor at 7.
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley39 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon40.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley40.equals("")) { return; }
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley40 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});

        smileyIcon41.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley41.equals("")) { return; }
                        // Slot 41 holding "5" after "no" gives "no:5." with the cursor at 5.
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley41 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon42.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley42.equals("")) { return; }
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley42 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon43.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley43.equals("")) { return; }
                        // Slot 43 holding "20" after "a" gives "a:20." with the cursor at 5.
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley43 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon44.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley44.equals("")) { return; }
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley44 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon45.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley45.equals("")) { return; }
                        // Slot 45 holding "3" after "test" gives "test:3." with the cursor at 7.
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley45 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});
        smileyIcon46.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley46.equals("")) { return; }
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley46 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});

        smileyIcon47.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley47.equals("")) { return; }
                        // Slot 47 holding "16" after "x y" gives "x y:16." with the cursor at 7.
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley47 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});

        smileyIcon48.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    if (URoom.messageInput.isEnabled())
                    {
                        if (BroadcastService.recentSmiley48.equals("")) { return; }
                        // Slot 48 follows the same steps, so "2" after "end" gives "end:2." with
                        // the cursor at 6.
                        URoom.messageInput.setText(URoom.messageInput.getText() + ":" + BroadcastService.recentSmiley48 + ".");
                        URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                    }
                }
                catch (NullPointerException np) { }
            }});

    }

    /**
     * Records the host when the context is an Activity. For any other context, host keeps its
     * previous value.
     */
    @Override
    public void onAttach(Context c) {
        // The superclass call runs before host is set, matching the order Fragment expects.
        super.onAttach(c);
        if (c instanceof Activity) {
            // The cast assumes an Activity host is a FragmentActivity. A plain Activity here would
            // throw ClassCastException.
            this.host = (FragmentActivity) c;
        }
    }


    /**
     * Only inflates the layout. Binding and listeners wait for onViewCreated, which the framework
     * calls with the view returned here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {

        // attachToRoot is false because the framework adds the returned view to container itself.
        // container is still passed so the layout's root parameters are resolved against it.
        View view = inflater.inflate(R.layout.emo_rec, container, false);

        // The icon fields are bound only in onViewCreated, which runs after this method. On a
        // first creation they are still null, so refreshSmileys throws and this catch drops the
        // NullPointerException. The refresh in onViewCreated fills the icons afterwards. After an
        // earlier instance, this call instead updates the views that instance bound.
        try {
            refreshSmileys(getActivity());
        } catch (NullPointerException np) { }

        // This view becomes rootView in onViewCreated, where the icons are looked up.
        return view;
    }
}
