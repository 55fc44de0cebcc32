/*
 * Presents a dialog-based grid of 54 image buttons from which the user picks an icon numbered 0 to
 * 53. onCreate removes the title bar, inflates the grid layout, looks up each button by its
 * resource id and attaches a separate anonymous listener to it. A tap writes that button's number
 * as a decimal string into the static field selectedIcon on BroadcastService, calls the static
 * ULoginActivity.updateIconImage to refresh the login screen, and then closes the dialog. The
 * choice leaves the dialog only through that shared static field, with no return value or
 * callback. Any code that reads selectedIcon therefore sees whatever the most recent tap stored,
 * from any instance of this dialog.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.ULoginActivity;

/**
 * A Dialog that is also a View.OnClickListener. The selection logic lives in the per-button
 * listeners built in onCreate, not in this class's own onClick, which only closes the dialog.
 */
public class IconPickerDialog extends Dialog implements android.view.View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Holds the same Activity that the constructor hands to the Dialog superclass as its context.
     * It is public, so outside code can reach the host Activity through the dialog.
     */
    public Activity activity;

    /**
     * Builds the dialog on the given Activity's context and stores the Activity. Nothing is
     * inflated here: the layout and all button listeners are set up in onCreate, which the
     * platform runs the first time show() is called on this instance.
     */
    public IconPickerDialog(Activity a) {
        super(a);
        activity = a;
    }

    /**
     * General click handler for the dialog itself. The switch has no cases, so any view routed
     * here only closes the dialog and leaves selectedIcon unchanged.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        default:
            break;
        }
        dismiss();
    }

    /**
     * Runs once per dialog instance, on the first show. dismiss() does not reset the created
     * state, so showing the same instance again reuses the grid and the listeners that are already
     * attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, which hides the dialog's title bar. Window
        // features must be requested before setContentView, or the platform throws an
        // AndroidRuntimeException, so this call must stay above the next line.
        requestWindowFeature(1);
        // Inflates the icon grid that every findViewById below searches. If an slcNN id is missing
        // from this layout, findViewById returns null and the following setOnClickListener throws
        // a NullPointerException, which aborts onCreate partway through the wiring.
        setContentView(com.dalnerel.mob.app.R.layout.pager6);
       // Each button stores its icon index, refreshes the login screen's icon and closes the dialog
       ImageButton button00=(ImageButton)findViewById(R.id.slc00);
       button00.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           // The value is written before updateIconImage is called, so any read of selectedIcon
           // during that refresh already sees this button's number. Swapping the two lines would
           // run the refresh while the field still holds the previous choice.
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="0";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           // A static call. The dialog keeps no reference to the login screen and reaches it only
           // through this class-level method, not through the stored activity field.
           ULoginActivity.updateIconImage();
           // Closing comes last, so the dialog leaves the screen only after the value is stored
           // and the refresh has run. The inner dismiss resolves to the enclosing dialog, because
           // an anonymous listener implicitly captures IconPickerDialog.this.
           dismiss();
           }
           });
       // Same pattern as button00, with its own listener object. Tapping slc01 sets selectedIcon
       // to "1" and replaces whatever an earlier tap stored.
       ImageButton button01=(ImageButton)findViewById(R.id.slc01);
       button01.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           // The value is stored as text without zero padding. The id suffix 01 becomes "1" here,
           // so code that compared selectedIcon against "01" would never match this button.
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="1";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button02=(ImageButton)findViewById(R.id.slc02);
       button02.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="2";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button03=(ImageButton)findViewById(R.id.slc03);
       button03.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="3";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button04=(ImageButton)findViewById(R.id.slc04);
       button04.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="4";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       // A field can hold only one value: tapping slc01 and then slc05 leaves selectedIcon at "5".
       // Earlier choices are overwritten, not kept.
       ImageButton button05=(ImageButton)findViewById(R.id.slc05);
       button05.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="5";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button06=(ImageButton)findViewById(R.id.slc06);
       button06.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="6";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button07=(ImageButton)findViewById(R.id.slc07);
       button07.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="7";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button08=(ImageButton)findViewById(R.id.slc08);
       button08.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="8";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button09=(ImageButton)findViewById(R.id.slc09);
       button09.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="9";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       // From slc10 onward the stored string has two characters, "10" through "53", so code that
       // reads selectedIcon must not assume a single digit or index into it by character.
       ImageButton button10=(ImageButton)findViewById(R.id.slc10);
       button10.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           // Every literal in this dialog is a plain decimal, so Integer.parseInt on selectedIcon
           // after any tap here yields a value from 0 to 53. This one yields 10.
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="10";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button11=(ImageButton)findViewById(R.id.slc11);
       button11.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="11";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button12=(ImageButton)findViewById(R.id.slc12);
       button12.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="12";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button13=(ImageButton)findViewById(R.id.slc13);
       button13.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="13";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button14=(ImageButton)findViewById(R.id.slc14);
       button14.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="14";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button15=(ImageButton)findViewById(R.id.slc15);
       button15.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="15";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       // Each lookup searches the same inflated view tree and takes the first view with a matching
       // id. If the layout reused one id for two buttons, only the first button found would get
       // this listener, and the other would do nothing when tapped.
       ImageButton button16=(ImageButton)findViewById(R.id.slc16);
       button16.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="16";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button17=(ImageButton)findViewById(R.id.slc17);
       button17.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="17";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button18=(ImageButton)findViewById(R.id.slc18);
       button18.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="18";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button19=(ImageButton)findViewById(R.id.slc19);
       button19.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="19";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button20=(ImageButton)findViewById(R.id.slc20);
       button20.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="20";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button21=(ImageButton)findViewById(R.id.slc21);
       button21.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="21";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button22=(ImageButton)findViewById(R.id.slc22);
       button22.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="22";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button23=(ImageButton)findViewById(R.id.slc23);
       button23.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="23";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       // The listeners differ only in their hard-coded string. Each one captures just the
       // enclosing dialog, which it uses for dismiss, so no per-button state exists beyond that
       // literal.
       ImageButton button24=(ImageButton)findViewById(R.id.slc24);
       button24.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="24";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button25=(ImageButton)findViewById(R.id.slc25);
       button25.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="25";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button26=(ImageButton)findViewById(R.id.slc26);
       button26.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="26";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button27=(ImageButton)findViewById(R.id.slc27);
       button27.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="27";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button28=(ImageButton)findViewById(R.id.slc28);
       button28.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="28";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button29=(ImageButton)findViewById(R.id.slc29);
       button29.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="29";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       // Adding an icon takes both a new slcNN id in the grid layout and a block like this one
       // with the matching string. The string is all that identifies the choice; the button's
       // position on screen is never recorded.
       ImageButton button30=(ImageButton)findViewById(R.id.slc30);
       button30.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="30";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button31=(ImageButton)findViewById(R.id.slc31);
       button31.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="31";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button32=(ImageButton)findViewById(R.id.slc32);
       button32.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="32";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button33=(ImageButton)findViewById(R.id.slc33);
       button33.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="33";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button34=(ImageButton)findViewById(R.id.slc34);
       button34.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="34";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button35=(ImageButton)findViewById(R.id.slc35);
       button35.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="35";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button36=(ImageButton)findViewById(R.id.slc36);
       button36.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="36";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button37=(ImageButton)findViewById(R.id.slc37);
       button37.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="37";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button38=(ImageButton)findViewById(R.id.slc38);
       button38.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="38";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button39=(ImageButton)findViewById(R.id.slc39);
       button39.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="39";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       // Tapping slc40 stores "40". If this instance is shown again after a dismiss, onCreate does
       // not rerun, so this listener stays attached and stores "40" again on the next tap.
       ImageButton button40=(ImageButton)findViewById(R.id.slc40);
       button40.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="40";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button41=(ImageButton)findViewById(R.id.slc41);
       button41.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="41";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button42=(ImageButton)findViewById(R.id.slc42);
       button42.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="42";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button43=(ImageButton)findViewById(R.id.slc43);
       button43.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="43";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button44=(ImageButton)findViewById(R.id.slc44);
       button44.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="44";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button45=(ImageButton)findViewById(R.id.slc45);
       button45.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="45";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button46=(ImageButton)findViewById(R.id.slc46);
       button46.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="46";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button47=(ImageButton)findViewById(R.id.slc47);
       button47.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="47";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button48=(ImageButton)findViewById(R.id.slc48);
       button48.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="48";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       // The literals follow the ids one for one: slc49 stores "49" and the next block's slc50
       // stores "50". A mismatched literal would still compile and run, but the stored number
       // would no longer match the tapped button.
       ImageButton button49=(ImageButton)findViewById(R.id.slc49);
       button49.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="49";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button50=(ImageButton)findViewById(R.id.slc50);
       button50.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="50";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button51=(ImageButton)findViewById(R.id.slc51);
       button51.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="51";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       ImageButton button52=(ImageButton)findViewById(R.id.slc52);
       button52.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="52";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       // Last button in the grid: slc53 stores "53", the highest value this dialog can write. That
       // makes 54 choices in all, from "0" to "53" inclusive.
       ImageButton button53=(ImageButton)findViewById(R.id.slc53);
       button53.setOnClickListener(new android.view.View.OnClickListener(){
       @Override
       public void onClick(View v) {
           com.dalnerel.mob.app.BroadcastService.selectedIcon ="53";
           int defaultIndex = IconPickerDialog.DEFAULT_INDEX;
           // Click callbacks are delivered on the UI thread, so this refresh, like every other one
           // in the dialog, runs on that thread. It also runs synchronously, before the dismiss on
           // the next line.
           ULoginActivity.updateIconImage();
           dismiss();
           }
           });
       
       }
}
