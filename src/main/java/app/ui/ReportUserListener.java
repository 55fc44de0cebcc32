/*
 * Builds a text report about the row's user and shows it with the adapter's info dialog. It covers
 * nickname, info, address and details. Viewers whose myRole is "8" or "9" see the address passed
 * through UserListAdapter.decodeHex. All other viewers see only a 10-character slice of its Base64
 * form. The popup is dismissed afterwards.
 */
package app.ui;

import android.util.Base64;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnerel.mob.app.BroadcastService;
import com.dalnerel.mob.app.R;

import java.io.UnsupportedEncodingException;

public class ReportUserListener implements View.OnClickListener {
    public final UserMenuClickListener menu;
    public final PopupWindow window;

    public ReportUserListener(UserMenuClickListener menu, PopupWindow window) {
        this.menu = menu;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        try {
            String message;
            String address;
            TextView nickname = (TextView) menu.row.findViewById(com.dalnerel.mob.app.R.id.nickname);
            // The message starts with the err_96 string framed by two dots on each side. The
            // fields are appended below it, one per line.
            message = ".. " + UserListAdapter.getActivity(menu.adapter).getString(R.string.err_96) + " ..";
            // A role "9" target gets a fixed placeholder instead of its stored address. An info
            // request carrying myNickname, the row's nickname and roomName in the numbered *Sfile* fields is
            // also sent.
            if (BroadcastService.userRoles.get(menu.position).equals("9")) {
                address = "000.000.000.000";
                String sendinfo = "**Get(Info)Us**<Mv(@)Mv>*Sfile*0" + BroadcastService.myNickname + "*Sfile*1" + nickname.getText().toString() + "*Sfile*2" + BroadcastService.roomName + "*Sfile*3";
                menu.adapter.sendMessage(sendinfo);
            } else {
                address = BroadcastService.userIps.get(menu.position);
            }
            // For a role "9" target, the decoded value shown here is that of the placeholder, not
            // a stored address.
            if (BroadcastService.myRole.equals("8") || BroadcastService.myRole.equals("9")) {
                message = message + "\n" +
                        UserListAdapter.getActivity(menu.adapter).getString(R.string.err_97) + nickname.getText().toString() + "\n" +
                        UserListAdapter.getActivity(menu.adapter).getString(R.string.err_98) + BroadcastService.userInfos.get(menu.position) + "\n" +
                        UserListAdapter.getActivity(menu.adapter).getString(R.string.err_99) + UserListAdapter.decodeHex(address) + "\n" +
                        UserListAdapter.getActivity(menu.adapter).getString(R.string.err_101) + BroadcastService.userDetails.get(menu.position);
            } else {
                // Stays empty only if the encoding fails, which UTF-8 does not. An empty value
                // would then make the substring below throw.
                String maskedAddress = "";
                try {
                    maskedAddress = Base64.encodeToString(address.getBytes("UTF-8"),
                            Base64.DEFAULT);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Keeps characters 2 to 11. A 15-byte address gives 20 Base64 characters, of which
                // these 10 are shown. Fewer than 12 encoded characters, for example from a 6-byte
                // address, throws a StringIndexOutOfBoundsException. The outer catch handles it,
                // so no dialog appears.
                maskedAddress = maskedAddress.substring(2, 12);
                message = message + "\n" +
                        UserListAdapter.getActivity(menu.adapter).getString(R.string.err_97) + nickname.getText().toString() + "\n" +
                        UserListAdapter.getActivity(menu.adapter).getString(R.string.err_98) + BroadcastService.userInfos.get(menu.position) + "\n" +
                        UserListAdapter.getActivity(menu.adapter).getString(R.string.err_99) + maskedAddress + "\n" +
                        UserListAdapter.getActivity(menu.adapter).getString(R.string.err_101) + BroadcastService.userDetails.get(menu.position);
            }
            // Reached only if every lookup and the substring succeeded.
            menu.adapter.showInfoDialog(message, "NULL");
        } catch (IndexOutOfBoundsException ignored) {
        }
        window.dismiss();
    }
}
