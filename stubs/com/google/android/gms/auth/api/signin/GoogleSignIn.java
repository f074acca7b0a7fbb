// Stand-in for Google Sign-In (sign-in services are not part of this project). The sign-in screen answers
// with the account in its data Intent's extras: "id", "name", "picture" (a Uri string) and "token", the id
// token for the requested server client id.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new Task<>(null, new ApiException("no account signed in"));
        }
        return new Task<>(new GoogleSignInAccount(data), null);
    }
}
