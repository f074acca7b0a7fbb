// Stand-in for the LINE SDK (sign-in services are not part of this project): the signed-in user, read from the login
// screen's answer.
package com.linecorp.linesdk;

import android.content.Intent;
import android.net.Uri;

public class LineProfile {
    private final Intent data;

    public LineProfile(Intent data) {
        this.data = data;
    }

    public String getUserId() {
        return data.getStringExtra("id");
    }

    public String getDisplayName() {
        return data.getStringExtra("name");
    }

    public Uri getPictureUrl() {
        String picture = data.getStringExtra("picture");
        return picture == null ? null : Uri.parse(picture);
    }
}
