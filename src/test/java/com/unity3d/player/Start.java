package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The app's start (README): launches UnityPlayerActivity as Android does, then plays the game's side, calling
 * the activity's public methods given in -Dcalls ("Method arg arg;Method arg"), and prints each answer and the
 * log. A screen that the app opens for a result is closed as with the back key.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        closeScreens(activity);
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            Object[] args = Arrays.copyOfRange(words, 1, words.length);
            for (Method method : UnityPlayerActivity.class.getMethods()) {
                if (method.getName().equals(words[0]) && method.getParameterCount() == args.length) {
                    System.out.println(call.trim() + " -> " + method.invoke(UnityPlayerActivity.instance, args));
                }
            }
            closeScreens(activity);
        }
    }

    private static void closeScreens(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult screen;
        while ((screen = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            System.out.println("started " + screen.intent);
            if (screen.requestCode >= 0) {
                shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
