/*
 * Shows a page of 48 emoticon images, numbered 49 to 96, and turns each tap into text in the chat
 * input and a call to the broadcast service. onCreateView only inflates the emo_grp2 layout.
 * onViewCreated then looks up each image by its sm0NN id, stores it in a public static field, and
 * attaches a click listener. A tap appends a code made of a colon, the number and a period to
 * URoom.messageInput, but only while that input is enabled. It then moves the caret to the end and
 * passes the bare number to BroadcastService.instance.onEmojiSelected.
 */
package app.emoji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;
import com.dalnerel.mob.app.URoom;

/** @noinspection ALL*/
public class EmoticonGroupFragment extends Fragment {
    /**
     * These static fields are shared by every instance of the fragment and stay null until
     * onViewCreated first runs. Each new view overwrites them, so after several views are created
     * they refer to the images of the most recent one.
     */
    public static ImageView
            emoticon49,
            emoticon50,
            emoticon51,
            emoticon52,
            emoticon53,
            emoticon54,
            emoticon55,
            emoticon56,
            emoticon57,
            emoticon58,
            emoticon59,
            emoticon60,
            emoticon61,
            emoticon62,
            emoticon63,
            emoticon64,
            emoticon65,
            emoticon66,
            emoticon67,
            emoticon68,
            emoticon69,
            emoticon70,
            emoticon71,
            emoticon72,
            emoticon73,
            emoticon74,
            emoticon75,
            emoticon76,
            emoticon77,
            emoticon78,
            emoticon79,
            emoticon80,
            emoticon81,
            emoticon82,
            emoticon83,
            emoticon84,
            emoticon85,
            emoticon86,
            emoticon87,
            emoticon88,
            emoticon89,
            emoticon90,
            emoticon91,
            emoticon92,
            emoticon93,
            emoticon94,
            emoticon95,
            emoticon96;

    /**
     * Only inflation happens here. No lookups or listeners are set up, so the static fields still
     * hold whatever an earlier view left in them until onViewCreated runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself. Passing container still lets the layout root's XML layout parameters be resolved
        // against the parent.
        return inflater.inflate(R.layout.emo_grp2, container, false);
    }
    /**
     * Runs right after onCreateView returns, with view being the inflated emo_grp2 root. The
     * lookups below depend on that layout already existing, so they cannot move into a constructor
     * or onCreate.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The superclass call comes first so the fragment's own view handling is done before any
        // child views are touched.
        super.onViewCreated(view, savedInstanceState);
        // findViewById returns null when the id is absent from emo_grp2. The matching
        // setOnClickListener call below would then throw, so the layout must define every id from
        // sm049 through sm096.
        emoticon49 = view.findViewById(R.id.sm049);
        emoticon50 = view.findViewById(R.id.sm050);
        emoticon51 = view.findViewById(R.id.sm051);
        emoticon52 = view.findViewById(R.id.sm052);
        emoticon53 = view.findViewById(R.id.sm053);
        emoticon54 = view.findViewById(R.id.sm054);
        emoticon55 = view.findViewById(R.id.sm055);
        emoticon56 = view.findViewById(R.id.sm056);
        emoticon57 = view.findViewById(R.id.sm057);
        emoticon58 = view.findViewById(R.id.sm058);
        emoticon59 = view.findViewById(R.id.sm059);
        // Field numbers map to zero-padded three-digit ids, so emoticon60 pairs with sm060.
        // Renaming an id in the layout means changing exactly one line here.
        emoticon60 = view.findViewById(R.id.sm060);
        emoticon61 = view.findViewById(R.id.sm061);
        emoticon62 = view.findViewById(R.id.sm062);
        emoticon63 = view.findViewById(R.id.sm063);
        emoticon64 = view.findViewById(R.id.sm064);
        emoticon65 = view.findViewById(R.id.sm065);
        emoticon66 = view.findViewById(R.id.sm066);
        emoticon67 = view.findViewById(R.id.sm067);
        emoticon68 = view.findViewById(R.id.sm068);
        emoticon69 = view.findViewById(R.id.sm069);
        emoticon70 = view.findViewById(R.id.sm070);
        emoticon71 = view.findViewById(R.id.sm071);
        emoticon72 = view.findViewById(R.id.sm072);
        // If two lines pointed at the same id, both fields would hold one view. The later listener
        // assignment would then replace the earlier one on that image, and the other image would
        // get no handler.
        emoticon73 = view.findViewById(R.id.sm073);
        emoticon74 = view.findViewById(R.id.sm074);
        emoticon75 = view.findViewById(R.id.sm075);
        emoticon76 = view.findViewById(R.id.sm076);
        emoticon77 = view.findViewById(R.id.sm077);
        emoticon78 = view.findViewById(R.id.sm078);
        emoticon79 = view.findViewById(R.id.sm079);
        emoticon80 = view.findViewById(R.id.sm080);
        emoticon81 = view.findViewById(R.id.sm081);
        emoticon82 = view.findViewById(R.id.sm082);
        emoticon83 = view.findViewById(R.id.sm083);
        emoticon84 = view.findViewById(R.id.sm084);
        emoticon85 = view.findViewById(R.id.sm085);
        emoticon86 = view.findViewById(R.id.sm086);
        emoticon87 = view.findViewById(R.id.sm087);
        emoticon88 = view.findViewById(R.id.sm088);
        emoticon89 = view.findViewById(R.id.sm089);
        emoticon90 = view.findViewById(R.id.sm090);
        emoticon91 = view.findViewById(R.id.sm091);
        emoticon92 = view.findViewById(R.id.sm092);
        emoticon93 = view.findViewById(R.id.sm093);
        emoticon94 = view.findViewById(R.id.sm094);
        emoticon95 = view.findViewById(R.id.sm095);
        // This is the last lookup. After it, all 48 fields refer to views of this layout, which
        // every setOnClickListener call below relies on.
        emoticon96 = view.findViewById(R.id.sm096);

        // Each emoticon appends its code to the message input (when editable) and passes its number to the service.
        emoticon49.setOnClickListener(new View.OnClickListener() {
            // Runs on the main thread on each tap. It needs URoom.messageInput and
            // BroadcastService.instance to be non-null at that moment, since neither is checked
            // here.
            public void onClick(View v) {
                // The enabled check guards only the text edit. When the input is disabled the
                // typed text stays as it is, but the service call below still happens.
                if (URoom.messageInput.isEnabled()) {
                    // The code is appended, never inserted at the caret. For example, an input
                    // holding "hi" becomes "hi:49." even if the caret was at the start.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":49.");
                    // setText leaves the caret at the start, so the selection is set to the new
                    // length. For "hi:49." that is 6, which puts the caret after the period so
                    // further typing continues at the end.
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                // The service receives only the digits "49", without the colon and period that
                // were written into the input.
                BroadcastService.instance.onEmojiSelected("49");
            }
        });

        // The same steps apply for 50. An enabled input holding "ok" becomes "ok:50.", and "50" is
        // sent.
        emoticon50.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When the input is disabled this block is skipped entirely, so the text is left
                // alone and the caret does not move.
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":50.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                // This call sits outside the enabled check, so the service is notified of every
                // tap on 50, whether or not any text was added.
                BroadcastService.instance.onEmojiSelected("50");
            }
        });

        // For 51, an empty enabled input becomes ":51.", and the caret goes to index 4. Every code
        // here is four characters, because all the numbers have two digits.
        emoticon51.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    // toString turns the current text into a plain string before concatenation, so
                    // any styling spans on the old text are not carried into the string passed to
                    // setText.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":51.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("51");
            }
        });

        // Tapping 52 twice in a row appends the code twice, giving ":52.:52.". Nothing here checks
        // for repeats.
        emoticon52.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":52.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                // The argument is a string literal, not a number, so the receiver gets "52"
                // exactly as written.
                BroadcastService.instance.onEmojiSelected("52");
            }
        });

        // Same as the others for 53: the text changes only while the input is enabled, and "53" is
        // always sent.
        emoticon53.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":53.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("53");
            }
        });

        // For 54, the input "a" becomes "a:54." with length 5, so the caret lands at index 5.
        emoticon54.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":54.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("54");
            }
        });

        // The literal in the appended code and the literal sent to the service must stay in step.
        // For 55 both use the digits 55.
        emoticon55.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":55.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("55");
            }
        });
          // For 56, the input "yes " becomes "yes :56.". The appended code adds no space of its
          // own, so spacing depends on what was already typed.
          emoticon56.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":56.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("56");
            }
        });

        // For 57, a disabled input keeps its text, and "57" is still sent on every tap.
        emoticon57.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":57.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("57");
            }
        });

        // For 58, the input "x" becomes "x:58.", and setSelection(5) moves the caret after the
        // period.
        emoticon58.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":58.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("58");
            }
        });

        // For 59, an empty input yields ":59." with the caret at index 4.
        emoticon59.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":59.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("59");
            }
        });

        // For 60, the code ":60." is appended to the end of the text, and the caret is moved after
        // the period.
        emoticon60.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":60.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("60");
            }
        });

        // For 61, the input ":49." becomes ":49.:61.", so codes from different emoticons run
        // together without separators.
        emoticon61.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":61.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("61");
            }
        });

        // For 62, "62" is sent even when the input ignores the tap because it is disabled.
        emoticon62.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":62.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("62");
            }
        });

        // For 63, the input "hey" becomes "hey:63." with length 7, so the caret ends at index 7.
        emoticon63.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":63.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("63");
            }
        });

        // For 64, an enabled input gains ":64.", and the service always receives "64".
        emoticon64.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":64.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("64");
            }
        });

        // For 65, setText replaces the whole content, so the caret would sit at the start if
        // setSelection did not move it to the end.
        emoticon65.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":65.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("65");
            }
        });

        // For 66, the input "1" becomes "1:66." with length 5.
        emoticon66.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":66.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("66");
            }
        });

        // For 67, "67" goes to the service after the input is updated, so the new text is already
        // in place when that call runs.
        emoticon67.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":67.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("67");
            }
        });

        // For 68, an empty enabled input gives ":68.", and the caret goes to index 4.
        emoticon68.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":68.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("68");
            }
        });

        // For 69, a disabled input is skipped and only the service call runs.
        emoticon69.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":69.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("69");
            }
        });

        // For 70, the input "go" becomes "go:70." with the caret at index 6.
        emoticon70.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":70.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("70");
            }
        });

        // For 71, three taps give ":71.:71.:71.", twelve characters, with the caret at 12.
        emoticon71.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":71.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("71");
            }
        });

        // For 72, the code ":72." is added and "72" is sent.
        emoticon72.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":72.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("72");
            }
        });

        // For 73, the input "ab" becomes "ab:73."; setSelection receives 6.
        emoticon73.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":73.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("73");
            }
        });

        // For 74, the service still gets "74" while the input is disabled.
        emoticon74.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":74.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("74");
            }
        });

        // For 75, an empty input becomes ":75." with the caret at 4.
        emoticon75.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":75.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("75");
            }
        });

        // For 76, the input "no" becomes "no:76." and "76" is sent.
        emoticon76.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":76.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("76");
            }
        });

        // For 77, the text update and the service call happen in that order within the same tap.
        emoticon77.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":77.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("77");
            }
        });

        // For 78, the input "z" becomes "z:78."; the length is 5, and so is the caret index.
        emoticon78.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":78.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("78");
            }
        });

        // For 79, a disabled input is left as it is, and "79" is sent.
        emoticon79.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":79.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("79");
            }
        });

        // For 80, an empty input yields ":80.", and the caret goes to index 4.
        emoticon80.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":80.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("80");
            }
        });

        // For 81, the input "ok" becomes "ok:81." and the service receives "81".
        emoticon81.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":81.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("81");
            }
        });

        // For 82, the input ":81." becomes ":81.:82." with length 8.
        emoticon82.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":82.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("82");
            }
        });

        // For 83, the input gets ":83." only while enabled; "83" is sent either way.
        emoticon83.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":83.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("83");
            }
        });

        // For 84, the input "hi" becomes "hi:84." with the caret at 6.
        emoticon84.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":84.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("84");
            }
        });

        // For 85, an empty input becomes ":85.", and setSelection receives 4.
        emoticon85.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":85.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("85");
            }
        });

        // For 86, the service receives "86" after any text change.
        emoticon86.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":86.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("86");
            }
        });

        // For 87, the input "a b" becomes "a b:87." with length 7.
        emoticon87.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":87.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("87");
            }
        });

        // For 88, a disabled input is skipped, and "88" is still sent.
        emoticon88.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":88.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("88");
            }
        });

        // For 89, an empty input gives ":89." with the caret at 4.
        emoticon89.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":89.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("89");
            }
        });

        // For 90, the input "x" becomes "x:90.", and the caret goes to 5.
        emoticon90.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":90.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("90");
            }
        });

        // For 91, the input "hello" becomes "hello:91." with length 9.
        emoticon91.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":91.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("91");
            }
        });

        // For 92, the code ":92." is appended, and the service gets "92".
        emoticon92.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":92.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("92");
            }
        });

        // For 93, "93" reaches the service even when no text was added.
        emoticon93.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":93.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("93");
            }
        });

        // For 94, an empty input becomes ":94.", and the caret goes to index 4.
        emoticon94.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":94.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("94");
            }
        });

        // For 95, the input "ok" becomes "ok:95." with the caret at 6.
        emoticon95.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":95.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("95");
            }
        });

        // The last emoticon of this page is 96. The input "hi" becomes "hi:96.", and "96" is sent.
        emoticon96.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":96.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                // Like every other handler here, this runs whether or not the input was enabled,
                // and passes only the digits.
                BroadcastService.instance.onEmojiSelected("96");
            }
        });

    }
}
