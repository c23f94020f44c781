/*
 * Static helpers: a random int in [0, n) with n defaulting to 10000, and a blocking sleep that
 * logs how long it slept.
 */
package com.miravex.autohome.plugin.dynamiccomponent;

import android.content.Context;

import com.calbedor.framework.tools.L;

public class CommonUtils {

    public static int getRandomNum() {
        return getRandomNum(10000);
    }

    public static int getRandomNum(int n) {
        return (int) (Math.random() * n);
    }

    public static void toast(Context context, String text) {
    }

    public static  void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Integer division, so 1500 ms logs as "1s" and anything under 1000 ms logs as "0s".
        L.w("Note, Sleep " + ms / 1000 + "s");
    }
}
