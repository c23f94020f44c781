/*
 * Listener contract for activity results and new intents, where onNewIntent, unlike the observer's
 * nested interface, gets no Activity.
 */
package com.calbedor.mainlib.core;

import android.app.Activity;
import android.content.Intent;

public interface AHActivityEventListener {

    public void onActivityResult(Activity activity, int requestCode, int resultCode,
                                 Intent data);

    public void onNewIntent(Intent intent);

}
