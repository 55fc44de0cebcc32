package com.dalnerel.mob.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.room.RoomFetchTask;

import app.ui.AdminAdapter;
import app.ui.BlockListAdapter2;
import app.ui.MessageDialog;

/**
 * Activity for the settings screen. Its widgets live in public static fields, so the static
 * helpers below can update the screen without an instance reference. Every such field stays null
 * until onCreate has called findViewById for it.
 */
public class URoomSetting extends Activity {

    /**
     * One ListView per data tab. RoomFetchTask fills each one for its type string: ADMINS, BLOCKS,
     * IN-OUT or REPORT.
     */
    public static ListView adminsList;
    public static ListView blocksList;
    public static ListView inOutList;
    public static ListView reportList;

    /**
     * Request code passed to startActivityForResult by pickImage. onActivityResult handles a
     * result only when its request code equals this value.
     */
    public static int pickImageRequestCode = 1;

    /**
     * The six top-level panels. The tab handlers and populateFields keep exactly one of them
     * VISIBLE and set the other five to GONE.
     */
    public static LinearLayout SettingsLinLay1 ;
    public static LinearLayout SettingsLinLay2 ;
    public static LinearLayout SettingsLinLay3 ;
    public static LinearLayout SettingsLinLay4 ;
    public static LinearLayout SettingsLinLay5 ;
    public static LinearLayout SettingsLinLay6 ;
    /**
     * Sub-panels inside the settings panel (SettingsLinLay3). As with the top-level panels, the
     * sub-tab buttons show one at a time.
     */
    public static LinearLayout PanSetLinLay1 ;
    public static LinearLayout PanSetLinLay2 ;
    public static LinearLayout PanSetLinLay3 ;
    public static LinearLayout PanSetLinLay4 ;
    public static LinearLayout PanSetLinLay5 ;
    public static LinearLayout PanSetLinLay6 ;

    /**
     * Strips tinted by applyThemeColors. PanLen2 gets the theme color scaled by 1.2; the other
     * twelve get the plain theme color.
     */
    public static LinearLayout PanLen1 ;
    public static LinearLayout PanLen2 ;
    public static LinearLayout PanLen3 ;
    public static LinearLayout PanLen4 ;
    public static LinearLayout PanLen5 ;
    public static LinearLayout PanLen6 ;
    public static LinearLayout PanLen7 ;
    public static LinearLayout PanLen8 ;
    public static LinearLayout PanLen9 ;
    public static LinearLayout PanLen10 ;
    public static LinearLayout PanLen11 ;
    public static LinearLayout PanLen12 ;
    public static LinearLayout PanLen13 ;

    /**
     * Separator views that applyThemeColors tints with the theme color scaled by 0.9.
     */
    public static View LNV1, LNV2, LNV3, LNV4, LNV5, LNV6, LNV7, LNV8, LNV9, LNV10, LNV11, LNV12, LNV13;

    public static TextView TextSt1,TextSt2,TextSt3,TextSt4,TextSt5,TextSt6,TextSt7,TextSt8,TextSt9,TextSt10;
    /**
     * PageCountTextView, PageInTextView and PageToTextView show the in-out log's total, current
     * page and page count. The in-out back and next handlers parse PageInTextView as an integer,
     * so it must always hold a plain number.
     */
    public static TextView TextSt11,TextSt12,TextSt13,TextSt14, PageCountTextView,PageInTextView,PageToTextView;
    /**
     * Report-tab counterparts of the in-out page views; the report paging buttons parse
     * PageInTextView1.
     */
    public static TextView PageCountTextView1,PageInTextView1,PageToTextView1 ;
    /**
     * Set to "ADD" just before AdminAdd is started from the add-admin button.
     */
    public static String adminAction;

    public static TextView TagsTextView, InOutTextView1;

    /**
     * Tab buttons. populateFields enables or disables them from the user's rank and permission
     * string.
     */
    public static ImageButton backBTN, infoBTN, addadmnBTN, setadmnBTN, BlocksBTN, InBTN, InOutBTN, ReportBTN;
    /**
     * Previous and next page buttons for the report and in-out lists. The two pagination helpers
     * set their enabled state and image.
     */
    public static ImageButton RepBackBTN, RepNextBTN, InOutBackBTN, InOutNextBTN;
    public static ImageButton welcomeBTN, WelStyleBTN, EmoteBTN, SmilesBTN, PrivtBTN, AdvanBTN;
    public static ImageButton PanLin1btnSave, SaveAudioBTN, SaveCamButn, SaveEmoButn, savePrivtBTN, saveAdvanBTN ;
    public static ImageButton btnAddImg;
    /**
     * Each switch maps to a "1"/"0" flag: populateFields reads the flag into the switch, and the
     * save handlers write the switch back out as 1 or 0.
     */
    public static Switch SmileBTN01, SmileBTN02, SmileBTN03, SmileBTN04, SmileBTN05, EmoAllButn, prvSwButn, SettSwiche01;
    public static Switch SettSwiche02;
    public static LinearLayout ButnNxt01, ButnNxt02;

    /**
     * Holds the theme color as "#RRGGBB". The color picker and populateFields fill it, and the
     * style save reads it.
     */
    public static EditText EdStyle;
    /**
     * Multi-line style text. It is stored with line breaks encoded as "↕↕↕" and shown here with
     * real line breaks.
     */
    public static EditText StyEdit01 ;
    /**
     * Five audio time values, copied to and from BroadcastService.audioTime1..5 as raw text
     * without validation.
     */
    public static EditText TimeEdtx_1 ;
    public static EditText TimeEdtx_2 ;
    public static EditText TimeEdtx_3 ;
    public static EditText TimeEdtx_4 ;
    public static EditText TimeEdtx_5 ;
    /**
     * Free text sent as the open-room value by the advanced-settings save.
     */
    public static EditText EdIdRm ;
    /**
     * EdImg holds the room image name or URL; a successful upload overwrites it with the server's
     * file name. EdDes holds the room description.
     */
    public static EditText  EdImg, EdDes;
    public ImageButton imgCP0;
    public ImageButton imgCP1;
    /**
     * Preview of the room image, loaded either from the picked file or through Picasso from an
     * http URL.
     */
    public static ImageView ShowSelectedImage;
    public static ImageView imgStyle;
    /**
     * Type filters for filterBlocksByType. ck1..ck3 select types "1".."3", and ck4 selects both
     * "4" and "5".
     */
    public static CheckBox ck1 ;
    public static CheckBox ck2 ;
    public static CheckBox ck3 ;
    public static CheckBox ck4 ;
    /**
     * ID/IP filter for filterByIdOrIp. Their click handlers uncheck each other, so only one stays
     * checked.
     */
    public static RadioButton b_id ;
    public static RadioButton b_ip ;
    public static TextView ck5;
    /**
     * Both are reset to empty strings each time the Blocks tab is opened.
     */
    public static String blocksFilterA;
    public static String blocksFilterB;
    // Written by the delete buttons of AdminAdapter and BlockListAdapter2, read by ConfirmDialog.
    public static String selectedAdmin = "", selectedAdminRank = "";
    public static String selectedBlockName = "", selectedBlockDevice = "", selectedBlockIp = "";
    public static String userStatus = "", userPicture = "", userRank = "";

    /**
     * Radio sets for audio, camera, private and open-room modes. They are kept exclusive by
     * hand-written click handlers rather than a group.
     */
    public static RadioButton Aud01, Aud02, Aud03, Aud04, Aud05, Cam01, Cam02, Cam03, Cam04 ;
    public static RadioButton Prv01, Prv02, Prv03, Prv04, OpenRm01, OpenRm02, OpenRm03;
    /**
     * Message shown in the dialog after every save; each save sets it to the err_93 string.
     */
    public static String  saveStatusText;
    /**
     * Created in onCreate as non-cancelable. validateAndUpload2 shows it, and every exit of the
     * upload (decode failure, HTTP success or HTTP failure) hides it.
     */
    public ProgressDialog progressDialog;
    /**
     * Upload endpoint built in onCreate with the user and room names in the query string.
     */
    public static String UploadUrl;
    /**
     * Upload form fields. onCreate adds "pass", and each upload adds "filename" and "image" before
     * posting, so the same instance carries all three keys.
     */
    public RequestParams params = new RequestParams();
    /**
     * Checked in onResume. When true, the admin list is reloaded one second later and the flag is
     * cleared at once.
     */
    public static Boolean refreshAdminsPending = false;
    /**
     * Bitmap decoded at reduced size in the upload task's background step; null when the file
     * cannot be decoded.
     */
    public Bitmap selectedBitmap ;

    /**
     * Base64 of the JPEG bytes, written on the background thread and read in onPostExecute when
     * the form is built.
     */
    public String encodedImage ;
    /**
     * Filesystem path of the picked image, taken from the MediaStore DATA column in
     * onActivityResult.
     */
    public String imagePath ;
    public String imageFileName ;

    /**
     * Server base URL cached in onCreate. The delayed runnable in onResume builds the admin fetch
     * URL from it without calling getString.
     */
    public  static String BaseURL_1;

    public static String spareText1, spareText2, spareText3, spareText4, spareText5;
    public static String spareText6, spareText7, spareText8, spareText9, spareText10;

    /**
     * Recomputes the in-out paging from the server totals with a fixed page size of 100. fromIn is
     * the zero-based offset of the first row shown.
     */
    public static void updateInPagination(String totalItems, String fromIn, String toTo) {
        // Integer ceiling of totalItems/100. For example, 250 rows gives 249/100 + 1 = 3 pages.
        // With 0 rows, Java truncates -1/100 to 0, so there is still one page. Both totalItems and
        // fromIn must be decimal integers, or parseInt throws.
        Integer pageCount = Integer.valueOf((Integer.parseInt(totalItems) - 1) / 100) + 1;
        // Converts the offset to a one-based page number: offset 0 is page 1 and offset 200 is
        // page 3.
        Integer pageInt  = Integer.valueOf(Integer.parseInt(fromIn) / 100) + 1;

        // The first view shows the raw total, not the page count; the other two show current page
        // and page count.
        PageCountTextView.setText(totalItems);
        PageInTextView.setText(Integer.toString(pageInt));
        PageToTextView.setText(Integer.toString(pageCount));

        // On page 1 the back button is disabled. This keeps the back handler from requesting a
        // negative offset of (1-2)*100 = -100.
        if (pageInt == 1) {
            InOutBackBTN.setEnabled(false);
            InOutBackBTN.setImageResource(R.drawable.stn110);
        } else {
            InOutBackBTN.setEnabled(true);
            InOutBackBTN.setImageResource(R.drawable.stn010);
        }

        // Next is disabled on or past the last page. With 250 rows and offset 200, pageInt 3
        // equals pageCount 3, so next is off.
        if (pageCount == pageInt || pageCount <= pageInt) {
            InOutNextBTN.setEnabled(false);
            InOutNextBTN.setImageResource(R.drawable.stn111);
        } else {
            InOutNextBTN.setEnabled(true);
            InOutNextBTN.setImageResource(R.drawable.stn011);
        }
    }

    /**
     * Same paging rules as updateInPagination, applied to the report tab's views and buttons.
     */
    public static void updateReportPagination(String totalItems, String fromIn, String toTo) {
        Integer pageCount = Integer.valueOf((Integer.parseInt(totalItems) - 1) / 100) + 1;
        Integer pageInt  = Integer.valueOf(Integer.parseInt(fromIn) / 100) + 1;

        PageCountTextView1.setText(totalItems);
        PageInTextView1.setText(Integer.toString(pageInt));
        PageToTextView1.setText(Integer.toString(pageCount));

        if (pageInt == 1) {
            RepBackBTN.setEnabled(false);
            RepBackBTN.setImageResource(R.drawable.stn110);
        } else {
            RepBackBTN.setEnabled(true);
            RepBackBTN.setImageResource(R.drawable.stn010);
        }

        if (pageCount == pageInt || pageCount <= pageInt) {
            RepNextBTN.setEnabled(false);
            RepNextBTN.setImageResource(R.drawable.stn111);
        } else {
            RepNextBTN.setEnabled(true);
            RepNextBTN.setImageResource(R.drawable.stn011);
        }
    }

    /**
     * Adapter over BroadcastService's first six shown columns, created in onCreate. Any code that
     * rebuilds those lists must notify it.
     */
    public static AdminAdapter adminAdapter;

    /**
     * Setting the adapter again forces the list to rebuild all its rows. The first visible
     * position is captured first so the scroll position can be restored.
     */
    public static void reloadAdminList() {
        int index = adminsList.getFirstVisiblePosition();
        adminsList.setAdapter(adminAdapter);
        adminsList.smoothScrollToPosition(index);
    }

    /**
     * A lighter refresh than reloadAdminList: it keeps the adapter and only tells it the shared
     * lists changed.
     */
    public static void notifyAdminList() {
        int index = adminsList.getFirstVisiblePosition();
        adminAdapter.notifyDataSetChanged();
        adminsList.smoothScrollToPosition(index);

    }

    /**
     * Multiplies each RGB channel by factor, leaves alpha unchanged, and caps each channel at 255.
     * For #AFAFAF (175 per channel), 0.9 gives 158 (157.5 rounded), 0.8 gives 140 (#8C8C8C) and
     * 1.2 gives 210.
     */
    public static int scaleColor(int color, float factor) {
        int alpha = Color.alpha(color);
        int red = Math.round(Color.red(color) * factor);
        int green = Math.round(Color.green(color) * factor);
        int blue = Math.round(Color.blue(color) * factor);
        // Only an upper cap is needed because every factor used here is positive. A channel of 250
        // scaled by 1.2 becomes 300 and is capped to 255.
        return Color.argb(alpha, Math.min(red, 255), Math.min(green, 255), Math.min(blue, 255));
    }


    /**
     * Rebuilds the six shown block columns from the loaded ones, keeping only rows whose type
     * column matches a checked box. It is called on every click of ck1..ck4.
     */
    public void filterBlocksByType() {
        // The shown lists are cleared first so repeated filtering never duplicates rows.
        BroadcastService.shownFirstColumn.clear();
        BroadcastService.shownSecondColumn.clear();
        BroadcastService.shownThirdColumn.clear();
        BroadcastService.shownTypeColumn.clear();
        BroadcastService.shownFifthColumn.clear();
        BroadcastService.shownSixthColumn.clear();

        // Row i is read from every loaded column at the same index, so all loaded columns must be
        // at least as long as loadedFirstColumn.
        for (int i = 0; i < BroadcastService.loadedFirstColumn.size(); i++) {
            String type = BroadcastService.loadedTypeColumn.get(i);

            // Type values are compared as exact strings "1".."5"; any other type is never shown.
            if (type.equals("1") && ck1.isChecked()) {
                BroadcastService.shownFirstColumn.add(BroadcastService.loadedFirstColumn.get(i));
                BroadcastService.shownSecondColumn.add(BroadcastService.loadedSecondColumn.get(i));
                BroadcastService.shownThirdColumn.add(BroadcastService.loadedThirdColumn.get(i));
                BroadcastService.shownTypeColumn.add(BroadcastService.loadedTypeColumn.get(i));
                BroadcastService.shownFifthColumn.add(BroadcastService.loadedFifthColumn.get(i));
                BroadcastService.shownSixthColumn.add(BroadcastService.loadedSixthColumn.get(i));
            }
            if (type.equals("2") && ck2.isChecked()) {
                BroadcastService.shownFirstColumn.add(BroadcastService.loadedFirstColumn.get(i));
                BroadcastService.shownSecondColumn.add(BroadcastService.loadedSecondColumn.get(i));
                BroadcastService.shownThirdColumn.add(BroadcastService.loadedThirdColumn.get(i));
                BroadcastService.shownTypeColumn.add(BroadcastService.loadedTypeColumn.get(i));
                BroadcastService.shownFifthColumn.add(BroadcastService.loadedFifthColumn.get(i));
                BroadcastService.shownSixthColumn.add(BroadcastService.loadedSixthColumn.get(i));
            }
            if (type.equals("3") && ck3.isChecked()) {
                BroadcastService.shownFirstColumn.add(BroadcastService.loadedFirstColumn.get(i));
                BroadcastService.shownSecondColumn.add(BroadcastService.loadedSecondColumn.get(i));
                BroadcastService.shownThirdColumn.add(BroadcastService.loadedThirdColumn.get(i));
                BroadcastService.shownTypeColumn.add(BroadcastService.loadedTypeColumn.get(i));
                BroadcastService.shownFifthColumn.add(BroadcastService.loadedFifthColumn.get(i));
                BroadcastService.shownSixthColumn.add(BroadcastService.loadedSixthColumn.get(i));
            }
            if (type.equals("4") && ck4.isChecked()) {
                BroadcastService.shownFirstColumn.add(BroadcastService.loadedFirstColumn.get(i));
                BroadcastService.shownSecondColumn.add(BroadcastService.loadedSecondColumn.get(i));
                BroadcastService.shownThirdColumn.add(BroadcastService.loadedThirdColumn.get(i));
                BroadcastService.shownTypeColumn.add(BroadcastService.loadedTypeColumn.get(i));
                BroadcastService.shownFifthColumn.add(BroadcastService.loadedFifthColumn.get(i));
                BroadcastService.shownSixthColumn.add(BroadcastService.loadedSixthColumn.get(i));
            }
            // Type "5" is tied to ck4 as well, so ck4 shows both type 4 and type 5 rows.
            if (type.equals("5") && ck4.isChecked()) {
                BroadcastService.shownFirstColumn.add(BroadcastService.loadedFirstColumn.get(i));
                BroadcastService.shownSecondColumn.add(BroadcastService.loadedSecondColumn.get(i));
                BroadcastService.shownThirdColumn.add(BroadcastService.loadedThirdColumn.get(i));
                BroadcastService.shownTypeColumn.add(BroadcastService.loadedTypeColumn.get(i));
                BroadcastService.shownFifthColumn.add(BroadcastService.loadedFifthColumn.get(i));
                BroadcastService.shownSixthColumn.add(BroadcastService.loadedSixthColumn.get(i));
            }
        }
        // adminAdapter shares these same shown lists, which is why notifying it refreshes the view
        // of the filtered data.
        adminAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds all eleven shown columns from the loaded ones, keeping rows whose kind column is
     * "ID" while b_id is checked or "IP" while b_ip is checked. It then attaches a fresh
     * BlockListAdapter2 to the blocks list.
     */
    public void filterByIdOrIp() {
        BroadcastService.shownFirstColumn.clear();
        BroadcastService.shownSecondColumn.clear();
        BroadcastService.shownThirdColumn.clear();
        BroadcastService.shownTypeColumn.clear();
        BroadcastService.shownFifthColumn.clear();
        BroadcastService.shownSixthColumn.clear();
        BroadcastService.shownSeventhColumn.clear();
        BroadcastService.shownEighthColumn.clear();
        BroadcastService.shownNinthColumn.clear();
        BroadcastService.shownKindColumn.clear();
        BroadcastService.shownEleventhColumn.clear();

        // As in filterBlocksByType, the loop bound comes from loadedFirstColumn, so every loaded
        // column must have at least that many entries.
        for (int i = 0; i < BroadcastService.loadedFirstColumn.size(); i++) {
            String type = BroadcastService.loadedKindColumn.get(i);

            // Kind values are matched exactly; a row whose kind is neither "ID" nor "IP" is
            // dropped under either filter.
            if (type.equals("ID") && b_id.isChecked()) {
                BroadcastService.shownFirstColumn.add(BroadcastService.loadedFirstColumn.get(i));
                BroadcastService.shownSecondColumn.add(BroadcastService.loadedSecondColumn.get(i));
                BroadcastService.shownThirdColumn.add(BroadcastService.loadedThirdColumn.get(i));
                BroadcastService.shownTypeColumn.add(BroadcastService.loadedTypeColumn.get(i));
                BroadcastService.shownFifthColumn.add(BroadcastService.loadedFifthColumn.get(i));
                BroadcastService.shownSixthColumn.add(BroadcastService.loadedSixthColumn.get(i));
                BroadcastService.shownSeventhColumn.add(BroadcastService.loadedSeventhColumn.get(i));
                BroadcastService.shownEighthColumn.add(BroadcastService.loadedEighthColumn.get(i));
                BroadcastService.shownNinthColumn.add(BroadcastService.loadedNinthColumn.get(i));
                BroadcastService.shownKindColumn.add(BroadcastService.loadedKindColumn.get(i));
                BroadcastService.shownEleventhColumn.add(BroadcastService.loadedEleventhColumn.get(i));
            }

            if (type.equals("IP") && b_ip.isChecked()) {
                BroadcastService.shownFirstColumn.add(BroadcastService.loadedFirstColumn.get(i));
                BroadcastService.shownSecondColumn.add(BroadcastService.loadedSecondColumn.get(i));
                BroadcastService.shownThirdColumn.add(BroadcastService.loadedThirdColumn.get(i));
                BroadcastService.shownTypeColumn.add(BroadcastService.loadedTypeColumn.get(i));
                BroadcastService.shownFifthColumn.add(BroadcastService.loadedFifthColumn.get(i));
                BroadcastService.shownSixthColumn.add(BroadcastService.loadedSixthColumn.get(i));
                BroadcastService.shownSeventhColumn.add(BroadcastService.loadedSeventhColumn.get(i));
                BroadcastService.shownEighthColumn.add(BroadcastService.loadedEighthColumn.get(i));
                BroadcastService.shownNinthColumn.add(BroadcastService.loadedNinthColumn.get(i));
                BroadcastService.shownKindColumn.add(BroadcastService.loadedKindColumn.get(i));
                BroadcastService.shownEleventhColumn.add(BroadcastService.loadedEleventhColumn.get(i));
            }
        }
        // A new adapter with tag "BLOCKS" is built on every filter pass and replaces the old one,
        // so the list always reflects the rebuilt shown columns.
        BlockListAdapter2 blocksAdapter = new BlockListAdapter2(this, blocksList,
                BroadcastService.shownFirstColumn, BroadcastService.shownSecondColumn, BroadcastService.shownThirdColumn,
                BroadcastService.shownTypeColumn, BroadcastService.shownFifthColumn, BroadcastService.shownSixthColumn,
                BroadcastService.shownSeventhColumn, BroadcastService.shownEighthColumn, BroadcastService.shownNinthColumn,
                BroadcastService.shownKindColumn, BroadcastService.shownEleventhColumn, "BLOCKS");
        blocksList.setAdapter(blocksAdapter);
    }

    /**
     * Tints the strips and separators from BroadcastService.styleColor, or from #AFAFAF when that
     * value is not usable. It then colors the status bar with the theme scaled by 0.8.
     */
    public void applyThemeColors() {
        String AppColor;

        // A color is accepted only if it contains "#" and is exactly 7 characters long, for
        // example "#1E88E5". Anything else falls back to grey. parseColor can still throw if those
        // 7 characters are not hex digits.
        if (Boolean.valueOf(BroadcastService.styleColor.contains("#")) && BroadcastService.styleColor.length() == 7) {
            PanLen1.setBackgroundColor(Color.parseColor(BroadcastService.styleColor));

            PanLen3.setBackgroundColor(Color.parseColor(BroadcastService.styleColor));
            PanLen4.setBackgroundColor(Color.parseColor(BroadcastService.styleColor));
            PanLen5.setBackgroundColor(Color.parseColor(BroadcastService.styleColor));
            PanLen6.setBackgroundColor(Color.parseColor(BroadcastService.styleColor));
            PanLen7.setBackgroundColor(Color.parseColor(BroadcastService.styleColor));
            PanLen8.setBackgroundColor(Color.parseColor(BroadcastService.styleColor));
            PanLen9.setBackgroundColor(Color.parseColor(BroadcastService.styleColor));
            PanLen10.setBackgroundColor(Color.parseColor(BroadcastService.styleColor));
            PanLen11.setBackgroundColor(Color.parseColor(BroadcastService.styleColor));
            PanLen12.setBackgroundColor(Color.parseColor(BroadcastService.styleColor));
            PanLen13.setBackgroundColor(Color.parseColor(BroadcastService.styleColor));

            // PanLen2 is the one strip drawn 20% brighter, with each channel capped at 255 by
            // scaleColor.
            PanLen2.setBackgroundColor(scaleColor(Color.parseColor(BroadcastService.styleColor), 1.2f));

            // Separators are drawn 10% darker than the strips, so they show against them.
            LNV1.setBackgroundColor(scaleColor(Color.parseColor(BroadcastService.styleColor), 0.9f));
            LNV2.setBackgroundColor(scaleColor(Color.parseColor(BroadcastService.styleColor), 0.9f));
            LNV3.setBackgroundColor(scaleColor(Color.parseColor(BroadcastService.styleColor), 0.9f));
            LNV4.setBackgroundColor(scaleColor(Color.parseColor(BroadcastService.styleColor), 0.9f));
            LNV5.setBackgroundColor(scaleColor(Color.parseColor(BroadcastService.styleColor), 0.9f));
            LNV6.setBackgroundColor(scaleColor(Color.parseColor(BroadcastService.styleColor), 0.9f));
            LNV7.setBackgroundColor(scaleColor(Color.parseColor(BroadcastService.styleColor), 0.9f));
            LNV8.setBackgroundColor(scaleColor(Color.parseColor(BroadcastService.styleColor), 0.9f));
            LNV9.setBackgroundColor(scaleColor(Color.parseColor(BroadcastService.styleColor), 0.9f));
            LNV10.setBackgroundColor(scaleColor(Color.parseColor(BroadcastService.styleColor), 0.9f));
            LNV11.setBackgroundColor(scaleColor(Color.parseColor(BroadcastService.styleColor), 0.9f));
            LNV12.setBackgroundColor(scaleColor(Color.parseColor(BroadcastService.styleColor), 0.9f));
            LNV13.setBackgroundColor(scaleColor(Color.parseColor(BroadcastService.styleColor), 0.9f));

            // Masking with 0xFFFFFF drops alpha so the result formats as six hex digits. For
            // #AFAFAF this gives "#8C8C8C", which applyStatusBarColor then parses.
            AppColor = String.format("#%06X", 0xFFFFFF & scaleColor(Color.parseColor(BroadcastService.styleColor), 0.8f));

        } else {
            // Fallback grey used when styleColor fails the format check. populateFields applies
            // the same rule to the color field.
            PanLen1.setBackgroundColor(Color.parseColor("#AFAFAF"));
            PanLen3.setBackgroundColor(Color.parseColor("#AFAFAF"));
            PanLen4.setBackgroundColor(Color.parseColor("#AFAFAF"));
            PanLen5.setBackgroundColor(Color.parseColor("#AFAFAF"));
            PanLen6.setBackgroundColor(Color.parseColor("#AFAFAF"));
            PanLen7.setBackgroundColor(Color.parseColor("#AFAFAF"));
            PanLen8.setBackgroundColor(Color.parseColor("#AFAFAF"));
            PanLen9.setBackgroundColor(Color.parseColor("#AFAFAF"));
            PanLen10.setBackgroundColor(Color.parseColor("#AFAFAF"));
            PanLen11.setBackgroundColor(Color.parseColor("#AFAFAF"));
            PanLen12.setBackgroundColor(Color.parseColor("#AFAFAF"));
            PanLen13.setBackgroundColor(Color.parseColor("#AFAFAF"));

            PanLen2.setBackgroundColor(scaleColor(Color.parseColor("#AFAFAF"), 1.2f));

            LNV1.setBackgroundColor(scaleColor(Color.parseColor("#AFAFAF"), 0.9f));
            LNV2.setBackgroundColor(scaleColor(Color.parseColor("#AFAFAF"), 0.9f));
            LNV3.setBackgroundColor(scaleColor(Color.parseColor("#AFAFAF"), 0.9f));
            LNV4.setBackgroundColor(scaleColor(Color.parseColor("#AFAFAF"), 0.9f));
            LNV5.setBackgroundColor(scaleColor(Color.parseColor("#AFAFAF"), 0.9f));
            LNV6.setBackgroundColor(scaleColor(Color.parseColor("#AFAFAF"), 0.9f));
            LNV7.setBackgroundColor(scaleColor(Color.parseColor("#AFAFAF"), 0.9f));
            LNV8.setBackgroundColor(scaleColor(Color.parseColor("#AFAFAF"), 0.9f));
            LNV9.setBackgroundColor(scaleColor(Color.parseColor("#AFAFAF"), 0.9f));
            LNV10.setBackgroundColor(scaleColor(Color.parseColor("#AFAFAF"), 0.9f));
            LNV11.setBackgroundColor(scaleColor(Color.parseColor("#AFAFAF"), 0.9f));
            LNV12.setBackgroundColor(scaleColor(Color.parseColor("#AFAFAF"), 0.9f));
            LNV13.setBackgroundColor(scaleColor(Color.parseColor("#AFAFAF"), 0.9f));

            AppColor = String.format("#%06X", 0xFFFFFF & scaleColor(Color.parseColor("#AFAFAF"), 0.8f));
        }


        // AppColor is assigned in both branches, so the status bar is always set to the darkened
        // theme color.
        applyStatusBarColor(AppColor);
    }

    /**
     * Copies room state from BroadcastService into every widget, opens the information panel, then
     * enables tabs and controls by rank and permissions. It must run after all views are bound.
     */
    public final void populateFields() {
        // Today's date is formatted and parsed again so that both dates fall at midnight, which
        // makes their difference whole days.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String date = df.format(new Date());

        String d2Txt = BroadcastService.roomEndDate;
        String days = "";

        try {
            Date d1 = df.parse(date);
            // roomEndDate must be in dd/MM/yyyy form. If it is not, parse throws, days stays empty
            // and TextSt10 is left blank.
            Date d2 = df.parse(d2Txt);
            long diff = d2.getTime() - d1.getTime();
            // TimeUnit truncates toward zero: an end date ten days ahead gives 10, and an end date
            // already past gives a negative count. The cp00144 string is appended after a space.
            days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + " " + this.getString(R.string.cp00144);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        TextSt1.setText(BroadcastService.infoRoomName);
        TextSt2.setText(BroadcastService.infoRoomNumber);
        TextSt3.setText(BroadcastService.infoOwner);
        TextSt4.setText(BroadcastService.infoStartDate);
        TextSt5.setText(BroadcastService.infoCapacity);
        // In CPANEL mode the user count comes from the string infoUsers; otherwise the integer
        // infoUserCount is converted to text.
        if (BroadcastService.loginMode.equals("CPANEL")) {
            TextSt6.setText(BroadcastService.infoUsers);
        } else {
            TextSt6.setText(Integer.toString(BroadcastService.infoUserCount));
        }
        TextSt7.setText(BroadcastService.infoCategory);
        TextSt8.setText(BroadcastService.infoCountry);
        TextSt9.setText(BroadcastService.roomEndDate);
        TextSt10.setText(days);
        TextSt11.setText(BroadcastService.infoMembers);
        TextSt12.setText(BroadcastService.infoAdmins);
        TextSt13.setText(BroadcastService.infoSuperAdmins);
        TextSt14.setText(BroadcastService.infoMasters);

        String txt = BroadcastService.styleText;
        // Converts each stored "↕↕↕" marker back into a line break for editing; the style save
        // does the reverse.
        String txtx = txt.replaceAll("↕↕↕", "\n");
        StyEdit01.setText(txtx);

        EdDes.setText(BroadcastService.roomDescription);
        EdImg.setText(BroadcastService.roomImage);

        // Picasso is used only when the image value contains "http". A plain file name leaves the
        // preview as it is.
        if (BroadcastService.roomImage.contains("http")) {
            Picasso.with(this).load(BroadcastService.roomImage).into(ShowSelectedImage);
        }

        // Same color check as applyThemeColors. An invalid stored color makes the field show
        // "#AFAFAF", so the next style save would send grey.
        if (Boolean.valueOf(BroadcastService.styleColor.contains("#")) && BroadcastService.styleColor.length() == 7) {
            EdStyle.setText(BroadcastService.styleColor);
            imgStyle.setBackgroundColor(Color.parseColor(BroadcastService.styleColor));
        } else {
            EdStyle.setText("#AFAFAF");
            imgStyle.setBackgroundColor(Color.parseColor("#AFAFAF"));
        }

        // audioMode "0".."4" checks Aud01..Aud05 and clears the rest. Any other value, including
        // an empty string, falls back to Aud01.
        if (BroadcastService.audioMode.equals("0")) {
            Aud01.setChecked(true);
            Aud02.setChecked(false);
            Aud03.setChecked(false);
            Aud04.setChecked(false);
            Aud05.setChecked(false);
        } else {
            if (BroadcastService.audioMode.equals("1")) {
                Aud01.setChecked(false);
                Aud02.setChecked(true);
                Aud03.setChecked(false);
                Aud04.setChecked(false);
                Aud05.setChecked(false);
            } else {
                if (BroadcastService.audioMode.equals("2")) {
                    Aud01.setChecked(false);
                    Aud02.setChecked(false);
                    Aud03.setChecked(true);
                    Aud04.setChecked(false);
                    Aud05.setChecked(false);
                } else {
                    if (BroadcastService.audioMode.equals("3")) {
                        Aud01.setChecked(false);
                        Aud02.setChecked(false);
                        Aud03.setChecked(false);
                        Aud04.setChecked(true);
                        Aud05.setChecked(false);
                    } else {
                        if (BroadcastService.audioMode.equals("4")) {
                            Aud01.setChecked(false);
                            Aud02.setChecked(false);
                            Aud03.setChecked(false);
                            Aud04.setChecked(false);
                            Aud05.setChecked(true);
                        } else {
                            Aud01.setChecked(true);
                            Aud02.setChecked(false);
                            Aud03.setChecked(false);
                            Aud04.setChecked(false);
                            Aud05.setChecked(false);
                        }
                    }
                }
            }
        }

        TimeEdtx_1.setText(BroadcastService.audioTime1);
        TimeEdtx_2.setText(BroadcastService.audioTime2);
        TimeEdtx_3.setText(BroadcastService.audioTime3);
        TimeEdtx_4.setText(BroadcastService.audioTime4);
        TimeEdtx_5.setText(BroadcastService.audioTime5);

        // cameraMode "0".."3" checks Cam01..Cam04; any other value falls back to Cam01.
        if (BroadcastService.cameraMode.equals("0")) {
            Cam01.setChecked(true);
            Cam02.setChecked(false);
            Cam03.setChecked(false);
            Cam04.setChecked(false);
        } else {
            if (BroadcastService.cameraMode.equals("1")) {
                Cam01.setChecked(false);
                Cam02.setChecked(true);
                Cam03.setChecked(false);
                Cam04.setChecked(false);
            } else {
                if (BroadcastService.cameraMode.equals("2")) {
                    Cam01.setChecked(false);
                    Cam02.setChecked(false);
                    Cam03.setChecked(true);
                    Cam04.setChecked(false);
                } else {
                    if (BroadcastService.cameraMode.equals("3")) {
                        Cam01.setChecked(false);
                        Cam02.setChecked(false);
                        Cam03.setChecked(false);
                        Cam04.setChecked(true);
                    } else {
                        Cam01.setChecked(true);
                        Cam02.setChecked(false);
                        Cam03.setChecked(false);
                        Cam04.setChecked(false);
                    }
                }
            }
        }

        // Each switch is on only when its flag is exactly "1"; any other value, including "" or
        // "true", leaves it off.
        if (BroadcastService.smileEnabled1.equals("1")) SmileBTN01.setChecked(true);
        else SmileBTN01.setChecked(false);
        if (BroadcastService.smileEnabled2.equals("1")) SmileBTN02.setChecked(true);
        else SmileBTN02.setChecked(false);
        if (BroadcastService.smileEnabled3.equals("1")) SmileBTN03.setChecked(true);
        else SmileBTN03.setChecked(false);
        if (BroadcastService.smileEnabled4.equals("1")) SmileBTN04.setChecked(true);
        else SmileBTN04.setChecked(false);
        if (BroadcastService.smileEnabled5.equals("1")) SmileBTN05.setChecked(true);
        else SmileBTN05.setChecked(false);
        if (BroadcastService.allSmilesEnabled.equals("1")) EmoAllButn.setChecked(true);
        else EmoAllButn.setChecked(false);

        if (BroadcastService.privateSwitch.equals("1")) prvSwButn.setChecked(true);
        else prvSwButn.setChecked(false);

        // privateMode "0".."3" checks Prv01..Prv04; any other value falls back to Prv01.
        if (BroadcastService.privateMode.equals("0")) {
            Prv01.setChecked(true);
            Prv02.setChecked(false);
            Prv03.setChecked(false);
            Prv04.setChecked(false);
        } else {
            if (BroadcastService.privateMode.equals("1")) {
                Prv01.setChecked(false);
                Prv02.setChecked(true);
                Prv03.setChecked(false);
                Prv04.setChecked(false);
            } else {
                if (BroadcastService.privateMode.equals("2")) {
                    Prv01.setChecked(false);
                    Prv02.setChecked(false);
                    Prv03.setChecked(true);
                    Prv04.setChecked(false);
                } else {
                    if (BroadcastService.privateMode.equals("3")) {
                        Prv01.setChecked(false);
                        Prv02.setChecked(false);
                        Prv03.setChecked(false);
                        Prv04.setChecked(true);
                    }else {
                        Prv01.setChecked(true);
                        Prv02.setChecked(false);
                        Prv03.setChecked(false);
                        Prv04.setChecked(false);
                    }
                }
            }
        }
        if (BroadcastService.settingsSwitch1.equals("1")) SettSwiche01.setChecked(true);
        else SettSwiche01.setChecked(false);

        if (BroadcastService.settingsSwitch2.equals("1")) SettSwiche02.setChecked(true);
        else SettSwiche02.setChecked(false);

        // openRoomMode "0".."2" checks OpenRm01..OpenRm03; any other value falls back to OpenRm01.
        if (BroadcastService.openRoomMode.equals("0")) {
            OpenRm01.setChecked(true);
            OpenRm02.setChecked(false);
            OpenRm03.setChecked(false);
        } else {
            if (BroadcastService.openRoomMode.equals("1")) {
                OpenRm01.setChecked(false);
                OpenRm02.setChecked(true);
                OpenRm03.setChecked(false);
            } else {
                if (BroadcastService.openRoomMode.equals("2")) {
                    OpenRm01.setChecked(false);
                    OpenRm02.setChecked(false);
                    OpenRm03.setChecked(true);
                } else {
                    OpenRm01.setChecked(true);
                    OpenRm02.setChecked(false);
                    OpenRm03.setChecked(false);
                }
            }
        }
        EdIdRm.setText(BroadcastService.openRoomText);

        // The screen always opens on the information panel, with the information tab in its
        // selected image.
        SettingsLinLay1.setVisibility(View.VISIBLE);
        SettingsLinLay2.setVisibility(View.GONE);
        SettingsLinLay3.setVisibility(View.GONE);
        SettingsLinLay4.setVisibility(View.GONE);
        SettingsLinLay5.setVisibility(View.GONE);
        SettingsLinLay6.setVisibility(View.GONE);

        // The active tab shows its stn00N image and the others their stn10N image. The tab
        // handlers follow the same pattern.
        infoBTN.setImageResource(R.drawable.stn001);
        setadmnBTN.setImageResource(R.drawable.stn102);
        BlocksBTN.setImageResource(R.drawable.stn103);
        InBTN.setImageResource(R.drawable.stn104);
        InOutBTN.setImageResource(R.drawable.stn105);

        // Header text for the information panel. The information tab handler sets the err_87
        // string here instead.
        TagsTextView.setText("معلومات الغرفة");

        // Which tabs are available depends on the user's rank
        if (BroadcastService.userRank.equals("4") || BroadcastService.userRank.equals("5")
                || BroadcastService.userRank.equals("6") || BroadcastService.userRank.equals("7")
                || BroadcastService.userRank.equals("8") || BroadcastService.userRank.equals("9")) {
            // Ranks "4" to "9" get every tab. Rank "3" gets back, info, blocks and in-out. Every
            // other rank, including an empty value, gets none of them.
            backBTN.setEnabled(true);
            infoBTN.setEnabled(true);
            setadmnBTN.setEnabled(true);
            InBTN.setEnabled(true);
            BlocksBTN.setEnabled(true);
            InOutBTN.setEnabled(true);
            ReportBTN.setEnabled(true);
        } else {
            // Rank 3 loses the admins and settings tabs. The line after this block turns reports
            // off for every rank outside 4 to 9.
            if (BroadcastService.userRank.equals("3")) {
                backBTN.setEnabled(true);
                infoBTN.setEnabled(true);
                setadmnBTN.setEnabled(false);
                InBTN.setEnabled(false);
                BlocksBTN.setEnabled(true);
                InOutBTN.setEnabled(true);
            } else {
                backBTN.setEnabled(false);
                infoBTN.setEnabled(false);
                setadmnBTN.setEnabled(false);
                InBTN.setEnabled(false);
                BlocksBTN.setEnabled(false);
                InOutBTN.setEnabled(false);
            }
            ReportBTN.setEnabled(false);
        }


        // Ranks 6, 8 and 9 can always edit both advanced switches, open settings and add admins.
        // This can re-enable InBTN that the earlier block had set.
        if (BroadcastService.userRank.equals("6") || BroadcastService.userRank.equals("8")
                || BroadcastService.userRank.equals("9")) {
            SettSwiche01.setEnabled(true);
            SettSwiche02.setEnabled(true);
            InBTN.setEnabled(true);
            addadmnBTN.setEnabled(true);
        } else {
            SettSwiche01.setEnabled(false);
            SettSwiche02.setEnabled(false);
            if (BroadcastService.userRank.equals("4") || BroadcastService.userRank.equals("5")
                    || BroadcastService.userRank.equals("7")) {
                // For ranks 4, 5 and 7, the settings tab needs both settingsSwitch2 == "1" and a
                // "1" at index 13 of the permission string.
                if (BroadcastService.settingsSwitch2.equals("1")) {
                    InBTN.setEnabled(true);
                    // The permission string holds one character per flag, read by index. This
                    // method reads indexes 7, 8, 13 and 14, so the string must be at least 15
                    // characters long, or charAt throws.
                    if (String.valueOf(BroadcastService.permissions.charAt(13)).equals("1")) {
                        InBTN.setEnabled(true);
                    } else {
                        InBTN.setEnabled(false);
                    }
                } else {
                    InBTN.setEnabled(false);
                }

                // For ranks 4, 5 and 7, adding admins depends only on settingsSwitch1.
                if (BroadcastService.settingsSwitch1.equals("1")) addadmnBTN.setEnabled(true);
                else addadmnBTN.setEnabled(false);

            } else {
                InBTN.setEnabled(false);
                addadmnBTN.setEnabled(false);
            }
        }


        // These three permission checks run last, so they decide the in-out, admins and report
        // tabs regardless of what the rank blocks set. For example, rank 9 with '0' at index 8
        // loses the admins tab.
        if (String.valueOf(BroadcastService.permissions.charAt(7)).equals("1")) InOutBTN.setEnabled(true);
        else InOutBTN.setEnabled(false);

        if (String.valueOf(BroadcastService.permissions.charAt(8)).equals("1")) setadmnBTN.setEnabled(true);
        else setadmnBTN.setEnabled(false);

        if (String.valueOf(BroadcastService.permissions.charAt(14)).equals("1")) ReportBTN.setEnabled(true);
        else ReportBTN.setEnabled(false);
    }

    public final void resetLayout(int from) {
    }


    // Sends a settings command through the control panel or the broadcast service
    public void sendSettings(String ssx) {
        // The login mode is checked on every call, so the same screen works both as the control
        // panel and inside a joined room.
        if (BroadcastService.loginMode.equals("CPANEL")) {
            UMain.sendPanelCommand(ssx);
        } else {
            try {
                // A final copy is needed for the anonymous Runnable to capture. The command is
                // also kept in pendingCommand before sending.
                final String ssxx = ssx;
                pendingCommand = ssxx;
                // The send runs on a new thread so it does not block the UI thread. Each call
                // starts its own thread, so two quick saves may be sent in either order.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BroadcastService.send(ssxx);
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Last command handed to BroadcastService.send by sendSettings; the CPANEL path does not set
     * it.
     */
    public static String pendingCommand;

    /**
     * Closes the screen and clears URoom.settingsOpened. The back button handler does the same two
     * steps inline.
     */
    public void exitRoomSettings() {
        URoomSetting.this.finish();
        URoom.settingsOpened = false;

    }

    /**
     * Decodes and encodes the picked image off the main thread, then posts it. The caller must
     * have set imagePath and shown progressDialog, which is what validateAndUpload2 does.
     */
    public void uploadImage() {

        // Local AsyncTask. doInBackground returns null when decoding fails and "" on success, and
        // onPostExecute branches on that.
        class UploadImageTask extends AsyncTask<Void, Void, String> {

            @Override
            public void onPreExecute() {
            }

            /**
             * Runs on the main thread, so it can safely touch the dialog, show a toast and start
             * the HTTP post.
             */
            @Override
            public void onPostExecute(String s) {
                if (s == null) { // the picked file is no image
                    progressDialog.hide();
                    Toast.makeText(getApplicationContext(), getString(R.string.errorup1), Toast.LENGTH_LONG).show();
                    return;
                }
                String fileName;
                // The upload name comes from the 12-hour clock plus ".jpg", such as
                // "03_15_42.jpg", so uploads in the same second, or twelve hours apart, get the
                // same name.
                SimpleDateFormat sdf1 = new SimpleDateFormat("hh_mm_ss");
                fileName = sdf1.format(new Date()).toString() + ".jpg";
                // Both keys are written again for every upload, so a second upload replaces the
                // first one's values in the shared params.
                params.put("filename", fileName);
                params.put("image", encodedImage);
                // Hands off to the HTTP post; startUpload only calls sendUploadRequest.
                startUpload();
            }

            @Override
            public String doInBackground(Void... voids) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 3 asks the decoder for a subsampled bitmap, which shrinks both
                // width and height before encoding.
                options.inSampleSize = 3;
                selectedBitmap = BitmapFactory.decodeFile(imagePath, options);
                if (selectedBitmap == null) return null;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Re-encodes as JPEG at quality 100, whatever format the source was.
                selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byte_array_image = stream.toByteArray();
                // Base64.DEFAULT output goes into the "image" form field as a string.
                encodedImage = Base64.encodeToString(byte_array_image, Base64.DEFAULT);
                return "";
            }
        }

        UploadImageTask uploadInstance = new UploadImageTask();
        // AsyncTask.execute runs the task through the platform's default executor; the three null
        // arguments are not read by doInBackground.
        uploadInstance.execute(new Void[]{null, null, null});
    }

    /**
     * Opens the gallery picker; the chosen image returns through onActivityResult with
     * pickImageRequestCode.
     */
    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, pickImageRequestCode);
    }


    public void startUpload() {
        sendUploadRequest();
    }

    /**
     * Posts params to UploadUrl asynchronously. Both callbacks hide the progress dialog before
     * reporting, so the dialog never stays up after a server reply.
     */
    public void sendUploadRequest() {
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(UploadUrl, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] header, byte[] byteData) {
                    // The dialog is hidden first, so it closes even if the reply parsing below
                    // throws.
                    progressDialog.hide();
                    String s = "";
                    try {
                        // If UTF-8 decoding fails, s stays empty, so the status defaults to "3"
                        // below.
                        s = new String(byteData, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The server reply carries its status between the ERROR00 and ERROR01 markers
                    String responseString = s.contains("ERROR01") ? s.substring(s.lastIndexOf("ERROR00") + 7, s.indexOf("ERROR01")) : "3";
                    // For a body "xERROR002ERROR01" the status is "2", because the marker
                    // "ERROR00" is 7 characters long. A body without "ERROR01" is treated as
                    // status "3". Statuses 1, 2 and 3 are errors; any other value counts as
                    // success.
                    if (responseString.equals("1")) {
                        Toast.makeText(getApplicationContext(), getString(R.string.errorup1), Toast.LENGTH_LONG).show();
                    } else if (responseString.equals("2")) {
                        Toast.makeText(getApplicationContext(), getString(R.string.errorup2), Toast.LENGTH_LONG).show();
                    } else if (responseString.equals("3")) {
                        Toast.makeText(getApplicationContext(), getString(R.string.errorup3), Toast.LENGTH_LONG).show();
                    } else {
                        // On success the stored name sits between "SFILE00" and "SFILE01". For
                        // "ERROR000ERROR01SFILE00a.jpgSFILE01", status "0" leads here and EdImg
                        // becomes "a.jpg", which the advanced save then sends.
                        String uploadedName = s.substring(s.lastIndexOf("SFILE00") + 7, s.indexOf("SFILE01"));
                        EdImg.setText(uploadedName);
                        Toast.makeText(getApplicationContext(), getString(R.string.errorup4), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    progressDialog.hide();
                    if (statusCode == 404) {
                        Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                    } else if (statusCode == 500) {
                        Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(getApplicationContext(), "Error Occured n Most Common Error: n1. Device not connected to Internetn2. Web App is not deployed in App servern3. App server is not runningn HTTP Status code : "
                                + statusCode, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (java.lang.NullPointerException e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // A cancelled pick returns a result code other than RESULT_OK, or no Intent, and only
            // shows the "not picked" toast.
            if (requestCode == pickImageRequestCode && resultCode == RESULT_OK
                    && null != data) {

                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Asks MediaStore for the DATA column of the chosen URI. If the cursor is null or
                // the column is missing, the resulting exception is caught below.
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                imagePath = cursor.getString(columnIndex);
                cursor.close();
                // The preview decodes the file at full size; the smaller sampled decode happens
                // later in the upload task.
                ShowSelectedImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));

                // The file name is the last path segment: "/storage/DCIM/a.jpg" splits to give
                // "a.jpg".
                String carray[] = imagePath.split("/");
                int position = carray.length;
                String clearImageName = carray[position - 1];
                imageFileName = clearImageName;
                validateAndUpload2();

            } else {
                Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG).show();

            }
        } catch (Exception e) {
            // Catches every failure of this pick-and-upload chain, so a bad pick shows a toast and
            // never closes the screen.
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Shows the progress dialog and starts the upload only when a non-empty path is known;
     * otherwise it shows err_95 and uploads nothing.
     */
    public void validateAndUpload2() {
        if (imagePath != null && !imagePath.isEmpty()) {
            progressDialog.setMessage(getString(R.string.err_94));
            progressDialog.show();
            uploadImage();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.err_95), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onBackPressed() {
        exitRoomSettings();
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_uroom_setting);

        resetLayout(1);

        if (!BroadcastService.loginMode.equals("CPANEL")) {
            Intent intent = new Intent(this, URoom.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }

        BroadcastService.loginMode.equals("CPANEL");

        // Spaces in the user and room names become %20 so the names can go into the upload query
        // string; other characters are left as they are.
        String n_enc = BroadcastService.userName.replaceAll(" ", "%20");
        params.put("pass", BroadcastService.userPassword);

        // The upload URL carries the user name and room name as query parameters; the password
        // travels in the form body as "pass".
        String dt = getString(R.string.app_URLS) + "uploadsRoom/up1.php?name=" + n_enc
                + "&room=" + BroadcastService.roomName.replaceAll(" ","%20");

        UploadUrl = dt;

        // Cached for the delayed admin reload in onResume.
        BaseURL_1 = getString(R.string.app_URLS);

        // Non-cancelable, so the user cannot dismiss it while an upload is running; the upload
        // callbacks hide it.
        progressDialog = new ProgressDialog(URoomSetting.this);
        progressDialog.setCancelable(false);


        // All findViewById calls come before any code that reads these fields, including
        // applyThemeColors and populateFields below.
        PanLin1btnSave = (ImageButton) findViewById(R.id.BtnSaveStyle);
        SaveAudioBTN = (ImageButton) findViewById(R.id.BtnSaveAudio);
        SaveCamButn = (ImageButton) findViewById(R.id.BtnSaveCam);
        SaveEmoButn = (ImageButton) findViewById(R.id.BtnSaveSmiles);
        savePrivtBTN = (ImageButton) findViewById(R.id.BtnSavePrv);
        saveAdvanBTN = (ImageButton) findViewById(R.id.BtnSaveAdv);
        btnAddImg = (ImageButton) findViewById(R.id.BtnAddImg);

        ck1 = (CheckBox) findViewById(R.id.ck1);
        ck2 = (CheckBox) findViewById(R.id.ck2);
        ck3 = (CheckBox) findViewById(R.id.ck3);
        ck4 = (CheckBox) findViewById(R.id.ck4);
        b_id = (RadioButton) findViewById(R.id.chk_b_id);
        b_ip = (RadioButton) findViewById(R.id.chk_b_ip);
        ck5 = (TextView) findViewById(R.id.ck5);

        ShowSelectedImage = (ImageView) findViewById(R.id.ShowSelectedImage);
        imgStyle = (ImageView) findViewById(R.id.imgStyle);

        adminsList = (ListView) findViewById(R.id.LvAdmins);
        blocksList = (ListView) findViewById(R.id.LvBlocks);
        inOutList = (ListView) findViewById(R.id.LvInOut);
        reportList = (ListView) findViewById(R.id.LvReport);


        Aud01 = (RadioButton) findViewById(R.id.Aud01);
        Aud02 = (RadioButton) findViewById(R.id.Aud02);
        Aud03 = (RadioButton) findViewById(R.id.Aud03);
        Aud04 = (RadioButton) findViewById(R.id.Aud04);
        Aud05 = (RadioButton) findViewById(R.id.Aud05);

        Cam01 = (RadioButton) findViewById(R.id.Cam01);
        Cam02 = (RadioButton) findViewById(R.id.Cam02);
        Cam03 = (RadioButton) findViewById(R.id.Cam03);
        Cam04 = (RadioButton) findViewById(R.id.Cam04);

        Prv01 = (RadioButton) findViewById(R.id.Prv01);
        Prv02 = (RadioButton) findViewById(R.id.Prv02);
        Prv03 = (RadioButton) findViewById(R.id.Prv03);
        Prv04 = (RadioButton) findViewById(R.id.Prv04);

        OpenRm01 = (RadioButton) findViewById(R.id.OpenRm01);
        OpenRm02 = (RadioButton) findViewById(R.id.OpenRm02);
        OpenRm03 = (RadioButton) findViewById(R.id.OpenRm03);

        StyEdit01 = (EditText) findViewById(R.id.Edit08);
        EdStyle = (EditText) findViewById(R.id.edStyle);

        TimeEdtx_1 = (EditText) findViewById(R.id.EdTime01);
        TimeEdtx_2 = (EditText) findViewById(R.id.EdTime02);
        TimeEdtx_3 = (EditText) findViewById(R.id.EdTime03);
        TimeEdtx_4 = (EditText) findViewById(R.id.EdTime04);
        TimeEdtx_5 = (EditText) findViewById(R.id.EdTime05);
        EdIdRm = (EditText) findViewById(R.id.OpenRmED);

        EdImg = (EditText) findViewById(R.id.EdImg);
        EdDes = (EditText) findViewById(R.id.EdDes);

        backBTN = (ImageButton) findViewById(R.id.BtnBack);
        infoBTN = (ImageButton) findViewById(R.id.BtnInfo);
        setadmnBTN = (ImageButton) findViewById(R.id.BtnAdmins);
        BlocksBTN = (ImageButton) findViewById(R.id.BtnBlocks);
        InBTN = (ImageButton) findViewById(R.id.BtnSetting);
        InOutBTN = (ImageButton) findViewById(R.id.BtnInOut);
        ReportBTN = (ImageButton) findViewById(R.id.BtnReport);
        addadmnBTN = (ImageButton) findViewById(R.id.BtnAdmAdd);

        welcomeBTN = (ImageButton) findViewById(R.id.BtnWelcome);

        WelStyleBTN = (ImageButton) findViewById(R.id.BtnSetAudio);
        EmoteBTN = (ImageButton) findViewById(R.id.BtnSetCamera);
        SmilesBTN = (ImageButton) findViewById(R.id.BtnSetSmiles);
        PrivtBTN = (ImageButton) findViewById(R.id.BtnSetPrivate);
        AdvanBTN = (ImageButton) findViewById(R.id.BtnAdvSettings);

        InOutBackBTN = (ImageButton) findViewById(R.id.BtnInBack);
        InOutNextBTN = (ImageButton) findViewById(R.id.BtnInNext);
        RepBackBTN = (ImageButton) findViewById(R.id.BtnRepBack);
        RepNextBTN = (ImageButton) findViewById(R.id.BtnRepNext);

        //setting Layouts
        SettingsLinLay1 = (LinearLayout) findViewById(R.id.sett01);
        SettingsLinLay2 = (LinearLayout) findViewById(R.id.sett02);
        SettingsLinLay3 = (LinearLayout) findViewById(R.id.sett03);
        SettingsLinLay4 = (LinearLayout) findViewById(R.id.sett04);
        SettingsLinLay5 = (LinearLayout) findViewById(R.id.sett05);
        SettingsLinLay6 = (LinearLayout) findViewById(R.id.sett06);

        PanSetLinLay1 = (LinearLayout) findViewById(R.id.PanSet01);
        PanSetLinLay2 = (LinearLayout) findViewById(R.id.PanSet02);
        PanSetLinLay3 = (LinearLayout) findViewById(R.id.PanSet03);
        PanSetLinLay4 = (LinearLayout) findViewById(R.id.PanSet04);
        PanSetLinLay5 = (LinearLayout) findViewById(R.id.PanSet05);
        PanSetLinLay6 = (LinearLayout) findViewById(R.id.PanSet06);
        ButnNxt01 = (LinearLayout) findViewById(R.id.PnlOut2);
        ButnNxt02 = (LinearLayout) findViewById(R.id.PnlOut3);


        TextSt1 = (TextView) findViewById(R.id.TxTS01);
        TextSt2 = (TextView) findViewById(R.id.TxTS02);
        TextSt3 = (TextView) findViewById(R.id.TxTS03);
        TextSt4 = (TextView) findViewById(R.id.TxTS04);
        TextSt5 = (TextView) findViewById(R.id.TxTS05);
        TextSt6 = (TextView) findViewById(R.id.TxTS06);
        TextSt7 = (TextView) findViewById(R.id.TxTS07);
        TextSt8 = (TextView) findViewById(R.id.TxTS08);
        TextSt9 = (TextView) findViewById(R.id.TxTS09);
        TextSt10 = (TextView) findViewById(R.id.TxTS10);
        TextSt11 = (TextView) findViewById(R.id.TxTS11);
        TextSt12 = (TextView) findViewById(R.id.TxTS12);
        TextSt13 = (TextView) findViewById(R.id.TxTS13);
        TextSt14 = (TextView) findViewById(R.id.TxTS14);

        TagsTextView = (TextView) findViewById(R.id.TxTTags);

        InOutTextView1 = (TextView) findViewById(R.id.PnlOut1);

        PageCountTextView = (TextView) findViewById(R.id.InPageCount);
        PageInTextView = (TextView) findViewById(R.id.InPageIn);
        PageToTextView = (TextView) findViewById(R.id.InPageTo);

        PageCountTextView1 = (TextView) findViewById(R.id.RepPageCount);
        PageInTextView1 = (TextView) findViewById(R.id.RepPageIn);
        PageToTextView1 = (TextView) findViewById(R.id.RepPageTo);

        SmileBTN01 = (Switch) findViewById(R.id.Smile01);
        SmileBTN02 = (Switch) findViewById(R.id.Smile02);
        SmileBTN03 = (Switch) findViewById(R.id.Smile03);
        SmileBTN04 = (Switch) findViewById(R.id.Smile04);
        SmileBTN05 = (Switch) findViewById(R.id.Smile05);
        EmoAllButn = (Switch) findViewById(R.id.SmileAll);

        SettSwiche01 = (Switch) findViewById(R.id.setn01);
        SettSwiche02 = (Switch) findViewById(R.id.setn02);
        prvSwButn = (Switch) findViewById(R.id.Prv05);

        PanLen1 = (LinearLayout) findViewById(R.id.LN1);
        PanLen2 = (LinearLayout) findViewById(R.id.LN2);
        PanLen3 = (LinearLayout) findViewById(R.id.LN3);
        PanLen4 = (LinearLayout) findViewById(R.id.LN4);
        PanLen5 = (LinearLayout) findViewById(R.id.LN5);
        PanLen6 = (LinearLayout) findViewById(R.id.LN6);
        PanLen7 = (LinearLayout) findViewById(R.id.LN7);
        PanLen8 = (LinearLayout) findViewById(R.id.LN8);
        PanLen9 = (LinearLayout) findViewById(R.id.LN9);
        PanLen10 = (LinearLayout) findViewById(R.id.LN10);
        PanLen11 = (LinearLayout) findViewById(R.id.LN11);
        PanLen12 = (LinearLayout) findViewById(R.id.LN12);
        PanLen13 = (LinearLayout) findViewById(R.id.LN13);

        LNV1 = findViewById(R.id.LNV1);
        LNV2 = findViewById(R.id.LNV2);
        LNV3 = findViewById(R.id.LNV3);
        LNV4 = findViewById(R.id.LNV4);
        LNV5 = findViewById(R.id.LNV5);
        LNV6 = findViewById(R.id.LNV6);
        LNV7 = findViewById(R.id.LNV7);
        LNV8 = findViewById(R.id.LNV8);
        LNV9 = findViewById(R.id.LNV9);
        LNV10 = findViewById(R.id.LNV10);
        LNV11 = findViewById(R.id.LNV11);
        LNV12 = findViewById(R.id.LNV12);
        LNV13 = findViewById(R.id.LNV13);



        // Stores this activity in BroadcastService so other code can reach the open settings
        // screen.
        BroadcastService.roomSettingActivity = URoomSetting.this;
        // Runs once all strips and separators are bound, since it writes to every one of them.
        applyThemeColors();


        // The ID filter is checked first, so filterByIdOrIp keeps "ID" rows until the user
        // switches to IP.
        b_id.setChecked(true);
        b_ip.setChecked(false);

        // The adapter wraps the shared shown lists themselves, so clearing or refilling those
        // lists elsewhere changes what this adapter shows.
        adminAdapter = new AdminAdapter(URoomSetting.this, adminsList, BroadcastService.shownFirstColumn,
                BroadcastService.shownSecondColumn, BroadcastService.shownThirdColumn, BroadcastService.shownTypeColumn,
                BroadcastService.shownFifthColumn, BroadcastService.shownSixthColumn);


        // Each type checkbox re-runs the full filter on every click, using the current state of
        // all four boxes.
        ck1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterBlocksByType();
            }
        });

        ck2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterBlocksByType();
            }
        });

        ck3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterBlocksByType();
            }
        });

        ck4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterBlocksByType();
            }
        });

        // Clicking one filter unchecks the other before filtering, so filterByIdOrIp sees exactly
        // one kind selected.
        b_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                b_ip.setChecked(false);
                filterByIdOrIp();
            }
        });

        b_ip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                b_id.setChecked(false);
                filterByIdOrIp();
            }
        });

        // The in-out label and both paging rows start visible.
        InOutTextView1.setVisibility(View.VISIBLE);
        ButnNxt01.setVisibility(View.VISIBLE);
        ButnNxt02.setVisibility(View.VISIBLE);


        imgCP0 = (ImageButton) findViewById(R.id.StyleColor);

        // Opens the library color picker. A chosen color only fills EdStyle and the preview;
        // nothing is sent until the style save button is pressed.
        imgCP0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ColorPickerDialog.Builder(URoomSetting.this)
                        .setTitle(R.string.settings_color)
                        .setPreferenceName("MyColorPickerDialog")
                        .setPositiveButton(getString(R.string.settings_save), new ColorEnvelopeListener() {
                            @Override
                            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                                // Masking with 0xFFFFFF drops alpha so the text is always
                                // "#RRGGBB". That is the 7-character form the color check in
                                // populateFields and applyThemeColors accepts.
                                String hexColor = String.format("#%06X", 0xFFFFFF & envelope.getColor());
                                EdStyle.setText(hexColor);
                                imgStyle.setBackgroundColor(Color.parseColor(hexColor));
                            }
                        })
                        .setNegativeButton(getString(R.string.settings_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .attachAlphaSlideBar(false)
                        .attachBrightnessSlideBar(true)
                        .setBottomSpace(12)
                        .show();
            }
        });

        imgCP1 = (ImageButton) findViewById(R.id.StyleColor1);
        imgCP1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Second picker, opened with the tag "RoomSetting".
                new app.ui.ColorPickerDialog(URoomSetting.this, "RoomSetting").show();
            }
        });

        // Same steps as exitRoomSettings: finish the screen and clear URoom.settingsOpened.
        backBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                URoomSetting.this.finish();
                URoom.settingsOpened = false;
            }
        });

        // Shows panel 1 with no fetch; the information fields were already filled by
        // populateFields.
        infoBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsLinLay1.setVisibility(View.VISIBLE);
                SettingsLinLay2.setVisibility(View.GONE);
                SettingsLinLay3.setVisibility(View.GONE);
                SettingsLinLay4.setVisibility(View.GONE);
                SettingsLinLay5.setVisibility(View.GONE);
                SettingsLinLay6.setVisibility(View.GONE);
                infoBTN.setImageResource(R.drawable.stn001);
                setadmnBTN.setImageResource(R.drawable.stn102);
                BlocksBTN.setImageResource(R.drawable.stn103);
                InBTN.setImageResource(R.drawable.stn104);
                InOutBTN.setImageResource(R.drawable.stn105);
                TagsTextView.setText(getString(R.string.err_87));
            }
        });

        // Marks the action as ADD before starting AdminAdd.
        addadmnBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adminAction = "ADD";
                Intent intent = new Intent(URoomSetting.this, AdminAdd.class);
                startActivity(intent);
            }
        });


        // Shows panel 2 and fetches the admin list. The shown columns are cleared first so the old
        // rows disappear before the new ones arrive.
        setadmnBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These lists back adminAdapter, so clearing them empties the visible admin list
                // until RoomFetchTask refills it.
                BroadcastService.shownFirstColumn.clear();
                BroadcastService.shownSecondColumn.clear();
                BroadcastService.shownThirdColumn.clear();
                BroadcastService.shownTypeColumn.clear();
                BroadcastService.shownFifthColumn.clear();
                BroadcastService.shownSixthColumn.clear();

                SettingsLinLay1.setVisibility(View.GONE);
                SettingsLinLay2.setVisibility(View.VISIBLE);
                SettingsLinLay3.setVisibility(View.GONE);
                SettingsLinLay4.setVisibility(View.GONE);
                SettingsLinLay5.setVisibility(View.GONE);
                SettingsLinLay6.setVisibility(View.GONE);
                infoBTN.setImageResource(R.drawable.stn101);
                setadmnBTN.setImageResource(R.drawable.stn002);
                BlocksBTN.setImageResource(R.drawable.stn103);
                InBTN.setImageResource(R.drawable.stn104);
                InOutBTN.setImageResource(R.drawable.stn105);
                TagsTextView.setText(getString(R.string.err_88));
                // The hh_mm_ss time changes every second, so back-to-back fetches use different
                // URLs.
                SimpleDateFormat sdf1 = new SimpleDateFormat("hh_mm_ss");
                String admTime = sdf1.format(new Date()).toString();
                String BaseURLTemp = getString(R.string.app_URLS) + "getFilesMob.php?room=" + BroadcastService.roomName
                        + "&type=ADMINS&time=" + admTime
                        + "&ip=" + BroadcastService.deviceIp
                        + "&hdd=" + BroadcastService.deviceHdd
                        + "&typ=" + BroadcastService.permissions;

                // The room name and permission string are added to the URL without encoding.
                new RoomFetchTask(URoomSetting.this, BaseURLTemp, adminsList, "ADMINS").execute();
            }
        });

        // Shows panel 4 and fetches blocks. All eleven shown columns are cleared because the block
        // adapter uses eleven.
        BlocksBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BroadcastService.shownFirstColumn.clear();
                BroadcastService.shownSecondColumn.clear();
                BroadcastService.shownThirdColumn.clear();
                BroadcastService.shownTypeColumn.clear();
                BroadcastService.shownFifthColumn.clear();
                BroadcastService.shownSixthColumn.clear();
                BroadcastService.shownSeventhColumn.clear();
                BroadcastService.shownEighthColumn.clear();
                BroadcastService.shownNinthColumn.clear();
                BroadcastService.shownKindColumn.clear();
                BroadcastService.shownEleventhColumn.clear();
                SettingsLinLay1.setVisibility(View.GONE);
                SettingsLinLay2.setVisibility(View.GONE);
                SettingsLinLay3.setVisibility(View.GONE);
                SettingsLinLay4.setVisibility(View.VISIBLE);
                SettingsLinLay5.setVisibility(View.GONE);
                SettingsLinLay6.setVisibility(View.GONE);
                infoBTN.setImageResource(R.drawable.stn101);
                setadmnBTN.setImageResource(R.drawable.stn102);
                BlocksBTN.setImageResource(R.drawable.stn003);
                InBTN.setImageResource(R.drawable.stn104);
                InOutBTN.setImageResource(R.drawable.stn105);
                TagsTextView.setText(getString(R.string.err_89));
                SimpleDateFormat sdf1 = new SimpleDateFormat("hh_mm_ss");
                String admTime = sdf1.format(new Date()).toString();
                String BaseURLTemp = getString(R.string.app_URLS) + "getFilesMob.php?room=" + BroadcastService.roomName + "&type=BLOCKS"
                        + "&time=" + admTime
                        + "&ip=" + BroadcastService.deviceIp
                        + "&hdd=" + BroadcastService.deviceHdd
                        + "&typ=" + BroadcastService.permissions;
                // The fetch is only started here. Both block filter strings are reset right after,
                // before the fetch completes.
                new RoomFetchTask(URoomSetting.this, BaseURLTemp, blocksList, "BLOCKS").execute();
                blocksFilterA = "";
                blocksFilterB = "";
            }
        });

        // Shows panel 3 and always resets its sub-panels to the first one, with matching sub-tab
        // images.
        InBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsLinLay1.setVisibility(View.GONE);
                SettingsLinLay2.setVisibility(View.GONE);
                SettingsLinLay3.setVisibility(View.VISIBLE);
                SettingsLinLay4.setVisibility(View.GONE);
                SettingsLinLay5.setVisibility(View.GONE);
                SettingsLinLay6.setVisibility(View.GONE);
                infoBTN.setImageResource(R.drawable.stn101);
                setadmnBTN.setImageResource(R.drawable.stn102);
                BlocksBTN.setImageResource(R.drawable.stn103);
                InBTN.setImageResource(R.drawable.stn004);
                InOutBTN.setImageResource(R.drawable.stn105);
                PanSetLinLay1.setVisibility(View.VISIBLE);
                PanSetLinLay2.setVisibility(View.GONE);
                PanSetLinLay3.setVisibility(View.GONE);
                PanSetLinLay4.setVisibility(View.GONE);
                PanSetLinLay5.setVisibility(View.GONE);
                PanSetLinLay6.setVisibility(View.GONE);
                welcomeBTN.setImageResource(R.drawable.stn012);
                WelStyleBTN.setImageResource(R.drawable.stn113);
                EmoteBTN.setImageResource(R.drawable.stn114);
                SmilesBTN.setImageResource(R.drawable.stn115);
                PrivtBTN.setImageResource(R.drawable.stn116);
                AdvanBTN.setImageResource(R.drawable.stn117);
                TagsTextView.setText(getString(R.string.err_90));
            }
        });

        // Goes back one page of 100 rows. From page 3 it requests offset (3-2)*100 = 100, which is
        // the start of page 2.
        InOutBackBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer pageNumberResp = Integer.parseInt(PageInTextView.getText().toString());
                // Current page is one-based and offsets are zero-based, hence the -2. Page 1 would
                // give -100, but the button is disabled there.
                String pageTo = Integer.toString((pageNumberResp - 2) * 100);
                SimpleDateFormat sdf1 = new SimpleDateFormat("hh_mm_ss");
                String admTime = sdf1.format(new Date()).toString();
                String BaseURLTemp = getString(R.string.app_URLS) + "getFilesMob.php?room=" + BroadcastService.roomName
                        + "&in=" + pageTo
                        + "&to=100"
                        + "&type=IN-OUT"
                        + "&time=" + admTime
                        + "&ip=" + BroadcastService.deviceIp
                        + "&hdd=" + BroadcastService.deviceHdd
                        + "&typ=" + BroadcastService.permissions;
                new RoomFetchTask(URoomSetting.this, BaseURLTemp, inOutList, "IN-OUT").execute();
            }
        });

        // Goes forward one page. Page 2 times 100 gives offset 200, the first row of page 3.
        InOutNextBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer pageNumberResp = Integer.parseInt(PageInTextView.getText().toString());
                String pageTo = Integer.toString(pageNumberResp * 100);
                SimpleDateFormat sdf1 = new SimpleDateFormat("hh_mm_ss");
                String admTime = sdf1.format(new Date()).toString();
                String BaseURLTemp = getString(R.string.app_URLS) + "getFilesMob.php?room=" + BroadcastService.roomName
                        + "&in=" + pageTo
                        + "&to=100"
                        + "&type=IN-OUT"
                        + "&time=" + admTime
                        + "&ip=" + BroadcastService.deviceIp
                        + "&hdd=" + BroadcastService.deviceHdd
                        + "&typ=" + BroadcastService.permissions;
                new RoomFetchTask(URoomSetting.this, BaseURLTemp, inOutList, "IN-OUT").execute();
            }
        });

        // Shows panel 5 and always loads the first 100 in-out rows from offset 0.
        InOutBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsLinLay1.setVisibility(View.GONE);
                SettingsLinLay2.setVisibility(View.GONE);
                SettingsLinLay3.setVisibility(View.GONE);
                SettingsLinLay4.setVisibility(View.GONE);
                SettingsLinLay5.setVisibility(View.VISIBLE);
                SettingsLinLay6.setVisibility(View.GONE);
                infoBTN.setImageResource(R.drawable.stn101);
                setadmnBTN.setImageResource(R.drawable.stn102);
                BlocksBTN.setImageResource(R.drawable.stn103);
                InBTN.setImageResource(R.drawable.stn104);
                InOutBTN.setImageResource(R.drawable.stn005);
                TagsTextView.setText(getString(R.string.err_91));

                SimpleDateFormat sdf1 = new SimpleDateFormat("hh_mm_ss");
                String admTime = sdf1.format(new Date()).toString();
                String BaseURLTemp = getString(R.string.app_URLS) + "getFilesMob.php?room=" + BroadcastService.roomName
                        + "&in=0"
                        + "&to=100"
                        + "&type=IN-OUT"
                        + "&time=" + admTime
                        + "&ip=" + BroadcastService.deviceIp
                        + "&hdd=" + BroadcastService.deviceHdd
                        + "&typ=" + BroadcastService.permissions;
                new RoomFetchTask(URoomSetting.this, BaseURLTemp, inOutList, "IN-OUT").execute();
            }
        });

        // Report counterpart of the in-out next handler, reading the page from PageInTextView1.
        RepNextBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer pageNumberResp = Integer.parseInt(PageInTextView1.getText().toString());
                String pageTo = Integer.toString(pageNumberResp * 100);
                SimpleDateFormat sdf1 = new SimpleDateFormat("hh_mm_ss");
                String admTime = sdf1.format(new Date()).toString();
                String BaseURLTemp = getString(R.string.app_URLS) + "getFilesMob.php?room=" + BroadcastService.roomName
                        + "&in=" + pageTo
                        + "&to=100"
                        + "&type=REPORT"
                        + "&time=" + admTime
                        + "&ip=" + BroadcastService.deviceIp
                        + "&hdd=" + BroadcastService.deviceHdd
                        + "&typ=" + BroadcastService.permissions;
                new RoomFetchTask(URoomSetting.this, BaseURLTemp, reportList, "REPORT").execute();
            }
        });

        // Report counterpart of the in-out back handler; from report page 2 it requests offset 0.
        RepBackBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer pageNumberResp = Integer.parseInt(PageInTextView1.getText().toString());
                String pageTo = Integer.toString((pageNumberResp - 2) * 100);
                SimpleDateFormat sdf1 = new SimpleDateFormat("hh_mm_ss");
                String admTime = sdf1.format(new Date()).toString();
                String BaseURLTemp = getString(R.string.app_URLS) + "getFilesMob.php?room=" + BroadcastService.roomName
                        + "&in=" + pageTo
                        + "&to=100"
                        + "&type=REPORT"
                        + "&time=" + admTime
                        + "&ip=" + BroadcastService.deviceIp
                        + "&hdd=" + BroadcastService.deviceHdd
                        + "&typ=" + BroadcastService.permissions;
                new RoomFetchTask(URoomSetting.this, BaseURLTemp, reportList, "REPORT").execute();
            }
        });

        // Shows panel 6 and loads the first 100 report rows. Unlike the other tabs, it also sets
        // ReportBTN's own selected image.
        ReportBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsLinLay1.setVisibility(View.GONE);
                SettingsLinLay2.setVisibility(View.GONE);
                SettingsLinLay3.setVisibility(View.GONE);
                SettingsLinLay4.setVisibility(View.GONE);
                SettingsLinLay5.setVisibility(View.GONE);
                SettingsLinLay6.setVisibility(View.VISIBLE);
                infoBTN.setImageResource(R.drawable.stn101);
                setadmnBTN.setImageResource(R.drawable.stn102);
                BlocksBTN.setImageResource(R.drawable.stn103);
                InBTN.setImageResource(R.drawable.stn104);
                InOutBTN.setImageResource(R.drawable.stn105);
                ReportBTN.setImageResource(R.drawable.stn006);
                TagsTextView.setText(getString(R.string.err_92));

                SimpleDateFormat sdf1 = new SimpleDateFormat("hh_mm_ss");
                String admTime = sdf1.format(new Date()).toString();
                String BaseURLTemp = getString(R.string.app_URLS) + "getFilesMob.php?room=" + BroadcastService.roomName
                        + "&in=0"
                        + "&to=100"
                        + "&type=REPORT"
                        + "&time=" + admTime
                        + "&ip=" + BroadcastService.deviceIp
                        + "&hdd=" + BroadcastService.deviceHdd
                        + "&typ=" + BroadcastService.permissions;
                new RoomFetchTask(URoomSetting.this, BaseURLTemp, reportList, "REPORT").execute();

            }
        });

        // Sub-tab handlers for the settings panel. Each shows one PanSetLinLay and gives its own
        // button the stn01N image while the others get stn11N.
        welcomeBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PanSetLinLay1.setVisibility(View.VISIBLE);
                PanSetLinLay2.setVisibility(View.GONE);
                PanSetLinLay3.setVisibility(View.GONE);
                PanSetLinLay4.setVisibility(View.GONE);
                PanSetLinLay5.setVisibility(View.GONE);
                PanSetLinLay6.setVisibility(View.GONE);
                welcomeBTN.setImageResource(R.drawable.stn012);
                WelStyleBTN.setImageResource(R.drawable.stn113);
                EmoteBTN.setImageResource(R.drawable.stn114);
                SmilesBTN.setImageResource(R.drawable.stn115);
                PrivtBTN.setImageResource(R.drawable.stn116);
                AdvanBTN.setImageResource(R.drawable.stn117);

            }
        });

        WelStyleBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PanSetLinLay1.setVisibility(View.GONE);
                PanSetLinLay2.setVisibility(View.VISIBLE);
                PanSetLinLay3.setVisibility(View.GONE);
                PanSetLinLay4.setVisibility(View.GONE);
                PanSetLinLay5.setVisibility(View.GONE);
                PanSetLinLay6.setVisibility(View.GONE);
                welcomeBTN.setImageResource(R.drawable.stn112);
                WelStyleBTN.setImageResource(R.drawable.stn013);
                EmoteBTN.setImageResource(R.drawable.stn114);
                SmilesBTN.setImageResource(R.drawable.stn115);
                PrivtBTN.setImageResource(R.drawable.stn116);
                AdvanBTN.setImageResource(R.drawable.stn117);

            }
        });

        EmoteBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PanSetLinLay1.setVisibility(View.GONE);
                PanSetLinLay2.setVisibility(View.GONE);
                PanSetLinLay3.setVisibility(View.VISIBLE);
                PanSetLinLay4.setVisibility(View.GONE);
                PanSetLinLay5.setVisibility(View.GONE);
                PanSetLinLay6.setVisibility(View.GONE);
                welcomeBTN.setImageResource(R.drawable.stn112);
                WelStyleBTN.setImageResource(R.drawable.stn113);
                EmoteBTN.setImageResource(R.drawable.stn014);
                SmilesBTN.setImageResource(R.drawable.stn115);
                PrivtBTN.setImageResource(R.drawable.stn116);
                AdvanBTN.setImageResource(R.drawable.stn117);
            }
        });

        SmilesBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PanSetLinLay1.setVisibility(View.GONE);
                PanSetLinLay2.setVisibility(View.GONE);
                PanSetLinLay3.setVisibility(View.GONE);
                PanSetLinLay4.setVisibility(View.VISIBLE);
                PanSetLinLay5.setVisibility(View.GONE);
                PanSetLinLay6.setVisibility(View.GONE);
                welcomeBTN.setImageResource(R.drawable.stn112);
                WelStyleBTN.setImageResource(R.drawable.stn113);
                EmoteBTN.setImageResource(R.drawable.stn114);
                SmilesBTN.setImageResource(R.drawable.stn015);
                PrivtBTN.setImageResource(R.drawable.stn116);
                AdvanBTN.setImageResource(R.drawable.stn117);
            }
        });

        PrivtBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PanSetLinLay1.setVisibility(View.GONE);
                PanSetLinLay2.setVisibility(View.GONE);
                PanSetLinLay3.setVisibility(View.GONE);
                PanSetLinLay4.setVisibility(View.GONE);
                PanSetLinLay5.setVisibility(View.VISIBLE);
                PanSetLinLay6.setVisibility(View.GONE);

                welcomeBTN.setImageResource(R.drawable.stn112);
                WelStyleBTN.setImageResource(R.drawable.stn113);
                EmoteBTN.setImageResource(R.drawable.stn114);
                SmilesBTN.setImageResource(R.drawable.stn115);
                PrivtBTN.setImageResource(R.drawable.stn016);
                AdvanBTN.setImageResource(R.drawable.stn117);
            }
        });

        AdvanBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PanSetLinLay1.setVisibility(View.GONE);
                PanSetLinLay2.setVisibility(View.GONE);
                PanSetLinLay3.setVisibility(View.GONE);
                PanSetLinLay4.setVisibility(View.GONE);
                PanSetLinLay5.setVisibility(View.GONE);
                PanSetLinLay6.setVisibility(View.VISIBLE);

                welcomeBTN.setImageResource(R.drawable.stn112);
                WelStyleBTN.setImageResource(R.drawable.stn113);
                EmoteBTN.setImageResource(R.drawable.stn114);
                SmilesBTN.setImageResource(R.drawable.stn115);
                PrivtBTN.setImageResource(R.drawable.stn116);
                AdvanBTN.setImageResource(R.drawable.stn017);

            }
        });


        // Cleans the style text, encodes its line breaks, and sends it with the color field, room
        // and user as one style command.
        PanLin1btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nn_1 = StyEdit01.getText().toString();
                // Each pass halves runs of spaces, so three passes turn a run of up to eight
                // spaces into one: 8 becomes 4, then 2, then 1. A run of nine ends as two.
                nn_1 = nn_1.replaceAll("  ", " ");
                nn_1 = nn_1.replaceAll("  ", " ");
                nn_1 = nn_1.replaceAll("  ", " ");
                // Non-breaking spaces become plain spaces after the collapsing passes, so a run of
                // them stays as several spaces.
                nn_1 = nn_1.replaceAll("\u00A0", " ");
                // Every line break becomes the three-arrow marker that populateFields turns back
                // into a line break.
                nn_1 = nn_1.replaceAll("\\n", "↕↕↕");
                // Two passes merge consecutive break markers. Up to four line breaks in a row end
                // as one marker; five end as two.
                nn_1 = nn_1.replaceAll("↕↕↕↕↕↕", "↕↕↕");
                nn_1 = nn_1.replaceAll("↕↕↕↕↕↕", "↕↕↕");
                // Angle brackets become HTML entities before the text is placed between the
                // command markers.
                nn_1 = nn_1.replaceAll("<", "&lt;");
                nn_1 = nn_1.replaceAll(">", "&gt;");

                String nn_2 = EdStyle.getText().toString();

                // Field order inside the command: style text, color, room name, user name, each
                // closed by the next numbered marker.
                String sse = "**Style(MOB)**<Mv(@)Mv>*Sfil*00" + nn_1 + "*Sfil*01" + nn_2
                        + "*Sfil*02" + BroadcastService.roomName + "*Sfil*03" + BroadcastService.userName + "*Sfil*04";
                // The line breaks in the style text were already turned into markers, so no text
                // field keeps a raw line break when sent.
                sse = sse.replaceAll("\\n", "");
                // Every save follows the same order: send the command, then show err_93 in a
                // non-cancelable dialog. The dialog appears even before the background send has
                // finished.
                sendSettings(sse);
                saveStatusText = getString(R.string.err_93);
                showMessageDialog(saveStatusText, "NULL");
            }
        });

        // Sends the audio mode as 0..4 along with the five time fields, room and user.
        SaveAudioBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int n1 = 0;
                int n2 = 0;
                int n3 = 0;
                int n4 = 0;
                int n5 = 0;

                // The chain passes the last checked button's index forward. With only Aud03
                // checked, n3 = 2, and n4 and n5 stay 2. With none checked, the result is 0.
                if (Aud01.isChecked()) {
                    n1 = 0;
                } else {
                    n1 = 0;
                }
                if (Aud02.isChecked()) {
                    n2 = 1;
                } else {
                    n2 = n1;
                }
                if (Aud03.isChecked()) {
                    n3 = 2;
                } else {
                    n3 = n2;
                }
                if (Aud04.isChecked()) {
                    n4 = 3;
                } else {
                    n4 = n3;
                }
                if (Aud05.isChecked()) {
                    n5 = 4;
                } else {
                    n5 = n4;
                }

                // The time fields are sent exactly as typed, with no trimming or checks.
                String sse = "**Voice(Setting)**<Mv(@)Mv>*Sfile*0" + n5 + "*Sfile*1" + TimeEdtx_1.getText().toString() + "*Sfile*2"
                        + TimeEdtx_2.getText().toString() + "*Sfile*3" + TimeEdtx_3.getText().toString() + "*Sfile*4"
                        + TimeEdtx_4.getText().toString() + "*Sfile*5" + TimeEdtx_5.getText().toString() + "*Sfile*6"
                        + BroadcastService.roomName + "*Sfile*7" + BroadcastService.userName + "*Sfile*8";

                sendSettings(sse);
                saveStatusText = getString(R.string.err_93);
                showMessageDialog(saveStatusText, "NULL");

            }
        });

        // Sends the camera mode 0..3, a fixed "0" second field, room and user.
        SaveCamButn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int cc1 = 0;
                int cc2 = 0;
                int cc3 = 0;
                int cc4 = 0;
                if (Cam01.isChecked()) {
                    cc1 = 0;
                } else {
                    cc1 = 0;
                }
                if (Cam02.isChecked()) {
                    cc2 = 1;
                } else {
                    cc2 = cc1;
                }
                if (Cam03.isChecked()) {
                    cc3 = 2;
                } else {
                    cc3 = cc2;
                }
                if (Cam04.isChecked()) {
                    cc4 = 3;
                } else {
                    cc4 = cc3;
                }

                // cc4 holds the index of the last checked camera option, found the same way as the
                // audio chain.
                String sse = "**WebCam(Setting)**<Mv(@)Mv>*Sfile*0" + cc4 + "*Sfile*1" + "0"
                        + "*Sfile*2" + BroadcastService.roomName + "*Sfile*3" + BroadcastService.userName + "*Sfile*4";

                sendSettings(sse);
                saveStatusText = getString(R.string.err_93);
                showMessageDialog(saveStatusText, "NULL");

            }
        });

        // Sends six 0/1 flags from the five smile switches and the all-smiles switch, then room
        // and user.
        SaveEmoButn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int c_1 = 0;
                int c_2 = 0;
                int c_3 = 0;
                int c_4 = 0;
                int c_5 = 0;
                int c_6 = 0;
                if (SmileBTN01.isChecked()) {
                    c_1 = 1;
                } else {
                    c_1 = 0;
                }
                if (SmileBTN02.isChecked()) {
                    c_2 = 1;
                } else {
                    c_2 = 0;
                }
                if (SmileBTN03.isChecked()) {
                    c_3 = 1;
                } else {
                    c_3 = 0;
                }
                if (SmileBTN04.isChecked()) {
                    c_4 = 1;
                } else {
                    c_4 = 0;
                }
                if (SmileBTN05.isChecked()) {
                    c_5 = 1;
                } else {
                    c_5 = 0;
                }

                if (EmoAllButn.isChecked()) {
                    c_6 = 1;
                } else {
                    c_6 = 0;
                }

                // Each flag is 1 when its switch is on. For example, only SmileBTN02 on gives 0,
                // 1, 0, 0, 0, 0.
                String sse = "**Emoticons(Setting)**<Mv(@)Mv>*Sfile*0" + c_1 + "*Sfile*1" + c_2 + "*Sfile*2"
                        + c_3 + "*Sfile*3" + c_4 + "*Sfile*4"
                        + c_5 + "*Sfile*5" + c_6 + "*Sfile*6"
                        + BroadcastService.roomName + "*Sfile*7" + BroadcastService.userName + "*Sfile*8";

                sendSettings(sse);
                saveStatusText = getString(R.string.err_93);
                showMessageDialog(saveStatusText, "NULL");
            }
        });

        // Sends the private mode 0..3, room, user and the private switch as 0/1, in that order.
        savePrivtBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int nn1 = 0;
                int nn2 = 0;
                int nn3 = 0;
                int nn4 = 0;

                if (Prv01.isChecked()) {
                    nn1 = 0;
                } else {
                    nn1 = 0;
                }

                if (Prv02.isChecked()) {
                    nn2 = 1;
                } else {
                    nn2 = nn1;
                }

                if (Prv03.isChecked()) {
                    nn3 = 2;
                } else {
                    nn3 = nn2;
                }

                if (Prv04.isChecked()) {
                    nn4 = 3;
                } else {
                    nn4 = nn3;
                }

                // The private switch value goes after room and user, not next to the mode.
                int nn5 = 0;
                if (prvSwButn.isChecked()) {
                    nn5 = 1;
                } else {
                    nn5 = 0;
                }


                // nn4 is the last checked private option's index, or 0 when none is checked.
                String sse = "**Private(Setting)**<Mv(@)Mv>*Sfile*0" + nn4 + "*Sfile*1" + BroadcastService.roomName + "*Sfile*2"
                        + BroadcastService.userName + "*Sfile*3" + nn5 + "*Sfile*4";

                sendSettings(sse);
                saveStatusText = getString(R.string.err_93);
                showMessageDialog(saveStatusText, "NULL");

            }
        });

        // Sends both advanced switches, description, image name, open-room mode, open-room text,
        // room and user.
        saveAdvanBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int nn1 = 0;
                int nn2 = 0;
                int nn3 = 0;

                int na1 = 0;
                int na2 = 0;

                // Read as checked even when populateFields has disabled these switches for the
                // user's rank, so their stored values are sent back unchanged.
                if (SettSwiche01.isChecked()) {
                    na1 = 1;
                } else {
                    na1 = 0;
                }

                if (SettSwiche02.isChecked()) {
                    na2 = 1;
                } else {
                    na2 = 0;
                }

                // Same chain as the other radio sets: OpenRm03 gives 2, OpenRm02 gives 1, none or
                // OpenRm01 gives 0.
                if (OpenRm01.isChecked()) {
                    nn1 = 0;
                } else {
                    nn1 = 0;
                }

                if (OpenRm02.isChecked()) {
                    nn2 = 1;
                } else {
                    nn2 = nn1;
                }

                if (OpenRm03.isChecked()) {
                    nn3 = 2;
                } else {
                    nn3 = nn2;
                }

                // EdImg is sent as typed or as filled by the last successful upload, so uploading
                // alone does not change the room image until this save.
                String sse = "**advanced(Setting)**<Mv(@)Mv>*Sfile*0" + na1 + "*Sfile*1" + na2
                        + "*Sfile*2" + EdDes.getText().toString() + "*Sfile*3" + EdImg.getText().toString()
                        + "*Sfile*4" + nn3 + "*Sfile*5" + EdIdRm.getText().toString() + "*Sfile*6"
                        + BroadcastService.roomName + "*Sfile*7" + BroadcastService.userName + "*Sfile*8";

                sendSettings(sse);
                saveStatusText = getString(R.string.err_93);
                showMessageDialog(saveStatusText, "NULL");

            }
        });

        // Starts the gallery pick, which leads to onActivityResult and then the upload.
        btnAddImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage();
            }
        });

        // The radio buttons are not in one group, so each click unchecks its siblings
        Aud01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Aud01.setChecked(true);
                Aud02.setChecked(false);
                Aud03.setChecked(false);
                Aud04.setChecked(false);
                Aud05.setChecked(false);
            }
        });
        Aud02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Aud01.setChecked(false);
                Aud02.setChecked(true);
                Aud03.setChecked(false);
                Aud04.setChecked(false);
                Aud05.setChecked(false);
            }
        });
        Aud03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Aud01.setChecked(false);
                Aud02.setChecked(false);
                Aud03.setChecked(true);
                Aud04.setChecked(false);
                Aud05.setChecked(false);
            }
        });
        Aud04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Aud01.setChecked(false);
                Aud02.setChecked(false);
                Aud03.setChecked(false);
                Aud04.setChecked(true);
                Aud05.setChecked(false);
            }
        });
        Aud05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Aud01.setChecked(false);
                Aud02.setChecked(false);
                Aud03.setChecked(false);
                Aud04.setChecked(false);
                Aud05.setChecked(true);
            }
        });

        // Camera radios: each click checks its button and clears the other three.
        Cam01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Cam01.setChecked(true);
                Cam02.setChecked(false);
                Cam03.setChecked(false);
                Cam04.setChecked(false);
            }
        });
        Cam02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Cam01.setChecked(false);
                Cam02.setChecked(true);
                Cam03.setChecked(false);
                Cam04.setChecked(false);
            }
        });
        Cam03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Cam01.setChecked(false);
                Cam02.setChecked(false);
                Cam03.setChecked(true);
                Cam04.setChecked(false);
            }
        });
        Cam04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Cam01.setChecked(false);
                Cam02.setChecked(false);
                Cam03.setChecked(false);
                Cam04.setChecked(true);
            }
        });

        // Private-mode radios, kept exclusive by the same pattern.
        Prv01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Prv01.setChecked(true);
                Prv02.setChecked(false);
                Prv03.setChecked(false);
                Prv04.setChecked(false);
            }
        });
        Prv02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Prv01.setChecked(false);
                Prv02.setChecked(true);
                Prv03.setChecked(false);
                Prv04.setChecked(false);
            }
        });
        Prv03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Prv01.setChecked(false);
                Prv02.setChecked(false);
                Prv03.setChecked(true);
                Prv04.setChecked(false);
            }
        });
        Prv04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Prv01.setChecked(false);
                Prv02.setChecked(false);
                Prv03.setChecked(false);
                Prv04.setChecked(true);
            }
        });

        // Open-room radios, kept exclusive by the same pattern.
        OpenRm01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenRm01.setChecked(true);
                OpenRm02.setChecked(false);
                OpenRm03.setChecked(false);
            }
        });
        OpenRm02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenRm01.setChecked(false);
                OpenRm02.setChecked(true);
                OpenRm03.setChecked(false);
            }
        });
        OpenRm03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenRm01.setChecked(false);
                OpenRm02.setChecked(false);
                OpenRm03.setChecked(true);
            }
        });

        // Runs last, when every view is bound, so it can set values, panels and enabled states
        // safely.
        populateFields();

    }

    @Override
    public void onResume() {
        super.onResume();

        if (refreshAdminsPending) {
            // The Handler is created on the main thread, so the runnable runs there one second
            // later and RoomFetchTask is started from the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SimpleDateFormat sdf1 = new SimpleDateFormat("hh_mm_ss");
                    String admTime = sdf1.format(new Date()).toString();
                    String BaseURLTemp = BaseURL_1 + "getFilesMob.php?room=" + BroadcastService.roomName + "&type=ADMINS"
                            + "&time=" + admTime
                            + "&ip=" + BroadcastService.deviceIp
                            + "&hdd=" + BroadcastService.deviceHdd
                            + "&typ=" + BroadcastService.permissions;
                    new RoomFetchTask(URoomSetting.this, BaseURLTemp, adminsList, "ADMINS").execute();
                }
            }, 1000);
            // The flag is cleared at once, not when the runnable runs, so another resume within
            // that second does not schedule a second reload.
            refreshAdminsPending = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sets the status bar to the given "#RRGGBB" color. parseColor throws on any other format,
     * which applyThemeColors avoids by always passing a formatted value.
     */
    public void applyStatusBarColor(String ent) {

        Window window = getWindow();
        int colorInt = Color.parseColor(ent);

        // A black status bar over a black navigation bar drops the system bar background flag
        if (colorInt == Color.BLACK && window.getNavigationBarColor() == Color.BLACK) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        // The color is set after the flag is chosen, in both branches.
        window.setStatusBarColor(colorInt);

    }

    /**
     * Shows a non-cancelable MessageDialog. frm is passed through unchanged; every save here
     * passes "NULL".
     */
    public void showMessageDialog(String msg, String frm) {
        MessageDialog alert = new MessageDialog(URoomSetting.this, msg, frm);
        alert.setCancelable(false);
        alert.show();
    }


}
