package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** Launches UnityPlayerActivity as Android does, and reads what the app sends the game. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    UnityPlayerActivity activity;

    @Before
    public void launch() throws Exception {
        // FileProvider keeps the paths of the first test's files folder; each test has its own.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        answer(Activity.RESULT_CANCELED, null); // the user closes the start's permission dialog
    }

    /** The last UnitySendMessage of the app, "object method message", or null. */
    static String sent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UnitySendMessage");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    static void installLine() {
        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(line);
    }

    /** The screen the activity started for a result, answered as Android does. */
    ShadowActivity.IntentForResult answer(int resultCode, Intent data) {
        idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        idle();
        return started;
    }
}
