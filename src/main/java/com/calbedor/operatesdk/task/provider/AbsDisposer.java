/*
 * Base class for URI handlers whose two execute overloads return a result string, empty unless
 * overridden.
 */
package com.calbedor.operatesdk.task.provider;

import android.net.Uri;

public abstract class AbsDisposer {
    public String execute(Uri uri) {
        return "";
    }
    public String execute(int type,Uri uri){
        return "";
    }
}
