// Stand-in for the Facebook SDK (sign-in services are not part of this project). There is no Graph server:
// a "me" request answers, on the main thread, with the requested fields that the token's account holds.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (accessToken == null) {
                callback.onCompleted(null, new GraphResponse(new FacebookRequestError("no access token")));
                return;
            }
            Map<String, Object> me = new LinkedHashMap<>();
            for (String field : parameters.getString("fields", "id").split(",")) {
                if (accessToken.account.containsKey(field)) {
                    me.put(field, accessToken.account.getString(field));
                }
            }
            callback.onCompleted(new JSONObject(me), new GraphResponse(null));
        });
    }
}
