/*
 * Builds the confirmation dialog for the floating web-game button. Exit first tells the game
 * object StartMgr to run QuitGame, then closes the web view through the activity, then removes the
 * floating view from the window manager.
 */
package com.unity3d.player;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

/**
 * 悬浮球的对话框: 退出网页游戏, 或留下
 */
public class MyDialog extends AlertDialog {

    public MyDialog(final UnityPlayerActivity activity, String text, final WindowManager windowMgr, final View myview) {
        super(activity);
        setMessage(text);
        setButton(BUTTON_POSITIVE, "Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UnityPlayer.UnitySendMessage("StartMgr", "QuitGame", "");
                activity.CloseWeb();
                windowMgr.removeView(myview);
            }
        });
        // A null listener makes Cancel only dismiss the dialog, leaving the web game and the
        // button in place.
        setButton(BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
    }
}
