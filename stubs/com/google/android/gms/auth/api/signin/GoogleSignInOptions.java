// Stand-in for Google Sign-In (play-services-auth), whose client needs Google Play services; only the
// members the app uses. It holds no account of its own: an account comes only from the result Intent
// that the sign-in screen hands back to the activity, with the extras "id", "email", "displayName"
// and "photoUrl" (a test puts them there).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        /**
         * Records nothing; the library adds the email scope to what build returns.
         */
        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
