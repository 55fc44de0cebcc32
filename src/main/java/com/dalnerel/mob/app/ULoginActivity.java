/*
 * Runs a login form for a room connection handled by BroadcastService. On creation it fills the
 * name, password, pass-name and icon fields from SharedPreferences and lets tabs switch between
 * three login modes. Saving keeps five Gson-encoded lists in UMain aligned by index, so entry i of
 * each list describes one saved account. Logging in cleans up the name and copies the form values
 * and a derived device identifier into BroadcastService's static fields. It then starts the
 * service and calls startLogin 200 ms later. Views and settings sit in static fields, so the
 * static updaters only work after onCreate has bound them and set instance.
 */
package com.dalnerel.mob.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.ui.ActionDialog;
import app.ui.IconPickerDialog;
import app.ui.ListDialog;
import app.ui.ServiceStopDialog2;

import com.google.gson.Gson;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class ULoginActivity extends Activity {

    /**
     * View references are static so static methods such as updateLoginFields and updateIconImage
     * can reach them; every one is null until onCreate binds it.
     */
    public static ImageButton saveButton;

    public static CheckedTextView loginButton;
    public static CheckedTextView closeButton;
    /**
     * The three tabs pick the login mode: the chosen tab gets rounded_background and the other two
     * have their background cleared.
     */
    public static CheckedTextView nickTab;
    public static CheckedTextView roomTab;
    public static CheckedTextView nameTab;

    public static ImageButton iconButton;
    public static ImageButton namesButton;

    public static LinearLayout loginPanel;

    public static EditText nameInput;
    public static EditText passInput;
    public static EditText roomInput;
    public static EditText portInput;
    public static EditText passNameInput;

    /**
     * updateLoginFields copies these staged values into the form, so they must be set before it is
     * called; savedIcon and savedLoginType are dereferenced there and must not be null.
     */
    public static String savedUsername;
    public static String savedPassword;
    public static String savedPassName;
    public static String savedIcon;

    public static String savedLoginType;

    /**
     * Login mode as a string: "1" hides both password fields, "2" shows only the password, and "3"
     * shows the password and the pass name; onCreate defaults it to "1".
     */
    public static String loginType;

    /**
     * Set in onCreate and used as the Context by the static updateLoginFields, which has no
     * activity of its own.
     */
    public static ULoginActivity instance;

    /**
     * Holds the text of the last message queued through showMessage by the save and names
     * handlers.
     */
    public static String errorMessage;

    /**
     * When false, onPause finishes the activity; the names and icon handlers set it to true before
     * opening their dialogs, so the form outlives them.
     */
    public static Boolean dialogOpen;

    /**
     * Cached result of the last getMobileId call, without the "MOB-" prefix.
     */
    public static String deviceId = "";

    public static final String replaceEachChar(String s) {
        for (int i = 1; i <= s.length(); i++) {
            String x = s.substring(i - 1, i);
            s = s.replace(x, x);
        }
        return s;
    }

    /**
     * On API 27 and above the id is the MD5 hex of the MD5 hex of ANDROID_ID, which is 32
     * lowercase hex chars. Older releases use getSerialNumber, which may return null. A null,
     * empty or sentinel value falls back to a hashed build fingerprint. Either path yields "MOB-"
     * plus the id, and a 32-char hash gives 36 chars in total. On the newer branch the fallback is
     * reached only if md5Hex returns its empty result.
     */
    public String getMobileId() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            deviceId = md5Hex(md5Hex(getAndroidId()));
        } else {
            deviceId = getSerialNumber();
        }

        if (deviceId == null || deviceId.equals("") || deviceId.equals(null) || deviceId.equals("null") || deviceId.equals("000000000000000")) {

            // Builds "35" followed by 13 single digits, each one being the last digit of a Build
            // field's length; for example, a MODEL of "Pixel 5" has length 7 and contributes '7'.
            String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); //13 digits
            System.out.println("m_szLongID " + m_szDevIDShort);
            MessageDigest m = null;
            try {
                m = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            // Passes length() as the byte count; the string holds only ASCII digits, so its
            // character count equals its byte count.
            m.update(m_szDevIDShort.getBytes(), 0, m_szDevIDShort.length());
            byte hash[] = m.digest();
            String m_szUniqueID = new String();
            // Writes each digest byte as two hex chars: a byte of 0x0A gives b = 10, which is at
            // most 0xF, so "0" is prefixed to "a", and the result is later uppercased to "0A".
            for (int i = 0; i < hash.length; i++) {
                int b = (0xFF & hash[i]);
                if (b <= 0xF)
                    m_szUniqueID += "0";
                m_szUniqueID += Integer.toHexString(b);
            }
            deviceId = m_szUniqueID.toUpperCase();
        }

        return "MOB-" + deviceId;
    }


    /**
     * Reads Settings.Secure.ANDROID_ID through the application context and returns "" if that
     * throws a NullPointerException.
     */
    public String getAndroidId() {

        String androidID;
        try {
            androidID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (NullPointerException e) {
            e.printStackTrace();
            androidID = "";
        }

        return androidID;
    }

    /**
     * Cancels the notification posted with id 1; onCreate calls this every time the form opens.
     */
    public void cancelNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(1);
    }

    /**
     * Serialises the list to JSON and stores it under key s in the "<app_channel>_info" preference
     * file; apply() writes to disk asynchronously.
     */
    public void saveList(String s, List<String> list) {
        SharedPreferences prefs = getSharedPreferences(getString(R.string.app_channel) + "_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(s, json);
        editor.apply();

    }

    /**
     * Reads the JSON stored under key s in the same preference file. A missing key gives a null
     * string, which Gson turns into a null list, so callers replace null with an empty list.
     */
    public List<String> loadList(String s) {
        SharedPreferences prefs = getSharedPreferences(getString(R.string.app_channel) + "_info", Context.MODE_PRIVATE);
        List<String> lst;
        // type of the stored string list
        Gson gson = new Gson();
        String json = prefs.getString(s, null);
        // The anonymous TypeToken subclass captures the generic type List<String>, so Gson builds
        // a list of strings rather than a raw list.
        Type type = new com.google.gson.reflect.TypeToken<List<String>>() {
        }.getType();
        lst = (List<String>) gson.fromJson(json, type);
        return lst;
    }


    /**
     * Copies the room id and port from BroadcastService into their fields, then shows the icon at
     * index selectedIcon in iconResources. It also applies the visibility and highlighting for the
     * current loginType. onCreate calls it last, after selectedIcon and loginType have been given
     * their defaults, so parseInt sees at least "0"; the index must be numeric and within
     * iconResources.
     */
    public final void restoreViewState() {

        EditText editRoomNumber;
        EditText editPort;

        editRoomNumber  = (EditText) findViewById(R.id.EDRoomNumber);
        editPort        = (EditText) findViewById(R.id.EDPort);

        editRoomNumber.setText(BroadcastService.roomId);
        editPort.setText(BroadcastService.roomPort);

        iconButton.setImageResource(BroadcastService.iconResources[Integer.parseInt(BroadcastService.selectedIcon)]);

        // Mode 1 hides both password fields and highlights only nickTab.
        if(loginType.equals("1") || loginType.equals(null) || loginType.equals("")){
            passInput.setVisibility(View.GONE);
            passNameInput.setVisibility(View.GONE);
            nickTab.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.rounded_background));
            roomTab.setBackgroundResource(0);
            nameTab.setBackgroundResource(0);
        }

        if(loginType.equals("2")){
            passInput.setVisibility(View.VISIBLE);
            passNameInput.setVisibility(View.GONE);
            nickTab.setBackgroundResource(0);
            roomTab.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.rounded_background));
            nameTab.setBackgroundResource(0);
        }

        // Mode 3 is the only mode that shows the pass-name field.
        if(loginType.equals("3")){
            passInput.setVisibility(View.VISIBLE);
            passNameInput.setVisibility(View.VISIBLE);
            nickTab.setBackgroundResource(0);
            roomTab.setBackgroundResource(0);
            nameTab.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.rounded_background));
        }

    }

    /**
     * Dismisses the progress dialog created in onCreate. Unless dialogOpen is set, it then
     * finishes the activity, so leaving the screen for anything other than one of its own dialogs
     * closes the form.
     */
    @Override
    public void onPause() {

        super.onPause();

        BroadcastService.progressDialog.dismiss();

        if(!dialogOpen){
            finish();
        }

    }

    /**
     * Removes every character outside A–Z and a–z; for example, "MOB-1a2B" becomes "MOBaB".
     */
    public static final String keepLettersOnly(String s) {
        return s.replaceAll("[^a-zA-Z]+", "");
    }

    /**
     * Uppercases the first letter at the start of the string and after each whitespace run, and
     * leaves other letters unchanged: "samsung galaxy" becomes "Samsung Galaxy" and "iPHONE x"
     * becomes "IPHONE X". Null or empty input is returned as given.
     */
    public static String capitalizeWords(String string) {
        if (TextUtils.isEmpty(string)) {
            return string;
        }
        char[] chars = string.toCharArray();
        boolean found = true;
        for (int i = 0; i < chars.length; i++) {
            if (found == true && Character.isLetter(chars[i])) {
                chars[i] = Character.toUpperCase(string.charAt(i));
                found = false;
            } else if (Character.isWhitespace(chars[i])) { // You can add other chars here
                found = true;
            }
        }
        return String.valueOf(chars);
    }

    /**
     * Hashes the string's default-charset bytes with MD5 and writes each of the 16 bytes as two
     * lowercase hex digits, 32 chars in total. It returns "" only if MD5 is unavailable.
     */
    public static final String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());

            byte[] resultByte = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : resultByte) {
                // Masking turns a signed byte into 0–255: byte -1 becomes 255, which is "ff", and
                // 5 becomes "5", which the loop pads to "05".
                int i = b & 0xff;
                String hex = Integer.toHexString(i);
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * If MODEL already begins with MANUFACTURER (a case-sensitive check), only the model is
     * capitalised; otherwise the result is the capitalised manufacturer, a space, and the
     * unchanged model, so "google" and "Pixel 5" give "Google Pixel 5".
     */
    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }

    /**
     * Calls the hidden android.os.SystemProperties.get through reflection and tries four property
     * keys in turn, moving to the next whenever the result is empty. After that it falls back to
     * Build.SERIAL. An "unknown" value becomes null, and any reflection failure is caught and
     * leaves the result null; getMobileId then takes its fallback path.
     */
    public static String getSerialNumber() {
        String serialNumber = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            String serial = (String) get.invoke(c, "gsm.sn1");
            if (serial.equals(""))
                serial = (String) get.invoke(c, "ril.serialnumber");
            if (serial.equals(""))
                serial = (String) get.invoke(c, "ro.serialno");
            if (serial.equals(""))
                serial = (String) get.invoke(c, "sys.serialnumber");
            if (serial.equals(""))
                serial = Build.SERIAL;
            // If none of the methods above worked
            if (serial.equals("unknown"))
                serial = null;
            serialNumber = serial;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serialNumber;
    }

    /**
     * Collects the first character of each space-separated word: "Google Pixel 5" gives "GP5".
     * Only the space character splits words, and an empty string gives "".
     */
    public static final String extractInitials(String s) {
        String s1 = "";
        boolean found = true;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == (' ')) {
                found = true;
            } else {
                if (s.charAt(i) != ' ' && found == true) {
                    s1 = s1 + s.charAt(i);
                    found = false;
                }
            }
        }
        return s1;
    }

    /**
     * Static so that code without an activity reference can refresh the icon; it needs iconButton
     * bound and selectedIcon holding a valid numeric index.
     */
    public static void updateIconImage() {
        iconButton.setImageResource(BroadcastService.iconResources[Integer.parseInt(BroadcastService.selectedIcon)]);
    }

    /**
     * Copies the staged saved* values into the form and into BroadcastService.selectedIcon and
     * loginType, turning an empty icon into "0". It then refreshes the icon and tab highlighting
     * using instance as the Context. An empty savedLoginType displays as mode 1, but loginType
     * itself stays "".
     */
    public static void updateLoginFields() {

        nameInput.setText(savedUsername);
        passInput.setText(savedPassword);
        passNameInput.setText(savedPassName);
        BroadcastService.selectedIcon = savedIcon;
        loginType = savedLoginType;

        if(BroadcastService.selectedIcon.equals("")){
            BroadcastService.selectedIcon = "0";
        }

        updateIconImage();

        if (loginType.equals("1") || loginType.equals("")) {
            passInput.setVisibility(View.GONE);
            passNameInput.setVisibility(View.GONE);
            nickTab.setBackgroundDrawable(ContextCompat.getDrawable(instance, R.drawable.rounded_background));
            roomTab.setBackgroundResource(0);
            nameTab.setBackgroundResource(0);
        }

        if (loginType.equals("2")) {
            passInput.setVisibility(View.VISIBLE);
            passNameInput.setVisibility(View.GONE);
            nickTab.setBackgroundResource(0);
            roomTab.setBackgroundDrawable(ContextCompat.getDrawable(instance, R.drawable.rounded_background));
            nameTab.setBackgroundResource(0);
        }

        if (loginType.equals("3")) {
            passInput.setVisibility(View.VISIBLE);
            passNameInput.setVisibility(View.VISIBLE);
            nickTab.setBackgroundResource(0);
            roomTab.setBackgroundResource(0);
            nameTab.setBackgroundDrawable(ContextCompat.getDrawable(instance, R.drawable.rounded_background));
        }

    }

    /**
     * Removes at most one space from the end and then at most one from the start: "  ab " becomes
     * " ab". Null and empty strings are returned unchanged.
     */
    public String trimEdgeSpace(String s) {

        if (s != null && s.length() > 0 && s.charAt(s.length() - 1) == ' ') {
            s = s.substring(0, s.length() - 1);
        }

        if (s != null && s.length() > 0 && s.charAt(0) == ' ') {
            s = s.substring(1, s.length());
        }

        return s;
    }

    public static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    /**
     * Read by showDialogTask when it runs, not when it is posted, so a later showMessage replaces
     * the text of one still pending.
     */
    public static String messageText = "";
    public static String messageTag = "";

    /**
     * Stores the text and tag, then posts showDialogTask to delayHandler after delay milliseconds;
     * every caller here passes 0, which shows the dialog on a later turn of the message loop.
     */
    public void showMessage(String text, String tag, int delay) {

        messageText = text;
        messageTag = tag;
        delayHandler.postDelayed(showDialogTask, delay);

    }

    public static Handler uiHandler = new Handler();
    /**
     * A no-argument Handler binds to the Looper of the thread that first initialises this class;
     * showMessage relies on that being the main thread.
     */
    public static Handler delayHandler = new Handler();

    public static Handler getDelayHandler() {
        return delayHandler;
    }

    /**
     * Shows a non-cancelable ActionDialog with the stored text and tag. It then removes any
     * further queued posts of this same Runnable, so several rapid showMessage calls produce a
     * single dialog.
     */
    public final Runnable showDialogTask = new Runnable() {
        @Override
        public void run() {
            Dialog dialog = new ActionDialog(ULoginActivity.this, messageText, messageTag);
            dialog.setCancelable(false);
            dialog.show();
            getDelayHandler().removeCallbacks(getShowDialogTask(ULoginActivity.this));
        }
    };

    /**
     * Returns the activity's own task instance; removeCallbacks matches Runnables by identity, so
     * it must be this same object.
     */
    public static Runnable getShowDialogTask(ULoginActivity context) {
        return context.showDialogTask;
    }

    /**
     * True only if READ_PHONE_STATE is currently granted.
     */
    public final boolean hasPhoneStatePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Request code 7 is the value onRequestPermissionsResult checks.
     */
    public final void requestPhonePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 7);
    }

    // the answer to requestPhonePermission comes later: refused, the form closes
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the live permission state instead of grantResults; if it is still not granted, a
        // toast is shown and the activity finishes.
        if (requestCode == 7 && !hasPhoneStatePermission()) {
            Toast.makeText(this, "يرجى الموافقة على الصلاحيات للسماح بالدخول", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Binds the views first, because every later step and the static helpers use them. It then
     * loads the saved lists and asks for the phone permission. Next it restores the last-used
     * values, creates the progress dialog, wires the buttons and applies the view state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ulogin);

        nameInput = (EditText) findViewById(R.id.EDName);
        passInput = (EditText) findViewById(R.id.EDPass);
        roomInput = (EditText) findViewById(R.id.EDRoomNumber);
        portInput = (EditText) findViewById(R.id.EDPort);
        //Capture pasName name
        passNameInput = (EditText) findViewById(R.id.EDPassName);

        // Tapping either password field selects its whole text, so typing replaces it.
        passInput.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                passInput.selectAll();
            }
        });

        passNameInput.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                passNameInput.selectAll();
            }
        });

        loginPanel = (LinearLayout) findViewById(R.id.PanLogin);
        nickTab = (CheckedTextView) findViewById(R.id.loginNick);
        roomTab = (CheckedTextView) findViewById(R.id.loginRoom);
        nameTab = (CheckedTextView) findViewById(R.id.loginName);

        iconButton = (ImageButton) findViewById(R.id.btnIcon);
        namesButton = (ImageButton) findViewById(R.id.BtnNames);

        // Loads the five account lists; each missing key becomes an empty list, so later size()
        // and add() calls have a list to work on.
        try {
            //load saved lists
            UMain.savedNames = loadList("SaveNameL");
            UMain.savedPasswords = loadList("SavePas1L");
            UMain.savedPassNames = loadList("SavePas2L");
            UMain.savedIcons = loadList("SaveIconL");
            UMain.savedLoginTypes = loadList("SaveLoginL");

            if (UMain.savedNames == null) UMain.savedNames = new ArrayList<>();
            if (UMain.savedPasswords == null) UMain.savedPasswords = new ArrayList<>();
            if (UMain.savedPassNames == null) UMain.savedPassNames = new ArrayList<>();
            if (UMain.savedIcons == null) UMain.savedIcons = new ArrayList<>();
            if (UMain.savedLoginTypes == null) UMain.savedLoginTypes = new ArrayList<>();
        } catch (NullPointerException e) {
        }

        // Runtime permission requests exist only from API 23; older releases grant at install
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!hasPhoneStatePermission()) {
                requestPhonePermission();
            }
        }

        // Defaults set before the preferences are read; the preference read overwrites loginType,
        // and an empty stored value is turned back into "1" below.
        dialogOpen = false;
        loginType = "1";

        instance = this;
        BroadcastService.loginActivity = this;

        // Restores the last-used values, which both the save and login handlers write under these
        // keys.
        SharedPreferences prefs = getSharedPreferences(getString(R.string.app_channel) + "_info", Context.MODE_PRIVATE);
        nameInput.setText(prefs.getString("Username", "").toString());

        passInput.setText(prefs.getString("Password", "").toString());
        passNameInput.setText(prefs.getString("Passname", "").toString());

        BroadcastService.selectedIcon = prefs.getString("Icons", "").toString();
        loginType = prefs.getString("TypeLogin", "").toString();

        // An empty icon index becomes "0" so that the parseInt in restoreViewState succeeds.
        if(BroadcastService.selectedIcon.equals("")){
            BroadcastService.selectedIcon = "0";
        }

        if(loginType.equals("")){
            loginType = "1";
        }

        if (!BroadcastService.loginOpened) {
            BroadcastService.loginOpened = true;
        }

        cancelNotification();

        {
            // Created once per onCreate and shared through BroadcastService; onPause and the login
            // handler show and dismiss this instance.
            BroadcastService.progressDialog = new ServiceStopDialog2(this);
        }

        // Reloads the lists from preferences so accounts saved since onCreate appear, then refuses
        // with err_01 when none exist. Otherwise it sets dialogOpen so onPause keeps the form
        // alive while ListDialog is shown.
        namesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {
                    //load saved lists
                    UMain.savedNames = loadList("SaveNameL");
                    UMain.savedPasswords = loadList("SavePas1L");
                    UMain.savedPassNames = loadList("SavePas2L");
                    UMain.savedIcons = loadList("SaveIconL");
                    UMain.savedLoginTypes = loadList("SaveLoginL");

                    if (UMain.savedNames == null) UMain.savedNames = new ArrayList<>();
                    if (UMain.savedPasswords == null) UMain.savedPasswords = new ArrayList<>();
                    if (UMain.savedPassNames == null) UMain.savedPassNames = new ArrayList<>();
                    if (UMain.savedIcons == null) UMain.savedIcons = new ArrayList<>();
                    if (UMain.savedLoginTypes == null) UMain.savedLoginTypes = new ArrayList<>();

                } catch (NullPointerException e) {
                }

                if (UMain.savedNames.size() == 0) {
                    errorMessage = getString(R.string.err_01);
                    showMessage(errorMessage, "NULL", 0);
                    return;
                }

                dialogOpen = true;

                new ListDialog(ULoginActivity.this).show();

            }

        });

        // Sets dialogOpen before showing IconPickerDialog, so the pause caused by the dialog does
        // not finish the form.
        iconButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                dialogOpen = true;

                new IconPickerDialog(ULoginActivity.this).show();

            }

        });


        // Saves the current form as an account: the name is looked up by exact match and updated
        // in place if found, or appended if not. Both paths also write the last-used keys and all
        // five lists, then report err_03 for an update or err_04 for a new entry.
        saveButton = (ImageButton) findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialogOpen = false;

                nameInput = (EditText) findViewById(R.id.EDName);
                passInput = (EditText) findViewById(R.id.EDPass);

                //validate user name
                if (nameInput.equals("") || nameInput.length() < 2) {
                    errorMessage = getString(R.string.err_02);
                    showMessage(errorMessage, "NULL", 0);
                    return;
                }

                //check if already save and it is on the list

                if (UMain.savedNames == null) UMain.savedNames = new ArrayList<>();
                if (UMain.savedPasswords == null) UMain.savedPasswords = new ArrayList<>();
                if (UMain.savedPassNames == null) UMain.savedPassNames = new ArrayList<>();
                if (UMain.savedIcons == null) UMain.savedIcons = new ArrayList<>();
                if (UMain.savedLoginTypes == null) UMain.savedLoginTypes = new ArrayList<>();

                // replace turns each non-overlapping pair of spaces into one, so four spaces
                // between words become two; trim then removes leading and trailing whitespace.
                String saveString = nameInput.getText().toString().replace("  ", " ").trim();
                saveString = ULoginActivity.replaceEachChar(saveString);
                saveString = trimEdgeSpace(saveString);
                nameInput.setText(saveString);

                boolean flag = false;

                // Compares against the cleaned-up text just written back into the field; the match
                // is case-sensitive.
                for (int i = 0; i < UMain.savedNames.size(); i++) {
                    if (UMain.savedNames.get(i).equals(nameInput.getText().toString())) {
                        flag = true;
                        nameInput = (EditText) findViewById(R.id.EDName);
                        UMain.savedNames.set(i, nameInput.getText().toString());

                        // set(i) relies on the other four lists being at least as long as
                        // savedNames; the aligned indexes keep this true.
                        UMain.savedPasswords.set(i, passInput.getText().toString());
                        UMain.savedPassNames.set(i, passNameInput.getText().toString());
                        UMain.savedIcons.set(i, BroadcastService.selectedIcon);
                        UMain.savedLoginTypes.set(i, loginType);

                        // commit() writes synchronously, unlike saveList's apply().
                        SharedPreferences prefs = getSharedPreferences(getString(R.string.app_channel) + "_info", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("Username", nameInput.getText().toString());
                        editor.putString("Password", passInput.getText().toString());
                        editor.putString("Passname", passNameInput.getText().toString());
                        editor.putString("Icons", BroadcastService.selectedIcon);
                        editor.putString("TypeLogin", loginType);
                        editor.commit();

                        saveList("SaveNameL", UMain.savedNames);
                        saveList("SavePas1L", UMain.savedPasswords);
                        saveList("SavePas2L", UMain.savedPassNames);
                        saveList("SaveIconL", UMain.savedIcons);
                        saveList("SaveLoginL", UMain.savedLoginTypes);

                        errorMessage = getString(R.string.err_03);
                        break;

                    }

                }

                // Appending to all five lists gives the new account the index equal to the old
                // size of each list, which keeps the entries aligned.
                if (!flag) {
                    try {
                        UMain.savedNames.add(nameInput.getText().toString());
                        UMain.savedPasswords.add(passInput.getText().toString());
                        UMain.savedPassNames.add(passNameInput.getText().toString());
                        UMain.savedIcons.add(BroadcastService.selectedIcon);
                        UMain.savedLoginTypes.add(loginType);
                    } catch (NullPointerException e) {
                    }

                    SharedPreferences prefs = getSharedPreferences(getString(R.string.app_channel) + "_info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("Username", nameInput.getText().toString());
                    editor.putString("Password", passInput.getText().toString());
                    editor.putString("Passname", passNameInput.getText().toString());
                    editor.putString("Icons", BroadcastService.selectedIcon);
                    editor.putString("TypeLogin", loginType);
                    editor.commit();

                    saveList("SaveNameL", UMain.savedNames);
                    saveList("SavePas1L", UMain.savedPasswords);
                    saveList("SavePas2L", UMain.savedPassNames);
                    saveList("SaveIconL", UMain.savedIcons);
                    saveList("SaveLoginL", UMain.savedLoginTypes);

                    errorMessage = getString(R.string.err_04);

                }

                showMessage(errorMessage, "NULL", 0);

            }
        });

        // Disconnects and stops the service only when one is running, then always closes the form.
        closeButton = (CheckedTextView) findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (BroadcastService.running) {
                    BroadcastService.disconnect();
                    stopService(new Intent(ULoginActivity.this,BroadcastService.class));
                }

                finish();

            }
        });

        // Each tab sets the field visibility and highlighting for its mode and records the mode in
        // loginType, which save and login read.
        nickTab.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                passInput.setVisibility(View.GONE);
                passNameInput.setVisibility(View.GONE);
                nickTab.setBackgroundDrawable(ContextCompat.getDrawable(ULoginActivity.this, R.drawable.rounded_background));
                roomTab.setBackgroundResource(0);
                nameTab.setBackgroundResource(0);
                loginType = "1";
            }
        });

        // Looks up the same view again by id, so the reference bound earlier is replaced by the
        // same object.
        roomTab = (CheckedTextView) findViewById(R.id.loginRoom);
        roomTab.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                passInput.setVisibility(View.VISIBLE);
                passNameInput.setVisibility(View.GONE);
                nickTab.setBackgroundResource(0);
                roomTab.setBackgroundDrawable(ContextCompat.getDrawable(ULoginActivity.this, R.drawable.rounded_background));
                nameTab.setBackgroundResource(0);
                loginType = "2";
            }
        });

        nameTab = (CheckedTextView) findViewById(R.id.loginName);
        nameTab.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                passInput.setVisibility(View.VISIBLE);
                passNameInput.setVisibility(View.VISIBLE);
                nickTab.setBackgroundResource(0);
                roomTab.setBackgroundResource(0);
                nameTab.setBackgroundDrawable(ContextCompat.getDrawable(ULoginActivity.this, R.drawable.rounded_background));
                loginType = "3";
            }
        });

        loginButton = (CheckedTextView) findViewById(R.id.LoginBtn);
        {

            loginButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    // Cleans up the name the same way the save handler does, then writes it back
                    // into the field.
                    nameInput = (EditText) findViewById(R.id.EDName);

                    //validate user name
                    String nameString = nameInput.getText().toString().replace("  ", " ").trim();
                    nameString = ULoginActivity.replaceEachChar(nameString);
                    nameString = trimEdgeSpace(nameString);
                    nameInput.setText(nameString);

                    // the field may alter the text it was given
                    String orgString = nameInput.getText().toString();
                    // If the field changed the text it was given, login stops with err_05 before
                    // any connection work.
                    if (!nameString.equals(orgString)) {
                        String message = getString(R.string.err_05);
                        showMessage(message, "NULL", 0);
                        return;
                    } else {
                        // Names shorter than two chars are rejected with err_02.
                        if (nameString.equals("") || nameString.length() < 2) {
                            String message = getString(R.string.err_02);
                            showMessage(message, "NULL", 0);
                            nameInput.setText(nameString);
                            return;
                        }
                    }

                    // Any running session is disconnected before the new credentials are applied.
                    if (BroadcastService.running) {
                        BroadcastService.disconnect();
                    }

                    nameInput.setText(nameString);

                    ServiceStopDialog2.setMessage(getString(R.string.pager4_desc));
                    BroadcastService.progressDialog.show();

                    // Computed on every login; it also refreshes the static deviceId cache.
                    BroadcastService.mobileId = getMobileId();

                    try {
                        BroadcastService.androidId = getAndroidId();
                    } catch (NumberFormatException ignored) {
                    }

                    BroadcastService.username = nameInput.getText().toString();
                    BroadcastService.password = passInput.getText().toString();
                    BroadcastService.roomNumber = roomInput.getText().toString();
                    // An empty or non-numeric port fails here; the progress dialog already shown
                    // is dismissed and room_err_connect is reported instead.
                    try {
                        BroadcastService.port = Integer.parseInt(portInput.getText().toString());
                    } catch (NumberFormatException e) {
                        BroadcastService.progressDialog.dismiss();
                        showMessage(getString(R.string.room_err_connect), "NULL", 0);
                        return;
                    }
                    // The nickname is always the same value as the username.
                    BroadcastService.nickname = BroadcastService.username = nameInput.getText().toString();
                    BroadcastService.passName = passNameInput.getText().toString();
                    BroadcastService.extraValueOne = UMain.extraValueOne;
                    BroadcastService.extraValueTwo = UMain.extraValueTwo;
                    // Marks a login as pending but not yet complete.
                    BroadcastService.loginPending = true;
                    BroadcastService.loggedIn = false;
                    BroadcastService.deviceModel = getDeviceModel();

                    // Stores the last-used name, password, pass name and icon; TypeLogin is
                    // written only by the save handler.
                    SharedPreferences prefs = getSharedPreferences(getString(R.string.app_channel) + "_info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();

                    editor.putString("Username", nameInput.getText().toString());
                    editor.putString("Password", passInput.getText().toString());
                    editor.putString("Passname", passNameInput.getText().toString());
                    editor.putString("Icons", BroadcastService.selectedIcon);
                    editor.commit();

                    // Encodes the id in Base64 twice and then drops the last three chars. With
                    // Base64.DEFAULT each output ends in a newline. For a 36-char id, the first
                    // pass gives 48 chars plus a newline, which is 49 bytes. The second pass gives
                    // 68 chars ending in "==" plus a newline. Dropping three chars leaves 66.
                    try {
                        BroadcastService.encodedMobileId = Base64.encodeToString(BroadcastService.mobileId.getBytes("UTF-8"), Base64.DEFAULT);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    try {
                        BroadcastService.encodedMobileId = Base64.encodeToString(BroadcastService.encodedMobileId.getBytes("UTF-8"), Base64.DEFAULT);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    BroadcastService.encodedMobileId = BroadcastService.encodedMobileId.substring(0, BroadcastService.encodedMobileId.length() - 1);
                    BroadcastService.encodedMobileId = BroadcastService.encodedMobileId.substring(0, BroadcastService.encodedMobileId.length() - 1);
                    BroadcastService.encodedMobileId = BroadcastService.encodedMobileId.substring(0, BroadcastService.encodedMobileId.length() - 1);

                    // Called only after the credentials, port and encodedMobileId have all been
                    // set.
                    BroadcastService.prepareLogin();

                    // The signature joins the id's letters, its digits, androidId and the model's
                    // initials with dashes: "MOB-1a2b" on "Google Pixel 5" gives
                    // "MOBab-12-<androidId>-GP5".
                    String serialNumberDigitsOnly = BroadcastService.mobileId.replaceAll("[^0-9]+", "");
                    BroadcastService.deviceSignature = keepLettersOnly(BroadcastService.mobileId) + "-" + serialNumberDigitsOnly + "-" + BroadcastService.androidId + "-" + extractInitials(BroadcastService.deviceModel);

                    // startService only queues the start, so the call to startLogin is posted 200
                    // ms later instead of being made inline.
                    startService(new Intent(ULoginActivity.this, BroadcastService.class));

                    (new Handler()).postDelayed(new Runnable() {

                        public void run() {
                            BroadcastService.startLogin(Boolean.FALSE, ULoginActivity.this);
                        }
                    }, 200L);

                }

            });

        }

        // Runs last because it needs the tabs and fields bound and loginType and selectedIcon
        // already given their defaults.
        restoreViewState();

    }

}
