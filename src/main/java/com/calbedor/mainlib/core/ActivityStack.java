/*
 * Keeps a static registry of live activities in two collections, a Stack and a List, which add and
 * pop always update together so that both hold the same order. A second pair of collections holds
 * ActivityWithPopFlag wrappers and is maintained by its own add and pop methods. The top and
 * second-from-top queries read the List, and finishStack finishes every registered activity from
 * the newest down before emptying the plain collections.
 */
package com.calbedor.mainlib.core;

import android.app.Activity;

import com.calbedor.mainlib.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityStack {

    private static String TAG = "ActivityStack";
    /**
     * Receives exactly the same additions and removals as activityList, so index i names the same
     * activity in both.
     */
    private static Stack<Activity> activityStack = new Stack<>();
    private static List<Activity> activityList = new ArrayList<>();
    /**
     * Independent of the plain collections: finishStack neither finishes nor clears these flagged
     * entries.
     */
    private static Stack<ActivityWithPopFlag> activityWithPopFlagsStack = new Stack<>();
    public static List<ActivityWithPopFlag> mActivityWithFlagList = new ArrayList<>();
    private static ActivityStack sActivityStack;

    private ActivityStack() {
    }

    public static List<Activity> getActivityList() {
        return activityList;
    }

    /**
     * Lazily created instance with no fields of its own; static members do all the work.
     */
    public static ActivityStack getInstance() {

        if (sActivityStack == null) {
            sActivityStack = new ActivityStack();
        }
        return sActivityStack;
    }

    /**
     * 不要使用这个方法来判断 当前 activity 实例，
     * 因为它有可能不是真正意义上的当前的 activity 实例
     */
    @Deprecated
    public Activity getCurrentActivity() {
        return getStackTop();
    }


    public static void add(Activity activity) {

        activityStack.add(activity);
        activityList.add(activity);
        LogUtil.d(TAG, " add " + activity.getClass().getSimpleName());
    }

    /**
     * Pushes onto the flagged stack and appends to the flagged list, so getStackTopWithFlag
     * returns the most recently added wrapper.
     */
    public static void addWithPopFlag(ActivityWithPopFlag activity) {
        if (activityWithPopFlagsStack != null)
            activityWithPopFlagsStack.add(activity);
        mActivityWithFlagList.add(activity);
        LogUtil.d(TAG, "   addWithPopFlag   " + activity.getActivity().getClass().getSimpleName());
    }


    public static void popWithPopFlag(ActivityWithPopFlag activity) {
        if (activityWithPopFlagsStack != null)
            activityWithPopFlagsStack.remove(activity);
        if (mActivityWithFlagList != null)
            mActivityWithFlagList.remove(activity);
        LogUtil.d(TAG, "   popWithPopFlag   " + activity.getActivity().getClass().getSimpleName());
    }


    /**
     * Removes the first equal element from each collection; an activity never added leaves both
     * unchanged.
     */
    public static void pop(Activity activity) {
        if (activityStack != null) {
            activityList.remove(activity);
            activityStack.remove(activity);
            LogUtil.d(TAG, " pop " + activity.getClass().getSimpleName());
        }
    }

    public static Stack<Activity> getStack() {


        return activityStack;
    }

    public static Stack<ActivityWithPopFlag> getStackWithFlag() {

        return activityWithPopFlagsStack;
    }

    public static void finishStack() {

        int count = getStack().size();

        // finish from the top of the stack downwards
        for (int i = 0; i < count; i++) {
            // Walks from the newest entry to the oldest, e.g. count 3 visits indices 2, 1, 0.
            Activity activity = activityStack.get(count - 1 - i);
            if (activity != null) {
                LogUtil.d(TAG, " finish " + activity.getClass().getSimpleName());
                activity.finish();
            }
        }

        activityStack.clear();
        activityList.clear();
        LogUtil.d(TAG, " clear ");

    }


    /**
     * 返回当前的 activity
     */
    public static Activity getStackTop() {
        int size = activityList.size();
        LogUtil.d(TAG, " size = " + size);
        if (size == 0) {
            return null;
        } else {
            // The newest entry is the last one added through add and not yet popped.
            return activityList.get(size - 1);
        }
    }

    /**
     * 返回当前的 activityWithPopFlag
     */
    public static ActivityWithPopFlag getStackTopWithFlag() {
        int size = mActivityWithFlagList.size();
        LogUtil.d(TAG, " size = " + size);
        if (size == 0) {
            return null;
        } else {
            return mActivityWithFlagList.get(size - 1);
        }
    }


    public static Activity getSecondTop() {

        int size = activityList.size();
        LogUtil.d(TAG, " size = " + size);
        // With three entries this returns index 1, the one added before the top.
        if (size == 1 || size == 0) {
            return null;
        } else {
            return activityList.get(size - 2);
        }
    }

}
