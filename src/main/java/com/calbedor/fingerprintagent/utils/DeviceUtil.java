/*
 * Gathers facts about the running app, the device hardware, the build, networks, telephony and
 * installed software, and getDeviceInfo assembles them into one flat JSONObject. Most collectors
 * are static methods that return a String or boolean. They fall back to "", "0", "unknow", "[]" or
 * false when the Context is null, a PermissionUtil check fails or a platform call throws, and
 * getDeviceInfo also turns any null into "". List-valued facts such as Wi-Fi scans, input methods
 * and sensors come back as serialized JSON array text, so they sit as string values inside the
 * outer object. The two manifest meta-data readers share the private getMetaData helper. The
 * system-property names are held in the RO_ constants, which serve both as lookup keys and as
 * output keys.
 */
package com.calbedor.fingerprintagent.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every helper is static except geTimeZone, which is an instance method and so needs an object;
 * all the others are called directly on the class.
 */
public class DeviceUtil {

    /**
     * System-property names that getDeviceInfo passes to getSystemProperties. Each one is also the
     * JSON key for its value, so renaming a constant changes both the property read and the key in
     * the output.
     */
    public static final String RO_BUILD_DISPLAY_ID = "ro.build.display.id";
    public static final String RO_BUILD_FINGERPRINT = "ro.build.fingerprint";
    public static final String RO_HARDWARE = "ro.hardware";
    public static final String RO_PRODUCT_BOARD = "ro.product.board";
    public static final String RO_PRODUCT_BRAND = "ro.product.brand";
    public static final String RO_PRODUCT_DEVICE = "ro.product.device";
    public static final String RO_PRODUCT_MANUFACTURER = "ro.product.manufacturer";
    public static final String RO_PRODUCT_MODEL = "ro.product.model";
    public static final String RO_PRODUCT_NAME = "ro.product.name";

    /**
     * 最基础的APPkey获取方法
     */
    public static String getAppKeyFromMeta(Context context) {
        // Returns the UMS_APPKEY meta-data value, or "" when the context, application info or
        // bundle is missing. Bundle.getString yields null for a value that is not a String, so a
        // purely numeric key declared in the manifest falls through to "" here, unlike in
        // getChannelIdFromMeta.
        String appKey = "";
        Bundle metaData = getMetaData(context);
        if (metaData != null) {
            String metaAppKey = metaData.getString("UMS_APPKEY");
            if (metaAppKey != null) {
                return metaAppKey;
            }

        }

        return appKey;
    }


    /**
     * 从meta-data获取渠道号
     */
    public static String getChannelIdFromMeta(Context context) {
        // Reads UMS_CHANNELID with the untyped get and converts it with toString, so a channel
        // declared as a number, such as 1001, still comes back as the text "1001". A missing key
        // or bundle gives "".
        String appKey = "";
        Bundle metaData = getMetaData(context);
        if (metaData != null) {
            Object o = metaData.get("UMS_CHANNELID");
            if (o != null) {
                return o.toString();
            }

        }

        return appKey;

    }

    /**
     * Asks the PackageManager for this package's ApplicationInfo with GET_META_DATA, since the
     * metaData bundle is only filled in when that flag is passed. Returns null for a null context,
     * a missing bundle or a NameNotFoundException, which is printed and swallowed.
     */
    private static Bundle getMetaData(Context context) {
        if (context != null) {
            PackageManager localPackageManager;
            try {
                ApplicationInfo localApplicationInfo = (localPackageManager = context.getPackageManager()).getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (localApplicationInfo != null) {
                    Bundle metaData = localApplicationInfo.metaData;
                    if (metaData != null) {
                        return metaData;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }

        return null;
    }


    /**
     * 获取本机设备信息
     *
     * @param context 上下文参数
     * @return JSONObject
     */
    public static JSONObject getDeviceInfo(Context context) {
        // Fills the object key by key in a fixed order, replacing each null with "" so that every
        // key present carries a value. All calls share one try block: a collector that lets an
        // exception escape stops the remaining keys from being added. The partly filled object is
        // then returned instead of an exception.
        JSONObject jo = new JSONObject();
        try {

            // The SDK version comes from FingerPrintUtil, not from this class.
            String sdkVersion = FingerPrintUtil.getSdkVersion();
            jo.put("SdkVersion", sdkVersion == null ? "" : sdkVersion);

            String appName = getAppName(context);
            jo.put("AppName", appName == null ? "" : appName);

            String versionCode = getVersionCode(context);
            jo.put("VersionCode", versionCode == null ? "" : versionCode);

            String versionName = getVersionName(context);
            jo.put("VersionName", versionName == null ? "" : versionName);

            String packageName = getPackageName(context);
            jo.put("PackageName", packageName == null ? "" : packageName);

            String processName = getProcessName(context);
            jo.put("ProcessName", processName == null ? "" : processName);

            // getUUID draws a new random UUID on each call, so this value differs between two
            // getDeviceInfo calls on the same device.
            String uuid = getUUID();
            jo.put("UUID", uuid == null ? "" : uuid);

            String dPI = getDPI(context);
            jo.put("DPI", dPI == null ? "" : dPI);

            String iMEI = getIMEI(context);
            jo.put("IMEI", iMEI == null ? "" : iMEI);

            String iMSI = getIMSI(context);
            jo.put("IMSI", iMSI == null ? "" : iMSI);

            String bootTime = getBootTime();
            jo.put("BootTime", bootTime == null ? "" : bootTime);

            String oSName = getOSName();
            jo.put("OSName", oSName == null ? "" : oSName);

            String oSVersion = getOSVersion();
            jo.put("OSVersion", oSVersion == null ? "" : oSVersion);

            String systemTime = getSystemTime();
            jo.put("SystemTime", systemTime == null ? "" : systemTime);

            String screenResolution = getScreenResolution(context);
            jo.put("ScreenResolution", screenResolution == null ? "" : screenResolution);

            String targetSdkVersion = getTargetSdkVersion(context);
            jo.put("TargetSdkVersion", targetSdkVersion == null ? "" : targetSdkVersion);

            // The three Wi-Fi readers below each check ACCESS_WIFI_STATE and whether Wi-Fi is
            // switched on, so with Wi-Fi off all three give "" or "[]".
            String wifiConnectionInfo = getWifiConnectionInfo(context);
            jo.put("WifiConnectionInfo", wifiConnectionInfo == null ? "" : wifiConnectionInfo);

            String wifiList = getWifiList(context);
            jo.put("WifiList", wifiList == null ? "" : wifiList);

            String wifiIp = getWifiIp(context);
            jo.put("WifiIp", wifiIp == null ? "" : wifiIp);

            // isWifiProxy and getWifiProxyInfo read the same proxy source independently, so the
            // flag and the details are computed twice.
            boolean wifiProxy = isWifiProxy(context);
            jo.put("WifiProxy", wifiProxy);

            String wifiProxyInfo = getWifiProxyInfo(context);
            jo.put("WifiProxyInfo", wifiProxyInfo == null ? "" : wifiProxyInfo);

            String netWorkConnectionType = getNetWorkConnectionType(context);
            jo.put("NetWorkConnectionType", netWorkConnectionType == null ? "" : netWorkConnectionType);

            // The Bluetooth address is read twice, once through the public BluetoothAdapter API
            // and once through the reflective path in getBtAddressByReflection, each under its own
            // key.
            String bluetoothAddress = getBluetoothAddress(context);
            jo.put("BluetoothAddress", bluetoothAddress == null ? "" : bluetoothAddress);

            String btAddressByReflection = getBtAddressByReflection();
            jo.put("BtAddressByReflection", btAddressByReflection == null ? "" : btAddressByReflection);

            String systemBrightness = getSystemBrightness(context);
            jo.put("SystemBrightness", systemBrightness == null ? "" : systemBrightness);

            String systemVolume = getSystemVolume(context);
            jo.put("SystemVolume", systemVolume == null ? "" : systemVolume);

            String cameraNumber = getCameraNumber();
            jo.put("CameraNumber", cameraNumber == null ? "" : cameraNumber);

            boolean hasCameraPermission = isHasCameraPermission(context);
            jo.put("CameraPermission", hasCameraPermission);

            String maxZoom = getMaxZoom(context);
            jo.put("MaxZoom", maxZoom == null ? "" : maxZoom);

            boolean hasSystemFeature = isHasSystemFeature(context);
            jo.put("SystemFeature", hasSystemFeature);

            String memoryTotal = getMemoryTotal(context);
            jo.put("MemoryTotal", memoryTotal == null ? "" : memoryTotal);

            String memoryAvail = getMemoryAvail(context);
            jo.put("MemoryAvail", memoryAvail == null ? "" : memoryAvail);

            String memoryThreshold = getMemoryThreshold(context);
            jo.put("MemoryThreshold", memoryThreshold == null ? "" : memoryThreshold);

            // The telephony readers that follow each repeat their own permission check and
            // TelephonyManager lookup; no result is shared between them.
            boolean hasSimCard = isHasSimCard(context);
            jo.put("SimCard", hasSimCard);

            String simIccId = getSimIccId(context);
            jo.put("SimIccId", simIccId == null ? "" : simIccId);

            String operatorName = getOperatorName(context);
            jo.put("OperatorName", operatorName == null ? "" : operatorName);

            String gsmCellLocation = getGsmCellLocation(context);
            jo.put("GsmCellLocation", gsmCellLocation == null ? "" : gsmCellLocation);

            String cPUCores = getCPUCores();
            jo.put("NumberOfCPUCores", cPUCores == null ? "" : cPUCores);

            String cpuMaxFreq = getCpuMaxFreq();
            jo.put("CpuMaxFreq", cpuMaxFreq == null ? "" : cpuMaxFreq);

            boolean emulator = isEmulator(context);
            jo.put("Emulator", emulator);

            boolean root = isRoot();
            jo.put("Root", root);

            String systemAppCount = getSystemAppCount(context);
            jo.put("SystemAppCount", systemAppCount == null ? "" : systemAppCount);

            String allAppCount = getAllAppCount(context);
            jo.put("AllAppCount", allAppCount == null ? "" : allAppCount);

            String inputMethodList = getInputMethodList(context);
            jo.put("InputMethodList", inputMethodList == null ? "" : inputMethodList);

            String sensorList = getSensorList(context);
            jo.put("SensorList", sensorList == null ? "" : sensorList);

            String basebandVersion = getBasebandVersion();
            jo.put("BasebandVersion", basebandVersion == null ? "" : basebandVersion);

            String kernelVersion = getKernelVersion();
            jo.put("KernelVersion", kernelVersion == null ? "" : kernelVersion);

            String userAgent = getUserAgent();
            jo.put("UserAgent", userAgent == null ? "" : userAgent);

            String cpu_abi = getCpu_abi();
            jo.put("cpu_abi", cpu_abi == null ? "" : cpu_abi);

            String cpu_abi2 = getCpu_abi2();
            jo.put("cpu_abi2", cpu_abi2 == null ? "" : cpu_abi2);

            String board = getBoard();
            jo.put("board", board == null ? "" : board);

            String model = getModel();
            jo.put("model", model == null ? "" : model);

            // getDevice returns Build.SERIAL, so the "device" key carries the serial, while
            // ro.product.device further down carries the product device property.
            String device = getDevice();
            jo.put("device", device == null ? "" : device);

            String display = getDisplay();
            jo.put("display", display == null ? "" : display);

            String manufacturer = getManufacturer();
            jo.put("manufacturer", manufacturer == null ? "" : manufacturer);

            String brand = getBrand();
            jo.put("brand", brand == null ? "" : brand);

            String hardware = getHardware();
            jo.put("hardware", hardware == null ? "" : hardware);

            String product = getProduct();
            jo.put("product", product == null ? "" : product);

            String fingerprint = getFingerprint();
            jo.put("fingerprint", fingerprint == null ? "" : fingerprint);

            // The Build facts above are read a second time, straight from system properties
            // through reflection. getSystemProperties returns null on a reflective failure, and
            // the ternary turns that into "".
            String getSystemPropertiesBoard = getSystemProperties(RO_PRODUCT_BOARD);
            jo.put(RO_PRODUCT_BOARD, getSystemPropertiesBoard == null ? "" : getSystemPropertiesBoard);

            String getSystemPropertiesModel = getSystemProperties(RO_PRODUCT_MODEL);
            jo.put(RO_PRODUCT_MODEL, getSystemPropertiesModel == null ? "" : getSystemPropertiesModel);

            String getSystemPropertiesDevice = getSystemProperties(RO_PRODUCT_DEVICE);
            jo.put(RO_PRODUCT_DEVICE, getSystemPropertiesDevice == null ? "" : getSystemPropertiesDevice);

            String getSystemPropertiesDisplay = getSystemProperties(RO_BUILD_DISPLAY_ID);
            jo.put(RO_BUILD_DISPLAY_ID, getSystemPropertiesDisplay == null ? "" : getSystemPropertiesDisplay);

            String getSystemPropertiesManufacturer = getSystemProperties(RO_PRODUCT_MANUFACTURER);
            jo.put(RO_PRODUCT_MANUFACTURER, getSystemPropertiesManufacturer == null ? "" : getSystemPropertiesManufacturer);

            String getSystemPropertiesBrand = getSystemProperties(RO_PRODUCT_BRAND);
            jo.put(RO_PRODUCT_BRAND, getSystemPropertiesBrand == null ? "" : getSystemPropertiesBrand);

            String getSystemPropertiesHardware = getSystemProperties(RO_HARDWARE);
            jo.put(RO_HARDWARE, getSystemPropertiesHardware == null ? "" : getSystemPropertiesHardware);

            String getSystemPropertiesName = getSystemProperties(RO_PRODUCT_NAME);
            jo.put(RO_PRODUCT_NAME, getSystemPropertiesName == null ? "" : getSystemPropertiesName);

            String getSystemPropertiesFingerprint = getSystemProperties(RO_BUILD_FINGERPRINT);
            jo.put(RO_BUILD_FINGERPRINT, getSystemPropertiesFingerprint == null ? "" : getSystemPropertiesFingerprint);

        } catch (Exception e) {
            // Reached only when a collector lets an exception escape; the keys already put stay in
            // jo.
            e.printStackTrace();
        }

        return jo;
    }

    /**
     * 获取App 名字
     *
     * @param context 上下文参数
     * @return App 名字
     */
    public static String getAppName(Context context) {
        // Resolves the label through applicationInfo.labelRes and the app's own Resources. When
        // the label is not a resource, labelRes is 0 and getString throws, which the catch turns
        // into "".
        String appName = "";
        try {
            if (context == null) {
                return appName;
            }

            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return appName;
            }

            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);

            if (packageInfo != null && packageInfo.applicationInfo != null && context.getResources() != null) {
                int appNameId = packageInfo.applicationInfo.labelRes;
                appName = context.getResources().getString(appNameId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appName;
    }

    /**
     * 获取App 版本号
     *
     * @param context 上下文参数
     * @return App 版本号
     */
    public static String getVersionCode(Context context) {
        // Returns the integer versionCode as text. A null context, a null PackageManager or a
        // failed lookup each give "0" rather than "".
        int versionCode = 0;
        try {
            if (context == null) {
                return String.valueOf(versionCode);
            }

            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return String.valueOf(0);
            }

            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return String.valueOf(versionCode);
    }


    /**
     * 获取versionName
     */
    public static String getVersionName(Context context) {
        // Returns versionName from this package's PackageInfo, or "" when the context or
        // PackageManager is null or the lookup throws. A null versionName passes through as null
        // for the caller to handle.
        String appName = "";
        try {
            if (context == null) {
                return appName;
            }

            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return appName;
            }

            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);

            if (packageInfo != null) {

                appName = packageInfo.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appName;
    }


    /**
     * 获取PackageName
     */
    public static String getPackageName(Context context) {
        // Looks up the PackageInfo for context.getPackageName() and returns its packageName, so on
        // success the result equals the name used for the lookup. Failures give "".
        String appName = "";
        try {
            if (context == null) {
                return appName;
            }

            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return appName;
            }

            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);

            if (packageInfo != null) {
                appName = packageInfo.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appName;
    }


    /**
     * 获取当前进程名字
     */
    public static String getProcessName(Context context) {

        // Compares the current pid with each entry of getRunningAppProcesses. The loop does not
        // stop at the first match, so the last entry with this pid wins. A null process list
        // throws inside the try and yields "".
        String processName = "";
        try {

            int pid = android.os.Process.myPid();
            if (context == null) {
                return processName;
            }


            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (mActivityManager == null) {
                return processName;
            }

            Iterator<ActivityManager.RunningAppProcessInfo> iterator = mActivityManager.getRunningAppProcesses().iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
                if (appProcess != null && appProcess.pid == pid) {
                    processName = appProcess.processName;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return processName;
    }


    /**
     * 获取时区
     */
    public String geTimeZone() {
        // Unlike the rest this is an instance method; getLocalZone returns the same display name
        // statically and catches exceptions.
        return TimeZone.getDefault().getDisplayName();
    }

    public static String getUUID() {
        // Produces a fresh random type-4 UUID each time and stores nothing, so the value does not
        // persist between calls.
        String deviceUuid = "";
        try {
            UUID uuid = UUID.randomUUID();
            deviceUuid = uuid.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceUuid;
    }


    /**
     * 获取DPI
     */
    public static String getDPI(Context context) {
        // A null context makes getResources throw and the code falls through to "". Otherwise
        // densityDpi is returned as text, for example "480". The catch only calls getMessage and
        // logs nothing.
        try {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            if (displayMetrics != null) {
                String densityDpi = String.valueOf(displayMetrics.densityDpi);
                if (!TextUtils.isEmpty(densityDpi)) {
                    return densityDpi;
                }

            }
        } catch (Exception e) {
            e.getMessage();
        }
        return "";
    }


    /**
     * 获取IMEI
     */
    public static String getIMEI(Context context) {
        // Returns TelephonyManager.getDeviceId only when PermissionUtil.checkPermission accepts
        // READ_PHONE_STATE. With no permission, context or service, "" is returned. A
        // SecurityException or other failure from the call is caught and also leaves "", while a
        // null from getDeviceId is passed through for getDeviceInfo to replace.
        String imei = "";
        try {
            if (context == null) {
                return imei;
            }

            if (PermissionUtil.checkPermission(context, new String[]{Manifest.permission.READ_PHONE_STATE})) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager == null) {
                    return imei;
                }

                imei = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imei;
    }


    /**
     * Same guards and fallbacks as getIMEI, but reads getSubscriberId.
     */
    public static String getIMSI(Context context) {
        String imsi = "";
        try {
            if (context == null) {
                return imsi;
            }

            if (PermissionUtil.checkPermission(context, new String[]{Manifest.permission.READ_PHONE_STATE})) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                if (telephonyManager == null) {
                    return imsi;
                }

                imsi = telephonyManager.getSubscriberId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imsi;
    }


    /**
     * 获取开机时间
     */
    public static String getBootTime() {
        // Subtracts the time since boot from the wall clock to estimate when the device started,
        // in epoch milliseconds. For example, a clock of 1,000,000 ms and an elapsedRealtime of
        // 400,000 ms give "600000". Because it relies on the wall clock, changing the system time
        // shifts the result.
        return String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());
    }

    /**
     * 操作系统名
     *
     * @return 操作系统名
     */
    public static String getOSName() {
        // A constant; nothing is queried.
        return "Android";
    }


    /**
     * 获取操作系统版本
     */
    public static String getOSVersion() {

        return Build.VERSION.RELEASE;
    }


    /**
     * 获取当前系统时间
     */
    public static String getSystemTime() {
        // Current wall-clock time in epoch milliseconds, as text.
        return String.valueOf(System.currentTimeMillis());
    }


    /**
     * 获取屏幕分辨率
     */
    public static String getScreenResolution(Context context) {
        // Formats the pixel width, an asterisk and the pixel height from the context's display
        // metrics, for example "1080*1920". A null context or null resources give "".
        String screen = "";

        if (context == null || context.getResources() == null) {
            return screen;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm != null) {
            screen = dm.widthPixels + "*" + dm.heightPixels;
            return screen;
        }

        return screen;
    }


    /**
     * 获取targetSdkVersion
     */
    public static String getTargetSdkVersion(Context context) {
        // Reads targetSdkVersion from this app's ApplicationInfo; a null context or
        // ApplicationInfo gives "0".
        if (context == null || context.getApplicationInfo() == null) {
            return String.valueOf(0);
        }

        return String.valueOf(context.getApplicationInfo().targetSdkVersion);
    }


    /**
     * 获取wifi热点的 bssid
     */
    public static String getWifiConnectionInfo(Context context) {
        // Returns the BSSID of the access point Wi-Fi is attached to, but only when
        // ACCESS_WIFI_STATE passes and Wi-Fi is on; otherwise "". getBSSID can itself return null
        // when there is no connection, and getDeviceInfo replaces that with "".
        String mac = "";
        try {

            if (context == null) {
                return mac;
            }


            if (!PermissionUtil.checkPermission(context, new String[]{Manifest.permission.ACCESS_WIFI_STATE})) {
                return mac;
            }

            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); //获取WifiManager
            if (wm != null && wm.isWifiEnabled()) {

                WifiInfo wifiInfo = wm.getConnectionInfo();
                if (wifiInfo != null) {

                    mac = wifiInfo.getBSSID();
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mac;
    }


    /**
     * 获取所有热点
     */
    public static String getWifiList(Context context) {
        // Serializes the cached Wi-Fi scan results into a JSON array with one object per network
        // holding SSID, BSSID and signal level. It reads getScanResults and never starts a scan.
        // Returns "[]" when the context, permission, manager or Wi-Fi state rules it out or the
        // list is empty. An exception part way through keeps the entries already added.
        JSONArray jsonArray = new JSONArray();
        try {
            if (context == null) {
                return jsonArray.toString();
            }

            if (!PermissionUtil.checkPermission(context, new String[]{Manifest.permission.ACCESS_WIFI_STATE})) {
                return jsonArray.toString();
            }

            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wm != null && wm.isWifiEnabled()) {
                List<ScanResult> scanResultList = wm.getScanResults();
                if (scanResultList != null && !scanResultList.isEmpty()) {

                    for (int i = 0; i < scanResultList.size(); i++) {

                        ScanResult scanResult = scanResultList.get(i);
                        JSONObject jo = new JSONObject();

                        jo.put("SSID", scanResult.SSID);
                        jo.put("BSSID", scanResult.BSSID);
                        jo.put("level", scanResult.level);

                        jsonArray.put(jo);

                    }


                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }


    /**
     * 获取wifi IP地址
     */
    public static String getWifiIp(Context context) {

        // Reads the connection's IPv4 address and formats it with intToIp, only when Wi-Fi is
        // enabled and ACCESS_WIFI_STATE passes; otherwise "". Failures inside the call are caught
        // and leave "".
        String wifiIP = "";
        try {
            if (context == null) {
                return wifiIP;
            }

            if (!PermissionUtil.checkPermission(context, new String[]{Manifest.permission.ACCESS_WIFI_STATE})) {
                return wifiIP;
            }


            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wm != null && wm.isWifiEnabled()) {

                WifiInfo wifiInfo = wm.getConnectionInfo();
                wifiIP = intToIp(wifiInfo.getIpAddress());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return wifiIP;
    }


    /**
     * 根据int 解析出ip
     */
    private static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }


    /**
     * 判断WIFI 是否使用代理
     */
    public static boolean isWifiProxy(Context context) {
        // Returns true only when a proxy host is set and non-empty and the port is not -1. From
        // Ice Cream Sandwich on, host and port come from the JVM http.proxyHost and http.proxyPort
        // properties, with a missing port read as "-1". On older versions the android.net.Proxy
        // getters are used instead. A null context counts as no proxy.
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        if (context != null) {
            if (IS_ICS_OR_LATER) {
                proxyAddress = System.getProperty("http.proxyHost");
                String portStr = System.getProperty("http.proxyPort");
                proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
            } else {
                proxyAddress = Proxy.getHost(context);
                proxyPort = Proxy.getPort(context);
            }
        } else {
            proxyAddress = "";
            proxyPort = -1;
        }


        return !TextUtils.isEmpty(proxyAddress) && proxyPort != -1;
    }


    /**
     * 获取代理信息
     */
    public static String getWifiProxyInfo(Context context) {
        // Builds a JSON object with proxyAddress and proxyPort from the same sources as
        // isWifiProxy. org.json drops a key put with a null value, so with no proxy host set the
        // result is {"proxyPort":-1}. A null context gives "{}".
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress = "";
        int proxyPort;
        JSONObject jo = new JSONObject();
        if (context != null) {
            if (IS_ICS_OR_LATER) {
                proxyAddress = System.getProperty("http.proxyHost");
                String portStr = System.getProperty("http.proxyPort");
                proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
            } else {
                proxyAddress = Proxy.getHost(context);
                proxyPort = Proxy.getPort(context);
            }

            try {
                jo.put("proxyAddress", proxyAddress);
                jo.put("proxyPort", proxyPort);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        return jo.toString();
    }


    /**
     * 获取网络类型
     */
    public static String getNetWorkConnectionType(Context context) {
        // Returns "wifi" when the Wi-Fi network info reports available, otherwise "mobile" when
        // the mobile one does. Wi-Fi is tested first, so a device with both reports "wifi", and
        // availability is checked rather than an active connection. A missing context, a failed
        // ACCESS_NETWORK_STATE check, a null manager or an exception each give the literal
        // "unknow".
        try {

            if (context == null) {
                return "unknow";
            }

            if (!PermissionUtil.checkPermission(context, new String[]{Manifest.permission.ACCESS_NETWORK_STATE})) {
                return "unknow";
            }


            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (wifiNetworkInfo != null && wifiNetworkInfo.isAvailable()) {
                    return "wifi";
                } else if (mobileNetworkInfo != null && mobileNetworkInfo.isAvailable()) {
                    return "mobile";
                }

                return "unknow";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknow";
    }


    public static String getBluetoothAddress(Context context) {
        // Asks the default BluetoothAdapter for its address, only with a context and when the
        // BLUETOOTH permission check passes. A device without an adapter or a failed check gives
        // "".
        if (context != null) {
            if (PermissionUtil.checkPermission(context, new String[]{Manifest.permission.BLUETOOTH})) {

                final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                if (mBluetoothAdapter != null) {

                    return mBluetoothAdapter.getAddress();
                }


            }
        }
        return "";
    }


    public static String getBtAddressByReflection() {
        // Reads the adapter's private mService field, calls getAddress on that object by
        // reflection and returns the result as text. A null adapter or field value, or any of the
        // four reflective exceptions caught here, leaves "".
        try {

            // getDefaultAdapter returns null on a device without Bluetooth; "" is returned then.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                return "";
            }
            Field field = BluetoothAdapter.class.getDeclaredField("mService");
            field.setAccessible(true);
            Object bluetoothManagerService = field.get(bluetoothAdapter);
            if (bluetoothManagerService == null) {
                return "";
            }
            Method method = bluetoothManagerService.getClass().getMethod("getAddress");
            if (method != null) {
                Object obj = method.invoke(bluetoothManagerService);
                if (obj != null) {
                    return obj.toString();
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * 获取亮度
     */
    public static String getSystemBrightness(Context context) {
        // Reads SCREEN_BRIGHTNESS from the system settings. A null context, a missing setting or
        // any other failure leaves "0".
        int brightness = 0;
        try {
            brightness = android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(brightness);
    }


    /**
     * 获取系统音量
     */
    public static String getSystemVolume(Context context) {
        // Returns the current STREAM_SYSTEM volume index as text. Any failure, including a null
        // context, leaves "".
        String volume = "";
        try {
            AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            volume = String.valueOf(mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return volume;
    }


    public static String getCameraNumber() {
        // Counts cameras through the legacy Camera API; no permission is checked first.
        return String.valueOf(Camera.getNumberOfCameras());
    }


    /**
     * 判断是否有相机权限
     */
    public static boolean isHasCameraPermission(Context context) {
        // Reports only whether the CAMERA permission check passes; no camera is opened. A null
        // context gives false.
        if (context == null) {
            return false;
        }

        if (PermissionUtil.checkPermission(context, new String[]{Manifest.permission.CAMERA})) {
            return true;
        }

        return false;
    }


    /**
     * 获取摄像头最大支持的变焦
     */
    public static String getMaxZoom(Context mContext) {
        // Opens the default camera only when CAMERA passes, reads getMaxZoom from its parameters
        // and releases the camera in finally, so it is freed even if getParameters throws. Open
        // failures, a null camera and a null context all give "0".
        int maxZoom = 0;
        Camera mCamera;
        if (mContext == null) {
            return String.valueOf(0);
        }

        if (PermissionUtil.checkPermission(mContext, new String[]{Manifest.permission.CAMERA})) {
            //获取摄像头最大支持的最大变焦
            try {
                mCamera = Camera.open();
            } catch (RuntimeException e) {
                return String.valueOf(0);
            }
            if (mCamera != null) {
                try {
                    Camera.Parameters parameters = mCamera.getParameters();
                    if (parameters != null) {
                        maxZoom = parameters.getMaxZoom();
                    }
                } finally {
                    mCamera.release();
                }
            }
        }
        return String.valueOf(maxZoom);
    }


    public static boolean isHasSystemFeature(Context context) {
        // The only feature tested is FEATURE_CAMERA_FLASH, so the result says whether the device
        // declares a camera flash. A null context gives false.
        if (context != null) {
            PackageManager pm = context.getPackageManager();

            // if the device has a flash
            if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {

                return true;
            } else {

                return false;
            }
        }

        return false;
    }

    /**
     * 手机总内存
     */
    public static String getMemoryTotal(Context context) {
        // Fills a MemoryInfo through ActivityManager.getMemoryInfo and returns totalMem in bytes.
        // A null context throws inside the try and leaves "0". getMemoryAvail and
        // getMemoryThreshold repeat the same query for their own field, so three separate
        // snapshots are taken.
        long totalMem = 0;
        try {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            if (am != null) {
                am.getMemoryInfo(mi);
                totalMem = mi.totalMem;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return String.valueOf(totalMem);
    }


    /**
     * 手机可用内存
     */
    public static String getMemoryAvail(Context context) {
        // Same query as getMemoryTotal, returning availMem in bytes, or "0" on failure.
        long availMem = 0;
        try {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            if (am != null) {
                am.getMemoryInfo(mi);
                availMem = mi.availMem;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return String.valueOf(availMem);
    }


    /**
     * 手机阈值，手机低内存状态
     */
    public static String getMemoryThreshold(Context context) {
        // Same query, returning threshold, the available-memory level in bytes at which the system
        // counts as low on memory; "0" on failure.
        long memoryThreshold = 0;
        try {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            if (am != null) {
                am.getMemoryInfo(mi);
                memoryThreshold = mi.threshold;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return String.valueOf(memoryThreshold);
    }

    /**
     * 获取是否有SIM 卡
     */
    public static boolean isHasSimCard(Context context) {
        // Any SIM state other than UNKNOWN and ABSENT counts as present, so states such as READY
        // or PIN_REQUIRED give true. Without a context, READ_PHONE_STATE or a TelephonyManager the
        // result stays false.
        boolean hasSimCard = false;
        try {
            if (context != null) {
                if (PermissionUtil.checkPermission(context, new String[]{Manifest.permission.READ_PHONE_STATE})) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                    if (telephonyManager != null) {

                        int simState = telephonyManager.getSimState();
                        switch (simState) {
                            case TelephonyManager.SIM_STATE_UNKNOWN:
                                hasSimCard = false;
                                break;
                            case TelephonyManager.SIM_STATE_ABSENT:
                                hasSimCard = false;
                                break;
                            default:
                                hasSimCard = true;
                                break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasSimCard;
    }


    /**
     * 获取 SIM卡数据
     */
    public static String getSimIccId(Context context) {
        // From Lollipop MR1 on, reads the active subscriptions. With two or more, it joins the
        // first two ICC ids with a comma, as in "A,B", and ignores any further ones. With exactly
        // one, the loop leaves that single id, and with none the result stays "". Older versions
        // use getSimSerialNumber instead. A missing context, a failed permission check or an
        // exception gives "".
        String simIccId = "";

        try {
            if (context != null) {
                if (PermissionUtil.checkPermission(context, new String[]{Manifest.permission.READ_PHONE_STATE})) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                        if (sm != null) {
                            List<SubscriptionInfo> simList = sm.getActiveSubscriptionInfoList();
                            // The list and the count are fetched separately; the branch below uses
                            // the count to decide how many list entries to read.
                            int subCount = sm.getActiveSubscriptionInfoCount();
                            if (subCount > 0) {
                                if (subCount > 1) {
                                    SubscriptionInfo inSimOne = simList.get(0);
                                    String iccIdOne = inSimOne.getIccId();

                                    SubscriptionInfo inSimTwo = simList.get(1);
                                    String iccIdTwo = inSimTwo.getIccId();
                                    simIccId = iccIdOne + "," + iccIdTwo;
                                } else {

                                    for (SubscriptionInfo subscriptionInfo : simList) {
                                        simIccId = subscriptionInfo.getIccId();
                                    }
                                }
                            }
                        }
                    } else {
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                        if (tm != null) {
                            simIccId = tm.getSimSerialNumber();
                        }
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return simIccId;
    }


    /**
     * 获取运营商名字
     */
    public static String getOperatorName(Context context) {
        // Maps the SIM operator code to one of three fixed display names by exact string match,
        // with three codes sharing the first name. Any unlisted code, a null operator, a missing
        // permission or an exception leaves "".
        String operatorName = "";
        try {
            if (context != null) {
                if (PermissionUtil.checkPermission(context, new String[]{Manifest.permission.READ_PHONE_STATE})) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        String Operator = tm.getSimOperator();
                        if (Operator != null) {
                            if (Operator.equals("46000") || Operator.equals("46002") || Operator.equals("46007")) {
                                operatorName = "中国移动";
                            } else if (Operator.equals("46001")) {
                                operatorName = "中国联通";
                            } else if (Operator.equals("46003")) {
                                operatorName = "中国电信";
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return operatorName;
    }

    /**
     * 获取基站
     */
    public static String getGsmCellLocation(Context context) {
        // Passes both location permissions to PermissionUtil together. The cast assumes a GSM
        // cell: if getCellLocation returns another kind, the ClassCastException is caught and ""
        // is returned. On success the text reads like "lac:1234,cid:5678,type:gsm".
        String loc = "";
        try {
            if (context != null) {
                if (PermissionUtil.checkPermission(context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                    if (tm != null) {
                        GsmCellLocation gsmCellLocation = (GsmCellLocation) tm.getCellLocation();
                        if (gsmCellLocation != null) {
                            loc = "lac:" + gsmCellLocation.getLac() + ",";
                            loc += "cid:" + gsmCellLocation.getCid() + ",";
                            loc += "type:" + "gsm";
                        }
                    }
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        return loc;
    }

    /**
     * 获取CPU核心数量
     */
    public static String getCPUCores() {
        // Gingerbread 及以下按单核处理
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return String.valueOf(1);
        }
        // Counts the entries under /sys/devices/system/cpu that CPU_FILTER accepts, so cpu0
        // through cpu7 give "8". listFiles returns null when the directory cannot be read; the
        // resulting NullPointerException, like a SecurityException, falls back to 1.
        int cores;
        try {
            cores = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
        } catch (SecurityException e) {
            cores = 1;
        } catch (NullPointerException e) {
            cores = 1;
        }
        return String.valueOf(cores);
    }


    /**
     * Accepts file names made of "cpu" followed only by digits, so "cpu0" and "cpu12" pass while
     * "cpufreq" and "cpuidle" fail. The bare name "cpu" also passes, because the digit loop then
     * has nothing to check. The filter holds no state and is shared by every getCPUCores call.
     */
    private static FileFilter CPU_FILTER = new FileFilter() {

        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();

            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };


    /**
     * 读取cpu0的最大频率
     *
     * @return 无法读取文件时返回 0
     */
    public static String getCpuMaxFreq() {
        // Reads the first line of cpu0's cpuinfo_max_freq, trims it and parses it as an int,
        // returning the number as the file states it. A missing file or a read error gives "0".
        // Both readers are closed in finally whether or not the read succeeded.
        int maxFreq = 0;

        java.io.BufferedReader br = null;
        java.io.FileReader fr = null;
        try {
            fr = new java.io.FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            br = new java.io.BufferedReader(fr);
            String text = br.readLine();
            maxFreq = Integer.parseInt(text.trim());
        } catch (java.io.FileNotFoundException fnfe) {
            fnfe.printStackTrace();
            maxFreq = 0;
        } catch (java.io.IOException ioe) {
            ioe.printStackTrace();
            maxFreq = 0;
        } finally {
            try {
                if (fr != null) {
                    fr.close();
                }
            } catch (java.io.IOException fe) {
                fe.printStackTrace();
            }

            try {
                if (br != null) {
                    br.close();
                }
            } catch (java.io.IOException bre) {
                bre.printStackTrace();

            }


        }
        return String.valueOf(maxFreq);

    }


    /**
     * Check if the code is running in a emulator
     *
     * @param context 上下文参数
     */
    public static boolean isEmulator(Context context) {
        // The context only gates the check; the tests themselves use Build fields alone. Any match
        // against the listed fingerprint, model, manufacturer, brand-and-device or product
        // patterns returns true at once. A null Build field throws inside the try and the result
        // stays false.
        boolean result = false;
        try {
            if (context != null) {

                if (Build.FINGERPRINT.startsWith("generic")
                        || Build.FINGERPRINT.toLowerCase().contains("vbox")
                        || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                        || Build.MODEL.contains("google_sdk")
                        || Build.MODEL.contains("Emulator")
                        || Build.MODEL.contains("Android SDK built for x86")
                        || Build.MANUFACTURER.contains("Genymotion")
                        || (Build.BRAND.startsWith("generic") && Build.DEVICE
                        .startsWith("generic")) || "google_sdk".equals(Build.PRODUCT)) {
                    return true;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;


    }


    /**
     * 获取系统应用数量
     */
    public static String getSystemAppCount(Context context) {
        // Counts the packages returned with MATCH_SYSTEM_ONLY and returns the count as text; a
        // null context or manager gives "0". Exceptions are not caught here, so one would reach
        // getDeviceInfo's catch.
        int count = 0;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(PackageManager.MATCH_SYSTEM_ONLY);
                if (packageInfoList != null) {

                    count = packageInfoList.size();
                }


            }

        }
        return String.valueOf(count);
    }


    /**
     * 获取所有应用数量
     */
    public static String getAllAppCount(Context context) {
        // Counts every package the PackageManager returns with no flags; a null context or manager
        // gives "0".
        int count = 0;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
                if (packageInfoList != null) {

                    count = packageInfoList.size();
                }


            }
        }
        return String.valueOf(count);
    }

    /**
     * 获取已安装的输入法列表
     */
    public static String getInputMethodList(Context context) {
        // Builds a JSON array with one {"name": label} object per installed input method, loading
        // each label through the PackageManager and skipping null labels. Returns "[]" when
        // nothing can be read.
        JSONArray jsonArray = new JSONArray();
        try {
            if (context != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    List<InputMethodInfo> list = imm.getInputMethodList();
                    if (list != null) {
                        for (InputMethodInfo info : list) {
                            CharSequence appName = info.loadLabel(context.getPackageManager());
                            if (appName != null) {
                                JSONObject jo = new JSONObject();
                                try {
                                    jo.put("name", appName);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                jsonArray.put(jo);

                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonArray.toString();
    }

    /**
     * 获取传感器列表
     */
    public static String getSensorList(Context context) {
        // Lists every sensor from getSensorList(TYPE_ALL) as a JSON object with its numeric type
        // and its vendor text. A failure inside one entry still adds that entry, possibly only
        // partly filled. Returns "[]" when no sensors can be reached.
        JSONArray jsonArray = new JSONArray();
        try {
            if (context != null) {
                SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                if (sensorManager != null) {
                    List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
                    if (sensorList != null) {
                        for (Sensor sensor : sensorList) {
                            JSONObject jo = new JSONObject();
                            try {
                                jo.put("type", sensor.getType());
                                jo.put("vendor", sensor.getVendor());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            jsonArray.put(jo);

                        }

                    }


                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonArray.toString();
    }

    /**
     * 获取基带版本号
     */
    public static String getBasebandVersion() {
        // Calls the hidden SystemProperties.get(key, default) by reflection with a null receiver,
        // since the method is static. When gsm.version.baseband is unset, the supplied default "no
        // message" comes back rather than "". Reflective failures give "".
        try {
            Class<?> cl = Class.forName("android.os.SystemProperties");
            Object invoker = null;
            Method m = cl.getMethod("get", new Class<?>[]{String.class, String.class});
            Object result = m.invoke(invoker, new Object[]{"gsm.version.baseband", "no message"});
            if (null != result && result instanceof String) {
                return (String) result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取以下是否存在su,以判断是否设备被root
     */
    public static boolean isRoot() {
        // Root is inferred only from an su binary at one of these two fixed system paths; no other
        // location is checked.
        boolean result = false;
        try {
            if (((new File("/system/bin/su")).exists()) || (new File("/system/xbin/su")).exists()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取设备时区
     */
    public static String getLocalZone() {
        // Display name of the default time zone, or "" if the lookup throws.
        String localZone = "";
        try {
            localZone = TimeZone.getDefault().getDisplayName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localZone;
    }

    /**
     * 获取内核版本号
     */
    public static String getKernelVersion() {
        // The JVM os.version property, which on Android holds the kernel release. It is null if
        // unset, and getDeviceInfo replaces that with "".
        String kernelVersion = null;
        try {
            kernelVersion = System.getProperty("os.version");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return kernelVersion;
    }

    /**
     * 获取userAgent
     */
    public static String getUserAgent() {
        // The JVM http.agent property, the default HTTP user-agent text; it may be null.
        String userAgent = null;
        try {
            userAgent = System.getProperty("http.agent");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userAgent;
    }

    /**
     * 反射获取SystemProperties
     */
    public static String getSystemProperties(String key) {
        // Calls the one-argument SystemProperties.get by reflection, passing the Class object as
        // the receiver, which the static call ignores. Returns null when any reflective step
        // fails.
        String property = null;
        try {

            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            property = (String) get.invoke(c, key);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return property;
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Returns the hardware serial from Build.SERIAL, not Build.DEVICE; getDeviceInfo stores it
     * under "device".
     */
    public static String getDevice() {
        return Build.SERIAL;
    }

    public static String getDisplay() {
        return Build.DISPLAY;
    }

    /**
     * Primary ABI from Build.CPU_ABI; getCpu_abi2 gives the secondary one.
     */
    public static String getCpu_abi() {
        return Build.CPU_ABI;
    }

    public static String getCpu_abi2() {
        return Build.CPU_ABI2;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getFingerprint() {
        return Build.FINGERPRINT;
    }

}
