/*
 * Tracks app activities in a single shared stack, plus a separately held current activity that
 * changes only through setCurrentActivity, remove and the clear methods. Each removal method both
 * finishes its activities (skipping any already finishing) and drops them from the stack, so the
 * stack holds only what add pushed and no method has yet removed.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.Stack;

/**
 * activity的栈管理
 *
 */

public class ActivityManage {

    /**
     * 单例实例对象
     */
    private static volatile ActivityManage activityManage;

    /**
     * 堆栈的管理对象
     */

    private Stack<Activity> stack = new Stack<>();
    /**
     * 当前Activity的对象
     */
    private Activity currentActivity;

    /**
     * 防止外部实例化该类
     */
    private ActivityManage() {
    }

    /**
     * 单例模式获取当前类的对象
     *
     * @return instance
     */
    public static ActivityManage getInstance() {
        // Created on the first call and returned unchanged on every later call.
        if (activityManage == null) {
            activityManage = new ActivityManage();
        }
        return activityManage;
    }

    /**
     * 设置/更改当前的Activity对象
     *
     * @param currentActivity 当前的Activity对象
     */
    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * 获取当前的Activity对象
     *
     * @return 当前的Activity对象
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 获取栈的容器大小
     */
    public int getPageCount() {
        return stack.size();
    }

    /**
     * 向栈中添加一个Activity对象
     */
    public void add(Activity activity) {
        stack.add(activity);
    }

    /**
     * 移除指定的Activity对象
     */
    public void remove(Activity activity) {
        // Compared with equals, so a null argument throws before anything is finished or removed.
        if (activity.equals(currentActivity)) {
            currentActivity = null;
        }
        // Skipping activities already finishing means remove can be called from an activity that
        // has finished itself without finishing it twice.
        if (!activity.isFinishing()){
            activity.finish();
        }
        stack.remove(activity);
    }

    /**
     * 清空栈中所有的Activity对象
     */
    public void clear() {
        currentActivity = null;
        // Finishes from bottom to top in the order added, then empties the stack in one step.
        for (int i = 0; i < stack.size(); i++) {
            Activity activity = stack.get(i);
            if (!activity.isFinishing())
                activity.finish();
        }
        stack.clear();

    }

    /**
     * 清空除holdActivity以外的所有Activity对象
     *
     * @param holdActivity 保留的Activity对象
     */
    public void clearOther(Activity holdActivity) {
        currentActivity = null;
        for (int i = 0; i < stack.size(); i++) {
            Activity activity = stack.get(i);
            if (activity != holdActivity && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Rebuilding the stack from holdActivity alone leaves exactly one entry, even if
        // holdActivity was never added before.
        stack.clear();
        add(holdActivity);
    }

    /**
     * 清空除Class以外的所有Activity对象
     */
    public void clearOther(Class clazz) {
        currentActivity = null;
        for (int i = 0; i < stack.size(); i++) {
            Activity activity = stack.get(i);
            if (!clazz.equals(activity.getClass()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Only exact class matches stay, in their original order; subclasses of clazz are finished
        // and dropped too.
        stack.removeIf(activity -> !clazz.equals(activity.getClass()));
    }

    public void finishActivity(Class ...clz){
        for (int i = 0; i < clz.length ; i++) {
            finishActivity(clz[i]);
        }
    }



    public void finishActivity(Class clazz) {
        // Walking from the top down keeps indices still to be visited valid after stack.remove(i):
        // for a stack of A, B, A with clazz A, index 2 goes, B stays, index 0 goes, leaving only
        // B.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i);
            if(clazz.equals(activity.getClass())){
                stack.remove(i);
                if(!activity.isFinishing())
                    activity.finish();
            }
        }

    }

    /**
     * 从最顶层往下推几层finish
     */
    public void finshNum(int num) {
        // Pops the most recently added activities; a num larger than the stack finishes
        // everything, and zero or a negative num finishes nothing.
        for (int i = 0; i < num && !stack.isEmpty(); i++) {
            Activity activity = stack.pop();
            if(!activity.isFinishing())
                activity.finish();
        }
    }
}
