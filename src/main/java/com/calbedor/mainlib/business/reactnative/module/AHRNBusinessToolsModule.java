/*
 * Lets JS switch the app's main tab by index 0 to 4. It builds an export-scheme "apptabswitch" URI
 * carrying a tab name and a URL-encoded inside-scheme link for that tab, then starts it through
 * IntentHelper. The promise rejects with code "-1" for an index out of range, and resolves
 * otherwise.
 */
package com.calbedor.mainlib.business.reactnative.module;

import android.content.Intent;
import android.net.Uri;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.net.URLEncoder;

public class AHRNBusinessToolsModule extends ReactContextBaseJavaModule {


    /**
     * These tab links are built once per module instance from the configured inside scheme.
     */
    private  String homeScheme = AHClientConfig.getInstance().getInsideScheme() + "://article/home";
    private  String clubScheme = AHClientConfig.getInstance().getInsideScheme()+"://carfriend/nearsquare";
    private  String carScheme = AHClientConfig.getInstance().getInsideScheme()+"://car/findcar";
    /**
     * Index 3 pairs this link with the tab name "focus".
     */
    private  String usedCarScheme =AHClientConfig.getInstance().getInsideScheme()+ "://rninsidebrowser?url=rn%3a%2f%2fUseCar_Speed_RN%2fTaskPage";
    private  String userScheme = AHClientConfig.getInstance().getInsideScheme()+"://user/mycenter";

    public AHRNBusinessToolsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Example: index 2 becomes apptabswitch?tab=car&scheme= followed by the encoded car link. The
     * one-argument URLEncoder.encode uses the platform default charset.
     */
    @ReactMethod
    public void switchMainTab(int index, Promise promise){
        // After this check the default branch is never reached, so the intent always has data.
        if(index < 0|| index > 4){
            promise.reject("-1","index越界");
            return;
        }
        Intent intent = new Intent();
        switch (index){
            case 0:
               intent.setData(Uri.parse(AHClientConfig.getInstance().getExportScheme()+"://apptabswitch?tab=article&scheme="+URLEncoder.encode(homeScheme)));
                break;
            case 1:
                intent.setData(Uri.parse(AHClientConfig.getInstance().getExportScheme()+"://apptabswitch?tab=club&scheme="+URLEncoder.encode(clubScheme)));
                break;
            case 2:
                intent.setData(Uri.parse(AHClientConfig.getInstance().getExportScheme()+"://apptabswitch?tab=car&scheme="+URLEncoder.encode(carScheme)));
                break;
            case 3:
                intent.setData(Uri.parse(AHClientConfig.getInstance().getExportScheme()+"://apptabswitch?tab=focus&scheme="+URLEncoder.encode(usedCarScheme)));
                break;
            case 4:
                intent.setData(Uri.parse(AHClientConfig.getInstance().getExportScheme()+"://apptabswitch?tab=user&scheme="+URLEncoder.encode(userScheme)));
                break;
                default:
                    break;
        }
        // Started from the application context, so the intent needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The launch result is not checked, so the promise resolves once the intent is handed off,
        // not when the tab has actually switched.
        IntentHelper.invokeActivity(getReactApplicationContext(), intent);
        promise.resolve("成功");
    }

    @Override
    public String getName() {
        return "AHRNBusinessToolsModule";
    }
}
