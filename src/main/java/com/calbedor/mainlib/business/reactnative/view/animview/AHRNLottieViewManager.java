package com.calbedor.mainlib.business.reactnative.view.animview;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.calbedor.business.rnupdate.manager.AHRNDirManager;
import com.calbedor.common.reactnative.preload.manager.AHRNInstanceManager;
import com.calbedor.mainlib.business.reactnative.base.core.AHBaseSimpleViewManager;
import com.calbedor.mainlib.common.util.LogUtil;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AHRNLottieViewManager extends AHBaseSimpleViewManager<LottieAnimationView> {
    private static final String TAG = "AHAnimationViewManager";
    private static final String REACT_CLASS = "AHLottieAnimationView";
    private static final int MAX_REDIRECT_COUNT = 5;
    /**
     * Buffer size for the stream wrapped around local animation files.
     */
    private static final int BUFFER_SIZE = 32 * 1024; // 32 Kb

    public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 5 * 1000; // milliseconds
    public static final int DEFAULT_HTTP_READ_TIMEOUT = 20 * 1000; // milliseconds

    /**
     * Command ids that getCommandsMap maps from names and receiveCommand switches on.
     */
    public static final int PLAY = 0;
    public static final int PAUSE = 1;
    public static final int RESUME = 2;
    public static final int RESET = 3;

    /**
     * Set by the latest createViewInstance call and used by every composition factory call, so
     * loading needs at least one created view.
     */
    private Context mContext;

    /**
     * Direction of the last play. It is kept when a later play has no args, and it is applied
     * again on resume.
     */
    private boolean isReversePlay = false;
    /**
     * True only between a pause that stopped a running animation and the next resume.
     */
    private boolean isPaused = false;

    private Handler mHandler;

    private Map<String, LottieComposition> mLottieCompositionCache = new HashMap<>();

    public AHRNLottieViewManager(ReactInstanceManager reactInstanceManager) {
        super(reactInstanceManager);
    }

    @Override
    protected LottieAnimationView createViewInstance(ThemedReactContext reactContext) {
        mContext = reactContext;
        LottieAnimationView animationView = new LottieAnimationView(reactContext);
        animationView.useHardwareAcceleration();
        // A new main-looper handler is made on each view creation; commands post to it so that
        // view calls run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        return animationView;
    }

    @ReactProp(name = "data")
    public synchronized void setData(LottieAnimationView animationView, ReadableMap map) {
        if (animationView == null || map == null) {
            return;
        }

        String uri = "";
        if (map.hasKey("uri")) {
            uri = map.getString("uri");
        }
        LogUtil.i(TAG, "setData uri:" + uri);
        // A non-empty uri takes priority over json. With neither, the view is left as it is.
        if (TextUtils.isEmpty(uri)) {
            String json = "";
            if (map.hasKey("json")) {
                json = map.getString("json");
            }
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    loadAnim(animationView, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "anim json data error:" + e.getMessage());
                }
            }
        } else {
            loadAnim(animationView, uri);
        }

    }

    /**
     * 加载动画
     */
    public void loadAnim(final LottieAnimationView animationView, String uri) {
        LogUtil.i(TAG, "loadAnimationByUri uri:" + uri);
        if (animationView == null) {
            return;
        }
        try {
            if (uri.startsWith("sdcard://")) {
                final String url = getRnFilePath(uri);
                // A cached composition is applied at once and skips all I/O. A null cached entry
                // falls through to a reload.
                if (mLottieCompositionCache.containsKey(url)) {
                    LottieComposition lottieComposition = mLottieCompositionCache.get(url);
                    if (lottieComposition != null) {
                        animationView.setComposition(lottieComposition);
                        return;
                    }
                }
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    loadUrl(animationView, url);
                } else {
                    InputStream inputStream = getStreamFromFile(url);
                    if (inputStream != null) {
                        LottieComposition.Factory.fromInputStream(mContext, inputStream,
                                new OnCompositionLoadedListener() {
                                    @Override
                                    public void onCompositionLoaded(@Nullable LottieComposition loadedComposition) {
                                        animationView.setComposition(loadedComposition);
                                        if (!mLottieCompositionCache.containsKey(url)) {
                                            mLottieCompositionCache.put(new String(url), loadedComposition);
                                        }
                                    }

                                });
                    } else {
                        LogUtil.e(TAG, "加载RN目录json动画 inputStream 失败");
                    }

                }
            } else {
                if (uri.startsWith("http://") || uri.startsWith("https://")) {
                    loadUrl(animationView, uri);

                } else if (uri.startsWith(File.separator)) {
                    InputStream inputStream = getStreamFromFile("file://" + uri);
                    if (inputStream != null) {
                        LottieComposition.Factory.fromInputStream(mContext, inputStream,
                                new OnCompositionLoadedListener() {
                                    @Override
                                    public void onCompositionLoaded(@Nullable LottieComposition loadedComposition) {
                                        animationView.setComposition(loadedComposition);
                                    }

                                });
                    } else {
                        LogUtil.e(TAG, "加载json动画 inputStream 失败");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "加载json动画文件失败");
        }

    }

    /**
     * 加载动画
     */
    public void loadAnim(final LottieAnimationView animationView, JSONObject json) {
        if (animationView == null || json == null) {
            return;
        }
        // The JSON object is parsed directly with the context's resources; compositions from this
        // path are not cached.
        LottieComposition.Factory.fromJson(mContext.getResources(), json,
                new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(@Nullable LottieComposition composition) {
                        animationView.setComposition(composition);
                    }

                });

    }

    public String getRnFilePath(String path) {
        Uri uri = Uri.parse(path);
        String url = uri.getHost() + uri.getPath();

        // When the dev support source URL starts with http, the file is fetched from that server
        // under sdcard_images. Otherwise it is read from the unzip/sdcard_images folder of this
        // module's RN directory.
        String BUNDLE_DOMAIN = mInstanceManager.getDevSupportManager().getSourceUrl();
        if (!TextUtils.isEmpty(BUNDLE_DOMAIN) && BUNDLE_DOMAIN.startsWith("http")) {
            String devDomain = "";
            try {
                URI sourceUri = new URI(BUNDLE_DOMAIN);
                devDomain = sourceUri.getScheme() + "://" + sourceUri.getHost() + ":" + sourceUri.getPort();
            } catch (Exception e) {

            }
            return devDomain + File.separator + "sdcard_images" + File.separator + url;
        } else {
            return "file://" + AHRNDirManager.getRNDirPath(getModuleName()) + File.separator + "unzip" + File.separator + "sdcard_images" + File.separator + url;
        }
    }

    /**
     * Opens an HTTP connection and returns its stream, or null when the URL is malformed or the
     * connection fails; the caller must close the stream.
     */
    private InputStream getRNFileInputstream(String url) {
        InputStream inputStream = null;
        URL fileUrl;
        HttpURLConnection conn;
        try {
            fileUrl = new URL(url);
            conn = (HttpURLConnection) fileUrl.openConnection();
            // 设置连接超时时间为60秒
            conn.setConnectTimeout(1000 * 60);
            conn.setReadTimeout(1000 * 60);
            inputStream = conn.getInputStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return inputStream;
    }

    private InputStream getStreamFromFile(String imageUri) throws IOException {
        String filePath = ImageDownloader.Scheme.FILE.crop(imageUri);
        File file = new File(filePath);

        BufferedInputStream imageStream = new BufferedInputStream(new FileInputStream(filePath),
                BUFFER_SIZE);
        return new ContentLengthInputStream(imageStream, (int) file.length());

    }

    private String getModuleName() {
        // test_image is used when the instance bundle has no String under PARAM_MODULE_NAME; the
        // value selects the RN directory in getRnFilePath.
        String moduleName = "test_image";
        Object moduleNameObject = getParamValue("PARAM_MODULE_NAME");
        if (moduleNameObject != null && moduleNameObject instanceof String) {
            moduleName = (String) moduleNameObject;
        }
        return moduleName;
    }

    @Override
    public Object getParamValue(String paramKey) {
        // Reads the Bundle that AHRNInstanceManager holds for this instance manager. Returns null
        // when there is no instance manager, the key is empty, there is no bundle, or the key is
        // absent.
        if (mInstanceManager != null && !TextUtils.isEmpty(paramKey)) {
            Bundle bundle = AHRNInstanceManager.getInstance().getInstanceBundle(mInstanceManager);
            if (bundle != null && bundle.containsKey(paramKey)) {
                return bundle.get(paramKey);
            }
        }
        return null;
    }

    private void loadUrl(final LottieAnimationView animationView, final String url) {
        Request request;
        try {

            // An unparseable URL makes the builder throw IllegalArgumentException, and the load is
            // abandoned without a log.
            request = new Request.Builder()
                    .url(url)
                    .build();
        } catch (IllegalArgumentException e) {
            return;
        }

        // A new client is made for each load, and the call runs asynchronously. A network failure
        // reaches onFailure, which does nothing, so the view keeps its old composition.
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Unsuccessful responses are closed here. On the success path, string() below
                // reads and closes the body.
                if (!response.isSuccessful()) {
                    LogUtil.e(TAG, "加载json动画文件失败");
                    response.close();
                    return;
                }
                try {

                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        return;
                    }
                    String jsonText = responseBody.string();
                    LogUtil.e(TAG, "jsonText:" + jsonText);
                    JSONObject jsonObject = new JSONObject(jsonText);

                    LottieComposition.Factory.fromJson(mContext.getResources(), jsonObject,
                            new OnCompositionLoadedListener() {
                                @Override
                                public void onCompositionLoaded(LottieComposition composition) {
                                    animationView.setComposition(composition);
                                    if (!mLottieCompositionCache.containsKey(url)) {
                                        mLottieCompositionCache.put(new String(url), composition);
                                    }
                                }

                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 播放进度[0-1]
     */
    @ReactProp(name = "progress", defaultFloat = 0.0f)
    public void setProgress(LottieAnimationView animationView, float progress) {
        LogUtil.i(TAG, "setProgress progress:" + progress);
        animationView.setProgress(progress);
    }

    @ReactProp(name = "loop")
    public void setLoop(LottieAnimationView animationView, boolean loop) {
        LogUtil.i(TAG, "setLoop loop:" + loop);
        animationView.loop(loop);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> map = new HashMap<>();
        map.put("play", PLAY);
        map.put("pause", PAUSE);
        map.put("resume", RESUME);
        map.put("reset", RESET);
        return map;
    }

    @Override
    public void receiveCommand(final LottieAnimationView animationView, int command, @Nullable final ReadableArray args) {
        // Each command is posted to the main handler and checks attachment there, so a command for
        // a detached view does nothing.
        switch (command) {
            case PLAY: // 播放
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ViewCompat.isAttachedToWindow(animationView)) {
                            animationView.setProgress(0);
                            try {
                                if (args != null) {
                                    // When args is present, args[0] sets the direction. A missing
                                    // or non-boolean value throws, is caught, and leaves the
                                    // previous direction in place.
                                    isReversePlay = args.getBoolean(0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // reverseAnimationSpeed flips the sign of the speed, so it is called
                            // only when the sign does not match the direction. Example: a speed of
                            // 1.0 with reverse set becomes -1.0 before playing, and -1.0 without
                            // reverse becomes 1.0.
                            if (isReversePlay) {
                                if (animationView.getSpeed() > 0) {
                                    animationView.reverseAnimationSpeed();
                                }
                                animationView.playAnimation();
                            } else {
                                if (animationView.getSpeed() < 0) {
                                    animationView.reverseAnimationSpeed();
                                }
                                animationView.playAnimation();
                            }
                        }
                    }
                });

                break;
            case PAUSE: // 暂停
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ViewCompat.isAttachedToWindow(animationView)) {
                            // Pausing an idle view does nothing and leaves isPaused unchanged, so
                            // a later resume is ignored.
                            if (animationView.isAnimating()) {
                                animationView.pauseAnimation();
                                isPaused = true;
                            }
                        }
                    }
                });
                break;
            case RESUME: // 恢复
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ViewCompat.isAttachedToWindow(animationView)) {
                            // Resume acts only after a real pause. It applies the direction of the
                            // last play again, then clears the flag.
                            if (isPaused) {
                                if (isReversePlay) {
                                    if (animationView.getSpeed() > 0) {
                                        animationView.reverseAnimationSpeed();
                                    }
                                    animationView.resumeAnimation();
                                } else {
                                    if (animationView.getSpeed() < 0) {
                                        animationView.reverseAnimationSpeed();
                                    }
                                    animationView.resumeAnimation();
                                }
                                isPaused = false;
                            }
                        }
                    }
                });
                break;
            case RESET:// 取消并重置
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ViewCompat.isAttachedToWindow(animationView)) {
                            // Cancels and rewinds to the first frame, but does not clear isPaused.
                            animationView.cancelAnimation();
                            animationView.setProgress(0);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        mLottieCompositionCache.clear();
    }

    @Override
    public void onDropViewInstance(LottieAnimationView view) {
        super.onDropViewInstance(view);
        mLottieCompositionCache.clear();
    }

    @Override
    public String getName() {
        // Name that JavaScript uses for this native view.
        return REACT_CLASS;
    }
}
