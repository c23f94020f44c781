package com.miravex.autohome.debug;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * An extra screen on the stack, so that recycling the activities has one more to recycle.
 */
public class ActivityRecycleTestDemo extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getClass().getSimpleName() + " " + hashCode());
        setContentView(text);
    }
}
