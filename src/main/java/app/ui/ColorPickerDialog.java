/*
 * Shows a titleless dialog of colour swatch buttons and applies the colour the user taps. The
 * constructor stores a palette type in a static field. onCreate, which runs when the dialog is
 * first shown, reads that field to choose which of two button groups to show and wire. In the
 * "Setting" branch, each of sixteen buttons passes a fixed hex string and the host activity to
 * USetting.setColor. Otherwise, each of twenty-four buttons writes its hex string into
 * URoomSetting.EdStyle and paints URoomSetting.imgStyle with the parsed colour, and every handler
 * closes the dialog once its colour is applied.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.URoomSetting;
import com.dalnerel.mob.app.USetting;

/**
 * Implements View.OnClickListener so the dialog itself can serve as a click handler, but the
 * swatch buttons wired in onCreate each get their own anonymous listener bound to one colour
 * string instead.
 */
public class ColorPickerDialog extends Dialog implements
        android.view.View.OnClickListener {

    /**
     * Host activity, set once in the constructor; the left-palette handlers pass it to
     * USetting.setColor along with the chosen colour.
     */
    public Activity activity;
    /**
     * Static, so one value is shared by every instance of this dialog. Constructing a second
     * dialog overwrites the type that a first dialog will read if its onCreate has not run yet.
     * onCreate calls equals on it, so a null value throws NullPointerException when the dialog is
     * created.
     */
    public static String settingType;

    /**
     * Builds the dialog on the given activity and keeps that activity for the colour callbacks.
     * settingsType picks the palette: only the exact, case-sensitive string "Setting" selects the
     * left one, and any other string selects the right one.
     */
    public ColorPickerDialog(Activity a, String settingsType) {
        super(a);
        this.activity = a;
        // Written to the static field rather than to an instance field, so the value must be in
        // place before show() triggers onCreate, which is the only reader here.
        settingType = settingsType;
    }

    @Override
    public void onClick(View v) {
        v.getId();

        // Every click routed through this listener ends in the same dismissal, whatever view id it
        // carries.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs Dialog's own setup before the window feature and content view are changed below.
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects feature requests once
        // content has been added, by throwing AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The pager_colors layout must contain both palette containers, LSettings and RSettings,
        // and every swatch id from col01 to col40. Each findViewById result below is used without
        // a null check, so a missing id throws NullPointerException here in onCreate.
        setContentView(R.layout.pager_colors);

        // "Setting" shows the left palette (app colours), anything else the right palette (room colours)
        if (settingType.equals("Setting")) {

            // Both containers are looked up in each branch because the layout holds them together.
            // Exactly one must be hidden so that only the selected palette's buttons can be seen
            // and tapped.
            LinearLayout LeftSettings = (LinearLayout) findViewById(R.id.LSettings);
            LinearLayout RightSettings = (LinearLayout) findViewById(R.id.RSettings);
            LeftSettings.setVisibility(View.VISIBLE);
            // GONE rather than INVISIBLE removes the right palette from the layout pass, so it
            // takes no space while the left palette is shown.
            RightSettings.setVisibility(View.GONE);
            // Left-palette buttons col01 through col16 each get a listener bound to one hex
            // string. The local names colorp01 to colorp16 only hold the reference long enough to
            // attach that listener.
            ImageButton colorp01 = (ImageButton) findViewById(R.id.col01);
            colorp01.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Hands the colour as a "#RRGGBB" string plus the host activity to
                    // USetting.setColor; what gets stored or redrawn is decided there. Tapping
                    // col01, for example, sends "#000000".
                    USetting.setColor("#000000", activity);
                    // Dismissal runs only after setColor returns. If setColor throws, the
                    // exception leaves this handler before dismiss and the dialog stays open.
                    dismiss();
                }
            });

            // Same pattern as col01: one fixed string per button. This code never sets the
            // button's own colour, so any swatch image shown for it must be kept in step with this
            // string separately.
            ImageButton colorp02 = (ImageButton) findViewById(R.id.col02);
            colorp02.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    USetting.setColor("#99CC33", activity);
                    dismiss();
                }
            });

            ImageButton colorp03 = (ImageButton) findViewById(R.id.col03);
            colorp03.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    USetting.setColor("#FF339A", activity);
                    dismiss();
                }
            });
            // col04 sends "#CBCC66"; like every left-palette string, it has six hex digits with no
            // alpha byte.
            ImageButton colorp04 = (ImageButton) findViewById(R.id.col04);
            colorp04.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    USetting.setColor("#CBCC66", activity);
                    dismiss();
                }
            });


            ImageButton colorp05 = (ImageButton) findViewById(R.id.col05);
            colorp05.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    USetting.setColor("#FF6600", activity);
                    dismiss();
                }
            });

            // col06 sends "#C080FF". The handler captures activity from the enclosing dialog, so
            // it always uses the activity given to the constructor.
            ImageButton colorp06 = (ImageButton) findViewById(R.id.col06);
            colorp06.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    USetting.setColor("#C080FF", activity);
                    dismiss();
                }
            });

            ImageButton colorp07 = (ImageButton) findViewById(R.id.col07);
            colorp07.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    USetting.setColor("#FF3334", activity);
                    dismiss();
                }
            });

            ImageButton colorp08 = (ImageButton) findViewById(R.id.col08);
            colorp08.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    USetting.setColor("#FF9934", activity);
                    dismiss();
                }
            });

            // col09 sends "#38AA38"; tapping it also closes the dialog, so only one colour can be
            // chosen per showing.
            ImageButton colorp09 = (ImageButton) findViewById(R.id.col09);
            colorp09.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    USetting.setColor("#38AA38", activity);
                    dismiss();
                }
            });

            ImageButton colorp10 = (ImageButton) findViewById(R.id.col10);
            colorp10.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    USetting.setColor("#804000", activity);
                    dismiss();
                }
            });
            ImageButton colorp11 = (ImageButton) findViewById(R.id.col11);
            colorp11.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    USetting.setColor("#FFCE0F", activity);
                    dismiss();
                }
            });

            // col12 sends "#FF679A". The left branch never calls Color.parseColor itself, so any
            // checking of the string's format is left to USetting.setColor.
            ImageButton colorp12 = (ImageButton) findViewById(R.id.col12);
            colorp12.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    USetting.setColor("#FF679A", activity);
                    dismiss();
                }
            });
            ImageButton colorp13 = (ImageButton) findViewById(R.id.col13);
            colorp13.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    USetting.setColor("#C75F3C", activity);
                    dismiss();
                }
            });


            ImageButton colorp14 = (ImageButton) findViewById(R.id.col14);
            colorp14.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    USetting.setColor("#BF43BF", activity);
                    dismiss();
                }
            });

            ImageButton colorp15 = (ImageButton) findViewById(R.id.col15);
            colorp15.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    USetting.setColor("#004080", activity);
                    dismiss();
                }
            });

            // col16 is the last button wired in this branch. Buttons col17 to col40 get no
            // listeners while the left palette is shown, and their container is GONE anyway.
            ImageButton colorp16 = (ImageButton) findViewById(R.id.col16);
            colorp16.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    USetting.setColor("#4B78CD", activity);
                    dismiss();
                }
            });
        } else {

            // Mirror image of the first branch: it looks up the same two containers but gives them
            // the opposite visibility.
            LinearLayout LeftSettings = (LinearLayout) findViewById(R.id.LSettings);
            LinearLayout RightSettings = (LinearLayout) findViewById(R.id.RSettings);
            // Hides the app-colour palette entirely so that its sixteen unwired buttons cannot be
            // reached in room mode.
            LeftSettings.setVisibility(View.GONE);
            RightSettings.setVisibility(View.VISIBLE);
            // Reuses the local names colorp01 and upward but binds ids col17 to col40, so colorp01
            // here refers to the button col17.
            ImageButton colorp01 = (ImageButton) findViewById(R.id.col17);
            colorp01.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Writes the hex text into the room-settings field first, so that field ends
                    // up holding the chosen colour as a "#RRGGBB" string. EdStyle is reached
                    // through a static reference, so it must already be assigned before any tap or
                    // this line throws NullPointerException.
                    URoomSetting.EdStyle.setText("#AFAFAF");
                    // Color.parseColor turns "#AFAFAF" into the opaque int 0xFFAFAFAF, because the
                    // six-digit form gets alpha FF, and that int paints the preview view. An
                    // unparseable string would throw IllegalArgumentException and skip the dismiss
                    // below.
                    URoomSetting.imgStyle.setBackgroundColor(Color.parseColor("#AFAFAF"));
                    // Closes the dialog only after both the text field and the preview have been
                    // updated, so they show the same colour when the room-settings screen is
                    // visible again.
                    dismiss();
                }
            });
            ImageButton colorp02 = (ImageButton) findViewById(R.id.col18);
            colorp02.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    URoomSetting.EdStyle.setText("#8A8A8A");
                    URoomSetting.imgStyle.setBackgroundColor(Color.parseColor("#8A8A8A"));
                    dismiss();
                }
            });
            // Each right-palette handler repeats its string twice, once as text and once for
            // parseColor. Changing a swatch's colour means editing both copies so the field and
            // the preview agree.
            ImageButton colorp03 = (ImageButton) findViewById(R.id.col19);
            colorp03.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    URoomSetting.EdStyle.setText("#DEBF53");
                    URoomSetting.imgStyle.setBackgroundColor(Color.parseColor("#DEBF53"));
                    dismiss();
                }
            });
            ImageButton colorp04 = (ImageButton) findViewById(R.id.col20);
            colorp04.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    URoomSetting.EdStyle.setText("#E3A945");
                    URoomSetting.imgStyle.setBackgroundColor(Color.parseColor("#E3A945"));
                    dismiss();
                }
            });


            // col21 traced through: EdStyle gets "#C39C61" and imgStyle gets 0xFFC39C61 as its
            // background colour.
            ImageButton colorp05 = (ImageButton) findViewById(R.id.col21);
            colorp05.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    URoomSetting.EdStyle.setText("#C39C61");
                    URoomSetting.imgStyle.setBackgroundColor(Color.parseColor("#C39C61"));
                    dismiss();
                }
            });
            ImageButton colorp06 = (ImageButton) findViewById(R.id.col22);
            colorp06.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    URoomSetting.EdStyle.setText("#C0B654");
                    URoomSetting.imgStyle.setBackgroundColor(Color.parseColor("#C0B654"));
                    dismiss();
                }
            });
            ImageButton colorp07 = (ImageButton) findViewById(R.id.col23);
            colorp07.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    URoomSetting.EdStyle.setText("#BBC644");
                    URoomSetting.imgStyle.setBackgroundColor(Color.parseColor("#BBC644"));
                    dismiss();
                }
            });
            ImageButton colorp08 = (ImageButton) findViewById(R.id.col24);
            colorp08.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    URoomSetting.EdStyle.setText("#A6C745");
                    URoomSetting.imgStyle.setBackgroundColor(Color.parseColor("#A6C745"));
                    dismiss();
                }
            });

            // col25 writes "#94C84C". Like every handler in this branch, it touches only
            // URoomSetting's two views and never uses the stored activity.
            ImageButton colorp09 = (ImageButton) findViewById(R.id.col25);
            colorp09.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    URoomSetting.EdStyle.setText("#94C84C");
                    URoomSetting.imgStyle.setBackgroundColor(Color.parseColor("#94C84C"));
                    dismiss();
                }
            });
            ImageButton colorp10 = (ImageButton) findViewById(R.id.col26);
            colorp10.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    URoomSetting.EdStyle.setText("#74D192");
                    URoomSetting.imgStyle.setBackgroundColor(Color.parseColor("#74D192"));
                    dismiss();
                }
            });
            ImageButton colorp11 = (ImageButton) findViewById(R.id.col27);
            colorp11.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    URoomSetting.EdStyle.setText("#74D192");
                    URoomSetting.imgStyle.setBackgroundColor(Color.parseColor("#74D192"));
                    dismiss();
                }
            });
            ImageButton colorp12 = (ImageButton) findViewById(R.id.col28);
            colorp12.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    URoomSetting.EdStyle.setText("#7CC3D3");
                    URoomSetting.imgStyle.setBackgroundColor(Color.parseColor("#7CC3D3"));
                    dismiss();
                }
            });

            // col29 writes "#61A9DB"; because only the text field is set from this string, any
            // later reading of the room colour depends on what EdStyle holds at that time.
            ImageButton colorp13 = (ImageButton) findViewById(R.id.col29);
            colorp13.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    URoomSetting.EdStyle.setText("#61A9DB");
                    URoomSetting.imgStyle.setBackgroundColor(Color.parseColor("#61A9DB"));
                    dismiss();
                }
            });
            ImageButton colorp14 = (ImageButton) findViewById(R.id.col30);
            colorp14.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    URoomSetting.EdStyle.setText("#6B7CE4");
                    URoomSetting.imgStyle.setBackgroundColor(Color.parseColor("#6B7CE4"));
                    dismiss();
                }
            });
            ImageButton colorp15 = (ImageButton) findViewById(R.id.col31);
            colorp15.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    URoomSetting.EdStyle.setText("#AC70DF");
                    URoomSetting.imgStyle.setBackgroundColor(Color.parseColor("#AC70DF"));
                    dismiss();
                }
            });
            ImageButton colorp16 = (ImageButton) findViewById(R.id.col32);
            colorp16.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    URoomSetting.EdStyle.setText("#CC5FDF");
                    URoomSetting.imgStyle.setBackgroundColor(Color.parseColor("#CC5FDF"));
                    dismiss();
                }
            });

            // col33 writes "#E05EB4". Setting the text replaces whatever the field held before,
            // including anything typed by hand.
            ImageButton colorp17 = (ImageButton) findViewById(R.id.col33);
            colorp17.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    URoomSetting.EdStyle.setText("#E05EB4");
                    URoomSetting.imgStyle.setBackgroundColor(Color.parseColor("#E05EB4"));
                    dismiss();
                }
            });
            ImageButton colorp18 = (ImageButton) findViewById(R.id.col34);
            colorp18.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    URoomSetting.EdStyle.setText("#E05E5E");
                    URoomSetting.imgStyle.setBackgroundColor(Color.parseColor("#E05E5E"));
                    dismiss();
                }
            });
            ImageButton colorp19 = (ImageButton) findViewById(R.id.col35);
            colorp19.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    URoomSetting.EdStyle.setText("#EC90D7");
                    URoomSetting.imgStyle.setBackgroundColor(Color.parseColor("#EC90D7"));
                    dismiss();
                }
            });
            // col36 writes "#C65B7B"; its background colour is set directly on imgStyle, so any
            // drawable background that view had is replaced by a plain colour.
            ImageButton colorp20 = (ImageButton) findViewById(R.id.col36);
            colorp20.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    URoomSetting.EdStyle.setText("#C65B7B");
                    URoomSetting.imgStyle.setBackgroundColor(Color.parseColor("#C65B7B"));
                    dismiss();
                }
            });
            ImageButton colorp21 = (ImageButton) findViewById(R.id.col37);
            colorp21.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    URoomSetting.EdStyle.setText("#8E6B95");
                    URoomSetting.imgStyle.setBackgroundColor(Color.parseColor("#8E6B95"));
                    dismiss();
                }
            });
            ImageButton colorp22 = (ImageButton) findViewById(R.id.col38);
            colorp22.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    URoomSetting.EdStyle.setText("#9C8188");
                    URoomSetting.imgStyle.setBackgroundColor(Color.parseColor("#9C8188"));
                    dismiss();
                }
            });
            // col39 writes "#108AB1". All right-palette strings are upper-case hex, and parseColor
            // accepts either case.
            ImageButton colorp23 = (ImageButton) findViewById(R.id.col39);
            colorp23.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    URoomSetting.EdStyle.setText("#108AB1");
                    URoomSetting.imgStyle.setBackgroundColor(Color.parseColor("#108AB1"));
                    dismiss();
                }
            });
            // col40 is the last of the twenty-four right-palette buttons, against sixteen in the
            // left palette; no id beyond col40 is looked up anywhere in this dialog.
            ImageButton colorp24 = (ImageButton) findViewById(R.id.col40);
            colorp24.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    URoomSetting.EdStyle.setText("#AC4966");
                    URoomSetting.imgStyle.setBackgroundColor(Color.parseColor("#AC4966"));
                    dismiss();
                }
            });

        }


    }


}
