/*
 * Shows store items as list cards, each with a Picasso-loaded image, a name and details in the
 * display language, the item's id on a buy label and a US figure derived from that id. Tapping the
 * buy label shows a message while panelId is "0". Otherwise the action string chooses one of three
 * form dialogs. Confirming a filled form builds a "*Sfile*"-delimited message from the form, the
 * user fields on UMain and the row's prices entry, and sends it through UMain.connectToServer.
 * Static fields hold the last tapped name, the room choices, the hosting UMain and the tag of the
 * latest form.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.UMain;

import app.account.StoreFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Every list is read by row position, so each must be at least as long as prices, whose size sets
 * the row count through the super constructor.
 */
public class ServicesAdapter extends ArrayAdapter<String> {
    public Activity activity;
    /**
     * The adapter's backing data; the entry at a row's position becomes field 4 of every message
     * sent from that row.
     */
    public List<String> prices = new ArrayList();
    /**
     * Each entry must parse as an int. It is shown on the buy label and divided by 20 for the US
     * figure.
     */
    public List<String> ids = new ArrayList();
    public List<String> rooms = new ArrayList();
    public List<String> descriptions = new ArrayList();
    public List<String> photos = new ArrayList();
    /**
     * Per-row image source passed to Picasso.load; it has no default and is only set by the
     * constructor.
     */
    public List<String> images;
    public List<String> arabicNames= new ArrayList();
    public List<String> englishNames = new ArrayList();
    public List<String> arabicDetails = new ArrayList();
    public List<String> englishDetails = new ArrayList();
    /**
     * Name of the most recently tapped row in the language active at tap time. It is shared by all
     * instances and used in form titles.
     */
    public static String selectedName = "";
    /**
     * Choices for the spinner in the "2" form, rebuilt from BroadcastService.categoryNames on each
     * tap.
     */
    public static List<String> roomNames = new ArrayList();
    /**
     * Assigned on every getView call from activity; the cast throws ClassCastException unless the
     * hosting activity is a UMain.
     */
    public static UMain mainActivity;
    /**
     * Selects the form: "2" sends *ShopRooms*, "3" sends *ShopNames* and "4" sends *ShopRoots*.
     * Any other value opens no dialog after the panel check.
     */
    public String action;
    /**
     * Tag that starts the outgoing message. It is set when a form opens and read when that form is
     * confirmed, so the message carries the tag of the latest form opened.
     */
    public static String lastSelection = "";

    /**
     * Keeps the caller's lists by reference, so later changes the caller makes to them show up in
     * rows drawn afterwards.
     */
    public ServicesAdapter(Activity activity, List<String> prices, List<String> ids, List<String> rooms, List<String> descriptions, List<String> photos, List<String> arabicNames, List<String> englishNames, List<String> arabicDetails, List<String> englishDetails, List<String> images, String action) {
        super(activity, R.layout.store_card_services, prices);
        new ArrayList<>();
        this.activity = activity;
        this.prices = prices;
        this.ids = ids;
        this.rooms = rooms;
        this.descriptions = descriptions;
        this.photos = photos;
        this.arabicNames = arabicNames;
        this.englishNames = englishNames;
        this.arabicDetails = arabicDetails;
        this.englishDetails = englishDetails;
        this.images = images;
        this.action = action;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.store_card_services, null, true);
        mainActivity = (UMain) activity;
        final ImageView romIcon = (ImageView) rowView.findViewById(R.id.romIcon);
        // Picasso fills the icon asynchronously; images needs an entry for every position or get
        // throws IndexOutOfBoundsException.
        Picasso.with(activity).load(images.get(position)).into(romIcon);
        final CardView lanback = (CardView) rowView.findViewById(R.id.lanback);
        final TextView romName = (TextView) rowView.findViewById(R.id.romName);
        final TextView romDeck = (TextView) rowView.findViewById(R.id.romDeck);
        final TextView buyNow = (TextView) rowView.findViewById(R.id.BuyNow1);
        final TextView prc_US = (TextView) rowView.findViewById(R.id.prc_US);
        // Only the name and details depend on the language. The buy label and US figure are set
        // the same way in both branches.
        if (UMain.languageCode.equals("ar")) {
            romName.setText(arabicNames.get(position));
            romDeck.setText(arabicDetails.get(position));
            buyNow.setText(ids.get(position) + " " + activity.getString(R.string.cp00167));
            // Integer division truncates: id "250" shows "12 US" and "19" shows "0 US". An id that
            // is not an int throws NumberFormatException while the row is drawn.
            prc_US.setText(Integer.toString((Integer.parseInt(ids.get(position)) / 20)) + " US");
        }
        else {
            romName.setText(englishNames.get(position));
            romDeck.setText(englishDetails.get(position));
            buyNow.setText(ids.get(position) + " " + activity.getString(R.string.cp00167));
            prc_US.setText(Integer.toString((Integer.parseInt(ids.get(position)) / 20)) + " US");
        }

        // Runs on each tap of the buy label. It reads the current language, duration and action at
        // tap time, not when the row was drawn.
        buyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While no panel account is logged in (panelId "0"), only a message dialog is shown and nothing is sent.
                if (BroadcastService.panelId.equals("0")) {
                    String cp00143 = getActivity(ServicesAdapter.this).getString(R.string.cp00143);
                    mainActivity.showMessageDialog("NULL", cp00143);
                } else {
                    // StoreFragment's static spinner must exist and have a selected item, or this
                    // throws. Its text becomes field 5 and ends the form title.
                    final String whichShoping = StoreFragment.durationSpinner.getSelectedItem().toString();

                    List<String> selectedNames;
                    // The language is read again here, so selectedName follows the language at tap
                    // time even if the row was drawn in the other one.
                    if (UMain.languageCode.equals("ar")) {
                        selectedNames = getArabicNames(ServicesAdapter.this);
                    } else {
                        selectedNames = getEnglishNames(ServicesAdapter.this);
                    }
                    selectedName = selectedNames.get(position);
                    // The three action checks are separate ifs, but action is a single string, so
                    // at most one form opens per tap.
                    if (getAction(ServicesAdapter.this).equals("2")) {
                        // Setting the tag when the form opens makes the message built on confirm
                        // start with *ShopRooms*.
                        lastSelection = "*ShopRooms*";
                        // show alert
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(ServicesAdapter.this), 5);
                        builder.setTitle(getActivity(ServicesAdapter.this).getString(R.string.cp00156) + " " + selectedName + " " + whichShoping);
                        // rname becomes field 6, charPrice field 8 and the spinner's selection
                        // field 9; field 7 is the nickname from UMain.
                        final EditText rname = new EditText(getActivity(ServicesAdapter.this));
                        final EditText charPrice = new EditText(getActivity(ServicesAdapter.this));
                        final Spinner cellSpinner = new Spinner(getActivity(ServicesAdapter.this));
                        rname.setHint(getActivity(ServicesAdapter.this).getString(R.string.cp00157));
                        rname.setTextColor(Color.parseColor("#000000"));
                        rname.setHintTextColor(Color.parseColor("#C6C6C6"));
                        charPrice.setHint(getActivity(ServicesAdapter.this).getString(R.string.cp00158));
                        charPrice.setTextColor(Color.parseColor("#000000"));
                        charPrice.setHintTextColor(Color.parseColor("#C6C6C6"));

                        ArrayAdapter adapter = null;
                        if (UMain.languageCode.equals("ar")) {
                            // Clearing first stops repeated taps from adding the same room names
                            // again to the shared static list.
                            roomNames.clear();
                            for (int i = 0; i < BroadcastService.categoryNames.size(); i++) {
                                // Two fixed entries of categoryNames are left out of the room choices.
                                if (!BroadcastService.categoryNames.get(i).equals("\u0627\u0644\u063a\u0631\u0641 \u0627\u0644\u0645\u0645\u064a\u0632\u0629") && !BroadcastService.categoryNames.get(i).equals("\u0627\u0644\u063a\u0631\u0641 \u0627\u0644\u0627\u062f\u0627\u0631\u064a\u0629"))
                                    roomNames.add(BroadcastService.categoryNames.get(i));
                            }
                            // Both overrides cast to TextView, which holds because the platform's
                            // simple_spinner_dropdown_item layout is a text view. They force black
                            // text in the closed spinner and in its dropdown.
                            adapter = new ArrayAdapter(getActivity(ServicesAdapter.this), android.R.layout.simple_spinner_dropdown_item, roomNames) {
                                @Override
                                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                    View view = super.getDropDownView(position, convertView, parent);

                                    TextView tv = (TextView) view;
                                    tv.setTextColor(Color.parseColor("#000000"));
                                    return view;
                                }

                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    View view = super.getView(position, convertView, parent);

                                    TextView tv = (TextView) view;
                                    tv.setTextColor(Color.parseColor("#000000"));
                                    return view;
                                }
                            };
                        } else {
                            // Same filter as the Arabic branch, but the English name at the same
                            // index is shown.
                            roomNames.clear();
                            // The filter tests categoryNames but adds categoryNamesEn at the same index, so that list must
                            // be at least as long as categoryNames and aligned with it.
                            for (int i = 0; i < BroadcastService.categoryNames.size(); i++) {
                                if (!BroadcastService.categoryNames.get(i).equals("\u0627\u0644\u063a\u0631\u0641 \u0627\u0644\u0645\u0645\u064a\u0632\u0629") && !BroadcastService.categoryNames.get(i).equals("\u0627\u0644\u063a\u0631\u0641 \u0627\u0644\u0627\u062f\u0627\u0631\u064a\u0629"))
                                    roomNames.add(BroadcastService.categoryNamesEn.get(i));
                            }
                            // Same black-text overrides as the Arabic branch, applied to the
                            // English names.
                            adapter = new ArrayAdapter(getActivity(ServicesAdapter.this), android.R.layout.simple_spinner_dropdown_item, roomNames) {
                                @Override
                                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                    View view = super.getDropDownView(position, convertView, parent);

                                    TextView tv = (TextView) view;
                                    tv.setTextColor(Color.parseColor("#000000"));
                                    return view;
                                }

                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    View view = super.getView(position, convertView, parent);

                                    TextView tv = (TextView) view;
                                    tv.setTextColor(Color.parseColor("#000000"));
                                    return view;
                                }
                            };
                        }
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // If the filter leaves roomNames empty, the spinner has no selection and
                        // building the message on confirm throws a NullPointerException.
                        cellSpinner.setAdapter(adapter);

                        LinearLayout layout = new LinearLayout(getActivity(ServicesAdapter.this));
                        layout.setOrientation(LinearLayout.VERTICAL);
                        layout.addView(rname);
                        layout.addView(charPrice);
                        layout.addView(cellSpinner);
                        builder.setView(layout);

                        // The positive button gets a null listener here, and its real listener is
                        // set after show(). A builder listener would close the dialog after every
                        // click; this way the dialog stays open when validation fails.
                        builder.setPositiveButton(getActivity(ServicesAdapter.this).getString(R.string.cp00140), null);
                        builder.setNegativeButton(getActivity(ServicesAdapter.this).getString(R.string.cp00006),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });

                        final AlertDialog dialog = builder.create();
                        // show() must come before getButton: the dialog's buttons are only set up
                        // once it is shown, and getButton returns null before that.
                        dialog.show();
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // An empty field only turns its hint red. Nothing is sent and the
                                // dialog stays open until both fields have text.
                                if (rname.getText().length() == 0 || charPrice.getText().length() == 0) {
                                    if (rname.getText().length() == 0) {
                                        rname.setHintTextColor(Color.parseColor("#FF0000"));
                                    }
                                    if (charPrice.getText().length() == 0) {
                                        charPrice.setHintTextColor(Color.parseColor("#FF0000"));
                                    }
                                } else {
                                    // The message is the tag, then "<Mv(@)Mv>", then fields in
                                    // order after numbered "*Sfile*N" markers. This form ends with
                                    // "*Sfile*A". Fields 0–3 identify the user and device, 4 is
                                    // the row's product id (StoreFragment passes the ids as prices) and 5 the duration; the reply's field 2 is the coins left.
                                    String msg = lastSelection + "<Mv(@)Mv>*Sfile*0" + UMain.usernameField.getText() +
                                            "*Sfile*1" + UMain.accountPasswordField.getText() +
                                            "*Sfile*2" + BroadcastService.panelId + "*Sfile*3" + UMain.deviceId2 +
                                            "*Sfile*4" + getPrices(ServicesAdapter.this).get(position) +
                                            "*Sfile*5" + whichShoping + "*Sfile*6" + rname.getText().toString() +
                                            "*Sfile*7" + UMain.nicknameText.getText().toString() + "*Sfile*8" +
                                            charPrice.getText().toString() + "*Sfile*9" + cellSpinner.getSelectedItem().toString() + "*Sfile*A";
                                    // The regex removes every line feed, so text typed over
                                    // several lines in any field arrives on one line.
                                    msg = msg.replaceAll("\\n", "");
                                    // The dialog is dismissed only on this path, after the message
                                    // has been passed to connectToServer with the host and port
                                    // stored on UMain.
                                    UMain.connectToServer(UMain.serverHost, UMain.serverPort, msg);
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                    if (getAction(ServicesAdapter.this).equals("3")) {
                        // The single-field form; its message starts with *ShopNames*.
                        lastSelection = "*ShopNames*";
                        // show alert
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(ServicesAdapter.this), 5);
                        builder.setTitle(getActivity(ServicesAdapter.this).getString(R.string.cp00156) + " " + selectedName + " " + whichShoping);
                        final EditText note = new EditText(getActivity(ServicesAdapter.this));
                        note.setHint(getActivity(ServicesAdapter.this).getString(R.string.cp00159));
                        note.setTextColor(Color.parseColor("#000000"));
                        note.setHintTextColor(Color.parseColor("#C6C6C6"));

                        LinearLayout layout = new LinearLayout(getActivity(ServicesAdapter.this));
                        layout.setOrientation(LinearLayout.VERTICAL);
                        layout.addView(note);
                        builder.setView(layout);
                        builder.setPositiveButton(getActivity(ServicesAdapter.this).getString(R.string.cp00140), null);
                        builder.setNegativeButton(getActivity(ServicesAdapter.this).getString(R.string.cp00006),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });

                        final AlertDialog dialog = builder.create();
                        dialog.show();
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // With the note empty, only the hint turns red and nothing is
                                // sent.
                                if (note.getText().length() == 0) {
                                    note.setHintTextColor(Color.parseColor("#FF0000"));
                                }
                                else {
                                    // Fields 0–5 are built as in the room form; field 6 carries
                                    // the note and field 7 the nickname.
                                    String msg = lastSelection + "<Mv(@)Mv>*Sfile*0" + UMain.usernameField.getText() +
                                            "*Sfile*1" + UMain.accountPasswordField.getText() +
                                            "*Sfile*2" + BroadcastService.panelId + "*Sfile*3" + UMain.deviceId2 +
                                            "*Sfile*4" + getPrices(ServicesAdapter.this).get(position) +
                                            "*Sfile*5" + whichShoping + "*Sfile*6" + note.getText().toString() +
                                            "*Sfile*7" + UMain.nicknameText.getText().toString() + "*Sfile*8";
                                    msg = msg.replaceAll("\\n", "");
                                    // Same sending and dismissal as the room form, reached only
                                    // when the note is not empty.
                                    UMain.connectToServer(UMain.serverHost, UMain.serverPort, msg);
                                    dialog.dismiss();
                                }
                            }
                        });
                    }

                    if (getAction(ServicesAdapter.this).equals("4")) {
                        // The two-field form; its message starts with *ShopRoots*.
                        lastSelection = "*ShopRoots*";
                        // show alert
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(ServicesAdapter.this), 5);
                        builder.setTitle(getActivity(ServicesAdapter.this).getString(R.string.cp00156) + " " + selectedName + " " + whichShoping);
                        final EditText indexRoot = new EditText(getActivity(ServicesAdapter.this));
                        final EditText rookPrice = new EditText(getActivity(ServicesAdapter.this));

                        // This field shows the same hint text as the note in the "3" form.
                        indexRoot.setHint(getActivity(ServicesAdapter.this).getString(R.string.cp00159));
                        indexRoot.setTextColor(Color.parseColor("#000000"));
                        indexRoot.setHintTextColor(Color.parseColor("#C6C6C6"));
                        indexRoot.setText("");

                        rookPrice.setHint(getActivity(ServicesAdapter.this).getString(R.string.cp00160));
                        rookPrice.setTextColor(Color.parseColor("#000000"));
                        rookPrice.setHintTextColor(Color.parseColor("#C6C6C6"));
                        rookPrice.setText("");
                        // This only sets the keyboard to digits with a decimal point; the text is
                        // sent as typed and is never parsed.
                        rookPrice.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                        LinearLayout layout = new LinearLayout(getActivity(ServicesAdapter.this));
                        layout.setOrientation(LinearLayout.VERTICAL);
                        layout.addView(indexRoot);
                        layout.addView(rookPrice);
                        builder.setView(layout);
                        builder.setPositiveButton(getActivity(ServicesAdapter.this).getString(R.string.cp00140), null);
                        // The handler is empty, but the dialog still closes, because builder
                        // buttons dismiss the dialog after their listener runs.
                        builder.setNegativeButton(getActivity(ServicesAdapter.this).getString(R.string.cp00006),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });

                        final AlertDialog dialog = builder.create();
                        dialog.show();
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Both fields are checked, and each empty one has its hint turned
                                // red. Nothing is sent until both have text.
                                if (indexRoot.getText().length() == 0 || rookPrice.getText().length() == 0) {
                                    if (indexRoot.getText().length() == 0) {
                                        indexRoot.setHintTextColor(Color.parseColor("#FF0000"));
                                    }
                                    if (rookPrice.getText().length() == 0) {
                                        rookPrice.setHintTextColor(Color.parseColor("#FF0000"));
                                    }
                                } else {
                                    // Field 6 carries indexRoot, field 7 the nickname and field 8
                                    // rookPrice, followed by a final "*Sfile*9" marker.
                                    String msg = lastSelection + "<Mv(@)Mv>*Sfile*0" + UMain.usernameField.getText() +
                                            "*Sfile*1" + UMain.accountPasswordField.getText() +
                                            "*Sfile*2" + BroadcastService.panelId + "*Sfile*3" + UMain.deviceId2 +
                                            "*Sfile*4" + getPrices(ServicesAdapter.this).get(position) +
                                            "*Sfile*5" + whichShoping + "*Sfile*6" + indexRoot.getText().toString() +
                                            "*Sfile*7" + UMain.nicknameText.getText().toString() + "*Sfile*8" +
                                            rookPrice.getText().toString() + "*Sfile*9";
                                    msg = msg.replaceAll("\\n", "");
                                    // Sends through the same UMain connection call as the other
                                    // forms, then closes the dialog.
                                    UMain.connectToServer(UMain.serverHost, UMain.serverPort, msg);
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                }
            }
        });
        return rowView;
    }

    /**
     * These static accessors let the anonymous listeners reach this instance's fields through
     * ServicesAdapter.this. Each returns the stored reference as is.
     */
    public static Activity getActivity(ServicesAdapter adapter) {
        return adapter.activity;
    }

    /**
     * Returns the list whose entry at the tapped position becomes field 4 of the sent message.
     */
    public static List getPrices(ServicesAdapter adapter) {
        return adapter.prices;
    }

    /**
     * Used for selectedName when the language code is "ar".
     */
    public static List getArabicNames(ServicesAdapter adapter) {
        return adapter.arabicNames;
    }

    /**
     * Used for selectedName for every language code other than "ar".
     */
    public static List getEnglishNames(ServicesAdapter adapter) {
        return adapter.englishNames;
    }

    /**
     * Returns action as passed to the constructor. The tap handler calls equals on it, so a null
     * action throws there once the panel check passes.
     */
    public static String getAction(ServicesAdapter adapter) {
        return adapter.action;
    }
}
