/*
 * Shows a grid of 48 emoji images from the emo_grp1 layout and turns each tap into two effects: a
 * numbered token is appended to the shared input held in URoom.messageInput, and the same number
 * is reported to BroadcastService.instance. onCreateView inflates the layout. onViewCreated then
 * looks up each image by its sm001 to sm048 id, stores it in a public static field, and attaches a
 * listener. All 48 listeners have the same shape and differ only in their number. The fragment
 * keeps no chat state of its own; the input and the service are static members assigned elsewhere
 * and read at tap time.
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

/**
 * Its only state outside the inflated views is the set of static image fields. Two live instances
 * of this fragment therefore share the same 48 slots, and whichever instance created its view last
 * owns them.
 */
public class EmojiGroup1Fragment extends Fragment {

    /**
     * Fragment recreation after a configuration change or a process restart goes through this
     * public no-argument constructor. It must stay available, and nothing in the class can depend
     * on constructor parameters.
     */
    public EmojiGroup1Fragment() {
    }

    /**
     * These fields are static, so each run of onViewCreated overwrites all 48 of them with views
     * from the newest layout, and any class can read them as EmojiGroup1Fragment.emojiImageN. They
     * are null until the first onViewCreated. The number in each name is the layout id with its
     * zero padding removed; for example, emojiImage7 holds R.id.sm007.
     */
    public static ImageView emojiImage1,emojiImage2,emojiImage3,emojiImage4,emojiImage5,emojiImage6,emojiImage7,emojiImage8,emojiImage9 ,emojiImage10,emojiImage11,emojiImage12,emojiImage13 ,emojiImage14,emojiImage15,emojiImage16,emojiImage17 ,emojiImage18,emojiImage19,emojiImage20,emojiImage21 ,emojiImage22,emojiImage23,emojiImage24,emojiImage25 ,emojiImage26,emojiImage27,emojiImage28,emojiImage29 ,emojiImage30,emojiImage31,emojiImage32,emojiImage33 ,emojiImage34,emojiImage35,emojiImage36,emojiImage37 ,emojiImage38,emojiImage39,emojiImage40,emojiImage41 ,emojiImage42,emojiImage43,emojiImage44,emojiImage45 ,emojiImage46,emojiImage47,emojiImage48;

    /**
     * The framework calls this right after onCreateView returns, and view is the inflated emo_grp1
     * root, so every lookup below searches only that layout.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // findViewById returns null when an id is not in the inflated layout. The matching
        // setOnClickListener call further down would then throw, so every id from sm001 to sm048
        // has to exist in emo_grp1.
        emojiImage1 = view.findViewById(R.id.sm001);
        emojiImage2 = view.findViewById(R.id.sm002);
        emojiImage3 = view.findViewById(R.id.sm003);
        emojiImage4 = view.findViewById(R.id.sm004);
        emojiImage5 = view.findViewById(R.id.sm005);
        // The lookups run in a separate pass before any listener is attached, so all 48 fields are
        // filled before the first setOnClickListener call uses them.
        emojiImage6 = view.findViewById(R.id.sm006);
        emojiImage7 = view.findViewById(R.id.sm007);
        emojiImage8 = view.findViewById(R.id.sm008);
        emojiImage9 = view.findViewById(R.id.sm009);
        // From here the ids carry two significant digits, sm010 through sm048, while the field
        // names and tokens still drop the leading zero.
        emojiImage10 = view.findViewById(R.id.sm010);
        emojiImage11 = view.findViewById(R.id.sm011);
        emojiImage12 = view.findViewById(R.id.sm012);
        emojiImage13 = view.findViewById(R.id.sm013);
        emojiImage14 = view.findViewById(R.id.sm014);
        emojiImage15 = view.findViewById(R.id.sm015);
        emojiImage16 = view.findViewById(R.id.sm016);
        emojiImage17 = view.findViewById(R.id.sm017);
        emojiImage18 = view.findViewById(R.id.sm018);
        emojiImage19 = view.findViewById(R.id.sm019);
        emojiImage20 = view.findViewById(R.id.sm020);
        emojiImage21 = view.findViewById(R.id.sm021);
        emojiImage22 = view.findViewById(R.id.sm022);
        emojiImage23 = view.findViewById(R.id.sm023);
        emojiImage24 = view.findViewById(R.id.sm024);
        emojiImage25 = view.findViewById(R.id.sm025);
        emojiImage26 = view.findViewById(R.id.sm026);
        emojiImage27 = view.findViewById(R.id.sm027);
        emojiImage28 = view.findViewById(R.id.sm028);
        emojiImage29 = view.findViewById(R.id.sm029);
        emojiImage30 = view.findViewById(R.id.sm030);
        emojiImage31 = view.findViewById(R.id.sm031);
        emojiImage32 = view.findViewById(R.id.sm032);
        emojiImage33 = view.findViewById(R.id.sm033);
        emojiImage34 = view.findViewById(R.id.sm034);
        emojiImage35 = view.findViewById(R.id.sm035);
        emojiImage36 = view.findViewById(R.id.sm036);
        emojiImage37 = view.findViewById(R.id.sm037);
        emojiImage38 = view.findViewById(R.id.sm038);
        emojiImage39 = view.findViewById(R.id.sm039);
        emojiImage40 = view.findViewById(R.id.sm040);
        emojiImage41 = view.findViewById(R.id.sm041);
        emojiImage42 = view.findViewById(R.id.sm042);
        emojiImage43 = view.findViewById(R.id.sm043);
        emojiImage44 = view.findViewById(R.id.sm044);
        emojiImage45 = view.findViewById(R.id.sm045);
        emojiImage46 = view.findViewById(R.id.sm046);
        emojiImage47 = view.findViewById(R.id.sm047);
        // This is the last lookup. After it, all 48 static fields point into the current layout
        // and replace any views left from an earlier instance.
        emojiImage48 = view.findViewById(R.id.sm048);


        // Each emoji appends its ":N." token to the message input (when enabled) and reports N
        emojiImage1.setOnClickListener(new View.OnClickListener() {
            // Each listener is an anonymous class with its number written as two literals in the
            // body, the token text and the onEmojiSelected argument. Renumbering an emoji means
            // changing both, or the text and the report will disagree.
            @Override
            public void onClick(View v) {
                // URoom.messageInput and BroadcastService.instance are read when the tap
                // happens, not when the listener is attached. They only need to be assigned before
                // the first tap. If either is null at that moment, the tap throws a
                // NullPointerException.
                if (URoom.messageInput.isEnabled()){
                    // Builds the new text from the current text plus the token, then replaces the
                    // whole content. If the input holds "hi", one tap here gives "hi:1.". The
                    // token always goes at the end of the text, not at the cursor position.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":1.");
                    // Moves the cursor to the end of the replaced text, position 5 for "hi:1.", so
                    // that further typing continues after the token.
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                // This call is outside the isEnabled block, so a tap on a disabled input still
                // reports "1" even though the text does not change. The argument is the bare
                // number, without the colon and period.
                BroadcastService.instance.onEmojiSelected("1");
            }
        });
        // Follows the same pattern as emojiImage1 with the number 2.
        emojiImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the input is disabled, the whole block is skipped and this token is
                // dropped; it is not kept for later.
                if (URoom.messageInput.isEnabled()){
                    // An empty input becomes ":2.", which is three characters long.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":2.");
                    // Passing one index collapses the selection to a cursor at 3 in the
                    // empty-input case, so no text is highlighted.
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                // The service receives the text "2", not an int.
                BroadcastService.instance.onEmojiSelected("2");
            }
        });
        emojiImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEnabled is checked on every tap, so enabling or disabling the input elsewhere
                // takes effect at once without reattaching any listener.
                if (URoom.messageInput.isEnabled()){
                    // Repeated taps stack up: two taps on this image, starting from an empty
                    // input, give ":3.:3.".
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":3.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("3");
            }
        });
        emojiImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // Each single-digit token adds exactly three characters to the input.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":4.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                // The report always follows the text update within the same tap.
                BroadcastService.instance.onEmojiSelected("4");
            }
        });
        emojiImage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // Text already in the input stays in front of the token, because the token is
                    // appended to the full existing string; "ab" becomes "ab:5.".
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":5.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("5");
            }
        });

        emojiImage6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":6.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                // By the time onEmojiSelected("6") runs, an enabled input already shows the new
                // ":6." text.
                BroadcastService.instance.onEmojiSelected("6");
            }
        });
        emojiImage7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // getText().toString() copies the current content into a String before the
                    // concatenation, and setText then replaces the content with the joined result.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":7.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("7");
            }
        });
        emojiImage8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // Starting from "x", a tap here gives "x:8." of length 4, and the cursor goes
                    // to 4.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":8.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("8");
            }
        });
        emojiImage9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ":9." is the last single-digit token. From emojiImage10 on, every token is four
                // characters long.
                if (URoom.messageInput.isEnabled()){
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":9.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("9");
            }
        });
        emojiImage10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // This is the first two-digit token. An empty input becomes ":10.", length 4,
                    // so the following setSelection places the cursor at 4.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":10.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                // The report is "10", so numbers 1 to 48 reach onEmojiSelected in the same
                // unpadded form used in the token.
                BroadcastService.instance.onEmojiSelected("10");
            }
        });
        emojiImage11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // ":11." is appended as a whole string, not as two separate ":1." tokens.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":11.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("11");
            }
        });
        emojiImage12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // With "a:1." already present, this tap gives "a:1.:12.", eight characters
                    // long, and the cursor lands at 8.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":12.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("12");
            }
        });
        emojiImage13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // The closing period keeps neighbouring tokens textually apart: tapping 1 and
                    // then 3 gives ":1.:3.", while a single tap here gives ":13.".
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":13.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("13");
            }
        });
        emojiImage14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // Each tap rebuilds and resets the full text. The cost therefore grows with
                    // the current input length, not just with the four added characters.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":14.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("14");
            }
        });
        emojiImage15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":15.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                // Reports "15" even when the input is disabled, the same as every other listener.
                BroadcastService.instance.onEmojiSelected("15");
            }
        });
        emojiImage16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":16.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                // Sends "16"; the value has no leading zero, unlike the R.id.sm016 id it was
                // looked up with.
                BroadcastService.instance.onEmojiSelected("16");
            }
        });
        emojiImage17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // The token text and the reported number match for every listener in this
                    // file, so ":17." pairs with "17".
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":17.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("17");
            }
        });
        emojiImage18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // Starting from "hey", a tap here gives "hey:18.", seven characters, and the
                    // cursor moves to 7.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":18.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("18");
            }
        });
        emojiImage19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // Taps on other views in the layout reach none of these listeners; only the 48
                    // looked-up images carry one.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":19.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("19");
            }
        });
        emojiImage20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // ":20." is always added at the end of the text, even if the user had moved
                    // the cursor into the middle first.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":20.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("20");
            }
        });
        emojiImage21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // Nothing limits the input length here, so each tap keeps adding four
                    // characters.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":21.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("21");
            }
        });
        emojiImage22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // Three taps on this image from empty give ":22.:22.:22.", twelve characters.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":22.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("22");
            }
        });
        emojiImage23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // The input is read through URoom's static field on each tap, so a different
                    // input object assigned there later is picked up without rebuilding this
                    // fragment.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":23.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("23");
            }
        });
        emojiImage24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":24.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                // The number is reported exactly once per tap, whatever the state of the input.
                BroadcastService.instance.onEmojiSelected("24");
            }
        });
        emojiImage25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // Together with the setSelection line below, this keeps the cursor right after
                    // ":25.".
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":25.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("25");
            }
        });
        emojiImage26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":26.");
                    // Because setSelection runs after setText, the cursor index always refers to
                    // the new text, never to the old one.
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("26");
            }
        });
        emojiImage27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // From empty, this gives ":27." and a cursor at 4.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":27.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("27");
            }
        });
        emojiImage28.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":28.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                // The argument is a string literal, so changing it does not affect the token text
                // on the line above.
                BroadcastService.instance.onEmojiSelected("28");
            }
        });
        emojiImage29.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // "ab:29." is six characters, so the cursor is placed at 6.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":29.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("29");
            }
        });
        emojiImage30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // All listeners from 10 to 48 add the same four characters, a colon, two
                    // digits and a period.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":30.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("30");
            }
        });
        emojiImage31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":31.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                // Listener 31 of 48 differs from the others only in its two number literals.
                BroadcastService.instance.onEmojiSelected("31");
            }
        });
        emojiImage32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // "hello" becomes "hello:32.", nine characters long.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":32.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("32");
            }
        });
        emojiImage33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":33.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                // The service is looked up through BroadcastService.instance at the moment of the
                // tap, not stored when the listener is attached.
                BroadcastService.instance.onEmojiSelected("33");
            }
        });
        emojiImage34.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // The same isEnabled guard protects this setText call, so a disabled input is
                    // never modified by a tap.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":34.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("34");
            }
        });
        emojiImage35.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":35.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                // The report follows the text update, so observers of the input see ":35." before
                // the service is told.
                BroadcastService.instance.onEmojiSelected("35");
            }
        });
        emojiImage36.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // Two different emoji in a row, 36 then 37, give ":36.:37.", eight characters.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":36.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("36");
            }
        });
        emojiImage37.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":37.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                // "37" is the only data sent; the tapped View v is not used.
                BroadcastService.instance.onEmojiSelected("37");
            }
        });
        emojiImage38.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // setText replaces all of the content, so any existing styling on the text is
                    // replaced as well.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":38.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("38");
            }
        });
        emojiImage39.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":39.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                // An empty input leads to ":39." and a cursor at 4.
                BroadcastService.instance.onEmojiSelected("39");
            }
        });
        emojiImage40.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // The token for 40 follows the same colon, number, period pattern as all the
                    // others.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":40.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("40");
            }
        });
        emojiImage41.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":41.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                // The report is sent even if the text update above was skipped because the input
                // was disabled.
                BroadcastService.instance.onEmojiSelected("41");
            }
        });
        emojiImage42.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // From "go", a tap gives "go:42.", six characters, with the cursor at 6.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":42.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("42");
            }
        });
        emojiImage43.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":43.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                // "43" reaches onEmojiSelected as a String, in the same form as every other group
                // member.
                BroadcastService.instance.onEmojiSelected("43");
            }
        });
        emojiImage44.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // Tokens are never removed here; each tap only adds to the text.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":44.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("44");
            }
        });
        emojiImage45.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":45.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                // The null-reference condition described for the first listener applies to this
                // listener as well.
                BroadcastService.instance.onEmojiSelected("45");
            }
        });
        emojiImage46.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":46.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                // "46" is reported even if no token was written.
                BroadcastService.instance.onEmojiSelected("46");
            }
        });
        emojiImage47.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":47.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                BroadcastService.instance.onEmojiSelected("47");
            }
        });
        // This is the final listener. 48 is the highest number this group sends, matching the 48
        // fields declared above.
        emojiImage48.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()){
                    // "ok" becomes "ok:48.", six characters, and the next line places the cursor
                    // at 6.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":48.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());}
                // This is the last report. Without it, a tap on emoji 48 would change the text but
                // the service would not be told.
                BroadcastService.instance.onEmojiSelected("48");
            }
        });

    }
    /**
     * Runs before onViewCreated and returns the emo_grp1 root that onViewCreated then searches.
     * attachToRoot is false because the fragment framework adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.emo_grp1, container, false);
    }
}
