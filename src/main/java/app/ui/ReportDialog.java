/*
 * Lets the user pick one of eight report reasons and submit a report, with
 * BroadcastService.reportOrigin steering both setup and sending. In onCreate the origin decides
 * which screen type the host activity is cast to. On Yes it decides what is sent. "PROF" reports
 * BroadcastService.profileUid and "ROOM" reports BroadcastService.roomId, both through
 * UserProfile.sendCommand. "Main" and "FOVA" only dismiss and show a toast. Reason 8 reveals a
 * free-text field, which must then hold more than two characters.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.UMain;
import com.dalnerel.mob.app.URoom;
import com.dalnerel.mob.app.UserProfile;

public class ReportDialog extends Dialog implements
        android.view.View.OnClickListener{
    /**
     * Static references to the host screen, set in onCreate by casting the activity according to
     * reportOrigin. Being static, they keep the last value assigned across dialog instances.
     */
    public static UserProfile profileScreen;
    public static URoom roomScreen;
    public static UMain mainScreen;
    public Activity activity;
    public Button yesButton, noButton;
    public EditText otherReasonText;
    /**
     * Holds the selected reason as "1" to "8". It is static and is reset each time a dialog is
     * created.
     */
    public static String reportReason;
    public RadioButton reasonOption1,reasonOption2,reasonOption3,reasonOption4
    ,reasonOption5,reasonOption6,reasonOption7,reasonOption8;
    /**
     * Only stores the host activity; the layout and listeners are set up in onCreate.
     */
    public ReportDialog(Activity a) {
        super(a);
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pager11);
        // The host activity must really be of the matching type, or the cast throws
        // ClassCastException. Both "Main" and "FOVA" expect a UMain host. A null reportOrigin
        // throws at the first equals.
        if(BroadcastService.reportOrigin.equals("PROF")){profileScreen = (UserProfile) activity;}
        if(BroadcastService.reportOrigin.equals("ROOM")){roomScreen = (URoom) activity;}
        if(BroadcastService.reportOrigin.equals("Main")){mainScreen= (UMain) activity;}
        if(BroadcastService.reportOrigin.equals("FOVA")){mainScreen= (UMain) activity;}
        reportReason="";
        yesButton=(Button)findViewById(R.id.btn_yes);
        noButton=(Button)findViewById(R.id.btn_no);
        reasonOption1 = (RadioButton)findViewById(R.id.rb1);
        reasonOption2 = (RadioButton)findViewById(R.id.rb2);
        reasonOption3 = (RadioButton)findViewById(R.id.rb3);
        reasonOption4 = (RadioButton)findViewById(R.id.rb4);
        reasonOption5 = (RadioButton)findViewById(R.id.rb5);
        reasonOption6 = (RadioButton)findViewById(R.id.rb6);
        reasonOption7 = (RadioButton)findViewById(R.id.rb7);
        reasonOption8 = (RadioButton)findViewById(R.id.rb8);
        otherReasonText=(EditText)findViewById(R.id.edttxt);
        // Reason 1 is the starting choice, so Yes can submit without the user touching any option.
        // This matches what option 1's handler sets.
        reportReason="1";
        otherReasonText.setVisibility(View.GONE);
        // Each of the eight handlers unchecks the other seven, checks its own button and records
        // its number. Together they keep exactly one option selected.
        reasonOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonOption1.setChecked(true);
                reasonOption2.setChecked(false);
                reasonOption3.setChecked(false);
                reasonOption4.setChecked(false);
                reasonOption5.setChecked(false);
                reasonOption6.setChecked(false);
                reasonOption7.setChecked(false);
                reasonOption8.setChecked(false);
                reportReason="1";
                otherReasonText.setVisibility(View.GONE);
            }
        });

        reasonOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonOption1.setChecked(false);
                reasonOption2.setChecked(true);
                reasonOption3.setChecked(false);
                reasonOption4.setChecked(false);
                reasonOption5.setChecked(false);
                reasonOption6.setChecked(false);
                reasonOption7.setChecked(false);
                reasonOption8.setChecked(false);
                reportReason="2";
                otherReasonText.setVisibility(View.GONE);
            }
        });

        reasonOption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonOption1.setChecked(false);
                reasonOption2.setChecked(false);
                reasonOption3.setChecked(true);
                reasonOption4.setChecked(false);
                reasonOption5.setChecked(false);
                reasonOption6.setChecked(false);
                reasonOption7.setChecked(false);
                reasonOption8.setChecked(false);
                reportReason="3";
                otherReasonText.setVisibility(View.GONE);
            }
        });

        reasonOption4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonOption1.setChecked(false);
                reasonOption2.setChecked(false);
                reasonOption3.setChecked(false);
                reasonOption4.setChecked(true);
                reasonOption5.setChecked(false);
                reasonOption6.setChecked(false);
                reasonOption7.setChecked(false);
                reasonOption8.setChecked(false);
                reportReason="4";
                otherReasonText.setVisibility(View.GONE);
            }
        });

        reasonOption5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonOption1.setChecked(false);
                reasonOption2.setChecked(false);
                reasonOption3.setChecked(false);
                reasonOption4.setChecked(false);
                reasonOption5.setChecked(true);
                reasonOption6.setChecked(false);
                reasonOption7.setChecked(false);
                reasonOption8.setChecked(false);
                reportReason="5";
                otherReasonText.setVisibility(View.GONE);
            }
        });

        reasonOption6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonOption1.setChecked(false);
                reasonOption2.setChecked(false);
                reasonOption3.setChecked(false);
                reasonOption4.setChecked(false);
                reasonOption5.setChecked(false);
                reasonOption6.setChecked(true);
                reasonOption7.setChecked(false);
                reasonOption8.setChecked(false);
                reportReason="6";
                otherReasonText.setVisibility(View.GONE);
            }
        });

        reasonOption7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonOption1.setChecked(false);
                reasonOption2.setChecked(false);
                reasonOption3.setChecked(false);
                reasonOption4.setChecked(false);
                reasonOption5.setChecked(false);
                reasonOption6.setChecked(false);
                reasonOption7.setChecked(true);
                reasonOption8.setChecked(false);
                reportReason="7";
                otherReasonText.setVisibility(View.GONE);
            }
        });
        // Only option 8 shows the free-text field; each of the other handlers hides it again.
        reasonOption8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonOption1.setChecked(false);
                reasonOption2.setChecked(false);
                reasonOption3.setChecked(false);
                reasonOption4.setChecked(false);
                reasonOption5.setChecked(false);
                reasonOption6.setChecked(false);
                reasonOption7.setChecked(false);
                reasonOption8.setChecked(true);
                reportReason="8";
                otherReasonText.setVisibility(View.VISIBLE);
            }
        });
        // Closing with No sends nothing and leaves the host screen open.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reason shows err_105 and keeps the dialog open.
                if(reportReason.equals("")){
                    Toast.makeText(activity, activity.getString(R.string.err_105), Toast.LENGTH_SHORT).show();
                }else{
                    // The command is a fixed header followed by fields between markers: target id
                    // after *Sfile00, user name after *Sfile01, reason after *Sfile02 and free
                    // text after *Sfile03, closed by *Sfile04. For example, reason 3 with no text
                    // gives "...*Sfile023*Sfile03*Sfile04".
                    if(BroadcastService.reportOrigin.equals("PROF")) {
                        if(reportReason.equals("8")){
                            // More than two characters are required, so "ab" shows err_106 and
                            // leaves the dialog open for correction, while "abc" is sent.
                            if(otherReasonText.getText().length()>2){
                                UserProfile.sendCommand("**(account_report)**<Mv(@)Mv>" + "*Sfile00" + BroadcastService.profileUid + "*Sfile01" + BroadcastService.userName + "*Sfile02" + reportReason + "*Sfile03" + otherReasonText.getText().toString() + "*Sfile04");
                                dismiss();
                                // On this path the profile screen is finished after sending.
                                profileScreen.finish();
                                Toast.makeText(activity, activity.getString(R.string.err_103), Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(activity, activity.getString(R.string.err_106), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The free text is appended here too. Hiding the field does not clear
                            // it, so text typed before switching away from option 8 is still sent.
                            UserProfile.sendCommand("**(account_report)**<Mv(@)Mv>" + "*Sfile00" + BroadcastService.profileUid + "*Sfile01" + BroadcastService.userName + "*Sfile02" + reportReason + "*Sfile03" + otherReasonText.getText().toString() + "*Sfile04");
                            dismiss();
                            Toast.makeText(activity, activity.getString(R.string.err_103), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Room reports use the same command format with BroadcastService.roomId as the
                    // target. They are also sent through UserProfile.sendCommand and leave the
                    // host screen open.
                    if(BroadcastService.reportOrigin.equals("ROOM")) {
                        if(reportReason.equals("8")){
                            if(otherReasonText.getText().length()>2){
                                UserProfile.sendCommand("**(account_report)**<Mv(@)Mv>" + "*Sfile00" + BroadcastService.roomId + "*Sfile01" + BroadcastService.userName + "*Sfile02" + reportReason + "*Sfile03" + otherReasonText.getText().toString() + "*Sfile04");
                                dismiss();

                                Toast.makeText(activity, activity.getString(R.string.err_103), Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(activity, activity.getString(R.string.err_106), Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            UserProfile.sendCommand("**(account_report)**<Mv(@)Mv>"+"*Sfile00"+BroadcastService.roomId+"*Sfile01"+BroadcastService.userName+"*Sfile02"+reportReason+"*Sfile03"+otherReasonText.getText().toString()+"*Sfile04");
                            dismiss();
                            Toast.makeText(activity, activity.getString(R.string.err_103), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // "Main" and "FOVA" make no send call; they dismiss and show the same err_103
                    // toast as a sent report. Any other origin matches no branch and leaves the
                    // dialog open.
                    if(BroadcastService.reportOrigin.equals("Main")) {

                        dismiss();
                        Toast.makeText(activity, activity.getString(R.string.err_103), Toast.LENGTH_SHORT).show();

                    }

                    if(BroadcastService.reportOrigin.equals("FOVA")) {

                        dismiss();
                        Toast.makeText(activity, activity.getString(R.string.err_103), Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });
    }

}
