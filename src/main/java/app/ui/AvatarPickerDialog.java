/*
 * Shows a dialog of 38 image buttons, lets the user tap one, and hands that choice back to the
 * UpdateProfile activity that opened it. onCreate inflates the layout, casts the owning activity
 * to UpdateProfile and gives each button its own listener. Each listener writes the slot number as
 * a string into the activity's pictureId, calls setProfilePicture and closes the dialog. After
 * wiring, onCreate reads the static UpdateProfile.vipLevel and, for four recognised values, shows
 * the first 10, 20, 30 or all 38 buttons and sets the rest to GONE. The button fields and the
 * UpdateProfile reference are static, so each onCreate overwrites what an earlier dialog stored.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.UpdateProfile;

/**
 * Besides the per-button anonymous listeners created in onCreate, the dialog is itself a
 * View.OnClickListener through the onClick method below. Taps on the avatar slots are handled by
 * the anonymous listeners, because those are the ones registered on the slot buttons.
 */
public class AvatarPickerDialog extends Dialog implements
        android.view.View.OnClickListener {

    /**
     * Owning activity, kept so onCreate can cast it to UpdateProfile and each listener can pass it
     * back to setProfilePicture. It has to be an UpdateProfile, or the cast in onCreate throws
     * ClassCastException.
     */
    public Activity activity;

    /**
     * Static, so these belong to the class rather than to one dialog. Every onCreate reassigns all
     * 38, so any code reading them sees the buttons of the dialog created most recently. They stay
     * null until the first onCreate runs.
     */
    public static ImageButton avatarSlot01, avatarSlot02, avatarSlot03,
            avatarSlot04, avatarSlot05, avatarSlot06, avatarSlot07,
            avatarSlot08, avatarSlot09, avatarSlot10, avatarSlot11,
            avatarSlot12, avatarSlot13, avatarSlot14, avatarSlot15,
            avatarSlot16, avatarSlot17, avatarSlot18, avatarSlot19,
            avatarSlot20, avatarSlot21, avatarSlot22, avatarSlot23,
            avatarSlot24, avatarSlot25, avatarSlot26, avatarSlot27,
            avatarSlot28, avatarSlot29, avatarSlot30, avatarSlot31,
            avatarSlot32, avatarSlot33, avatarSlot34, avatarSlot35,
            avatarSlot36, avatarSlot37, avatarSlot38;

    /**
     * Static reference to the owning activity, typed as UpdateProfile; after onCreate it is the
     * same object as activity. Listeners read this field when a tap happens, not when they are
     * created, so they act on whichever activity the latest onCreate stored.
     */
    public static UpdateProfile updateProfile;

    /**
     * Only records the activity; no view work happens until the dialog is created and onCreate
     * runs.
     */
    public AvatarPickerDialog(Activity a) {
        // Dialog uses the activity as its Context, which supplies the window and theme the dialog
        // is shown with.
        super(a);
        this.activity = a;
    }

    /**
     * Closes the dialog whatever view it is given; nothing after the id lookup depends on which
     * view was clicked.
     */
    @Override
    public void onClick(View v) {
        v.getId();
        dismiss();
    }

    /**
     * Order matters here: the window feature is requested, then the layout is set, then the
     * activity is captured, then listeners are attached, and only then is visibility decided from
     * the VIP level.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android refuses a window feature request once
        // content has been added. Dropping the title bar leaves the whole dialog to the button
        // grid.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflates the layout holding the slc01 to slc38 buttons. Every findViewById below depends
        // on this call. If any of those ids is missing from the layout, findViewById returns null
        // and the next setOnClickListener throws NullPointerException.
        setContentView(R.layout.pager9);

        // Stored before any listener is attached, so even the first tap finds a non-null
        // reference. The cast succeeds only when the constructor was given an UpdateProfile
        // activity.
        updateProfile = (UpdateProfile) this.activity;

        // Slots 01-10: shown for every VIP level
        avatarSlot01 = (ImageButton) findViewById(R.id.slc01);
        // Every slot listener repeats the same three steps in this order. First it stores the
        // chosen number on the activity, then it asks the activity to apply the picture, then it
        // closes the dialog. Because the store comes first, pictureId already holds the new value
        // when setProfilePicture runs.
        avatarSlot01.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value is the slot number as a decimal string without the leading zero used
                // in the view id, so button slc01 stores "1".
                updateProfile.pictureId = "1";
                // The argument is this dialog's activity. It is the same object as updateProfile
                // unless another dialog's onCreate has replaced the static field in the meantime.
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                // Closing here means one tap both hands over the choice and ends the picker, with
                // no separate confirm step.
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot02 = (ImageButton) findViewById(R.id.slc02);
        avatarSlot02.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // slc02 gives "2"; ids and stored values rise in step, one per button.
                updateProfile.pictureId = "2";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot03 = (ImageButton) findViewById(R.id.slc03);
        avatarSlot03.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "3";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot04 = (ImageButton) findViewById(R.id.slc04);
        avatarSlot04.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "4";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot05 = (ImageButton) findViewById(R.id.slc05);
        avatarSlot05.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The string is fixed inside each listener, not read from the button, so changing
                // a button's image in the layout does not change the number it reports.
                updateProfile.pictureId = "5";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot06 = (ImageButton) findViewById(R.id.slc06);
        avatarSlot06.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "6";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot07 = (ImageButton) findViewById(R.id.slc07);
        avatarSlot07.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "7";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot08 = (ImageButton) findViewById(R.id.slc08);
        avatarSlot08.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "8";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot09 = (ImageButton) findViewById(R.id.slc09);
        avatarSlot09.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "9";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot10 = (ImageButton) findViewById(R.id.slc10);
        avatarSlot10.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First value with two digits, "10", and the last slot in the group every
                // recognised level can see.
                updateProfile.pictureId = "10";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });

        // Slots 11-20: shown for VIP Silver, VIP Gold and VIP Diamond
        avatarSlot11 = (ImageButton) findViewById(R.id.slc11);
        // These listeners are attached whatever the VIP level is. Whether a slot can actually be
        // tapped depends only on the visibility set at the end of onCreate, since a GONE button
        // gets no touches.
        avatarSlot11.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // slc11 stores "11", the lowest value that VIP_Bronze users cannot reach, because
                // the Bronze block hides this button.
                updateProfile.pictureId = "11";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot12 = (ImageButton) findViewById(R.id.slc12);
        avatarSlot12.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "12";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot13 = (ImageButton) findViewById(R.id.slc13);
        avatarSlot13.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "13";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot14 = (ImageButton) findViewById(R.id.slc14);
        avatarSlot14.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "14";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot15 = (ImageButton) findViewById(R.id.slc15);
        avatarSlot15.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "15";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot16 = (ImageButton) findViewById(R.id.slc16);
        avatarSlot16.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "16";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot17 = (ImageButton) findViewById(R.id.slc17);
        avatarSlot17.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "17";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot18 = (ImageButton) findViewById(R.id.slc18);
        avatarSlot18.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "18";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot19 = (ImageButton) findViewById(R.id.slc19);
        avatarSlot19.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "19";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot20 = (ImageButton) findViewById(R.id.slc20);
        avatarSlot20.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "20" is the highest value a VIP_Silver user can pick, since the Silver block
                // hides slots 21 to 38.
                updateProfile.pictureId = "20";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });

        // Slots 21-30: shown for VIP Gold and VIP Diamond
        avatarSlot21 = (ImageButton) findViewById(R.id.slc21);
        // As with the earlier groups, wiring does not check the level. Slots 21 to 30 end up
        // visible only for the "VIP_Gold" and "VIP_Daimond" values.
        avatarSlot21.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // slc21 stores "21", the first value that only the Gold and "VIP_Daimond" blocks
                // leave reachable.
                updateProfile.pictureId = "21";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot22 = (ImageButton) findViewById(R.id.slc22);
        avatarSlot22.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "22";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot23 = (ImageButton) findViewById(R.id.slc23);
        avatarSlot23.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "23";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot24 = (ImageButton) findViewById(R.id.slc24);
        avatarSlot24.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "24";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot25 = (ImageButton) findViewById(R.id.slc25);
        avatarSlot25.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "25";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot26 = (ImageButton) findViewById(R.id.slc26);
        avatarSlot26.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "26";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot27 = (ImageButton) findViewById(R.id.slc27);
        avatarSlot27.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "27";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot28 = (ImageButton) findViewById(R.id.slc28);
        avatarSlot28.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "28";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot29 = (ImageButton) findViewById(R.id.slc29);
        avatarSlot29.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "29";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot30 = (ImageButton) findViewById(R.id.slc30);
        avatarSlot30.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "30" is the highest value a VIP_Gold user can pick.
                updateProfile.pictureId = "30";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });

        // Only VIP Diamond can access slots 31-38
        avatarSlot31 = (ImageButton) findViewById(R.id.slc31);
        // Limiting these eight slots to one level comes entirely from the visibility block for
        // "VIP_Daimond"; the listeners themselves behave like every other slot.
        avatarSlot31.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // slc31 stores "31", the first value left reachable by the "VIP_Daimond" block
                // alone.
                updateProfile.pictureId = "31";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot32 = (ImageButton) findViewById(R.id.slc32);
        avatarSlot32.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "32";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot33 = (ImageButton) findViewById(R.id.slc33);
        avatarSlot33.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "33";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot34 = (ImageButton) findViewById(R.id.slc34);
        avatarSlot34.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "34";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot35 = (ImageButton) findViewById(R.id.slc35);
        avatarSlot35.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "35";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot36 = (ImageButton) findViewById(R.id.slc36);
        avatarSlot36.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "36";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot37 = (ImageButton) findViewById(R.id.slc37);
        avatarSlot37.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile.pictureId = "37";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });
        avatarSlot38 = (ImageButton) findViewById(R.id.slc38);
        // Last button wired, so after this line all 38 static fields hold views from the current
        // layout.
        avatarSlot38.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "38" is the largest value any listener writes, so pictureId values from this
                // dialog run from "1" to "38".
                updateProfile.pictureId = "38";
                updateProfile.setProfilePicture(AvatarPickerDialog.this.activity);
                AvatarPickerDialog.this.dismiss();
            }
        });

        // Visibility check
        if (UpdateProfile.vipLevel.equals("VIP_Daimond")) {
            // Runs when vipLevel equals "VIP_Daimond" exactly; String.equals is case-sensitive.
            // equals is called on vipLevel itself, so vipLevel must be non-null before onCreate
            // reaches this point, or a NullPointerException is thrown. Here all 38 slots are set
            // VISIBLE.
            avatarSlot01.setVisibility(View.VISIBLE);
            avatarSlot02.setVisibility(View.VISIBLE);
            avatarSlot03.setVisibility(View.VISIBLE);
            avatarSlot04.setVisibility(View.VISIBLE);
            avatarSlot05.setVisibility(View.VISIBLE);
            avatarSlot06.setVisibility(View.VISIBLE);
            avatarSlot07.setVisibility(View.VISIBLE);
            avatarSlot08.setVisibility(View.VISIBLE);
            avatarSlot09.setVisibility(View.VISIBLE);
            avatarSlot10.setVisibility(View.VISIBLE);
            avatarSlot11.setVisibility(View.VISIBLE);
            avatarSlot12.setVisibility(View.VISIBLE);
            avatarSlot13.setVisibility(View.VISIBLE);
            avatarSlot14.setVisibility(View.VISIBLE);
            avatarSlot15.setVisibility(View.VISIBLE);
            avatarSlot16.setVisibility(View.VISIBLE);
            avatarSlot17.setVisibility(View.VISIBLE);
            avatarSlot18.setVisibility(View.VISIBLE);
            avatarSlot19.setVisibility(View.VISIBLE);
            avatarSlot20.setVisibility(View.VISIBLE);
            avatarSlot21.setVisibility(View.VISIBLE);
            avatarSlot22.setVisibility(View.VISIBLE);
            avatarSlot23.setVisibility(View.VISIBLE);
            avatarSlot24.setVisibility(View.VISIBLE);
            avatarSlot25.setVisibility(View.VISIBLE);
            avatarSlot26.setVisibility(View.VISIBLE);
            avatarSlot27.setVisibility(View.VISIBLE);
            avatarSlot28.setVisibility(View.VISIBLE);
            avatarSlot29.setVisibility(View.VISIBLE);
            avatarSlot30.setVisibility(View.VISIBLE);
            avatarSlot31.setVisibility(View.VISIBLE);
            avatarSlot32.setVisibility(View.VISIBLE);
            avatarSlot33.setVisibility(View.VISIBLE);
            avatarSlot34.setVisibility(View.VISIBLE);
            avatarSlot35.setVisibility(View.VISIBLE);
            avatarSlot36.setVisibility(View.VISIBLE);
            avatarSlot37.setVisibility(View.VISIBLE);
            avatarSlot38.setVisibility(View.VISIBLE);
        }
        // These are separate if statements, not else-if. The four compared strings are all
        // different, so at most one block runs for a given vipLevel. For "VIP_Gold", 30 slots are
        // shown and 8 are hidden, 30 + 8 = 38.
        if (UpdateProfile.vipLevel.equals("VIP_Gold")) {
            avatarSlot01.setVisibility(View.VISIBLE);
            avatarSlot02.setVisibility(View.VISIBLE);
            avatarSlot03.setVisibility(View.VISIBLE);
            avatarSlot04.setVisibility(View.VISIBLE);
            avatarSlot05.setVisibility(View.VISIBLE);
            avatarSlot06.setVisibility(View.VISIBLE);
            avatarSlot07.setVisibility(View.VISIBLE);
            avatarSlot08.setVisibility(View.VISIBLE);
            avatarSlot09.setVisibility(View.VISIBLE);
            avatarSlot10.setVisibility(View.VISIBLE);
            avatarSlot11.setVisibility(View.VISIBLE);
            avatarSlot12.setVisibility(View.VISIBLE);
            avatarSlot13.setVisibility(View.VISIBLE);
            avatarSlot14.setVisibility(View.VISIBLE);
            avatarSlot15.setVisibility(View.VISIBLE);
            avatarSlot16.setVisibility(View.VISIBLE);
            avatarSlot17.setVisibility(View.VISIBLE);
            avatarSlot18.setVisibility(View.VISIBLE);
            avatarSlot19.setVisibility(View.VISIBLE);
            avatarSlot20.setVisibility(View.VISIBLE);
            avatarSlot21.setVisibility(View.VISIBLE);
            avatarSlot22.setVisibility(View.VISIBLE);
            avatarSlot23.setVisibility(View.VISIBLE);
            avatarSlot24.setVisibility(View.VISIBLE);
            avatarSlot25.setVisibility(View.VISIBLE);
            avatarSlot26.setVisibility(View.VISIBLE);
            avatarSlot27.setVisibility(View.VISIBLE);
            avatarSlot28.setVisibility(View.VISIBLE);
            avatarSlot29.setVisibility(View.VISIBLE);
            avatarSlot30.setVisibility(View.VISIBLE);
            // GONE rather than INVISIBLE, so hidden buttons also give up their space in the layout
            // and the shown ones close up.
            avatarSlot31.setVisibility(View.GONE);
            avatarSlot32.setVisibility(View.GONE);
            avatarSlot33.setVisibility(View.GONE);
            avatarSlot34.setVisibility(View.GONE);
            avatarSlot35.setVisibility(View.GONE);
            avatarSlot36.setVisibility(View.GONE);
            avatarSlot37.setVisibility(View.GONE);
            avatarSlot38.setVisibility(View.GONE);
        }

        // For "VIP_Silver", slots 1 to 20 are shown and 21 to 38 hidden: 20 visible plus 18 gone
        // makes 38.
        if (UpdateProfile.vipLevel.equals("VIP_Silver")) {
            avatarSlot01.setVisibility(View.VISIBLE);
            avatarSlot02.setVisibility(View.VISIBLE);
            avatarSlot03.setVisibility(View.VISIBLE);
            avatarSlot04.setVisibility(View.VISIBLE);
            avatarSlot05.setVisibility(View.VISIBLE);
            avatarSlot06.setVisibility(View.VISIBLE);
            avatarSlot07.setVisibility(View.VISIBLE);
            avatarSlot08.setVisibility(View.VISIBLE);
            avatarSlot09.setVisibility(View.VISIBLE);
            avatarSlot10.setVisibility(View.VISIBLE);
            avatarSlot11.setVisibility(View.VISIBLE);
            avatarSlot12.setVisibility(View.VISIBLE);
            avatarSlot13.setVisibility(View.VISIBLE);
            avatarSlot14.setVisibility(View.VISIBLE);
            avatarSlot15.setVisibility(View.VISIBLE);
            avatarSlot16.setVisibility(View.VISIBLE);
            avatarSlot17.setVisibility(View.VISIBLE);
            avatarSlot18.setVisibility(View.VISIBLE);
            avatarSlot19.setVisibility(View.VISIBLE);
            avatarSlot20.setVisibility(View.VISIBLE);
            // From here to slot 38, every button is hidden for Silver, so none of these listeners
            // can be triggered by a tap.
            avatarSlot21.setVisibility(View.GONE);
            avatarSlot22.setVisibility(View.GONE);
            avatarSlot23.setVisibility(View.GONE);
            avatarSlot24.setVisibility(View.GONE);
            avatarSlot25.setVisibility(View.GONE);
            avatarSlot26.setVisibility(View.GONE);
            avatarSlot27.setVisibility(View.GONE);
            avatarSlot28.setVisibility(View.GONE);
            avatarSlot29.setVisibility(View.GONE);
            avatarSlot30.setVisibility(View.GONE);
            avatarSlot31.setVisibility(View.GONE);
            avatarSlot32.setVisibility(View.GONE);
            avatarSlot33.setVisibility(View.GONE);
            avatarSlot34.setVisibility(View.GONE);
            avatarSlot35.setVisibility(View.GONE);
            avatarSlot36.setVisibility(View.GONE);
            avatarSlot37.setVisibility(View.GONE);
            avatarSlot38.setVisibility(View.GONE);
        }

        // For "VIP_Bronze", only slots 1 to 10 are shown and 28 are hidden. A vipLevel that
        // matches none of the four strings skips every block, so each button keeps the visibility
        // given in the layout file.
        if (UpdateProfile.vipLevel.equals("VIP_Bronze")) {
            avatarSlot01.setVisibility(View.VISIBLE);
            avatarSlot02.setVisibility(View.VISIBLE);
            avatarSlot03.setVisibility(View.VISIBLE);
            avatarSlot04.setVisibility(View.VISIBLE);
            avatarSlot05.setVisibility(View.VISIBLE);
            avatarSlot06.setVisibility(View.VISIBLE);
            avatarSlot07.setVisibility(View.VISIBLE);
            avatarSlot08.setVisibility(View.VISIBLE);
            avatarSlot09.setVisibility(View.VISIBLE);
            avatarSlot10.setVisibility(View.VISIBLE);
            // This first hidden Bronze slot marks the boundary: a Bronze user can only store a
            // pictureId from "1" to "10".
            avatarSlot11.setVisibility(View.GONE);
            avatarSlot12.setVisibility(View.GONE);
            avatarSlot13.setVisibility(View.GONE);
            avatarSlot14.setVisibility(View.GONE);
            avatarSlot15.setVisibility(View.GONE);
            avatarSlot16.setVisibility(View.GONE);
            avatarSlot17.setVisibility(View.GONE);
            avatarSlot18.setVisibility(View.GONE);
            avatarSlot19.setVisibility(View.GONE);
            avatarSlot20.setVisibility(View.GONE);
            avatarSlot21.setVisibility(View.GONE);
            avatarSlot22.setVisibility(View.GONE);
            avatarSlot23.setVisibility(View.GONE);
            avatarSlot24.setVisibility(View.GONE);
            avatarSlot25.setVisibility(View.GONE);
            avatarSlot26.setVisibility(View.GONE);
            avatarSlot27.setVisibility(View.GONE);
            avatarSlot28.setVisibility(View.GONE);
            avatarSlot29.setVisibility(View.GONE);
            avatarSlot30.setVisibility(View.GONE);
            avatarSlot31.setVisibility(View.GONE);
            avatarSlot32.setVisibility(View.GONE);
            avatarSlot33.setVisibility(View.GONE);
            avatarSlot34.setVisibility(View.GONE);
            avatarSlot35.setVisibility(View.GONE);
            avatarSlot36.setVisibility(View.GONE);
            avatarSlot37.setVisibility(View.GONE);
            avatarSlot38.setVisibility(View.GONE);
        }

    }

}
