// Stand-in for Google Mobile Ads (com.google.android.gms.ads), whose served versions do not fit the
// API the app calls; only the members the app uses. No network: every load reports a loaded ad.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
