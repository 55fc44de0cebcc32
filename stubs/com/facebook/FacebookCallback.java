// Stand-in for Facebook Login (com.facebook.android:facebook-login), which needs the Facebook app or
// site; only the members the app uses. It holds no account of its own: an account comes only from the
// result Intent that the login screen hands back to the activity (request code 0xface), with the
// extras "id" and "token" (a test puts them there); a result without them is a cancelled login.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
