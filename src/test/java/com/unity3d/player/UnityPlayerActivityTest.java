/*
 * Tests the glue that UnityPlayerActivity adds around the game. At start it shows a UnityPlayer as
 * content and asks for missing permissions. It forwards lifecycle and input calls to the player,
 * which the test reads back from the "UnityPlayer" log tag. It also checks the small device,
 * clipboard, share and install helpers the game calls.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class UnityPlayerActivityTest extends AppTest {

    @Test
    public void startShowsTheGameAndAsksForMissingPermissions() {
        // The launch in AppTest already asked once: request code 10000 for exactly the activity's
        // permissions array, in order.
        assertTrue(shadowOf(activity).getContentView() instanceof UnityPlayer);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10000, request.requestCode);
        assertEquals(Arrays.asList(activity.permissions), Arrays.asList(request.requestedPermissions));

        // With every permission granted, a fresh launch asks for nothing.
        grant(activity.permissions);
        UnityPlayerActivity granted = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void lifecycleAndInputReachTheGameAndBackIsSwallowed() {
        // Clearing the log keeps entries from the launch out of the list compared below.
        ShadowLog.clear();
        activity.onPause();
        activity.onResume();
        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        // Two trim levels are passed, yet the expected list holds only two lowMemory entries in
        // all, counting onLowMemory's.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        activity.onConfigurationChanged(new Configuration());
        activity.onNewIntent(new Intent("again"));
        // Back is consumed both on press and on release, and the activity is still not finishing
        // afterwards.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(activity.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0)));
        activity.onDestroy();

        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            // Only the first word of each log entry is kept; the list must match in content and
            // order.
            calls.add(item.msg.split(" ")[0]);
        }
        assertEquals(Arrays.asList("pause", "resume", "lowMemory", "lowMemory", "configurationChanged", "newIntent",
                "injectEvent", "injectEvent", "injectEvent", "destroy"), calls);
        assertFalse(activity.isFinishing());
        // onNewIntent replaces the activity's intent with the new one.
        assertEquals("again", activity.getIntent().getAction());

        // When the player unloads, the task moves to the back; when it quits, the app's own
        // process is killed.
        activity.onUnityPlayerUnloaded();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        activity.onUnityPlayerQuitted();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void permissionQueryAndDeviceIdFollowThePhonePermission() {
        // Without READ_PHONE_STATE, JugePer gives "1" and GetImei a UUID string; fromString throws
        // if it is not one.
        assertEquals("1", activity.JugePer());
        UUID.fromString(activity.GetImei());

        grant(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // With the permission granted, JugePer gives "0" and GetImei returns the ANDROID_ID set
        // just above.
        assertEquals("0", activity.JugePer());
        assertEquals("a1b2c3", activity.GetImei());
    }

    @Test
    public void deviceFacts() {
        // Language comes from the default Locale; the phone id is Build.BOARD and the phone name
        // Build.MANUFACTURER.
        assertEquals(Locale.getDefault().getLanguage(), activity.GetLocalLan());
        assertEquals(Build.BOARD, activity.GetPhoneID());
        assertEquals(Build.MANUFACTURER, activity.GetPhoneName(""));
    }

    @Test
    public void clipboardGivesPlainTextOrNothing() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty clipboard gives an empty string, not null.
        assertEquals("", activity.getTextFromClipboard());
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "INVITE42"));
        assertEquals("INVITE42", activity.getTextFromClipboard());
    }

    @Test
    public void shareOpensTheChooserWithTheLink() {
        activity.ShaerToPlalt("https://example.com/invite");
        // The link goes out as EXTRA_TEXT of an ACTION_SEND wrapped in a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://example.com/invite", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void installedAppCheck() {
        installLine();
        assertTrue(activity.checkApkExist(activity, "jp.naver.line.android"));
        assertFalse(activity.checkApkExist(activity, "com.example.missing"));
        // A null package name gives false instead of throwing.
        assertFalse(activity.checkApkExist(activity, null));
    }

    @Test
    public void asWritten() {
        // HideKeybord returns its argument unchanged.
        assertEquals("text", activity.HideKeybord("text"));
    }
}
