// Stand-in for the Facebook SDK (sign-in services are not part of this project): hands the answers of the
// SDK's own screens to the callbacks registered for their request codes. A screen's answer is a cancel
// (RESULT_CANCELED), an error (no data, or its message under "error") or a success read from the data.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class CallbackManager {
    private final Map<Integer, BiConsumer<Integer, Intent>> callbacks = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public <T> void register(int requestCode, FacebookCallback<T> callback, Function<Intent, T> success) {
        callbacks.put(requestCode, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (data == null || data.hasExtra("error")) {
                callback.onError(new FacebookException(data == null ? "no answer" : data.getStringExtra("error")));
            } else {
                callback.onSuccess(success.apply(data));
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        BiConsumer<Integer, Intent> callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.accept(resultCode, data);
        return true;
    }
}
