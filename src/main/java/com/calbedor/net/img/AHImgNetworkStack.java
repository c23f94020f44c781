/*
 * Sends one image request over OkHttp and turns failures into a classify-then-retry loop.
 * performRequest first attaches a routing strategy (an HttpDNSStrategy if one can be built,
 * otherwise a DirectStrategy) and lets the configured start interceptors rewrite or cancel it. It
 * then repeatedly sends the strategy's request, reports each attempt to the configured monitors,
 * and maps the outcome to an Error and an Action. A retry swaps in a fresh strategy, runs the
 * retry interceptors and closes the discarded body before the next attempt. Interceptors, monitors
 * and the retry switch all come from the shared AHImgNetworkConfigs singleton.
 */
package com.calbedor.net.img;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.APMRecord;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AHImgNetworkStack {

    /**
     * Created when the class loads; its private constructor is what assigns sOkHttpClient, so the
     * shared client exists before any request is made.
     */
    private static AHImgNetworkStack sAHImgNetworkStack = new AHImgNetworkStack();
    private static OkHttpClient sOkHttpClient;

    /**
     * Verdict passed between the loop's steps: RETRY continues, ABANDON ends with the current
     * result, and NULL means no objection, whose effect depends on the step (it proceeds after
     * interceptors but returns the response after classification).
     */
    public enum Action {
        RETRY,
        ABANDON,
        NULL,
    }

    private AHImgNetworkStack() {
        sOkHttpClient = new OkHttpClient();
    }

    public static AHImgNetworkStack getInstance() {
        return sAHImgNetworkStack;
    }

    /**
     * Returns the first response that classification does not flag, or the last one when retrying
     * stops; if that stopping attempt carries an IOException, the exception is thrown instead. A
     * cancel from a start interceptor returns an empty response without any network call.
     */
    public AHImgResponse performRequest(AHImgRequest img) throws IOException {
        handleBeforeRequest(img);

        //Start Request Interceptors
        Action action = handleStartRequestIntercept(img);
        switch (action) {
            case RETRY:
            case NULL:
                break;
            case ABANDON:
                // Empty result: code 0, no headers, no stream and no exception.
                return new AHImgResponse();
            default:
                break;
        }

        while (true) {
            OverallRequestMonitor.ReqInfo reqInfo = handleRequestMonitor(img);
            // The strategy's request, not img, goes on the wire; img keeps the caller's URL, which
            // the monitors report as orgUrl.
            AHImgRequest realImg = img.strategy() != null ? img.strategy().strategyRequest() : img;
            AHImgResponse response = request(realImg);
            // Classification also marks the strategy failed, so it must run before
            // handleResponseMonitor reads strategy().error().
            Action actionBeforeRetry = handleAfterRequest(img, response);
            handleResponseMonitor(img, reqInfo, response);
            switch (actionBeforeRetry) {
                case RETRY:
                    break;
                case ABANDON:
                    if (response.exception() != null) {
                        throw response.exception();
                    } else {
                        return response;
                    }
                case NULL:
                    return response;
            }


            // On RETRY this has already replaced img's strategy and counted the retry; on ABANDON
            // the response from this attempt is still what gets returned or thrown.
            Action actionFinal = handleRequestRetry(img);
            switch (actionFinal) {
                case RETRY:
                    break;
                case ABANDON:
                    if (response.exception() != null) {
                        throw response.exception();
                    } else {
                        return response;
                    }
                case NULL:
                    continue;
            }

            //Retry Request Interceptors
            actionFinal = handleRetryRequestIntercept(img);
            // Retry interceptors see the new strategy's request, already tagged rt=r, and can
            // still cancel it.
            switch (actionFinal) {
                case RETRY:
                case NULL:
                    break;
                case ABANDON:
                    if (response.exception() != null) {
                        throw response.exception();
                    } else {
                        return response;
                    }
            }

            // The discarded attempt's body is closed before the next attempt.
            if (response.stream() != null) {
                // Reached only when another attempt follows; a failing close is ignored because
                // the body is being thrown away.
                try {
                    response.stream().close();
                } catch (IOException ignored) {
                }
            }
        }
    }


    /**
     * Tries HttpDNSStrategy and then DirectStrategy, swallowing MakeStrategyFailException from
     * each. If both fail the strategy stays null, later steps send img itself, and any retry is
     * refused.
     */
    private void handleBeforeRequest(AHImgRequest img) {
        AHImgRequestStrategy strategy = null;
        try {
            strategy = new HttpDNSStrategy(img);
        } catch (MakeStrategyFailException e) {
        }

        if (strategy == null) {
            try {
                strategy = new DirectStrategy(img);
            } catch (MakeStrategyFailException e) {
            }
        }

        // The rt header goes on the strategy's request only; with no strategy the first attempt
        // carries no rt header.
        if (strategy != null) {
            //add header:rt 标识当前请求不是重试
            strategy.strategyRequest().header(new AHImgHeader("rt", "0"));
        }

        img.strategy(strategy);
    }

    /**
     * Runs interceptors in list order, each seeing the request as rewritten by the one before; the
     * first ABANDON stops the chain. Since handleRequestIntercept returns only NULL or ABANDON,
     * the result is otherwise NULL, and an empty list also gives NULL.
     */
    private Action handleStartRequestIntercept(AHImgRequest img) {
        List<StartRequestInterceptor> overallStartRequestInterceptors = AHImgNetworkConfigs
                .getInstance().getOverallStartRequestInterceptors();
        if (overallStartRequestInterceptors.size() == 0) {
            return Action.NULL;
        } else {
            Action action = Action.NULL;
            for (StartRequestInterceptor overallStartRequestInterceptor : overallStartRequestInterceptors) {
                action = handleRequestIntercept(overallStartRequestInterceptor, img);
                if (action == Action.ABANDON) {
                    break;
                }
            }

            return action;
        }
    }

    /**
     * The interceptor works on a copy holding only the URL and headers, so it cannot change other
     * fields. A null return leaves the request unchanged and a canceled copy means ABANDON.
     * Otherwise its URL and full header list replace those of the strategy's request, or of
     * targetImg when there is no strategy.
     */
    private Action handleRequestIntercept(AHImgRequestInterceptor interceptor, AHImgRequest targetImg) {
        AHImgRequestStrategy strategy = targetImg.strategy();
        if (strategy != null) {
            targetImg = strategy.strategyRequest();
        }

        AHImgInterceptRequest realTargetImg = new AHImgInterceptRequest();
        //添加url
        realTargetImg.url(targetImg.url());

        //添加header
        for (AHImgHeader header : targetImg.headers()) {
            realTargetImg.header(header);
        }

        AHImgInterceptRequest interceptImg = interceptor.intercept(realTargetImg);
        if (interceptImg == null) {
            return Action.NULL;
        } else {
            if (interceptImg.canceled()) {
                return Action.ABANDON;
            } else {
                //修改url
                targetImg.url(interceptImg.url());

                //修改header
                targetImg.headers().clear();
                // Headers are re-added through header(), which skips entries with a null or empty
                // key or value, so such entries coming back from the interceptor are dropped.
                for (AHImgHeader header : interceptImg.headers()) {
                    targetImg.header(header);
                }

                return Action.NULL;
            }
        }
    }

    /**
     * Runs once per attempt and only when monitors exist; otherwise it returns null. It records
     * the attempt's uuid, the sent URL, the strategy and the start time, and handleResponseMonitor
     * copies the uuid so onReq and onRes can be paired.
     */
    private OverallRequestMonitor.ReqInfo handleRequestMonitor(AHImgRequest img) {
        List<OverallRequestMonitor> overallRequestMonitors = AHImgNetworkConfigs
                .getInstance().getOverallRequestMonitors();
        if (overallRequestMonitors.size() == 0) {
            return null;
        } else {
            AHImgRequestStrategy strategy = img.strategy();
            AHImgRequest realImg = strategy != null ? strategy.strategyRequest() : img;

            OverallRequestMonitor.ReqInfo reqInfo = new OverallRequestMonitor.ReqInfo();
            reqInfo.uuid(realImg.uuid());
            reqInfo.orgUrl(img.url());
            reqInfo.strategy(strategy);
            reqInfo.reqUrl(realImg.url());
            reqInfo.headers(realImg.headers());
            reqInfo.type(realImg.type());
            reqInfo.time(System.currentTimeMillis());
            reqInfo.module(realImg.module());
            reqInfo.component(realImg.component());
            reqInfo.extrainfo(realImg.extrainfo());
            reqInfo.sdkname(realImg.sdkname());
            reqInfo.sourceurl(realImg.sourceurl());

            for (OverallRequestMonitor overallRequestMonitor : overallRequestMonitors) {
                overallRequestMonitor.onReq(reqInfo);
            }

            return reqInfo;
        }
    }

    private Action handleAfterRequest(AHImgRequest img, AHImgResponse response) {
        return determineErrorTypeAndAction(img, response);
    }

    /**
     * Checks run in a fixed order and each one requires res to still be NULL, so the first match
     * wins. Any recognised error marks the strategy failed. Example: a plain IOException of no
     * listed type leaves code 0, no headers and streamLength 0, so it ends as NO_RESPONSE with
     * RETRY. A 200 whose length is non-zero or unknown (-1) gives NULL, and performRequest returns
     * it.
     */
    private Action determineErrorTypeAndAction(AHImgRequest img, AHImgResponse response) {
        Action action = Action.NULL;
        Error res = Error.NULL;

        IOException exception = response.exception();

        //Connection Error
        if (res == Error.NULL && exception != null && exception instanceof ConnectException) {
            // A ConnectException counts as CONNECT_REFUSED only when its message names the exact
            // host and port from the attempt record; any other message falls through to
            // NO_RESPONSE.
            String msg = exception.getMessage();
            if (!TextUtils.isEmpty(msg) && res == Error.NULL && msg.contains("Failed to connect to /" + response.host() + ":" + response.port())) {
                res = Error.CONNECT_REFUSED;
                Log.e("imgnet", res.name() + " request:" + img.url());
                action = Action.RETRY;
            }
        }
        if (res == Error.NULL && exception != null && exception instanceof SocketTimeoutException) {
            String msg = exception.getMessage();
            if (!TextUtils.isEmpty(msg)) {
                // The "after 5000ms" text matches the 5 second connect timeout set in request().
                if (res == Error.NULL && (msg.contains("connect timed out") || msg.contains("failed to connect to /" + response.host() + " (port " + response.port() + ") after 5000ms"))) {
                    res = Error.CONNECT_TIMEOUT;
                    Log.e("imgnet", res.name() + " request:" + img.url());
                    action = Action.RETRY;
                }

                if (res == Error.NULL && msg.contains("SSL handshake timed out")) {
                    res = Error.SSL_HANDSHAKE_TIMEOUT;
                    Log.e("imgnet", res.name() + " request:" + img.url());
                    action = Action.RETRY;
                }

                if (res == Error.NULL && msg.contains("timeout")) {
                    res = Error.SOCKET_TIMEOUT;
                    Log.e("imgnet", res.name() + " request:" + img.url());
                    action = Action.RETRY;
                }

                // Every SocketTimeoutException is classified here, always with RETRY: unmatched
                // messages and, below, empty ones default to SOCKET_TIMEOUT.
                if (res == Error.NULL) {
                    res = Error.SOCKET_TIMEOUT;
                    Log.e("imgnet", res.name() + " request:" + img.url());
                    action = Action.RETRY;
                }
            } else {
                res = Error.SOCKET_TIMEOUT;
                Log.e("imgnet", res.name() + " request:" + img.url());
                action = Action.RETRY;
            }
        }
        if (res == Error.NULL && exception != null && exception instanceof SSLHandshakeException) {
            Throwable e = exception.getCause();
            if (res == Error.NULL && e != null && e instanceof CertificateException) {
                // walk down to the innermost cause
                Throwable e2 = e.getCause();
                // Starts from the cause's own cause, so e2 is null when the CertificateException
                // has no cause, and that case lands on SSL_CERT_COMMON_ERROR. The loop stops at
                // the throwable whose getCause() is null.
                while (e2 != null && e2.getCause() != null) {
                    e2 = e2.getCause();
                }

                String msg = e2 != null ? e2.getMessage() : null;

                if (res == Error.NULL && e2 != null && e2 instanceof CertPathValidatorException && !TextUtils.isEmpty(msg) && msg.contains("Trust anchor for certification path not found")) {
                    res = Error.SSL_CERT_PATH_UNTRUSTED;
                    Log.e("imgnet", res.name() + " request:" + img.url());
                    action = Action.RETRY;
                }
                if (res == Error.NULL && e2 != null && e2 instanceof CertificateNotYetValidException) {
                    res = Error.SSL_CERT_DATE_INVALID;
                    Log.e("imgnet", res.name() + " request:" + img.url());
                    action = Action.RETRY;
                }
                if (res == Error.NULL && e2 != null && e2 instanceof CertificateExpiredException) {
                    res = Error.SSL_CERT_DATE_EXPIRED;
                    Log.e("imgnet", res.name() + " request:" + img.url());
                    action = Action.RETRY;
                }

                if (res == Error.NULL) {
                    res = Error.SSL_CERT_COMMON_ERROR;
                    Log.e("imgnet", res.name() + " request:" + img.url());
                    action = Action.RETRY;
                }
            } else {
                //SSLHandshakeException:sslhandshake Common error
                res = Error.SSL_HANDSHAKE_COMMON_ERROR;
                Log.e("imgnet", res.name() + " request:" + img.url());
                action = Action.RETRY;
            }
        }
        // An SSLPeerUnverifiedException is not an SSLHandshakeException, so it reaches this
        // separate check and is reported as a hostname mismatch.
        if (res == Error.NULL && exception != null && exception instanceof SSLPeerUnverifiedException) {
            res = Error.SSL_HOSTNAME_DISMATCH;
            Log.e("imgnet", res.name() + " request:" + img.url());
            action = Action.RETRY;
        }

        //ResponseError
        if (res == Error.NULL && response.code() == 0 && response.headers().size() == 0 && response.streamLength() == 0) {
            // Only a response with no status, no headers and zero length reaches here, which
            // covers every exception response not classified above.
            res = Error.NO_RESPONSE;
            Log.e("imgnet", res.name() + " request:" + img.url());
            action = Action.RETRY;
        }
        // Any status other than 200, including other 2xx codes such as 204, is ERROR_STATUS. A 5xx
        // stops retrying (503 gives ABANDON, so the response is returned); any other code, such as
        // 404, gives RETRY.
        if (res == Error.NULL && response.code() != HttpURLConnection.HTTP_OK) {
            res = Error.ERROR_STATUS;
            Log.e("imgnet", res.name() + " request:" + img.url());
            if (response.code() >= 500 && response.code() <= 599) {
                action = Action.ABANDON;
            } else {
                action = Action.RETRY;
            }
        }
        // Reached only for a 200; a length of 0 here means a declared empty body, since OkHttp
        // reports an unknown length as -1.
        if (res == Error.NULL && response.code() != 0 && response.headers().size() != 0 && response.streamLength() == 0) {
            res = Error.NO_RESPONSE_CONTENT;
            Log.e("imgnet", res.name() + " request:" + img.url());
            action = Action.RETRY;
        }

        // With no error the action is still NULL, which makes performRequest return this response.
        if (res == Error.NULL) {
            return action;
        }

        AHImgRequestStrategy strategy = img.strategy();
        if (strategy != null) {
            strategy.markStrategyFailed(res);
        }

        return action;
    }

    /**
     * Sends one ResInfo per attempt, carrying the uuid from reqInfo, the strategy's error as set
     * by classification, and the raw exception.
     */
    private void handleResponseMonitor(AHImgRequest img, OverallRequestMonitor.ReqInfo reqInfo, AHImgResponse response) {
        List<OverallRequestMonitor> overallRequestMonitors = AHImgNetworkConfigs
                .getInstance().getOverallRequestMonitors();
        if (overallRequestMonitors.size() == 0) {
            return;
        }

        OverallRequestMonitor.ResInfo resInfo = new OverallRequestMonitor.ResInfo();
        resInfo.uuid(reqInfo.uuid());
        resInfo.time(System.currentTimeMillis());
        resInfo.host(response.host());
        resInfo.protocol(response.protocol());
        //原始代理信息
        resInfo.proxyName(response.proxyName());
        resInfo.proxyPort(response.proxyPort());
        resInfo.code(response.code());
        resInfo.headers(response.headers());
        //策略的错误类型
        resInfo.error(img.strategy() != null ? img.strategy().error() : null);
        //原始exception
        resInfo.exception(response.exception());

        // The length is cast to int, and an unknown length is reported as -1.
        resInfo.imgSize((int) response.streamLength());

        resInfo.reqInfo(reqInfo);

        for (OverallRequestMonitor overallRequestMonitor : overallRequestMonitors) {
            overallRequestMonitor.onRes(resInfo);
        }
    }

    /**
     * Checks, in order, the global retry switch, the request's own retry budget and whether a
     * strategy exists, then builds a new strategy as handleBeforeRequest does. Example: with
     * MAX_RETRY_COUNT at 2, an HttpDNS first attempt can be followed by two retries, giving at
     * most three attempts.
     */
    private Action handleRequestRetry(AHImgRequest targetImg) {
        boolean retryOnFailure = AHImgNetworkConfigs.getInstance().isRetryOnFailureEnabled();
        if (!retryOnFailure) {
            return Action.ABANDON;
        }

        boolean canRetry = targetImg.canRetry();
        if (!canRetry) {
            return Action.ABANDON;
        }

        AHImgRequestStrategy lastStrategy = targetImg.strategy();
        if (lastStrategy == null) {
            return Action.ABANDON;
        }

        AHImgRequestStrategy strategy = null;
        try {
            strategy = new HttpDNSStrategy(targetImg);
        } catch (MakeStrategyFailException e) {
        }

        if (strategy == null) {
            try {
                strategy = new DirectStrategy(targetImg);
            } catch (MakeStrategyFailException e) {
            }
        }

        if (strategy == null) {
            return Action.ABANDON;
        }

        // Retrying ends when both the new and the previous strategy are DirectStrategy; moving
        // from HttpDNS to Direct, or to another HttpDNS attempt, is allowed.
        if (strategy instanceof DirectStrategy && lastStrategy instanceof DirectStrategy) {
            return Action.ABANDON;
        }

        // Type RETRY and the rt=r header mark the new request as a retry, unlike the rt=0 first
        // attempt.
        strategy.strategyRequest().type(AHImgRequest.Type.RETRY);

        //add header:rt 标识当前请求是重试
        strategy.strategyRequest().header(new AHImgHeader("rt", "r"));

        // The new strategy keeps a link to the failed one, and img now points at the new strategy
        // for the next pass of the loop.
        strategy.lastStrategy(lastStrategy);
        targetImg.strategy(strategy);

        // Counted only here, so a refused retry does not use up the budget.
        targetImg.markRetried();

        return Action.RETRY;
    }

    /**
     * Same chaining as the start interceptors, applied to the retry's request.
     */
    private Action handleRetryRequestIntercept(AHImgRequest img) {
        List<RetryRequestInterceptor> overallRetryRequestInterceptors = AHImgNetworkConfigs
                .getInstance().getOverallRetryRequestInterceptors();
        if (overallRetryRequestInterceptors.size() == 0) {
            return Action.NULL;
        } else {
            Action action = Action.NULL;
            for (RetryRequestInterceptor overallRetryRequestInterceptor : overallRetryRequestInterceptors) {
                action = handleRequestIntercept(overallRetryRequestInterceptor, img);
                if (action == Action.ABANDON) {
                    break;
                }
            }

            return action;
        }
    }

    /**
     * Classification outcomes, each holding a pair of codes read through supCode() and subCode();
     * NULL (-1, -1) means no error.
     */
    public enum Error {
        NULL(-1, -1),
        CONNECT_TIMEOUT(110000, 110005),
        NO_RESPONSE(110000, 110006),
        ERROR_STATUS(110000, 110007),
        REDIRECT(110000, 110008),
        NO_RESPONSE_CONTENT(110000, 110011),
        SOCKET_TIMEOUT(110000, 110012),
        SSL_HANDSHAKE_TIMEOUT(110000, 110014),
        SSL_CERT_PATH_UNTRUSTED(110000, 110015),
        SSL_CERT_DATE_INVALID(110000, 110016),
        SSL_CERT_DATE_EXPIRED(110000, 110017),
        SSL_CERT_COMMON_ERROR(110000, 110018),
        SSL_HANDSHAKE_COMMON_ERROR(110000, 110019),
        SSL_HOSTNAME_DISMATCH(110000, 110020),
        CONNECT_REFUSED(110000, 110021),
        LARGE_IMG_SIZE(110000, 110027),

        ;

        private int mSupCode;
        private int mSubCode;

        Error(int supCode, int subCode) {
            mSupCode = supCode;
            mSubCode = subCode;
        }

        public int supCode() {
            return mSupCode;
        }

        public int subCode() {
            return mSubCode;
        }
    }


    /**
     * Derives a per-call client from the shared one (OkHttp's newBuilder shares its connection
     * pool and dispatcher) with caching off, 5 s connect and 20 s read timeouts, and redirects
     * followed. OkHttp's own connection retry is off, so failures reach the classification here.
     * It never throws: an IOException is returned inside the response.
     */
    private AHImgResponse request(AHImgRequest img) {
        OkHttpClient client = sOkHttpClient.newBuilder()
                .cache(null)
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(false)
                .build();
        // Headers are added rather than set, so repeated keys are all sent.
        Request.Builder builder = new Request.Builder();
        builder.url(img.url());
        List<AHImgHeader> headers = img.headers();
        if (headers != null) {
            for (AHImgHeader header : headers) {
                builder.addHeader(header.key(), header.val());
            }
        }
        Request request = builder.build();
        LogUtil.i("imgnet", "request:" + request.url() + " request method:" + request.method() + " request headers:" + request.headers());

        long now = System.currentTimeMillis();
        Response original = null;
        try {
            original = client.newCall(request).execute();
        } catch (IOException ex) {
            Log.w("imgnet", "imgnetworkstack " + request.url(), ex);

            // A failed call yields code 0, no headers and no stream; the host and port taken from
            // the request's record feed the CONNECT_REFUSED message match.
            AHImgResponse response = new AHImgResponse();
            response.exception(ex);
            APMRecord record = request.getAPMRecord();
            if (record != null) {
                response.host(record.directHostIP());
                response.port(record.directHostPort());
                response.protocol(record.protocol());
                response.proxyName(record.proxyName());
                response.proxyPort(record.proxyPort());
            }
            return response;
        }

        LogUtil.i("imgnet", "response code:" + original.code()
                + " response message:" + original.message()
                + " response headers:" + original.headers()
                + " response content length:" + original.body().contentLength()
                + " response content type:" + original.body().contentType()
                + " request:" + request.url()
                + " request protocol:" + original.protocol()
                + " request cost time:" + (System.currentTimeMillis() - now));

        // The body is neither read nor closed here; performRequest closes it when the attempt is
        // discarded, and otherwise it goes out with the response.
        AHImgResponse resp = new AHImgResponse();
        resp.code(original.code());
        Headers respHeaders = original.headers();
        if (respHeaders != null) {
            for (int i = 0, count = respHeaders.size(); i < count; i++) {
                resp.header(new AHImgHeader(respHeaders.name(i), respHeaders.value(i)));
            }
        }
        ResponseBody respBody = original.body();
        resp.stream(respBody.byteStream());
        resp.streamLength(respBody.contentLength());

        APMRecord record = original.getAPMRecord();
        if (record != null) {
            resp.host(record.directHostIP());
            resp.port(record.directHostPort());
            resp.protocol(record.protocol());
            resp.proxyName(record.proxyName());
            resp.proxyPort(record.proxyPort());
        }
        return resp;
    }
}
