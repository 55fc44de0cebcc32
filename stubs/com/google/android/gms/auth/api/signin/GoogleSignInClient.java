// Stand-in for Google Sign-In (play-services-auth), whose client needs Google Play services; only the
// members the app uses. It holds no account of its own: an account comes only from the result Intent
// that the sign-in screen hands back to the activity, with the extras "id", "email", "displayName"
// and "photoUrl" (a test puts them there).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    /** The Intent that opens the sign-in screen; its result goes to getSignedInAccountFromIntent. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastAccount = null;
        return Tasks.forResult(null);
    }
}
