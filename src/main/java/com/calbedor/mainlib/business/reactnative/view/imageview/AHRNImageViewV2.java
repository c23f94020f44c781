/*
 * Extends the React Native image view so that one JS-supplied map drives loading. setData reads
 * the optional keys and installs a controller listener that forwards success or failure to the
 * registered callbacks. It also attaches a Bundle of tracking extras and passes a rewritten URI to
 * the base class. getImageUri maps sandbox, apk and sdcard schemes to file or res URIs and passes
 * other schemes through. setData stores the default URI in mDefaultUri, and maybeUpdateView later
 * installs it as the placeholder, so setData must run before maybeUpdateView for the placeholder
 * to appear.
 */
package com.calbedor.mainlib.business.reactnative.view.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.business.rnupdate.manager.AHRNDirManager;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.net.dns.util.LogUtil;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.image.ImageResizeMethod;
import com.facebook.react.views.image.ReactImageView;

import javax.annotation.Nullable;

import org.json.JSONObject;

/**
 * @ClassName: AHRNImageViewV2
 * @Description: ReactNative中Image View的继承实现,用于重新处理以支持不同的图片协议, 同时增加外部插入处理数据
 */
public class AHRNImageViewV2 extends ReactImageView {


    /**
     * Receives failed loads. Type is "1" when the failure message contains the default URI and "2"
     * otherwise, and code is always "-1".
     */
    public interface OnLoadErrorListener{
        void onLoadError(String type, String code, String message);
    }

    private OnLoadErrorListener mOnLoadErrorListener;

    /**
     * Receives finished loads with the raw "uri" value from the data map, which may be empty, not
     * the converted path.
     */
    public interface OnLoadCompleteListener {
        void onLoadSuccess(String url);
    }

    private OnLoadCompleteListener mOnLoadCompleteListener;

    private static final String TAG = "ReactNative.ImageV2";

    private final String mModuleName;

    /**
     * Holds the default URI from the last setData call that reached the source step, and is read
     * by maybeUpdateView to pick the placeholder.
     */
    private String mDefaultUri;


    public AHRNImageViewV2(ThemedReactContext context, AbstractDraweeControllerBuilder draweeControllerBuilder, @Nullable Object callerContext, String moduleName) {
        super(context, draweeControllerBuilder, callerContext);
        mModuleName = moduleName;
    }

    /**
     * @param data 传递来的数据
     * @Title: setData
     * @Description: 根据传递的数据中的uri数据,检查是否是特定的图片类型, 再进行特定处理
     */
    public void setData(ReadableMap data) {
        // With null data or no context nothing changes: the listener, extras and source from
        // earlier calls stay in place.
        if (null == data) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        // Every key is optional. Missing string keys stay empty, and missing booleans stay false.
        String defaultUri = "";
        if (data.hasKey("defaultUri")) {
            defaultUri = data.getString("defaultUri");
        }

        String uri = "";
        if (data.hasKey("uri")) {
            uri = data.getString("uri");
        }

        String ext = "";
        if (data.hasKey("ext")) {
            ext = data.getString("ext");
        }


        boolean isCircle = false;
        if (data.hasKey("isCircle")) {
            isCircle = data.getBoolean("isCircle");
        }

        if (data.hasKey("capInsets")) {
            data.getDynamic("capInsets");
        }

        //1代表不适配RN中的容器大小
        boolean isNoResize = false;
        if (data.hasKey("isNoResize")) {
            isNoResize = data.getBoolean("isNoResize");
        }

        // AUTO lets the pipeline decide whether to downsample, while RESIZE decodes to the view
        // size. This is applied even when both URIs are empty and the method returns below.
        if (isNoResize) {
            setResizeMethod(ImageResizeMethod.AUTO);
        } else {
            setResizeMethod(ImageResizeMethod.RESIZE);
        }


        // With neither URI the previous source, listener and mDefaultUri are kept.
        if (TextUtils.isEmpty(defaultUri) && TextUtils.isEmpty(uri)) {
            return;
        }

        // Final copies are needed for the anonymous listener because uri is reassigned further
        // down.
        final String finalUri = uri;
        final String finalDefaultUri = defaultUri;
        BaseControllerListener controllerListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id,
                                        @Nullable Object imageInfo,
                                        @Nullable Animatable animatable) {

                if (mOnLoadCompleteListener != null){
                    mOnLoadCompleteListener.onLoadSuccess(finalUri);
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {

                if (mOnLoadErrorListener != null){
                    String msg = throwable.getMessage();
                    // For example, with defaultUri "x" a message containing "x" is reported as
                    // type "1". A null message always gives type "2" with a null message string.
                    if (msg != null && !TextUtils.isEmpty(finalDefaultUri) && msg.contains(finalDefaultUri)){
                        mOnLoadErrorListener.onLoadError("1" , "-1" , msg);
                    }else {
                        mOnLoadErrorListener.onLoadError("2" , "-1" , msg);
                    }

                }
            }
        };

        setControllerListener(controllerListener);


        String sourceurl = "";
        // ext is parsed as a JSON object only to pull "sourceurl". Any parse failure is printed,
        // and sourceurl stays empty.
        if (!"".equals(ext)) {
            try {
                JSONObject jsonObject = new JSONObject(ext);
                sourceurl = jsonObject.optString("sourceurl", "");
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        if (AHClientConfig.getInstance().isDebug()) {
            LogUtil.i(TAG, "extrainfo = " + ext);
        }
        // The fallback module name "test_image" from the manager is reported as an empty module.
        Bundle mExtras = new Bundle();
        mExtras.putString("component", "rn");
        mExtras.putString("module", "test_image".equals(mModuleName) ? "" : mModuleName);
        mExtras.putString("extrainfo", ext == null ? "" : ext);
        mExtras.putString("sourceurl", sourceurl == null ? "" : sourceurl);
        setExtras(mExtras);

        // This is stored before setSource marks the view dirty, so the next maybeUpdateView sees
        // the new default.
        mDefaultUri = defaultUri;


        // An empty uri becomes a single space so that setCircle and setSource, which skip empty
        // strings, still run. The space has no scheme, so convertImageUri returns it unchanged and
        // it still replaces the previous source.
        if (TextUtils.isEmpty(uri)){
            uri = " ";
        }

        //设置圆角不圆角
        setCircle(isCircle, uri);
        //设置图片的Uri
        setSource(uri);

    }


    @Override
    public void maybeUpdateView() {

        // The placeholder is only refreshed when a reload is pending and the view has been laid
        // out, because the sdcard path decodes at getWidth() by getHeight().
        if (mIsDirty && (getWidth() > 0 && getHeight() > 0)) {
            // 在加载图片成功前，显示默认图片
            if (!TextUtils.isEmpty(mDefaultUri)) {
                try {
                    setPlaceholderScaleType(ScalingUtils.ScaleType.FIT_XY);
                    // Exceptions from parsing or resource lookup are printed so that the base
                    // update below still runs.
                    setLocalDrawable(mDefaultUri);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        super.maybeUpdateView();
    }

    /**
     * @Title: setSource
     * @Description: 设置图片资源, 自己控制是否进行读取和展示的处理.
     */
    private void setSource(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        // The converted path is wrapped as a single-entry source array in the shape the base
        // setSource expects.
        String path = convertImageUri(uri);
        //设置图片资源
        WritableNativeMap image = new WritableNativeMap();
        image.putString("uri", path);
        WritableNativeArray sources = new WritableNativeArray();
        sources.pushMap(image);
        setSource(sources);

    }

    /**
     * Falls back to the raw string whenever getImageUri returns null, for example when there is no
     * scheme or an apk URI has no host.
     */
    private String convertImageUri(String uri) {
        Uri imageUri = getImageUri(uri);
        if (imageUri == null) {
            return uri;
        }
        return imageUri.toString();
    }

    /**
     * @param isCircle 是否设置为circle
     * @Title: setCircle
     * @Description: 设置图片是否为圆形
     */
    private void setCircle(boolean isCircle, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        // Only turns circle rounding on. Passing false leaves any rounding already on the
        // hierarchy untouched, and existing rounding params are reused so other settings survive.
        if (isCircle) {
            RoundingParams roundingParams = getHierarchy().getRoundingParams();
            if (roundingParams == null) {
                roundingParams = new RoundingParams();
            }
            roundingParams.setRoundAsCircle(true);
            getHierarchy().setRoundingParams(roundingParams);
        }
    }

    /**
     * @return 是否gif图
     * @Title: isGif
     * @Description: 检测文件名中最后是否包含.gif字样
     */
    private boolean isGif(String path) {
        // Compares the text from the last dot onward. "a.GIF" gives true, "a.gif?x=1" gives false,
        // and a path without a dot gives false.
        int lastIndex = path.lastIndexOf(".");
        if (-1 == lastIndex) {
            return false;
        }
        String lastSuffix = path.substring(lastIndex);
        return ".gif".equalsIgnoreCase(lastSuffix);
    }

    /**
     * @return 对应的需要加载的Uri
     * @Title: getImageUri
     * @Description: 根据uri的协议，含sandbox，apk，sdcard协议，进行处理
     */
    private Uri getImageUri(String imageUri) {
        if (TextUtils.isEmpty(imageUri)) {
            return null;
        }

        Context context = getContext();
        if (context == null) {
            return null;
        }

        Uri uri = Uri.parse(imageUri);
        if (uri == null) {
            return null;
        }

        String scheme = uri.getScheme();
        String host = uri.getHost();

        if (TextUtils.isEmpty(scheme)) {
            return null;
        }

        if (scheme.startsWith("sandbox")) {
            return Uri.parse(imageUri.replaceFirst("sandbox", "file"));
        } else if (scheme.startsWith("apk")) {
            if (TextUtils.isEmpty(host)) {
                return null;
            }
            int imgId = getResources().getIdentifier(host, "drawable", context.getPackageName());
            return Uri.parse("res://" + context.getPackageName() + "/" + imgId);
        } else if (scheme.startsWith("sdcard")) {
            String sdcardPath = imageUri.substring("sdcard://".length(), imageUri.length());
            String filePath = AHRNDirManager.getRNUNZipDirPath(mModuleName) + "/sdcard_images/" + sdcardPath;
            return Uri.parse("file://" + filePath);
        } else {
            return uri;
        }

    }

    /**
     * Splits the default URI into scheme and host for the placeholder lookup. Anything beyond the
     * host is not passed on.
     */
    private void setLocalDrawable(String url) throws Exception{
        if (TextUtils.isEmpty(url)){
            return;
        }
        Uri uri = Uri.parse(url);
        if (uri == null){
            return;
        }

        setLocalDrawable(uri.getScheme(), uri.getHost());
    }

    /**
     * Only apk and sdcard schemes set a placeholder, and any other scheme leaves the current
     * placeholder as is.
     */
    private void setLocalDrawable(String scheme, String host) {

        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
            return;
        }

        final Context context = getContext();
        if (context == null) {
            return;
        }

        final GenericDraweeHierarchy hierarchy = getHierarchy();

        if (scheme.startsWith("apk")) {
            int imgId = getResources().getIdentifier(host, "drawable", context.getPackageName());
            Drawable drawable = getResources().getDrawable(imgId);
            if (drawable != null) {
                // The drawable is kept in the inherited mLoadingImageDrawable field and also
                // installed directly on the hierarchy with FIT_XY scaling.
                mLoadingImageDrawable = drawable;
                hierarchy.setPlaceholderImage(mLoadingImageDrawable, ScalingUtils.ScaleType.FIT_XY);
            }
        }
        if (scheme.startsWith("sdcard")) {
            String sdcardPath = host;
            String filePath = AHRNDirManager.getRNUNZipDirPath(mModuleName) + "/sdcard_images/" + sdcardPath;
            // The decode is asynchronous and sized to the current view. On success the placeholder
            // is replaced; on failure nothing changes.
            AHPictureHelper.getInstance().loadBitmap("file://" + filePath, AHResizeOptions.forDimensions(getWidth(), getHeight()), new BitmapLoadListener() {
                @Override
                public void onSuccess(String uri, Bitmap bitmap) {
                    if (bitmap != null) {
                        Drawable drawable = new BitmapDrawable(bitmap);
                        mLoadingImageDrawable = drawable;
                        hierarchy.setPlaceholderImage(mLoadingImageDrawable, ScalingUtils.ScaleType.FIT_XY);
                    }
                }

                @Override
                public void onFailure(String uri, Throwable throwable) {

                }
            });
        }
    }

    /**
     * This must be set before setData's listener fires, because the listener reads the field at
     * callback time.
     */
    public void setOnLoadErrorListener(OnLoadErrorListener onLoadErrorListener) {
        mOnLoadErrorListener = onLoadErrorListener;
    }

    public void setOnLoadCompleteListener(OnLoadCompleteListener onLoadCompleteListener) {
        mOnLoadCompleteListener = onLoadCompleteListener;
    }
}
