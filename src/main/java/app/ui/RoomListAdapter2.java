/*
 * Binds one list row per room from seven parallel string lists, all read at the same position, and
 * gives each row a tap menu. getView fills the row's text views and makes one of three state
 * labels visible, chosen by the whole days left until the end date. The row's click listener later
 * reads those labels and the row's own text views to decide which menu buttons appear and which
 * values to send. Menu actions copy a row field to the clipboard, open an edit dialog that calls a
 * UMain send method, or pass the room id to UMain request methods. The shared UMain fields
 * blocksRoomId, enteredValue and selectedRoomId are written here before the related UMain calls or
 * dialogs run.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.UMain;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class RoomListAdapter2 extends ArrayAdapter<String> {
    /**
     * The adapter's own item list is roomNames, so the row count follows its size. Every other
     * list is read with the same position and must have at least as many entries, or get(position)
     * throws.
     */
    public final List<String> roomNames,startDates,endDates,masters,roomCodes,roomIds,renewalValues;
    public final Activity activity;

    /**
     * One SecureRandom shared by every instance and used only by randomString. It is public and
     * not final, so replacing it changes how generated masters and codes are drawn.
     */
    public static Random random = new SecureRandom();

    /**
     * The lists are stored by reference, the same ones handed to ArrayAdapter, so a later change
     * the caller makes to them is what getView and the click handlers read.
     */
    public RoomListAdapter2(Activity activity,List<String> roomNames,List<String> startDates,List<String> endDates,List<String> masters,List<String> roomCodes,List<String> roomIds,List<String> renewalValues) {
        super(activity, R.layout.lv_room,roomNames);

        this.activity=activity;

        this.roomNames=roomNames;
        this.startDates=startDates;
        this.endDates=endDates;
        this.masters=masters;
        this.roomCodes=roomCodes;
        this.roomIds=roomIds;
        this.renewalValues=renewalValues;

    }


    /**
     * Builds the view's screen box from getLocationOnScreen plus its current width and height. It
     * returns null for a null view or when the location call throws NullPointerException. Example:
     * a row drawn at screen (0, 500) that is 1080 wide and 120 high gives left 0, top 500, right
     * 1080 and bottom 620.
     */
    public static Rect viewBounds(View view){

        if (view==null) {
            return null;
        }
        int[] location = new int[2];
        try {
            view.getLocationOnScreen(location);
        }catch (NullPointerException ignored){

            return null;
        }

        Rect rect = new Rect();
        rect.left =  location[0];
        rect.top = location[1];
        rect.right = rect.left +  view.getWidth();
        rect.bottom = rect.top + view.getHeight();

        return rect;
    }

    /**
     * A new row is inflated on every call and the recycled view argument is not used, so each
     * row's listeners capture only this position and this row's views.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater=activity.getLayoutInflater();
        final View row=inflater.inflate(R.layout.lv_room,null,true);

        TextView txtTitle = (TextView) row.findViewById(R.id.RoomName);

        final TextView startView = (TextView) row.findViewById(R.id.date_start);

        final TextView endView = (TextView) row.findViewById(R.id.date_end);


        final TextView masterView = (TextView) row.findViewById(R.id.Room_master);

        final TextView codeView = (TextView) row.findViewById(R.id.Room_code);

        final TextView idView = (TextView) row.findViewById(R.id.Room_id);

        // Exactly one of these three labels is made visible below. The click listener later tests
        // expiredState to decide which menu buttons to show.
        final TextView activeState=(TextView) row.findViewById(R.id.State1);
        final TextView expiringState=(TextView) row.findViewById(R.id.State2);
        final TextView expiredState=(TextView) row.findViewById(R.id.State3);


        // Time Remaining //

        if(startDates.get(position).equals("") || endDates.get(position).equals("")){
            // If either date is empty, no day count is made and endView keeps its layout text; the
            // row shows the expiring label with the cp00148 text.
            activeState.setVisibility(View.GONE);
            expiringState.setVisibility(View.VISIBLE);
            expiredState.setVisibility(View.GONE);
            expiringState.setText(activity.getString(R.string.cp00148));
        }else {

            // days starts at 0, so a failed parse falls through to the expired branch with an
            // empty timeRemaining.
            String today,timeRemaining="";
            long days = 0;

            String myFormat = "dd/MM/yyyy";
            SimpleDateFormat df = new SimpleDateFormat(myFormat);


            // Today is formatted and then parsed back through the same pattern. This strips the
            // time of day, so both Dates fall at the start of their day and the difference comes
            // out in whole days.
            today = df.format(new Date());

            String dateEnd = endDates.get(position);

            try {
                Date date1 = df.parse(today);
                Date date2 = df.parse(dateEnd) ;
                long diff = date2.getTime() - date1.getTime();
                // convert truncates toward zero. Example: an end date ten days after today gives a
                // diff of 864,000,000 ms and days = 10, shown as 10 followed by the cp00144 text.
                // An end date in the past gives a negative count.
                days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                timeRemaining=days + " " + activity.getString(R.string.cp00144);

            } catch (ParseException e) {
                // On an end-date string the pattern cannot parse, the stack trace is printed and
                // the code continues with days still 0.
                e.printStackTrace();
            }

            // Thresholds: more than 7 days shows active (cp00145), 1 to 7 shows expiring
            // (cp00146), and 0 or less shows expired (cp00147). Example: 8 days is active, 7 is
            // expiring, and 0 (ending today) is expired.
            if(days>7){
                activeState.setVisibility(View.VISIBLE);
                expiringState.setVisibility(View.GONE);
                expiredState.setVisibility(View.GONE);
                activeState.setText(activity.getString(R.string.cp00145));
            }else {
                if(days>0){
                    activeState.setVisibility(View.GONE);
                    expiringState.setVisibility(View.VISIBLE);
                    expiredState.setVisibility(View.GONE);
                    expiringState.setText(activity.getString(R.string.cp00146));
                }else{
                    if(endDates.get(position).equals("") && startDates.get(position).equals("")) {
                        activeState.setVisibility(View.GONE);
                        expiringState.setVisibility(View.VISIBLE);
                        expiredState.setVisibility(View.GONE);
                        expiringState.setText(activity.getString(R.string.cp00148));
                    }else{

                        activeState.setVisibility(View.GONE);
                        expiringState.setVisibility(View.GONE);
                        expiredState.setVisibility(View.VISIBLE);
                        expiredState.setText(activity.getString(R.string.cp00147));

                    }
                }
            }

            // endView shows the remaining-days text, not the end date itself. It stays empty when
            // parsing failed.
            endView.setText(timeRemaining);
        }




        // These fields are set whatever state was chosen; startView shows the raw start string.
        txtTitle.setText(roomNames.get(position));
        startView.setText(startDates.get(position));
        masterView.setText(masters.get(position));
        codeView.setText(roomCodes.get(position));
        idView.setText(roomIds.get(position));


        // At click time the listener reads dates, ids and renewal values from the lists by
        // position. Name, master, code and id are read from this row's text views instead, and the
        // edit dialogs may have changed those.
        row.setOnClickListener(new View.OnClickListener() {



            @Override
            public void onClick(View v) {

                // Read on every click, before the date check, so UMain.blocksRoomId changes even
                // when no popup opens.
                TextView idView = (TextView) row.findViewById(R.id.Room_id);
                UMain.blocksRoomId = idView.getText().toString();

                    // The menu opens unless both dates are empty, so a row with just one empty
                    // date still gets a menu.
                    if(!endDates.get(position).equals("") || !startDates.get(position).equals("")) {
                        // A new popup is built for each tap. Being focusable, it takes focus, so
                        // the back key closes it.
                        final PopupWindow window = new PopupWindow(activity);

                        View layout = activity.getLayoutInflater().inflate(R.layout.menu_acc_room, null);

                        window.setContentView(layout);

                        window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                        window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                        window.setOutsideTouchable(true);
                        window.setFocusable(true);


                        // Buttons P0 to P7 are bound by id from menu_acc_room. Each handler below
                        // dismisses the popup after it acts.
                        Button copyNameButton = (Button) layout.findViewById(R.id.pm_romP0);
                        Button copyMasterButton = (Button) layout.findViewById(R.id.pm_romP1);
                        Button copyCodeButton = (Button) layout.findViewById(R.id.pm_romP2);
                        Button changeMasterButton = (Button) layout.findViewById(R.id.pm_romP3);
                        Button changeCodeButton = (Button) layout.findViewById(R.id.pm_romP4);
                        Button blockListButton = (Button) layout.findViewById(R.id.pm_romP5);
                        Button settingsButton = (Button) layout.findViewById(R.id.pm_romP6);
                        Button renewButton = (Button) layout.findViewById(R.id.pm_romP7);

                        // The clip label is a fixed string. The clip text is the row's current
                        // RoomName text, not the list entry.
                        copyNameButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                TextView txt = (TextView) row.findViewById(R.id.RoomName);


                                ClipboardManager clipboard = (ClipboardManager) (activity.getSystemService(Activity.CLIPBOARD_SERVICE));
                                ClipData clip = ClipData.newPlainText("COPY TEXT : ", txt.getText());
                                clipboard.setPrimaryClip(clip);

                                window.dismiss();

                            }
                        });

                        // Reads the row's master view, so a master just changed through the dialog
                        // below is copied as it now shows.
                        copyMasterButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                TextView txt = (TextView) row.findViewById(R.id.Room_master);


                                ClipboardManager clipboard = (ClipboardManager) (activity.getSystemService(Activity.CLIPBOARD_SERVICE));
                                ClipData clip = ClipData.newPlainText("COPY TEXT : ", txt.getText());
                                clipboard.setPrimaryClip(clip);

                                window.dismiss();
                            }
                        });

                        // Copies the code as the row currently shows it, including a code just set
                        // through the change-code dialog.
                        copyCodeButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                TextView txt = (TextView) row.findViewById(R.id.Room_code);


                                ClipboardManager clipboard = (ClipboardManager) (activity.getSystemService(Activity.CLIPBOARD_SERVICE));
                                ClipData clip = ClipData.newPlainText("COPY TEXT : ", txt.getText());
                                clipboard.setPrimaryClip(clip);

                                window.dismiss();
                            }
                        });

                        // Builds a dialog with a text field above a generate button. Generate
                        // fills the field with an 8-character random string, which can still be
                        // edited before confirming.
                        changeMasterButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {


                                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                                // The title is the cp00011 text with the room name on a second
                                // line.
                                alert.setTitle(activity.getString(R.string.cp00011) + "\n" + txtTitle.getText());
                                final EditText input = new EditText(activity);
                                Button gen = new Button(activity);
                                input.setHint(activity.getString(R.string.cp00002));
                                input.setTextColor(Color.parseColor("#000000"));

                                gen.setText(activity.getString(R.string.cp00003));
                                gen.setTextColor(Color.parseColor("#FF7B29"));
                                gen.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        input.setText(randomString(8));

                                    }
                                });
                                LinearLayout lin = new LinearLayout(activity);
                                lin.setOrientation(LinearLayout.VERTICAL);
                                lin.addView(input);
                                lin.addView(gen);
                                alert.setView(lin);

                                alert.setPositiveButton(activity.getString(R.string.cp00004), new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int whichButton) {

                                        // Empty input only swaps the hint to cp00005; nothing is
                                        // sent and the row keeps its master.
                                        if (input.getText().length() == 0) {
                                            input.setHint(activity.getString(R.string.cp00005));
                                        } else {
                                            // The new master is stored in UMain.enteredValue and
                                            // passed to the send from there.
                                            UMain.enteredValue = input.getText().toString();

                                            // Room id and name come from this row's views at
                                            // confirm time, not from the lists.
                                            UMain.sendSetNewMasterRoom(idView.getText().toString(),txtTitle.getText().toString(),UMain.enteredValue);


                                            // Only the visible text changes; the list comes
                                            // again with the server's answer.
                                            masterView.setText(input.getText());
                                            dialog.cancel();
                                        }
                                    }
                                });
                                alert.setNegativeButton(activity.getString(R.string.cp00006), new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int whichButton) {

                                        dialog.cancel();


                                    }
                                });

                                alert.create().show();

                                // The popup is dismissed right after the dialog is shown; the
                                // dialog then runs without it.
                                window.dismiss();
                            }

                        });

                        // Same flow as the master dialog, but generate gives 6 characters, the
                        // empty hint is cp00010, and the send goes to sendSetNewCodeRoom.
                        changeCodeButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                                alert.setTitle(activity.getString(R.string.cp00012) + "\n" + txtTitle.getText());
                                final EditText input = new EditText(activity);
                                Button gen = new Button(activity);
                                input.setHint(activity.getString(R.string.cp00008));
                                input.setTextColor(Color.parseColor("#000000"));

                                gen.setText(activity.getString(R.string.cp00009));
                                gen.setTextColor(Color.parseColor("#FF7B29"));
                                gen.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        input.setText(randomString(6));

                                    }
                                });
                                LinearLayout lin = new LinearLayout(activity);
                                lin.setOrientation(LinearLayout.VERTICAL);
                                lin.addView(input);
                                lin.addView(gen);
                                alert.setView(lin);

                                alert.setPositiveButton(activity.getString(R.string.cp00004), new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int whichButton) {

                                        if (input.getText().length() == 0) {
                                            input.setHint(activity.getString(R.string.cp00010));
                                        } else {
                                            // The new code goes through UMain.enteredValue in the
                                            // same way as the master above.
                                            UMain.enteredValue = input.getText().toString();

                                            UMain.sendSetNewCodeRoom(idView.getText().toString(),txtTitle.getText().toString(),UMain.enteredValue);


                                            // Only the visible text changes until the list comes
                                            // again.
                                            codeView.setText(input.getText());
                                            dialog.cancel();
                                        }
                                    }
                                });
                                alert.setNegativeButton(activity.getString(R.string.cp00006), new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int whichButton) {

                                        dialog.cancel();


                                    }
                                });

                                alert.create().show();

                                window.dismiss();
                            }
                        });

                        // Both request handlers read the id from the row view at tap time and pass
                        // it to UMain together with the activity.
                        blockListButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                TextView t = (TextView) row.findViewById(R.id.Room_id);
                                UMain.requestBlockList(activity, t.getText().toString());
                                window.dismiss();
                            }
                        });

                        settingsButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                TextView t = (TextView) row.findViewById(R.id.Room_id);
                                UMain.requestSettings(activity, t.getText().toString());
                                window.dismiss();
                            }
                        });

                        renewButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {



                                // The room id is stored in UMain.selectedRoomId before the confirm
                                // dialog opens, so it is already set when the "ReNewRoom" action
                                // is confirmed.
                                UMain.selectedRoomId = roomIds.get(position);


                                // Both replaceAll calls put the renewal value and the cp00167
                                // text, in parentheses, into the cp00149 message in place of a
                                // fixed phrase; a call whose phrase is absent leaves msg as it
                                // was. Example: a value of 50 turns the phrase into " (50 " plus
                                // the cp00167 text plus ") ".
                                String msg = activity.getString(R.string.cp00149).replaceAll("قيمة التجديد ", " (" + renewalValues.get(position) + " " + activity.getString(R.string.cp00167) + ") ");
                                msg = msg.replaceAll("renewal value ", " (" + renewalValues.get(position) + " " + activity.getString(R.string.cp00167) + ") ");


                                // The last argument is the action tag given to ConfirmDialog.
                                // setCancelable(false) stops the back key and outside taps from
                                // closing it, so one of its two buttons must be used.
                                Dialog d = new ConfirmDialog(activity, msg, activity.getString(R.string.cp00150), activity.getString(R.string.cp00151), "ReNewRoom");
                                d.setCancelable(false);
                                d.show();

                                window.dismiss();

                            }
                        });

                        // This relies on the state views set in getView. When the expired state is
                        // showing, only copyNameButton, copyMasterButton and renewButton stay available.
                        if (expiredState.getVisibility() == View.VISIBLE) {
                            changeCodeButton.setVisibility(View.GONE);
                            changeMasterButton.setVisibility(View.GONE);
                            blockListButton.setVisibility(View.GONE);
                            settingsButton.setVisibility(View.GONE);
                            copyCodeButton.setVisibility(View.GONE);

                        } else {
                            // A row that is active or expiring shows all eight buttons.
                            changeCodeButton.setVisibility(View.VISIBLE);
                            changeMasterButton.setVisibility(View.VISIBLE);
                            blockListButton.setVisibility(View.VISIBLE);
                            settingsButton.setVisibility(View.VISIBLE);
                            copyCodeButton.setVisibility(View.VISIBLE);

                        }
                        // The renew label repeats the value and unit in parentheses after the
                        // cp00139 text, the same figures shown in the confirm message.
                        renewButton.setText(activity.getString(R.string.cp00139)+" (" + renewalValues.get(position) + " " + activity.getString(R.string.cp00167) + ")");





                        // v is the tapped row, so anchorRect is the row's screen box. Example: a
                        // root 1080 wide and a row from x 0 to 1080 with bottom 620 give an x
                        // offset of 540 - 540 = 0 and y = 620.
                        Rect anchorRect = viewBounds(v);


                        // Dismiss the popup window when touched outside
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // ACTION_OUTSIDE touches are consumed and close the popup. Every other
                        // event returns false, so the popup's own buttons still receive it.
                        window.setTouchInterceptor(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                    window.dismiss();
                                    return true;
                                }
                                return false;
                            }
                        });
                        window.setOutsideTouchable(true);
                        // With TOP | CENTER_HORIZONTAL, x is an offset from the horizontal center
                        // and y is measured from the top of the screen. The popup therefore sits
                        // just under the row, centred on it.
                        window.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, anchorRect.centerX() - v.getRootView().getWidth() / 2, anchorRect.bottom);

                    }

            }

            ;
        });

        return row;

    }

    /**
     * Draws len characters, each picked uniformly from the 62 digits and letters using the shared
     * random. A len of 0 returns an empty string. The dialogs call it with 8 for a master and 6
     * for a code.
     */
    public static String randomString( int len ){
        String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder( len );
        for( int i = 0; i < len; i++ )
            sb.append( ALPHABET.charAt( random.nextInt(ALPHABET.length()) ) );
        return sb.toString();
    }

}
