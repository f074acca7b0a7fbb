// Stand-in for the Facebook SDK (sign-in services are not part of this project): the signed-in account, as
// the login screen gave it in its data Intent's extras ("id", "name", "picture", "token").
package com.facebook;

import android.os.Bundle;

public class AccessToken {
    private static AccessToken current;

    final Bundle account;

    public AccessToken(Bundle account) {
        this.account = account;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
