/*
 * Tests the web overlay. LoadWeb adds a WebView and a floating button view, myview, as windows,
 * and both stay hidden until the page finishes loading. The tests cover the SSL-error dialog,
 * dragging versus tapping the button, MyDialog's Exit and Cancel, and the calls that take each
 * window off. Each test starts from a loaded URL with the main looper idled, so both windows are
 * attached.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class WebOverlayTest extends AppTest {
    private static final String URL = "https://example.com/game";
    private WebView web;

    @Before
    public void loadWeb() {
        activity.LoadWeb(URL);
        idle();
        // Keeps the WebView that LoadWeb created, since CloseWeb detaches it while this test still
        // needs to check it.
        web = activity.webs;
    }

    @Test
    public void webAndButtonWindowsShowOncePageHasLoaded() {
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.isAttachedToWindow());
        assertTrue(activity.myview.isAttachedToWindow());
        // Both windows are attached but GONE until onPageFinished makes them VISIBLE.
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.GONE, activity.myview.getVisibility());

        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.VISIBLE, activity.myview.getVisibility());
    }

    /**
     * Records which of proceed or cancel the app called on the SSL error.
     */
    private static class Handler extends SslErrorHandler {
        String answer;

        @Override
        public void proceed() {
            answer = "proceed";
        }

        @Override
        public void cancel() {
            answer = "cancel";
        }
    }

    @Test
    public void sslErrorNeverProceedsAndCancelQuitsTheGame() {
        Handler handler = new Handler();
        // Neither button proceeds: the positive one cancels and sends nothing, while the negative
        // one also cancels, sends QuitGame and detaches the web view.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("cancel", handler.answer);
        assertNull(sent());

        handler = new Handler();
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("cancel", handler.answer);
        assertEquals("StartMgr QuitGame ", sent());
        assertFalse(web.isAttachedToWindow());
    }

    /**
     * Down time and event time are the same instant; idling afterwards runs any work the button
     * posted.
     */
    private void touch(View button, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    /**
     * Only a dialog that is still showing counts, so a dismissed one reads as null.
     */
    private static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void buttonMovesWhenHeldAndOpensTheDialogWhenTapped() {
        View button = activity.myview.findViewById(R.id.img_btn);
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        // After a 200 ms hold, a move from (10,10) to (20,30) shifts the window by the drag delta
        // to x 10, y 20, and the release opens no dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        touch(button, MotionEvent.ACTION_MOVE, 20, 30);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) activity.myview.getLayoutParams();
        assertEquals(10, params.x);
        assertEquals(20, params.y);
        touch(button, MotionEvent.ACTION_UP, 20, 30);
        assertNull(shown());

        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        // Without the hold, a move leaves x at 10, and the release opens MyDialog.
        touch(button, MotionEvent.ACTION_MOVE, 40, 40);
        assertEquals(10, params.x);
        touch(button, MotionEvent.ACTION_UP, 40, 40);
        assertTrue(shown() instanceof MyDialog);

        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        // A press and release at the same point, with no move between, opens no dialog.
        touch(button, MotionEvent.ACTION_UP, 10, 10);
        assertNull(shown());
    }

    @Test
    public void dialogLeavesTheWebGameOrStays() {
        // Cancel keeps the web view attached; Exit sends QuitGame and detaches both the web view
        // and the button.
        activity.CreatDialog("");
        ((AlertDialog) shown()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shown());
        assertTrue(web.isAttachedToWindow());

        activity.CreatDialog("");
        ((AlertDialog) shown()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(shown());
        assertEquals("StartMgr QuitGame ", sent());
        assertFalse(web.isAttachedToWindow());
        assertFalse(activity.myview.isAttachedToWindow());
    }

    @Test
    public void closeWebAndRemoveViewTakeTheirWindowsOff() {
        // CloseWeb detaches only the web view; RemoveView is needed to take the button off.
        activity.CloseWeb();
        idle();
        assertFalse(web.isAttachedToWindow());
        assertTrue(activity.myview.isAttachedToWindow());
        activity.RemoveView();
        idle();
        assertFalse(activity.myview.isAttachedToWindow());
    }
}
