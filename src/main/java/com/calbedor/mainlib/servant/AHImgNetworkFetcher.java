/*
 * A Fresco network fetcher that downloads images through the app's AHImgNetworkStack. fetch
 * submits fetchSync to an executor (the shared picture executor by default) and registers a
 * cancellation hook on the producer context. fetchSync copies tracking extras from the image
 * request's Bundle, sends the request with a fixed Referer header and those extras, and passes the
 * body stream to Fresco's callback or reports the error. The stream is closed in the finally
 * block, after onResponse has returned.
 */
package com.calbedor.mainlib.servant;

import android.os.Bundle;
import android.util.Log;

import com.calbedor.commontools.android.concurrent.AHPlatformPictureExecutor;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.img.AHImgHeader;
import com.calbedor.net.img.AHImgNetworkStack;
import com.calbedor.net.img.AHImgRequest;
import com.calbedor.net.img.AHImgResponse;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class AHImgNetworkFetcher extends BaseNetworkFetcher<FetchState> {
    private static final String TAG = "AHImgNetworkFetcher";

    private static final int NUM_NETWORK_THREADS = 3;

    private final ExecutorService mExecutorService;

    /**
     * The shared picture executor decides how many downloads run at once.
     */
    public AHImgNetworkFetcher() {
        this(AHPlatformPictureExecutor.getInstance());
        LogUtil.d("network_fresco_switch", "init success");
    }

    /**
     * fetch only calls submit, so any ExecutorService can be supplied.
     */
    public AHImgNetworkFetcher(ExecutorService executorService) {
        mExecutorService = executorService;
    }

    @Override
    public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext producerContext) {
        return new FetchState(consumer, producerContext);
    }

    @Override
    public void fetch(final FetchState fetchState, final NetworkFetcher.Callback callback) {
        // fetch returns at once; the download and every callback happen on the executor thread.
        final Future<?> future = mExecutorService.submit(
                new Runnable() {
                    @Override
                    public void run() {
                        fetchSync(fetchState, callback);
                    }
                });
        fetchState
                .getContext()
                .addCallbacks(
                        new BaseProducerContextCallbacks() {
                            @Override
                            public void onCancellationRequested() {
                                // cancel(false) never interrupts a running fetchSync;
                                // onCancellation is sent only when the future reports it was
                                // cancelled, so a fetch that has already completed gets no
                                // cancellation callback.
                                if (future.cancel(false)) {
                                    callback.onCancellation();
                                }
                            }
                        });
    }

    /**
     * Runs on an executor thread and ends in exactly one of callback.onResponse or
     * callback.onFailure, unless onResponse itself throws, in which case onFailure follows.
     */
    void fetchSync(FetchState fetchState, NetworkFetcher.Callback callback) {
        InputStream inputStream = null;

        AHImgResponse response = null;
        String url = null;
        int httpCode = -1;

        //额外信息
        String extrainfo = null;//透传
        String sourceUrl = null;//原始URL
        String component = null;//图片处于app的部件id
        String module = null;//图片处于app的部件所在模块的id

        try {

            // A missing context or request is tolerated. Keys absent from the Bundle default to
            // "", but with no request or no Bundle the extras stay null and are passed to the
            // builder as null.
            ImageRequest imageRequest = (fetchState.getContext() == null) ? null : fetchState.getContext().getImageRequest();
            if (imageRequest != null) {
                Bundle extras = imageRequest.getExtras();
                if (extras != null) {
                    extrainfo = extras.getString("extrainfo", "");
                    sourceUrl = extras.getString("sourceurl", "");
                    module = extras.getString("module", "");
                    component = extras.getString("component", "");
                }
            }

            AHImgNetworkStack stack = AHImgNetworkStack.getInstance();
            url = fetchState.getUri().toString();
            response = stack.performRequest(
                    new AHImgRequest(url)
                            .header(new AHImgHeader("Referer", "http://www.carportal.example"))
                            .module(module)
                            .component(component)
                            .extrainfo(extrainfo)
                            .sdkname("fresco")
                            .sourceurl(sourceUrl)
            );

            // httpCode stays -1 when no response comes back, giving e.g. "Image URL … returned
            // HTTP code -1".
            if (response != null) {
                httpCode = response.code();
            }

            // Any code other than 200, such as 304 or 206, counts as a failure and is thrown into
            // the catch below.
            if (response == null || httpCode != 200) {

                throw new IOException(String.format(Locale.getDefault(), "Image URL %s returned HTTP code %d", url, httpCode));
            }

            inputStream = response.stream();
            // The long stream length is narrowed to int for the callback.
            callback.onResponse(inputStream, (int) response.streamLength());

        } catch (Throwable e) {

            // Catching Throwable sends every error, including the IOException above and runtime
            // errors, to callback.onFailure; the detailed log with the stack trace is written only
            // in debug builds.
            if (AHClientConfig.getInstance().isDebug()) {

                LogUtil.e(TAG, "code = " + httpCode + " extrainfo = " + extrainfo + " module = " + module + " component = " + component + "\n url = " + url + "\n error = " + Log.getStackTraceString(e));

            }

            callback.onFailure(e);

        } finally {

            // Runs after both success and failure, so debug builds log each request's code and
            // extras once here.
            if (AHClientConfig.getInstance().isDebug()) {

                LogUtil.d(TAG, "code = " + httpCode + " extrainfo = " + extrainfo + " module = " + module + " component = " + component + " sourceurl = " + sourceUrl + "\n url = " + url);

            }

            // The stream is closed right after onResponse returns, so the callback has to consume
            // it before returning.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable e) {
                    // There's nothing meaningful we can do in response to this.
                }
            }

        }

    }
}
