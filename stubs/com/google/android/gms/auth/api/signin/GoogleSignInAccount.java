// Stand-in for Google Sign-In (play-services-auth), whose client needs Google Play services; only the
// members the app uses. It holds no account of its own: an account comes only from the result Intent
// that the sign-in screen hands back to the activity, with the extras "id", "email", "displayName"
// and "photoUrl" (a test puts them there).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String id, email, displayName;
    private final Uri photoUrl;

    GoogleSignInAccount(String id, String email, String displayName, Uri photoUrl) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
