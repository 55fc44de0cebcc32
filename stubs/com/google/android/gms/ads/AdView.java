// Stand-in for Google Mobile Ads (com.google.android.gms.ads), whose served versions do not fit the
// API the app calls; only the members the app uses. No network: every load reports a loaded ad.
// A banner: an empty FrameLayout that layouts can inflate.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Empty here; the Mobile Ads SDK fetches and shows a banner.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
