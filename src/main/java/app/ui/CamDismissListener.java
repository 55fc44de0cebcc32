/*
 * Closes the floating camera popup. It sends a close message naming the local nickname, the
 * watched user and the room, then clears the shared camera state and dismisses the shared popup.
 */
package app.ui;

import android.view.View;

import com.dalnerel.mob.app.BroadcastService;

public final class CamDismissListener implements View.OnClickListener {
    private final CamPopupListener popupListener;

    public CamDismissListener(CamPopupListener popupListener) {
        this.popupListener = popupListener;
    }

    @Override
    public void onClick(View view) {
        // Example: nickname "me", watched user "sam" and room "lobby" give
        // "*ClsCam(XX)*<Mv(@)Mv>*Sfile*0me*Sfile*1sam*Sfile*2lobby*Sfile*3".
        String closeCam = "*ClsCam(XX)*<Mv(@)Mv>*Sfile*0"+BroadcastService.myNickname+"*Sfile*1"+popupListener.nameView.getText().toString()+"*Sfile*2"+BroadcastService.roomName+"*Sfile*3";
        popupListener.menuListener.adapter.sendMessage(closeCam);
        BroadcastService.camUserName = "";
        BroadcastService.camState ="";
        BroadcastService.camPopup.dismiss();
    }
}
