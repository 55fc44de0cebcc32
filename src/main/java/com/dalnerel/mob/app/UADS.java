/*
 * Runs a rewarded-ad screen where the user may watch at most five ads per day, with a two-minute
 * cooldown after each one. onCreate loads the daily count, the cooldown deadline and the day from
 * SharedPreferences, starting fresh when the stored day is not today. onResume then picks which
 * countdown Runnable to post on its Handler. onStartClick records the next view before the ad is
 * shown, and the reward callback reports the earned reward to the server through
 * UMain.connectToServer. All state lives in static fields that the handlers, ad callbacks and
 * click listeners share.
 */
package com.dalnerel.mob.app;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.rewarded.RewardedAd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import app.ui.MessageDialog;

/**
 * Count, cooldown deadline and day are kept as strings, both in memory and in the preferences
 * file, so every comparison is a string comparison such as "5" or "0".
 */
public class UADS extends androidx.appcompat.app.AppCompatActivity {
    public static ImageView  backButton,startButton;
    public static TextView startLabel,countLabel, coinsLabel;
    public static boolean isActive = false;
    public static String adsCount,adsTimer,adsDay,adsSites;
    public static RewardedAd rewardedAd;
    public AdView adView;
    public static Handler timerHandler = new Handler();
    public static Handler secondHandler = new Handler();
    public static Handler thirdHandler = new Handler();
    public static Handler dayTimerHandler = new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uads);
        startLabel = (TextView) findViewById(R.id.txtStart);
        countLabel = (TextView) findViewById(R.id.txtCount);
        coinsLabel = (TextView) findViewById(R.id.con_coins);
        backButton = (ImageView) findViewById(R.id.btnBack);
        startButton = (ImageView) findViewById(R.id.startADS);
        isActive = true;
        // The preferences file name is the app_channel string plus "_info"; onStartClick writes to
        // the same file, so both must build the name identically.
        SharedPreferences settings = getSharedPreferences(getString(R.string.app_channel)+"_info", Context.MODE_PRIVATE);
        adsCount = settings.getString("ads1_count", "").toString();
        adsDay = settings.getString("ads1_dayss", "").toString();
        adsTimer = settings.getString("ads1_timer", "").toString();
        adsSites = settings.getString("ads1_sites", "").toString();
        // Digits are not pattern letters, so "00:00:00" is copied as literal text: the stored day
        // is today at a fixed midnight time, which dayCountdownTask can later parse with an
        // HH:mm:ss pattern.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy 00:00:00");
        SharedPreferences.Editor editor = settings.edit();
        coinsLabel.setText(UMain.pointsValue);
        UMain.adsEnabled = true;
        loadRewardedAd();
        // On first run no day is stored, so all four values start at "0" and today's day, and they
        // are saved at once.
        if((adsDay.equals("")) || (adsDay.equals(null))) {
            adsCount = "0";
            adsDay = dateFormat.format(new Date()).toString();
            adsTimer = "0";
            adsSites = "0";
            editor.putString("ads1_count", adsCount);
            editor.putString("ads1_timer", adsTimer);
            editor.putString("ads1_dayss", adsDay);
            editor.putString("ads1_sites", adsSites);
            editor.commit();
        }
        // Reset the daily counters when the stored day is not today
        if(!adsDay.equals(dateFormat.format(new Date()).toString())) {
            adsCount = "0";
            adsDay = dateFormat.format(new Date()).toString();
            adsTimer = "0";
            adsSites = "0";
            editor.putString("ads1_count", adsCount);
            editor.putString("ads1_timer", adsTimer);
            editor.putString("ads1_dayss", adsDay);
            editor.putString("ads1_sites", adsSites);
            editor.commit();
        }
        // The counter label always shows the count against the fixed daily limit of five, e.g.
        // "3/5".
        countLabel.setText(adsCount + "/5");
        // onCreate only disables the buttons here; no countdown is posted yet, because onResume
        // runs next in the lifecycle and starts the matching Runnable.
        if((adsCount.equals("5")) || (!adsTimer.equals("0"))) {
            startLabel.setTextColor(Color.parseColor("#BEBEBE"));
            startLabel.setEnabled(false);
            startButton.setEnabled(false);
        } else {
            startLabel.setTextColor(Color.parseColor("#FF8000"));
            startLabel.setEnabled(true);
            startButton.setEnabled(true);
            startLabel.setText(getString(R.string.cp00236));
        }
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        isActive = true;
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clearing adsEnabled on back undoes the flag set earlier in onCreate.
                UMain.adsEnabled = false;
                finish();
            }
        });

        startLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onStartClick();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onStartClick();
            }
        });
    }

    @Override
    public void onPause() {
        // countdownTask checks isActive and stops reposting once it is false, but dayCountdownTask
        // has no such check, so it has to be removed from its Handler explicitly.
        isActive = false;
        dayTimerHandler.removeCallbacks(dayCountdownTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        isActive = true;
        // Three states are possible: the daily cap is reached (count down to the next day), no
        // cooldown was ever set (enable start), or a deadline is stored. adsTimer stays as a date
        // string after its deadline passes, so after the first ad the third branch runs and
        // countdownTask enables the button on its first tick.
        if (adsCount.equals("5")) {
            startLabel.setTextColor(Color.parseColor("#BEBEBE"));
            startLabel.setEnabled(false);
            startButton.setEnabled(false);
            dayTimerHandler.postDelayed(dayCountdownTask, 1000);
        } else if (adsTimer.equals("0")) {
            startLabel.setTextColor(Color.parseColor("#FF8000"));
            startLabel.setEnabled(true);
            startButton.setEnabled(true);
            startLabel.setText(getString(R.string.cp00236));
        } else {
            startLabel.setTextColor(Color.parseColor("#BEBEBE"));
            startLabel.setEnabled(false);
            startButton.setEnabled(false);
            timerHandler.postDelayed(countdownTask, 1000);
        }
        super.onResume();
    }

    public Runnable countdownTask = new Runnable() {
        public void run() {
            if (isActive) {
                // Parses the stored deadline, then formats and reparses the current time with the
                // same pattern, which drops milliseconds so the difference is in whole seconds.
                if (!adsTimer.equals("0") && !adsTimer.equals(null) && !adsTimer.equals("")) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    Date date1 = null;
                    try {
                        date1 = dateFormat.parse(adsTimer);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String str2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()).toString();
                    String dif1;
                    try {
                        Date date2 = dateFormat.parse(str2);
                        long diff = date1.getTime() - date2.getTime();
                        dif1 = "" + TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        dif1 = "0";
                    }
                    if(dif1.equals("")||dif1.equals(null)) dif1="0";
                    int currentTimerValue = Integer.parseInt(dif1);
                    // A zero or negative difference means the deadline has passed: start is
                    // enabled again and the task does not repost itself. Otherwise it shows the
                    // remaining time, e.g. 120 s as "00:02:00", and runs again one second later.
                    if ((currentTimerValue == 0) || (currentTimerValue < 0)) {
                        startLabel.setTextColor(Color.parseColor("#FF8000"));
                        startLabel.setEnabled(true);
                        startButton.setEnabled(true);
                        startLabel.setText(getString(R.string.cp00236));
                    } else {
                        startLabel.setEnabled(false);
                        startButton.setEnabled(false);
                        String newTimerValue = formatDuration(currentTimerValue);
                        startLabel.setText(newTimerValue);
                        timerHandler.postDelayed(this, 1000);
                    }
                }
            }
        }
    };


    /**
     * Counts down to 24 hours after the stored midnight day. For example, at 22:30:00 it shows
     * 5400 s as "01:30:00". When the time is up it only re-enables the buttons; the count itself
     * is reset by onCreate when the day differs.
     */
    public Runnable dayCountdownTask = new Runnable() {
        public void run() {
            if (!adsDay.equals("0") && !adsDay.equals(null) && !adsDay.equals("")) {
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                try {
                    Date date = dateFormat.parse(adsDay);
                    cal.setTime(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Calendar.HOUR with 24 moves the parsed midnight forward one full day, giving the
                // next midnight.
                cal.add(Calendar.HOUR, 24);
                String DateLast = dateFormat1.format(cal.getTime());
                Calendar c = Calendar.getInstance();
                c.setTime(Calendar.getInstance().getTime());
                String str1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(c.getTime());
                dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                String dif1;
                try {
                    Date date1 = dateFormat.parse(str1);
                    Date dateEEE = dateFormat.parse(DateLast);
                    long diff1 = dateEEE.getTime() - date1.getTime();
                    dif1 = "" + TimeUnit.SECONDS.convert(diff1, TimeUnit.MILLISECONDS);
                } catch (ParseException e) {
                    e.printStackTrace();
                    dif1 = "0";
                }
                if(dif1.equals("")||dif1.equals(null)) dif1="0";
                int currentTimerValue = Integer.parseInt(dif1);
                if((currentTimerValue == 0) || (currentTimerValue < 0)) {
                    startLabel.setTextColor(Color.parseColor("#FF8000"));
                    startLabel.setEnabled(true);
                    startButton.setEnabled(true);
                    startLabel.setText(getString(R.string.cp00236));
                } else {
                    startLabel.setEnabled(false);
                    startButton.setEnabled(false);
                    String newTimerValue = formatDuration(currentTimerValue);
                    startLabel.setText(newTimerValue);
                    dayTimerHandler.postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * Left-pads with a single zero, e.g. 7 becomes "07"; values of 10 and up are returned
     * unchanged.
     */
    public static String twoDigits(int n) {
        return n >= 10 ? Integer.toString(n) : String.format("0%s", Integer.toString(n));
    }

    /**
     * Splits seconds into hours, minutes and seconds, e.g. 3725 gives 1 h, (3725-3600)/60 = 2 min
     * and 5 s, shown as "01:02:05". Below 3600 the else branch gives the same result with hours
     * left at 0, e.g. 125 gives "00:02:05".
     */
    public static String formatDuration(int duration) {
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        if (duration >= 3600) {
            hours = duration/3600;
            minutes = (duration - (hours * 3600)) / 60;
            seconds = (duration - (hours * 3600)) - (minutes * 60);
        } else {
            minutes = duration / 60;
            seconds = duration - (minutes * 60);
        }
        return String.format("%s:%s:%s", twoDigits(hours), twoDigits(minutes), twoDigits(seconds));
    }

    /**
     * The Handler is created on the calling thread's looper. The ad callbacks call this method,
     * and after one second it requests a new ad.
     */
    public final void scheduleAdLoad() {Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() { loadRewardedAd(); }
        }, 1000); // Load next ad in 1 second
    }

    /**
     * Expects rewardedAd to be non-null; onStartClick calls this only after checking that.
     */
    public final void showRewardedAd() {
        startButton.setImageResource(R.drawable.ads_av1);
        // Whether the ad is dismissed or fails to show, the held ad is dropped and a reload is
        // scheduled, because a shown rewarded ad cannot be reused.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent()
            {
                startButton.setImageResource(R.drawable.ads_av2);
                rewardedAd = null;
                scheduleAdLoad();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError)
            {
                startButton.setImageResource(R.drawable.ads_av2);
                rewardedAd = null;
                scheduleAdLoad();
            }

            @Override
            public void onAdShowedFullScreenContent() {}
        });
        rewardedAd.show(UADS.this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
                int rewardAmount = rewardItem.getAmount();
                String rewardType = rewardItem.getType();
                String strToday = new SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
                // Fields go in a fixed order, each followed by a numbered "*Sfile*" marker from 0
                // to 7: username, password, panel id, device id, reward amount, reward type and
                // today's day as dd/MM/yyyy.
                String message = "*ads(awarded)*<Mv(@)Mv>*Sfile*0"+UMain.cpUsername+"*Sfile*1" +UMain.cpPassword+ "*Sfile*2"+BroadcastService.panelId+"*Sfile*3"+UMain.deviceId2+"*Sfile*4"+Integer.toString(rewardAmount)+"*Sfile*5"+rewardType+"*Sfile*6"+strToday+"*Sfile*7";
                // The pattern matches newline characters, so any line break inside a field value
                // is removed before sending.
                message = message.replaceAll("\\n", "");
                UMain.connectToServer(UMain.serverHost,UMain.serverPort,message);
                startButton.setImageResource(R.drawable.ads_av2);
            }
        });
    }

    /**
     * A request is made only when no ad is held, so repeated calls never replace an ad that is
     * already loaded. The start icon reflects the result: ads_av1 after a load, ads_av2 after a
     * failure.
     */
    public final void loadRewardedAd() {
        if (rewardedAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(this, getString(R.string.ad_rewarded), adRequest,new com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) { rewardedAd = null; startButton.setImageResource(R.drawable.ads_av2);}

                @Override
                public void onAdLoaded(RewardedAd ad) {
                    rewardedAd = ad;
                    startButton.setImageResource(R.drawable.ads_av1);
                }
            });
        }
    }

    public void showMessage(String titleText, String messageText) {
        Dialog ex = new MessageDialog(this, titleText, messageText);
        // Not cancelable, so the back key and outside touches do not close the dialog.
        ex.setCancelable(false);
        ex.show();
    }


    public final void onStartClick() {
        // A panel id of "0" blocks starting, and the user gets a message instead.
        if(BroadcastService.panelId.equals("0")) {
            showMessage(getString(R.string.cp00143),"NULL");
            return;
        }
        // The view is counted, and the two-minute cooldown deadline is saved, before the ad is
        // shown. The count therefore rises even if the ad is later dismissed without a reward.
        if (rewardedAd != null) {
            startButton.setImageResource(R.drawable.ads_av2);
            int nextPointValue = Integer.parseInt(adsCount) + 1;
            adsCount = Integer.toString(nextPointValue);
            Calendar c = Calendar.getInstance();
            c.setTime(Calendar.getInstance().getTime());
            // The deadline is the current time plus two minutes, stored as a full date-time string
            // that countdownTask parses.
            c.add(Calendar.MINUTE, 2);
            Date newDate = c.getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            adsTimer = dateFormat.format(newDate);
            SharedPreferences settings = getSharedPreferences(getString(R.string.app_channel)+"_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("ads1_count", adsCount);
            editor.putString("ads1_timer",adsTimer);
            editor.commit();
            // Reaching five, e.g. going from "4" to "5", starts the day countdown instead of the
            // cooldown.
            if(adsCount.equals("5")) {
                countLabel.setText(adsCount + "/5");
                startLabel.setTextColor(Color.parseColor("#BEBEBE"));
                startLabel.setEnabled(false);
                startButton.setEnabled(false);
                dayTimerHandler.postDelayed(dayCountdownTask, 1000);
            } else {
                startLabel.setTextColor(Color.parseColor("#BEBEBE"));
                countLabel.setText(adsCount + "/5");
                startLabel.setEnabled(false);
                startButton.setEnabled(false);
                timerHandler.postDelayed(countdownTask, 1000);
            }
            showRewardedAd();
        } else {
            // With no ad ready, a new load is requested and a toast is shown, and nothing is
            // counted or saved.
            startButton.setImageResource(R.drawable.ads_av2);
            loadRewardedAd();
            Toast.makeText(UADS.this, getString(R.string.cp00231), Toast.LENGTH_SHORT).show();
        }
    }
}
