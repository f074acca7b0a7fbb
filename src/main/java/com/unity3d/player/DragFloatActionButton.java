/*
 * An image view that drags the window-manager view holding it across the screen. A press starts a
 * 130 ms timer that sets the static isDrag flag, and only once it is set do move events reposition
 * the parent through the layout params handed in by setWindowMgr. Releasing schedules the flag to
 * clear 2 seconds later, so it stays true briefly after a drag. Because the flag is static, every
 * instance shares it and other code can read it.
 */
package com.unity3d.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * 可拖拽的悬浮球
 */

@SuppressLint("AppCompatCustomView")
public class DragFloatActionButton extends ImageView {
    private int lastX = 0;
    private int lastY = 0;
    private int disX;
    private int disY;
    private int parentHeight;
    private int parentWidth;
    /**
     * True from 130 ms after a press until 2000 ms after the release or until the next press,
     * whichever comes first.
     */
    public static boolean isDrag;

    Handler mainHandler = new Handler(Looper.getMainLooper());
    private WindowManager windowMgr;
    private WindowManager.LayoutParams mWmLayoutParams;

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWindowMgr(WindowManager windowMgr, WindowManager.LayoutParams mWmLayoutParams) {
        this.windowMgr = windowMgr;
        this.mWmLayoutParams = mWmLayoutParams;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //с помощью этого действия вы можете получить различные действия, которые сделали пальцы
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        //ACTION_DOWN 触摸
        //ACTION_MOVE 移动
        //ACTION_UP 松开

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                isDrag = false;
                // Touch position inside this view, subtracted from raw screen coordinates when the
                // window is moved.
                disX = (int) event.getX();
                disY = (int) event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                if (getParent() != null) {
                    ViewGroup parent = (ViewGroup) getParent();
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                // Cancelling both timers makes each press restart the 130 ms wait, and stops an
                // endDrag left over from an earlier release from clearing the flag partway through
                // this press.
                mainHandler.removeCallbacks(startDrag);
                mainHandler.removeCallbacks(endDrag);
                mainHandler.postDelayed(startDrag, 130);
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves during the first 130 ms are ignored, so a quick tap does not shift the
                // window.
                if (isNotDrag()) {
                    break;
                }
                // Raw coordinates are screen-relative and do not change as the window moves; a raw
                // point of (500, 800) touched at (20, 30) inside the view puts the window at (480,
                // 770).
                int left = (int) event.getRawX();
                int top = (int) event.getRawY();
                moveWindow(left, top);
                break;

            case MotionEvent.ACTION_UP:
                mainHandler.removeCallbacks(endDrag);
                mainHandler.removeCallbacks(startDrag);
                // If the finger lifts before 130 ms, startDrag is cancelled here and the flag
                // stays false.
                mainHandler.postDelayed(endDrag, 2000);
                break;

            default:
                break;
        }
        // The superclass still updates the pressed state and click handling, while returning true
        // keeps the rest of the gesture coming to this view.
        super.onTouchEvent(event);
        return true;
    }

    Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            isDrag = true;
        }
    };

    Runnable endDrag = new Runnable() {
        @Override
        public void run() {
            isDrag = false;
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending timer from changing the shared flag after this view has left the window.
        mainHandler.removeCallbacks(startDrag);
        mainHandler.removeCallbacks(endDrag);
    }

    private void moveWindow(float rawX, float rawY) {
        if (windowMgr != null && getParent()!=null) {
            // Keeps the point first touched under the finger. The parent view is the one laid out
            // by the window manager, and nothing moves until setWindowMgr has been called.
            mWmLayoutParams.x = (int) rawX - disX;
            mWmLayoutParams.y = (int) rawY - disY;
            windowMgr.updateViewLayout((View) getParent(), mWmLayoutParams);
        }
    }

    private boolean isNotDrag() {
        return !DragFloatActionButton.isDrag;
    }
}
