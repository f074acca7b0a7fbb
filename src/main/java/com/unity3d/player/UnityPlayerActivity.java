/*
 * Hosts the Unity player in a full-screen activity and adds native services for the game: Google,
 * Facebook and LINE sign-in, Facebook and system sharing, photo capture or album pick, device and
 * locale queries, clipboard reading, and a WebView overlay with a draggable floating button that
 * opens a dialog. Most results go back to Unity asynchronously through
 * UnityPlayer.UnitySendMessage to the "StartMgr" object, so the public entry points usually return
 * a placeholder string at once. onActivityResult is the single merge point: it routes on request
 * codes 2 (album), 3 (camera), 1 (LINE) and 199 (Google), and it hands every result to the
 * Facebook CallbackManager once one exists. The WebView overlay and the floating button are
 * separate windows added through the same WindowManager, built on the UI thread by CreatPop and
 * torn down by CloseWeb and RemoveView.
 */
package com.unity3d.player;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents
{
    /**
     * Recreated by each FbLogin and shareWebLink call, so only the most recent Facebook flow gets
     * results forwarded from onActivityResult.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    protected UnityPlayer mUnityPlayer;
    /**
     * Taken from the Unity view's context in onCreate and shared by the WebView overlay, the
     * floating button and MyDialog for adding, moving and removing their windows.
     */
    private WindowManager windowMgr;

    /**
     * Set at the end of onCreate and used as the Context or Activity for the Facebook, LINE and
     * dialog calls, so those entry points need onCreate to have finished first.
     */
    static public UnityPlayerActivity instance;
    private DragFloatActionButton mBtn;
    public static DragFloatActionButton mydragfloat=null;
    /**
     * Layout holding the draggable floating button; inflated in onCreate, added as its own window
     * by CreatPop and removed by RemoveView.
     */
    public View myview;
    boolean    isGame;
    /**
     * Inflated in onCreate; CreatPop hides it and onPageFinished shows it again.
     */
    public View web;
    /**
     * mWmLayoutParams places the small floating-button window and mWebLayoutParams places the
     * full-screen WebView window; onCreate fills both.
     */
    private WindowManager.LayoutParams mWmLayoutParams,mWebLayoutParams;
    private MediaProjection mMediaProjection;
    /**
     * Built lazily by CreatDialog; onResume dismisses and nulls it, so the next CreatDialog call
     * after a resume builds a fresh one.
     */
    private MyDialog myDialog;
    /**
     * Request code for the Google sign-in activity; it must differ from 1, 2 and 3, which
     * onActivityResult routes to LINE, album and camera.
     */
    int GOOGLE_SIGN_IN_REQUEST_CODE=199;
    GoogleSignInClient mGoogleSignInClient;
    /**
     * Absolute path of the most recent camera temp file, set by createImageFile and returned by
     * iv_image.
     */
    private String imgPath;
    private static final int MY_PERMISSIONS_REQUEST_CODE = 10000;
    /*
    facbook模块工具类
     */
    public  FaceBookUniRest faceBookUniRest=new FaceBookUniRest();
    // Setup activity layout
    @Override protected void onCreate(Bundle savedInstanceState)
    {
		// Must run before any content view is set, so it comes before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        // The "unity" extra passes through the overridable hook and is written back into the
        // intent before UnityPlayer is constructed.
        String  cmdLine=updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);
        // Asks at startup for every entry in permissions if any is still missing.
        getImei(this );
        // The ID token is requested with the server client ID from resources; handleSignInResult
        // reads it together with the account id and name.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.GoogleServerClientId))
                .requestId()
                .requestProfile()
                .requestEmail()
                .build();
      mGoogleSignInClient = GoogleSignIn.getClient(this, gso);


         mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // Context.WINDOW_SERVICE from the activity context, used by every later addView,
        // updateViewLayout and removeView on the overlay windows.
        windowMgr=(WindowManager)mUnityPlayer.getContext().getSystemService(Context.WINDOW_SERVICE);
        mWmLayoutParams=new WindowManager.LayoutParams();
        mWmLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mWmLayoutParams.format = PixelFormat.RGBA_8888;
        mWmLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // NOT_FOCUSABLE together with NOT_TOUCH_MODAL keeps the button window from taking key
        // focus and lets touches outside its bounds reach the windows below.
        mWmLayoutParams.flags =
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                ;

        // Converts 50 dp to pixels with rounding; for example a density of 2.75 gives 50 * 2.75 +
        // 0.5 = 138.0, so 138 px a side.
        mWmLayoutParams.width= (int) (50 * metrics.density + 0.5f);
        mWmLayoutParams.height=(int) (50 * metrics.density + 0.5f);
        // Centers a 720 px span vertically; a screen 2340 px tall gives (2340 - 720) >> 1 = 810.
        // CreatPop later sets y back to 0 before adding the button.
        mWmLayoutParams.y=(metrics.heightPixels-720)>>1;
        mWebLayoutParams=new  WindowManager.LayoutParams();
        mWebLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mWebLayoutParams.format = PixelFormat.RGBA_8888;
        mWebLayoutParams.gravity = Gravity.LEFT;
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mWebLayoutParams.flags =
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER
                ;

        // Display cutout mode exists only from API 28, so on older devices both windows keep the
        // default cutout handling.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P)
        {
            mWebLayoutParams.layoutInDisplayCutoutMode=WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            mWmLayoutParams.layoutInDisplayCutoutMode=WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        mWebLayoutParams.width=WindowManager.LayoutParams.MATCH_PARENT;
        mWebLayoutParams.height=WindowManager.LayoutParams.MATCH_PARENT;
        // The WebView parameters are also applied to the activity's own window, so it gets the
        // same full-screen, no-limits and cutout flags.
        getWindow().setAttributes(mWebLayoutParams);
        web=View.inflate(this,R.layout.web,null);
        myview=View.inflate(this,R.layout.actitvty_my_button,null);
        // Published last, so the static reference appears only after the player and both inflated
        // views exist.
        instance=this;
    }

    // Quit Unity
    @Override
    protected void onDestroy ()
    {
        // Goes through runOnUiThread and swallows its own exceptions, so it is harmless here even
        // when no web page was opened.
        CloseWeb();
        // WindowManager.removeView throws for a view that is not attached, so the button window is
        // removed only when CreatPop added it.
        if (myview.isAttachedToWindow())
            RemoveView();
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    // Pause Unity
    @Override
    protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
    }

    // Resume Unity
    @Override
    protected void onResume()
    {
        // Any floating-button dialog is dropped when the activity returns to the foreground;
        // CreatDialog creates a new one when it is next asked.
        if (myDialog!=null)
        {
            myDialog.dismiss();
            myDialog=null;
        }
        super.onResume();
        mUnityPlayer.resume();
    }
    @Override public void onUnityPlayerUnloaded()
    {

        // Unloading Unity sends the whole task to the background instead of finishing the
        // activity.
        moveTaskToBack(true);
        //回退到手机界面
    }
    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }
    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the running-critical level is passed on to Unity; lighter trim levels reach only
        // the framework.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onUnityPlayerQuitted()
    {
        // Ends the whole process once Unity reports it has quit, so no activity teardown happens
        // after this point.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override protected void onNewIntent(Intent intent)
    {
        // Replaces the stored intent so later getIntent calls see the newest one, then passes it
        // to Unity.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    /**
     * 申请运行时权限
     **/
    public void getImei(Context context) {
        // Despite the name, this only starts the runtime-permission check; the device ID itself
        // comes from GetImei.
        mPermissionList.clear();

        getPermissions();
    }

    /**
     * 用于运行时，动态获取读权限
     */
    private void getPermissions() {
        // The list is rebuilt on each call, so it holds only the permissions still missing at this
        // moment.
        mPermissionList.clear();

        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }


        //申请权限
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // When even one permission is missing the whole permissions array is requested, not
            // only the missing ones; onRequestPermissionsResult reacts only to code 1001, so the
            // result of this request is not acted on.
            ActivityCompat.requestPermissions(this, permissions, MY_PERMISSIONS_REQUEST_CODE);
        }
    }
    /**
     * Returns "1" when READ_PHONE_STATE (index 1 of permissions) is not granted and "0" when it
     * is.
     */
    public String JugePer()
    {
        if (ContextCompat.checkSelfPermission( this,permissions[1] )!=PackageManager.PERMISSION_GRANTED)
        {

            return  "1";
        }
        else
        {

            return "0";
        }

    }

    private void GetRead()
    {
        // Runtime permissions start at API 23; below that the method does nothing.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            // Checks only index 2 (READ_EXTERNAL_STORAGE) but requests the full array with request
            // code 0.
            if(checkSelfPermission(permissions[2]) != PackageManager.PERMISSION_GRANTED)
            {
                //先判断有没有权限 ，没有就在这里进行权限的申请
                ActivityCompat.requestPermissions(this, permissions, 0);
            }

        }
    }
    /**
     * Index order is relied on elsewhere: 0 is CAMERA, 1 is READ_PHONE_STATE and 2 is
     * READ_EXTERNAL_STORAGE, so inserting or reordering entries changes what openCamera, JugePer,
     * GetImei and GetRead check.
     */
    String  []permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,Manifest.permission.READ_PRECISE_PHONE_STATE};

  /**
   * Filled by getPermissions with the permissions not yet granted; only its size decides whether a
   * request is made.
   */
  List  mPermissionList = new ArrayList<>();



    /*
    获取串码
     */

    public String GetImei()
    {

            TelephonyManager tm;
            // Without READ_PHONE_STATE a new random UUID is returned, so each call then yields a
            // different value.
            if (PermissionChecker.checkSelfPermission(this, permissions[1]) == PermissionChecker.PERMISSION_GRANTED ) {
                tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            }
            else
                return  UUID.randomUUID().toString();
                String imei;
                // From API 26 the ANDROID_ID secure setting is used; below that the telephony
                // device ID comes first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = Settings.Secure.getString(
                            getApplicationContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                } else {
                    imei = tm.getDeviceId();
                }
                // Fallback chain: telephony device ID, then ANDROID_ID, then the line number; if
                // all are null the method returns null.
                if (imei==null)
                    imei=  Settings.Secure.getString(
                            getApplicationContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                if (imei==null)
                    imei=tm.getLine1Number();
                return imei;

    }
    /*
    获取本地语言 zh 中文zh_cn
     */
    public String GetLocalLan()
    {
        // Returns only the language code, such as "zh" or "en", without the country part.
        return  Locale.getDefault().getLanguage();
    }
    /**
     * Returns the path recorded by the last createImageFile call, or null if no camera photo file
     * has been created yet.
     */
    public String iv_image() {
        return imgPath;
    }

    /**
     * Request code for the LINE login activity; onActivityResult treats code 1 as a LINE result.
     */
    private static final int REQUEST_CODE = 1;
       public void  openCamera()
       {
           // With CAMERA granted a chooser dialog offers the album or the camera; without it the
           // method either asks again with code 1001 or opens the app's system settings page.
           if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
               //二次确认是否打开相机

               new AlertDialog.Builder(this)

                       .setTitle("UpLoad")
                       .setNegativeButton("Album", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               dialog.dismiss();
                               openAlbum();
                           }
                       })
                       .setPositiveButton("Camera", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               dialog.dismiss();
                             openCameraReal();
                           }
                       }).create().show();
           } else {
               //弹出对话框申请相机的权限
               if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                   // Request code 1001 is the one onRequestPermissionsResult handles, reopening
                   // the camera flow after the user answers.
                   ActivityCompat.requestPermissions(this, new String[]{permissions[0]}, 1001);
               } else {
                   startActivity(getAppDetailSettingIntent());
               }
           }
       }

    /**
     * Builds an intent to the app's details page in system settings; FLAG_ACTIVITY_NEW_TASK lets
     * it start as its own task.
     */
    private Intent getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 the public APPLICATION_DETAILS_SETTINGS action with a package: URI is used;
        // the else branch names the settings component directly for API 8 and lower.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        return localIntent;
    }
    /**
     * Lets the user pick an image; the result comes back with request code 2 and parseUri decodes
     * it.
     */
    private void openAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    Uri mImageUri=null;
    private void openCameraReal()
    {
        // Cleared first so a failed setup leaves no URI from an earlier capture.
        mImageUri=null;
                      /*调用照相机*/
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Only continues when some app can handle ACTION_IMAGE_CAPTURE; otherwise nothing happens
        // and no message reaches Unity.
        if(takePictureIntent.resolveActivity(getPackageManager()) != null)
        {
             File photoFile = createImageFile();
             if(photoFile != null)
             {
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                 {
                     mImageUri = FileProvider.getUriForFile(
                                        this,
                                        getPackageName() + ".fileProvider",
                                        photoFile);
                 } else
                 { mImageUri = Uri.fromFile(photoFile);
                 }
                 // The camera app writes the full-size image into mImageUri; onActivityResult
                 // reads it back from there for request code 3.
                 takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                   startActivityForResult(takePictureIntent, 3);
             }
        }
    }
    /**
     * Creates a uniquely named file such as JPEG_20240101_120000_<random digits>.jpg in the
     * app-specific Pictures directory and records its path in imgPath; on IOException it returns
     * null, which makes openCameraReal stop.
     */
    private   File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
            imgPath = image.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 is the album pick; a cancelled pick or missing data sends nothing to
        // Unity.
        if (requestCode==2)
        {
            if(resultCode==RESULT_OK){
                if(data!=null){
                    parseUri(data);

                }
            }
        }
        else if (requestCode==3)
        {
             if(resultCode==RESULT_OK){


                 // Decodes the photo written to mImageUri, recompresses it as JPEG at quality 50,
                 // and sends it Base64-encoded to StartMgr.GetPhonet, the same message parseUri
                 // uses for album images.
                 Bitmap bitmap = null;
                        try (InputStream in = getContentResolver().openInputStream(mImageUri)) {
                            bitmap = BitmapFactory.decodeStream(in);
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                  bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                                   // Base64.DEFAULT inserts line breaks in the output, so the
                                   // receiver has to accept wrapped Base64.
                                   String s = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
                                    Log.e("获取到的照片儿",s+"");
                                   UnityPlayer.UnitySendMessage("StartMgr", "GetPhonet",s);

                        } catch (Exception e)
                        {
                             // Any failure, including a null bitmap from an undecodable stream, is
                             // only printed and Unity receives no message.
                             e.printStackTrace();
                        }
            }
        }
        // Facebook login and share results are forwarded for every request code once either flow
        // has created a CallbackManager; the SDK picks out its own codes.
        if(callbackManager!=null)
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // The intent is parsed for every request code, but the result is used only when the code
        // is the LINE code 1.
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        if (requestCode == REQUEST_CODE) {
            Log.d("拿到Line的回调思密达", "onActivityResult: ");
            switch (result.getResponseCode()) {
                // Login successful
                case SUCCESS:
                    // The token is read but only the user id, display name and picture URL are
                    // sent to Unity, as a JSON string to StartMgr.LineLogin.
                    final String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                    Log.e("####", "onActivityResult: " + result.toString());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("id",  result.getLineProfile().getUserId());
                        jsonObject.put("name",  result.getLineProfile().getDisplayName());
                        jsonObject.put("picture",  result.getLineProfile().getPictureUrl());
                        Log.e("Line登录成功###", "onActivityResult: "+jsonObject.toString());
                        // A JSONException from put leaves the catch below empty, so Unity is then
                        // not notified.
                        UnityPlayer.UnitySendMessage("StartMgr","LineLogin",jsonObject.toString());
                    } catch (Exception e) {

                    }
                    break;

                // Login canceled by user
                case CANCEL:
                    Log.e("ERROR", "LINE Login Canceled by user.");
                    break;

                // Login canceled due to other error
                default:
                    Log.e("ERROR", "Login FAILED!");
                    // Any response other than SUCCESS or CANCEL is only logged with its error
                    // data; Unity gets no message on LINE failure or cancel.
                    Log.e("ERROR", result.getErrorData().toString());
            }
        }
        if (requestCode==GOOGLE_SIGN_IN_REQUEST_CODE)
        {
            Log.d("拿到google登录的回调####", "onActivityResult: ");
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // handleSignInResult reports success or failure to Unity either way.
            handleSignInResult(task);

        }
   }

    /**
     * The permissions parameter here hides the field, so permissions[0] is the first permission of
     * this request, which for code 1001 is CAMERA.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            // When granted, the capture starts directly without showing the album/camera chooser
            // again.
            if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {

                openCameraReal();



            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                // When denied and the system no longer shows a rationale, openCamera goes down its
                // settings branch and opens the app details page.
                openCamera();
            }
        }
    }

    /**
     * Returns true once the picked image was decoded, recompressed at JPEG quality 50 and sent
     * Base64-encoded to StartMgr.GetPhonet; any exception, including a null URI or bitmap, gives
     * false.
     */
    public boolean parseUri(Intent data)
    {
        Uri uri = data.getData();
        try (InputStream in = getContentResolver().openInputStream(uri))
        {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            String s = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
               UnityPlayer.UnitySendMessage("StartMgr", "GetPhonet",s);


            return true;
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns "" at once; the profile arrives later through getUserInfo after the login activity
     * result flows through callbackManager in onActivityResult.
     */
    public String FbLogin(String content)
    {
        // A new CallbackManager each call means an earlier pending login or share no longer
        // receives forwarded results.
        callbackManager=CallbackManager.Factory.create();
        List <String> permissionNeeds= Arrays.asList("public_profile");
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>()
        {

            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.e("#######", "onSuccess: " );
                // Cancel and error are only logged, so Unity hears back from Facebook login only
                // on success.
                getUserInfo();
            }

            @Override
            public void onCancel() {
                Log.e("Unity", "facebook:onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("Unity", "facebook:onError", error);
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(instance, permissionNeeds);
        return"";
    }
    private void getUserInfo()
    {
        // Requests the /me profile for the token the login just stored; the response arrives on
        // the callback below.
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {

                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {
         final  FacebookRequestError error = response.getError();
                        // A non-null object is sent whole as JSON to StartMgr.FBLogin; on failure
                        // only the error is logged and Unity is not told.
                        if (object!=null)
                        {
                            Log.e("##################", "拿到相关信息"+object);
                            UnityPlayer.UnitySendMessage("StartMgr","FBLogin",object.toString());
                        }
                        else
                        {
                            Log.e("##################", "失败了"+error);
                        }

                        }
                });
        Bundle parameters = new Bundle();
        // Limits the Graph response to these four fields, which is exactly what Unity receives.
        parameters.putString("fields", "id,name,picture,gender");
        request.setParameters(parameters);
        request.executeAsync();
    }
    public String GoogleLogin(String content)
    {
        // The result arrives in onActivityResult with code 199 and goes to handleSignInResult.
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), GOOGLE_SIGN_IN_REQUEST_CODE);
        return "";
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask)
    {
        try
        {
            // getResult rethrows a failed sign-in as ApiException, which sends "error" instead of
            // the account data.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String IdToken = account.getIdToken();
             String id = account.getId();
             String name=account.getDisplayName();
             Log.e("谷歌登录信息####",  "--------------->>> Id = " + id+" Name = "+name+"urlicon"+account.getPhotoUrl());
            // Unity receives "id#name"; a display name that itself contains '#' would make the
            // split ambiguous on the receiving side.
            UnityPlayer.UnitySendMessage("StartMgr","GoogleLogin",id+"#"+name);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            UnityPlayer.UnitySendMessage("StartMgr","GoogleLogin","error");
        }
    }
    //分享
    public String ShaerToPlalt(String Link)
    {
        // Uses the system chooser with plain text, so any installed app that accepts ACTION_SEND
        // text can receive the link.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, Link);
        sendIntent.setType( "text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share"));
        return "";
    }

    public String shareWebLink(String Link)
    {
        // A fresh manager and dialog per call; onActivityResult forwards the share result to this
        // manager, which reports "succes", "cancel" or "error" to StartMgr.FBShare.
        callbackManager=CallbackManager.Factory.create();
         shareDialog=new ShareDialog(instance);
         shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>()
                    {
             @Override
             public void onSuccess(Sharer.Result result)
             {
                 Log.d("分享成功思密达", "onSuccess: "+result);
                 UnityPlayer.UnitySendMessage("StartMgr","FBShare","succes");

             }
             @Override
             public void onCancel()
             {
                 UnityPlayer.UnitySendMessage("StartMgr","FBShare","cancel");
             }
             @Override
             public void onError(FacebookException error)
             {
                 UnityPlayer.UnitySendMessage("StartMgr","FBShare","error");
             }
                 });
        ShareWeb(Link);
        return "";
    }
    private void ShareWeb(String url)
    {
        // When the dialog cannot show link content nothing is displayed and Unity gets no FBShare
        // message.
        if (ShareDialog.canShow(ShareLinkContent.class))
        {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .build();
            shareDialog.show(linkContent);
        }
    }
    public String LineLogin(String content)
    {
        Intent loginIntent=null;
        // With the LINE app installed the login goes through the app; otherwise the browser-based
        // flow is used. Both request the same profile, email and OpenID scopes.
        if (checkApkExist(instance, "jp.naver.line.android"))
        {
            loginIntent = LineLoginApi.getLoginIntent(instance, "YOUR_LINE_CHANNEL_ID",
                    new LineAuthenticationParams.Builder()
                            .scopes(Arrays.asList(Scope.PROFILE, Scope.OC_EMAIL, Scope.OPENID_CONNECT))
                            .build());
        }
        else
        {
            Log.e("没有LINE APP", "LineLogin: ");
            loginIntent=   LineLoginApi.getLoginIntentWithoutLineAppAuth(
                             instance,
                                    "YOUR_LINE_CHANNEL_ID",
                                    new LineAuthenticationParams.Builder()
                                            .scopes(Arrays.asList(Scope.PROFILE, Scope.OC_EMAIL, Scope.OPENID_CONNECT))
                                            .build());
        }
       // The result comes back under request code 1 and is handled in the LINE branch of
       // onActivityResult.
       instance.startActivityForResult(loginIntent, REQUEST_CODE); // REQUEST_CODE is arbitrary.

        return"";
    }
    //获取机牌
    public String GetPhoneID()
    {
       // Returns the board name reported by the build, not a unique device identifier.
       return Build.BOARD;

    }
    //获取厂商
    public String GetPhoneName(String str)
    {
        // The argument is ignored; the result is always the build manufacturer.
        Log.d("手机品牌###", "GetPhoneName: "+Build.MANUFACTURER);
        return Build.MANUFACTURER;
    }

    public String getTextFromClipboard() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns "" when there is no primary clip, and also when the clip is not plain text.
        if (!cmb.hasPrimaryClip()) {
            return "";
        }
        ClipDescription description = cmb.getPrimaryClipDescription();
        String clipboardContent = "";
        if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            // Only the first item of the clip is read.
            clipboardContent = cmb.getPrimaryClip().getItemAt(0).getText().toString();
        }
        return clipboardContent;
    }

    /**
     * 申请截屏权限
     */
    private void getScreenShotPower() {
        // Opens the system screen-capture consent screen on API 23 and later, using request code
        // 10001.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager)
                    getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (mediaProjectionManager != null) {
                Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
                startActivityForResult(captureIntent, 10001);
            }
        }
    }
    /**
     * getApplicationInfo throws when the package is not installed, so the catch turns that case
     * into false; a null name is rejected first.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null)
        {
            return false;
        }
        try
        {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * The single overlay WebView; null when no page is open, created by Tirrger and destroyed by
     * CloseWeb.
     */
    WebView webs;
    public void  Tirrger(String URL)
    {
        // The WebView and its settings are built only when none exists; CloseWeb nulls the field,
        // so the next call after a close builds a new one.
        if (webs==null)
        {
            webs = new WebView(this);
            webs.getSettings().setJavaScriptEnabled(true);
            webs.setWebViewClient(webViewClient);
            webs.getSettings().setLoadsImagesAutomatically(true);
            //允许JS自动打开窗口
            webs.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            //扩大比例的缩放
            webs.getSettings().setUseWideViewPort(true);
            //自适应屏幕
            webs.getSettings().setLoadWithOverviewMode(true);
            final WebSettings settings = webs.getSettings();
            //支持加载图片
            settings.setLoadsImagesAutomatically(true);
            //设置缓存模式
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            //支持缩放
            settings.setUseWideViewPort(true);
            //修改排版方式
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            //支持装载图片
            settings.setLoadsImagesAutomatically(true);
            //设置能够获取焦点
            settings.setNeedInitialFocus(true);
            //支持缩放,适配手机屏幕
            settings.setUseWideViewPort(true);
            //自适应屏幕
            settings.setLoadWithOverviewMode(true);
            //启用DOM存储
            settings.setDomStorageEnabled(true);
            //支持缩放
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            //支持插件
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setAllowFileAccess(true);
            //跨域访问权限关闭
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            //修改背景颜色
            webs.setBackgroundColor(Color.parseColor("#000000"));
            // Starts transparent and, below, GONE so a half-loaded page is not shown;
            // onPageFinished makes it visible and opaque.
            webs.setAlpha(0);
        }
        // Kept in webUrl; the page then loads into the hidden view before it is added as a window
        // with the full-screen web parameters.
        webUrl=URL;
        webs.setVisibility(View.GONE);
        webs.loadUrl(URL);
        windowMgr.addView(webs,mWebLayoutParams);
    }
    public void CloseWeb()
    {
        // Posted to the UI thread because window and WebView calls must run there; any exception,
        // such as webs being null when no page is open, just ends the runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    isGame=false;
                    // Cache and history are cleared before the view is removed from its window and
                    // destroyed, and the field is nulled so Tirrger starts fresh.
                    webs.clearCache(true);
                    webs.clearHistory();
                    windowMgr.removeView(webs);
                    webs.destroy();
                    webs = null;
                }catch (Exception e)
                {
                    return;
                }


            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and does nothing; every other key returns false here and its
        // key-up is passed to Unity by onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        { return true; }

        return false;
    }

    WebViewClient webViewClient=new WebViewClient()
    { @Override
    //访问URL结束
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.e("加载完成##", "onPageFinished: 加载完成####");
        // Called for every completed page load, including later navigations, and reveals the web
        // view, the floating button layout and the WebView at full opacity.
        web.setVisibility(View.VISIBLE);
        myview.setVisibility(View.VISIBLE);
        webs.setVisibility(View.VISIBLE);
        webs.setAlpha(1);
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.e("开始加载##", "onPageFinished: 开始加载####");
    }


    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        Log.e("不知道这是啥##", "onPageCommitVisible: ####");
    }



    /**
     * SSL报错处理
     */
    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage("Continue?");
        builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons cancel the load with the certificate error; only the cancel button
                // also sends StartMgr.QuitGame and closes the WebView.
                handler.cancel();
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
                UnityPlayer.UnitySendMessage("StartMgr","QuitGame","");
                CloseWeb();
            }
        });
        builder.create().show();
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
    {


        // Returning false lets the WebView itself load every navigation instead of handing links
        // to another app.
        return false;
    }
   };



    /**
     * Returns "" at once; the page and the floating button are set up later on the UI thread by
     * CreatPop.
     */
    public String LoadWeb(String str)
    {
        CreatPop(str);
    return "";
    }
    /**
     * Maps a screen dpi to a scale factor by bucket: for example 200 dpi falls in the (160, 240]
     * bucket and gives 1.2f, and anything above 320 gives 1.6f.
     */
    private float dpi(int dpi) {
        //0.8 1.0 1.2 1.4 1.6
        // 120, 160, 240, 320, 480
        float density;
        if (dpi <= 120) {        // ldpi
            density = 0.8f;
        } else if (dpi <= 160) { // mdpi
            density = 1.0f;
        } else if (dpi <= 240) { // hdpi
            density = 1.2f;
        } else if (dpi <= 320) { // xhdpi
            density = 1.4f;
        } else {
            density = 1.6f;
        }
        return density;
    }

    /**
     * Returns its argument unchanged.
     */
    private String sss(String content)
    {

        return content;
    }
    /**
     * Last URL passed to Tirrger.
     */
    String webUrl;
    /**
     * Returns "sb" before the runnable runs, so the overlay exists only once the UI thread has
     * executed it.
     */
    public  String CreatPop(String str)
    {



        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Both layouts are hidden until the page's onPageFinished shows them.
                web.setVisibility(View.GONE);
                myview.setVisibility(View.GONE);
                Tirrger(str);
                // The button window starts at the top-left corner, overriding the y offset
                // computed in onCreate.
                mWmLayoutParams.x=0;
                mWmLayoutParams.y=0;
                windowMgr.addView(myview,mWmLayoutParams);
                windowMgr.updateViewLayout(myview,mWmLayoutParams);
                mBtn= myview.findViewById(R.id.img_btn);
                // Gives the drag button the WindowManager and the same layout parameters so
                // dragging can move its window.
                mBtn.setWindowMgr(windowMgr, mWmLayoutParams);
                if (mBtn!=null)
                {
                    Log.e("*****************", "CreatPop: -------------------" );
                    mBtn.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // DragFloatActionButton.isDrag is true after a drag, so the click that
                            // ends a drag does not open the dialog.
                            if (DragFloatActionButton.isDrag )
                            {
                                return  ;
                            }
                            // The argument is not used by CreatDialog; it only posts the toggle.
                            CreatDialog("123321");
                        }
                    });
                }

                else
                {
                    Log.e("NULL", "CreatPop: -------------------"  );
                }
            }
        });
        return "sb";

    }

    //移除
    public  void RemoveView()
    {
        // Throws if myview is not attached, which is why onDestroy checks isAttachedToWindow
        // first.
        windowMgr.removeView(myview);

    }
    /**
     * Posts a toggle to the UI thread and returns "FKU" at once: an existing dialog is dismissed
     * if showing and shown otherwise, and a missing one is created and shown.
     */
    public String CreatDialog(String str)
    {

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {

                if (myDialog!=null)
                {
                    if (myDialog.isShowing())
                    {
                        myDialog.dismiss();
                    }
                    else {
                        myDialog.show();
                    }
                }
                else
                {
                    // The dialog receives the WindowManager and the button layout along with the
                    // activity.
                    myDialog=new MyDialog(instance,"",windowMgr,myview);
                    myDialog.show();
                }

            }
        });

        return "FKU";
    }
    public void ClossB()
    {


    }
    /**
     * Returns its argument unchanged.
     */
    public String HideKeybord(String str)
    {

        return str;
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
   @Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events, which can carry several repeats or a character string, go
        // straight to Unity; all others take the normal dispatch path.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }
    /**
     * Touch and generic motion events that no view consumed are passed to Unity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
   @Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

    /**
     * Returns the command line unchanged; a subclass can override it to change the "unity" extra
     * before onCreate builds the player.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

}
