package com.calbedor.mainlib.core;

/**
 * The app as attached for servant tests: AHBaseApplication's instance, channel fields and process
 * type are set (attachBaseContext), none of its start-up work runs.
 */
public class AttachedApp extends AHBaseApplication {
    @Override
    public void onCreate() {
    }
}
