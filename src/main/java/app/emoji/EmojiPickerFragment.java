/*
 * Shows one page of emoji buttons, codes 193 through 240, and links each button to the chat text
 * input and to a shared service. onCreateView inflates the emo_grp5 layout. onViewCreated then
 * finds each of the 48 ImageViews by its sm id, stores it in a public static field and attaches a
 * click listener. A click appends the tag ":<code>." to the static URoom.messageInput when that
 * field is enabled, moves the cursor after it, and then passes the bare code to
 * BroadcastService.instance. The fragment shares state only through these static references, so
 * the input field and the service instance must exist before any button is tapped.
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
 * The fragment holds no per-instance state, because every view it finds goes into a static field.
 * A second instance of this fragment would therefore overwrite the references the first one
 * stored.
 */
public class EmojiPickerFragment extends Fragment {

    /**
     * The fields are public static so other classes can reach the buttons without holding the
     * fragment. Each field is null until onViewCreated runs, and afterwards it holds the view from
     * the most recently inflated layout. The number in each name matches both its sm layout id and
     * the code its listener sends.
     */
    public static ImageView emojiButton193, emojiButton194, emojiButton195, emojiButton196, emojiButton197;
    public static ImageView emojiButton198, emojiButton199, emojiButton200, emojiButton201, emojiButton202;
    public static ImageView emojiButton203, emojiButton204, emojiButton205, emojiButton206, emojiButton207;
    public static ImageView emojiButton208, emojiButton209, emojiButton210, emojiButton211, emojiButton212;
    public static ImageView emojiButton213, emojiButton214, emojiButton215, emojiButton216, emojiButton217;
    /**
     * All fields share one pattern: field N is filled from R.id.smN and its listener writes ":N."
     * and sends "N". A new button needs a field, a lookup and a listener, and all three must agree
     * on N.
     */
    public static ImageView emojiButton218, emojiButton219, emojiButton220, emojiButton221, emojiButton222;
    public static ImageView emojiButton223, emojiButton224, emojiButton225, emojiButton226, emojiButton227;
    public static ImageView emojiButton228, emojiButton229, emojiButton230, emojiButton231, emojiButton232;
    public static ImageView emojiButton233, emojiButton234, emojiButton235, emojiButton236, emojiButton237;
    /**
     * The range stops at 240. Counting 193 through 240 inclusive gives 48 fields, five per line
     * above plus these three, and each one is assigned and given a listener below.
     */
    public static ImageView emojiButton238, emojiButton239, emojiButton240;

    /**
     * This method only inflates the layout. The lookups wait for onViewCreated because the view
     * tree must exist before findViewById can search it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing true would make inflate return the container instead of the
        // new layout root.
        return inflater.inflate(R.layout.emo_grp5, container, false);
    }

    /**
     * This runs after onCreateView has returned its inflated view, so view here is the emo_grp5
     * root and every lookup below searches only inside it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each lookup needs the layout to hold a view with the matching sm id. A missing id
        // returns null here, and the setOnClickListener call for that field then throws
        // NullPointerException, which stops the rest of the setup. A view of another type throws
        // ClassCastException on this assignment, because findViewById casts to the field's
        // ImageView type.
        emojiButton193 = view.findViewById(R.id.sm193);
        emojiButton194 = view.findViewById(R.id.sm194);
        emojiButton195 = view.findViewById(R.id.sm195);
        emojiButton196 = view.findViewById(R.id.sm196);
        emojiButton197 = view.findViewById(R.id.sm197);
        emojiButton198 = view.findViewById(R.id.sm198);
        emojiButton199 = view.findViewById(R.id.sm199);
        emojiButton200 = view.findViewById(R.id.sm200);
        emojiButton201 = view.findViewById(R.id.sm201);
        emojiButton202 = view.findViewById(R.id.sm202);
        emojiButton203 = view.findViewById(R.id.sm203);
        emojiButton204 = view.findViewById(R.id.sm204);
        emojiButton205 = view.findViewById(R.id.sm205);
        emojiButton206 = view.findViewById(R.id.sm206);
        emojiButton207 = view.findViewById(R.id.sm207);
        emojiButton208 = view.findViewById(R.id.sm208);
        emojiButton209 = view.findViewById(R.id.sm209);
        emojiButton210 = view.findViewById(R.id.sm210);
        emojiButton211 = view.findViewById(R.id.sm211);
        emojiButton212 = view.findViewById(R.id.sm212);
        emojiButton213 = view.findViewById(R.id.sm213);
        emojiButton214 = view.findViewById(R.id.sm214);
        emojiButton215 = view.findViewById(R.id.sm215);
        emojiButton216 = view.findViewById(R.id.sm216);
        // The lookups run in ascending order, but the order does not matter. Every one must
        // succeed, though, before its listener line further down dereferences the field.
        emojiButton217 = view.findViewById(R.id.sm217);
        emojiButton218 = view.findViewById(R.id.sm218);
        emojiButton219 = view.findViewById(R.id.sm219);
        emojiButton220 = view.findViewById(R.id.sm220);
        emojiButton221 = view.findViewById(R.id.sm221);
        emojiButton222 = view.findViewById(R.id.sm222);
        emojiButton223 = view.findViewById(R.id.sm223);
        emojiButton224 = view.findViewById(R.id.sm224);
        emojiButton225 = view.findViewById(R.id.sm225);
        emojiButton226 = view.findViewById(R.id.sm226);
        emojiButton227 = view.findViewById(R.id.sm227);
        emojiButton228 = view.findViewById(R.id.sm228);
        emojiButton229 = view.findViewById(R.id.sm229);
        emojiButton230 = view.findViewById(R.id.sm230);
        emojiButton231 = view.findViewById(R.id.sm231);
        emojiButton232 = view.findViewById(R.id.sm232);
        emojiButton233 = view.findViewById(R.id.sm233);
        emojiButton234 = view.findViewById(R.id.sm234);
        emojiButton235 = view.findViewById(R.id.sm235);
        emojiButton236 = view.findViewById(R.id.sm236);
        emojiButton237 = view.findViewById(R.id.sm237);
        emojiButton238 = view.findViewById(R.id.sm238);
        emojiButton239 = view.findViewById(R.id.sm239);
        // This is the last lookup. Every field is set before any listener is attached, so each
        // registration below works on a view from this layout and not on one left over from an
        // earlier instance.
        emojiButton240 = view.findViewById(R.id.sm240);

        // Each button appends its ":<code>." tag to the message input (when enabled) and passes the code to the service.
        emojiButton193.setOnClickListener(new View.OnClickListener() {
            // Each anonymous listener is created inside an instance method, so it holds an
            // implicit reference to this fragment. It reads nothing from the fragment, though,
            // only the static URoom and BroadcastService members.
            @Override
            public void onClick(View v) {
                // The enabled check guards only the text edit. When the input is disabled no tag
                // is written, but the service call after this block still runs.
                if (URoom.messageInput.isEnabled()) {
                    // The new text is the current contents plus the tag, and it replaces the whole
                    // field. With "hi" in the field the result is "hi:193."; with an empty field
                    // it is just ":193.". Calling toString first drops any spans on the old text,
                    // so styling on it is not kept.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":193.");
                    // setText places the cursor at the start, so the selection is moved to the
                    // length of the new text. For "hi:193." that length is 7, which puts the
                    // cursor just after the dot so further typing follows the tag.
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                // This call sits outside the enabled check, so the service gets the code on every
                // tap. The argument is the bare digits "193", without the colon and dot that the
                // input receives.
                BroadcastService.instance.onEmojiSelected("193");
            }
        });
        emojiButton194.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // URoom.messageInput is read without a null check. Tapping any button before that
                // static field is set throws NullPointerException and skips the service call.
                if (URoom.messageInput.isEnabled()) {
                    // Tags pile up with no separator. Tapping 193 and then 194 on an empty field
                    // gives ":193.:194.", so the leading colon and trailing dot are what mark
                    // where each code begins and ends.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":194.");
                    // After those two taps the text is ten characters long, five per tag, so the
                    // cursor goes to position 10. Every code here has three digits, so each tap
                    // adds exactly five characters.
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                // BroadcastService.instance is a static field read on each click. If it is null at
                // tap time, this line throws NullPointerException after the input has already been
                // updated.
                BroadcastService.instance.onEmojiSelected("194");
            }
        });
        emojiButton195.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":195.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("195");
            }
        });
        emojiButton196.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":196.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("196");
            }
        });
        emojiButton197.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":197.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("197");
            }
        });
        emojiButton198.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":198.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                // The service receives one string per tap. Tapping the same button twice sends
                // "198" twice, and the input gets ":198." twice.
                BroadcastService.instance.onEmojiSelected("198");
            }
        });
        emojiButton199.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":199.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("199");
            }
        });
        emojiButton200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    // Three-digit codes keep the tag width fixed. ":200." is five characters, just
                    // like ":193.", so the cursor arithmetic in the next line always lands right
                    // after the dot.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":200.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("200");
            }
        });
        emojiButton201.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":201.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("201");
            }
        });
        emojiButton202.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":202.");
                    // The cursor is set from the field's length after setText, not from the length
                    // of the tag. This keeps it correct when the field already held text, for
                    // example 3 existing characters plus 5 gives position 8.
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("202");
            }
        });
        emojiButton203.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":203.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("203");
            }
        });
        emojiButton204.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":204.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("204");
            }
        });
        emojiButton205.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":205.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("205");
            }
        });
        emojiButton206.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":206.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("206");
            }
        });
        emojiButton207.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":207.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("207");
            }
        });
        emojiButton208.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads isEnabled at click time. Enabling or disabling the input later
                // changes what these listeners do without attaching them again.
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":208.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("208");
            }
        });
        emojiButton209.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":209.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("209");
            }
        });
        emojiButton210.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":210.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                // The string passed here must match the number in the tag above. A mismatch would
                // let the text input and the service disagree about which emoji was chosen.
                BroadcastService.instance.onEmojiSelected("210");
            }
        });
        emojiButton211.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":211.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("211");
            }
        });
        emojiButton212.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":212.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("212");
            }
        });
        emojiButton213.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":213.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("213");
            }
        });
        emojiButton214.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":214.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("214");
            }
        });
        emojiButton215.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":215.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("215");
            }
        });
        emojiButton216.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    // Click listeners run on the main thread, so changing the input's text here
                    // happens on the thread that owns the view.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":216.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("216");
            }
        });
        emojiButton217.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":217.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("217");
            }
        });
        emojiButton218.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":218.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("218");
            }
        });
        emojiButton219.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":219.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("219");
            }
        });
        emojiButton220.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":220.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("220");
            }
        });
        emojiButton221.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":221.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("221");
            }
        });
        emojiButton222.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":222.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("222");
            }
        });
        emojiButton223.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":223.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("223");
            }
        });
        emojiButton224.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":224.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                // Each listener repeats the same three steps for its own code. A change to the tag
                // format has to be made in every listener so that all codes from 193 to 240 stay
                // consistent.
                BroadcastService.instance.onEmojiSelected("224");
            }
        });
        emojiButton225.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":225.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("225");
            }
        });
        emojiButton226.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":226.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("226");
            }
        });
        emojiButton227.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":227.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("227");
            }
        });
        emojiButton228.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":228.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("228");
            }
        });
        emojiButton229.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    // Changes to the input only happen through setText on the shared static field.
                    // Any text the user typed before the tap is kept in front of the new tag,
                    // because it is read back first.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":229.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("229");
            }
        });
        emojiButton230.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":230.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("230");
            }
        });
        emojiButton231.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":231.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("231");
            }
        });
        emojiButton232.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":232.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("232");
            }
        });
        emojiButton233.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    // Disabled-input example: if messageInput is disabled and holds "ok", tapping
                    // 233 leaves "ok" and the cursor unchanged, but "233" is still passed to
                    // onEmojiSelected.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":233.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("233");
            }
        });
        emojiButton234.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":234.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("234");
            }
        });
        emojiButton235.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":235.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("235");
            }
        });
        emojiButton236.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":236.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("236");
            }
        });
        emojiButton237.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":237.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("237");
            }
        });
        emojiButton238.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":238.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                // Apart from the text input, the service is the only place the chosen code goes;
                // the fragment keeps no record of which buttons were tapped.
                BroadcastService.instance.onEmojiSelected("238");
            }
        });
        emojiButton239.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":239.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("239");
            }
        });
        // This is the last listener, for the top of the range. Extending the page past 240 needs a
        // new field, a new layout id lookup and a new listener block of this shape.
        emojiButton240.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URoom.messageInput.isEnabled()) {
                    // For the top code the tag is ":240."; with "see you" already in the field the
                    // result is "see you:240.", which is twelve characters long.
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":240.");
                    // The cursor moves to 12 in that example, the position right after the final
                    // dot.
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                // As with every other button, the bare code "240" goes to the service whether or
                // not the input accepted the tag.
                BroadcastService.instance.onEmojiSelected("240");
            }
        });
    }
}
