/*
 * Tests the photo path. openCamera shows a chooser dialog, where the positive button starts a
 * camera capture that writes to a FileProvider uri and the negative one starts an image pick. The
 * chosen picture reaches the game as Base64 JPEG after "StartMgr GetPhonet ". Without the camera
 * permission the app opens its settings page or asks for the permission instead. Each test starts
 * from the activity that AppTest launches and answers its screens through AppTest.answer.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

public class PhotoUploadTest extends AppTest {

    /**
     * Registers a camera app for ACTION_IMAGE_CAPTURE in the shadow package manager, so a query
     * for that intent finds a handler.
     */
    @Before
    public void camera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * Only the pixel size matters here: a blank ARGB bitmap saved as JPEG at quality 90, whose
     * width and height are checked after the app has read and resent it.
     */
    private static void picture(File file, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The picture that the app sent the game, decoded. */
    private static Bitmap sentPicture() {
        // The log message is "object method message"; cutting the fixed prefix leaves the Base64
        // text that is decoded here.
        byte[] jpeg = Base64.decode(sent().substring("StartMgr GetPhonet ".length()), Base64.DEFAULT);
        // The first two bytes must be the JPEG start-of-image marker, so the game receives JPEG
        // bytes whatever source the picture came from.
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | (jpeg[1] & 0xFF));
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /**
     * Granting CAMERA first makes openCamera show the chooser dialog, not the settings or
     * permission path; idling afterwards lets the started screen be queued for answer.
     */
    private void choose(int button) {
        grant(Manifest.permission.CAMERA);
        activity.openCamera();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void albumPictureIsSentAsJpeg() throws Exception {
        choose(AlertDialog.BUTTON_NEGATIVE);
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "album.jpg");
        picture(file, 40, 30);
        // The picture is handed over as a content uri from the app's own FileProvider, the form a
        // gallery answer takes, so the app must read it through a resolver.
        Uri uri = FileProvider.getUriForFile(activity, "com.dalridex.slots.fileProvider", file);
        ShadowActivity.IntentForResult pick = answer(Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Bitmap sent = sentPicture();
        // A 40 by 30 album picture arrives at 40 by 30.
        assertEquals(40, sent.getWidth());
        assertEquals(30, sent.getHeight());
    }

    @Test
    public void cameraPhotoIsSentOnlyWhenTaken() throws Exception {
        choose(AlertDialog.BUTTON_POSITIVE);
        // Cancelling the camera sends the game nothing.
        ShadowActivity.IntentForResult capture = answer(Activity.RESULT_CANCELED, null);
        assertNull(sent());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture output uri carries the app's provider authority and the file name of
        // iv_image, so the camera writes exactly the file the app later reads.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.dalridex.slots.fileProvider", output.getAuthority());
        assertEquals(new File(activity.iv_image()).getName(), output.getLastPathSegment());

        choose(AlertDialog.BUTTON_POSITIVE);
        // The picture is written to iv_image and the OK answer carries no data, so the sent
        // picture must come from that file, not from the result Intent.
        picture(new File(activity.iv_image()), 64, 48);
        answer(Activity.RESULT_OK, null);
        assertEquals(64, sentPicture().getWidth());
    }

    @Test
    public void withoutCameraPermissionOpensSettingsOrAsksOnce() {
        // With CAMERA missing and no rationale to show, which is Robolectric's default, openCamera
        // opens the app-details settings page for this package.
        activity.openCamera();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", "com.dalridex.slots", null), settings.getData());

        // Once a rationale is due, openCamera asks for CAMERA alone under request code 1001.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        activity.openCamera();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Answering that request as denied must not trigger a second request: the last request
        // stays the same object.
        answer(Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_DENIED}));
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        grant(Manifest.permission.CAMERA);
        // A granted result for 1001 goes straight to the camera capture.
        activity.onRequestPermissionsResult(1001, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
