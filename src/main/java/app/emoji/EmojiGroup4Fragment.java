/*
 * Builds one page of an emoji picker: it inflates the emo_grp4 layout, finds 48 ImageView tiles
 * with ids sm145 to sm192, and gives each one a click listener. A click appends a token made of a
 * colon, the tile's number and a full stop, such as ":145.", to the end of the shared
 * URoom.messageInput field if that field is enabled, then moves its cursor to the end. Enabled or
 * not, the same click passes the bare number to BroadcastService.instance.onEmojiSelected. Tile
 * references live in static fields shared by every instance of the fragment.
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
 * Fragment for the fourth emoji group, covering codes 145 to 192. It keeps no per-instance state;
 * its only fields are the static tile references, and all wiring happens in onViewCreated once the
 * layout exists.
 */
public class EmojiGroup4Fragment extends Fragment {

    /**
     * Creates the fragment's view from the emo_grp4 layout. The view it returns is the one the
     * framework later passes to onViewCreated, which is where the sm145 to sm192 lookups happen,
     * so those ids must be defined in this layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The false argument inflates without attaching to the container, because the fragment
        // framework adds the returned view to its container itself. The container is still passed
        // so the layout's root can resolve its layout parameters against it.
        return inflater.inflate(R.layout.emo_grp4, container, false);
    }

    /**
     * Forty-eight static references, one per tile, numbered 145 to 192 to match the ids and the
     * emoji codes. Being static, they belong to the class rather than to a fragment instance, so
     * each time onViewCreated runs it overwrites them with the tiles of the newest view. Other
     * code that reads them gets whichever view was created last. The number in a field's name, its
     * id and the code in its listener must stay in step when tiles are added or renumbered.
     */
    public static ImageView emojiButton145, emojiButton146, emojiButton147, emojiButton148, emojiButton149, emojiButton150,
            emojiButton151, emojiButton152, emojiButton153, emojiButton154, emojiButton155, emojiButton156, emojiButton157,
            emojiButton158, emojiButton159, emojiButton160, emojiButton161, emojiButton162, emojiButton163, emojiButton164,
            emojiButton165, emojiButton166, emojiButton167, emojiButton168, emojiButton169, emojiButton170, emojiButton171,
            emojiButton172, emojiButton173, emojiButton174, emojiButton175, emojiButton176, emojiButton177, emojiButton178,
            emojiButton179, emojiButton180, emojiButton181, emojiButton182, emojiButton183, emojiButton184, emojiButton185,
            emojiButton186, emojiButton187, emojiButton188, emojiButton189, emojiButton190, emojiButton191, emojiButton192;

    /**
     * Runs after onCreateView has returned, with v set to that inflated layout. It first resolves
     * every tile and only then attaches listeners, so the lookup block must come before the
     * listener block. Moving a setOnClickListener call above its findViewById would dereference a
     * field that is still unset or still points at a tile from an earlier view.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Lets the Fragment base class do its own onViewCreated work before this fragment adds
        // listeners.
        super.onViewCreated(v, savedInstanceState);

        // Each lookup searches the inflated layout by id. If an id is absent from emo_grp4,
        // findViewById returns null and the matching setOnClickListener call below fails with a
        // NullPointerException when the view is created, before any tap.
        emojiButton145 = v.findViewById(R.id.sm145);
        emojiButton146 = v.findViewById(R.id.sm146);
        emojiButton147 = v.findViewById(R.id.sm147);
        emojiButton148 = v.findViewById(R.id.sm148);
        emojiButton149 = v.findViewById(R.id.sm149);
        emojiButton150 = v.findViewById(R.id.sm150);
        emojiButton151 = v.findViewById(R.id.sm151);
        emojiButton152 = v.findViewById(R.id.sm152);
        emojiButton153 = v.findViewById(R.id.sm153);
        emojiButton154 = v.findViewById(R.id.sm154);
        emojiButton155 = v.findViewById(R.id.sm155);
        emojiButton156 = v.findViewById(R.id.sm156);
        emojiButton157 = v.findViewById(R.id.sm157);
        emojiButton158 = v.findViewById(R.id.sm158);
        emojiButton159 = v.findViewById(R.id.sm159);
        emojiButton160 = v.findViewById(R.id.sm160);
        emojiButton161 = v.findViewById(R.id.sm161);
        emojiButton162 = v.findViewById(R.id.sm162);
        emojiButton163 = v.findViewById(R.id.sm163);
        emojiButton164 = v.findViewById(R.id.sm164);
        emojiButton165 = v.findViewById(R.id.sm165);
        emojiButton166 = v.findViewById(R.id.sm166);
        emojiButton167 = v.findViewById(R.id.sm167);
        emojiButton168 = v.findViewById(R.id.sm168);
        emojiButton169 = v.findViewById(R.id.sm169);
        // The lookups run in the same sequence as the fields, 145 to 192 with no gaps, so the 48
        // assignments here match the 48 listeners below one for one.
        emojiButton170 = v.findViewById(R.id.sm170);
        emojiButton171 = v.findViewById(R.id.sm171);
        emojiButton172 = v.findViewById(R.id.sm172);
        emojiButton173 = v.findViewById(R.id.sm173);
        emojiButton174 = v.findViewById(R.id.sm174);
        emojiButton175 = v.findViewById(R.id.sm175);
        emojiButton176 = v.findViewById(R.id.sm176);
        emojiButton177 = v.findViewById(R.id.sm177);
        emojiButton178 = v.findViewById(R.id.sm178);
        emojiButton179 = v.findViewById(R.id.sm179);
        emojiButton180 = v.findViewById(R.id.sm180);
        emojiButton181 = v.findViewById(R.id.sm181);
        emojiButton182 = v.findViewById(R.id.sm182);
        emojiButton183 = v.findViewById(R.id.sm183);
        emojiButton184 = v.findViewById(R.id.sm184);
        emojiButton185 = v.findViewById(R.id.sm185);
        emojiButton186 = v.findViewById(R.id.sm186);
        emojiButton187 = v.findViewById(R.id.sm187);
        emojiButton188 = v.findViewById(R.id.sm188);
        emojiButton189 = v.findViewById(R.id.sm189);
        emojiButton190 = v.findViewById(R.id.sm190);
        emojiButton191 = v.findViewById(R.id.sm191);
        // Last lookup. Every tile field now points at a view in v, and the listener block that
        // follows uses all of them.
        emojiButton192 = v.findViewById(R.id.sm192);

        // Each button appends its emoji code to the message input (when enabled) and reports the code to the service.
          emojiButton145.setOnClickListener(new View.OnClickListener() {
            // Click handler for code 145. Worked example: if the input holds "hi" and is enabled,
            // the text becomes "hi:145.", seven characters, and the cursor moves to offset 7. The
            // service is then told "145". The order is edit first, notify second, so the service
            // sees the selection after the input already shows the token.
            public void onClick(View view) {
                // The enabled check covers only the text edit. When the input is disabled its text
                // and cursor stay as they are, but the service call below still runs, so a tap is
                // never silently dropped.
                if (URoom.messageInput.isEnabled()) {
                    // The token always goes at the very end, whatever the current cursor position
                    // or selection. setText replaces the whole content with a plain String built
                    // from the old text, so spans on the old Editable do not carry over. With an
                    // empty input the result is just ":145.".
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":145.");
                    // After setText the cursor would not follow the new text, so it is set to the
                    // new length, the last valid offset. For "hi:145." that is 7, which puts the
                    // next typed character after the full stop.
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                // Passes only the number, without the colon and full stop that the input receives.
                // The value is a String literal, not an int, and it must equal the number in the
                // token and in the id above. This line needs BroadcastService.instance to be
                // non-null when a tile is tapped, or the click throws.
                BroadcastService.instance.onEmojiSelected("145");
            }
        });

        // Same steps for code 146. Every token is five characters long for codes 145 to 192, colon
        // plus three digits plus full stop, so each enabled tap adds exactly five characters and
        // moves the cursor forward by five.
        emojiButton146.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":146.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("146");
            }
        });
          // Code 147. Taps are not deduplicated: two taps on an empty, enabled input give
          // ":147.:147." with the cursor at 10, and the service is told "147" twice.
          emojiButton147.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (URoom.messageInput.isEnabled()) {
                    URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":147.");
                    URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                }
                BroadcastService.instance.onEmojiSelected("147");
            }
        });
          // Code 148. Each listener is a separate anonymous class that reads URoom.messageInput at
          // tap time rather than at setup, so it always edits whatever input that static field
          // holds when the tap happens.
          emojiButton148.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":148.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("148");
              }
          });
          emojiButton149.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":149.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("149");
              }
          });
          // Code 150. With the input disabled, a tap leaves its text untouched and only sends
          // "150"; when the input is enabled again, earlier taps made while it was disabled leave
          // no trace in the text.
          emojiButton150.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":150.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("150");
              }
          });
          emojiButton151.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":151.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("151");
              }
          });
          emojiButton152.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":152.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("152");
              }
          });
          emojiButton153.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":153.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("153");
              }
          });
          // Code 154. The full stop closes each token, so back-to-back tokens such as ":153.:154."
          // stay separated even with no space between them.
          emojiButton154.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":154.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("154");
              }
          });
          emojiButton155.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":155.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("155");
              }
          });
          emojiButton156.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":156.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("156");
              }
          });
          emojiButton157.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":157.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("157");
              }
          });
          // Code 158. The input is read and written in a single handler on the main thread, so the
          // old text, the new text and the cursor offset all refer to the same content.
          emojiButton158.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":158.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("158");
              }
          });
          emojiButton159.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":159.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("159");
              }
          });
          emojiButton160.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":160.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("160");
              }
          });
          emojiButton161.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":161.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("161");
              }
          });
          // Code 162. An input of "ok " becomes "ok :162.", eight characters, and the cursor moves
          // to 8; any trailing space already in the input is kept because nothing is trimmed.
          emojiButton162.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":162.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("162");
              }
          });
          emojiButton163.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":163.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("163");
              }
          });
          emojiButton164.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":164.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("164");
              }
          });
          emojiButton165.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":165.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("165");
              }
          });
          // Code 166. The colon and full stop are added here in the literal, while the service
          // call gets the number alone; changing the token format means editing only the setText
          // literal in each listener, not the service argument.
          emojiButton166.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":166.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("166");
              }
          });
          emojiButton167.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":167.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("167");
              }
          });
          emojiButton168.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":168.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("168");
              }
          });
          emojiButton169.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":169.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("169");
              }
          });
          // Code 170. Starting from ":169." the text becomes ":169.:170." and the cursor moves
          // from 5 to 10.
          emojiButton170.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":170.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("170");
              }
          });
          emojiButton171.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":171.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("171");
              }
          });
          emojiButton172.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":172.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("172");
              }
          });
          emojiButton173.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":173.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("173");
              }
          });
          // Code 174. Nothing here limits the input's length; each tap adds its five characters on
          // top of whatever the input already holds, subject only to limits the input itself may
          // impose.
          emojiButton174.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":174.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("174");
              }
          });
          emojiButton175.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":175.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("175");
              }
          });
          emojiButton176.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":176.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("176");
              }
          });
          emojiButton177.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":177.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("177");
              }
          });
          // Code 178. The service receives "178" even when the input is disabled, so it is
          // notified of every tap, while the input shows only the taps made while it was enabled.
          emojiButton178.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":178.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("178");
              }
          });
          emojiButton179.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":179.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("179");
              }
          });
          emojiButton180.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":180.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("180");
              }
          });
          emojiButton181.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":181.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("181");
              }
          });
          // Code 182. The three numbers in this block, the one in the field name, the one in the
          // token and the one in the service call, must all read 182 for this tile to behave like
          // the others.
          emojiButton182.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":182.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("182");
              }
          });
          emojiButton183.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":183.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("183");
              }
          });
          emojiButton184.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":184.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("184");
              }
          });
          emojiButton185.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":185.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("185");
              }
          });
          // Code 186. From an empty, enabled input, tapping 185 then 186 gives ":185.:186." with
          // the cursor at 10, and the service receives "185" then "186" in that order.
          emojiButton186.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":186.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("186");
              }
          });
          emojiButton187.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":187.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("187");
              }
          });
          emojiButton188.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":188.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("188");
              }
          });
          emojiButton189.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":189.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("189");
              }
          });
          // Code 190. Existing text is never changed or removed by a tap; the handler only
          // appends, so deleting a token is left to the user's editing.
          emojiButton190.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":190.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("190");
              }
          });
          emojiButton191.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":191.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  BroadcastService.instance.onEmojiSelected("191");
              }
          });
          // Last tile, code 192, the top of this group's range. A tile added beyond it would need
          // a new static field, a lookup in the block above, and a listener like this one with its
          // own number in all three places.
          emojiButton192.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  if (URoom.messageInput.isEnabled()) {
                      URoom.messageInput.setText(URoom.messageInput.getText().toString() + ":192.");
                      URoom.messageInput.setSelection(URoom.messageInput.getText().length());
                  }
                  // Final service call. Once it returns, every tile in the group has a listener,
                  // and taps are handled only while this view is shown.
                  BroadcastService.instance.onEmojiSelected("192");
              }
          });
    }

}
