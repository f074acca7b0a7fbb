// Stand-in for Google Sign-In's account (sign-in services are not part of this project): read from the
// extras of the sign-in screen's answer.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

public class GoogleSignInAccount {
    private final Intent data;

    GoogleSignInAccount(Intent data) {
        this.data = data;
    }

    public String getId() {
        return data.getStringExtra("id");
    }

    public String getDisplayName() {
        return data.getStringExtra("name");
    }

    public String getIdToken() {
        return data.getStringExtra("token");
    }

    public Uri getPhotoUrl() {
        String picture = data.getStringExtra("picture");
        return picture == null ? null : Uri.parse(picture);
    }
}
