// Stand-in for Facebook Login (com.facebook.android:facebook-login), which needs the Facebook app or
// site; only the members the app uses. It holds no account of its own: an account comes only from the
// result Intent that the login screen hands back to the activity (request code 0xface), with the
// extras "id" and "token" (a test puts them there); a result without them is a cancelled login.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return requestCode == LoginManager.REQUEST_CODE
                            && LoginManager.getInstance().onActivityResult(resultCode, data);
                }
            };
        }
    }
}
