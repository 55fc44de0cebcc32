/*
 * Shows one page of emoji buttons, numbered 97 to 144, and turns each tap into text in the chat
 * input plus a notification. onCreateView inflates the emo_grp3 layout, and onViewCreated then
 * looks up the 48 image views by id, stores them in static fields and gives each its own click
 * listener, so every lookup has to happen before its listener is attached. Each listener reads the
 * shared URoom.messageInput and, when it is enabled, appends a token made of a colon, the number
 * and a dot to its whole text, then moves the cursor to the end. The same number, as a plain
 * string, is then passed to BroadcastService.instance.onEmojiSelected.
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
 * Declares no instance fields of its own. Everything it touches after setup lives in static
 * fields: its button fields, URoom.messageInput and BroadcastService.instance. The last two must
 * be non-null whenever a button is tapped, or the click throws NullPointerException.
 */
public class EmojiGroup3Fragment extends Fragment {


    /**
     * One static reference per button, filled in onViewCreated and null before that. Because they
     * are static, every instance of this fragment shares them, so a view created later overwrites
     * the references taken from an earlier one. The number in each name matches the token its
     * listener appends and the string it reports.
     */
    public static ImageView emojiButton97,emojiButton98,emojiButton99,emojiButton100,emojiButton101,emojiButton102,emojiButton103,emojiButton104,emojiButton105,emojiButton106,emojiButton107,emojiButton108,emojiButton109,emojiButton110,emojiButton111,emojiButton112,emojiButton113,emojiButton114,emojiButton115,emojiButton116,emojiButton117,emojiButton118,emojiButton119,emojiButton120,emojiButton121,emojiButton122,emojiButton123,emojiButton124,emojiButton125,emojiButton126,emojiButton127,emojiButton128,emojiButton129,emojiButton130,emojiButton131,emojiButton132,emojiButton133,emojiButton134,emojiButton135,emojiButton136,emojiButton137,emojiButton138,emojiButton139,emojiButton140,emojiButton141,emojiButton142,emojiButton143,emojiButton144;

    /**
     * Only inflates the layout. All lookups and listeners wait for onViewCreated, which receives
     * the view returned here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing container lets the inflater apply the parent's layout params. Passing false for
        // attachToRoot leaves the actual adding of the view to the fragment framework, which uses
        // the returned view.
        return inflater.inflate(R.layout.emo_grp3, container, false);
    }
    /**
     * Runs after onCreateView has returned the inflated view, which arrives here as view. It first
     * looks up all 48 buttons, then attaches their listeners in ascending order. The listeners do
     * not depend on each other, so their order does not matter, but each field must be assigned
     * before its setOnClickListener call.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ids for 97 to 99 are zero-padded to three digits (sm097), while the field name and
        // the token use the plain number (97). If the layout lacks an id, findViewById returns
        // null and the later setOnClickListener call on that field throws NullPointerException.
        emojiButton97 = view.findViewById(R.id.sm097);
        emojiButton98 = view.findViewById(R.id.sm098);
        emojiButton99 = view.findViewById(R.id.sm099);
        // From 100 onward the id, field and token share the same three digits, for example sm100
        // for emojiButton100 and the token ":100.".
        emojiButton100 = view.findViewById(R.id.sm100);
        emojiButton101 = view.findViewById(R.id.sm101);
        emojiButton102 = view.findViewById(R.id.sm102);
        emojiButton103 = view.findViewById(R.id.sm103);
        emojiButton104 = view.findViewById(R.id.sm104);
        emojiButton105 = view.findViewById(R.id.sm105);
        emojiButton106 = view.findViewById(R.id.sm106);
        emojiButton107 = view.findViewById(R.id.sm107);
        emojiButton108 = view.findViewById(R.id.sm108);
        emojiButton109 = view.findViewById(R.id.sm109);
        emojiButton110 = view.findViewById(R.id.sm110);
        emojiButton111 = view.findViewById(R.id.sm111);
        emojiButton112 = view.findViewById(R.id.sm112);
        emojiButton113 = view.findViewById(R.id.sm113);
        emojiButton114 = view.findViewById(R.id.sm114);
        emojiButton115 = view.findViewById(R.id.sm115);
        emojiButton116 = view.findViewById(R.id.sm116);
        emojiButton117 = view.findViewById(R.id.sm117);
        emojiButton118 = view.findViewById(R.id.sm118);
        emojiButton119 = view.findViewById(R.id.sm119);
        emojiButton120 = view.findViewById(R.id.sm120);
        emojiButton121 = view.findViewById(R.id.sm121);
        emojiButton122 = view.findViewById(R.id.sm122);
        emojiButton123 = view.findViewById(R.id.sm123);
        emojiButton124 = view.findViewById(R.id.sm124);
        emojiButton125 = view.findViewById(R.id.sm125);
        emojiButton126 = view.findViewById(R.id.sm126);
        emojiButton127 = view.findViewById(R.id.sm127);
        emojiButton128 = view.findViewById(R.id.sm128);
        emojiButton129 = view.findViewById(R.id.sm129);
        emojiButton130 = view.findViewById(R.id.sm130);
        emojiButton131 = view.findViewById(R.id.sm131);
        emojiButton132 = view.findViewById(R.id.sm132);
        emojiButton133 = view.findViewById(R.id.sm133);
        emojiButton134 = view.findViewById(R.id.sm134);
        emojiButton135 = view.findViewById(R.id.sm135);
        emojiButton136 = view.findViewById(R.id.sm136);
        emojiButton137 = view.findViewById(R.id.sm137);
        emojiButton138 = view.findViewById(R.id.sm138);
        emojiButton139 = view.findViewById(R.id.sm139);
        emojiButton140 = view.findViewById(R.id.sm140);
        emojiButton141 = view.findViewById(R.id.sm141);
        emojiButton142 = view.findViewById(R.id.sm142);
        emojiButton143 = view.findViewById(R.id.sm143);
        // This is the last lookup. The range 97 through 144 inclusive gives 48 buttons, one for
        // each declared field.
        emojiButton144 = view.findViewById(R.id.sm144);


        // Each of the 48 listeners repeats these steps with its own number. The appended token and
        // the string passed to onEmojiSelected are written as separate literals in each listener,
        // so editing one does not change the other, and a format change has to be made in all 48.
        emojiButton97.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input text is changed only while the input is enabled. When it is disabled
                // the text stays as it is, but the onEmojiSelected call below still runs because it sits
                // outside this block.
                if(URoom.messageInput.isEnabled()) {
                    // The whole text is read, so the token always goes at the end and never at the
                    // cursor position. An empty input gives an empty string here.
                    String msg = URoom.messageInput.getText().toString();
                    // The token for 97 is four characters. Empty input makes msg ":97.", and "hi"
                    // makes it "hi:97.".
                    msg += ":97.";
                    // setText replaces the entire content with the new string instead of inserting
                    // into it, which is why the old text had to be read first.
                    URoom.messageInput.setText(msg);
                    // Puts the cursor after the last character so typing continues after the
                    // token. For "hi:97." that is position 6.
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                // Reports the bare number as a string, without the colon or dot. Click handlers
                // run on the main thread, so this call follows any text change made by this tap.
                BroadcastService.instance.onEmojiSelected("97");
            }
        });

        // Same steps as button 97. From empty input the text becomes ":98." and the cursor lands
        // at 4.
        emojiButton98.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the input is disabled the whole block is skipped, so neither the text nor
                // the cursor moves.
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":98.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                // The string "98" is the token ":98." without its colon and dot.
                BroadcastService.instance.onEmojiSelected("98");
            }
        });


        // With "ok" in the input, a tap gives "ok:99." (6 characters) and the cursor moves to 6.
        emojiButton99.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":99.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("99");
            }
        });


        // This is the first three-digit number. The token ":100." is five characters, one longer
        // than the two-digit tokens, so from empty input the cursor ends at 5.
        emojiButton100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    // msg += builds a new string. The input itself stays unchanged until setText
                    // below.
                    msg += ":100.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("100");
            }
        });


        // Two taps append two tokens. Empty input becomes ":101." and then ":101.:101.", with the
        // cursor at 10.
        emojiButton101.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":101.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("101");
            }
        });



        // Button 102. With "a" in the input the result is "a:102." and the cursor is at 6.
        emojiButton102.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":102.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("102");
            }
        });

        // Button 103. onEmojiSelected receives "103" whether or not the input text changed.
        emojiButton103.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":103.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("103");
            }
        });


        // Button 104 appends after any text, including a token added by another button. For
        // example, ":97." becomes ":97.:104." with the cursor at 9.
        emojiButton104.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":104.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("104");
            }
        });


        // Button 105. "yes" (3 characters) becomes "yes:105." (8 characters), and the cursor moves
        // to 8.
        emojiButton105.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":105.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("105");
            }
        });



        // Button 106. The anonymous listener is created once, here, and the view keeps it through
        // setOnClickListener.
        emojiButton106.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":106.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("106");
            }
        });



        // Button 107 reads the input afresh on every tap, so text typed between taps stays ahead
        // of the new token.
        emojiButton107.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":107.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("107");
            }
        });



        // Button 108. "x y" (3 characters) becomes "x y:108.", and the cursor moves to 8.
        emojiButton108.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":108.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("108");
            }
        });


        // Button 109. The numbers continue one by one with no gaps up to 144.
        emojiButton109.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":109.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("109");
            }
        });




        // Button 110. Empty input becomes ":110." with the cursor at 5.
        emojiButton110.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":110.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("110");
            }
        });



        // Button 111. No length check is made here, so the token is appended however long the text
        // already is.
        emojiButton111.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":111.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("111");
            }
        });


        // Button 112. The enabled check runs on every tap, so a change to the input's enabled
        // state applies from the next tap.
        emojiButton112.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":112.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("112");
            }
        });



        // Button 113. "hello" (5 characters) becomes "hello:113." (10 characters), with the cursor
        // at 10.
        emojiButton113.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":113.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("113");
            }
        });



        // Button 114 follows the same pattern. Only the literals ":114." and "114" differ from its
        // neighbours.
        emojiButton114.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":114.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("114");
            }
        });




        // Button 115. The service call sits after the if block, so for this tap it runs after any
        // text change.
        emojiButton115.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":115.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("115");
            }
        });



        // Button 116. The token has no leading space, so it joins straight onto the previous text:
        // "hi" becomes "hi:116.".
        emojiButton116.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":116.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("116");
            }
        });

        // Button 117. The clicked view passed in as v is not used, because each listener carries
        // its number in its own literals.
        emojiButton117.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":117.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("117");
            }
        });


        // Button 118. Empty input becomes ":118.", with the cursor at 5.
        emojiButton118.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":118.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("118");
            }
        });



        // Button 119. "ab" becomes "ab:119." (7 characters), with the cursor at 7.
        emojiButton119.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":119.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("119");
            }
        });



        // Button 120. Like every button here, it reports the decimal number without padding. The
        // id sm120 happens to need no padding either.
        emojiButton120.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":120.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("120");
            }
        });



        // Button 121. Tapping 121 and then 122 from empty input gives ":121.:122.", with the
        // cursor at 10.
        emojiButton121.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":121.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("121");
            }
        });


        // Button 122. If BroadcastService.instance is null at tap time, the text is still appended
        // first and the call below then throws.
        emojiButton122.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":122.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("122");
            }
        });



        // Button 123. Nothing here ignores repeated taps, so each rapid tap both appends a token
        // and reports one.
        emojiButton123.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":123.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("123");
            }
        });


        // Button 124. "ok" becomes "ok:124.", with the cursor at 7.
        emojiButton124.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":124.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("124");
            }
        });


        // Button 125 behaves the same. Its id is sm125.
        emojiButton125.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":125.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("125");
            }
        });


        // Button 126. "go" (2 characters) becomes "go:126." (7 characters), with the cursor at 7.
        emojiButton126.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":126.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("126");
            }
        });



        // Button 127. Empty input becomes ":127.", with the cursor at 5.
        emojiButton127.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":127.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("127");
            }
        });



        // Button 128. Three taps from empty input give ":128.:128.:128.", with the cursor at 15.
        emojiButton128.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":128.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("128");
            }
        });


        // Button 129. "abc" becomes "abc:129.", with the cursor at 8.
        emojiButton129.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":129.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("129");
            }
        });



        // Button 130. Only the two literals ":130." and "130" set it apart from its neighbours.
        emojiButton130.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":130.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("130");
            }
        });



        // Button 131. "hey" becomes "hey:131.", with the cursor at 8.
        emojiButton131.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":131.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("131");
            }
        });


        // Button 132. Any earlier selection in the input is discarded, and the cursor always ends
        // after the token.
        emojiButton132.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":132.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("132");
            }
        });



        // Button 133. Empty input becomes ":133.", with the cursor at 5.
        emojiButton133.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":133.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("133");
            }
        });



        // Button 134. "hi" plus ":134." gives 7 characters, with the cursor at 7.
        emojiButton134.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":134.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("134");
            }
        });


        // Button 135. If sm135 were missing from emo_grp3, the setOnClickListener call below would
        // throw. Listeners 97 to 134 would already be attached, but those from here on would not.
        emojiButton135.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":135.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("135");
            }
        });


        // Button 136. "a b c" (5 characters) becomes "a b c:136." (10 characters), with the cursor
        // at 10.
        emojiButton136.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":136.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("136");
            }
        });


        // Button 137 reports "137" after the text step.
        emojiButton137.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":137.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("137");
            }
        });


        // Button 138. Empty input becomes ":138.", with the cursor at 5.
        emojiButton138.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":138.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("138");
            }
        });



        // Button 139. After ":97." the input reads ":97.:139.", with the cursor at 9.
        emojiButton139.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":139.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("139");
            }
        });



        // Button 140. "ok" becomes "ok:140.", with the cursor at 7.
        emojiButton140.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":140.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("140");
            }
        });


        // Button 141 uses the same pattern with ":141." and "141".
        emojiButton141.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":141.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("141");
            }
        });



        // Button 142. "no" becomes "no:142.", with the cursor at 7.
        emojiButton142.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":142.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("142");
            }
        });


        // Button 143. Empty input becomes ":143.", with the cursor at 5.
        emojiButton143.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    msg += ":143.";
                    URoom.messageInput.setText(msg);
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                BroadcastService.instance.onEmojiSelected("143");
            }
        });


        // Last button, 144. Once this listener is attached, onViewCreated returns with all 48
        // listeners in place.
        emojiButton144.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(URoom.messageInput.isEnabled()) {
                    String msg = URoom.messageInput.getText().toString();
                    // The token is five characters, so "hi" becomes "hi:144." (7 characters).
                    msg += ":144.";
                    URoom.messageInput.setText(msg);
                    // For "hi:144." the cursor moves to position 7.
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }

                // Reports "144" to the service after the text step, as every listener above does
                // for its own number.
                BroadcastService.instance.onEmojiSelected("144");
            }
        });

    }
}
