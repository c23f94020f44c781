/*
 * A debug screen whose buttons put the app under memory pressure, send simulated low-memory and
 * trim callbacks to AHMemoryStatusMananger, ask AHActivityRecycleMananger to recycle activities,
 * stall the main thread, trigger a native crash and start a deliberate activity leak. onCreate
 * sets this activity as the click listener for every button, and onClick picks the action from the
 * clicked view's id. Some state outlives a single click: mBitmapList keeps growing with each
 * allocation run. The static isTestMemoryLeak flag and sList are shared by every instance, so the
 * leak test affects only activities created after the flag is set.
 */
package com.miravex.autohome.debug;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calbedor.ahcrashanalysis.breakpad.NativeBreakpad;
import com.calbedor.commontools.android.BitmapUtils;
import com.calbedor.mainlib.common.memory.AHMemoryStatusMananger;
import com.calbedor.mainlib.common.memory.watcher.MemoryAllocatorUtils;
import com.calbedor.mainlib.core.AHActivityRecycleMananger;
import com.calbedor.speed.R;
import com.miravex.autohome.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试环境下专用的测试页面
 */
public class MemoryTestActivity extends Activity implements View.OnClickListener
{
    /**
     * Holds every bitmap that the consume-memory thread loads, so that memory stays in use as long
     * as this activity is reachable. Nothing here ever clears the list.
     */
    private ArrayList<Bitmap> mBitmapList = new ArrayList<Bitmap>();
    
    /**
     * Static, so once the leak-test button sets it, it stays true for the rest of the process and
     * affects every later instance.
     */
    private static boolean isTestMemoryLeak;
    /**
     * Static list that keeps activity instances reachable after they finish. Nothing in this class
     * removes entries, so each added instance stays in memory.
     */
    private static List<Activity> sList = new ArrayList<Activity>();
    private Button mConsumeMemory;
    private EditText mMemoryPercentEdit;
    private Button mOnLowMemory;
    private Button mOnAppLowMemory70, mOnAppLowMemory80, mOnAppLowMemory90;
    private Button mTrimMemoryModerate;
    private Button mTrimMemoryComplete;
    private Button mRecycleAllActivity;
    private Button mStartNewDemoActivity;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.memory_test_activity);
        
        
        mConsumeMemory = (Button)findViewById(R.id.consume_memory_now);
        mConsumeMemory.setOnClickListener(this);
        
        
        // Holds the target percentage of maximum memory; the consume-memory thread reads it when
        // it starts.
        mMemoryPercentEdit = (EditText)findViewById(R.id.memory_percent_edit);
        
        mOnLowMemory = (Button)findViewById(R.id.on_low_memory);
        mOnLowMemory.setOnClickListener(this);
        
        mTrimMemoryModerate = (Button)findViewById(R.id.trim_memory_moderate);
        mTrimMemoryModerate.setOnClickListener(this);
        mTrimMemoryComplete = (Button)findViewById(R.id.trim_memory_complete);
        mTrimMemoryComplete.setOnClickListener(this);
        
        
        mOnAppLowMemory70 = (Button)findViewById(R.id.on_app_low_memory_70);
        mOnAppLowMemory70.setOnClickListener(this);
        
        mOnAppLowMemory80 = (Button)findViewById(R.id.on_app_low_memory_80);
        mOnAppLowMemory80.setOnClickListener(this);
        
        mOnAppLowMemory90 = (Button)findViewById(R.id.on_app_low_memory_90);
        mOnAppLowMemory90.setOnClickListener(this);
        
        
        
        mRecycleAllActivity = (Button)findViewById(R.id.recycle_all_activity);
        mRecycleAllActivity.setOnClickListener(this);
        
        mStartNewDemoActivity = (Button)findViewById(R.id.start_new_demo_activity);
        mStartNewDemoActivity.setOnClickListener(this);
        
        // These four views are looked up only to attach the listener, with no field, because
        // onClick needs nothing but their ids.
        findViewById(R.id.test_anr).setOnClickListener(this);
        findViewById(R.id.test_block).setOnClickListener(this);
        findViewById(R.id.test_native_crash).setOnClickListener(this);
        findViewById(R.id.test_memory_leak).setOnClickListener(this);
        
        // Only instances created after the leak-test tap are added. The instance whose button set
        // the flag is not added.
        if (isTestMemoryLeak)
        {
            sList.add(this);
        }
    }
    
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.consume_memory_now:
            {
                // The allocation runs on a new thread so the click handler returns at once. Each
                // tap starts another thread, and all of them append to the same list.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        String text = mMemoryPercentEdit.getText().toString();
                        // Stays 0 when the text is not a valid integer, for example when it is
                        // empty; the exception is only printed.
                        int targetPercent = 0;
                        try
                        {
                            targetPercent = Integer.valueOf(text);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        
                        // Capped at 99: for example, an input of 150 becomes 99.
                        if (targetPercent >= 100)
                        {
                            targetPercent = 99;
                        }
                        
                        // Starts at 0, so the loop body runs at least once, even for a target of 0
                        // or a negative number.
                        float currentPercent=0;
                        // Each pass samples usage, logs it and then loads one more bitmap before
                        // the condition is checked again. So a bitmap is still added after the
                        // sample that first exceeds the target.
                        while (currentPercent <= targetPercent)
                        {
                            // Used memory as a percentage of the maximum, with both values taken
                            // in megabytes from MemoryAllocatorUtils.
                            currentPercent = MemoryAllocatorUtils.getUsedMemoryInMB()/ MemoryAllocatorUtils.getMaxMemoryInMB() * 100;
                            
                            
                            LogUtil.v("lff-test", "targetPercent: " + targetPercent + ", currentPercent: " + currentPercent);
                            
                            mBitmapList.add(BitmapUtils.getBitmap(getResources(), com.calbedor.emoj.R.drawable.ahlib_pull_refresh_frame_19));
                        }
                    }
                }).start();
                
                break;
            }
            
            case R.id.on_low_memory:
            {
                AHMemoryStatusMananger.getInstance().testOnLowMemory();
                break;
            }
            
            case R.id.trim_memory_moderate:
            {
                AHMemoryStatusMananger.getInstance().testOnTrimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE);
                break;
            }
            
            case R.id.trim_memory_complete:
            {
                AHMemoryStatusMananger.getInstance().testOnTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
                
                break;
            }
            
            case R.id.on_app_low_memory_70:
            {
                // The three app-low-memory buttons pass 75, 85 and 90 as the percentage argument.
                AHMemoryStatusMananger.getInstance().testOnAppLowMemory(75);
                
                break;
            }
            
            case R.id.on_app_low_memory_80:
            {
                AHMemoryStatusMananger.getInstance().testOnAppLowMemory(85);
                
                break;
            }
            
            case R.id.on_app_low_memory_90:
            {
                AHMemoryStatusMananger.getInstance().testOnAppLowMemory(90);
                
                break;
            }
            
            case R.id.recycle_all_activity:
            {
                AHActivityRecycleMananger.getInstance().testRecycleAllActivity();
                break;
            }
            
            case R.id.start_new_demo_activity:
            {
                // Opens ActivityRecycleTestDemo through an explicit component, which puts another
                // activity on the stack.
                startActivity(new Intent().setComponent(new ComponentName(this, ActivityRecycleTestDemo.class)));
                break;
            }
            
            case R.id.test_anr:
            {
                try
                {
                    // onClick runs on the main thread, so sleeping 6000 ms blocks input handling
                    // for longer than the platform's 5-second input timeout and can raise an ANR.
                    Thread.sleep(6000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                break;
            }
            
            case R.id.test_block:
            {
                try
                {
                    // 2500 ms freezes the UI noticeably but stays under that 5-second timeout, so
                    // it gives a stall without an ANR.
                    Thread.sleep(2500);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                break;
            }
            
            case R.id.test_native_crash:
            {
                // Calls the crash-analysis library's native entry point; whatever crash it causes
                // is handled outside this class.
                NativeBreakpad.testNativeCrash();
                break;
            }
            
            case R.id.test_memory_leak:
            {
                isTestMemoryLeak = true;
                break;
            }
        }
    }
}
