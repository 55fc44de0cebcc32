// Stand-in for Facebook Login (com.facebook.android:facebook-login), which needs the Facebook app or
// site; only the members the app uses. It holds no account of its own: an account comes only from the
// result Intent that the login screen hands back to the activity (request code 0xface), with the
// extras "id" and "token" (a test puts them there); a result without them is a cancelled login.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 0xface;
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // callbackManager is ignored, unlike the Facebook SDK, which registers the callback with
        // it.
        this.callback = callback;
    }

    /** Opens the login screen; its result comes back through the CallbackManager. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // permissions are ignored; the Facebook SDK requests them from the user.
        activity.startActivityForResult(new Intent("com.facebook.LOGIN"), REQUEST_CODE);
    }

    public boolean onActivityResult(int resultCode, Intent data) {
        if (callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("id") != null) {
            callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra("token"), data.getStringExtra("id"))));
        } else {
            callback.onCancel();
        }
        return true;
    }
}
