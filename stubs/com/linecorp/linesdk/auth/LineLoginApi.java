// Stand-in for the LINE SDK (sign-in services are not part of this project). The login screen is opened in the LINE app, or
// without it in a browser; it answers with the user in its data Intent's extras ("id", "name", "picture",
// "token"), with its message under "error" when the login failed, and with neither when it was canceled.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public class LineLoginApi {
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.LOGIN";
    public static final String LINE_APP = "jp.naver.line.android";

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return getLoginIntentWithoutLineAppAuth(context, channelId, params).setPackage(LINE_APP);
    }

    public static Intent getLoginIntentWithoutLineAppAuth(Context context, String channelId,
            LineAuthenticationParams params) {
        return new Intent(ACTION_LOGIN).putExtra("channel_id", channelId)
                .putExtra("scopes", params.scopes.toString());
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (data == null || data.hasExtra("error")) {
            String message = data == null ? "no answer" : data.getStringExtra("error");
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null, new LineApiError(message));
        }
        if (!data.hasExtra("token")) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, null);
        }
        LineCredential credential = new LineCredential(new LineAccessToken(data.getStringExtra("token")));
        return new LineLoginResult(LineApiResponseCode.SUCCESS, credential, new LineProfile(data), null);
    }
}
