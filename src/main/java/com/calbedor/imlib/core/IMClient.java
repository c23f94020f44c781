/*
 * Singleton client for an instant-messaging service. It binds to IMClientService in the app's main
 * process, opens a per-user message database, and drives the long connection through the bound
 * IClientInterface, retrying with delays that double from 1 to 512 seconds. Pushed messages arrive
 * on an IReceiveMessageListener stub; MessageFactory converts them, DatabaseOperation stores them,
 * and they are then passed to static listener lists on the main thread. Outgoing messages are
 * stored locally as SENDING, sent by per-conversation-type network servants, and then rewritten
 * with the server copy or marked failed. Database work runs on one IPC_WORK handler thread and
 * results are posted back through mHandler; init must come before connect, which opens the
 * database before connecting.
 */
package com.calbedor.imlib.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.calbedor.imlib.IClientInterface;
import com.calbedor.imlib.IConnectionListener;
import com.calbedor.imlib.IConnectionStatusListener;
import com.calbedor.imlib.IMConfig;
import com.calbedor.imlib.IReceiveMessageListener;
import com.calbedor.imlib.database.DatabaseOperation;
import com.calbedor.imlib.message.Conversation;
import com.calbedor.imlib.message.ImageMessage;
import com.calbedor.imlib.message.InfoNoticeMessage;
import com.calbedor.imlib.message.Message;
import com.calbedor.imlib.message.MessageContent;
import com.calbedor.imlib.message.RecallCommandMessage;
import com.calbedor.imlib.message.RecallMessage;
import com.calbedor.imlib.message.TextMessage;
import com.calbedor.imlib.message.UnknownMessage;
import com.calbedor.imlib.message.VideoMessage;
import com.calbedor.imlib.modle.GetGroupMessageModel;
import com.calbedor.imlib.modle.GetPeriodicalMessageModel;
import com.calbedor.imlib.modle.GetTokenModel;
import com.calbedor.imlib.modle.GetUserMessageModel;
import com.calbedor.imlib.modle.NetModel;
import com.calbedor.imlib.modle.OfflineMessageModel;
import com.calbedor.imlib.receiver.ConnectChangeReceiver;
import com.calbedor.imlib.servant.GetAutoHomeTokenServant;
import com.calbedor.imlib.servant.GetHistoryGroupMessageServant;
import com.calbedor.imlib.servant.GetHistoryPeriodicalMessageServant;
import com.calbedor.imlib.servant.GetHistoryUserMessageServant;
import com.calbedor.imlib.servant.RecallMessageServant;
import com.calbedor.imlib.servant.SendGroupMessageServant;
import com.calbedor.imlib.servant.SendPeriodicalMessageServant;
import com.calbedor.imlib.servant.SendSingleMessageServant;
import com.calbedor.imlib.servant.SetAcceptStateServant;
import com.calbedor.imlib.system.ConnectResponseMessage;
import com.calbedor.imlib.system.GroupJoinMessage;
import com.calbedor.imlib.system.GroupMessage;
import com.calbedor.imlib.system.GroupQuitMessage;
import com.calbedor.imlib.system.GroupUpdateMessage;
import com.calbedor.imlib.system.OfflineMessage;
import com.calbedor.imlib.system.PeriodicalJoinMessage;
import com.calbedor.imlib.system.PeriodicalMessage;
import com.calbedor.imlib.system.PeriodicalQuitMessage;
import com.calbedor.imlib.system.PeriodicalUpdateMessage;
import com.calbedor.imlib.system.UserMessage;
import com.calbedor.imlib.system.UserUpdateMessage;
import com.calbedor.imlib.util.Base64Util;
import com.calbedor.imlib.util.CompressUtil;
import com.calbedor.imlib.util.ConnectInfoUtil;
import com.calbedor.imlib.util.GsonUtil;
import com.calbedor.imlib.util.IMLog;
import com.calbedor.imlib.util.ImageUtil;
import com.calbedor.imlib.util.SpUtil;
import com.calbedor.imlib.util.SystemUtil;
import com.calbedor.imlib.util.TimeUtil;
import com.calbedor.imlib.util.Util;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.google.gson.reflect.TypeToken;

import io.rong.imlib.MessageTag;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings({"unused", "CanBeFinal", "ConstantConditions"})
public class IMClient {

    // Log tag shared by the static entry points, the instance code and the nested
    // ConnectionStatus.valueOf.
    private static String TAG = "IMClient";

    // The one instance, created lazily by getInstance; the static init, connect and disconnect
    // entry points all route through it.
    private static IMClient mInstance;
    // Set true by each public or token-less connect, and cleared by disconnect or by an open
    // response with a non-zero code. When false, onClose reports DISCONNECTED instead of
    // scheduling a retry, a failed token fetch schedules none, and reconnectServer does nothing.
    private boolean mAutoReconnect;
    // Application context stored by initSDK. A non-null value also marks the SDK as initialized,
    // so a second init returns early. It stays null in a non-main process, where binding,
    // preference and database steps then log or skip.
    private Context mContext;
    // All listener lists are static, created on first registration and iterated on the main thread
    // inside posted runnables. They are not cleared by disconnect, so registrations survive across
    // sessions.
    private static List<ConnectionStatusListener> mConnectionStatusListeners;
    private static List<ReceiveMessageListener> mReceiveMessageListeners;
    private static List<RecallMessageListener> mRecallMessageListeners;
    private static List<GroupMessageListener> mGroupMessageListeners;
    private static List<PeriodicalMessageListener> mPeriodicalMessageListeners;
    private static List<UserUpdateMessageListener> mUserUpdateMessageListeners;
    private static List<OfflineMessageListener> mOfflineMessageListeners;
    // Long-connection host passed to IMConfig.getUrl. connect sets it, the token fetch may supply
    // a new one, and disconnect clears it to empty text.
    private String mHost;
    // Session token, stored by connectServer before the service is contacted. ReconnectRunnable
    // and onServiceDisconnected reuse it, and every send, recall, upload, notification and history
    // request passes it on.
    private String mToken;
    // Binder proxy to IMClientService. It is null until onServiceConnected and null again after
    // onServiceDisconnected; while it is null, connectServer parks the request in a
    // ConnectRunnable instead of connecting.
    private IClientInterface mIClientInterface;
    // Current user id, with 0 meaning none. It keys the stored preferences and decides message
    // direction: a sender equal to it means SEND. onOpen overwrites it with the id the server
    // reports, and disconnect sets it back to 0.
    private int mUserId = 0;
    // Channel id from the server's open response. It goes with every send and recall request and
    // is reset to 0 on disconnect.
    private long mChannelId = 0;
    // Changed only through setCurrentConnectionStatus, so that listeners hear of each change.
    // CONNECTING and CONNECTED make new connect attempts return early without touching the
    // service.
    private ConnectionStatus mConnectionStatus = ConnectionStatus.DEFAULT;
    // Index into mReconnectInterval for the next retry. It is reset to 0 by a new connect, a
    // successful open, reconnectServer, a service bind or unbind, and after the last interval has
    // been used.
    private int mReconnectCount;
    // Retry delays in seconds, indexed by mReconnectCount. There are ten entries, so at most ten
    // retries are scheduled in a row before the status becomes CONNECTERROR.
    private int[] mReconnectInterval;
    // Handler on the main looper. Caller callbacks, listener notifications and the connect and
    // reconnect runnables run here.
    private Handler mHandler;
    // Handler on the single IPC_WORK thread. Database work and the start of network requests are
    // queued here, so they run one at a time in posting order; several methods rely on that order.
    private Handler mWorkHandler;
    // Static flag set by setDoubleConnect. When true and conversation data has not been synced for
    // the user, offline batches are stored without updating conversations.
    private static boolean mDoubleConnect;
    // Broadcast receiver registered while the service is bound. It is created once and reused
    // across rebinds.
    private ConnectChangeReceiver mConnectChangeReceiver;

    // Always posts, even when called on the main thread, so the runnable runs after the current
    // main-thread message finishes instead of inline.
    private void runOnUiThread(Runnable runnable) {
        mHandler.post(runnable);
    }


    // Switches IMLog.DEBUG for the whole process; static and instance logging are both affected.
    public static void setDebug(boolean debug) {
        IMLog.DEBUG = debug;
    }

    /**
     * 设置是否双连接
     *
     * @param doubleConnect
     */
    public static void setDoubleConnect(boolean doubleConnect) {
        IMLog.i(TAG,"setDoubleConnect doubleConnect = " + doubleConnect);
        // Read by handleOfflineMessage each time a batch completes, so a change takes effect from
        // the next completed offline batch.
        mDoubleConnect = doubleConnect;
    }

    public static IMClient getInstance() {
        // Creation is guarded by the class lock, so concurrent first calls produce one instance.
        // The final read of mInstance is outside the lock.
        synchronized (IMClient.class) {
            if (mInstance == null) {
                mInstance = new IMClient();
            }
        }
        return mInstance;
    }

    // Runs once, from getInstance. The work thread is started before its looper is taken, because
    // HandlerThread.getLooper returns null for a thread that is not alive.
    private IMClient() {
        IMLog.i(TAG, "IMClient");
        mHandler = new Handler(Looper.getMainLooper());
        HandlerThread handlerThread = new HandlerThread("IPC_WORK");
        handlerThread.start();
        mWorkHandler = new Handler(handlerThread.getLooper());
        // The delay for retry n, counting from 0, is mReconnectInterval[n] seconds: 1, 2, 4 and so
        // on up to 512. If all ten are used, about 1023 seconds pass in total.
        mReconnectInterval = new int[]{1, 2, 4, 8, 16, 32, 64, 128, 256, 512};
    }

    /**
     * 初始化SDK，只初始化SDK
     *
     * @param context
     */
    public static void init(Context context) {
        // A null context only logs. The SDK stays uninitialized, and later calls that need
        // mContext log or skip.
        if (context == null) {
            IMLog.e(TAG, "init Context异常");
            return;
        }
        getInstance().initSDK(context);
    }

    /**
     * 初始化SDK，只初始化SDK
     *
     * @param context
     * @param appKey
     */
    private static void init(Context context, String appKey) {
        // Checks appKey but does not pass it on: initSDK receives only the context, exactly as in
        // the public init.
        if (context == null) {
            IMLog.e(TAG, "init Context异常");
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            IMLog.e(TAG, "init appKey异常");
            return;
        }
        getInstance().initSDK(context);
    }

    /**
     * 初始化SDK
     *
     * @param context
     */
    private void initSDK(Context context) {
        IMLog.print_i(TAG, "imsdk version = 2.2.5");
        IMLog.i(TAG, "initSDK currentThreadName=" + Thread.currentThread().getName());
        // mContext doubles as the initialized flag, so repeated init calls in the main process
        // return here with no second registration or bind.
        if (mContext != null) {
            IMLog.i(TAG, "initSDK sdk initialized");
            return;
        }
        // 只在主进程初始化SDK
        final String currentProcessName = SystemUtil.getCurrentProcessName(context);
        final String packageName = context.getPackageName();
        IMLog.i(TAG, "initSDK : " + currentProcessName + ", " + packageName);
        // The SDK initializes only when the current process name equals the package name, which on
        // Android is the default name of the main process. In any other process mContext stays
        // null and nothing is bound.
        if (currentProcessName != null && packageName != null && currentProcessName.equals(packageName)) {
            // Keeping the application context means the singleton does not hold on to whichever
            // component passed the context in.
            mContext = context.getApplicationContext();
            IMLog.i(TAG, "initSDK mContext=" + mContext);
            //注册消息类型
            try {
                // All seven built-in types are registered inside one try, so an exception from one
                // registration skips the ones after it; the exception is printed, not thrown.
                MessageFactory.registerMessageType(TextMessage.class);
                MessageFactory.registerMessageType(ImageMessage.class);
                MessageFactory.registerMessageType(VideoMessage.class);
                MessageFactory.registerMessageType(InfoNoticeMessage.class);
                MessageFactory.registerMessageType(RecallCommandMessage.class);
                MessageFactory.registerMessageType(RecallMessage.class);
                MessageFactory.registerMessageType(UnknownMessage.class);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            // Binding starts as soon as init succeeds. A connect that arrives before the bind
            // completes is parked in mConnectRunnable and replayed by onServiceConnected.
            initBindService();
        } else {
            IMLog.e(TAG, "init sdk must be in main process.");
        }
    }

    // Lets the app add its own MessageContent types. Unlike the built-in registrations in initSDK,
    // exceptions from MessageFactory are thrown to the caller here.
    public static void registerMessageType(Class<? extends MessageContent> messageContentClass) throws InstantiationException, IllegalAccessException {
        MessageFactory.registerMessageType(messageContentClass);
    }


    // Token-less connect. It resets the retry state, opens the database, and then asks the token
    // servant for a token by user id. The reply calls the public connect with the returned token
    // and host, which resets the state again.
    private static void connect(final int userId, final ConnectCallback connectCallback) {
        IMLog.i(TAG, "connect userId=" + userId);
        getInstance().mAutoReconnect = true;
        getInstance().mReconnectCount = 0;
        getInstance().mUserId = userId;
        // The database opens synchronously on the caller's thread, so onDatabaseOpened fires
        // before any connect result reaches the callback.
        getInstance().openDatabase(userId, connectCallback);
        getInstance().connectWithUserId(userId, "", connectCallback);
    }

    /**
     * 连接IMClient
     *
     * @param userId          用户id
     * @param token           用户token
     * @param connectCallback 回调函数
     */
    public static void connect(final int userId, final String token, final ConnectCallback connectCallback) {
        // Passes an empty host, which reaches IMConfig.getUrl unchanged.
        connect(userId, token, "", connectCallback);
    }

    /**
     * 连接IMClient
     *
     * @param userId          用户id
     * @param token           用户token
     * @param host            长链接域名
     * @param connectCallback 回调函数
     */
    public static void connect(final int userId, final String token, final String host, final ConnectCallback connectCallback) {
        IMLog.print_i(TAG, "connect");
        IMLog.i(TAG, "connect userId=" + userId + "  host=" + host);
        // Each call resets the retry state: auto-reconnect is switched on and the backoff index
        // goes back to the first, 1-second delay.
        getInstance().mAutoReconnect = true;
        getInstance().mReconnectCount = 0;
        getInstance().mUserId = userId;
        getInstance().setHost(host);
        // The database is opened for this user before connecting, so messages pushed as soon as
        // the connection opens can be stored. A failure is reported through onDatabaseOpened and
        // does not stop the connect.
        getInstance().openDatabase(userId, connectCallback);
        getInstance().connectServer(token, connectCallback);
    }

    /**
     * 通过UserId进行连接
     *
     * @param userId
     * @param token
     * @param connectCallback
     */
    private void connectWithUserId(final int userId, final String token, final ConnectCallback connectCallback) {
        // Same guards as connectServer. An attempt already in flight is rejected with
        // CONNECT_FREQUENCY_ERROR, and an existing connection reports success with the current
        // user id, in both cases without fetching a token.
        if (mConnectionStatus == ConnectionStatus.CONNECTING) {
            if (connectCallback != null) {
                connectCallback.onError(ErrorCode.CONNECT_FREQUENCY_ERROR);
            }
            return;
        }
        if (mConnectionStatus == ConnectionStatus.CONNECTED) {
            if (connectCallback != null) {
                connectCallback.onSuccess(mUserId);
            }
            return;
        }
        // The token request starts from the work thread. The response listener then calls the
        // static connect, which resets the backoff index and opens the database again before
        // connecting with the fetched token.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                new GetAutoHomeTokenServant().getToken(userId, token, new ResponseListener<NetModel<GetTokenModel>>() {
                    @Override
                    public void onReceiveData(NetModel<GetTokenModel> data, EDataFrom eDataFrom, Object object) {
                        // Success needs returncode 0, a non-null result and a non-empty token.
                        // Every other reply goes to onFailure with an empty AHError, which takes
                        // the same path as a network failure.
                        if (data != null && data.getReturncode() == 0 && data.getResult() != null) {
                            GetTokenModel model = data.getResult();
                            if (!TextUtils.isEmpty(model.getToken())) {
                                String token = model.getToken();
                                String host = model.getHost();
                                IMLog.i(TAG, "connectWithUserId onReceiveData host=" + host);
                                // Re-enters through the public connect with the fetched token and
                                // host, so the same callback later gets onDatabaseOpened a second
                                // time and then the connect result.
                                IMClient.connect(userId, token, host, connectCallback);
                                return;
                            } else {
                                IMLog.i(TAG, "connectWithUserId onReceiveData token=null");
                                onFailure(new AHError(), object);
                                return;
                            }
                        } else {
                            onFailure(new AHError(), object);
                        }
                    }

                    @Override
                    public void onFailure(AHError ahError, Object object) {
                        super.onFailure(ahError, object);
                        IMLog.e(TAG, "GetAutoHomeTokenServant onFailure Token获取失败");
                        // A token failure schedules a retry when auto-reconnect is on, and also
                        // reports GET_TOKEN_ERROR right away. The caller therefore sees an error
                        // even while retries continue, and the same callback is handed to the
                        // retry.
                        if (mAutoReconnect) {
                            reconnect(connectCallback);
                        }
                        if (connectCallback != null) {
                            connectCallback.onError(ErrorCode.GET_TOKEN_ERROR);
                        }
                    }
                });
            }
        });
    }

    /**
     * 重新连接
     *
     * @param callback
     */
    private void reconnect(ConnectCallback callback) {
        // Backoff step. For example, after three scheduled retries mReconnectCount is 3, so the
        // next attempt runs 8 seconds later and the count becomes 4, which also triggers the
        // connection-info upload. Once the count reaches 10 no retry is scheduled: the status
        // becomes CONNECTERROR and the count resets, so a later trigger starts again at 1 second.
        if (mReconnectCount < mReconnectInterval.length) {
            IMLog.print_i(TAG, "reconnect mReconnectCount=" + (mReconnectCount + 1));
            int interval = mReconnectInterval[mReconnectCount];
            // Any pending retry is cancelled first, so at most one ReconnectRunnable is queued on
            // mHandler at a time.
            if (mReconnectRunnable != null) {
                mHandler.removeCallbacks(mReconnectRunnable);
                mReconnectRunnable = null;
            }
            mReconnectRunnable = new ReconnectRunnable(callback);
            // The interval is in seconds and postDelayed expects milliseconds; for example, 512
            // becomes 512000.
            mHandler.postDelayed(mReconnectRunnable, interval * 1000);
            mReconnectCount++;
            // Records the new retry count with ConnectInfoUtil before deciding whether to upload
            // connection info.
            ConnectInfoUtil.setRetryCount(1, mReconnectCount);
            if (mReconnectCount >= 4) {
                ConnectInfoUtil.uploadConnectInfoForAH(false);
            }
        } else {
            IMLog.print_i(TAG, "reconnect reset mReconnectCount");
            setCurrentConnectionStatus(ConnectionStatus.CONNECTERROR);
            mReconnectCount = 0;
        }
    }

    /**
     * 手动触发重连
     */
    public void reconnectServer() {
        // Manual retry, honoured only while auto-reconnect is on. It restarts the backoff so the
        // attempt runs after 1 second. No callback is passed, so the outcome reaches the app only
        // through connection status listeners.
        if (mAutoReconnect) {
            IMLog.i(TAG, "reconnectServer");
            mReconnectCount = 0;
            reconnect(null);
        }
    }

    /**
     * 断开连接
     */
    public static void disconnect() {
        // Static shortcut to the instance disconnect, passing false.
        getInstance().disconnect(false);
    }

    /**
     * 断开连接
     *
     */
    public void disconnect(boolean forceKickAway) {
        IMLog.i(TAG, "disconnect");
        // Auto-reconnect is turned off and the identity fields are cleared before the service is
        // told to disconnect. The onClose that follows therefore moves to DISCONNECTED instead of
        // retrying, and a ReconnectRunnable that still ran would find neither a token nor a user
        // id.
        mAutoReconnect = false;
        mUserId = 0;
        mChannelId = 0;
        mToken = "";
        mHost = "";
        disconnectServer();
        closeDatabase();
    }

    // Connect request parked while the service is not bound. onServiceConnected posts it, and it
    // is cleared when a connection opens or disconnect runs.
    private ConnectRunnable mConnectRunnable;

    // The one scheduled retry. It is cancelled when a connection opens, when a new retry is
    // scheduled and on disconnect.
    private ReconnectRunnable mReconnectRunnable;

    // Core connect step. It rejects an empty token and applies the CONNECTING and CONNECTED
    // guards. With a bound service it sets CONNECTING, builds the URL from host, token and the
    // last stored message id, and gives the service an IConnectionListener. Without a bound
    // service it parks a ConnectRunnable and binds.
    private void connectServer(String token, final ConnectCallback connectCallback) {
        if (TextUtils.isEmpty(token)) {
            if (connectCallback != null) {
                connectCallback.onError(ErrorCode.CONNECT_TOKEN_ERROR);
            }
            return;
        }
        if (mConnectionStatus == ConnectionStatus.CONNECTING) {
            if (connectCallback != null) {
                connectCallback.onError(ErrorCode.CONNECT_FREQUENCY_ERROR);
            }
            return;
        }
        if (mConnectionStatus == ConnectionStatus.CONNECTED) {
            if (connectCallback != null) {
                connectCallback.onSuccess(mUserId);
            }
            return;
        }
        // The token is stored before the bound check, so a later ReconnectRunnable or rebind can
        // reuse it even when this attempt is deferred.
        setToken(token);
        try {
            if (mIClientInterface != null) {
                setCurrentConnectionStatus(ConnectionStatus.CONNECTING);
                // onOpen reaches the caller only through this wrapper, and each branch nulls the
                // wrapper's callback after use. A second onOpen on the same listener therefore
                // cannot call the caller again.
                final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(connectCallback);
                // The last stored message id is placed in the URL; the getLastMessageId comment
                // notes the server needs it when reconnecting. It is read for the current mUserId,
                // which connect set just before.
                String lastMsgId = getLastMessageId();
                IMLog.i(TAG, "lastMsgId value=" + lastMsgId);
                String url = IMConfig.getUrl(mHost, token, lastMsgId);
                IMLog.print_i(TAG, "connectServer connect");
                mIClientInterface.connect(url, null, new IConnectionListener.Stub() {

                    @Override
                    public void onOpen(ConnectResponseMessage message) throws RemoteException {

                        IMLog.print_i(TAG, "connect onOpen");
                        IMLog.i(TAG, "connect onOpen userId=" + message.getUserId() + " channelId=" + message.getChannelId());
                        //初始化服务器时间
                        TimeUtil.initServerTime(message.getTimestamp());
                        //连接信息记录上传
                        ConnectInfoUtil.uploadConnectInfoForAH(true);
                        // Time sync and the info upload above run before the code check, so they
                        // also happen for rejected opens. Code 0 is success. Codes 1 and 2 lead to
                        // onTokenIncorrect, and every other code leads to a mapped ErrorCode; both
                        // stop auto-reconnect.
                        final int code = message.getCode();
                        if (code == 0) {
                            setCurrentConnectionStatus(ConnectionStatus.CONNECTED);
                            // On success, both the parked connect and any scheduled retry are
                            // cancelled and the backoff resets, so a retry queued before this open
                            // cannot start a second connection.
                            if (mConnectRunnable != null) {
                                mHandler.removeCallbacks(mConnectRunnable);
                                mConnectRunnable = null;
                            }
                            if (mReconnectRunnable != null) {
                                mHandler.removeCallbacks(mReconnectRunnable);
                                mReconnectRunnable = null;
                            }
                            mReconnectCount = 0;
                            // The user and channel ids from the server replace the local ones. The
                            // channel id is required by every send and recall request that
                            // follows.
                            mUserId = message.getUserId();
                            mChannelId = message.getChannelId();
                            // The caller's onSuccess is posted to the main thread with the user id
                            // from the server.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                        ConnectCallback callback = (ConnectCallback) ipcCallbackProxy.callback;
                                        callback.onSuccess(mUserId);
                                        ipcCallbackProxy.callback = null;
                                    }
                                }
                            });
                        } else if (code == 1 || code == 2) {
                            setCurrentConnectionStatus(ConnectionStatus.CONNECTERROR);
                            // Auto-reconnect is switched off, so the close that follows reports
                            // DISCONNECTED instead of retrying with a token the server rejected.
                            mAutoReconnect = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                        ConnectCallback callback = (ConnectCallback) ipcCallbackProxy.callback;
                                        callback.onTokenIncorrect();
                                        ipcCallbackProxy.callback = null;
                                    }
                                }
                            });
                        } else {
                            // Codes that reach this branch are mapped to an ErrorCode: 3 becomes
                            // CONNECT_ACCOUNT_NOT_EXIST, 4 becomes CONNECT_ACCOUNT_FORBID, and any
                            // other value becomes CONNECT_UNKNOWN_ERROR.
                            setCurrentConnectionStatus(ConnectionStatus.CONNECTERROR);
                            ErrorCode errorCode;
                            if (code == 1) {
                                //参数错误
                                errorCode = ErrorCode.CONNECT_PARAMETER_ERROR;
                            } else if (code == 2) {
                                //token过期
                                errorCode = ErrorCode.CONNECT_TOKEN_EXPIRATION;
                            } else if (code == 3) {
                                //账号不存在
                                errorCode = ErrorCode.CONNECT_ACCOUNT_NOT_EXIST;
                            } else if (code == 4) {
                                //帐号被禁用
                                errorCode = ErrorCode.CONNECT_ACCOUNT_FORBID;
                            } else {
                                //未知
                                errorCode = ErrorCode.CONNECT_UNKNOWN_ERROR;
                            }
                            // As in the token case, these rejections end automatic retries. The
                            // error is delivered on the main thread through the same one-shot
                            // wrapper.
                            mAutoReconnect = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                        ConnectCallback callback = (ConnectCallback) ipcCallbackProxy.callback;
                                        callback.onError(errorCode);
                                        ipcCallbackProxy.callback = null;
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onClose(int errorCode, String errorMsg) throws RemoteException {
                        IMLog.print_i(TAG, "connect onClose errorCode=" + errorCode + " errorMsg=" + errorMsg);
                        // The status always passes through CONNECTERROR. With auto-reconnect on, a
                        // backoff retry is scheduled with no callback. Otherwise the status moves
                        // on to DISCONNECTED, so listeners see two changes in a row.
                        setCurrentConnectionStatus(ConnectionStatus.CONNECTERROR);
                        if (mAutoReconnect) {
                            reconnect(null);
                        } else {
                            setCurrentConnectionStatus(ConnectionStatus.DISCONNECTED);
                        }
                    }
                });
            } else {
                // The service is not bound yet, so the request is saved and replayed by
                // onServiceConnected. The status is not set to CONNECTING here, so another connect
                // before the bind completes replaces the parked request and binds again.
                mConnectRunnable = new ConnectRunnable(token, connectCallback);
                IMLog.i(TAG, "connectServer initBindService");
                initBindService();
            }
        } catch (RemoteException e) {
            // A RemoteException means the service call failed. The status becomes CONNECTERROR and
            // the caller gets CONNECT_UNKNOWN_ERROR directly; no retry is scheduled from here.
            e.printStackTrace();
            setCurrentConnectionStatus(ConnectionStatus.CONNECTERROR);
            if (connectCallback != null) {
                connectCallback.onError(ErrorCode.CONNECT_UNKNOWN_ERROR);
            }
        }
    }

    // Cancels parked and scheduled connects before asking the service to disconnect, so no queued
    // runnable reopens the connection afterwards. When the service is not bound, only the
    // cancellation happens.
    private void disconnectServer() {
        if (mConnectRunnable != null) {
            mHandler.removeCallbacks(mConnectRunnable);
            mConnectRunnable = null;
        }
        if (mReconnectRunnable != null) {
            mHandler.removeCallbacks(mReconnectRunnable);
            mReconnectRunnable = null;
        }
        try {
            if (mIClientInterface != null) {
                mIClientInterface.disconnect();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    // Opens the per-user store and reports the outcome through onDatabaseOpened on the caller's
    // thread. A failure is reported, not thrown, and the connect continues either way.
    private void openDatabase(int userId, ConnectCallback connectCallback) {
        IMLog.i(TAG, "openDatabase");
        // A missing init only logs. The open is still attempted, and any exception it throws is
        // reported as DATABASE_OPEN_ERROR.
        if (mContext == null) {
            IMLog.e(TAG, "需要先调用初始化方法：init");
        }
        try {
            DatabaseOperation.open(mContext, userId);
            if (connectCallback != null) {
                connectCallback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            }
        } catch (Exception e) {
            if (connectCallback != null) {
                connectCallback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_ERROR);
            }
        }
    }

    // Errors on close are printed and swallowed, so disconnect always finishes.
    private void closeDatabase() {
        try {
            DatabaseOperation.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 连接状态
     */
    public enum ConnectionStatus {
        /**
         * 没连接
         */
        DEFAULT(0, "default"),
        /**
         * 连接中
         */
        CONNECTING(1, "connecting"),
        /**
         * 已连接
         */
        CONNECTED(2, "connect success"),
        /**
         * 连接出错
         */
        CONNECTERROR(3, "connect error"),
        /**
         * 断开连接
         */
        DISCONNECTED(4, "disconnected");

        /**
         * Numeric value matched by valueOf(int); msg is a readable label returned by getMessage.
         */
        private int code;
        private String msg;

        ConnectionStatus(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }

        /**
         * Looks a status up by its numeric code; the declared constants use 0 to 4. An unmatched
         * code is logged and DEFAULT is returned.
         */
        public static ConnectionStatus valueOf(int code) {
            for (ConnectionStatus connectionStatus : values()) {
                if (code == connectionStatus.getValue()) {
                    return connectionStatus;
                }
            }
            IMLog.i(TAG, "valueOf,ConnectionStatus:" + code);
            DEFAULT.code = code;
            DEFAULT.msg = code + "";
            return DEFAULT;
        }
    }

    /**
     * 数据库开启状态
     */
    public enum DatabaseOpenStatus {
        /**
         * 打开成功
         * 正常情况下走这里
         */
        DATABASE_OPEN_SUCCESS(0),
        /**
         * 打开失败
         * 正常情况下不会走这里
         */
        DATABASE_OPEN_ERROR(33002);

        private int code;

        DatabaseOpenStatus(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }

        /**
         * Unknown codes map to DATABASE_OPEN_ERROR rather than success; for example, valueOf(5)
         * returns the error status.
         */
        public static DatabaseOpenStatus valueOf(int code) {
            for (DatabaseOpenStatus status : values()) {
                if (code == status.getValue()) {
                    return status;
                }
            }
            return DATABASE_OPEN_ERROR;
        }

    }

    /**
     * 发送消息回调接口
     */
    public interface SendMessageCallback {

        /**
         * 正在发送
         *
         * @param message 添加到数据库中的消息实体
         */
        void onAttached(Message message);

        /**
         * 发送消息成功的回调
         *
         * @param message 添加到数据库中的消息实体
         */
        void onSuccess(Message message);

        /**
         * 发送消息异常的回调
         *
         * @param message         发送失败的消息
         * @param determineCancel
         */
        void onError(Message message, ErrorCode determineCancel);
    }

    /**
     * 发送图片消息回调接口
     */
    public interface SendImageMessageCallback extends SendMessageCallback {

        /**
         * 进度回调
         *
         * @param message  发送的消息图片
         * @param progress 上传图片的进度
         */
        void onProgress(Message message, int progress);
    }

    /**
     * 上传文件回调接口
     */
    public interface UploadMediaCallback {

        /**
         * Called from UploadMediaManager while the image uploads; sendImageMessage relays it to
         * the caller's onProgress on the main thread.
         */
        void onProgress(Message message, int progress);

        /**
         * sendImageMessage reacts by saving the uploaded content to the stored row and then
         * sending the message through sendMessage.
         */
        void onSuccess(Message message);

        /**
         * sendImageMessage reacts by marking the message FAILED, storing that status and relaying
         * the error on the main thread.
         */
        void onError(Message message, ErrorCode errorCode);
    }


    /**
     * 连接IMClient回调回调接口
     */
    public interface ConnectCallback {
        /**
         * Called synchronously from connect, before any connection result, with the result of
         * opening the user's database.
         */
        void onDatabaseOpened(DatabaseOpenStatus code);

        /**
         * Receives the user id from the server's open response, or the current id when a
         * connection already exists.
         */
        void onSuccess(int userid);

        /**
         * Used for a rejected open, a failed token fetch, a connect while one is in flight, an
         * empty token and a failed service call.
         */
        void onError(ErrorCode code);

        /**
         * Called when the open response code is 1 or 2; auto-reconnect is off from then on.
         */
        void onTokenIncorrect();
    }

    /**
     * 结果回调，数据库适合操作
     */
    public static abstract class ResultCallback<T> {
        /**
         * The public database methods deliver onSuccess and onError on the main thread. Argument
         * errors found up front are delivered at once on the caller's thread instead.
         */
        public abstract void onSuccess(T data);

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * 撤回消息的回调
     */
    public interface RecallMessageCallback {
        /**
         * message is the stored original, now holding the RecallMessage content and the object
         * name ac_recallMessage.
         */
        void onSuccess(Message message, RecallMessage recallMessage);

        void onError(ErrorCode errorCode);
    }

    /**
     * 用于接收消息的接口
     */
    public interface ReceiveMessageListener {
        /**
         * Called on the main thread once per message, after it is stored. Offline batches call it
         * once for each stored message, in batch order.
         */
        void onReceiveMessage(Message message);
    }

    /**
     * 用于连接状态变化的接收消息的接口
     */
    public interface ConnectionStatusListener {

        /**
         * 连接状态变化
         */
        void onChanged(IMClient.ConnectionStatus connectionStatus);
    }

    /**
     * 用于撤回消息的接收消息的接口
     */
    public interface RecallMessageListener {
        /**
         * Called on the main thread after the local copy has been rewritten into a recall record.
         */
        void onRecallMessage(Message message, RecallMessage recallMessage);
    }

    /**
     * 用户更新消息的接口
     */
    public interface UserUpdateMessageListener {
        /**
         * Called on the main thread with the three fields of a pushed user update. Nothing is
         * stored locally.
         */
        void userUpdate(int userId, String name, String portraitUrl);
    }

    // Receives group events pushed by the service. Each callback runs on the main thread and
    // carries only the fields of the push; nothing is written to the database.
    public interface GroupMessageListener {
        void groupUpdate(String groupId, String name, String portraitUrl);

        void groupJoin(String groupId);

        void groupQuit(String groupId);
    }

    // Receives periodical events pushed by the service, on the main thread, with the same fields
    // and timing as the group events.
    public interface PeriodicalMessageListener {
        void periodicalUpdate(String periodicalId, String name, String portraitUrl);

        void periodicalJoin(String periodicalId);

        void periodicalQuit(String periodicalId);

    }

    public interface OfflineMessageListener {
        void onStart();

        void onEnd();
    }

    /**
     * 可获取剩余消息数及离线标记的接收消息的接口
     */
    public static abstract class ReceiveMessageWrapperListener implements ReceiveMessageListener {

        /**
         * The plain delivery path maps to leftCount 0 with both flags false. A wrapper that
         * receives a real-time message therefore sees it as the end of a one-message batch.
         */
        @Override
        public void onReceiveMessage(Message message) {
            onReceiveMessage(message, 0, false, false);
        }

        /**
         * @param message   具体的消息内容
         * @param leftCount 本批中尚未回调的消息数量，0 表示本批回调结束
         * @param isOffline 是否为离线消息
         */
        public abstract void onReceiveMessage(Message message, int leftCount, boolean isSync, boolean isOffline);
    }

    // Connect request replayed after the service binds. It re-enters connectServer, which by then
    // takes the bound branch unless the binding was lost again.
    private class ConnectRunnable implements Runnable {

        String token;

        ConnectCallback connectCallback;

        public ConnectRunnable(String token, ConnectCallback connectCallback) {
            this.token = token;
            this.connectCallback = connectCallback;
        }

        @Override
        public void run() {
            IMLog.i(TAG, "ConnectRunnable do connect connectCallback=" + connectCallback);
            connectServer(token, connectCallback);
        }
    }

    // Scheduled retry. It prefers the stored token and falls back to fetching a new token by user
    // id. With neither it does nothing, which is the state that disconnect leaves behind.
    private class ReconnectRunnable implements Runnable {

        ConnectCallback connectCallback;

        public ReconnectRunnable(ConnectCallback connectCallback) {
            this.connectCallback = connectCallback;
        }

        @Override
        public void run() {
            // The user-id branch covers the token-less connect when no token has been stored yet,
            // for example because every token fetch so far has failed.
            if (!TextUtils.isEmpty(mToken)) {
                connectServer(mToken, connectCallback);
            } else if (mUserId != 0) {
                connectWithUserId(mUserId, "", connectCallback);
            }
        }
    }

    // Binding callbacks run on the main thread. On connect, this stores the binder proxy, installs
    // the push listeners, registers the reconnect broadcasts and replays any parked connect; on
    // loss, it reverses those steps and may rebind.
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IMLog.print_i(TAG, "onServiceConnected currentThreadName=" + Thread.currentThread().getName());
            // The backoff resets with each fresh binding, so the first retry after a rebind uses
            // the 1-second delay.
            mReconnectCount = 0;
            mIClientInterface = IClientInterface.Stub.asInterface(service);
            // The push listeners are installed before the parked connect is replayed, so the
            // service has them before the connection opens.
            setClientListener();
            registerReconnectIntentFilter();
            // Posted rather than run inline, so the connect starts after this binding callback
            // returns.
            if (mHandler != null && mConnectRunnable != null) {
                mHandler.post(mConnectRunnable);
            }
            IMLog.i(TAG, "onServiceConnected IMClient mIClientInterface=" + mIClientInterface);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            IMLog.print_i(TAG, "onServiceDisconnected name=" + name);
            // On service loss, the proxy is dropped, DISCONNECTED is reported and network
            // broadcasts are no longer received. If the app is still running, the service is bound
            // again and a connect is parked with the stored token and no callback.
            mReconnectCount = 0;
            mIClientInterface = null;
            setCurrentConnectionStatus(ConnectionStatus.DISCONNECTED);
            unregisterReconnectIntentFilter();
            if (mContext != null && SystemUtil.isAppRunning(mContext, mContext.getPackageName())) {
                IMLog.i(TAG, "onServiceDisconnected Main process is running.");
                // When mToken is empty, as after disconnect, the replayed connectServer rejects
                // the empty token and, having no callback, does nothing further.
                mConnectRunnable = new ConnectRunnable(mToken, null);
                initBindService();
            }
        }
    };

    // BIND_AUTO_CREATE starts IMClientService if needed, and the result arrives in
    // mServiceConnection. Each call binds again; this happens when several connects arrive before
    // the first bind completes.
    private void initBindService() {
        IMLog.print_i(TAG, "initSDK initBindService");
        if (mContext != null) {
            Intent intent = new Intent(mContext, IMClientService.class);
            mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } else {
            IMLog.e(TAG, "需要先调用初始化方法：init");
        }
    }

    // Installs two binder listeners on the service: a status listener that only logs, and the push
    // listener. The push listener turns each pushed message or event into local storage and
    // main-thread listener calls. Real-time chat messages follow one sequence: record the message
    // id, acknowledge it, convert it, stamp direction and status, then store and notify.
    private void setClientListener() {
        if (mIClientInterface != null) {
            try {
                mIClientInterface.setConnectionStatusListener(new IConnectionStatusListener.Stub() {
                    @Override
                    public void onChanged(int status) throws RemoteException {
                        IMLog.i(TAG, "onChanged status=" + status);
                    }
                });
                IReceiveMessageListener.Stub stub = new IReceiveMessageListener.Stub() {

                    @Override
                    public void connectResponse(ConnectResponseMessage connectResponseMessage) throws RemoteException {
                        IMLog.i(TAG, "connectResponse message=" + connectResponseMessage);
                    }

                    @Override
                    public void receiveMessage(String jsonString) throws RemoteException {

                    }

                    @Override
                    public void offlineMessage(OfflineMessage offlineMessage) throws RemoteException {
                        IMLog.i(TAG, "offlineMessage threadname=" + Thread.currentThread().getName());
                        IMLog.i(TAG, "offlineMessage message=" + offlineMessage);
                        // Offline data may come in several packets; handleOfflineMessage joins
                        // them and only the final packet triggers processing.
                        handleOfflineMessage(offlineMessage);
                    }

                    @Override
                    public void userMessage(UserMessage userMessage) throws RemoteException {
                        IMLog.i(TAG, "userMessage threadname=" + Thread.currentThread().getName());
                        IMLog.i(TAG, "userMessage message=" + userMessage);
                        if (userMessage != null) {
                            IMLog.i(TAG, "userMessage message=" + userMessage.getMsgContent());
                            // The id is recorded and acknowledged before conversion, so a payload
                            // that MessageFactory cannot convert still moves the stored last id
                            // forward and is still acknowledged.
                            setLastMessageId(String.valueOf(userMessage.getMsgId()));
                            sendReceiveReceiptMessage(String.valueOf(userMessage.getMsgId()));
                            Message message = MessageFactory.convertMessage(ConversationType.PRIVATE, userMessage);
                            if (message != null) {
                                // Direction comes from comparing the sender with the current user,
                                // so a pushed copy of this user's own message is stored as SEND.
                                // The received time uses the server clock set up in onOpen.
                                message.setMessageDirection(userMessage.getFromUserId() == mUserId ? MessageDirection.SEND : MessageDirection.RECEIVE);
                                message.setSentTime(userMessage.getMsgTimestamp());
                                message.setReceivedTime(TimeUtil.getCurrentServerTime());
                                message.setSentStatus(Message.SentStatus.SUCCESS);
                                // Every real-time message starts as UNREAD, whatever its
                                // direction, before handleReceiveMessage stores it or applies it
                                // as a recall.
                                message.setReceivedStatus(Message.ReceivedStatus.UNREAD);
                                handleReceiveMessage(message);
                            }
                        }
                    }

                    @Override
                    public void userUpdate(final UserUpdateMessage userUpdateMessage) throws RemoteException {
                        IMLog.i(TAG, "userUpdate message=" + userUpdateMessage);
                        if (userUpdateMessage != null) {
                            IMLog.i(TAG, "userUpdate userId=" + userUpdateMessage.getUserId() + "  name=" + userUpdateMessage.getName() + "  portraitUrl=" + userUpdateMessage.getPortraitUrl());
                            // User updates are not stored. They are relayed to each
                            // UserUpdateMessageListener on the main thread; the push object is
                            // final so the posted runnable can read it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mUserUpdateMessageListeners != null) {
                                        Iterator<UserUpdateMessageListener> iterator = mUserUpdateMessageListeners.iterator();
                                        while (iterator != null && iterator.hasNext()) {
                                            UserUpdateMessageListener listener = iterator.next();
                                            if (listener != null) {
                                                listener.userUpdate(userUpdateMessage.getUserId(), userUpdateMessage.getName(), userUpdateMessage.getPortraitUrl());
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void groupMessage(GroupMessage groupMessage) throws RemoteException {
                        IMLog.i(TAG, "groupMessage groupMessage=" + groupMessage);
                        if (groupMessage != null) {
                            IMLog.i(TAG, "groupMessage groupMessage=" + groupMessage.getMsgContent());
                            setLastMessageId(String.valueOf(groupMessage.getMsgId()));
                            sendReceiveReceiptMessage(String.valueOf(groupMessage.getMsgId()));
                            // Same steps as userMessage, with the message converted as a GROUP
                            // conversation.
                            Message message = MessageFactory.convertMessage(ConversationType.GROUP, groupMessage);
                            if (message != null) {
                                message.setMessageDirection(groupMessage.getFromUserId() == mUserId ? MessageDirection.SEND : MessageDirection.RECEIVE);
                                message.setSentTime(groupMessage.getMsgTimestamp());
                                message.setReceivedTime(TimeUtil.getCurrentServerTime());
                                message.setSentStatus(Message.SentStatus.SUCCESS);
                                message.setReceivedStatus(Message.ReceivedStatus.UNREAD);
                                handleReceiveMessage(message);
                            }
                        }
                    }

                    @Override
                    public void groupUpdate(final GroupUpdateMessage groupUpdateMessage) throws RemoteException {
                        if (groupUpdateMessage != null) {
                            IMLog.i(TAG, "groupUpdate groupId=" + groupUpdateMessage.getGroupId() + "  name=" + groupUpdateMessage.getName() + "  portraitUrl=" + groupUpdateMessage.getPortraitUrl());
                            // Relayed to every GroupMessageListener on the main thread with the
                            // group id, name and portrait URL from the push; nothing is stored.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mGroupMessageListeners != null) {
                                        Iterator<GroupMessageListener> iterator = mGroupMessageListeners.iterator();
                                        while (iterator != null && iterator.hasNext()) {
                                            GroupMessageListener listener = iterator.next();
                                            if (listener != null) {
                                                listener.groupUpdate(groupUpdateMessage.getGroupId(), groupUpdateMessage.getName(), groupUpdateMessage.getPortraitUrl());
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void groupJoin(final GroupJoinMessage groupJoinMessage) throws RemoteException {
                        if (groupJoinMessage != null) {
                            IMLog.i(TAG, "groupJoin groupId=" + groupJoinMessage.getGroupId());
                            if (groupJoinMessage != null) {
                                // Only the group id is passed on to listeners, on the main thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mGroupMessageListeners != null) {
                                            Iterator<GroupMessageListener> iterator = mGroupMessageListeners.iterator();
                                            while (iterator != null && iterator.hasNext()) {
                                                GroupMessageListener listener = iterator.next();
                                                if (listener != null) {
                                                    listener.groupJoin(groupJoinMessage.getGroupId());
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void groupQuit(final GroupQuitMessage groupQuitMessage) throws RemoteException {
                        if (groupQuitMessage != null) {
                            IMLog.i(TAG, "groupQuit groupId=" + groupQuitMessage.getGroupId());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mGroupMessageListeners != null) {
                                        Iterator<GroupMessageListener> iterator = mGroupMessageListeners.iterator();
                                        while (iterator != null && iterator.hasNext()) {
                                            GroupMessageListener listener = iterator.next();
                                            if (listener != null) {
                                                listener.groupQuit(groupQuitMessage.getGroupId());
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void periodicalMessage(PeriodicalMessage periodicalMessage) throws RemoteException {
                        IMLog.i(TAG, "periodicalMessage periodicalMessage=" + periodicalMessage);
                        if (periodicalMessage != null) {
                            IMLog.i(TAG, "groupMessage groupMessage=" + periodicalMessage.getMsgContent());
                            setLastMessageId(String.valueOf(periodicalMessage.getMsgId()));
                            sendReceiveReceiptMessage(String.valueOf(periodicalMessage.getMsgId()));
                            // Same steps as userMessage, with the message converted as a
                            // PERIODICAL conversation.
                            Message message = MessageFactory.convertMessage(ConversationType.PERIODICAL, periodicalMessage);
                            if (message != null) {
                                message.setMessageDirection(periodicalMessage.getFromUserId() == mUserId ? MessageDirection.SEND : MessageDirection.RECEIVE);
                                message.setSentTime(periodicalMessage.getMsgTimestamp());
                                message.setReceivedTime(TimeUtil.getCurrentServerTime());
                                message.setSentStatus(Message.SentStatus.SUCCESS);
                                message.setReceivedStatus(Message.ReceivedStatus.UNREAD);
                                handleReceiveMessage(message);
                            }
                        }
                    }

                    @Override
                    public void periodicalUpdate(final PeriodicalUpdateMessage periodicalUpdateMessage) throws RemoteException {
                        if (periodicalUpdateMessage != null) {
                            IMLog.i(TAG, "periodicalUpdate periodicalId=" + periodicalUpdateMessage.getPeriodicalId() + "  name=" + periodicalUpdateMessage.getName() + "  portraitUrl=" + periodicalUpdateMessage.getPortraitUrl());
                            // Relayed like the group events, to every PeriodicalMessageListener on
                            // the main thread, without storage.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mPeriodicalMessageListeners != null) {
                                        Iterator<PeriodicalMessageListener> iterator = mPeriodicalMessageListeners.iterator();
                                        while (iterator != null && iterator.hasNext()) {
                                            PeriodicalMessageListener listener = iterator.next();
                                            if (listener != null) {
                                                listener.periodicalUpdate(periodicalUpdateMessage.getPeriodicalId(), periodicalUpdateMessage.getName(), periodicalUpdateMessage.getPortraitUrl());
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void periodicalJoin(final PeriodicalJoinMessage periodicalJoinMessage) throws RemoteException {
                        if (periodicalJoinMessage != null) {
                            IMLog.i(TAG, "periodicalJoin periodicalId=" + periodicalJoinMessage.getPeriodicalId());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mPeriodicalMessageListeners != null) {
                                        Iterator<PeriodicalMessageListener> iterator = mPeriodicalMessageListeners.iterator();
                                        while (iterator != null && iterator.hasNext()) {
                                            PeriodicalMessageListener listener = iterator.next();
                                            if (listener != null) {
                                                listener.periodicalJoin(periodicalJoinMessage.getPeriodicalId());
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void periodicalQuit(final PeriodicalQuitMessage periodicalQuitMessage) throws RemoteException {
                        if (periodicalQuitMessage != null) {
                            IMLog.i(TAG, "periodicalQuit periodicalId=" + periodicalQuitMessage.getPeriodicalId());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mPeriodicalMessageListeners != null) {
                                        Iterator<PeriodicalMessageListener> iterator = mPeriodicalMessageListeners.iterator();
                                        while (iterator != null && iterator.hasNext()) {
                                            PeriodicalMessageListener listener = iterator.next();
                                            if (listener != null) {
                                                listener.periodicalQuit(periodicalQuitMessage.getPeriodicalId());
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                };
                // Replaces any listener the service held from an earlier binding, because
                // setClientListener runs on every onServiceConnected.
                mIClientInterface.setReceiveMessageListener(stub);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    // Acknowledges a message id to the service. It is skipped silently while unbound, and a
    // RemoteException is printed and ignored.
    private void sendReceiveReceiptMessage(String msgId) {
        if (mIClientInterface != null) {
            try {
                mIClientInterface.sendReceiveMessage(msgId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    // Collects offline packet text until a packet with flag 0 arrives. It is set to null after
    // each completed batch and recreated by the next packet.
    StringBuffer offlineMessageBuffer = new StringBuffer();

    // Runs on the thread that called offlineMessage. A packet with empty text returns before its
    // flag is checked, so it neither adds text nor ends the batch. When the final packet arrives,
    // the joined text is optionally gunzipped and parsed as a JSON list, and the entries are split
    // by target type and recall status. Each group is then stored and announced separately.
    private void handleOfflineMessage(OfflineMessage offlineMessage) {
        IMLog.i(TAG, "handleOfflineMessage time = " + System.currentTimeMillis());
        if (offlineMessage == null || TextUtils.isEmpty(offlineMessage.getMessages())) {
            return;
        }
        if (offlineMessageBuffer == null) {
            offlineMessageBuffer = new StringBuffer();
        }
        // Example: a packet with text A and a non-zero flag, then one with text B and flag 0, give
        // the joined text AB. Whether to decompress is decided by the last packet's compress field
        // only.
        offlineMessageBuffer.append(offlineMessage.getMessages());
        //判断是否为最后一个包
        if (offlineMessage.getFlag() == 0) {
            //合并
            String offlineMessageJson = offlineMessageBuffer.toString();
            // The buffer is cleared before parsing, so the next packet starts a new batch.
            offlineMessageBuffer = null;
            //解压
            if (offlineMessage.getCompress() != null && offlineMessage.getCompress().equals("gzip")) {
                // Only the exact value gzip triggers decompression; a null or other value leaves
                // the text as received.
                offlineMessageJson = CompressUtil.ungzip(offlineMessageJson);
            }
            IMLog.i(TAG, "handleOfflineMessage offlineMessageJson.length=" + offlineMessageJson.length());
            Type listType = new TypeToken<List<OfflineMessageModel>>() {
            }.getType();
            List<OfflineMessageModel> list = (List<OfflineMessageModel>) GsonUtil.parseJson(offlineMessageJson, listType);
            IMLog.i(TAG, "handleOfflineMessage size=" + (list != null ? list.size() : 0));
            if (list != null && !list.isEmpty()) {
                // The last list entry is taken as the newest. Its id is stored as the resume point
                // and acknowledged once for the whole batch, before any entry is converted.
                OfflineMessageModel model = list.get(list.size() - 1);
                setLastMessageId(String.valueOf(model.getMsgId()));
                sendReceiveReceiptMessage(String.valueOf(model.getMsgId()));

                boolean isUpdateConversation = true;
                // With double connect on, conversations are updated only once conversation data
                // has been synced for this user. Without double connect they are always updated.
                if (mDoubleConnect && !isSyncConversationData()) {
                    isUpdateConversation = false;
                }
                IMLog.i(TAG, "handleOfflineMessage isSyncConversationData()=" + isSyncConversationData());
                IMLog.i(TAG, "handleOfflineMessage mDoubleConnect=" + mDoubleConnect);
                IMLog.i(TAG, "handleOfflineMessage isUpdateConversation=" + isUpdateConversation);
                List<Message> privateConvertMessages = new ArrayList<>();
                List<Message> groupConvertMessages = new ArrayList<>();
                List<Message> periodicalConvertMessages = new ArrayList<>();
                List<Message> recallMessages = new ArrayList<>();
                // Each entry is rebuilt into the push type the real-time path uses, so
                // MessageFactory converts offline and live messages alike. targetType 1 is
                // private, 2 is group and 3 is periodical; other values are skipped. An exception
                // in one entry, such as a non-numeric private targetId, is printed and the loop
                // continues.
                for (OfflineMessageModel item : list) {
                    try {
                        if (item.getTargetType() == 1) {
                            UserMessage userMessage = new UserMessage();
                            userMessage.setType("userMessage");
                            userMessage.setFromUserId(item.getFromUserId());
                            // An empty private targetId becomes user id 0; any other text must
                            // parse as an int or the entry is dropped by the catch.
                            userMessage.setUserId(TextUtils.isEmpty(item.getTargetId()) ? 0 : Integer.parseInt(item.getTargetId()));
                            userMessage.setMsgId(item.getMsgId());
                            userMessage.setMsgType(item.getMsgType());
                            userMessage.setMsgContent(item.getMsgContent());
                            userMessage.setMsgTimestamp(item.getMsgTimestamp());
                            userMessage.setSource(item.getSource());
                            userMessage.setMarker(item.getMarker());
                            Message message = MessageFactory.convertMessage(ConversationType.PRIVATE, userMessage);
                            if (message != null) {
                                message.setMessageDirection(userMessage.getFromUserId() == mUserId ? MessageDirection.SEND : MessageDirection.RECEIVE);
                                message.setSentTime(userMessage.getMsgTimestamp());
                                message.setReceivedTime(TimeUtil.getCurrentServerTime());
                                message.setSentStatus(Message.SentStatus.SUCCESS);
                                message.setReceivedStatus(Message.ReceivedStatus.UNREAD);
                                // Recall commands in private and group entries go into a separate
                                // list and are applied after the normal messages are queued.
                                // Periodical entries are not split this way.
                                if (message.getObjectName().equals("ac_recall")) {
                                    recallMessages.add(message);
                                } else {
                                    privateConvertMessages.add(message);
                                }
                            }
                        } else if (item.getTargetType() == 2) {
                            GroupMessage groupMessage = new GroupMessage();
                            groupMessage.setType("groupMessage");
                            groupMessage.setFromUserId(item.getFromUserId());
                            groupMessage.setGroupId(item.getTargetId());
                            groupMessage.setMsgId(item.getMsgId());
                            groupMessage.setMsgType(item.getMsgType());
                            groupMessage.setMsgContent(item.getMsgContent());
                            groupMessage.setMsgTimestamp(item.getMsgTimestamp());
                            groupMessage.setSource(item.getSource());
                            groupMessage.setMarker(item.getMarker());
                            Message message = MessageFactory.convertMessage(ConversationType.GROUP, groupMessage);
                            if (message != null) {
                                message.setMessageDirection(groupMessage.getFromUserId() == mUserId ? MessageDirection.SEND : MessageDirection.RECEIVE);
                                message.setSentTime(groupMessage.getMsgTimestamp());
                                message.setReceivedTime(TimeUtil.getCurrentServerTime());
                                message.setSentStatus(Message.SentStatus.SUCCESS);
                                message.setReceivedStatus(Message.ReceivedStatus.UNREAD);
                                if (message.getObjectName().equals("ac_recall")) {
                                    recallMessages.add(message);
                                } else {
                                    groupConvertMessages.add(message);
                                }
                            }
                        } else if (item.getTargetType() == 3) {
                            PeriodicalMessage periodicalMessage = new PeriodicalMessage();
                            periodicalMessage.setType("periodicalMessage");
                            periodicalMessage.setFromUserId(item.getFromUserId());
                            periodicalMessage.setPeriodicalId(item.getTargetId());
                            periodicalMessage.setMsgId(item.getMsgId());
                            periodicalMessage.setMsgType(item.getMsgType());
                            periodicalMessage.setMsgContent(item.getMsgContent());
                            periodicalMessage.setMsgTimestamp(item.getMsgTimestamp());
                            periodicalMessage.setSource(item.getSource());
                            periodicalMessage.setMarker(item.getMarker());
                            Message message = MessageFactory.convertMessage(ConversationType.PERIODICAL, periodicalMessage);
                            if (message != null) {
                                message.setMessageDirection(periodicalMessage.getFromUserId() == mUserId ? MessageDirection.SEND : MessageDirection.RECEIVE);
                                message.setSentTime(periodicalMessage.getMsgTimestamp());
                                message.setReceivedTime(TimeUtil.getCurrentServerTime());
                                message.setSentStatus(Message.SentStatus.SUCCESS);
                                message.setReceivedStatus(Message.ReceivedStatus.UNREAD);
                                periodicalConvertMessages.add(message);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //存储到本地，更新UI
                if (!privateConvertMessages.isEmpty()) {
                    // Stored with SourceType.OFFLINE. Listeners hear only about the messages the
                    // database returns, which can be fewer than were converted because the list
                    // insert drops content over the 50 KB check.
                    insertMessageAsync(ConversationType.PRIVATE, privateConvertMessages, SourceType.OFFLINE, isUpdateConversation, new ResultCallback<List<Message>>() {
                        @Override
                        public void onSuccess(final List<Message> data) {
                            IMLog.i(TAG, "userMessage runOnUiThread threadname=" + Thread.currentThread().getName());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                            if (mReceiveMessageListeners != null && data != null) {
                                int size = data.size();
                                Iterator<ReceiveMessageListener> iterator = mReceiveMessageListeners.iterator();
                                while (iterator != null && iterator.hasNext()) {
                                    ReceiveMessageListener listener = iterator.next();
                                    if (listener != null) {
                                        // A wrapper gets each message with leftCount counting down
                                        // to 0; for 3 messages the values are 2, 1 and 0, with
                                        // isSync false and isOffline true. Each listener receives
                                        // the whole batch before the next listener starts.
                                        if (listener instanceof ReceiveMessageWrapperListener) {
                                            for (int i = 0; i < size; i++) {
                                                Message message = data.get(i);
                                                ((ReceiveMessageWrapperListener) listener).onReceiveMessage(message, size - i - 1, false, true);
                                            }
                                        } else {
                                            for (int i = 0; i < size; i++) {
                                                Message message = data.get(i);
                                                listener.onReceiveMessage(message);
                                            }
                                        }
                                    }
                                }
                            }
                                }
                            });
                        }

                        @Override
                        public void onError(ErrorCode errorCode) {
                            IMLog.e(TAG, "处理接收到的 单聊 离线消息发生错误");
                        }
                    });
                }

                // The group batch follows the private pattern. The three inserts are queued on the
                // single work thread in the order private, group, periodical, so they are stored
                // in that order.
                if (!groupConvertMessages.isEmpty()) {
                    insertMessageAsync(ConversationType.GROUP, groupConvertMessages, SourceType.OFFLINE, isUpdateConversation, new ResultCallback<List<Message>>() {
                        @Override
                        public void onSuccess(final List<Message> data) {
                            IMLog.i(TAG, "groupMessage runOnUiThread threadname=" + Thread.currentThread().getName());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                            if (mReceiveMessageListeners != null && data != null) {
                                int size = data.size();
                                Iterator<ReceiveMessageListener> iterator = mReceiveMessageListeners.iterator();
                                while (iterator != null && iterator.hasNext()) {
                                    ReceiveMessageListener listener = iterator.next();
                                    if (listener != null) {
                                        if (listener instanceof ReceiveMessageWrapperListener) {
                                            for (int i = 0; i < size; i++) {
                                                Message message = data.get(i);
                                                ((ReceiveMessageWrapperListener) listener).onReceiveMessage(message, size - i - 1, false, true);
                                            }
                                        } else {
                                            for (int i = 0; i < size; i++) {
                                                Message message = data.get(i);
                                                listener.onReceiveMessage(message);
                                            }
                                        }
                                    }
                                }
                            }
                                }
                            });
                        }

                        @Override
                        public void onError(ErrorCode errorCode) {
                            IMLog.e(TAG, "处理接收到的 群聊 离线消息发生错误");
                        }
                    });
                }

                if (!periodicalConvertMessages.isEmpty()) {
                    insertMessageAsync(ConversationType.PERIODICAL, periodicalConvertMessages, SourceType.OFFLINE, isUpdateConversation, new ResultCallback<List<Message>>() {
                        @Override
                        public void onSuccess(final List<Message> data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                            if (mReceiveMessageListeners != null && data != null) {
                                int size = data.size();
                                Iterator<ReceiveMessageListener> iterator = mReceiveMessageListeners.iterator();
                                while (iterator != null && iterator.hasNext()) {
                                    ReceiveMessageListener listener = iterator.next();
                                    if (listener != null) {
                                        if (listener instanceof ReceiveMessageWrapperListener) {
                                            for (int i = 0; i < size; i++) {
                                                Message message = data.get(i);
                                                ((ReceiveMessageWrapperListener) listener).onReceiveMessage(message, size - i - 1, false, true);
                                            }
                                        } else {
                                            for (int i = 0; i < size; i++) {
                                                Message message = data.get(i);
                                                listener.onReceiveMessage(message);
                                            }
                                        }
                                    }
                                }
                            }
                                }
                            });
                        }

                        @Override
                        public void onError(ErrorCode errorCode) {
                            IMLog.e(TAG, "处理接收到的 群聊 离线消息发生错误");
                        }
                    });
                }

                //处理撤回消息
                if (!recallMessages.isEmpty()) {
                    // Recall processing is queued after the three inserts on the same work thread,
                    // so a recall that targets a message in this batch finds it already stored.
                    recallMessageAsync(recallMessages, isUpdateConversation, new RecallMessageCallback() {
                        @Override
                        public void onSuccess(final Message message, final RecallMessage recallMessage) {
                            // onSuccess fires once per recalled message, and each result is posted
                            // to the recall listeners separately.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRecallMessageListeners != null) {
                                        Iterator<RecallMessageListener> iterator = mRecallMessageListeners.iterator();
                                        while (iterator != null && iterator.hasNext()) {
                                            RecallMessageListener listener = iterator.next();
                                            if (listener != null) {
                                                listener.onRecallMessage(message, recallMessage);
                                            }
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(ErrorCode errorCode) {
                            IMLog.e(TAG, "离线消息，处理接收到的撤回消息发生错误");
                            if (errorCode != null) {
                                IMLog.e(TAG, "离线消息，处理接收到的撤回消息发生错误:" + errorCode.getMessage());
                            }
                        }
                    });
                }


            }
        }
    }

    // Applies a recall command or stores an ordinary message, then notifies listeners on the main
    // thread. A null message or null object name is ignored. An ordinary message is stored on the
    // work thread, and listeners get the copy the database returns rather than the pushed object.
    private void handleReceiveMessage(final Message message) {
        if (message != null && message.getObjectName() != null) {
            if (message.getObjectName().equals("ac_recall")) {
                //撤回操作
                if (message.getContent() instanceof RecallCommandMessage) {
                    // Only RecallCommandMessage content is handled as a recall; an ac_recall
                    // message with other content is dropped with no callback.
                    RecallCommandMessage recallCommandMessage = (RecallCommandMessage) message.getContent();
                    String msgId = recallCommandMessage.getMsgId();
                    // The command's sender is recorded as the recall operator, and the
                    // conversation is updated (true) along with the message row.
                    recallMessageAsync(message.getConversationType(), msgId, message.getSenderUserId(), true, new RecallMessageCallback() {
                        @Override
                        public void onSuccess(final Message message, final RecallMessage recallMessage) {
                            // 接收实时消息到了UI主线程
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRecallMessageListeners != null) {
                                        Iterator<RecallMessageListener> iterator = mRecallMessageListeners.iterator();
                                        while (iterator != null && iterator.hasNext()) {
                                            RecallMessageListener listener = iterator.next();
                                            if (listener != null) {
                                                listener.onRecallMessage(message, recallMessage);
                                            }
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(ErrorCode errorCode) {
                            IMLog.e(TAG, "接收到实时消息，处理接收到的撤回消息发生错误");
                            if (errorCode != null) {
                                IMLog.e(TAG, "接收到实时消息，处理接收到的撤回消息发生错误:" + errorCode.getMessage());
                            }
                        }
                    });
                }
            } else {
                //对于普通消息做存储
                insertMessageAsync(message.getConversationType(), message, new ResultCallback<Message>() {
                    @Override
                    public void onSuccess(final Message data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                        if (mReceiveMessageListeners != null) {
                            Iterator<ReceiveMessageListener> iterator = mReceiveMessageListeners.iterator();
                            while (iterator != null && iterator.hasNext()) {
                                ReceiveMessageListener listener = iterator.next();
                                if (listener != null) {
                                    listener.onReceiveMessage(data);
                                }
                            }
                        }
                            }
                        });
                    }

                    @Override
                    public void onError(ErrorCode errorCode) {
                        IMLog.e(TAG, "处理接收到的消息发生错误");
                    }
                });
            }
        }
    }

    // Listens for the custom action_reconnect broadcast, connectivity changes and screen unlock;
    // what it does with them is up to ConnectChangeReceiver. Registration errors are printed, not
    // thrown.
    private void registerReconnectIntentFilter() {
        try {
            if (mConnectChangeReceiver == null) {
                mConnectChangeReceiver = new ConnectChangeReceiver();
            }
            if (mContext != null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("action_reconnect");
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  //监听网络变化
                filter.addAction(Intent.ACTION_USER_PRESENT);  //解锁屏
                mContext.registerReceiver(mConnectChangeReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Unregistering a receiver that is not registered throws IllegalArgumentException on Android;
    // such errors are caught and printed here.
    private void unregisterReconnectIntentFilter() {
        try {
            if (mContext != null && mConnectChangeReceiver != null) {
                mContext.unregisterReceiver(mConnectChangeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Setting the same status again is ignored, so listeners hear only real changes. Listeners
    // read mConnectionStatus when the posted runnable runs, not the value passed in, so two quick
    // changes can both report the later status.
    private void setCurrentConnectionStatus(ConnectionStatus connectionStatus) {
        IMLog.i(TAG, "setCurrentConnectionStatus connectionStatus=" + connectionStatus);
        if (mConnectionStatus != connectionStatus) {
            mConnectionStatus = connectionStatus;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mConnectionStatusListeners != null) {
                        Iterator<ConnectionStatusListener> iterator = mConnectionStatusListeners.iterator();
                        while (iterator != null && iterator.hasNext()) {
                            ConnectionStatusListener listener = iterator.next();
                            if (listener != null) {
                                listener.onChanged(mConnectionStatus);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取当前的连接状态
     *
     * @return 当前连接状态
     */
    public ConnectionStatus getCurrentConnectionStatus() {
        return mConnectionStatus;
    }

    /**
     * 获得当前登录用户Id。
     *
     * @return 当前登陆用户 Id。
     */
    public int getCurrentUserId() {
        return mUserId;
    }

    // Gate used by sending, recalling and remote history: only CONNECTED counts as connected.
    public boolean isConnected() {
        return mConnectionStatus == ConnectionStatus.CONNECTED;
    }

    /**
     * 注册连接状态监听器，以获取 SDK 连接状态的变化.
     *
     * @param listener
     */
    public static void registerConnectionStatusListener(ConnectionStatusListener listener) {
        if (mConnectionStatusListeners == null) {
            mConnectionStatusListeners = new ArrayList<>();
        }
        // Registration is idempotent: a null listener or one already present is ignored. The same
        // pattern holds for all listener kinds below.
        if (listener != null && !mConnectionStatusListeners.contains(listener)) {
            mConnectionStatusListeners.add(listener);
        }
    }

    /**
     * 反注册连接状态监听器.
     *
     * @param listener
     */
    public static void unregisterConnectionStatusListener(ConnectionStatusListener listener) {
        // Removing a listener that was never registered, or before any registration, does nothing.
        if (mConnectionStatusListeners != null && listener != null) {
            mConnectionStatusListeners.remove(listener);
        }
    }

    /**
     * 注册消息接收的监听器，以获取新消息.
     *
     * @param listener
     */
    public static void registerReceiveMessageListener(ReceiveMessageListener listener) {
        if (mReceiveMessageListeners == null) {
            mReceiveMessageListeners = new ArrayList<>();
        }
        if (listener != null && !mReceiveMessageListeners.contains(listener)) {
            mReceiveMessageListeners.add(listener);
        }
    }

    /**
     * 反注册消息接收的监听器.
     *
     * @param listener
     */
    public static void unregisterReceiveMessageListener(ReceiveMessageListener listener) {
        if (mReceiveMessageListeners != null && listener != null) {
            mReceiveMessageListeners.remove(listener);
        }
    }

    /**
     * 注册消息撤回的监听器，以获取撤回的消息.
     *
     * @param listener
     */
    public static void registerRecallMessageListener(RecallMessageListener listener) {
        if (mRecallMessageListeners == null) {
            mRecallMessageListeners = new ArrayList<>();
        }
        if (listener != null && !mRecallMessageListeners.contains(listener)) {
            mRecallMessageListeners.add(listener);
        }
    }

    /**
     * 反注册消息撤回的监听器.
     *
     * @param listener
     */
    public static void unregisterRecallMessageListener(RecallMessageListener listener) {
        if (mRecallMessageListeners != null && listener != null) {
            mRecallMessageListeners.remove(listener);
        }
    }

    /**
     * 注册群消息监听器
     *
     * @param listener
     */
    public static void registerGroupMessageListener(GroupMessageListener listener) {
        if (mGroupMessageListeners == null) {
            mGroupMessageListeners = new ArrayList<>();
        }
        if (listener != null && !mGroupMessageListeners.contains(listener)) {
            mGroupMessageListeners.add(listener);
        }
    }

    /**
     * 注销群消息监听器
     *
     * @param listener
     */
    public static void unregisterGroupMessageListener(GroupMessageListener listener) {
        if (mGroupMessageListeners != null && listener != null) {
            mGroupMessageListeners.remove(listener);
        }
    }

    /**
     * 注册订阅消息监听器
     *
     * @param listener
     */
    public static void registerPeriodicalMessageListener(PeriodicalMessageListener listener) {
        if (mPeriodicalMessageListeners == null) {
            mPeriodicalMessageListeners = new ArrayList<>();
        }
        if (listener != null && !mPeriodicalMessageListeners.contains(listener)) {
            mPeriodicalMessageListeners.add(listener);
        }
    }

    /**
     * 注销订阅消息监听器
     *
     * @param listener
     */
    public static void unregisterPeriodicalMessageListener(PeriodicalMessageListener listener) {
        if (mPeriodicalMessageListeners != null && listener != null) {
            mPeriodicalMessageListeners.remove(listener);
        }
    }

    /**
     * 注册用户消息监听器
     *
     * @param listener
     */
    public static void registerUserUpdateMessageListener(UserUpdateMessageListener listener) {
        if (mUserUpdateMessageListeners == null) {
            mUserUpdateMessageListeners = new ArrayList<>();
        }
        if (listener != null && !mUserUpdateMessageListeners.contains(listener)) {
            mUserUpdateMessageListeners.add(listener);
        }
    }

    /**
     * 注销用户消息监听器
     *
     * @param listener
     */
    public static void unregisterUserUpdateMessageListener(UserUpdateMessageListener listener) {
        if (mUserUpdateMessageListeners != null && listener != null) {
            mUserUpdateMessageListeners.remove(listener);
        }
    }

    /**
     * 注册离线消息监听器
     *
     * @param listener
     */
    public static void registerOfflineMessageListener(OfflineMessageListener listener) {
        if (mOfflineMessageListeners == null) {
            mOfflineMessageListeners = new ArrayList<>();
        }
        if (listener != null && !mOfflineMessageListeners.contains(listener)) {
            mOfflineMessageListeners.add(listener);
        }
    }

    /**
     * 注销离线消息监听器
     *
     * @param listener
     */
    public static void unregisterOfflineMessageListener(OfflineMessageListener listener) {
        if (mOfflineMessageListeners != null && listener != null) {
            mOfflineMessageListeners.remove(listener);
        }
    }

    /**
     * 发送发消息
     *
     * @param conversationType 会话类型
     * @param targetId         接受方的id，单聊是userID，群聊是GroupId
     * @param messageContent   发送的消息的具体实体
     * @param marker           告诉后台此次消息是新产生的，还是编辑后重发的
     * @param messageCallback  本地发送消息成功
     */
    public void sendMessage(ConversationType conversationType, String targetId, MessageContent messageContent, String marker, SendMessageCallback messageCallback) {
        // Builds the message with Message.obtain and passes it to the full sendMessage, where all
        // checks happen.
        Message message = Message.obtain(conversationType, targetId, messageContent, marker);
        sendMessage(message, messageCallback);
    }

    /**
     * 发送消息
     *
     * @param message  消息实体
     * @param callback 回调
     */
    public void sendMessage(Message message, SendMessageCallback callback) {
        // Checks run in order: null message, empty target id, null content, then a content class
        // without the MessageTag annotation. The first failure is reported synchronously on the
        // caller's thread, and nothing is stored.
        ErrorCode errorCode = null;
        if (message == null) {
            errorCode = ErrorCode.PARAMETER_ERROR;
        } else if (TextUtils.isEmpty(message.getTargetId())) {
            errorCode = ErrorCode.MESSAGE_TARGETID_ERROR;
        } else if (message.getContent() == null) {
            errorCode = ErrorCode.MESSAGE_CONTENT_ERROR;
        } else if (message.getContent().getClass().getAnnotation(MessageTag.class) == null) {
            errorCode = ErrorCode.MESSAGE_OBJECTNAME_ERROR;
        }
        if (errorCode != null) {
            if (callback != null) {
                // A null message is reported as PARAMETER_ERROR with a null message argument;
                // otherwise the message is marked FAILED first.
                if (message != null) {
                    message.setSentStatus(Message.SentStatus.FAILED);
                }
                callback.onError(message, errorCode);
            }
            return;
        }
        // An empty sender is filled with the current user id, so mUserId 42 gives the sender 42. A
        // preset sender is kept.
        if (TextUtils.isEmpty(message.getSenderUserId())) {
            message.setSenderUserId(String.valueOf(mUserId));
        }
        // The caller's callback is wrapped once and read back from the wrapper inside each posted
        // step.
        final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                // Internal callback between the network send and the caller. On success it stores
                // the server message id as the resume point and rewrites the local row with the
                // server copy. On error it stores the failed status. In both cases the result is
                // then posted to the caller on the main thread.
                final SendMessageCallback sendMessageCallback = new SendMessageCallback() {
                    @Override
                    public void onAttached(final Message message2) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                    SendMessageCallback sendMessageCallback2 = (SendMessageCallback) ipcCallbackProxy.callback;
                                    sendMessageCallback2.onAttached(message2);
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final Message newMessage) {
                        //保存最后一条消息
                        setLastMessageId(newMessage.getMessageUId());
                        // The row is found by the original local messageId. The send methods copy
                        // that id onto newMessage, so the rewrite replaces the SENDING row instead
                        // of adding a new one.
                        updateMessageForMessageId(message.getConversationType(), message.getMessageId(), newMessage, null);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                    SendMessageCallback sendMessageCallback2 = (SendMessageCallback) ipcCallbackProxy.callback;
                                    sendMessageCallback2.onSuccess(newMessage);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final Message message, final ErrorCode errorCode) {
                        IMLog.i(TAG, "getCode = " + errorCode.getCode());
                        IMLog.i(TAG, "getMessage = " + errorCode.getMessage());
                        updateSentStatusForMessageId(message.getConversationType(), message.getMessageId(), message.getSentStatus(), null);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                    SendMessageCallback sendMessageCallback2 = (SendMessageCallback) ipcCallbackProxy.callback;
                                    sendMessageCallback2.onError(message, errorCode);
                                }
                            }
                        });
                    }
                };

                // A messageId of 0 marks a message not yet stored: it is stamped with server time,
                // SEND, SENDING and READ, inserted on the work thread, announced through
                // onAttached and then sent. A non-zero id is a resend of a stored row: only its
                // status is set back to SENDING before sending.
                if (message.getMessageId() == 0) {
                    long sentTime = TimeUtil.getCurrentServerTime();
                    message.setSentTime(sentTime);
                    message.setMessageDirection(MessageDirection.SEND);
                    message.setSentStatus(Message.SentStatus.SENDING);
                    message.setReceivedStatus(Message.ReceivedStatus.READ);
                    // insertMessageSync runs inline on the work thread. Content over the 50 KB
                    // check is refused with MESSAGE_CONTENT_LENTH_ERROR before the database is
                    // touched.
                    insertMessageSync(message.getConversationType(), message, new ResultCallback<Message>() {
                        @Override
                        public void onSuccess(final Message data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (sendMessageCallback != null) {
                                        sendMessageCallback.onAttached(data);
                                    }
                                }
                            });
                            ConversationType conversationType = message.getConversationType();
                            // Only PRIVATE, GROUP and PERIODICAL are sent. For any other
                            // conversation type there is no network call and no result after
                            // onAttached.
                            if (conversationType == ConversationType.PRIVATE) {
                                sendSingleMessage(message, sendMessageCallback);
                            } else if (conversationType == ConversationType.GROUP) {
                                sendGroupMessage(message, sendMessageCallback);
                            } else if (conversationType == ConversationType.PERIODICAL) {
                                sendPeriodicalMessage(message, sendMessageCallback);
                            }
                        }

                        @Override
                        public void onError(final ErrorCode errorCode) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (sendMessageCallback != null) {
                                        sendMessageCallback.onError(message, errorCode);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    message.setSentStatus(Message.SentStatus.SENDING);
                    // The resend branch continues in updateSentStatusForMessageId's onSuccess,
                    // which is posted to the main thread, so the network send starts from there
                    // rather than from the work thread.
                    updateSentStatusForMessageId(message.getConversationType(), message.getMessageId(), message.getSentStatus(), new ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            ConversationType conversationType = message.getConversationType();
                            if (conversationType == ConversationType.PRIVATE) {
                                sendSingleMessage(message, sendMessageCallback);
                            } else if (conversationType == ConversationType.GROUP) {
                                sendGroupMessage(message, sendMessageCallback);
                            } else if (conversationType == ConversationType.PERIODICAL) {
                                sendPeriodicalMessage(message, sendMessageCallback);
                            }
                        }

                        @Override
                        public void onError(ErrorCode errorCode) {
                            // A failed status update is reported as a save error with code -1, and
                            // the message is not sent.
                            if (sendMessageCallback != null) {
                                sendMessageCallback.onError(message, new ErrorCode(-1, "消息保存错误"));
                            }
                        }
                    });
                }
                // The work thread sleeps 10 ms after each send is set up, so any work queued
                // behind it starts at least that much later.
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 重发消息的页面再发送调用这个方法
     *
     * @param message  消息实体
     * @param callback 回调，告诉修改后的新消息实体
     */
    public void resendMessage(Message message, SendMessageCallback callback) {
        // Same path as sendMessage. A stored message, with a non-zero messageId, takes the
        // status-update branch instead of a new insert.
        sendMessage(message, callback);
    }

    /**
     * 发送图片消息：压缩图片、存库、上传后再发送消息
     *
     * @param conversationType 会话类型
     * @param targetId         接受方的id，单聊是userID，群聊是GroupId
     * @param messageContent   发送的消息的具体实体
     * @param marker           告诉后台此次消息是新产生的，还是编辑后重发的
     * @param messageCallback  本地发送消息成功
     */
    public void sendImageMessage(ConversationType conversationType, String targetId, MessageContent messageContent, String marker, SendImageMessageCallback messageCallback) {
        Message message = Message.obtain(conversationType, targetId, messageContent, marker);
        sendImageMessage(message, messageCallback);
    }

    /**
     * 发送图片消息：压缩图片、存库、上传后再发送消息
     *
     * @param message  发送的消息实体
     * @param callback 回调
     */
    public void sendImageMessage(Message message, SendImageMessageCallback callback) {
        // Adds one check to the sendMessage rules: the object name must be ac_img, and the empty
        // branch accepts it. Everything else runs on the work thread: check the local path,
        // compress, store or restore the row, upload, then send through sendMessage.
        ErrorCode errorCode = null;
        if (message == null) {
            errorCode = ErrorCode.PARAMETER_ERROR;
        } else if (TextUtils.isEmpty(message.getTargetId())) {
            errorCode = ErrorCode.MESSAGE_TARGETID_ERROR;
        } else if (message.getContent() == null) {
            errorCode = ErrorCode.MESSAGE_CONTENT_ERROR;
        } else if (message.getContent().getClass().getAnnotation(MessageTag.class) == null) {
            errorCode = ErrorCode.MESSAGE_OBJECTNAME_ERROR;
        } else if (message.getObjectName() != null && message.getObjectName().equals("ac_img")) {

        } else {
            errorCode = ErrorCode.MESSAGE_OBJECTNAME_ERROR;
        }
        if (errorCode != null) {
            if (callback != null) {
                if (message != null) {
                    message.setSentStatus(Message.SentStatus.FAILED);
                }
                callback.onError(message, errorCode);
            }
            return;
        }
        if (TextUtils.isEmpty(message.getSenderUserId())) {
            message.setSenderUserId(String.valueOf(mUserId));
        }
        //图片处理
        final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                // ac_img content is cast to ImageMessage, and its local path must be set before
                // any compression or storage.
                ImageMessage imageMessage = (ImageMessage) message.getContent();
                final String localPath = imageMessage.getLocalPath();
                if (TextUtils.isEmpty(localPath)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                message.setSentStatus(Message.SentStatus.FAILED);
                                callback.onError(message, ErrorCode.MESSAGE_LOCALPATH_ERROR);
                            }
                        }
                    });
                    return;
                }
                //添加图片压缩逻辑
                final String[] imagePath = createUploadImage(localPath);
                // imagePath[0] is the compressed full image and imagePath[1] the thumbnail. The
                // message keeps the full-image path and carries the thumbnail as Base64 text in
                // its content.
                if (imagePath != null && imagePath.length == 2) {
                    imageMessage.setLocalPath(imagePath[0]);
                    imageMessage.setContent(Base64Util.fileToBase64(imagePath[1]));
                    //图片上传
                    final UploadMediaCallback uploadMediaCallback = new UploadMediaCallback() {
                        @Override
                        public void onProgress(final Message mediaMessage, final int progress) {
                            IMLog.i(TAG, "sendImageMessage onProgress progress = " + progress);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                        SendImageMessageCallback callback = (SendImageMessageCallback) ipcCallbackProxy.callback;
                                        callback.onProgress(mediaMessage, progress);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(final Message mediaMessage) {
                            IMLog.i(TAG, "sendImageMessage onSuccess messageid:" + mediaMessage.getMessageId()
                                    + "    currentThread:" + Thread.currentThread().getName());
                            // The uploaded content is saved to the row first. sendMessage then
                            // gets the same message, which now has a non-zero messageId, so it
                            // takes the resend branch rather than inserting a second row.
                            if (mediaMessage != null) {
                                //保存图片本地压缩信息
                                updateContentForMessageId(mediaMessage.getConversationType(), mediaMessage.getMessageId(), mediaMessage.getContent(), null);
                                IMLog.i("wahaha", "sendMessage sentTime=" + mediaMessage.getSentTime());
                                // The caller's SendImageMessageCallback is passed on as a
                                // SendMessageCallback, which it extends, so onAttached, onSuccess
                                // and onError of the final send also reach it.
                                sendMessage(mediaMessage, (SendMessageCallback) ipcCallbackProxy.callback);
                            } else {
                                onError(mediaMessage, ErrorCode.MESSAGE_NULL_ERROR);
                            }

                            deleteUploadImage(imagePath);
                        }

                        @Override
                        public void onError(final Message mediaMessage, final ErrorCode errorCode) {
                            IMLog.e(TAG, "sendImageMessage onError messageid:" + mediaMessage.getMessageUId() + "   errorCode:" + errorCode.getCode());
                            // An upload failure marks the row FAILED, so a later
                            // resendImageMessage takes the stored-row branch and uploads again.
                            mediaMessage.setSentStatus(Message.SentStatus.FAILED);
                            updateSentStatusForMessageId(mediaMessage.getConversationType(), mediaMessage.getMessageId(), mediaMessage.getSentStatus(), null);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                        SendImageMessageCallback callback = (SendImageMessageCallback) ipcCallbackProxy.callback;
                                        callback.onError(mediaMessage, errorCode);
                                    }
                                }
                            });
                            deleteUploadImage(imagePath);
                        }
                    };

                    // Same split between new and stored messages as sendMessage, except that the
                    // upload starts after the insert or status update instead of the network send.
                    if (message.getMessageId() == 0) {
                        long sentTime = TimeUtil.getCurrentServerTime();
                        message.setSentTime(sentTime);
                        message.setMessageDirection(MessageDirection.SEND);
                        message.setSentStatus(Message.SentStatus.SENDING);
                        message.setReceivedStatus(Message.ReceivedStatus.READ);
                        insertMessageSync(message.getConversationType(), message, new ResultCallback<Message>() {
                            @Override
                            public void onSuccess(final Message data) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                            SendImageMessageCallback callback = (SendImageMessageCallback) ipcCallbackProxy.callback;
                                            callback.onAttached(data);
                                        }
                                    }
                                });
                                // The upload uses the session token and the same message object,
                                // whose messageId was filled in by the insert.
                                UploadMediaManager.getInstance().post(mContext, mToken, message, uploadMediaCallback);
                            }

                            @Override
                            public void onError(final ErrorCode errorCode) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                            SendImageMessageCallback callback = (SendImageMessageCallback) ipcCallbackProxy.callback;
                                            callback.onError(message, errorCode);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        message.setSentStatus(Message.SentStatus.SENDING);
                        updateSentStatusForMessageId(message.getConversationType(), message.getMessageId(), message.getSentStatus(), new ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean data) {
                                UploadMediaManager.getInstance().post(mContext, mToken, message, uploadMediaCallback);
                            }

                            @Override
                            public void onError(ErrorCode errorCode) {
                                if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                    SendImageMessageCallback callback = (SendImageMessageCallback) ipcCallbackProxy.callback;
                                    callback.onError(message, errorCode);
                                }
                            }
                        });
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A compression failure is reported as IMAGE_COMPRESS_ERROR on the main
                    // thread, and nothing is stored.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                message.setSentStatus(Message.SentStatus.FAILED);
                                callback.onError(message, ErrorCode.IMAGE_COMPRESS_ERROR);
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * 重发消息的页面再发送调用这个方法
     *
     * @param message  消息实体
     * @param callback 回调，告诉修改后的新消息实体
     */
    public void resendImageMessage(Message message, SendImageMessageCallback callback) {
        sendImageMessage(message, callback);
    }


    /**
     * 创建待上传的图片:先进行按内存大小压缩，再进行按尺寸裁剪后生产第二个压缩文件
     *
     * @param path 原图路径
     * @return 返回压缩后的文件路径地址
     */
    private String[] createUploadImage(String path) {
        String localPath = null;
        String smallPath = null;
        if (!TextUtils.isEmpty(path)) {
            String fianlPath = path.replace("file://", "");
            // The rotation read from the source is applied to both outputs through
            // compressByMatrix.
            int angle = ImageUtil.getPictureRotate(fianlPath);
            long imageNamePrefix = System.currentTimeMillis();
            final String filesDirForImage = ImageUtil.getFilesDirForImage(mContext);
            String localFilePath = filesDirForImage + File.separator + "local";
            String thumbnailFilePath = filesDirForImage + File.separator + "thumbnail";
            // Both files share one name, built from the current millisecond count plus .jpeg, and
            // differ only by folder.
            String imageName = imageNamePrefix + ".jpeg";

            // Long-image detection affects only the full-size copy; the thumbnail passes false.
            boolean isOverHeight = ImageUtil.isLongImage(fianlPath);
            // For the full image, 960 is passed to both sampling and matrix scaling and 500 to
            // compressBitmapToFile; the thumbnail uses 240 and 10.
            Bitmap localCompressBitmap = ImageUtil.compressBySampleSize(fianlPath, 960);
            localCompressBitmap = ImageUtil.compressByMatrix(localCompressBitmap, 960, angle, isOverHeight);
            if (ImageUtil.compressBitmapToFile(localCompressBitmap, 500, localFilePath, imageName)) {
                //压缩缩略图
                Bitmap smallCompressBitmap = ImageUtil.compressBySampleSize(fianlPath, 240);
                smallCompressBitmap = ImageUtil.compressByMatrix(smallCompressBitmap, 240, angle, false);
                // The thumbnail is written only after the full image succeeds. If the thumbnail
                // write fails, null is returned and the full-size file stays on disk.
                if (ImageUtil.compressBitmapToFile(smallCompressBitmap, 10, thumbnailFilePath, imageName)) {
                    localPath = localFilePath + File.separator + imageName;
                    smallPath = thumbnailFilePath + File.separator + imageName;
                    return new String[]{"file://" + localPath, "file://" + smallPath};
                }
            }
        }
        return null;
    }

    private void deleteUploadImage(final String[] paths) {
        if (paths != null && paths.length > 0) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * 发送文件消息
     *
     * @param message            发送的消息
     * @param uploadMediaMessage 上传的结果回调
     */
    private void uploadImage(Message message, UploadMediaCallback uploadMediaMessage) {
        UploadMediaManager.getInstance().post(mContext, mToken, message, uploadMediaMessage);
    }

    /**
     * 发送多媒体消息，目前只处理图片消息
     *
     * @param conversationType 会话类型
     * @param targetId         接受方的id，单聊是userID，群聊是GroupId
     * @param messageContent   多媒体消息的具体实体
     * @param marker           告诉后台此次消息是新产生的，还是编辑后重发的
     * @param mediaMessageCallback
     */
    public void sendMediaMessage(ConversationType conversationType, String targetId, MessageContent messageContent, String marker, SendImageMessageCallback mediaMessageCallback) {
        // Builds the message with Message.obtain and passes it to the full sendMediaMessage.
        Message message = Message.obtain(conversationType, targetId, messageContent, marker);
        sendMediaMessage(message, mediaMessageCallback);
    }

    /**
     * 发送多媒体消息，目前只处理图片消息
     *
     * @param message  发送的消息
     * @param callback 回调
     */
    public void sendMediaMessage(Message message, SendImageMessageCallback callback) {
        // Only null is checked here; the full checks run in sendImageMessage.
        ErrorCode errorCode = null;
        if (message == null) {
            errorCode = ErrorCode.PARAMETER_ERROR;
        }
        if (errorCode != null) {
            if (callback != null) {
                if (message != null) {
                    message.setSentStatus(Message.SentStatus.FAILED);
                }
                callback.onError(message, errorCode);
            }
            return;
        }
        // Image content is the only kind handled; content of any other type produces no send and
        // no callback.
        if (message.getContent() instanceof ImageMessage) {
            sendImageMessage(message, callback);
        }
    }

    /**
     * 发送文件消息
     *
     * @param message            发送的消息
     * @param uploadMediaMessage 上传的结果回调
     */
    private void uploadMedia(Message message, UploadMediaCallback uploadMediaMessage) {
        if (message != null && message.getContent() instanceof ImageMessage) {
            uploadImage(message, uploadMediaMessage);
        }
    }

    /**
     * 单聊发送消息
     *
     * @param message
     * @param callback
     */
    private void sendSingleMessage(final Message message, final SendMessageCallback callback) {
        // Network send for a private message, run after the local row exists. It fails at once
        // with UNCONNECTED when not connected. The message is set as the servant's tag, which
        // comes back as the object argument, so the reply can copy the local messageId and
        // sentTime onto the server copy.
        if (message != null) {
            if (!isConnected()) {
                message.setSentStatus(Message.SentStatus.FAILED);
                if (callback != null) {
                    callback.onError(message, ErrorCode.UNCONNECTED);
                }
                return;
            }
            SendSingleMessageServant servant = new SendSingleMessageServant();
            servant.setTag(message);
            // The type name comes from the content class's MessageTag value and the body from
            // toJsonString. The channel id from the open response goes with the token.
            servant.sendMessage(mToken, mChannelId, message.getTargetId(), message.getContent().getClass().getAnnotation(MessageTag.class).value(), message.getContent().toJsonString(), message.getMarker(), new ResponseListener<NetModel<UserMessage>>() {
                @Override
                public void onReceiveData(NetModel<UserMessage> data, EDataFrom eDataFrom, Object object) {
                    Message originMessage = (Message) object;
                    if (data != null) {
                        // Success needs returncode 0 and a result. The server copy keeps the local
                        // messageId and sentTime, takes the server timestamp as its received time,
                        // and is marked SUCCESS.
                        if (data.getReturncode() == 0 && data.getResult() != null) {
                            UserMessage userMessage = data.getResult();
                            userMessage.setMsgContent(userMessage.getMsgContent());
                            Message sendSuccessMessage = MessageFactory.convertMessage(ConversationType.PRIVATE, userMessage);
                            sendSuccessMessage.setMessageDirection(MessageDirection.SEND);
                            sendSuccessMessage.setMessageId(originMessage.getMessageId());
                            sendSuccessMessage.setSentTime(originMessage.getSentTime());
                            sendSuccessMessage.setReceivedTime(userMessage.getMsgTimestamp());
                            sendSuccessMessage.setSentStatus(Message.SentStatus.SUCCESS);
                            sendSuccessMessage.setReceivedStatus(Message.ReceivedStatus.UNREAD);
                            if (callback != null) {
                                callback.onSuccess(sendSuccessMessage);
                            }
                        } else {
                            // A non-zero returncode is turned into an AHError and routed through
                            // onFailure, so both kinds of failure end in one place. A null reply
                            // reaches onFailure with null and becomes UNKNOWN_ERROR.
                            AHError error = new AHError();
                            error.errorcode = data.getReturncode();
                            error.errorMsg = data.getMessage();
                            onFailure(error, object);
                        }
                    } else {
                        onFailure(null, object);
                    }
                }

                @Override
                public void onFailure(AHError ahError, Object object) {
                    super.onFailure(ahError, object);
                    ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                    if (ahError != null) {
                        errorCode = ErrorCode.getErrorCode(ahError.errorcode, ahError.errorMsg);
                    }
                    // The original message object is marked FAILED; the internal callback in
                    // sendMessage then writes that status to the database.
                    message.setSentStatus(Message.SentStatus.FAILED);
                    if (callback != null) {
                        callback.onError(message, errorCode);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onError(message, ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 群聊发送消息
     *
     * @param message  消息实体
     * @param callback 回调
     */
    private void sendGroupMessage(final Message message, final SendMessageCallback callback) {
        // Same flow as sendSingleMessage, using the group servant and converting the reply as a
        // GROUP message.
        if (message != null) {
            if (!isConnected()) {
                message.setSentStatus(Message.SentStatus.FAILED);
                if (callback != null) {
                    callback.onError(message, ErrorCode.UNCONNECTED);
                }
                return;
            }
            SendGroupMessageServant servant = new SendGroupMessageServant();
            servant.setTag(message);
            servant.sendMessage(mToken, mChannelId, message.getTargetId(), message.getContent().getClass().getAnnotation(MessageTag.class).value(), message.getContent().toJsonString(), message.getMarker(), new ResponseListener<NetModel<GroupMessage>>() {
                @Override
                public void onReceiveData(NetModel<GroupMessage> data, EDataFrom eDataFrom, Object object) {
                    Message originMessage = (Message) object;
                    if (data != null) {
                        if (data.getReturncode() == 0 && data.getResult() != null) {
                            GroupMessage groupMessage = data.getResult();
                            groupMessage.setMsgContent(groupMessage.getMsgContent());
                            Message sendSuccessMessage = MessageFactory.convertMessage(ConversationType.GROUP, groupMessage);
                            sendSuccessMessage.setMessageDirection(MessageDirection.SEND);
                            sendSuccessMessage.setMessageId(originMessage.getMessageId());
                            sendSuccessMessage.setSentTime(originMessage.getSentTime());
                            sendSuccessMessage.setReceivedTime(groupMessage.getMsgTimestamp());
                            sendSuccessMessage.setSentStatus(Message.SentStatus.SUCCESS);
                            sendSuccessMessage.setReceivedStatus(Message.ReceivedStatus.UNREAD);
                            if (callback != null) {
                                callback.onSuccess(sendSuccessMessage);
                            }
                        } else {
                            AHError error = new AHError();
                            error.errorcode = data.getReturncode();
                            error.errorMsg = data.getMessage();
                            onFailure(error, object);
                        }
                    } else {
                        onFailure(null, object);
                    }
                }

                @Override
                public void onFailure(AHError ahError, Object object) {
                    super.onFailure(ahError, object);
                    ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                    if (ahError != null) {
                        errorCode = ErrorCode.getErrorCode(ahError.errorcode, ahError.errorMsg);
                    }
                    message.setSentStatus(Message.SentStatus.FAILED);
                    if (callback != null) {
                        callback.onError(message, errorCode);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onError(message, ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 订阅号发送消息
     *
     * @param message  消息实体
     * @param callback 回调
     */
    private void sendPeriodicalMessage(final Message message, final SendMessageCallback callback) {
        // Same flow as sendSingleMessage, using the periodical servant and converting the reply as
        // a PERIODICAL message.
        if (message != null) {
            if (!isConnected()) {
                message.setSentStatus(Message.SentStatus.FAILED);
                if (callback != null) {
                    callback.onError(message, ErrorCode.UNCONNECTED);
                }
                return;
            }
            SendPeriodicalMessageServant servant = new SendPeriodicalMessageServant();
            servant.setTag(message);
            servant.sendMessage(mToken, mChannelId, message.getTargetId(), message.getContent().getClass().getAnnotation(MessageTag.class).value(), message.getContent().toJsonString(), message.getMarker(), new ResponseListener<NetModel<PeriodicalMessage>>() {
                @Override
                public void onReceiveData(NetModel<PeriodicalMessage> data, EDataFrom eDataFrom, Object object) {
                    Message originMessage = (Message) object;
                    if (data != null) {
                        if (data.getReturncode() == 0 && data.getResult() != null) {
                            PeriodicalMessage periodicalMessage = data.getResult();
                            periodicalMessage.setMsgContent(periodicalMessage.getMsgContent());
                            Message sendSuccessMessage = MessageFactory.convertMessage(ConversationType.PERIODICAL, periodicalMessage);
                            sendSuccessMessage.setMessageDirection(MessageDirection.SEND);
                            sendSuccessMessage.setMessageId(originMessage.getMessageId());
                            sendSuccessMessage.setSentTime(originMessage.getSentTime());
                            sendSuccessMessage.setReceivedTime(periodicalMessage.getMsgTimestamp());
                            sendSuccessMessage.setSentStatus(Message.SentStatus.SUCCESS);
                            sendSuccessMessage.setReceivedStatus(Message.ReceivedStatus.UNREAD);
                            if (callback != null) {
                                callback.onSuccess(sendSuccessMessage);
                            }
                        } else {
                            AHError error = new AHError();
                            error.errorcode = data.getReturncode();
                            error.errorMsg = data.getMessage();
                            onFailure(error, object);
                        }
                    } else {
                        onFailure(null, object);
                    }
                }

                @Override
                public void onFailure(AHError ahError, Object object) {
                    super.onFailure(ahError, object);
                    ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                    if (ahError != null) {
                        errorCode = ErrorCode.getErrorCode(ahError.errorcode, ahError.errorMsg);
                    }
                    message.setSentStatus(Message.SentStatus.FAILED);
                    if (callback != null) {
                        callback.onError(message, errorCode);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onError(message, ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 发送撤回消息到服务器，撤回成功后将撤回消息写入本地数据库
     *
     * @param type             会话类型
     * @param messageEntity    需要吊销的消息实体
     */
    public void sendRecallMessage(final ConversationType type, final Message messageEntity, final RecallMessageCallback callback) {
        // Checks the message like sendMessage does and also requires a live connection; errors go
        // to the caller synchronously. The server is asked first, using messageUId and marker.
        // Only after it accepts is the local row rewritten into a recall record, with the current
        // user as operator.
        ErrorCode errorCode = null;
        if (messageEntity == null) {
            errorCode = ErrorCode.PARAMETER_ERROR;
        } else if (TextUtils.isEmpty(messageEntity.getTargetId())) {
            errorCode = ErrorCode.MESSAGE_TARGETID_ERROR;
        } else if (messageEntity.getContent() == null) {
            errorCode = ErrorCode.MESSAGE_CONTENT_ERROR;
        } else if (messageEntity.getContent().getClass().getAnnotation(MessageTag.class) == null) {
            errorCode = ErrorCode.MESSAGE_OBJECTNAME_ERROR;
        } else if (!isConnected()) {
            errorCode = ErrorCode.UNCONNECTED;
        }
        if (errorCode != null) {
            if (callback != null) {
                callback.onError(errorCode);
            }
            return;
        }
        final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                RecallMessageServant servant = new RecallMessageServant();
                servant.setTag(messageEntity);
                // The request identifies the message by its server-side messageUId, not by the
                // local messageId.
                servant.recallMessage(type, mToken, mChannelId, messageEntity.getMessageUId(), messageEntity.getMarker(), new ResponseListener<NetModel>() {
                    @Override
                    public void onReceiveData(NetModel data, EDataFrom eDataFrom, Object object) {
                        if (data != null) {
                            if (data.getReturncode() == 0 && data.getResult() != null) {
                                // The local recall uses the message's own conversation type, while
                                // the request above uses the type argument. Success needs
                                // returncode 0 and a non-null result.
                                recallMessageAsync(messageEntity.getConversationType(), messageEntity.getMessageUId(), String.valueOf(mUserId), true, new RecallMessageCallback() {
                                    @Override
                                    public void onSuccess(final Message message, final RecallMessage recallMessage) {
                                        //撤回成功
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                                    callback.onSuccess(message, recallMessage);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(final ErrorCode errorCode) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                                    callback.onError(errorCode);
                                                }
                                            }
                                        });
                                    }
                                });
                            } else {
                                AHError error = new AHError();
                                error.errorcode = data.getReturncode();
                                error.errorMsg = data.getMessage();
                                onFailure(error, object);
                            }
                        } else {
                            onFailure(null, object);
                        }
                    }

                    @Override
                    public void onFailure(AHError ahError, Object object) {
                        super.onFailure(ahError, object);
                        ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                        if (ahError != null) {
                            errorCode = ErrorCode.getErrorCode(ahError.errorcode, ahError.errorMsg);
                        }
                        // Server failures are passed to the caller from the response listener,
                        // without posting to the main thread.
                        if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                            callback.onError(errorCode);
                        }
                    }
                });
            }
        });
    }

    /**
     * 插入会话数据接口
     *
     * @param conversationList 会话数组
     * @param callback         回调
     */
    public void insertConversation(final List<Conversation> conversationList, final ResultCallback<Boolean> callback) {
        // Writes the list through insertOrUpdateConversationList on the work thread and then
        // always reports true; no failure result is passed back.
        final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseOperation.insertOrUpdateConversationList(conversationList);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                            callback.onSuccess(true);
                        }
                    }
                });
            }
        });
    }

    /***
     * 初始化会话数据
     * @param conversationList 会话数组
     * @param callback 是否插入成功
     */
    public void initConversation(final List<Conversation> conversationList, final ResultCallback<Boolean> callback) {
        // Same shape as insertConversation but through initConversationList; the result is always
        // true.
        final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseOperation.initConversationList(conversationList);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                            callback.onSuccess(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取会话数据接口
     *
     * @param conversationType 会话类型
     * @param targetId         targetId
     * @param callback         回调
     */
    public void getConversation(final ConversationType conversationType, final String targetId, final ResultCallback<Conversation> callback) {
        // Needs a type and a non-empty target id. Whatever the lookup returns, including null,
        // goes to onSuccess on the main thread.
        if (conversationType != null && !TextUtils.isEmpty(targetId)) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {

                    final Conversation data = DatabaseOperation.getConversation(conversationType, targetId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                callback.onSuccess(data);
                            }
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 获取全部会话列表
     *
     * @param callback 回调
     */
    public void getConversationList(final ResultCallback<List<Conversation>> callback) {
        // Nothing to check. The list from the database goes to onSuccess exactly as returned.
        final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                final List<Conversation> data = DatabaseOperation.getConversationList();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                            callback.onSuccess(data);
                        }
                    }
                });
            }
        });
    }


    /**
     * @param conversationType 会话类型
     * @param targetId         targetId
     * @param callback         处理结果
     */
    public void removeConversation(final ConversationType conversationType, final String targetId, final ResultCallback<Boolean> callback) {

        // The boolean from the database is reported through onSuccess; a false result is not
        // turned into onError.
        if (conversationType != null && !TextUtils.isEmpty(targetId)) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {

                    final boolean data = DatabaseOperation.removeConversation(conversationType, targetId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                callback.onSuccess(data);
                            }
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 会话置顶
     *
     * @param conversationType 会话类型
     * @param targetId         targetId
     */
    public void setConversationToTop(final ConversationType conversationType, final String targetId, final boolean isTop, final ResultCallback<Boolean> callback) {
        // isTop is passed through to setConversationTopStatus, and its boolean result goes to
        // onSuccess.
        if (conversationType != null && !TextUtils.isEmpty(targetId)) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {

                    final boolean data = DatabaseOperation.setConversationTopStatus(conversationType, targetId, isTop);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                callback.onSuccess(data);
                            }
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 获取单一会话未读数量
     *
     * @param conversationType 会话类型
     * @param targetId         targetId
     * @param callback         处理结果返回
     */
    public void getUnreadCount(final ConversationType conversationType, final String targetId, final ResultCallback<Integer> callback) {
        // The database count goes to onSuccess; bad arguments give PARAMETER_ERROR at once.
        if (conversationType != null && !TextUtils.isEmpty(targetId)) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {

                    final int data = DatabaseOperation.getConversationUnreadCount(conversationType, targetId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                callback.onSuccess(data);
                            }
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 获取未读消息的总数量
     *
     * @param callback 处理结果返回
     */
    public void getTotalUnreadCount(final ResultCallback<Integer> callback) {
        // Total across all conversations, read on the work thread and delivered on the main
        // thread.
        final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {

                final int data = DatabaseOperation.getConversationUnreadTotalCount();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                            callback.onSuccess(data);
                        }
                    }
                });
            }
        });
    }

    /**
     * 清楚会话消息未读状态
     *
     * @param conversationType 会话类型
     * @param targetId         targetId
     * @param callback         处理结果返回
     */
    public void clearMessagesUnreadStatus(final ConversationType conversationType, final String targetId, final ResultCallback<Boolean> callback) {
        // Only targetId is checked here; a null conversation type is passed to the database as it
        // is.
        if (!TextUtils.isEmpty(targetId)) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {

                    final boolean data = DatabaseOperation.updateMessageReadState(conversationType, targetId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                callback.onSuccess(data);
                            }
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 设置消息扩展
     *
     * @param conversationType 会话类型
     * @param messageId        messageId
     * @param value            扩展值，String类型json格式
     */
    public void setMessageExtra(final ConversationType conversationType, final int messageId, final String value, final ResultCallback<Boolean> callback) {

        // A messageId of 0 is rejected, since sendMessage uses 0 for a message not yet stored.
        // value is stored as given.
        if (conversationType != null && messageId != 0) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {

                    final boolean data = DatabaseOperation.setMessageExtra(conversationType, messageId, value);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                callback.onSuccess(data);
                            }
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 获取某个会话的草稿数据
     *
     * @param conversationType 会话类型
     * @param targetId         targetId
     * @param callback         处理结果返回
     */
    public void getTextMessageDraft(final ConversationType conversationType, final String targetId, final ResultCallback<String> callback) {
        // A null draft is reported as an error with code -1; an empty string counts as success.
        if (!TextUtils.isEmpty(targetId)) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {

                    final String data = DatabaseOperation.getTextMessageDraft(conversationType, targetId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                if (data != null) {
                                    callback.onSuccess(data);
                                } else {
                                    callback.onError(new ErrorCode(-1, "获取某个会话的草稿数据错误"));
                                }
                            }
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }


    /**
     * 保存某个会话的草稿数据
     *
     * @param conversationType 会话类型
     * @param targetId         targetId
     * @param content          要保存的草稿内容
     * @param callback         处理结果返回
     */
    public void saveTextMessageDraft(final ConversationType conversationType, final String targetId, final String content, final ResultCallback<Boolean> callback) {
        // content is saved as given, and the database result goes to onSuccess.
        if (!TextUtils.isEmpty(targetId)) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {

                    final boolean data = DatabaseOperation.saveTextMessageDraft(conversationType, targetId, content);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                callback.onSuccess(data);
                            }
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 清除某个会话的草稿数据
     *
     * @param conversationType 会话类型
     * @param targetId         targetId
     * @param callback         处理结果返回
     */
    public void clearTextMessageDraft(final ConversationType conversationType, final String targetId, final ResultCallback<Boolean> callback) {
        if (!TextUtils.isEmpty(targetId)) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {

                    // Clearing saves an empty draft rather than deleting it, so a later
                    // getTextMessageDraft returns empty text through onSuccess.
                    final boolean data = DatabaseOperation.saveTextMessageDraft(conversationType, targetId, "");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                callback.onSuccess(data);
                            }
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }

    }

    /**
     * 设置某个会话的免打扰设置
     *
     * @param conversationType    会话类型
     * @param targetId            targetId
     * @param notificationStatus  是否免打扰
     * @param callback 处理结果返回
     */
    public void setConversationNotificationStatus(final ConversationType conversationType, final String targetId, final Conversation.NotificationStatus notificationStatus, final ResultCallback<Conversation.NotificationStatus> callback) {
        // Server first, local second. The accept state is sent with the session token, and only
        // returncode 0 leads to the local update on the work thread followed by onSuccess with the
        // requested status. Any other reply, or a failure, gives onError with code -1 from the
        // response listener.
        if (conversationType != null && !TextUtils.isEmpty(targetId) && notificationStatus != null) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            SetAcceptStateServant servant = new SetAcceptStateServant();
            servant.setAcceptState(mToken, conversationType, targetId, notificationStatus, new ResponseListener<NetModel>() {
                @Override
                public void onReceiveData(NetModel netModel, EDataFrom eDataFrom, Object tag) {
                    if (netModel != null && netModel.getReturncode() == 0) {
                        mWorkHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                DatabaseOperation.updateNotificationStatus(conversationType, targetId, notificationStatus);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                            callback.onSuccess(notificationStatus);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                            callback.onError(new ErrorCode(-1, "设置会话消息提醒状态失败"));
                        }
                    }
                }

                @Override
                public void onFailure(AHError ahError, Object tag) {
                    super.onFailure(ahError, tag);
                    if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                        callback.onError(new ErrorCode(-1, "设置会话消息提醒状态失败"));
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    // Reads only the local value; a null status becomes onError with code -1.
    public void getConversationNotificationStatus(final ConversationType conversationType, final String targetId, final ResultCallback<Conversation.NotificationStatus> callback) {
        if (conversationType != null && !TextUtils.isEmpty(targetId)) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {

                    final Conversation.NotificationStatus data = DatabaseOperation.getConversationNotificationStatus(conversationType, targetId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                if (data != null) {
                                    callback.onSuccess(data);
                                } else {
                                    callback.onError(new ErrorCode(-1, "获取会话消息提醒状态错误"));
                                }
                            }
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 同步插入单个消息
     *
     * @param type     消息类型
     * @param callback 回调
     */
    private void insertMessageSync(final ConversationType type, final Message message, final ResultCallback<Message> callback) {
        // Runs on the calling thread, which for every caller in this class is the work thread.
        // Content whose raw JSON fails the 50 KB check is refused before the database is touched,
        // and a null return from the database means MESSAGE_SAVE_ERROR.
        if (message != null) {
            if (message.getContent() != null) {
                String json = message.getContent().getRawJSONData();
                // The char count of the raw JSON is passed to Util.bytes2kb as a byte count. Null
                // JSON or null content skips the check.
                if (json != null && Util.bytes2kb(json.length()) > 50) {
                    IMLog.e(TAG, "消息体超过了最大长度50KB");
                    if (callback != null) {
                        callback.onError(ErrorCode.MESSAGE_CONTENT_LENTH_ERROR);
                    }
                    return;
                }
            }
            Message data = DatabaseOperation.insertMessage(type, message);
            if (callback != null) {
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    callback.onError(ErrorCode.MESSAGE_SAVE_ERROR);
                }
            }
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 异步插入单个消息
     *
     * @param type     消息类型
     * @param callback 回调
     */
    private void insertMessageAsync(final ConversationType type, final Message message, final ResultCallback<Message> callback) {
        // Queues insertMessageSync on the work thread. The callback runs there too, so callers
        // post to the main thread themselves.
        if (message != null) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    insertMessageSync(type, message, (ResultCallback<Message>) ipcCallbackProxy.callback);
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 同步插入多条消息，只保存内容不为空且不超过50KB的消息
     *
     * @param type     消息类型列表
     * @param callback 回调
     */
    private void insertMessageSync(final ConversationType type, List<Message> messages, SourceType sourceType, boolean isUpdateConversation, final ResultCallback<List<Message>> callback) {
        // Keeps only messages whose content and raw JSON are present and pass the 50 KB check. The
        // rest are logged with the same line and left out, and the database insert runs even when
        // none remain. The list the database returns, not the input, goes to the callback.
        if (messages != null) {
            List<Message> data = new ArrayList<>();
            for (Message message : messages) {
                if (message.getContent() != null) {
                    String json = message.getContent().getRawJSONData();
                    if (json != null && Util.bytes2kb(json.length()) <= 50) {
                        data.add(message);
                        continue;
                    }
                }
                IMLog.e(TAG, "消息体超过了最大长度50KB");
            }
            // sourceType and isUpdateConversation are passed to the database unchanged; offline
            // batches use OFFLINE and remote history uses REMOTE with false.
            List<Message> insertedData = DatabaseOperation.insertMessage(type, data, sourceType, isUpdateConversation);
            if (callback != null) {
                if (insertedData != null) {
                    callback.onSuccess(insertedData);
                } else {
                    callback.onError(ErrorCode.MESSAGE_SAVE_ERROR);
                }
            }
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 异步插入多条消息
     *
     * @param type     消息类型列表
     * @param callback 回调
     */
    private void insertMessageAsync(final ConversationType type, final List<Message> messages, final SourceType sourceType, final boolean isUpdateConversation, final ResultCallback<List<Message>> callback) {
        // Queues the list insert on the work thread; as with the single insert, the callback runs
        // on that thread.
        if (messages != null) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    insertMessageSync(type, messages, sourceType, isUpdateConversation, (ResultCallback<List<Message>>) ipcCallbackProxy.callback);
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 同步撤回消息
     *
     * @param type             会话类型
     * @param messageUId       撤回的messageId
     * @param operatorId       身份唯一标识
     * @param isUpdateConversation 是否更新会话数据
     * @param callback
     */
    private void recallMessageSync(final ConversationType type, final String messageUId, final String operatorId, final boolean isUpdateConversation, final RecallMessageCallback callback) {
        // Finds the original by messageUId and turns it into a recall record: object name
        // ac_recallMessage and a RecallMessage holding server time, the original type and the
        // operator. The row is rewritten by its local messageId. A missing original or a failed
        // update gives onError with code -1.
        if (type != null && messageUId != null && operatorId != null) {
            Message sourceMessageEntity = DatabaseOperation.getMessageForMessageUId(type, messageUId);
            if (sourceMessageEntity != null) {
                RecallMessage recallMessage = new RecallMessage();
                recallMessage.setRecallTime(TimeUtil.getCurrentServerTime());
                recallMessage.setOriginalMsgType(sourceMessageEntity.getObjectName());
                recallMessage.setOperatorId(operatorId);
                sourceMessageEntity.setObjectName("ac_recallMessage");
                sourceMessageEntity.setContent(recallMessage);
                // isUpdateConversation is forwarded so that batch paths can leave the conversation
                // list untouched.
                boolean result = DatabaseOperation.updateMessageForMessageId(sourceMessageEntity.getConversationType(), sourceMessageEntity.getMessageId(), sourceMessageEntity, isUpdateConversation);
                if (callback != null) {
                    if (result) {
                        callback.onSuccess(sourceMessageEntity, recallMessage);
                    } else {
                        callback.onError(new ErrorCode(-1, "消息撤回失败：原消息更改失败"));
                    }
                }
            } else {
                if (callback != null) {
                    callback.onError(new ErrorCode(-1, "消息撤回失败：原消息为null"));
                }
            }
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 异步撤回消息
     *
     * @param type             会话类型
     * @param messageUId       撤回的messageId
     * @param operatorId       身份唯一标识
     * @param isUpdateConversation 是否更新会话数据
     * @param callback
     */
    private void recallMessageAsync(final ConversationType type, final String messageUId, final String operatorId, final boolean isUpdateConversation, final RecallMessageCallback callback) {
        // Queues the single recall on the work thread, where its callback also runs.
        if (type != null && messageUId != null && operatorId != null) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    recallMessageSync(type, messageUId, operatorId, isUpdateConversation, (RecallMessageCallback) ipcCallbackProxy.callback);
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 同步撤回消息
     *
     * @param isUpdateConversation 是否更新会话数据
     */
    private void recallMessageSync(final List<Message> recallMessageList, boolean isUpdateConversation, final RecallMessageCallback callback) {
        // Applies each RecallCommandMessage in list order, with its sender as operator; other
        // content types are skipped. The callback is called once per command, on success or error,
        // so one batch can give several results.
        if (recallMessageList != null) {
            for (int i = 0; i < recallMessageList.size(); i++) {
                Message message = recallMessageList.get(i);
                if (message.getContent() instanceof RecallCommandMessage) {
                    RecallCommandMessage recallCommandMessage = (RecallCommandMessage) message.getContent();
                    String msgId = recallCommandMessage.getMsgId();
                    recallMessageSync(message.getConversationType(), msgId, message.getSenderUserId(), isUpdateConversation, callback);
                }
            }
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 异步撤回消息
     *
     * @param isUpdateConversation 是否更新会话数据
     * @param callback
     */
    private void recallMessageAsync(final List<Message> recallMessageList, final boolean isUpdateConversation, final RecallMessageCallback callback) {
        // Queued after any inserts already posted on the work thread, so the originals are stored
        // before their recalls are applied.
        if (recallMessageList != null) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    IMLog.i(TAG, "recallMessageAsync recallMessageList.size() = " + recallMessageList.size());
                    IMLog.i(TAG, "recallMessageAsync starttime = " + System.currentTimeMillis());
                    recallMessageSync(recallMessageList, isUpdateConversation, (RecallMessageCallback) ipcCallbackProxy.callback);
                    IMLog.i(TAG, "recallMessageAsync endtime = " + System.currentTimeMillis());
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 异步更新消息
     *
     * @param type      消息类型
     * @param messageId 会话id
     * @param data      新消息数据
     * @param callback  回调
     */
    private void updateMessageForMessageId(final ConversationType type, final long messageId, final Message data, final ResultCallback<Boolean> callback) {
        // Always updates the conversation (true). The result goes to onSuccess on the main thread
        // whether it is true or false; a null callback is safe because the wrapper's field is
        // checked.
        if (type != null && data != null) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {

                    final boolean result = DatabaseOperation.updateMessageForMessageId(type, messageId, data, true);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                callback.onSuccess(result);
                            }
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 同步更新消息发送状态
     *
     * @param type             消息类型
     * @param messageId        会话id
     * @param sentStatus       更新消息发送状态
     * @param callback         回调
     */
    private void updateSentStatusForMessageIdSync(final ConversationType type, final long messageId, final Message.SentStatus sentStatus, final ResultCallback<Boolean> callback) {
        if (type != null && sentStatus != null) {
            final boolean result = DatabaseOperation.updateSentStatusForMessageId(type, messageId, sentStatus);
            if (callback != null) {
                callback.onSuccess(result);
            }
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 异步更新消息发送状态
     *
     * @param type             消息类型
     * @param messageId        会话id
     * @param sentStatus       更新消息发送状态
     * @param callback         回调
     */
    private void updateSentStatusForMessageId(final ConversationType type, final long messageId, final Message.SentStatus sentStatus, final ResultCallback<Boolean> callback) {
        // Asynchronous status write. The boolean result goes to onSuccess on the main thread,
        // false included, so callers that continue work in onSuccess continue on the main thread.
        if (type != null && sentStatus != null) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {

                    final boolean result = DatabaseOperation.updateSentStatusForMessageId(type, messageId, sentStatus);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                callback.onSuccess(result);
                            }
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 异步更新消息内容
     *
     * @param type           消息类型
     * @param messageId      会话id
     * @param messageContent 更新消息内容
     * @param callback       回调
     */
    private void updateContentForMessageId(final ConversationType type, final long messageId, final MessageContent messageContent, final ResultCallback<Boolean> callback) {
        // Asynchronous content write, used after an image upload to save the uploaded content; the
        // result goes to onSuccess on the main thread.
        if (type != null && messageContent != null) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {

                    final boolean result = DatabaseOperation.updateContentForMessageId(type, messageId, messageContent);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                callback.onSuccess(result);
                            }
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 插入一条接收消息，不会发送请求到服务器，只在本地存储消息
     *
     * @param conversationType
     * @param targetId
     * @param senderUserId
     * @param receivedStatus
     * @param content
     * @param marker
     * @param resultCallback
     */
    public void insertIncomingMessage(ConversationType conversationType, String targetId, String senderUserId, Message.ReceivedStatus receivedStatus, MessageContent content, String marker, ResultCallback<Message> resultCallback) {
        // Uses the current server time as the sent time.
        insertIncomingMessage(conversationType, targetId, senderUserId, receivedStatus, content, TimeUtil.getCurrentServerTime(), marker, resultCallback);
    }

    /**
     * 插入一条接收消息，不会发送请求到服务器，只在本地存储消息
     *
     * @param conversationType
     * @param targetId
     * @param senderUserId
     * @param receivedStatus
     * @param content
     * @param sentTime
     * @param marker
     * @param resultCallback
     */
    public void insertIncomingMessage(final ConversationType conversationType, final String targetId, final String senderUserId, final Message.ReceivedStatus receivedStatus, final MessageContent content, final long sentTime, final String marker, final ResultCallback<Message> resultCallback) {
        // Stores a received message locally only: built with Message.obtain, stamped RECEIVE and
        // SUCCESS with the given sender and read status, checked against the 50 KB limit and
        // written with insertNativeMessage. There is no network request and no listener call.
        if (conversationType != null && !TextUtils.isEmpty(targetId) && content != null) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(resultCallback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    Message message = Message.obtain(conversationType, targetId, content, marker);
                    message.setSenderUserId(senderUserId);
                    message.setSentTime(sentTime);
                    message.setSentStatus(Message.SentStatus.SUCCESS);
                    message.setReceivedStatus(receivedStatus);
                    message.setMessageDirection(MessageDirection.RECEIVE);
                    if (message.getContent() != null) {
                        String json = message.getContent().getRawJSONData();
                        if (json != null && Util.bytes2kb(json.length()) > 50) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                        resultCallback.onError(ErrorCode.MESSAGE_CONTENT_LENTH_ERROR);
                                    }
                                }
                            });
                            return;
                        }
                    }
                    final Message data = DatabaseOperation.insertNativeMessage(conversationType, message);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                if (data != null) {
                                    resultCallback.onSuccess(data);
                                } else {
                                    resultCallback.onError(ErrorCode.MESSAGE_SAVE_ERROR);
                                }
                            }
                        }
                    });
                }
            });
        } else {
            if (resultCallback != null) {
                resultCallback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 插入一条发送消息，不会发送请求到服务器，只在本地存储消息
     *
     * @param conversationType
     * @param targetId
     * @param sentStatus
     * @param content
     * @param marker
     * @param resultCallback
     */
    public void insertOutgoingMessage(ConversationType conversationType, String targetId, Message.SentStatus sentStatus, MessageContent content, String marker, ResultCallback<Message> resultCallback) {
        // Uses the current server time as the sent time.
        insertOutgoingMessage(conversationType, targetId, sentStatus, content, TimeUtil.getCurrentServerTime(), marker, resultCallback);
    }

    /**
     * 插入一条发送消息，不会发送请求到服务器，只在本地存储消息
     *
     * @param conversationType
     * @param targetId
     * @param sentStatus
     * @param content
     * @param sentTime
     * @param marker
     * @param resultCallback
     */
    public void insertOutgoingMessage(final ConversationType conversationType, final String targetId, final Message.SentStatus sentStatus, final MessageContent content, final long sentTime, final String marker, final ResultCallback<Message> resultCallback) {
        // Counterpart for sent messages: the sender is the current user, the sent status is as
        // given, the received status is READ and the direction is SEND. Nothing is sent to the
        // server.
        if (conversationType != null && !TextUtils.isEmpty(targetId) && content != null) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(resultCallback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    Message message = Message.obtain(conversationType, targetId, content, marker);
                    message.setSenderUserId(String.valueOf(mUserId));
                    message.setSentTime(sentTime);
                    message.setSentStatus(sentStatus);
                    message.setReceivedStatus(Message.ReceivedStatus.READ);
                    message.setMessageDirection(MessageDirection.SEND);
                    if (message.getContent() != null) {
                        String json = message.getContent().getRawJSONData();
                        if (json != null && Util.bytes2kb(json.length()) > 50) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                        resultCallback.onError(ErrorCode.MESSAGE_CONTENT_LENTH_ERROR);
                                    }
                                }
                            });
                            return;
                        }
                    }
                    final Message data = DatabaseOperation.insertNativeMessage(conversationType, message);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                if (data != null) {
                                    resultCallback.onSuccess(data);
                                } else {
                                    resultCallback.onError(ErrorCode.MESSAGE_SAVE_ERROR);
                                }
                            }
                        }
                    });
                }
            });
        } else {
            if (resultCallback != null) {
                resultCallback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 当前用户在会话中未读的@消息
     *
     * @param conversationType
     * @param targetId         会话 id
     * @param callback         数据回调
     */
    public void getUnreadMentionedMessages(final ConversationType conversationType, final String targetId, final ResultCallback<List<Message>> callback) {

        // A null list from the database becomes onError with code -1; an empty list is a success.
        if (conversationType != null && !TextUtils.isEmpty(targetId)) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {

                    final List<Message> data = DatabaseOperation.getUnreadMentionedMessages(conversationType, targetId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                if (data != null) {
                                    callback.onSuccess(data);
                                } else {
                                    callback.onError(new ErrorCode(-1, "获取某会话里未读的@消息错误"));
                                }
                            }
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }

    }

    /**
     * 获取当前用户在会话中第一个未读消息
     *
     * @param conversationType
     * @param targetId
     * @param callback
     */
    public void getFirstUnreadMessage(final ConversationType conversationType, final String targetId, final ResultCallback<Message> callback) {
        // A missing message is passed to onSuccess as null, not reported as an error.
        if (conversationType != null && !TextUtils.isEmpty(targetId)) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {

                    final Message data = DatabaseOperation.getFirstUnreadMessage(conversationType, targetId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                callback.onSuccess(data);
                            }
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 根据消息id 获取本地历史消息
     *
     * @param conversationType
     * @param targetId
     * @param startMessageId
     * @param count
     * @param callback         数据结果回调
     */
    public void getHistoryMessages(final ConversationType conversationType, final String targetId, final long startMessageId, final int count, final ResultCallback<List<Message>> callback) {
        // Local page starting from a stored messageId; count must be positive, and a null result
        // gives onError with code -1.
        if (conversationType != null && !TextUtils.isEmpty(targetId) && count > 0) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {

                    final List<Message> data = DatabaseOperation.getHistoryMessages(conversationType, targetId, startMessageId, count);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                if (data != null) {
                                    callback.onSuccess(data);
                                } else {
                                    callback.onError(new ErrorCode(-1, "获取某会话历史消息记录错误"));
                                }
                            }
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }

    }

    /**
     * 根据发送时间和方向 获取本地历史消息
     *
     * @param conversationType
     * @param targetId
     * @param sentTime
     * @param count
     * @param callback         数据结果回调
     */
    public void getHistoryMessages(final ConversationType conversationType, final String targetId, final long sentTime, final int count, final GetMessageDirection direction, final ResultCallback<List<Message>> callback) {
        // Local page around sentTime in the given direction, with the same count and null rules as
        // the messageId version.
        if (conversationType != null && !TextUtils.isEmpty(targetId) && count > 0) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {

                    final List<Message> data = DatabaseOperation.getHistoryMessages(conversationType, targetId, sentTime, count, direction);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                if (data != null) {
                                    callback.onSuccess(data);
                                } else {
                                    callback.onError(new ErrorCode(-1, "获取某会话历史消息记录错误"));
                                }
                            }
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }

    }

    /**
     * @param type     会话类型
     * @param targetId 这里的targetId对应单聊是userID，对应群聊的群id
     * @param sentTime 这个就是消息的sendTime
     * @param count    一次拉取的消息数量
     * @param callback 回调
     */
    public void getRemoteHistoryMessages(ConversationType type, String targetId, long sentTime, int count, ResultCallback<List<Message>> callback) {
        // The connection is checked first, so a caller without a connection gets UNCONNECTED
        // before any argument error.
        if (!isConnected()) {
            if (callback != null) {
                callback.onError(ErrorCode.UNCONNECTED);
            }
            return;
        }
        // Conversation types other than the three handled here produce no request and no callback.
        if (type != null && !TextUtils.isEmpty(targetId) && count > 0) {
            if (type == ConversationType.PRIVATE) {
                getRemoteHistoryUserMessages(targetId, sentTime, count, callback);
            } else if (type == ConversationType.GROUP) {
                getRemoteHistoryGroupMessages(targetId, sentTime, count, callback);
            } else if (type == ConversationType.PERIODICAL) {
                getRemoteHistoryPeriodicalMessages(targetId, sentTime, count, callback);
            }
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 获取单聊远程服务端消息记录
     *
     * @param targetId
     * @param sentTime
     * @param count
     * @param callback
     */
    private void getRemoteHistoryUserMessages(final String targetId, final long sentTime, final int count, final ResultCallback<List<Message>> callback) {
        // Fetches one page from the server, stores it with SourceType.REMOTE without updating
        // conversations, and returns the stored copies. Recall commands in the page are applied
        // afterwards and announced only to recall listeners. sentTime below 0 or count of 0 or
        // less gives PARAMETER_ERROR.
        if (TextUtils.isEmpty(targetId) || sentTime < 0 || count <= 0) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                new GetHistoryUserMessageServant().getHistoryMessage(mToken, targetId, sentTime, count, new ResponseListener<GetUserMessageModel>() {
                    @Override
                    public void onReceiveData(GetUserMessageModel data, EDataFrom eDataFrom, Object object) {
                        if (data != null) {
                            if (data.getReturncode() == 0 && data.getResult() != null) {
                                List<UserMessage> userMessageList = data.getResult().getList();
                                List<Message> convertMessages = new ArrayList<>();
                                List<Message> recallConvertMessages = new ArrayList<>();
                                //服务器返回的数据是瀑布流，客户端本地存储是从时间靠前的消息转存储进数据库，转换
                                for (UserMessage userMessage : userMessageList) {
                                    // History messages are marked READ and SUCCESS, with both sent
                                    // and received time set to the server timestamp. Messages that
                                    // are not recalls and that MessageFactory.isSaveDB rejects are
                                    // dropped.
                                    boolean isSend = userMessage.getFromUserId() == mUserId;
                                    Message message = MessageFactory.convertMessage(ConversationType.PRIVATE, userMessage);
                                    if (message != null) {
                                        message.setMessageDirection(isSend ? MessageDirection.SEND : MessageDirection.RECEIVE);
                                        message.setSentTime(userMessage.getMsgTimestamp());
                                        message.setReceivedTime(userMessage.getMsgTimestamp());
                                        message.setSentStatus(Message.SentStatus.SUCCESS);
                                        message.setReceivedStatus(Message.ReceivedStatus.READ);
                                        if (message.getObjectName().equals("ac_recall")) {
                                            recallConvertMessages.add(message);
                                        } else if (MessageFactory.isSaveDB(message)) {
                                            convertMessages.add(message);
                                        }
                                    }
                                }
                                // Before insertion the page is reversed; for example, [m3, m2, m1]
                                // is stored as [m1, m2, m3].
                                if (!convertMessages.isEmpty()) {
                                    //执行正序插入
                                    Collections.reverse(convertMessages);
                                    insertMessageAsync(ConversationType.PRIVATE, convertMessages, SourceType.REMOTE, false, new ResultCallback<List<Message>>() {
                                        @Override
                                        public void onSuccess(final List<Message> data) {
                                            IMLog.i(TAG, "处理拉取服务端的 单聊 消息 存库成功");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                                        callback.onSuccess(data);
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(final ErrorCode errorCode) {
                                            IMLog.e(TAG, "处理拉取服务端的 单聊 消息 存库失败");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                                        callback.onError(errorCode);
                                                    }
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    // An empty page is returned straight from the response
                                    // listener, without the database step or the main-thread post
                                    // used for stored results.
                                    if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                        callback.onSuccess(convertMessages);
                                    }
                                }
                                //处理撤回消息
                                if (!recallConvertMessages.isEmpty()) {
                                    // Recall updates do update conversations (true), unlike the
                                    // history insert above, and are queued after it on the work
                                    // thread.
                                    recallMessageAsync(recallConvertMessages, true, new RecallMessageCallback() {
                                        @Override
                                        public void onSuccess(final Message message, final RecallMessage recallMessage) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (mRecallMessageListeners != null) {
                                                        Iterator<RecallMessageListener> iterator = mRecallMessageListeners.iterator();
                                                        while (iterator != null && iterator.hasNext()) {
                                                            RecallMessageListener listener = iterator.next();
                                                            if (listener != null) {
                                                                listener.onRecallMessage(message, recallMessage);
                                                            }
                                                        }
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(ErrorCode errorCode) {
                                            IMLog.e(TAG, "远程消息单聊，处理接收到的撤回消息发生错误");
                                            if (errorCode != null) {
                                                IMLog.e(TAG, "远程消息单聊，处理接收到的撤回消息发生错误:" + errorCode.getMessage());
                                            }
                                        }
                                    });
                                }
                            } else {
                                AHError error = new AHError();
                                error.errorcode = data.getReturncode();
                                error.errorMsg = data.getMessage();
                                onFailure(error, object);
                            }
                        } else {
                            onFailure(null, object);
                        }
                    }

                    @Override
                    public void onFailure(AHError ahError, Object object) {
                        super.onFailure(ahError, object);
                        ErrorCode errorCode = null;
                        if (ahError != null) {
                            // Server errors are wrapped in a new ErrorCode with the server's code
                            // and message, unlike the send paths, which use
                            // ErrorCode.getErrorCode.
                            errorCode = new ErrorCode(ahError.errorcode, ahError.errorMsg);
                        } else {
                            errorCode = ErrorCode.UNKNOWN_ERROR;
                        }
                        if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                            callback.onError(errorCode);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取群听远程服务端消息记录
     *
     * @param targetId
     * @param sentTime
     * @param count
     * @param callback
     */
    private void getRemoteHistoryGroupMessages(final String targetId, final long sentTime, final int count, final ResultCallback<List<Message>> callback) {
        // Same flow as the private history fetch, using the group servant and GROUP conversion.
        if (TextUtils.isEmpty(targetId) || sentTime < 0 || count <= 0) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                new GetHistoryGroupMessageServant().getHistoryMessage(mToken, targetId, sentTime, count, new ResponseListener<GetGroupMessageModel>() {
                    @Override
                    public void onReceiveData(GetGroupMessageModel data, EDataFrom eDataFrom, Object object) {
                        if (data != null) {
                            if (data.getReturncode() == 0 && data.getResult() != null) {
                                List<GroupMessage> groupMessageList = data.getResult().getList();
                                List<Message> convertMessages = new ArrayList<>();
                                List<Message> recallConvertMessages = new ArrayList<>();
                                for (GroupMessage groupMessage : groupMessageList) {
                                    boolean isSend = groupMessage.getFromUserId() == mUserId;
                                    Message message = MessageFactory.convertMessage(ConversationType.GROUP, groupMessage);
                                    if (message != null) {
                                        message.setMessageDirection(isSend ? MessageDirection.SEND : MessageDirection.RECEIVE);
                                        message.setSentTime(groupMessage.getMsgTimestamp());
                                        message.setReceivedTime(groupMessage.getMsgTimestamp());
                                        message.setSentStatus(Message.SentStatus.SUCCESS);
                                        message.setReceivedStatus(Message.ReceivedStatus.READ);
                                        if (message.getObjectName().equals("ac_recall")) {
                                            recallConvertMessages.add(message);
                                        } else if (MessageFactory.isSaveDB(message)) {
                                            convertMessages.add(message);
                                        }
                                    }
                                }
                                if (!convertMessages.isEmpty()) {
                                    //执行正序插入
                                    Collections.reverse(convertMessages);
                                    insertMessageAsync(ConversationType.GROUP, convertMessages, SourceType.REMOTE, false, new ResultCallback<List<Message>>() {
                                        @Override
                                        public void onSuccess(final List<Message> data) {
                                            IMLog.i(TAG, "处理拉取服务端的 群聊 消息 存库成功");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                                        callback.onSuccess(data);
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(final ErrorCode errorCode) {
                                            IMLog.e(TAG, "处理拉取服务端的 群聊 消息 存库失败");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                                        callback.onError(errorCode);
                                                    }
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                        callback.onSuccess(convertMessages);
                                    }
                                }

                                //处理撤回消息
                                if (!recallConvertMessages.isEmpty()) {
                                    recallMessageAsync(recallConvertMessages, true, new RecallMessageCallback() {
                                        @Override
                                        public void onSuccess(final Message message, final RecallMessage recallMessage) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (mRecallMessageListeners != null) {
                                                        Iterator<RecallMessageListener> iterator = mRecallMessageListeners.iterator();
                                                        while (iterator != null && iterator.hasNext()) {
                                                            RecallMessageListener listener = iterator.next();
                                                            if (listener != null) {
                                                                listener.onRecallMessage(message, recallMessage);
                                                            }
                                                        }
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(ErrorCode errorCode) {
                                            IMLog.e(TAG, "远程消息群聊，处理接收到的撤回消息发生错误");
                                        }
                                    });
                                }

                            } else {
                                AHError error = new AHError();
                                error.errorcode = data.getReturncode();
                                error.errorMsg = data.getMessage();
                                onFailure(error, object);
                            }
                        } else {
                            onFailure(null, object);
                        }
                    }

                    @Override
                    public void onFailure(AHError ahError, Object object) {
                        super.onFailure(ahError, object);
                        ErrorCode errorCode = null;
                        if (ahError != null) {
                            errorCode = new ErrorCode(ahError.errorcode, ahError.errorMsg);
                        } else {
                            errorCode = ErrorCode.UNKNOWN_ERROR;
                        }
                        if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                            callback.onError(errorCode);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取订阅远程服务端消息记录
     *
     * @param targetId
     * @param sentTime
     * @param count
     * @param callback
     */
    private void getRemoteHistoryPeriodicalMessages(final String targetId, final long sentTime, final int count, final ResultCallback<List<Message>> callback) {
        // Same flow as the private history fetch, using the periodical servant and PERIODICAL
        // conversion.
        if (TextUtils.isEmpty(targetId) || sentTime < 0 || count <= 0) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                new GetHistoryPeriodicalMessageServant().getHistoryMessage(mToken, targetId, sentTime, count, new ResponseListener<GetPeriodicalMessageModel>() {
                    @Override
                    public void onReceiveData(GetPeriodicalMessageModel data, EDataFrom eDataFrom, Object object) {
                        if (data != null) {
                            if (data.getReturncode() == 0 && data.getResult() != null) {
                                List<PeriodicalMessage> periodicalMessageList = data.getResult().getList();
                                List<Message> convertMessages = new ArrayList<>();
                                List<Message> recallConvertMessages = new ArrayList<>();
                                for (PeriodicalMessage periodicalMessage : periodicalMessageList) {
                                    boolean isSend = periodicalMessage.getFromUserId() == mUserId;
                                    Message message = MessageFactory.convertMessage(ConversationType.PERIODICAL, periodicalMessage);
                                    message.setMessageDirection(isSend ? MessageDirection.SEND : MessageDirection.RECEIVE);
                                    message.setSentTime(periodicalMessage.getMsgTimestamp());
                                    message.setReceivedTime(periodicalMessage.getMsgTimestamp());
                                    message.setSentStatus(Message.SentStatus.SUCCESS);
                                    message.setReceivedStatus(Message.ReceivedStatus.READ);
                                    if (message.getObjectName().equals("ac_recall")) {
                                        recallConvertMessages.add(message);
                                    } else if (MessageFactory.isSaveDB(message)) {
                                        convertMessages.add(message);
                                    }
                                }
                                if (!convertMessages.isEmpty()) {
                                    //执行正序插入
                                    Collections.reverse(convertMessages);
                                    insertMessageAsync(ConversationType.PERIODICAL, convertMessages, SourceType.REMOTE, false, new ResultCallback<List<Message>>() {
                                        @Override
                                        public void onSuccess(final List<Message> data) {
                                            IMLog.i(TAG, "处理拉取服务端的 订阅 消息 存库成功");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                                        callback.onSuccess(data);
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(final ErrorCode errorCode) {
                                            IMLog.e(TAG, "处理拉取服务端的 订阅 消息 存库失败");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                                        callback.onError(errorCode);
                                                    }
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                        callback.onSuccess(convertMessages);
                                    }
                                }
                                //处理撤回消息
                                if (!recallConvertMessages.isEmpty()) {
                                    recallMessageAsync(recallConvertMessages, true, new RecallMessageCallback() {
                                        @Override
                                        public void onSuccess(final Message message, final RecallMessage recallMessage) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (mRecallMessageListeners != null) {
                                                        Iterator<RecallMessageListener> iterator = mRecallMessageListeners.iterator();
                                                        while (iterator != null && iterator.hasNext()) {
                                                            RecallMessageListener listener = iterator.next();
                                                            if (listener != null) {
                                                                listener.onRecallMessage(message, recallMessage);
                                                            }
                                                        }
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(ErrorCode errorCode) {
                                            IMLog.e(TAG, "远程消息群聊，处理接收到的撤回消息发生错误");
                                        }
                                    });
                                }

                            } else {
                                AHError error = new AHError();
                                error.errorcode = data.getReturncode();
                                error.errorMsg = data.getMessage();
                                onFailure(error, object);
                            }
                        } else {
                            onFailure(null, object);
                        }
                    }

                    @Override
                    public void onFailure(AHError ahError, Object object) {
                        super.onFailure(ahError, object);
                        ErrorCode errorCode = null;
                        if (ahError != null) {
                            errorCode = new ErrorCode(ahError.errorcode, ahError.errorMsg);
                        } else {
                            errorCode = ErrorCode.UNKNOWN_ERROR;
                        }
                        if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                            callback.onError(errorCode);
                        }
                    }
                });
            }
        });
    }

    /**
     * 删除本地某一条消息
     *
     * @param type
     * @param messageId
     * @param callback  删除结果回调
     */
    public void deleteMessage(final ConversationType type, final long messageId, final ResultCallback<Boolean> callback) {

        // Deletes by local messageId; the database result goes to onSuccess on the main thread.
        if (type != null) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {

                    final boolean data = DatabaseOperation.deleteMessageForMessageId(type, messageId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                callback.onSuccess(data);
                            }
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 删除本地消息列表
     *
     * @param type
     * @param messageIds
     * @param callback   删除结果回调
     */
    public void deleteMessages(final ConversationType type, final long[] messageIds, final ResultCallback<Boolean> callback) {

        // Only the id array is checked; an empty or null array gives PARAMETER_ERROR.
        if (messageIds != null && messageIds.length > 0) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {

                    final boolean data = DatabaseOperation.deleteMessageForMessageId(type, messageIds);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                callback.onSuccess(data);
                            }
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 删除本地某一个会话的全部消息
     *
     * @param type
     * @param targetId
     * @param callback 删除结果
     */
    public void deleteMessages(final ConversationType type, final String targetId, final ResultCallback<Boolean> callback) {

        // Deletes every message of one conversation through deleteMessagesForTargetId.
        if (type != null && !TextUtils.isEmpty(targetId)) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {

                    final boolean data = DatabaseOperation.deleteMessagesForTargetId(type, targetId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                callback.onSuccess(data);
                            }
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 清除本地某一个会话的全部消息
     *
     * @param type
     * @param targetId
     * @param callback 结果回调
     */
    public void clearMessages(final ConversationType type, final String targetId, final ResultCallback<Boolean> callback) {

        // Uses clearMessagesForTargetId, a different database call from deleteMessages with a
        // target id.
        if (type != null && !TextUtils.isEmpty(targetId)) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    final boolean data = DatabaseOperation.clearMessagesForTargetId(type, targetId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                callback.onSuccess(data);
                            }
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 根据会话类型，获取某一个会话最新的几条信息
     *
     * @param type     会话类型
     * @param targetId 这里的targetId对应单聊是userID，对应群聊的群id
     * @param count    拉取的消息数量
     * @param callback 拉取结果回调
     */
    public void getLatestMessages(final ConversationType type, final String targetId, final int count, final ResultCallback<List<Message>> callback) {
        // count must be positive. The database list, possibly null, goes to onSuccess.
        if (type != null && !TextUtils.isEmpty(targetId) && count > 0) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {

                    final List<Message> data = DatabaseOperation.getLatestMessages(type, targetId, count);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                callback.onSuccess(data);
                            }
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 根据消息id获取一条消息
     *
     * @param type     会话类型
     * @param messageId 消息messageId
     * @param callback 拉取结果回调
     */
    public void getMessage(final ConversationType type, final long messageId, final ResultCallback<Message> callback) {
        // A missing message gives onError with code -1.
        if (type != null) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    final Message data = DatabaseOperation.getMessage(type, messageId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                if (data != null) {
                                    callback.onSuccess(data);
                                } else {
                                    callback.onError(new ErrorCode(-1, "获取消息错误"));
                                }
                            }
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    /**
     * 是否有提醒的@你的消息
     *
     * @param targetId 会话 id
     * @param callback 拉取结果回调
     */
    public void isHasAtMessage(final String targetId, final ResultCallback<Boolean> callback) {
        // Looks the conversation up by target id only, with no conversation type.
        if (!TextUtils.isEmpty(targetId)) {
            final IpcCallbackProxy ipcCallbackProxy = new IpcCallbackProxy(callback);
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    final boolean data = DatabaseOperation.isHasAtMessage(targetId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ipcCallbackProxy != null && ipcCallbackProxy.callback != null) {
                                callback.onSuccess(data);
                            }
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
        }
    }

    private void setHost(String host) {
        mHost = host;
    }

    private void setToken(String token) {
        mToken = token;
    }

    // Stored per user in SpUtil, and a null id is saved as empty text. Before init nothing is
    // stored.
    private void setLastMessageId(String messageId) {
        IMLog.i(TAG, "setLastMessageId messageId = " + messageId);
        if (mContext != null) {
            SpUtil.getInstance(mContext).setLastMessageId(mUserId, messageId == null ? "" : messageId);
        }
    }

    /**
     * 获取上次消息Id--断开连接的时候重连需要传此参数
     *
     * @return
     */
    public String getLastMessageId() {
        // Returns empty text before init. The value belongs to mUserId at the moment of the call,
        // which is why connectServer reads it after connect has set the user id.
        String value = "";
        if (mContext != null) {
            value = SpUtil.getInstance(mContext).getLastMessageId(mUserId);
        }
        return value;
    }

    /**
     * 设置是否同步过会话数据
     *
     * @param isSync
     */
    public void setSyncConversationData(boolean isSync) {
        // Stored under the current mUserId; with mUserId 0, as after disconnect, the flag goes
        // under id 0.
        if (mContext != null) {
            SpUtil.getInstance(mContext).setSyncConversationData(mUserId, isSync);
        }
    }

    /**
     * 获取是否同步过会话数据
     *
     * @return isSyncConversationData
     */
    public boolean isSyncConversationData() {
        // Read by handleOfflineMessage together with mDoubleConnect to decide whether offline
        // batches update conversations.
        boolean value = false;
        if (mContext != null) {
            value = SpUtil.getInstance(mContext).getSyncConversationData(mUserId);
        }
        return value;
    }

    /**
     * 设置是否同步过会话数据 SyncConversationDataConnect
     *
     * @param isSync
     */
    public void setSyncConversationDataConnect(boolean isSync) {
        // Separate per-user flag from setSyncConversationData, stored and read through its own
        // SpUtil methods.
        if (mContext != null) {
            SpUtil.getInstance(mContext).setSyncConversationDataConnect(mUserId, isSync);
        }
    }

    /**
     * 获取是否同步过会话数据 SyncConversationDataConnect
     *
     * @return isSyncConversationDataConnect
     */
    public boolean isSyncConversationDataConnect() {
        boolean value = false;
        if (mContext != null) {
            value = SpUtil.getInstance(mContext).getSyncConversationDataConnect(mUserId);
        }
        return value;
    }

    /**
     * 发送已读回执（空实现）
     *
     * @param conversationType 会话类型
     * @param targetId         targetId
     * @param timestamp        时间戳
     */
    public void sendReadReceiptMessage(ConversationType conversationType, String targetId, long timestamp) {

    }

    /**
     * 获取 Context
     *
     * @return
     */
    public Context getContext() {
        // Returns null, with a log line, before init or in a non-main process.
        if (mContext != null) {
            return mContext;
        } else {
            IMLog.e(TAG, "需要先调用初始化方法：init");
        }
        return null;
    }

    /**
     * 获取当前服务端时间戳
     *
     * @return long
     */
    public long getCurrentServerTime() {
        // Server-adjusted clock from TimeUtil; onOpen sets it up from the server timestamp.
        return TimeUtil.getCurrentServerTime();
    }
}
