/*
 * Styles one row of the user list from shared per-user lists. The entry of
 * BroadcastService.userLevels at menu.position picks the type icon, a level background and whether
 * the subtitle is shown. For levels "3" to "6", the entry of userBackgrounds can replace that
 * background with a numbered drawable or a remote image. All views and the adapter come from the
 * UserMenuClickListener passed in, and this same object is handed to AvatarLoadCallback when an
 * image URL must be fetched. Later setBackground calls overwrite earlier ones, so the order of the
 * steps decides which background is finally shown.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;

import com.squareup.picasso.Picasso;

/**
 * A Runnable, so the styling can be queued and done later. Every list entry is read when run()
 * executes, so it uses whatever the shared lists hold at menu.position at that moment, not when
 * the object was built.
 */
public class BackgroundUpdater implements Runnable {
    /**
     * Supplies position, layout, typeIcon, label and adapter for every step. AvatarLoadCallback
     * also reads it back through this public field to reach the adapter and layout.
     */
    public final UserMenuClickListener menu;

    public BackgroundUpdater(UserMenuClickListener menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        Drawable drawable;
        try {
            // Reset to white before any branch. Levels that set no drawable, such as "6" or
            // anything outside "1" to "6", then end white instead of keeping a background set
            // earlier on the same layout.
            menu.layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            // Levels "1" and "2" change only the icon, the white background and the subtitle. They
            // never look at userBackgrounds, so a custom code stored for them has no effect.
            if (BroadcastService.userLevels.get(menu.position).equals("1") || BroadcastService.userLevels.get(menu.position).equals("2")) {
                if (BroadcastService.userLevels.get(menu.position).equals("1")) {
                    menu.typeIcon.setImageResource(R.drawable.tpr0);
                    menu.layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    // Level "1" hides the subtitle by passing an empty text and false.
                    menu.adapter.showSubtitle("", menu.label, false, menu.layout);
                }
                if (BroadcastService.userLevels.get(menu.position).equals("2")) {
                    menu.typeIcon.setImageResource(R.drawable.tpr1);
                    menu.layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    // Level "2" shows the user's own subtitle from userSubtitles.
                    menu.adapter.showSubtitle(BroadcastService.userSubtitles.get(menu.position), menu.label, true, menu.layout);
                }
                // Returning here skips the decorated-level block and the else branch, so
                // showSubtitle is called exactly once on this path.
                return;
            }
            // Levels "3" to "6" get an icon and, for "3" to "5", a fixed level background. After
            // that comes an optional custom background, then the subtitle.
            if (BroadcastService.userLevels.get(menu.position).equals("6") || BroadcastService.userLevels.get(menu.position).equals("5") || BroadcastService.userLevels.get(menu.position).equals("4") || BroadcastService.userLevels.get(menu.position).equals("3")) {
                // Level "6" sets only an icon. Its background stays white unless a custom code
                // below applies.
                if (BroadcastService.userLevels.get(menu.position).equals("6")) {
                    menu.typeIcon.setImageResource(R.drawable.tpr4);
                }
                // Icon numbers do not follow the level: "5" uses tpr3, "4" tpr2 and "3" tpr5,
                // while back02, back01 and back00 run downward.
                if (BroadcastService.userLevels.get(menu.position).equals("5")) {
                    menu.typeIcon.setImageResource(R.drawable.tpr3);
                    // Each drawable is resolved through the activity returned by
                    // UserListAdapter.getActivity for the row's adapter.
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.back02);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userLevels.get(menu.position).equals("4")) {
                    menu.typeIcon.setImageResource(R.drawable.tpr2);
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.back01);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userLevels.get(menu.position).equals("3")) {
                    menu.typeIcon.setImageResource(R.drawable.tpr5);
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.back00);
                    menu.layout.setBackground(drawable);
                }
                if (!BroadcastService.userBackgrounds.get(menu.position).equals("")) {
                    if (!BroadcastService.userBackgrounds.get(menu.position).equals(null)) {
                        if (BroadcastService.userBackgrounds.get(menu.position).equals("0")) {
                        }
                    }
                }
                // Codes "1" to "38" each select the bk drawable with the same number. Because it
                // is set after the level background, it replaces it. Example: level "4" with code
                // "7" first sets back01, then bk7, so bk7 is what shows.
                if (BroadcastService.userBackgrounds.get(menu.position).equals("1")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk1);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("2")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk2);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("3")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk3);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("4")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk4);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("5")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk5);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("6")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk6);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("7")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk7);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("8")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk8);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("9")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk9);
                    menu.layout.setBackground(drawable);
                }
                // Matching compares the whole string, so "10" does not also fire the "1" branch,
                // and at most one numbered branch applies per run.
                if (BroadcastService.userBackgrounds.get(menu.position).equals("10")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk10);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("11")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk11);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("12")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk12);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("13")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk13);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("14")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk14);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("15")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk15);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("16")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk16);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("17")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk17);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("18")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk18);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("19")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk19);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("20")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk20);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("21")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk21);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("22")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk22);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("23")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk23);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("24")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk24);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("25")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk25);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("26")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk26);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("27")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk27);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("28")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk28);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("29")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk29);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("30")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk30);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("31")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk31);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("32")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk32);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("33")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk33);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("34")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk34);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("35")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk35);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("36")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk36);
                    menu.layout.setBackground(drawable);
                }
                if (BroadcastService.userBackgrounds.get(menu.position).equals("37")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk37);
                    menu.layout.setBackground(drawable);
                }
                // "38" is the last numbered code. Other values, such as "0", "" or "39", match
                // nothing in this chain and leave the level background, or white for level "6", in
                // place.
                if (BroadcastService.userBackgrounds.get(menu.position).equals("38")) {
                    drawable = UserListAdapter.getActivity(menu.adapter).getResources().getDrawable(R.drawable.bk38);
                    menu.layout.setBackground(drawable);
                }
                // A value containing "http" is loaded as an image through Picasso. AvatarLoadCallback
                // sets the bitmap as the background when it is delivered, over whatever the steps
                // above left. A URL never equals a number code, so this and the branches above
                // never both apply.
                if (BroadcastService.userBackgrounds.get(menu.position).contains("http")) {
                    // The load completes later. The subtitle below is set right away, and the
                    // background changes only when AvatarLoadCallback receives the bitmap.
                    // onBitmapFailed does nothing, so on failure the background set above remains.
                    Picasso.with(UserListAdapter.getActivity(menu.adapter)).load(BroadcastService.userBackgrounds.get(menu.position)).into(new AvatarLoadCallback(this));
                }
                // Shown with the user's subtitle for every level from "3" to "6", whether or not a
                // custom background was applied.
                menu.adapter.showSubtitle(BroadcastService.userSubtitles.get(menu.position), menu.label, true, menu.layout);
            } else {
                // Any other level, for example "0" or "7", keeps the white background and hides
                // the subtitle. The typeIcon is left as it was.
                menu.adapter.showSubtitle("", menu.label, false, menu.layout);
            }
        } catch (IndexOutOfBoundsException e) {
            // Thrown when one of the lists is shorter than position. Steps already done stay in
            // place, so a short userBackgrounds leaves the icon and level background set but skips
            // the subtitle update.
            e.printStackTrace();
        }
    }
}
