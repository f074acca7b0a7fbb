/*
 * Tests the sign-in and share calls the game makes. Each call starts a screen for a result, and
 * AppTest.answer returns that result with an account Intent. What the app then sends to StartMgr
 * is checked: an account, a JSON profile, an error, a cancel or nothing.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class SignInTest extends AppTest {

    /**
     * The account comes back as Intent extras id, name, picture and token, the form the login
     * screens answer with.
     */
    private static Intent account() {
        return new Intent().putExtra("id", "u1").putExtra("name", "Ann")
                .putExtra("picture", "https://example.com/ann.png").putExtra("token", "t1");
    }

    /** The app sent the game the account's profile as JSON after the given prefix. */
    private static void assertSentProfile(String prefix) throws Exception {
        // Everything after the prefix must parse as one JSON object holding the account's id, name
        // and picture.
        JSONObject profile = new JSONObject(sent().substring(prefix.length()));
        assertEquals("u1", profile.getString("id"));
        assertEquals("Ann", profile.getString("name"));
        assertEquals("https://example.com/ann.png", profile.getString("picture"));
    }

    @Test
    public void googleLoginSendsTheAccountOrError() throws Exception {
        activity.GoogleLogin("");
        // Google sign-in uses request code 199 and sends id and name joined by "#".
        assertEquals(199, answer(Activity.RESULT_OK, account()).requestCode);
        assertEquals("StartMgr GoogleLogin u1#Ann", sent());

        activity.GoogleLogin("");
        // A cancelled Google sign-in is reported as "error".
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("StartMgr GoogleLogin error", sent());
    }

    @Test
    public void facebookLoginSendsTheProfileAndNothingOnCancel() throws Exception {
        activity.FbLogin("");
        // A cancelled Facebook sign-in sends nothing.
        answer(Activity.RESULT_CANCELED, null);
        assertNull(sent());

        activity.FbLogin("");
        answer(Activity.RESULT_OK, account());
        assertSentProfile("StartMgr FBLogin ");
    }

    @Test
    public void lineLoginUsesTheAppWhenInstalledAndSendsTheProfile() throws Exception {
        activity.LineLogin("");
        // Without the LINE app installed, the login screen names no package, and a cancel sends
        // nothing.
        ShadowActivity.IntentForResult browser = answer(Activity.RESULT_CANCELED, new Intent());
        assertNull(browser.intent.getPackage());
        assertNull(sent());

        installLine();
        activity.LineLogin("");
        ShadowActivity.IntentForResult app = answer(Activity.RESULT_OK, account());
        // With the app installed, the login goes to that package under request code 1, and success
        // sends the JSON profile.
        assertEquals(1, app.requestCode);
        assertEquals("jp.naver.line.android", app.intent.getPackage());
        assertSentProfile("StartMgr LineLogin ");
    }

    @Test
    public void facebookShareSendsSuccessOrCancel() {
        activity.shareWebLink("https://example.com/invite");
        // The share screen receives the link under "link"; OK and cancel each send their own
        // FBShare message.
        assertEquals("https://example.com/invite", answer(Activity.RESULT_OK, new Intent()).intent.getStringExtra("link"));
        assertEquals("StartMgr FBShare succes", sent());

        activity.shareWebLink("https://example.com/invite");
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("StartMgr FBShare cancel", sent());
    }
}
