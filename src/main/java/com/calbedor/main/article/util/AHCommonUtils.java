package com.calbedor.main.article.util;

import android.app.Activity;
import android.content.Context;

import com.calbedor.mainlib.core.ActivityStack;

import java.util.Stack;

public class AHCommonUtils {

    /**
     * Whether the context is the activity on top of the app's activity stack. A context that is no
     * activity, or an empty stack, cannot be told apart and counts as on top.
     */
    public static boolean isStackTop(Context context) {
        if (!(context instanceof Activity)) {
            return true;
        }
        Stack<Activity> stack = ActivityStack.getStack();
        return stack.isEmpty() || stack.peek() == context;
    }
}
