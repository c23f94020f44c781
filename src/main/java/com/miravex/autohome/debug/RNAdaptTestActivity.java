/*
 * A debug screen that logs and toasts the display density, then inflates its test layout so that
 * layout can be checked at that density.
 */
package com.miravex.autohome.debug;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.calbedor.speed.R;

public class RNAdaptTestActivity extends Activity
{
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        
        // density is the dp-to-pixel scale; for example, 3.0 means one dp is drawn as three
        // pixels.
        float density = getResources().getDisplayMetrics().density;
        
        Log.i("RNAdaptTest", "density:" + density);
        
        Toast.makeText(this, "density:" + density, Toast.LENGTH_SHORT).show();
        
        
        setContentView(R.layout.activity_adapt_test);
    }
}
