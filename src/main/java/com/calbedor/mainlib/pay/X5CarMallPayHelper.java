package com.calbedor.mainlib.pay;

import android.app.Activity;

/**
 * The car-mall payment of the X5 browser's pages; it pays as CarMallPayHelper does.
 */
public class X5CarMallPayHelper extends CarMallPayHelper {
    public X5CarMallPayHelper(Activity activity) {
        super(activity);
    }
}
