/*
 * Starts face detection by opening a deep link within the app, and passes the caller's listener
 * through a static map rather than in the Intent. executeDetector stores the listener under a
 * time-based key and puts that key in the link. The receiving side gets the listener back through
 * fetchListener, which removes the entry, so each key hands out its listener once.
 */
package com.calbedor.mainlib.utils.facedetector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.IntentHelper;

import java.io.Serializable;
import java.util.HashMap;

public class AHFaceDetector {

    public static final int DETECTION_TERMINATED = 303;
    public static final int DETECT_FAILED_DISCONTINUITYATTACK = 302;
    public static final int PERMISSIONS_REFUSE = -999;//没有相机权限

    /**
     * Entries stay until fetchListener removes them, so a key that is never fetched keeps its
     * listener referenced here.
     */
    public static HashMap<String, AHPaFaceDetectListener> listenerMap = new HashMap<>();

    public static void executeDetector(String detectMode, Activity activity, AHPaFaceDetectListener listener) {
        // Two calls in the same millisecond get the same key, and the second put replaces the
        // first listener.
        String listenerKey = String.valueOf(System.currentTimeMillis());
        listenerMap.put(listenerKey, listener);
        Intent intent = new Intent();
        intent.setData(Uri.parse(AHClientConfig.getInstance().getExportScheme() + "://facedetector?detectmode=" + detectMode + "&" + "listenerkey=" + listenerKey));
        IntentHelper.invokeActivity(activity, intent);
    }

    public static AHPaFaceDetectListener fetchListener(String listenerKey) {
        // Returns null for an unknown or already fetched key.
        return listenerMap.remove(listenerKey);
    }

    /**
     * The Serializable result passed to detectSuccess, carrying frame data, face box, head pose,
     * motion, image quality and score fields.
     */
    public static class AHPAFaceDetectorFrame implements Serializable {
        public String yuvData;
        public int frameWidth;
        public int frameHeight;
        public int rectWidth;
        public int rectHeight;
        public int rectX;
        public int rectY;
        public float confidence;
        public String version;
        public float faceRatio;
        public float yaw;
        public float pitch;
        public float roll;
        public float headMotion;
        public float mouthMotion;
        public float brightness;
        public float motionBlurness;
        public String livnessBitmapBase64;
        public String livnessHeadBitmapBase64;
        public float liveScore;
        public float compareScore;
    }

    public interface AHPaFaceDetectListener {
        void detecting(int progress);

        void detectSuccess(AHPAFaceDetectorFrame faceDetectorFrame);

        void detectFailed(int errorCode);
    }
}
