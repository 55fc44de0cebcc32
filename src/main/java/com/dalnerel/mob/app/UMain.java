/*
 * Runs the launcher screen: it restores the saved panel login, builds the fingerprint, billing and
 * tab controls, and talks to the control-panel server over one-line socket requests. Every request
 * goes through connectToServer, which reads the whole reply on a worker thread and hands it to
 * handleReply on the main thread. handleReply branches on the request's tag and fills static
 * fields, views and BroadcastService lists that the pages and other screens then read. Those views
 * are static fields stored by AccountFragment and the pager's pages, so a reply handler only works
 * once the account page has created its views.
 */
package com.dalnerel.mob.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.hbb20.CountryCodePicker;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.account.AccountFragment;
import app.account.HomePagerAdapter;
import app.ui.AccountListAdapter;
import app.ui.ActionDialog;
import app.ui.BlockListAdapter;
import app.ui.ConfirmDialog;
import app.ui.LoadingDialog;
import app.ui.ReportListAdapter;
import app.ui.RoomAdapter;
import app.ui.RoomListAdapter;
import app.ui.RoomListAdapter2;

/**
 * The launcher: hosts the home, store and account pages (HomePagerAdapter) and talks to the
 * control-panel server. Like the other screens it publishes its state and views through static
 * fields; the pages store their own views here too.
 */
public class UMain extends AppCompatActivity {

    /**
     * Set in onCreate and read by connectToServer's main-thread step, which drops a reply while it
     * is null.
     */
    public static UMain instance;

    // ------------------ control-panel server (res/values/settings_panel.xml)
    public static String serverHost;
    public static int serverPort;
    /**
     * Shared by every request path; connectToServer dismisses it when any reply or failure
     * arrives, whichever request showed it.
     */
    public static LoadingDialog loadingDialog;
    // field 3 of the panel requests: this device's id (clientTag, deviceId2, deviceId and, for the renewals' field 2,
    // BroadcastService.deviceId are the same value)
    public static String clientTag = "", deviceId2 = "", deviceId = "";
    // md5(md5(device id + panel password)), set at each login
    public static String loginHash = "";

    // ------------------ account page (stored by AccountFragment)
    public static EditText usernameField, passwordField, accountPasswordField, authCodeField, fingerprintEdit, oldPasswordField, newPasswordField;
    public static EditText signupMobileField, signupPasswordField, signupConfirmField, signupEmailField, signupPhoneField;
    public static EditText resetEmailField, resetPhoneField, resetCodeField;
    public static LinearLayout loginLayout, activeLayout, resetLayout, panelLayout, profileLayout, passwordLayout, authLayout, settingsLayout;
    public static LinearLayout homeLayout, roomsLayout, namesLayout, rootsLayout, blocksLayout, reportLayout;
    public static ScrollView registerScroll;
    public static ListView roomsListView, namesListView, rootsListView, blocksListView, coinsListView;
    public static TextView homeText, namesText, rootsText, nicknameText, accountIdText, coinsText, pointsText;
    public static TextView panelIdText, usernameText, mobileText, emailText, registerDateText, loginDateText, loginIpText;
    public static CountryCodePicker profileCountryPicker, profileCountryPicker2;

    // saved panel login ("notF" = remember it)
    public static String cpUsername = "", cpPassword = "", rememberLogin = "0";
    public static String signUpProvider = "", fingerprintAction = "", fingerprintSetFlag = "0";

    // ------------------ panel account, filled by the login reply
    public static String accountUsername = "", accountCountry = "", accountMobile = "", accountEmail = "";
    public static String registerDate = "", lastLoginDate = "", lastLoginIp = "", accountNickname = "";
    public static String accountCoins = "", accountPoints = "";
    public static String avatarUrl = "";          // "not" = none
    public static String accountGender = "";      // 1/2, "" = profile not completed
    public static String uploadedAvatarUrl = "";  // of a new upload
    public static String pointsValue = "", accountName = "", accountPassword = "";

    // ------------------ own layout
    public static View acceptLayout, accountLayout;
    public static TextView facebookContinueText, googleContinueText, nameText;
    public static EditText emailInput, phoneInput;
    public static CountryCodePicker countryPicker, countryPicker2;
    public static Spinner genderSpinner;
    public static ImageView avatarImage;
    public static ViewPager2 pager;

    // ------------------ home page
    public static ListView locationListView, roomListView, serviceListView;
    public static Animation fadeInAnimation;
    public static boolean appBlocked = false, dataLoaded = false;
    public static String languageCode = Locale.getDefault().getLanguage();
    public static String countryCodeValue = Locale.getDefault().getCountry();
    /**
     * Both arrays start with the default flag drawable in every slot (onCreate) so a lookup by
     * index never yields a zero resource id.
     */
    public static int[] categoryFlagIds = new int[1];
    public static int[] countryFlagIds = new int[256];

    // ------------------ panel lists
    public static String enteredValue = "", selectedNameId = "", selectedRoomId = "", selectedRootId = "", blocksRoomId = "";
    public static List<String> blockIds = new ArrayList<>(), blockWbsOne = new ArrayList<>(), blockWbsTwo = new ArrayList<>(),
            blockWbsThree = new ArrayList<>(), blockWbsFour = new ArrayList<>(), blockWbsFive = new ArrayList<>(),
            blockWbsSix = new ArrayList<>(), blockWbsSeven = new ArrayList<>(), blockWbsEight = new ArrayList<>(),
            blockWbsNine = new ArrayList<>(), blockWbsZero = new ArrayList<>();

    // saved room logins (ULoginActivity)
    public static List<String> savedNames = new ArrayList<>(), savedPasswords = new ArrayList<>(), savedPassNames = new ArrayList<>(),
            savedIcons = new ArrayList<>(), savedLoginTypes = new ArrayList<>();

    // ------------------ Google / Facebook / fingerprint / billing / ads
    public static GoogleSignInClient googleSignInClient;
    public static String socialEmail = "", socialName = "", socialId = "";
    public static Uri socialPhotoUri;
    public static CallbackManager callbackManager;
    public static BiometricManager biometricManager;
    public static BiometricPrompt biometricPrompt;
    public static BiometricPrompt.PromptInfo biometricPromptInfo;
    public static BillingClient billingClient;
    public static AdRequest adRequest;
    public static boolean adsEnabled = false;

    // ------------------ web view, about screen, misc
    public static boolean rewardBrowsing = false;
    public static String webUrl = "", webTitle = "";
    public static String publicIp = "", showLegalNotices = "0", extraValueOne = "", extraValueTwo = "";
    public static int notificationCount = 0;
    public static boolean imagePicking = false;

    /**
     * Opened in onCreate under the app channel name plus "_info"; null until then, so the
     * biometric and reply handlers that write to it assume onCreate has run.
     */
    public static SharedPreferences prefs;

    /**
     * Views, preferences, server address and device id must all be set before the pager is built,
     * because the pages and the auto-login below read these static fields as they are created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_umain);

        acceptLayout = findViewById(R.id.acceptLayout);
        accountLayout = findViewById(R.id.accountLayout);
        facebookContinueText = findViewById(R.id.BtnContinueF);
        googleContinueText = findViewById(R.id.BtnContinueG);
        emailInput = findViewById(R.id.edEmailS);
        phoneInput = findViewById(R.id.edPhoneS);
        countryPicker = findViewById(R.id.ccpCountry);
        countryPicker2 = findViewById(R.id.ccpPhone);
        genderSpinner = findViewById(R.id.spSex);
        nameText = findViewById(R.id.txtAcc);
        avatarImage = findViewById(R.id.imgAcc);
        pager = findViewById(R.id.pager);

        // The keys read here are the same ones written by the accept button, the fingerprint
        // toggle and the password change in handleReply.
        prefs = getSharedPreferences(getString(R.string.app_channel) + "_info", MODE_PRIVATE);
        rememberLogin = prefs.getString("notF", "0");
        cpUsername = prefs.getString("usernameCP", "");
        cpPassword = prefs.getString("passwordCP", "");
        fingerprintSetFlag = prefs.getString("FingerP", "0");
        if (prefs.getString("AcceptT", "0").equals("1")) acceptLayout.setVisibility(View.GONE);

        // a test may point these at its own server before starting
        if (serverHost == null) serverHost = getString(R.string.panel_host);
        // Port 0 means not set yet, as does a null host above, so values stored in these fields
        // before the activity starts are kept.
        if (serverPort == 0) serverPort = getResources().getInteger(R.integer.panel_port);
        // One computed id is copied into all four fields, so a request's field 3 and the renewals'
        // device field always agree.
        clientTag = deviceId2 = deviceId = BroadcastService.deviceId = AccountFragment.buildDeviceId();

        Arrays.fill(categoryFlagIds, R.drawable.flag0);
        Arrays.fill(countryFlagIds, R.drawable.flag0);
        countryPicker.setCountryForNameCode(countryCodeValue);
        countryPicker2.setCountryForNameCode(countryCodeValue);

        // Not cancelable, so the user cannot close it while a request runs; connectToServer's
        // dismiss is what hides it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);

        // fingerprint: the settings page asks (fingerprintAction "2") to switch it on or off; at the start (fingerprintAction "1")
        // it logs the remembered account in
        biometricPromptInfo = new BiometricPrompt.PromptInfo.Builder().setTitle(getString(R.string.app_name))
                .setNegativeButtonText(getString(R.string.exit3)).build();
        // Only success is handled; failure, errors and the negative button leave every flag and
        // preference as they were.
        biometricPrompt = new BiometricPrompt(this, ContextCompat.getMainExecutor(this), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                // For "2", each success flips the flag: "1" becomes "0", anything else becomes
                // "1"; it is saved and the settings field shows the matching label.
                if (fingerprintAction.equals("2")) {
                    fingerprintSetFlag = fingerprintSetFlag.equals("1") ? "0" : "1";
                    prefs.edit().putString("FingerP", fingerprintSetFlag).apply();
                    fingerprintEdit.setText(getString(fingerprintSetFlag.equals("1") ? R.string.cp00042 : R.string.cp00060));
                } else if (fingerprintAction.equals("1")) AccountFragment.loginButton.performClick();
            }
        });

        // Any non-OK result, including one the user cancelled, shows the not-paid message. For an
        // OK result, each purchase sends its first product id, its order id and its token, which
        // become request fields 5, 6 and 7 after the five account fields.
        billingClient = BillingClient.newBuilder(this).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                // a coin pack whose billing flow ended unpaid; a paid one goes to the panel, which credits its coins
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) showMessageDialog("NULL", getString(R.string.store_not_paid));
                else if (purchases != null) for (Purchase p : purchases) sendAccountRequest("*BuyCoins*", p.getSkus().get(0), p.getOrderId(), p.getPurchaseToken());
            }
        }).enablePendingPurchases().build();
        // Both callbacks are empty, so a failed or lost billing connection is not retried here;
        // later billing calls rely on the connection started here.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

        // MyFirebaseMessagingService's notifications need this permission from Android 13 on
        if (android.os.Build.VERSION.SDK_INT >= 33)
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 3);
        // Accepting saves "AcceptT" = "1", so the accept layout is hidden at once on the next
        // starts, and then asks the server for the home directory.
        findViewById(R.id.BtnAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putString("AcceptT", "1").apply();
                acceptLayout.setVisibility(View.GONE);
                initMainScreen();
            }
        });
        findViewById(R.id.BtnAbout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UMain.this, UAbout.class));
            }
        });
        facebookContinueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountFragment.sendFacebookAccountCheck(UMain.this);
            }
        });
        googleContinueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountFragment.sendGoogleAccountCheck(UMain.this);
            }
        });
        findViewById(R.id.BtnCancelS).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountLayout.setVisibility(View.GONE);
            }
        });

        // the store page reads the account page's views, so all three pages are created at once
        pager.setAdapter(new HomePagerAdapter(this));
        pager.setOffscreenPageLimit(2);
        // Auto-login by fingerprint runs only with the switch on, a remembered username,
        // BroadcastService.panelId equal to "0" and a device that can authenticate; success then
        // clicks AccountFragment's login button.
        if (fingerprintSetFlag.equals("1") && rememberLogin.equals("1") && !cpUsername.equals("") && BroadcastService.panelId.equals("0")
                && BiometricManager.from(this).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
            fingerprintAction = "1";
            biometricPrompt.authenticate(biometricPromptInfo);
        }
        // Index i of this array is the pager position, so the order must match HomePagerAdapter's
        // page order: home 0, store 1, account 2.
        int[] tabs = {R.id.tabHome, R.id.tabStore, R.id.tabAccount};
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
        }
    }

    /**
     * Clearing the mode every time the screen comes back undoes the "CPANEL" mode set by the
     * *GetRoomSetting* reply once URoomSetting closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // back from a room's settings opened from the panel (GetRoomSetting): the room screens talk to the room again
        BroadcastService.loginMode = "";
    }

    /**
     * The back key never closes the screen directly; the confirm dialog, tagged "Main", takes the
     * user's choice.
     */
    @Override
    public void onBackPressed() {
        Dialog dialog = new ConfirmDialog(this, getString(R.string.umain_exit), getString(R.string.exit2), getString(R.string.exit3), "Main");
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The first argument is not used here; only the message text reaches the dialog.
     */
    public void showMessageDialog(String h, String s) {
        Dialog dialog = new ActionDialog(this, s, "NULL");
        dialog.setCancelable(false);
        dialog.show();
    }

    // ------------------------------------------------------------------ control-panel server

    /** Asks the control-panel server for the home directory: rooms, their categories and the store. */
    public void initMainScreen() {
        // The request carries only the client tag as field 0, followed by an empty closing field,
        // so fields() on the server side gets exactly one value.
        connectToServer(serverHost, serverPort, "*GetMain*<Mv(@)Mv>*Sfile*0" + clientTag + "*Sfile*1");
    }

    /**
     * Sends one request line on a worker thread and reads the reply lines until the server closes
     * the connection; the reply is then handled on the main thread.
     */
    public static void connectToServer(final String host, final int port, final String request) {
        // Each call opens its own socket and thread; replies are handled in the order they arrive,
        // not the order of the calls.
        new Thread(new Runnable() {
            public void run() {
                final List<String> reply = new ArrayList<>();
                boolean ok;
                try {
                    Socket socket = new Socket();
                    // Up to 10 s to connect and 20 s of silence per read; either timeout throws
                    // into the catch, so the user gets the no-connection message.
                    socket.connect(new InetSocketAddress(host, port), 10000);
                    socket.setSoTimeout(20000);
                    Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
                    out.write(request + "\n");
                    out.flush();
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                    String line;
                    while ((line = in.readLine()) != null) reply.add(line);
                    // Reached only after the server closed its side, since readLine returns null
                    // only at end of stream; a reply is therefore complete when handled.
                    socket.close();
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    ok = false;
                }
                // A final copy so the posted runnable can read the outcome.
                final boolean done = ok;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        // The dialog is dismissed before the instance check, so it closes even
                        // when no screen is left to handle the reply.
                        if (loadingDialog != null) loadingDialog.dismiss();
                        // A failure shows the fixed no-connection text; an empty reply from a
                        // successful exchange is ignored without a message.
                        if (instance == null) return;
                        if (!done) instance.showMessageDialog("NULL", "لا يوجد اتصال بالسيرفر");
                        else if (!reply.isEmpty()) instance.handleReply(request, reply);
                    }
                });
            }
        }).start();
    }

    /** The values of a line "TAG<Mv(@)Mv>*Sfile*0a*Sfile*1b*Sfile*2": a, b. */
    public static List<String> fields(String line) {
        // Values come from the text after the marker, so the same parser reads both replies and
        // the requests built by sendAccountRequest.
        List<String> f = new ArrayList<>();
        // The -1 limit keeps empty pieces. For "*Sfile*0a*Sfile*1b*Sfile*2", the split gives ["",
        // "0a", "1b", "2"]. The first piece sits before the first separator and the last is the
        // closing index, so only the middle ones are values.
        String[] parts = line.substring(line.indexOf("<Mv(@)Mv>") + 9).split("\\*Sfile\\*", -1);
        // Each value starts with one index character, which substring(1) drops, so "0a" gives "a";
        // a value that itself starts with a digit keeps it.
        for (int i = 1; i < parts.length - 1; i++) f.add(parts[i].substring(1));
        return f;
    }

    /**
     * A reply has the request's tag; its field 0 is the status ("1" done, "0" refused, and for a
     * login "2" not activated, "3" code needed for a new device) and field 1 an index into
     * R.array.cp_replies, or empty for no message.
     */
    public void handleReply(String request, List<String> lines) {
        // The tag is everything before the marker in the request sent, so a reply is dispatched by
        // what was asked, not by what the reply line says.
        String tag = request.substring(0, request.indexOf("<Mv(@)Mv>"));
        if (tag.equals("*GetMain*")) {
            fillDirectory(lines);
            return;
        }
        // Only the first reply line carries the status and message fields; any other lines are
        // list rows read below.
        List<String> f = fields(lines.get(0));
        String status = f.get(0);
        // A non-numeric or out-of-range index here throws, so the server must send either empty or
        // a valid position in R.array.cp_replies.
        if (!f.get(1).equals(""))
            showMessageDialog("NULL", getResources().getStringArray(R.array.cp_replies)[Integer.parseInt(f.get(1))]);

        // Covers both panel logins and the social-account checks. A check that does not return "1"
        // opens the sign-up completion panel instead of logging in.
        if (tag.equals("-Login(CP)-") || tag.equals("-Login(Auth)-") || tag.startsWith("*Check")) {
            if (status.equals("1")) showAccount(f);
            else if (tag.startsWith("*Check")) accountLayout.setVisibility(View.VISIBLE);
            // Status "2": field 2 is the e-mail shown on the activation page. Status "3": field 2
            // becomes the panel id used by the new-device code request.
            if (status.equals("2")) {
                AccountFragment.activeEmailEdit.setText(f.get(2));
                showOnly(activeLayout);
            }
            if (status.equals("3")) {
                BroadcastService.panelId = f.get(2);
                showOnly(authLayout);
            }
        }
        // The activation page shows the e-mail typed in the sign-up form, not one from the reply.
        if (tag.equals("*RegistedNew*") && status.equals("1")) {
            AccountFragment.activeEmailEdit.setText(signupEmailField.getText());
            showOnly(activeLayout);
        }
        // After activation the user logs in again from the login page; password reset step 1
        // reveals the code field, and step 2 hides it again.
        if (tag.equals("*ActiveCP*") && status.equals("1")) showOnly(loginLayout);
        if (tag.equals("*ResetPassword1*") && status.equals("1")) resetCodeField.setVisibility(View.VISIBLE);
        if (tag.equals("*ResetPassword2*") && status.equals("1")) {
            resetCodeField.setVisibility(View.GONE);
            showOnly(loginLayout);
        }
        // field 2: the points after a watched ad, the coins after an order
        if (tag.equals("*ads(awarded)*") && status.equals("1")) {
            // Both point fields are updated; the ads screen's label is written only while that
            // screen has stored it.
            accountPoints = pointsValue = f.get(2);
            pointsText.setText(accountPoints);
            if (UADS.coinsLabel != null) UADS.coinsLabel.setText(pointsValue);
        }
        // Matches every tag starting with "*Shop"; field 2 replaces the shown coins.
        if (tag.startsWith("*Shop") && status.equals("1")) coinsText.setText(accountCoins = f.get(2));

        // the account pages: a list reply's rows are its *Row* lines (columns as the adapters take them)
        List<List<String>> c = new ArrayList<>();
        // Eleven columns, the most any handler below reads (the block list). Column i collects
        // field i of each row line; a row with more than 11 fields would run past them.
        for (int i = 0; i < 11; i++) c.add(new ArrayList<String>());
        for (String line : lines.subList(1, lines.size())) {
            List<String> row = fields(line);
            for (int i = 0; i < row.size(); i++) c.get(i).add(row.get(i));
        }
        // These four list replies replace their adapter whatever the status, taking the first
        // seven, or five, columns.
        if (tag.equals("*GetRooms(1)*")) roomsListView.setAdapter(new RoomListAdapter2(this, c.get(0), c.get(1), c.get(2), c.get(3), c.get(4), c.get(5), c.get(6)));
        if (tag.equals("*GetNames(1)*")) namesListView.setAdapter(new AccountListAdapter(this, c.get(0), c.get(1), c.get(2), c.get(3), c.get(4), c.get(5), c.get(6)));
        if (tag.equals("*GetRoots(1)*")) rootsListView.setAdapter(new RoomAdapter(this, c.get(0), c.get(1), c.get(2), c.get(3), c.get(4), c.get(5), c.get(6)));
        if (tag.startsWith("*GetRport")) coinsListView.setAdapter(new ReportListAdapter(this, c.get(0), c.get(1), c.get(2), c.get(3), c.get(4)));
        // The static block lists are swapped for the new columns, so code reading blockIds and the
        // others sees this reply's rows; the tab then switches to the blocks page.
        if (tag.equals("*GetBlocks*") && status.equals("1")) {
            blockIds = c.get(0); blockWbsOne = c.get(1); blockWbsTwo = c.get(2); blockWbsThree = c.get(3); blockWbsFour = c.get(4); blockWbsFive = c.get(5);
            blockWbsSix = c.get(6); blockWbsSeven = c.get(7); blockWbsEight = c.get(8); blockWbsNine = c.get(9); blockWbsZero = c.get(10);
            blocksListView.setAdapter(new BlockListAdapter(this, blocksListView, blockIds, blockWbsOne, blockWbsTwo, blockWbsThree, blockWbsFour, blockWbsFive,
                    blockWbsSix, blockWbsSeven, blockWbsEight, blockWbsNine, blockWbsZero));
            homeLayout.setVisibility(View.GONE); roomsLayout.setVisibility(View.GONE); namesLayout.setVisibility(View.GONE); rootsLayout.setVisibility(View.GONE);
            reportLayout.setVisibility(View.GONE); blocksLayout.setVisibility(View.VISIBLE);
        }
        // The new password is read back from the form, not the reply, and the login hash is
        // rebuilt from it so later requests' field 4 matches.
        if (tag.equals("*SetNewPassword*") && status.equals("1")) {
            cpPassword = accountPassword = AccountFragment.newPasswordEdit.getText().toString();
            passwordField.setText(cpPassword);
            // Same derivation as at login: md5 of the device id followed by the password, hashed
            // again.
            loginHash = ULoginActivity.md5Hex(ULoginActivity.md5Hex(AccountFragment.buildDeviceId() + cpPassword));
            // Saved only while "remember" is checked; otherwise the stored password stays as it
            // was.
            if (AccountFragment.rememberCheckBox.isChecked()) prefs.edit().putString("passwordCP", cpPassword).apply();
            showOnly(panelLayout);
        }
        if (tag.equals("*Change(Info)*") && status.equals("1")) showAccount(f);
        // field 2: the coins left; a renewed or changed list is asked for again (its new end, the server's values)
        if (tag.startsWith("*ReNew")) coinsText.setText(accountCoins = f.get(2));
        // By precedence, a *ReNew* reply re-requests its list only on status "1", while a *SetNew*
        // reply (other than the password one) does so on any status. The button is chosen by tag
        // text: *SetNewNameRoot* contains "Root" and clicks rootButton, *SetNewCodeRoom* clicks
        // roomsButton, *SetNewPassName* clicks nameButton.
        if (tag.startsWith("*ReNew") && status.equals("1") || tag.startsWith("*SetNew") && !tag.equals("*SetNewPassword*"))
            (tag.contains("Root") ? AccountFragment.rootButton : tag.contains("Room") ? AccountFragment.roomsButton : AccountFragment.nameButton).performClick();
        // fields 2 coins, 3 points; a coin pack, once credited, is consumed (request field 7 its token) to be bought again
        if (tag.equals("*ChangePoint*") || tag.equals("*BuyCoins*") && status.equals("1")) {
            // By precedence, *ChangePoint* updates coins and points whatever its status, while
            // *BuyCoins* does so only on "1".
            coinsText.setText(accountCoins = f.get(2));
            pointsText.setText(accountPoints = pointsValue = f.get(3));
        }
        // The request was built from 5 account fields plus product id, order id and token, so
        // fields(request).get(7) is the purchase token. The consume result is ignored.
        if (tag.equals("*BuyCoins*") && status.equals("1"))
            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(fields(request).get(7)).build(), new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                }
            });
        // the room's settings (PanelServer.accountPages), for URoomSetting as the room's owner
        if (tag.equals("*GetRoomSetting*") && status.equals("1")) {
            // "CPANEL" makes URoomSetting send its commands through sendPanelCommand; onResume
            // clears it afterwards. The user gets rank and level "9" and all 15 permission flags
            // set.
            BroadcastService.loginMode = "CPANEL";
            BroadcastService.userName = cpUsername; BroadcastService.userPassword = cpPassword;
            BroadcastService.userRank = BroadcastService.userLevel = "9"; BroadcastService.permissions = BroadcastService.userPermissions = "111111111111111";
            // Fields 2 to 26 are taken by position; the server must send all of them in this
            // order, or a short reply throws here before the settings screen opens.
            BroadcastService.roomName = f.get(2); BroadcastService.roomEndDate = f.get(3); BroadcastService.styleColor = f.get(4); BroadcastService.styleText = f.get(5);
            BroadcastService.audioMode = f.get(6); BroadcastService.audioTime1 = f.get(7); BroadcastService.audioTime2 = f.get(8); BroadcastService.audioTime3 = f.get(9);
            BroadcastService.audioTime4 = f.get(10); BroadcastService.audioTime5 = f.get(11); BroadcastService.cameraMode = f.get(12);
            BroadcastService.smileEnabled1 = f.get(13); BroadcastService.smileEnabled2 = f.get(14); BroadcastService.smileEnabled3 = f.get(15);
            BroadcastService.smileEnabled4 = f.get(16); BroadcastService.smileEnabled5 = f.get(17); BroadcastService.allSmilesEnabled = f.get(18);
            BroadcastService.privateMode = f.get(19); BroadcastService.privateSwitch = f.get(20); BroadcastService.settingsSwitch1 = f.get(21);
            BroadcastService.settingsSwitch2 = f.get(22); BroadcastService.roomDescription = f.get(23); BroadcastService.roomImage = f.get(24);
            BroadcastService.openRoomMode = f.get(25); BroadcastService.openRoomText = f.get(26);
            startActivity(new Intent(this, URoomSetting.class));
        }
    }

    /** Shows one page of the account tab. */
    public static void showOnly(View page) {
        // Hides all nine account pages first, so exactly the given page stays visible whatever was
        // showing before.
        loginLayout.setVisibility(View.GONE); registerScroll.setVisibility(View.GONE); activeLayout.setVisibility(View.GONE); resetLayout.setVisibility(View.GONE);
        panelLayout.setVisibility(View.GONE); authLayout.setVisibility(View.GONE); settingsLayout.setVisibility(View.GONE);
        profileLayout.setVisibility(View.GONE); passwordLayout.setVisibility(View.GONE);
        page.setVisibility(View.VISIBLE);
    }

    /** Login reply fields 2..14: id, user name, country, mobile, e-mail, registered, last login, last IP, nickname, coins, points, avatar, gender. */
    public void showAccount(List<String> f) {
        // Field 2, the account id, is written to four BroadcastService fields, including both gift
        // flags.
        BroadcastService.panelId = f.get(2);
        BroadcastService.panelAccountId = f.get(2);
        BroadcastService.giftsEnabled = BroadcastService.giftsAllowed = f.get(2);
        accountUsername = f.get(3); accountCountry = f.get(4); accountMobile = f.get(5); accountEmail = f.get(6); registerDate = f.get(7);
        lastLoginDate = f.get(8); lastLoginIp = f.get(9); accountNickname = f.get(10); accountCoins = f.get(11); accountPoints = f.get(12);
        avatarUrl = f.get(13); accountGender = f.get(14);
        // The panel login stays in the fields typed or restored (cpUsername, cpPassword), not in
        // values from the reply.
        pointsValue = accountPoints; accountName = cpUsername; accountPassword = cpPassword; accountPasswordField = passwordField;

        panelIdText.setText(BroadcastService.panelId); usernameText.setText(accountUsername);
        profileCountryPicker.setCountryForNameCode(accountCountry); profileCountryPicker2.setCountryForNameCode(accountCountry);
        mobileText.setText(accountMobile); emailText.setText(accountEmail); registerDateText.setText(registerDate); loginDateText.setText(lastLoginDate); loginIpText.setText(lastLoginIp);
        nicknameText.setText(accountNickname); accountIdText.setText(BroadcastService.panelId); coinsText.setText(accountCoins); pointsText.setText(accountPoints);
        nameText.setText(accountUsername);
        // Both "" and "not" mean no avatar, so the image keeps whatever it showed before.
        if (!avatarUrl.equals("") && !avatarUrl.equals("not")) Picasso.with(this).load(avatarUrl).into(avatarImage);

        // An empty gender marks an incomplete profile. The mobile is split by length: fewer than 9
        // characters, for example "" or "12345", shows the first mobile layout, and 9 or more
        // shows the second.
        if (accountGender.equals("")) {
            // the profile is not complete yet: the profile page, filled as AccountFragment does
            AccountFragment.mobileLayout1.setVisibility(accountMobile.length() < 9 ? View.VISIBLE : View.GONE);
            AccountFragment.mobileLayout2.setVisibility(accountMobile.length() < 9 ? View.GONE : View.VISIBLE);
            AccountFragment.genderSpinner.setSelection(-1);
            AccountFragment.profileMobileEdit1.setText(accountMobile);
            AccountFragment.profileMobileEdit2.setText(accountMobile);
            AccountFragment.errorText1.setVisibility(View.VISIBLE);
            AccountFragment.errorText2.setVisibility(View.VISIBLE);
            showOnly(profileLayout);
        } else {
            // A complete profile goes straight to the account panel page.
            showOnly(panelLayout);
        }
    }

    /** Directory lines: *Room* (rooms), *Flag* (room categories), *Store* (store items). */
    public void fillDirectory(List<String> lines) {
        // Every list is cleared first, so a repeated *GetMain* reply replaces the directory
        // instead of appending to it.
        BroadcastService.roomIds.clear(); BroadcastService.roomTitles.clear(); BroadcastService.roomImages.clear();
        BroadcastService.roomUserCounts.clear(); BroadcastService.roomNames.clear(); BroadcastService.roomCapacities.clear();
        BroadcastService.roomCategories.clear(); BroadcastService.roomCountries.clear(); BroadcastService.roomOwners.clear();
        BroadcastService.roomLocks.clear();
        BroadcastService.roomCategoryEntries.clear(); BroadcastService.roomCategoryIds.clear(); BroadcastService.roomCategoryCodes.clear();
        BroadcastService.flagCodes.clear(); BroadcastService.flagNames.clear(); BroadcastService.flagNamesEn.clear();
        BroadcastService.flagImageIndexes.clear(); BroadcastService.categoryNames.clear(); BroadcastService.categoryNamesEn.clear();
        BroadcastService.storeItemTypes.clear(); BroadcastService.storeItemIds.clear(); BroadcastService.storeMonthPrices.clear();
        BroadcastService.storeThreeMonthPrices.clear(); BroadcastService.storeSixMonthPrices.clear(); BroadcastService.storeYearPrices.clear();
        BroadcastService.storeItemColors.clear(); BroadcastService.storeItemStocks.clear(); BroadcastService.storeItemSellers.clear();
        BroadcastService.storeItemDates.clear(); BroadcastService.storeItemStatuses.clear(); BroadcastService.storeItemCounts.clear();
        BroadcastService.storeItemTags.clear();
        // Lines are matched by prefix, and a line with none of the four prefixes is skipped. Each
        // matching line must carry at least the fields read from it.
        for (String line : lines) {
            List<String> f = fields(line);
            // id, name, English name, port, users, size, category, description, icon URL, lock
            if (line.startsWith("*Room*")) {
                // Field 0 goes to roomNames and field 3 to roomIds, not in the order of the column
                // comment above; the adapters read these lists by name.
                BroadcastService.roomNames.add(f.get(0)); BroadcastService.roomTitles.add(f.get(1)); BroadcastService.roomImages.add(f.get(2));
                BroadcastService.roomIds.add(f.get(3)); BroadcastService.roomUserCounts.add(f.get(4)); BroadcastService.roomCapacities.add(f.get(5));
                BroadcastService.roomCategories.add(f.get(6)); BroadcastService.roomCountries.add(f.get(7)); BroadcastService.roomOwners.add(f.get(8));
                BroadcastService.roomLocks.add(f.get(9));
                // The category lists reuse field 0 twice and field 6, so their indexes line up
                // with the room lists.
                BroadcastService.roomCategoryEntries.add(f.get(0)); BroadcastService.roomCategoryIds.add(f.get(0)); BroadcastService.roomCategoryCodes.add(f.get(6));
            }
            // code, name, English name, image index
            if (line.startsWith("*Flag*")) {
                // Each flag line fills the category name lists too, so categories and flags share
                // indexes.
                BroadcastService.flagCodes.add(f.get(0)); BroadcastService.flagNames.add(f.get(1)); BroadcastService.flagNamesEn.add(f.get(2));
                BroadcastService.flagImageIndexes.add(f.get(3)); BroadcastService.categoryNames.add(f.get(1)); BroadcastService.categoryNamesEn.add(f.get(2));
            }
            // type, product id, month, 3 months, 6 months, year prices, colour, stock, name, English name, description, English description, image URL
            if (line.startsWith("*Store*")) {
                BroadcastService.storeItemTypes.add(f.get(0)); BroadcastService.storeItemIds.add(f.get(1)); BroadcastService.storeMonthPrices.add(f.get(2));
                BroadcastService.storeThreeMonthPrices.add(f.get(3)); BroadcastService.storeSixMonthPrices.add(f.get(4)); BroadcastService.storeYearPrices.add(f.get(5));
                BroadcastService.storeItemColors.add(f.get(6)); BroadcastService.storeItemStocks.add(f.get(7)); BroadcastService.storeItemSellers.add(f.get(8));
                BroadcastService.storeItemDates.add(f.get(9)); BroadcastService.storeItemStatuses.add(f.get(10)); BroadcastService.storeItemCounts.add(f.get(11));
                BroadcastService.storeItemTags.add(f.get(12));
            }
            // this device's IP as the server sees it, "1" = show the legal notices (UAbout)
            if (line.startsWith("*Info*")) {
                // Overwritten by each *Info* line, so the last one wins.
                publicIp = f.get(0); showLegalNotices = f.get(1);
            }
        }
        // the store page was filled before the data came
        androidx.fragment.app.Fragment store = getSupportFragmentManager().findFragmentByTag("f1");
        // ViewPager2 tags its fragments "f" plus the item id, so with the adapter's default ids
        // this is the store page. It is refilled only once its view exists.
        if (store != null && store.getView() != null) ((app.account.StoreFragment) store).loadItems(app.account.StoreFragment.selectedFilter);
        // the home page opens on this list of all rooms
        if (locationListView != null)
            locationListView.setAdapter(new RoomListAdapter(this, BroadcastService.roomTitles, BroadcastService.roomUserCounts, BroadcastService.roomImages,
                    BroadcastService.roomIds, BroadcastService.roomNames, BroadcastService.roomCapacities, BroadcastService.roomCountries,
                    BroadcastService.roomOwners, BroadcastService.roomLocks));
        // Set only after the lists and adapters are in place.
        dataLoaded = true;
    }

    // ------------------------------------------------------------------ account page requests

    /** The Facebook login; its result comes to onActivityResult and, for an account, the sign-up completion panel. */
    public static void loginWithFacebook(Activity activity) {
        // The provider is set before the login starts, so the sign-up completion panel knows which
        // account it completes.
        signUpProvider = "FACEBOOK";
        // A new manager on every call; onActivityResult forwards to whichever was created last,
        // and the callback is registered on it.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // as the Google account's (AccountFragment.loadGoogleAccount): its id is the panel login's password;
                // Facebook gives no name, so the id is the login too
                socialEmail = "";
                // The Facebook user id serves as both name and id; the e-mail is left empty and no
                // photo is kept.
                socialName = socialId = result.getAccessToken().getUserId();
                socialPhotoUri = null;
                emailInput.setText(socialEmail);
                countryPicker.setCountryForNameCode(countryCodeValue);
                countryPicker2.setCountryForNameCode(countryCodeValue);
                facebookContinueText.setVisibility(View.VISIBLE);
                googleContinueText.setVisibility(View.GONE);
                accountLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
        // Starts the login activity; its result comes back through onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded only once a Facebook login has created the manager; other results reach only
        // the superclass.
        if (callbackManager != null) callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A request of the logged-in account, as AccountFragment's: 0 login, 1 password, 2 account id, 3 client tag,
     * 4 device hash, then the values (PanelServer.accountPages reads them).
     */
    public static void sendAccountRequest(String tag, String... values) {
        // Login and password are read from the account page's fields at send time, so they must
        // exist and hold the current login.
        List<String> v = new ArrayList<>(Arrays.asList(usernameField.getText().toString(), passwordField.getText().toString(),
                BroadcastService.panelId, clientTag, loginHash));
        // Values follow the five account fields, so the first value is field 5.
        v.addAll(Arrays.asList(values));
        // The tag plus marker prefix is what handleReply cuts off to find the tag, so replies are
        // dispatched by this tag.
        StringBuilder request = new StringBuilder(tag + "<Mv(@)Mv>");
        // The loop runs one past the last value to add an empty closing field that fields() skips.
        // The index character is base 36 and upper-case: 0 to 9, then "A" for field 10. For
        // *GetBlocks* with one room id, the request ends "*Sfile*5<room>*Sfile*6".
        for (int i = 0; i <= v.size(); i++)
            request.append("*Sfile*").append(Character.toUpperCase(Character.forDigit(i, 36))).append(i < v.size() ? v.get(i) : "");
        // Newlines are removed because the server reads one line per request; a value containing
        // one would otherwise split the request.
        connectToServer(serverHost, serverPort, request.toString().replaceAll("\\n", ""));
    }

    public static void sendSetNewPassName(String id, String name, String newPass) {
        // Fields 5, 6, 7: id, name, new password; the reply re-requests the names list
        // (handleReply).
        sendAccountRequest("*SetNewPassName*", id, name, newPass);
    }

    public static void sendSetNewCodeName(String id, String name, String newCode) {
        // Same layout as the password change, with the new code as field 7.
        sendAccountRequest("*SetNewCodeName*", id, name, newCode);
    }

    public static void sendSetNewMasterRoom(String roomId, String roomName, String newMaster) {
        // A room's new master, as fields 5 to 7; the tag contains "Room", so the reply re-requests
        // the rooms list.
        sendAccountRequest("*SetNewMasterRoom*", roomId, roomName, newMaster);
    }

    public static void sendSetNewCodeRoom(String roomId, String roomName, String newCode) {
        sendAccountRequest("*SetNewCodeRoom*", roomId, roomName, newCode);
    }

    public static void sendSetNewNameRoot(String rootId, String rootName, String newName) {
        // The tag contains both "Name" and "Root"; handleReply checks "Root" first, so the roots
        // list is asked for again.
        sendAccountRequest("*SetNewNameRoot*", rootId, rootName, newName);
    }

    public static void sendSetNewPassRoot(String rootId, String rootName, String newPass) {
        sendAccountRequest("*SetNewPassRoot*", rootId, rootName, newPass);
    }

    /** Lifts a block of the room whose row was tapped last (blocksRoomId). */
    public static void sendUnblockServer(String blockId, String type) {
        // Field 5 is the room from blocksRoomId, then the block id and type.
        sendAccountRequest("*UnBlock*", blocksRoomId, blockId, type);
    }

    public static void requestBlockList(Activity activity, String roomId) {
        // The activity argument is not used; the reply fills the block lists and shows the blocks
        // page.
        sendAccountRequest("*GetBlocks*", roomId);
    }

    public static void requestSettings(Activity activity, String roomId) {
        // The reply opens URoomSetting in "CPANEL" mode with this room's settings.
        sendAccountRequest("*GetRoomSetting*", roomId);
    }

    /** URoomSetting's commands in panel mode go to the panel server as they are. */
    public static void sendPanelCommand(String command) {
        // The command is sent as given, without the account fields sendAccountRequest adds; only
        // newlines are stripped.
        connectToServer(serverHost, serverPort, command.replaceAll("\\n", ""));
    }
}
