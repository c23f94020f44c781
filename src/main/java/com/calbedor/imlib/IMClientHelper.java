/*
 * Routes instant-messaging work between two clients, IMClient and RongIMClient, behind one lazily
 * built singleton. A switch fetched from the server for the current user sets two things. The
 * connect type decides which clients connect and receive write operations. The channel type
 * decides which single client answers reads and whose events reach callers. Tokens come from a
 * local SpUtil cache or a network fetch, and each client then connects; failures are retried with
 * doubling delays on a main-thread Handler, and retries are restarted by network changes and by
 * the app returning to the foreground. Events from both clients are converted to IMClient types
 * and passed to listeners registered here. Once both clients are connected, the RongIMClient
 * conversation list is copied into IMClient. Callers must call init before connect(int);
 * disconnect resets the session state but keeps both SDKs initialized.
 */
package com.calbedor.imlib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.calbedor.imlib.core.ConversationType;
import com.calbedor.imlib.core.ErrorCode;
import com.calbedor.imlib.core.GetMessageDirection;
import com.calbedor.imlib.core.IMClient;
import com.calbedor.imlib.custommessage.carFriend.AHCustomCardCardRedPacketMessage;
import com.calbedor.imlib.custommessage.carFriend.AHCustomCardEmojiMessage;
import com.calbedor.imlib.custommessage.carFriend.AHCustomCardMessage;
import com.calbedor.imlib.custommessage.carFriend.AHCustomCardRedPacketReplyMessage;
import com.calbedor.imlib.custommessage.carFriend.AHCustomCommandMessage;
import com.calbedor.imlib.custommessage.carFriend.AHCustomNoticeMsg;
import com.calbedor.imlib.custommessage.carFriend.CarFriendSubscriptionHomeMessage;
import com.calbedor.imlib.custommessage.privateLetter.SystemTipMessage;
import com.calbedor.imlib.message.ImageMessage;
import com.calbedor.imlib.message.InfoNoticeMessage;
import com.calbedor.imlib.message.MessageContent;
import com.calbedor.imlib.message.RecallCommandMessage;
import com.calbedor.imlib.message.RecallMessage;
import com.calbedor.imlib.message.TextMessage;
import com.calbedor.imlib.message.UnknownMessage;
import com.calbedor.imlib.message.UserInfo;
import com.calbedor.imlib.message.VideoMessage;
import com.calbedor.imlib.message.VoiceMessage;
import com.calbedor.imlib.modle.GetTokenModel;
import com.calbedor.imlib.modle.IMSwitchModel;
import com.calbedor.imlib.modle.NetModel;
import com.calbedor.imlib.servant.GetAutoHomeTokenServant;
import com.calbedor.imlib.servant.GetRongCouldTokenServant;
import com.calbedor.imlib.servant.IMSwitchServant;
import com.calbedor.imlib.util.ConnectInfoUtil;
import com.calbedor.imlib.util.ConvertUtil;
import com.calbedor.imlib.util.IMLog;
import com.calbedor.imlib.util.PermissionUtil;
import com.calbedor.imlib.util.SpUtil;
import com.calbedor.imlib.util.TimeUtil;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIAnalysis;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RecallNotificationMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IMClientHelper {
    /**
     * Tag passed to every IMLog call in this class, so all of this class's log lines can be
     * filtered together.
     */
    private static final String TAG = "IMClientHelper";

    /**
     * Holds the only instance; it is assigned just once, inside getInstance while the class lock
     * is held.
     */
    private static IMClientHelper mInstance;

    /**
     * 通道类型
     */
    private static final int CHANNEL_TYPE_RONGCOULD_IM = 0;
    /**
     * Channel type values are compared directly with IMSwitchModel.getChannelType(): 0 makes
     * RongIMClient the answering client and 1 makes IMClient the answering one. These numbers
     * differ from the public ChannelType enum, which getCurrentChannelType maps separately.
     */
    private static final int CHANNEL_TYPE_AUTOHOME_IM = 1;
    /**
     * Application context stored by init. Connect, token and cache paths check it for null and
     * quietly skip their work when init was never called.
     */
    private Context mContext;

    /**
     * 表示是否初始化IMSwitch
     */
    private boolean mIsInitIMSwitch = false;
    /**
     * 表示是否初始化融云IM SDK
     */
    private boolean mInitRCIM = false;
    /**
     * 表示是否初始化IMClient
     */
    private boolean mInitAHIM = false;
    /**
     * 表示是否自动重试连接
     */
    private boolean mAutoConnent = false;
    /**
     * 表示IMClient是否连接成功
     */
    private boolean mAHIMConnected = false;
    /**
     * 表示融云IM SDK是否连接成功
     */
    private boolean mRCIMConnected = false;
    /**
     * 表示当前服务器连接类型，默认为双通道
     */
    private static final int CONNECT_TYPE_RONGCOULD_IM = 0;
    /**
     * Connect type values are compared with IMSwitchModel.getConnectType(): 0 connects only
     * RongIMClient, 1 only IMClient and 2 both. isConnectAHIM and isConnectRCIM each treat 2 as
     * enabling their own side.
     */
    private static final int CONNECT_TYPE_AUTOHOME_IM = 1;
    private static final int CONNECT_TYPE_ALL_IM = 2;

    /**
     * 当前连接类型
     */
    private int mCurrentConnectType = CONNECT_TYPE_ALL_IM;
    /**
     * 当前通道类型
     */
    private int mCurrentChannelType = CHANNEL_TYPE_AUTOHOME_IM;
    /**
     * Switch result fetched by refreshChannel and kept until switchChannel applies it. Each
     * refresh resets it to null first, so a refresh that fails leaves nothing behind to apply.
     */
    private IMSwitchModel mNewIMSwitchModel;

    /**
     * 表示当前UserId，用于自动连接参数
     */
    private int mUserId;
    /**
     * Sender info set through setCurrentUserInfo. The send methods copy it into outgoing content
     * that has no user; while it is null, content is sent exactly as the caller built it.
     */
    private UserInfo mUserInfo;

    /**
     * Attempt counter for refetching the switch; reconnect uses it as the index into
     * mReconnectInterval, so it also selects the next delay.
     */
    private int mReconnectCount;
    /**
     * Attempt counters for the RongIMClient and IMClient token retries. disconnect and the network
     * and foreground checks reset them to 0, so a new trigger starts again at the shortest delay.
     */
    private int mRCIMReconnectCount;
    private int mAHIMReconnectCount;
    /**
     * Incremented each time a conversation sync starts; it is only read by log lines that tie sync
     * results to their attempt.
     */
    private int mSyncConversationDataCount;
    /**
     * Pending switch retry. It is kept so that the next call to reconnect can remove it from
     * mHandler before posting a new one, which leaves at most one queued.
     */
    private ReconnectRunnable mReconnectRunnable;
    /**
     * Pending RongIMClient and IMClient retries; disconnect removes both from mHandler so neither
     * fires after the session ends.
     */
    private ReconnectRunnable mRCIMReconnectRunnabole;
    private ReconnectRunnable mAHIMReconnectRunnable;
    /**
     * Built on the main looper in the constructor, so every retry runs on the main thread
     * whichever thread scheduled it.
     */
    private Handler mHandler;
    /**
     * Retry delays in seconds, doubling from 1 to 512. A retry counter indexes this array, so each
     * retry type gets at most 10 scheduled attempts before its counter wraps to 0. Example: the
     * fourth consecutive IMClient retry reads index 3 and fires after 8 × 1000 = 8000 ms.
     */
    private int[] mReconnectInterval = new int[]{1, 2, 4, 8, 16, 32, 64, 128, 256, 512};

    /**
     * Retry kinds passed to reconnect and stored in ReconnectRunnable: 0 refetches the switch, 1
     * requests an IMClient token and 2 requests a RongIMClient token.
     */
    private static final int RECONNECT_TYPE_CHANNEL = 0;
    private static final int RECONNECT_TYPE_AUTOHOME_IM = 1;
    private static final int RECONNECT_TYPE_RONGCOULD_IM = 2;
    /**
     * Base sync delay in milliseconds. startSyncRongCouldConversationData divides it by 10, so a
     * scheduled sync runs 500 ms after the last trigger.
     */
    private static final int SYNC_CONVERSATION_DATA_DELAY = 5000;


    /**
     * Connection listeners registered by callers. The list is created on the first registration,
     * so every dispatch loop checks it for null first.
     */
    private List<IMClient.ConnectionStatusListener> mConnectionStatusListeners;
    /**
     * Single adapter registered with IMClient. It is created once in initAHIMClient and forwards
     * statuses to mConnectionStatusListeners.
     */
    private IMClient.ConnectionStatusListener mConnectionStatusListener;

    /**
     * Listeners told when RongIMClient conversations start and finish being copied into IMClient;
     * created on first registration.
     */
    private List<OnSynchronizationListener> mOnSynchronizationListeners;

    /**
     * Caller message listeners, fed by the IMClient adapter below and by the RongIMClient listener
     * in initRCIMClient.
     */
    private List<IMClient.ReceiveMessageListener> mReceiveMessageListeners;
    /**
     * Adapter registered once with IMClient; it forwards incoming messages to
     * mReceiveMessageListeners while IMClient is the channel type.
     */
    private IMClient.ReceiveMessageListener mReceiveMessageListener;

    /**
     * Caller recall listeners, fed by whichever client is the channel type.
     */
    private List<IMClient.RecallMessageListener> mRecallMessageListeners;
    /**
     * Adapter registered with IMClient that forwards recall events to mRecallMessageListeners.
     */
    private IMClient.RecallMessageListener mRecallMessageListener;

    private IMClient.OfflineMessageListener mOfflineMessageListener;

    /**
     * Last connect failure from either client. A successful connect on either client sets it back
     * to null; callers read it through getConnectErrorCode.
     */
    private ErrorCode mConnectErrorCode;
    /**
     * 保存融云IM返回的Token数据
     */
    private GetTokenModel mRongCouldTokenModel;
    /**
     * 保存IMClient通道返回的Token数据
     */
    private GetTokenModel mAutoHomeTokenModel;
    /**
     * 保存需要注册的消息类型
     */
    private List<Class<? extends MessageContent>> mMessageContentClassList;
    /**
     * Guard that keeps the foreground/background listener from being added twice by repeated
     * connect calls or removed twice by repeated disconnects.
     */
    boolean mIsAppForeBack;
    /**
     * Set by connect(int) and cleared when an IMClient connect toast is shown, so at most one such
     * toast appears per connect(int) call.
     */
    private boolean mToast;

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * first creates the singleton; that first getInstance call must come from a thread with a
     * Looper, or the constructor throws. Every message it receives runs a full conversation sync.
     * The start and stop methods use message code 100 to debounce and cancel syncs.
     */
    @SuppressLint("HandlerLeak")
    private Handler mSyncConversationDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            syncRongCouldConversationList();
        }
    };

    /**
     * 私有化构造方法
     */
    private IMClientHelper() {
        // Retry runnables are posted here. Using the main looper makes them run on the main thread
        // even when reconnect is called from a network callback thread.
        mHandler = new Handler(Looper.getMainLooper());

        // Message classes that each client registers when it is first initialized. The built-in
        // types below are added in a fixed order and registered in that order; registerMessageType
        // appends further types.
        mMessageContentClassList = new ArrayList<>();

        /**
         * 通用消息类型
         */
        mMessageContentClassList.add(TextMessage.class);
        mMessageContentClassList.add(ImageMessage.class);
        mMessageContentClassList.add(VideoMessage.class);
        mMessageContentClassList.add(InfoNoticeMessage.class);
        mMessageContentClassList.add(RecallCommandMessage.class);
        mMessageContentClassList.add(RecallMessage.class);
        mMessageContentClassList.add(VoiceMessage.class);
        /**
         * 未知消息类型
         */
        mMessageContentClassList.add(UnknownMessage.class);

        /**
         * 车友专区 自定义消息
         */
        mMessageContentClassList.add(AHCustomCardCardRedPacketMessage.class);
        mMessageContentClassList.add(AHCustomCardEmojiMessage.class);
        mMessageContentClassList.add(AHCustomCardMessage.class);
        mMessageContentClassList.add(AHCustomCardRedPacketReplyMessage.class);
        mMessageContentClassList.add(AHCustomCommandMessage.class);
        mMessageContentClassList.add(AHCustomNoticeMsg.class);

        /**
         * 车系订阅
         */
        mMessageContentClassList.add(CarFriendSubscriptionHomeMessage.class);

        /**
         * 系统提示
         */
        mMessageContentClassList.add(SystemTipMessage.class);
    }

    /**
     * The whole check-and-create runs under the class lock, so concurrent first calls all get the
     * same object. Every call also logs the instance.
     */
    public static IMClientHelper getInstance() {
        synchronized (IMClientHelper.class) {
            if (mInstance == null) {
                mInstance = new IMClientHelper();
            }
            IMLog.i(TAG, "mInstance = " + mInstance);
            return mInstance;
        }
    }

    /**
     * Posts to the main looper even when the caller is already on the main thread, so the runnable
     * always runs in a later pass of the loop, never inline.
     */
    private void runOnUiThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    public void init(Context context) {
        if (context != null) {
            // The application context is kept rather than the one passed in, so the singleton
            // holds no reference to an activity. A null argument leaves any earlier context in
            // place.
            mContext = context.getApplicationContext();
        }

        // The server clock is seeded only once per process. The stored server timestamp, which
        // defaults to 0, is multiplied by 1000 before being handed to TimeUtil; for example, a
        // stored 5 becomes 5000.
        if (!TimeUtil.isInitServerTime()) {
            long serverTimeStamp = SpHelper.getCurrentServerTimeStamp(0) * 1000;
            TimeUtil.initServerTime(serverTimeStamp);
        }
    }

    /**
     * 消息注册，自由扩展自定义消息
     *
     * @param messageContentClass
     */
    public void registerMessageType(Class<? extends MessageContent> messageContentClass) {
        // A null class is ignored. The class is appended to the list so a client initialized later
        // registers it too, and it is registered at once with any client already initialized.
        // Duplicates are not filtered. Any exception, such as a missing annotation rejected by
        // RongIMClient, is printed and swallowed, so the caller gets no failure signal.
        if (messageContentClass != null) {
            try {
                if (mMessageContentClassList != null) {
                    mMessageContentClassList.add(messageContentClass);
                }

                if (mInitRCIM) {
                    RongIMClient.registerMessageType(messageContentClass);
                }

                if (mInitAHIM) {
                    IMClient.registerMessageType(messageContentClass);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Connect entry point that finds the user id itself: it takes the logged-in user's id when
     * there is one and otherwise keeps the current mUserId. requestIMSwitch returns at once when
     * that id is 0 or less, but the receiver and the foreground listener are still registered.
     */
    private void connect() {
        IMLog.i(TAG, "connect");
        if (mContext == null) {
            IMLog.e(TAG, "Context异常 请先调用初始化方法 init(Context context)");
            return;
        }

        if (UserHelper.isLogin() && UserHelper.getUser() != null) {
            mUserId = UserHelper.getUser().getUserId();
        }

        // The connect-info key joins the current time in milliseconds and the user id with a dash;
        // for example, 1000 and 42 give "1000-42".
        ConnectInfoUtil.initConnectInfo(System.currentTimeMillis() + "-" + mUserId);

        // 开始实例化，初始化SDK
        mAutoConnent = true;
        // Auto-connect is switched on before the triggers are registered, because both the
        // broadcast receiver and the foreground listener do nothing while it is off.
        requestIMSwitch();
        registerReconnectIntentFilter();
        registerAppForeBackSwitchListener();
    }

    /**
     * Public connect entry point. It needs a context from init; without one it only logs. Unlike
     * the private overload, it uses the given id as is and allows the one-time IMClient connect
     * toast. A user id of 0 or less stops requestIMSwitch, but the triggers below are registered
     * anyway.
     */
    public void connect(int userId) {
        IMLog.i(TAG, "connect");
        if (mContext == null) {
            IMLog.e(TAG, "Context异常 请先调用初始化方法 init(Context context)");
            return;
        }

        // 开始实例化，初始化SDK
        mToast = true;
        mUserId = userId;
        mAutoConnent = true;
        ConnectInfoUtil.initConnectInfo(System.currentTimeMillis() + "-" + mUserId);
        requestIMSwitch();
        registerReconnectIntentFilter();
        registerAppForeBackSwitchListener();
    }

    /**
     * 实时更改通道设置
     */
    public void refreshChannel() {
        // Cleared before the request so that switchChannel cannot apply an older result while this
        // one is pending or after it fails. A context and a positive user id are both required.
        mNewIMSwitchModel = null;
        if (mContext == null || mUserId <= 0) {
            return;
        }

        IMSwitchServant servant = new IMSwitchServant();
        servant.getIMSwitchData(mUserId, new ResponseListener<NetModel<IMSwitchModel>>() {
            @Override
            public void onReceiveData(NetModel<IMSwitchModel> imSwitchModelNetModel, EDataFrom dataFrom, Object tag) {
                IMLog.i(TAG, "requestIMSwitch onReceiveData imSwitchModelNetModel = "
                        + imSwitchModelNetModel);
                if (imSwitchModelNetModel != null) {
                    int returnCode = imSwitchModelNetModel.getReturncode();
                    // Only a zero return code with a non-null result is stored. Nothing reconnects
                    // until switchChannel is called, and failures are only logged; unlike
                    // requestIMSwitch, no retry is scheduled.
                    if (returnCode == 0 && imSwitchModelNetModel.getResult() != null) {
                        IMSwitchModel imSwitchModel = imSwitchModelNetModel.getResult();
                        mNewIMSwitchModel = imSwitchModel;
                    }
                }
            }

            @Override
            public void onFailure(AHError ahError, Object tag) {
                if (ahError != null) {
                    IMLog.i(TAG, "requestIMSwitch onFailure error = " + ahError.errorMsg);
                }
            }
        });
    }

    /**
     * Applies the switch fetched by refreshChannel through the same path as a first connect, which
     * disconnects the client the new connect type no longer uses. The stored model is not cleared,
     * so calling this twice applies it twice.
     */
    public void switchChannel() {
        if (mContext != null && mNewIMSwitchModel != null) {
            requestIMSwitchSuccess(mNewIMSwitchModel);
        }
    }

    /**
     * 所有通道断开连接
     */
    public void disconnect() {
        // Puts the user, retry counters, connection flags and cached token models back to their
        // starting values. The connect type returns to both clients and the channel type to
        // IMClient. The SDK init flags stay true, so a later connect skips SDK init and reuses the
        // listeners already installed.
        mUserId = 0;

        mReconnectCount = 0;
        mAHIMReconnectCount = 0;
        mRCIMReconnectCount = 0;

        mAutoConnent = false;
        mAHIMConnected = false;
        mRCIMConnected = false;
        mIsInitIMSwitch = false;

        mCurrentConnectType = CONNECT_TYPE_ALL_IM;
        mCurrentChannelType = CHANNEL_TYPE_AUTOHOME_IM;
        mRongCouldTokenModel = null;
        mAutoHomeTokenModel = null;

        // Pending IMClient and RongIMClient retries are removed before the clients disconnect, so
        // neither fires and reconnects after this call.
        if (mAHIMReconnectRunnable != null) {
            mHandler.removeCallbacks(mAHIMReconnectRunnable);
            mAHIMReconnectRunnable = null;
        }

        if (mRCIMReconnectRunnabole != null) {
            mHandler.removeCallbacks(mRCIMReconnectRunnabole);
            mRCIMReconnectRunnabole = null;
        }
        /**
         * 关闭所有通道
         */
        stopSyncRongCouldConversationData();
        IMClient.getInstance().disconnect();
        RongIMClient.getInstance().disconnect();
        unregisterReconnectIntentFilter();
        unregisterAppForeBackSwitchListener();
    }

    /**
     * Logging out does exactly what disconnect does; nothing extra is cleared here.
     */
    public void logout() {
        disconnect();
    }

    /**
     * 获取可用通道配置数据
     */
    private void requestIMSwitch() {
        // Fetches the switch settings for mUserId. An id of 0 or less returns without scheduling a
        // retry. An answer with no body, a non-zero return code or a null result is sent into
        // onFailure with nulls, so every bad answer goes through the same switch retry.
        IMLog.i(TAG, "requestIMSwitch mUserId = " + mUserId);
        if (mUserId <= 0) {
            return;
        }

        IMSwitchServant servant = new IMSwitchServant();
        servant.getIMSwitchData(mUserId, new ResponseListener<NetModel<IMSwitchModel>>() {
            @Override
            public void onReceiveData(NetModel<IMSwitchModel> imSwitchModelNetModel, EDataFrom dataFrom, Object tag) {
                IMLog.i(TAG, "requestIMSwitch onReceiveData imSwitchModelNetModel = " + imSwitchModelNetModel);
                if (imSwitchModelNetModel != null && imSwitchModelNetModel.getReturncode() == 0
                        && imSwitchModelNetModel.getResult() != null) {
                    IMSwitchModel imSwitchModel = imSwitchModelNetModel.getResult();
                    requestIMSwitchSuccess(imSwitchModel);
                } else {
                    onFailure(null, null);
                }
            }

            @Override
            public void onFailure(AHError ahError, Object tag) {
                if (ahError != null) {
                    IMLog.i(TAG, "requestIMSwitch onFailure error = " + ahError.errorMsg);
                }
                // Schedules another switch request after the next backoff delay: 1 s, then 2 s,
                // and so on up to 512 s, after which reconnect resets the counter and posts
                // nothing.
                reconnect(RECONNECT_TYPE_CHANNEL);
            }

        });
    }

    /**
     * A null model changes nothing. Otherwise it records in ConnectInfoUtil whether reporting is
     * on (only the value 1 enables it), the start time and the channel. It then stores both types
     * before any client starts, because the listeners and callbacks installed next read those
     * types.
     */
    private void requestIMSwitchSuccess(IMSwitchModel imSwitchModel) {
        IMLog.i(TAG, "requestIMSwitchSuccess imSwitchModel = " + imSwitchModel);
        if (imSwitchModel != null) {
            int connectType = imSwitchModel.getConnectType();
            int channelType = imSwitchModel.getChannelType();
            ConnectInfoUtil.setIsReport(imSwitchModel.getIsReport() == 1);
            ConnectInfoUtil.setStartConnectTime(System.currentTimeMillis());
            ConnectInfoUtil.setUsedChannel(String.valueOf(channelType));

            mIsInitIMSwitch = true;
            mCurrentConnectType = connectType;
            mCurrentChannelType = channelType;

            /**
             * 根据IMSwitch，开启特定通道
             */
            if (mCurrentConnectType == CONNECT_TYPE_ALL_IM) {
                // With both clients, IMClient is told that it runs alongside another client, both
                // SDKs are initialized and both token requests start independently of each other.
                // A connect type other than 0, 1 or 2 starts no client, although mIsInitIMSwitch
                // is already true.
                IMClient.setDoubleConnect(true);
                initRCIMClient();
                initAHIMClient();
                requestRongCouldIMToken();
                requestAutoHomeIMToken();
            } else if (mCurrentConnectType == CONNECT_TYPE_RONGCOULD_IM) {
                // With a single client, the other one is disconnected first so it stops delivering
                // events, then only the chosen client is initialized and connected.
                IMClient.setDoubleConnect(false);
                IMClient.getInstance().disconnect();
                initRCIMClient();
                requestRongCouldIMToken();
            } else if (mCurrentConnectType == CONNECT_TYPE_AUTOHOME_IM) {
                IMClient.setDoubleConnect(false);
                RongIMClient.getInstance().disconnect();
                initAHIMClient();
                requestAutoHomeIMToken();
            }
        }
    }

    /**
     * Returns at once while IMClient is connected or connecting, so a retry that fires after
     * recovery does not open a second connection. A cached host and token for mUserId are tried
     * first, and both must be non-empty. Otherwise a fresh token is fetched with the logged-in
     * user's id and user token, or with 0 and "" when nobody is logged in.
     */
    private void requestAutoHomeIMToken() {
        IMLog.i(TAG, "requestAutoHomeIMToken()");
        IMClient.ConnectionStatus autoHomeConnectionStatus = IMClient.getInstance().getCurrentConnectionStatus();
        if (autoHomeConnectionStatus.equals(IMClient.ConnectionStatus.CONNECTED) || autoHomeConnectionStatus.equals(IMClient.ConnectionStatus.CONNECTING)) {
            return;
        }

        String token = "";
        String host = "";
        if (mContext != null) {
            host = SpUtil.getInstance(mContext).getAutoHomeIMHost(mUserId);
            token = SpUtil.getInstance(mContext).getAutoHomeIMToken(mUserId);
        }

        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(token)) {
            connectAHIM(mUserId, token, host);
            return;
        }

        int userId = 0;
        String userToken = "";
        if (UserHelper.isLogin() && UserHelper.getUser() != null) {
            User user = UserHelper.getUser();
            if (user != null) {
                userId = user.getUserId();
                userToken = user.getUserToken();
            }
        }
        GetAutoHomeTokenServant autoHomeTokenServant = new GetAutoHomeTokenServant();
        autoHomeTokenServant.getToken(userId, userToken, new ResponseListener<NetModel<GetTokenModel>>() {
            @Override
            public void onReceiveData(NetModel<GetTokenModel> getTokenModelNetModel, EDataFrom dataFrom, Object tag) {
                IMLog.i(TAG, "requestAutoHomeIMToken onReceiveData getTokenModelNetModel = " + getTokenModelNetModel);
                // A reply counts as success only with return code 0 and a result. Anything else
                // goes through onFailure, which falls back to the cache and then to a backoff
                // retry.
                if (getTokenModelNetModel != null && getTokenModelNetModel.getReturncode() == 0
                        && getTokenModelNetModel.getResult() != null) {
                    GetTokenModel tokenModel = getTokenModelNetModel.getResult();
                    requestAutoHomeIMTokenSuccess(tokenModel);
                } else {
                    onFailure(new AHError(), tag);
                }
            }

            @Override
            public void onFailure(AHError ahError, Object tag) {
                IMLog.e(TAG, "requestAutoHomeIMToken onFailure Token获取失败");
                requestAutoHomeIMTokenFailure();
            }
        });
    }

    /**
     * Same flow as requestAutoHomeIMToken, but for RongIMClient, which caches only a token and no
     * host. A connected or connecting client returns early, a non-empty cached token is used
     * directly, and otherwise a token is fetched for the logged-in user.
     */
    private void requestRongCouldIMToken() {
        IMLog.i(TAG, "requestRongCouldIMToken()");
        RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus = RongIMClient.getInstance().getCurrentConnectionStatus();
        if (connectionStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) ||
                connectionStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING)) {
            return;
        }

        String token = "";
        if (mContext != null) {
            token = SpUtil.getInstance(mContext).getRongCouldIMToken(mUserId);
        }
        if (!TextUtils.isEmpty(token)) {
            connectRCIM(mUserId, token);
            return;
        }

        int userId = 0;
        String userToken = "";
        if (UserHelper.isLogin() && UserHelper.getUser() != null) {
            User user = UserHelper.getUser();
            if (user != null) {
                userId = user.getUserId();
                userToken = user.getUserToken();
            }
        }
        GetRongCouldTokenServant servant = new GetRongCouldTokenServant();
        servant.getToken(userId, userToken, new ResponseListener<NetModel<GetTokenModel>>() {
            @Override
            public void onReceiveData(NetModel<GetTokenModel> getTokenModelNetModel, EDataFrom dataFrom, Object tag) {
                IMLog.i(TAG, "requestRongCouldIMToken  onReceiveData getTokenModelNetModel = " + getTokenModelNetModel);
                // Same acceptance rule as the IMClient token: return code 0 with a result,
                // otherwise the failure path with its cache fallback and backoff.
                if (getTokenModelNetModel != null && getTokenModelNetModel.getReturncode() == 0
                        && getTokenModelNetModel.getResult() != null) {
                    GetTokenModel tokenModel = getTokenModelNetModel.getResult();
                    requestRongCouldTokenSuccess(tokenModel);
                } else {
                    onFailure(new AHError(), tag);
                }
            }

            @Override
            public void onFailure(AHError ahError, Object tag) {
                IMLog.e(TAG, "requestRongCouldIMToken onFailure Token获取失败");
                requestRongCouldTokenFailure();
            }
        });
    }

    /**
     * Keeps the fetched model and connects IMClient with its host and token. A missing context or
     * model schedules an IMClient retry instead. The new pair is written to the cache only after
     * the connect succeeds, in connectAHIM.
     */
    private void requestAutoHomeIMTokenSuccess(GetTokenModel tokenModel) {
        IMLog.i(TAG, "requestAutoHomeIMTokenSuccess autoHomeTokenModel = " + tokenModel);

        if (mContext != null && tokenModel != null) {
            mAutoHomeTokenModel = tokenModel;
            String host = tokenModel.getHost();
            String token = tokenModel.getToken();

            IMLog.i(TAG, "requestAutoHomeIMTokenSuccess host=" + host);
            connectAHIM(mUserId, token, host);
        } else {
            reconnect(RECONNECT_TYPE_AUTOHOME_IM);
        }
    }

    /**
     * Runs after a failed token fetch. It reads the cached host and token again and connects if
     * both are present; otherwise it schedules the next IMClient retry with backoff.
     */
    private void requestAutoHomeIMTokenFailure() {
        String host = "";
        String token = "";
        if (mContext != null) {
            host = SpUtil.getInstance(mContext).getAutoHomeIMHost(mUserId);
            token = SpUtil.getInstance(mContext).getAutoHomeIMToken(mUserId);
        }

        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(token)) {
            connectAHIM(mUserId, token, host);
            return;
        }
        reconnect(RECONNECT_TYPE_AUTOHOME_IM);
    }

    /**
     * Keeps the fetched model and connects RongIMClient with its token. A missing context or model
     * schedules a RongIMClient retry; the token is cached only after a successful connect.
     */
    private void requestRongCouldTokenSuccess(GetTokenModel tokenModel) {
        IMLog.i(TAG, "requestRongCouldTokenSuccess rongCouldTokenModel = " + tokenModel);
        if (mContext != null && tokenModel != null) {
            mRongCouldTokenModel = tokenModel;
            String token = tokenModel.getToken();
            IMLog.i(TAG, "requestRongCouldTokenSuccess");
            connectRCIM(mUserId, token);
        } else {
            reconnect(RECONNECT_TYPE_RONGCOULD_IM);
        }
    }

    /**
     * Runs after a failed RongIMClient token fetch. A non-empty cached token is used; otherwise
     * the next backoff retry is scheduled.
     */
    private void requestRongCouldTokenFailure() {
        String token = "";
        if (mContext != null) {
            token = SpUtil.getInstance(mContext).getRongCouldIMToken(mUserId);
        }

        if (!TextUtils.isEmpty(token)) {
            connectRCIM(mUserId, token);
            return;
        }

        reconnect(RECONNECT_TYPE_RONGCOULD_IM);
    }

    /**
     * Runs at most once per process: mInitRCIM is set before any work is done and disconnect never
     * clears it. A missing context returns before the flag is set, so a later call can still
     * initialize. All three listeners installed below forward only while RongIMClient is the
     * channel type.
     */
    private void initRCIMClient() {
        if (mContext == null) {
            return;
        }

        if (mInitRCIM) {
            return;
        }
        mInitRCIM = true;

        /**
         * 融云IM SDK
         * 初始化 appkey
         */
        RongIMClient.init(mContext, "YOUR_RONGCLOUD_APP_KEY");

        try {
            // Registration runs in list order inside a single try block, so an annotation error on
            // one class is printed and ends registration for the classes after it.
            for (Class<? extends MessageContent> aClass : mMessageContentClassList) {
                RongIMClient.registerMessageType(aClass);
            }
        } catch (AnnotationNotFoundException e) {
            e.printStackTrace();
        }

        /**
         * 连接状态监听，转换为IMClient的连接状态
         */
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                // In dual mode only the IMClient side reaches callers. CONNECTING, CONNECTED and
                // DISCONNECTED map to the IMClient values of the same name, and every other
                // RongIMClient status becomes CONNECTERROR.
                if (isChannelTypeRCIM()
                        && mConnectionStatusListeners != null) {
                    for (Iterator<IMClient.ConnectionStatusListener> iterator = mConnectionStatusListeners.iterator(); iterator != null && iterator.hasNext(); ) {
                        IMClient.ConnectionStatusListener statusListener = iterator.next();
                        if (statusListener != null) {
                            if (connectionStatus == ConnectionStatus.CONNECTING) {
                                statusListener.onChanged(IMClient.ConnectionStatus.CONNECTING);
                            } else if (connectionStatus == ConnectionStatus.CONNECTED) {
                                statusListener.onChanged(IMClient.ConnectionStatus.CONNECTED);
                            } else if (connectionStatus == ConnectionStatus.DISCONNECTED) {
                                statusListener.onChanged(IMClient.ConnectionStatus.DISCONNECTED);
                            } else {
                                statusListener.onChanged(IMClient.ConnectionStatus.CONNECTERROR);
                            }
                        }
                    }
                }
            }
        });

        /**
         * 消息监听器
         */
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(io.rong.imlib.model.Message message, int left, boolean hasPackage, boolean offline) {
                // A sync is triggered only while both clients are connected and IMClient has not
                // yet recorded one. When an offline batch ends, with left at 0, a sync is
                // scheduled and is marked done only if hasPackage is false, so a later batch end
                // can schedule it again. A live message schedules it and marks it done at once.
                // Offline messages with left above 0 trigger nothing.
                if (mRCIMConnected && mAHIMConnected) {
                    if (left == 0 && offline) {
                        boolean isSyncConversationData = IMClient.getInstance().isSyncConversationData();
                        IMLog.i(TAG, "syncRongCouldConversationDataConnect isSyncConversationData = " + isSyncConversationData);
                        if (!isSyncConversationData) {
                            startSyncRongCouldConversationData();
                            if (!hasPackage) {
                                IMClient.getInstance().setSyncConversationData(true);
                            }
                        }
                    } else {
                        if (!offline) {
                            boolean isSyncConversationData = IMClient.getInstance().isSyncConversationData();
                            IMLog.i(TAG, "syncRongCouldConversationDataConnect isSyncConversationData = " + isSyncConversationData);
                            if (!isSyncConversationData) {
                                startSyncRongCouldConversationData();
                                IMClient.getInstance().setSyncConversationData(true);
                            }
                        }
                    }
                }

                // Messages are converted to the IMClient Message type and delivered only while
                // RongIMClient is the channel type; a message that fails to convert is dropped.
                // Wrapper listeners also receive left, hasPackage and offline, while plain
                // listeners get only the message.
                if (isChannelTypeRCIM()
                        && mReceiveMessageListeners != null) {
                    com.calbedor.imlib.message.Message msg = ConvertUtil.parseMessageRCtoAH(message);
                    if (msg != null) {
                        for (Iterator<IMClient.ReceiveMessageListener> iterator = mReceiveMessageListeners.iterator(); iterator != null && iterator.hasNext(); ) {
                            IMClient.ReceiveMessageListener messageListener = iterator.next();
                            if (messageListener != null) {
                                if (messageListener instanceof IMClient.ReceiveMessageWrapperListener) {
                                    ((IMClient.ReceiveMessageWrapperListener) messageListener).onReceiveMessage(msg, left, hasPackage, offline);
                                } else {
                                    messageListener.onReceiveMessage(msg);
                                }
                            }
                        }
                    }
                }
                return false;
            }
        });

        RongIMClient.setOnRecallMessageListener(new RongIMClient.OnRecallMessageListener() {
            @Override
            public boolean onMessageRecalled(io.rong.imlib.model.Message message, RecallNotificationMessage recallNotificationMessage) {
                // Both the original message and the recall notice must convert, otherwise the
                // recall event is dropped. It is forwarded only while RongIMClient is the channel
                // type.
                if (isChannelTypeRCIM()
                        && mRecallMessageListeners != null) {

                    com.calbedor.imlib.message.Message msg = ConvertUtil.parseMessageRCtoAH(message);
                    RecallMessage recallMessage = ConvertUtil.parseRecallMessageRCtoAH(recallNotificationMessage);
                    if (msg != null && recallMessage != null) {
                        for (Iterator<IMClient.RecallMessageListener> iterator = mRecallMessageListeners.iterator(); iterator != null && iterator.hasNext(); ) {
                            IMClient.RecallMessageListener recallMessageListener = iterator.next();
                            if (recallMessageListener != null) {
                                recallMessageListener.onRecallMessage(msg, recallMessage);
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * IMClient counterpart of initRCIMClient: it is guarded once per process, registers the
     * message types and prints instantiation or access errors. Each adapter below is built only
     * while its field is null, and the same instance is registered with IMClient. The adapters
     * forward only while IMClient is the channel type.
     */
    private void initAHIMClient() {
        if (mContext == null) {
            return;
        }

        if (mInitAHIM) {
            return;
        }
        mInitAHIM = true;

        IMClient.init(mContext);

        try {
            for (Class<? extends MessageContent> aClass : mMessageContentClassList) {
                IMClient.registerMessageType(aClass);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (mConnectionStatusListener == null) {
            /**
             * 连接状态监听，转发给已注册的监听器
             */
            mConnectionStatusListener = new IMClient.ConnectionStatusListener() {
                @Override
                public void onChanged(IMClient.ConnectionStatus status) {
                    // IMClient statuses pass through unchanged, because callers' listeners already
                    // use IMClient's status type.
                    if (isChannelTypeAHIM()
                            && mConnectionStatusListeners != null) {
                        for (Iterator<IMClient.ConnectionStatusListener> iterator = mConnectionStatusListeners.iterator(); iterator != null && iterator.hasNext(); ) {
                            IMClient.ConnectionStatusListener statusListener = iterator.next();
                            if (statusListener != null) {
                                statusListener.onChanged(status);
                            }
                        }
                    }
                }
            };
        }

        IMClient.registerConnectionStatusListener(mConnectionStatusListener);

        if (mReceiveMessageListener == null) {
            /**
             * 消息监听器
             */
            mReceiveMessageListener = new IMClient.ReceiveMessageWrapperListener() {
                @Override
                public void onReceiveMessage(com.calbedor.imlib.message.Message message, int left, boolean hasPackage, boolean offline) {
                    // Wrapper listeners receive the batch details as IMClient delivers them; plain
                    // listeners receive only the message.
                    if (isChannelTypeAHIM()
                            && mReceiveMessageListeners != null) {
                        for (Iterator<IMClient.ReceiveMessageListener> iterator = mReceiveMessageListeners.iterator(); iterator != null && iterator.hasNext(); ) {
                            IMClient.ReceiveMessageListener messageListener = iterator.next();
                            if (messageListener != null) {
                                if (messageListener instanceof IMClient.ReceiveMessageWrapperListener) {
                                    ((IMClient.ReceiveMessageWrapperListener) messageListener).onReceiveMessage(message, left, hasPackage, offline);
                                } else {
                                    messageListener.onReceiveMessage(message);
                                }
                            }
                        }
                    }
                }
            };
        }
        IMClient.registerReceiveMessageListener(mReceiveMessageListener);

        if (mRecallMessageListener == null) {
            mRecallMessageListener = new IMClient.RecallMessageListener() {
                @Override
                public void onRecallMessage(com.calbedor.imlib.message.Message message, RecallMessage recallMessage) {
                    // Recall events pass straight through, since IMClient already supplies both
                    // the original message and the RecallMessage.
                    if (isChannelTypeAHIM()
                            && mRecallMessageListeners != null) {
                        for (Iterator<IMClient.RecallMessageListener> iterator = mRecallMessageListeners.iterator(); iterator != null && iterator.hasNext(); ) {
                            IMClient.RecallMessageListener recallMessageListener = iterator.next();
                            if (recallMessageListener != null) {
                                recallMessageListener.onRecallMessage(message, recallMessage);
                            }
                        }
                    }
                }
            };
        }

        IMClient.registerRecallMessageListener(mRecallMessageListener);
    }

    /**
     * Does nothing when IMClient was never initialized, for example because init was skipped. The
     * host and token are captured so that onSuccess caches exactly the pair that worked.
     */
    private void connectAHIM(final int userId, final String token, final String host) {
        IMLog.i(TAG, "connectAHIM");
        if (mInitAHIM) {
            IMClient.connect(userId, token, host, new IMClient.ConnectCallback() {
                @Override
                public void onDatabaseOpened(IMClient.DatabaseOpenStatus databaseOpenStatus) {
                    IMLog.i(TAG, "connectAHIM databaseOpenStatus=" + databaseOpenStatus);
                }

                @Override
                public void onTokenIncorrect() {
                    IMLog.i(TAG, "connectAHIM onTokenIncorrect");
                    // A rejected token wipes the cached host and token before the retry, so the
                    // retry fetches a new token instead of reusing the rejected one. The toast
                    // appears only while IMClient is the channel type and only once per
                    // connect(int).
                    if (mContext != null) {
                        SpUtil.getInstance(mContext).setAutoHomeIMHost(userId, "");
                        SpUtil.getInstance(mContext).setAutoHomeIMToken(userId, "");
                    }

                    reconnect(RECONNECT_TYPE_AUTOHOME_IM);
                    if (isChannelTypeAHIM()
                            && mToast
                            && mContext != null) {
                        mToast = false;
                        Toast.makeText(mContext, "Token无效或者过期", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSuccess(int connectedUserId) {
                    IMLog.i(TAG, "connectAHIM onSuccess userId=" + userId);
                    // The pair is cached under the id passed in, but mUserId then takes the id
                    // that IMClient reports. The connected flag must be set before the sync check,
                    // which needs both clients' flags.
                    if (mContext != null && userId != 0
                            && host != null && token != null) {
                        SpUtil.getInstance(mContext).setAutoHomeIMHost(userId, host);
                        SpUtil.getInstance(mContext).setAutoHomeIMToken(userId, token);
                    }
                    mUserId = connectedUserId;
                    mConnectErrorCode = null;
                    mAHIMConnected = true;
                    syncRongCouldConversationDataConnect();
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (errorCode != null) {
                        IMLog.i(TAG, "connectAHIM onError error=" + errorCode.getCode());
                        IMLog.i(TAG, "connectAHIM onError error=" + errorCode.getMessage());
                    }
                    // The error is kept for getConnectErrorCode. No retry is scheduled here, so
                    // recovery waits for a network change or the app returning to the foreground.
                    // Code 671004 on the IMClient channel shows the ban notice, once per
                    // connect(int).
                    mConnectErrorCode = errorCode;
                    if (isChannelTypeAHIM()
                            && mToast
                            && mContext != null
                            && errorCode != null
                            && errorCode.getCode() == 671004) {
                        mToast = false;
                        Toast.makeText(mContext, "您因违规言论已被封禁，申诉请联系官方客服400-000-0000", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * RongIMClient connects with the token alone. The user id is captured only for the cache keys
     * and is not sent.
     */
    private void connectRCIM(final int userId, final String token) {
        IMLog.i(TAG, "connectRCIM");
        if (mInitRCIM) {
            RongIMClient.connect(token, new RongIMClient.ConnectCallbackEx() {
                /**
                 * 数据库打开状态的回调。
                 * @param code 数据库打开状态码。
                 */
                @Override
                public void OnDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {
                    IMLog.i(TAG, "connectRCIM databaseOpenStatus" + code);
                }

                /**
                 * Token 无效回调，清除缓存的 Token 并重新获取。
                 */
                @Override
                public void onTokenIncorrect() {
                    // Clearing only the cached token makes the retry fetch a new one. This toast
                    // is not limited by mToast, so it appears on every rejection while
                    // RongIMClient is the channel type.
                    IMLog.i(TAG, "connectRCIM onTokenIncorrect");
                    if (mContext != null) {
                        SpUtil.getInstance(mContext).setRongCouldIMToken(userId, "");
                    }

                    reconnect(RECONNECT_TYPE_RONGCOULD_IM);
                    if (isChannelTypeRCIM()
                            && mContext != null) {
                        Toast.makeText(mContext, "Token无效或者过期", Toast.LENGTH_SHORT).show();
                    }
                }

                /**
                 * 连接成功回调。
                 * @param connectedUserId 当前连接成功的用户 ID。
                 */
                @Override
                public void onSuccess(String connectedUserId) {
                    IMLog.i(TAG, "connectRCIM onSuccess s=" + connectedUserId);

                    // The successful connect is reported to ConnectInfoUtil before anything else.
                    // The token is cached only when the id is non-zero and the token non-null.
                    ConnectInfoUtil.uploadConnectInfoForRC(true);
                    if (mContext != null && userId != 0
                            && token != null) {
                        SpUtil.getInstance(mContext).setRongCouldIMToken(userId, token);
                    }

                    try {
                        // RongIMClient reports the user id as a string. A non-numeric id is
                        // printed and leaves mUserId unchanged.
                        mUserId = Integer.parseInt(connectedUserId);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    mConnectErrorCode = null;
                    mRCIMConnected = true;
                    syncRongCouldConversationDataConnect();
                }

                /**
                 * 连接错误回调。
                 * @param errorCode 连接错误状态码。
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    if (errorCode != null) {
                        IMLog.i(TAG, "connectRCIM onError error=" + errorCode.getValue());
                        IMLog.i(TAG, "connectRCIM onError error=" + errorCode.getMessage());
                    }
                    // The failure is reported to ConnectInfoUtil, and every RongIMClient failure
                    // is stored as CONNECT_UNKNOWN_ERROR, so getConnectErrorCode never shows the
                    // SDK's own code. Code 31009 on the RongIMClient channel shows the ban notice.
                    // No retry is scheduled here.
                    ConnectInfoUtil.uploadConnectInfoForRC(false);
                    mConnectErrorCode = ErrorCode.CONNECT_UNKNOWN_ERROR;
                    if (isChannelTypeRCIM()
                            && mContext != null
                            && errorCode != null
                            && errorCode.getValue() == 31009) {
                        Toast.makeText(mContext, "您因违规言论已被封禁，申诉请联系官方客服400-000-0000", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * True for connect types 1 and 2. Write operations use it to decide whether IMClient also
     * receives the change.
     */
    private boolean isConnectAHIM() {
        return mCurrentConnectType == CONNECT_TYPE_AUTOHOME_IM
                || mCurrentConnectType == CONNECT_TYPE_ALL_IM;

    }

    /**
     * True for connect types 0 and 2. Write operations use it to decide whether RongIMClient also
     * receives the change.
     */
    private boolean isConnectRCIM() {
        return mCurrentConnectType == CONNECT_TYPE_RONGCOULD_IM
                || mCurrentConnectType == CONNECT_TYPE_ALL_IM;
    }

    /**
     * Channel type 1: IMClient answers reads, and its callbacks and events are the ones passed on
     * to callers.
     */
    private boolean isChannelTypeAHIM() {
        return mCurrentChannelType == CHANNEL_TYPE_AUTOHOME_IM;
    }

    /**
     * Channel type 0: RongIMClient answers reads, and its converted callbacks and events are
     * passed on to callers.
     */
    private boolean isChannelTypeRCIM() {
        return mCurrentChannelType == CHANNEL_TYPE_RONGCOULD_IM;
    }

    /**
     * Entry point for network changes and foreground returns. It resets all three counters so
     * recovery starts again at 1 s, then stops if no switch has been applied yet. Each enabled
     * client that is neither connected nor connecting gets a retry. Example: in dual mode with
     * IMClient disconnected and RongIMClient connected, only an IMClient token request is posted,
     * 1 s later.
     */
    private void checkConnectToReconnect() {
        mReconnectCount = 0;
        mAHIMReconnectCount = 0;
        mRCIMReconnectCount = 0;

        if (!mIsInitIMSwitch) {
            return;
        }

        if (isConnectAHIM()) {
            IMClient.ConnectionStatus status = IMClient.getInstance().getCurrentConnectionStatus();
            if (!status.equals(IMClient.ConnectionStatus.CONNECTED) && !status.equals(IMClient.ConnectionStatus.CONNECTING)) {
                reconnect(RECONNECT_TYPE_AUTOHOME_IM);
            }
        }

        if (isConnectRCIM()) {
            RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIMClient.getInstance().getCurrentConnectionStatus();
            if (!status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) && !status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING)) {
                reconnect(RECONNECT_TYPE_RONGCOULD_IM);
            }
        }
    }

    /**
     * Does nothing while auto-connect is off. Otherwise it resets the counters and, if a switch
     * has been applied, retries one client only: IMClient when its side is enabled, else
     * RongIMClient, so in dual mode only IMClient is retried. Without a switch it refetches the
     * switch.
     */
    private void checkConnect() {
        if (!mAutoConnent) {
            return;
        }
        mReconnectCount = 0;
        mAHIMReconnectCount = 0;
        mRCIMReconnectCount = 0;

        if (mIsInitIMSwitch) {
            if (isConnectAHIM()) {
                reconnect(RECONNECT_TYPE_AUTOHOME_IM);
            } else if (isConnectRCIM()) {
                reconnect(RECONNECT_TYPE_RONGCOULD_IM);
            }
        } else {
            reconnect(RECONNECT_TYPE_CHANNEL);
        }
    }

    /**
     * 当两个通道都连接上，同步融云会话列表至IMClient
     */
    private void syncRongCouldConversationDataConnect() {
        // Called from both connect successes, so it only goes further once the second client has
        // connected. The flag lives in IMClient and is set before the fetch, so this copy runs
        // once until that flag is cleared.
        if (mAHIMConnected && mRCIMConnected) {
            boolean isSyncConversationDataConnect = IMClient.getInstance().isSyncConversationDataConnect();
            IMLog.i(TAG, "syncRongCouldConversationDataConnect isSyncConversationDataConnect = " + isSyncConversationDataConnect);
            // 第一次连接同步数据
            if (!isSyncConversationDataConnect) {
                IMClient.getInstance().setSyncConversationDataConnect(true);
                syncRongCouldConversationList();
            }
        }
    }

    private void startSyncRongCouldConversationData() {
        // Removing the pending sync before posting means a burst of triggers produces a single
        // sync, 500 ms after the last one.
        mSyncConversationDataHandler.removeMessages(100);
        mSyncConversationDataHandler.sendEmptyMessageDelayed(100, SYNC_CONVERSATION_DATA_DELAY / 10);
    }

    /**
     * Drops every pending message on the sync handler; disconnect calls it so no sync runs after
     * the session ends.
     */
    private void stopSyncRongCouldConversationData() {
        mSyncConversationDataHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Tells sync listeners the sync has started, reads the whole RongIMClient conversation list,
     * converts it and hands it to IMClient. The end notice comes only from
     * initAutoHomeConversationList, so an error here leaves listeners with a start and no end.
     */
    private void syncRongCouldConversationList() {
        mSyncConversationDataCount++;
        IMLog.i(TAG, "syncConversationList mSyncConversationDataCount = " + mSyncConversationDataCount);

        if (mOnSynchronizationListeners != null) {
            for (Iterator<OnSynchronizationListener> iterator = mOnSynchronizationListeners.iterator(); iterator != null && iterator.hasNext(); ) {
                OnSynchronizationListener synchronizationListener = iterator.next();
                if (synchronizationListener != null) {
                    synchronizationListener.onSyncConversationStart();
                }
            }
        }

        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                IMLog.i(TAG, "getConversationList onSuccess mSyncConversationDataCount = " + mSyncConversationDataCount);
                List<com.calbedor.imlib.message.Conversation> conversationList = ConvertUtil.parseConversationListRCtoAH(conversations);
                initAutoHomeConversationList(conversationList);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                IMLog.i(TAG, "getConversationList onError mSyncConversationDataCount = " + mSyncConversationDataCount);
            }
        });
    }

    /**
     * Writes the converted list into IMClient. A null or empty list is skipped without any notice,
     * onSyncConversationEnd fires only when IMClient succeeds, and an error is only logged.
     */
    private void initAutoHomeConversationList(List<com.calbedor.imlib.message.Conversation> conversationList) {
        if (conversationList != null && conversationList.size() > 0) {
            IMClient.getInstance().initConversation(conversationList, new IMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    IMLog.i(TAG, "initConversation onSuccess mSyncConversationDataCount = " + mSyncConversationDataCount);
                    if (mOnSynchronizationListeners != null) {
                        for (Iterator<OnSynchronizationListener> iterator = mOnSynchronizationListeners.iterator(); iterator != null && iterator.hasNext(); ) {
                            OnSynchronizationListener synchronizationListener = iterator.next();
                            if (synchronizationListener != null) {
                                synchronizationListener.onSyncConversationEnd();
                            }
                        }
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    IMLog.i(TAG, "initConversation onError mSyncConversationDataCount = " + mSyncConversationDataCount);
                }
            });
        }
    }

    /**
     * Copies each RongIMClient conversation's notification status into IMClient, one call per
     * conversation; the results are only logged.
     */
    private void syncNotificationStatus(List<Conversation> conversations) {
        List<com.calbedor.imlib.message.Conversation> conversationList = ConvertUtil.parseConversationListRCtoAH(conversations);

        if (conversationList != null && conversationList.size() > 0) {
            IMLog.i(TAG, "syncNotificationStatus conversationList.size() = " + conversationList.size());
            for (int i = 0; i < conversationList.size(); i++) {
                IMLog.i(TAG, "syncNotificationStatus i = " + i);
                com.calbedor.imlib.message.Conversation conversation = conversationList.get(i);
                IMClient.getInstance().setConversationNotificationStatus(conversation.getConversationType(), conversation.getTargetId(), conversation.getNotificationStatus(),
                        new IMClient.ResultCallback<com.calbedor.imlib.message.Conversation.NotificationStatus>() {
                            @Override
                            public void onSuccess(com.calbedor.imlib.message.Conversation.NotificationStatus notificationStatus) {
                                IMLog.i(TAG, "syncNotificationStatus 同步成功");
                            }

                            @Override
                            public void onError(ErrorCode errorCode) {
                                IMLog.i(TAG, "syncNotificationStatus 同步成功");
                            }
                        });
            }
        }
    }


    /**
     * Shared backoff scheduler. For the given type it reads the delay at that type's counter,
     * removes any pending runnable of the same type so at most one is queued, posts a new one and
     * increments the counter. When the counter reaches 10, a call only resets it to 0 and posts
     * nothing. Example: at counter 9 it posts a 512 s retry and the counter becomes 10; the next
     * failure resets it without posting.
     */
    private void reconnect(int type) {
        IMLog.i(TAG, "reconnect type=" + type);
        if (type == RECONNECT_TYPE_CHANNEL) {
            if (mReconnectCount < mReconnectInterval.length) {
                IMLog.i(TAG, "reconnect mReconnectCount=" + (mReconnectCount + 1));
                int delay = mReconnectInterval[mReconnectCount];
                if (mReconnectRunnable != null) {
                    mHandler.removeCallbacks(mReconnectRunnable);
                    mReconnectRunnable = null;
                }

                mReconnectRunnable = new ReconnectRunnable(type);
                // The delay is stored in seconds, so it is multiplied by 1000 for postDelayed;
                // index 2 gives 4000 ms.
                mHandler.postDelayed(mReconnectRunnable, delay * 1000);
                mReconnectCount++;
            } else {
                IMLog.i(TAG, "reconnect reset mReconnectCount");
                mReconnectCount = 0;
            }
        } else if (type == RECONNECT_TYPE_AUTOHOME_IM) {
            if (mAHIMReconnectCount < mReconnectInterval.length) {
                IMLog.i(TAG, "reconnect mReconnectCount=" + (mAHIMReconnectCount + 1));
                int delay = mReconnectInterval[mAHIMReconnectCount];
                if (mAHIMReconnectRunnable != null) {
                    mHandler.removeCallbacks(mAHIMReconnectRunnable);
                    mAHIMReconnectRunnable = null;
                }

                mAHIMReconnectRunnable = new ReconnectRunnable(type);
                mHandler.postDelayed(mAHIMReconnectRunnable, delay * 1000);
                mAHIMReconnectCount++;
            } else {
                IMLog.i(TAG, "reconnect reset mReconnectCount");
                mAHIMReconnectCount = 0;
            }
        } else if (type == RECONNECT_TYPE_RONGCOULD_IM) {
            if (mRCIMReconnectCount < mReconnectInterval.length) {
                IMLog.i(TAG, "reconnect mReconnectCount=" + (mRCIMReconnectCount + 1));
                int delay = mReconnectInterval[mRCIMReconnectCount];
                if (mRCIMReconnectRunnabole != null) {
                    mHandler.removeCallbacks(mRCIMReconnectRunnabole);
                    mRCIMReconnectRunnabole = null;
                }

                mRCIMReconnectRunnabole = new ReconnectRunnable(type);
                mHandler.postDelayed(mRCIMReconnectRunnabole, delay * 1000);
                mRCIMReconnectCount++;
            } else {
                IMLog.i(TAG, "reconnect reset mReconnectCount");
                mRCIMReconnectCount = 0;
            }
        }
    }

    private BroadcastReceiver mCheckConnectBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts when the network-state permission is missing. An exception from
            // getActiveNetworkInfo is logged and treated as having no network.
            if (intent != null && intent.getAction() != null &&
                    PermissionUtil.checkPermission(context,
                            new String[]{Manifest.permission.ACCESS_NETWORK_STATE})) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = null;
                try {
                    activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    IMLog.i(TAG, "network : " + (activeNetworkInfo != null ?
                            (activeNetworkInfo.isAvailable() + " " + activeNetworkInfo.isConnected()) :
                            "null"));
                } catch (Exception e) {
                    IMLog.e(TAG, "getActiveNetworkInfo Exception", e);
                }
                boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
                // Only CONNECTIVITY_ACTION with an available and connected active network reaches
                // the reconnect check. Every other action or network state, including the other
                // registered actions, only logs the network info.
                if (!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) || !isConnected) {
                    IMLog.e(TAG, "Network exception, NetworkInfo = " + (activeNetworkInfo != null ?
                            (activeNetworkInfo.isAvailable() + ", " + activeNetworkInfo.isConnected()) :
                            "null"));
                } else {
                    // The check runs only while auto-connect is on, so broadcasts that arrive
                    // after disconnect start nothing.
                    if (mAutoConnent) {
                        checkConnectToReconnect();
                    }
                }
            }
        }
    };

    /**
     * Returning to the foreground runs the same reconnect check as a network change while
     * auto-connect is on; going to the background does nothing.
     */
    private AHUIAnalysis.AppForeBackSwitchListener mAppForeBackSwitchListener = new AHUIAnalysis.AppForeBackSwitchListener() {
        @Override
        public void onAppSwitchToForeground() {
            if (mAutoConnent) {
                checkConnectToReconnect();
            }
        }

        @Override
        public void onAppSwitchToBackground() {
        }
    };

    /**
     * Registers the receiver on the stored application context for the custom reconnect action,
     * connectivity changes and user unlock; any exception is printed and swallowed.
     */
    private void registerReconnectIntentFilter() {
        try {
            if (mContext != null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("action_reconnect");
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                intentFilter.addAction(Intent.ACTION_USER_PRESENT);
                mContext.registerReceiver(mCheckConnectBroadcastReceiver, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that was never
     * registered; it is caught here, so a disconnect before any connect still completes.
     */
    private void unregisterReconnectIntentFilter() {
        try {
            if (mContext != null) {
                mContext.unregisterReceiver(mCheckConnectBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the listener to AHUIAnalysis only once, however many times connect runs.
     */
    private void registerAppForeBackSwitchListener() {
        if (!mIsAppForeBack) {
            mIsAppForeBack = true;
            AHUIAnalysis.getInstance().addAppForeBackSwitchListener(mAppForeBackSwitchListener);
        }
    }

    /**
     * Removes it only if it was added, and clears the flag so the next connect can add it again.
     */
    private void unregisterAppForeBackSwitchListener() {
        if (mIsAppForeBack) {
            mIsAppForeBack = false;
            AHUIAnalysis.getInstance().remAppForeBackSwitchListener(mAppForeBackSwitchListener);
        }
    }

    /**
     * Queued by reconnect on mHandler. When it runs it calls the request method for its type; the
     * two token requests check the client's state first, so a retry that fires after the client
     * has already reconnected returns early.
     */
    private class ReconnectRunnable implements Runnable {

        private int type = 0;

        public ReconnectRunnable(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            if (type == RECONNECT_TYPE_CHANNEL) {
                requestIMSwitch();
            } else if (type == RECONNECT_TYPE_AUTOHOME_IM) {
                requestAutoHomeIMToken();
            } else if (type == RECONNECT_TYPE_RONGCOULD_IM) {
                requestRongCouldIMToken();
            }
        }

    }

    /**
     * Reports the status of the channel-type client only. RongIMClient statuses map the same way
     * as in its status listener, and a channel type that matches neither client also gives
     * CONNECTERROR.
     */
    public IMClient.ConnectionStatus getCurrentConnectionStatus() {
        if (isChannelTypeAHIM()) {
            return IMClient.getInstance().getCurrentConnectionStatus();
        } else if (isChannelTypeRCIM()) {
            RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus = RongIMClient.getInstance().getCurrentConnectionStatus();
            if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING) {
                return IMClient.ConnectionStatus.CONNECTING;
            } else if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                return IMClient.ConnectionStatus.CONNECTED;
            } else if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED) {
                return IMClient.ConnectionStatus.DISCONNECTED;
            } else {
                return IMClient.ConnectionStatus.CONNECTERROR;
            }
        }
        return IMClient.ConnectionStatus.CONNECTERROR;
    }

    /**
     * null after any successful connect; otherwise the last error from either client, where
     * RongIMClient failures always appear as CONNECT_UNKNOWN_ERROR.
     */
    public ErrorCode getConnectErrorCode() {
        return mConnectErrorCode;
    }

    /**
     * Creates the list on first use. A null listener, or one already present according to equals,
     * is ignored, so each listener gets one callback per status change.
     */
    public void registerConnectionStatusListener(IMClient.ConnectionStatusListener listener) {
        if (mConnectionStatusListeners == null) {
            mConnectionStatusListeners = new ArrayList<>();
        }

        if (listener != null && !mConnectionStatusListeners.contains(listener)) {
            mConnectionStatusListeners.add(listener);
        }
    }

    /**
     * Does nothing when the list was never created or the listener is null.
     */
    public void unregisterConnectionStatusListener(IMClient.ConnectionStatusListener listener) {
        if (mConnectionStatusListeners != null && listener != null) {
            mConnectionStatusListeners.remove(listener);
        }
    }

    /**
     * Same rules as the status listeners: created lazily, with null and duplicate listeners
     * ignored. Wrapper listeners receive the extra batch arguments.
     */
    public void registerReceiveMessageListener(IMClient.ReceiveMessageListener listener) {
        if (mReceiveMessageListeners == null) {
            mReceiveMessageListeners = new ArrayList<>();
        }

        if (listener != null && !mReceiveMessageListeners.contains(listener)) {
            mReceiveMessageListeners.add(listener);
        }
    }

    /**
     * Does nothing when the list was never created or the listener is null.
     */
    public void unregisterReceiveMessageListener(IMClient.ReceiveMessageListener listener) {
        if (mReceiveMessageListeners != null && listener != null) {
            mReceiveMessageListeners.remove(listener);
        }
    }

    /**
     * Created lazily; null and duplicate listeners are ignored.
     */
    public void registerRecallMessageListener(IMClient.RecallMessageListener listener) {
        if (mRecallMessageListeners == null) {
            mRecallMessageListeners = new ArrayList<>();
        }

        if (listener != null && !mRecallMessageListeners.contains(listener)) {
            mRecallMessageListeners.add(listener);
        }
    }

    /**
     * Does nothing when the list was never created or the listener is null.
     */
    public void unregisterRecallMessageListener(IMClient.RecallMessageListener listener) {
        if (mRecallMessageListeners != null && listener != null) {
            mRecallMessageListeners.remove(listener);
        }
    }

    /**
     * Brackets the one-time copy of RongIMClient conversations into IMClient: start comes before
     * the fetch and end after IMClient stores them. End is not called when the fetch fails, the
     * list is empty or the store fails.
     */
    public interface OnSynchronizationListener {
        void onSyncConversationStart();

        void onSyncConversationEnd();
    }

    /**
     * Created lazily; null and duplicate listeners are ignored.
     */
    public void registerSynchronizationListener(OnSynchronizationListener synchronizationListener) {
        if (mOnSynchronizationListeners == null) {
            mOnSynchronizationListeners = new ArrayList<>();
        }

        if (synchronizationListener != null && !mOnSynchronizationListeners.contains(synchronizationListener)) {
            mOnSynchronizationListeners.add(synchronizationListener);
        }
    }

    /**
     * Does nothing when the list was never created or the listener is null.
     */
    public void unregisterSynchronizationListener(OnSynchronizationListener synchronizationListener) {
        if (mOnSynchronizationListeners != null && synchronizationListener != null) {
            mOnSynchronizationListeners.remove(synchronizationListener);
        }
    }

    /**
     * Read pattern shared by the getters below: only the channel-type client is asked. A null type
     * or empty target fails with PARAMETER_ERROR at once. On RongIMClient the type is converted
     * first, and a type that does not convert fails the same way. SDK errors become ErrorCode via
     * getErrorCodeForRC, or UNKNOWN_ERROR when the error is null. A channel type matching neither
     * client never calls back.
     */
    public void getConversation(ConversationType conversationType, String targetId, final IMClient.ResultCallback<com.calbedor.imlib.message.Conversation> callback) {
        if (conversationType == null || TextUtils.isEmpty(targetId)) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }

        if (isChannelTypeAHIM()) {
            IMClient.getInstance().getConversation(conversationType, targetId, new IMClient.ResultCallback<com.calbedor.imlib.message.Conversation>() {
                @Override
                public void onSuccess(com.calbedor.imlib.message.Conversation conversation) {
                    if (callback != null) {
                        callback.onSuccess(conversation);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isChannelTypeRCIM()) {
            Conversation.ConversationType converType = ConvertUtil.convertConversationTypeAHtoRC(conversationType);
            if (converType == null) {
                if (callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            RongIMClient.getInstance().getConversation(converType, targetId, new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation rcConversation) {
                    com.calbedor.imlib.message.Conversation conversation = ConvertUtil.parseConversationRCtoAH(rcConversation);
                    if (callback != null) {
                        callback.onSuccess(conversation);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                    if (e != null) {
                        errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                    }
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }
    }

    /**
     * Whole conversation list from the channel-type client; RongIMClient results are converted one
     * list at a time. There are no parameters to check, and the other client's conversations are
     * not merged in.
     */
    public void getConversationList(final IMClient.ResultCallback<List<com.calbedor.imlib.message.Conversation>> callback) {
        if (isChannelTypeAHIM()) {
            IMClient.getInstance().getConversationList(new IMClient.ResultCallback<List<com.calbedor.imlib.message.Conversation>>() {
                @Override
                public void onSuccess(List<com.calbedor.imlib.message.Conversation> conversations) {
                    if (callback != null) {
                        callback.onSuccess(conversations);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isChannelTypeRCIM()) {
            RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                @Override
                public void onSuccess(List<Conversation> rcConversations) {
                    List<com.calbedor.imlib.message.Conversation> conversationList = ConvertUtil.parseConversationListRCtoAH(rcConversations);
                    if (callback != null) {
                        callback.onSuccess(conversationList);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                    if (e != null) {
                        errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                    }
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }
    }

    /**
     * Write pattern shared by the methods below: the change goes to every client the connect type
     * enables so both stores stay aligned, but only the channel-type client's result reaches the
     * callback. If the connect type enables only the other client, the callback never fires. A
     * type that does not convert returns after the IMClient call has already been sent.
     */
    public void removeConversation(ConversationType conversationType, String targetId, final IMClient.ResultCallback<Boolean> callback) {
        if (conversationType == null || TextUtils.isEmpty(targetId)) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }

        if (isConnectAHIM()) {
            IMClient.getInstance().removeConversation(conversationType, targetId, new IMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onSuccess(aBoolean);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isConnectRCIM()) {
            Conversation.ConversationType converType = ConvertUtil.convertConversationTypeAHtoRC(conversationType);
            if (converType == null) {
                if (isChannelTypeRCIM() && callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            RongIMClient.getInstance().removeConversation(converType, targetId, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (isChannelTypeRCIM() && callback != null) {
                        callback.onSuccess(aBoolean);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    if (isChannelTypeRCIM()) {
                        ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                        if (e != null) {
                            errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                        }
                        if (callback != null) {
                            callback.onError(errorCode);
                        }
                    }
                }
            });
        }
    }

    /**
     * Pinning follows the write pattern of removeConversation: every enabled client gets isTop,
     * and only the channel-type client answers.
     */
    public void setConversationToTop(ConversationType conversationType, String targetId, boolean isTop, final IMClient.ResultCallback<Boolean> callback) {
        if (conversationType == null || TextUtils.isEmpty(targetId)) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }

        if (isConnectAHIM()) {
            IMClient.getInstance().setConversationToTop(conversationType, targetId, isTop, new IMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onSuccess(aBoolean);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isConnectRCIM()) {
            Conversation.ConversationType converType = ConvertUtil.convertConversationTypeAHtoRC(conversationType);
            if (converType == null) {
                if (isChannelTypeRCIM() && callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            RongIMClient.getInstance().setConversationToTop(converType, targetId, isTop, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (isChannelTypeRCIM() && callback != null) {
                        callback.onSuccess(aBoolean);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    if (isChannelTypeRCIM()) {
                        ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                        if (e != null) {
                            errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                        }
                        if (callback != null) {
                            callback.onError(errorCode);
                        }
                    }
                }
            });
        }
    }

    /**
     * Unread count of one conversation, read from the channel-type client only with the usual type
     * and target checks.
     */
    public void getUnreadCount(ConversationType conversationType, String targetId, final IMClient.ResultCallback<Integer> callback) {
        if (conversationType == null || TextUtils.isEmpty(targetId)) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }

        if (isChannelTypeAHIM()) {
            IMClient.getInstance().getUnreadCount(conversationType, targetId, new IMClient.ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    if (callback != null) {
                        callback.onSuccess(integer);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isChannelTypeRCIM()) {
            Conversation.ConversationType converType = ConvertUtil.convertConversationTypeAHtoRC(conversationType);
            if (converType == null) {
                if (callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            RongIMClient.getInstance().getUnreadCount(converType, targetId, new RongIMClient.ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    if (callback != null) {
                        callback.onSuccess(integer);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                    if (e != null) {
                        errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                    }
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }
    }

    /**
     * Total unread count from the channel-type client only; even in dual mode the other client's
     * counts are not added.
     */
    public void getTotalUnreadCount(final IMClient.ResultCallback<Integer> callback) {
        if (isChannelTypeAHIM()) {
            IMClient.getInstance().getTotalUnreadCount(new IMClient.ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    if (callback != null) {
                        callback.onSuccess(integer);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isChannelTypeRCIM()) {
            RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    if (callback != null) {
                        callback.onSuccess(integer);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                    if (e != null) {
                        errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                    }
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }
    }

    /**
     * Only the type is checked, since the lookup is by id. The RongIMClient call takes an int id
     * and no conversation type, so the long id is cast to int there.
     */
    public void getMessage(ConversationType conversationType, long messageid, final IMClient.ResultCallback<com.calbedor.imlib.message.Message> callback) {
        if (conversationType == null) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }

        if (isChannelTypeAHIM()) {
            IMClient.getInstance().getMessage(conversationType, messageid, new IMClient.ResultCallback<com.calbedor.imlib.message.Message>() {
                @Override
                public void onSuccess(com.calbedor.imlib.message.Message message) {
                    if (callback != null) {
                        callback.onSuccess(message);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isChannelTypeRCIM()) {
            RongIMClient.getInstance().getMessage((int) messageid, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                    com.calbedor.imlib.message.Message msg = ConvertUtil.parseMessageRCtoAH(message);
                    if (callback != null) {
                        callback.onSuccess(msg);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                    if (e != null) {
                        errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                    }
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }
    }

    /**
     * First unread message of one conversation, read from the channel-type client; the
     * RongIMClient result is converted to the IMClient Message type.
     */
    public void getFirstUnreadMessage(ConversationType conversationType, String targetId, final IMClient.ResultCallback<com.calbedor.imlib.message.Message> callback) {
        if (conversationType == null || TextUtils.isEmpty(targetId)) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }

        if (isChannelTypeAHIM()) {
            IMClient.getInstance().getFirstUnreadMessage(conversationType, targetId, new IMClient.ResultCallback<com.calbedor.imlib.message.Message>() {
                @Override
                public void onSuccess(com.calbedor.imlib.message.Message message) {
                    if (callback != null) {
                        callback.onSuccess(message);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isChannelTypeRCIM()) {
            Conversation.ConversationType converType = ConvertUtil.convertConversationTypeAHtoRC(conversationType);
            if (converType == null) {
                if (callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            RongIMClient.getInstance().getTheFirstUnreadMessage(converType, targetId, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                    com.calbedor.imlib.message.Message msg = ConvertUtil.parseMessageRCtoAH(message);
                    if (callback != null) {
                        callback.onSuccess(msg);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                    if (e != null) {
                        errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                    }
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }
    }

    /**
     * count is not checked here, unlike in the history methods, and is passed to the channel-type
     * client unchanged.
     */
    public void getLatestMessages(ConversationType conversationType, String targetId, int count, final IMClient.ResultCallback<List<com.calbedor.imlib.message.Message>> callback) {
        if (conversationType == null || TextUtils.isEmpty(targetId)) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }

        if (isChannelTypeAHIM()) {
            IMClient.getInstance().getLatestMessages(conversationType, targetId, count, new IMClient.ResultCallback<List<com.calbedor.imlib.message.Message>>() {
                @Override
                public void onSuccess(List<com.calbedor.imlib.message.Message> messageList) {
                    if (callback != null) {
                        callback.onSuccess(messageList);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isChannelTypeRCIM()) {
            Conversation.ConversationType converType = ConvertUtil.convertConversationTypeAHtoRC(conversationType);
            if (converType == null) {
                if (callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            RongIMClient.getInstance().getLatestMessages(converType, targetId, count, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
                @Override
                public void onSuccess(List<io.rong.imlib.model.Message> messageList) {
                    List<com.calbedor.imlib.message.Message> conversations = ConvertUtil.parseMessageListRCtoAH(messageList);
                    if (callback != null) {
                        callback.onSuccess(conversations);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                    if (e != null) {
                        errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                    }
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }
    }

    /**
     * Local history before a timestamp. count must be positive, so 0 or a negative value fails
     * with PARAMETER_ERROR before any client is asked.
     */
    public void getHistoryMessages(ConversationType conversationType, String targetId, long timestamp, int count, final IMClient.ResultCallback<List<com.calbedor.imlib.message.Message>> callback) {
        if (conversationType == null || TextUtils.isEmpty(targetId) || count <= 0) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        if (isChannelTypeAHIM()) {
            IMClient.getInstance().getHistoryMessages(conversationType, targetId, timestamp, count, new IMClient.ResultCallback<List<com.calbedor.imlib.message.Message>>() {
                @Override
                public void onSuccess(List<com.calbedor.imlib.message.Message> messageList) {
                    if (callback != null) {
                        callback.onSuccess(messageList);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isChannelTypeRCIM()) {
            Conversation.ConversationType converType = ConvertUtil.convertConversationTypeAHtoRC(conversationType);
            if (converType == null) {
                if (callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            RongIMClient.getInstance().getHistoryMessages(converType, targetId, (int) timestamp, count, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
                @Override
                public void onSuccess(List<io.rong.imlib.model.Message> messageList) {
                    List<com.calbedor.imlib.message.Message> conversations = ConvertUtil.parseMessageListRCtoAH(messageList);
                    if (callback != null) {
                        callback.onSuccess(conversations);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                    if (e != null) {
                        errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                    }
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }
    }

    /**
     * The direction must be non-null. IMClient takes the direction itself, while RongIMClient
     * takes counts before and after the timestamp. FRONT with count 20 becomes 20 before and 0
     * after; BEHIND becomes 0 before and 20 after.
     */
    public void getHistoryMessages(ConversationType conversationType, String targetId, long timestamp, int count, GetMessageDirection getMessageDirection, final IMClient.ResultCallback<List<com.calbedor.imlib.message.Message>> callback) {
        if (conversationType == null || TextUtils.isEmpty(targetId) || count <= 0 || getMessageDirection == null) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        if (isChannelTypeAHIM()) {
            IMClient.getInstance().getHistoryMessages(conversationType, targetId, timestamp, count, getMessageDirection, new IMClient.ResultCallback<List<com.calbedor.imlib.message.Message>>() {
                @Override
                public void onSuccess(List<com.calbedor.imlib.message.Message> messageList) {
                    if (callback != null) {
                        callback.onSuccess(messageList);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isChannelTypeRCIM()) {
            Conversation.ConversationType converType = ConvertUtil.convertConversationTypeAHtoRC(conversationType);
            if (converType == null) {
                if (callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            int beforeCount = 0;
            int afterCount = 0;
            if (getMessageDirection == GetMessageDirection.FRONT) {
                beforeCount = count;
            } else if (getMessageDirection == GetMessageDirection.BEHIND) {
                afterCount = count;
            } else {
                if (callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
            }
            RongIMClient.getInstance().getHistoryMessages(converType, targetId, timestamp, beforeCount, afterCount, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
                @Override
                public void onSuccess(List<io.rong.imlib.model.Message> messageList) {
                    List<com.calbedor.imlib.message.Message> conversations = ConvertUtil.parseMessageListRCtoAH(messageList);
                    if (callback != null) {
                        callback.onSuccess(conversations);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                    if (e != null) {
                        errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                    }
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }
    }

    /**
     * Server-side history read through the channel-type client, with the same checks as
     * getHistoryMessages.
     */
    public void getRemoteHistoryMessages(ConversationType conversationType, String targetId, long timestamp, int count, final IMClient.ResultCallback<List<com.calbedor.imlib.message.Message>> callback) {
        if (conversationType == null || TextUtils.isEmpty(targetId) || count <= 0) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        if (isChannelTypeAHIM()) {
            IMClient.getInstance().getRemoteHistoryMessages(conversationType, targetId, timestamp, count, new IMClient.ResultCallback<List<com.calbedor.imlib.message.Message>>() {
                @Override
                public void onSuccess(List<com.calbedor.imlib.message.Message> messageList) {
                    if (callback != null) {
                        callback.onSuccess(messageList);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isChannelTypeRCIM()) {
            Conversation.ConversationType converType = ConvertUtil.convertConversationTypeAHtoRC(conversationType);
            if (converType == null) {
                if (callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            RongIMClient.getInstance().getRemoteHistoryMessages(converType, targetId, timestamp, count, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
                @Override
                public void onSuccess(List<io.rong.imlib.model.Message> messageList) {
                    List<com.calbedor.imlib.message.Message> conversations = ConvertUtil.parseMessageListRCtoAH(messageList);
                    if (callback != null) {
                        callback.onSuccess(conversations);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                    if (e != null) {
                        errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                    }
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }
    }

    /**
     * A null or empty id array fails at once. Otherwise the write pattern applies: each enabled
     * client deletes and only the channel-type client answers.
     */
    public void deleteMessages(ConversationType conversationType, long[] messageIds, final IMClient.ResultCallback<Boolean> callback) {
        if (conversationType == null || messageIds == null || messageIds.length == 0) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        if (isConnectAHIM()) {
            IMClient.getInstance().deleteMessages(conversationType, messageIds, new IMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onSuccess(aBoolean);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isConnectRCIM()) {
            // RongIMClient takes int ids and no conversation type, so each long id is cast element
            // by element, for example 7L becomes 7.
            int[] ids = new int[messageIds.length];
            try {
                for (int i = 0; i < messageIds.length; i++) {
                    ids[i] = (int) messageIds[i];
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                if (isChannelTypeRCIM() && callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            RongIMClient.getInstance().deleteMessages(ids, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (isChannelTypeRCIM() && callback != null) {
                        callback.onSuccess(aBoolean);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    if (isChannelTypeRCIM()) {
                        ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                        if (e != null) {
                            errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                        }
                        if (callback != null) {
                            callback.onError(errorCode);
                        }
                    }
                }
            });
        }
    }

    /**
     * Deletes every message of one conversation on each enabled client. On RongIMClient this maps
     * to clearMessages, the same call that clearMessages makes.
     */
    public void deleteMessages(ConversationType conversationType, String targetId, final IMClient.ResultCallback<Boolean> callback) {
        if (conversationType == null || TextUtils.isEmpty(targetId)) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        if (isConnectAHIM()) {
            IMClient.getInstance().deleteMessages(conversationType, targetId, new IMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onSuccess(aBoolean);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isConnectRCIM()) {
            Conversation.ConversationType converType = ConvertUtil.convertConversationTypeAHtoRC(conversationType);
            if (converType == null) {
                if (isChannelTypeRCIM() && callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            RongIMClient.getInstance().clearMessages(converType, targetId, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (isChannelTypeRCIM() && callback != null) {
                        callback.onSuccess(aBoolean);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    if (isChannelTypeRCIM()) {
                        ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                        if (e != null) {
                            errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                        }
                        if (callback != null) {
                            callback.onError(errorCode);
                        }
                    }
                }
            });
        }
    }

    /**
     * Write pattern: each enabled client clears the conversation's messages, and only the
     * channel-type client answers.
     */
    public void clearMessages(ConversationType conversationType, String targetId, final IMClient.ResultCallback<Boolean> callback) {
        if (conversationType == null || TextUtils.isEmpty(targetId)) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        if (isConnectAHIM()) {
            IMClient.getInstance().clearMessages(conversationType, targetId, new IMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onSuccess(aBoolean);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isConnectRCIM()) {
            Conversation.ConversationType converType = ConvertUtil.convertConversationTypeAHtoRC(conversationType);
            if (converType == null) {
                if (isChannelTypeRCIM() && callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            RongIMClient.getInstance().clearMessages(converType, targetId, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (isChannelTypeRCIM() && callback != null) {
                        callback.onSuccess(aBoolean);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    if (isChannelTypeRCIM()) {
                        ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                        if (e != null) {
                            errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                        }
                        if (callback != null) {
                            callback.onError(errorCode);
                        }
                    }
                }
            });
        }
    }

    /**
     * Marks a conversation as read on each enabled client, so unread counts agree whichever client
     * later answers reads.
     */
    public void clearMessagesUnreadStatus(ConversationType conversationType, String targetId, final IMClient.ResultCallback<Boolean> callback) {
        if (conversationType == null || TextUtils.isEmpty(targetId)) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        if (isConnectAHIM()) {
            IMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, new IMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onSuccess(aBoolean);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isConnectRCIM()) {
            Conversation.ConversationType converType = ConvertUtil.convertConversationTypeAHtoRC(conversationType);
            if (converType == null) {
                if (isChannelTypeRCIM() && callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            RongIMClient.getInstance().clearMessagesUnreadStatus(converType, targetId, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (isChannelTypeRCIM() && callback != null) {
                        callback.onSuccess(aBoolean);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    if (isChannelTypeRCIM()) {
                        ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                        if (e != null) {
                            errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                        }
                        if (callback != null) {
                            callback.onError(errorCode);
                        }
                    }
                }
            });
        }
    }

    /**
     * A message id of 0 is rejected and the value is passed as is. RongIMClient takes only the id
     * and the value, with no conversation type and no conversion.
     */
    public void setMessageExtra(ConversationType conversationType, int messageId, final String value, final IMClient.ResultCallback<Boolean> callback) {
        if (conversationType == null || messageId == 0) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        if (isConnectAHIM()) {
            IMClient.getInstance().setMessageExtra(conversationType, messageId, value, new IMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onSuccess(aBoolean);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isConnectRCIM()) {
            RongIMClient.getInstance().setMessageExtra(messageId, value, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (isChannelTypeRCIM() && callback != null) {
                        callback.onSuccess(aBoolean);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    if (isChannelTypeRCIM()) {
                        ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                        if (e != null) {
                            errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                        }
                        if (callback != null) {
                            callback.onError(errorCode);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only the type and target are checked, so a null or empty draft is passed through. The draft
     * is saved on each enabled client.
     */
    public void saveTextMessageDraft(ConversationType conversationType, String targetId, final String content, final IMClient.ResultCallback<Boolean> callback) {
        if (conversationType == null || TextUtils.isEmpty(targetId)) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        if (isConnectAHIM()) {
            IMClient.getInstance().saveTextMessageDraft(conversationType, targetId, content, new IMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onSuccess(aBoolean);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isConnectRCIM()) {
            Conversation.ConversationType converType = ConvertUtil.convertConversationTypeAHtoRC(conversationType);
            if (converType == null) {
                if (isChannelTypeRCIM() && callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            RongIMClient.getInstance().saveTextMessageDraft(converType, targetId, content, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (isChannelTypeRCIM() && callback != null) {
                        callback.onSuccess(aBoolean);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    if (isChannelTypeRCIM()) {
                        ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                        if (e != null) {
                            errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                        }
                        if (callback != null) {
                            callback.onError(errorCode);
                        }
                    }
                }
            });
        }
    }

    /**
     * Draft read on each enabled client, but only the channel-type client's text is reported. In
     * dual mode the second read's result is dropped.
     */
    public void getTextMessageDraft(ConversationType conversationType, String targetId, final IMClient.ResultCallback<String> callback) {
        if (conversationType == null || TextUtils.isEmpty(targetId)) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        if (isConnectAHIM()) {
            IMClient.getInstance().getTextMessageDraft(conversationType, targetId, new IMClient.ResultCallback<String>() {
                @Override
                public void onSuccess(String text) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onSuccess(text);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isConnectRCIM()) {
            Conversation.ConversationType converType = ConvertUtil.convertConversationTypeAHtoRC(conversationType);
            if (converType == null) {
                if (isChannelTypeRCIM() && callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            RongIMClient.getInstance().getTextMessageDraft(converType, targetId, new RongIMClient.ResultCallback<String>() {
                @Override
                public void onSuccess(String text) {
                    if (isChannelTypeRCIM() && callback != null) {
                        callback.onSuccess(text);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    if (isChannelTypeRCIM()) {
                        ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                        if (e != null) {
                            errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                        }
                        if (callback != null) {
                            callback.onError(errorCode);
                        }
                    }
                }
            });
        }
    }

    /**
     * Clears the draft on each enabled client, with the usual write-pattern callback.
     */
    public void clearTextMessageDraft(ConversationType conversationType, String targetId, final IMClient.ResultCallback<Boolean> callback) {
        if (conversationType == null || TextUtils.isEmpty(targetId)) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        if (isConnectAHIM()) {
            IMClient.getInstance().clearTextMessageDraft(conversationType, targetId, new IMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onSuccess(aBoolean);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isConnectRCIM()) {
            Conversation.ConversationType converType = ConvertUtil.convertConversationTypeAHtoRC(conversationType);
            if (converType == null) {
                if (isChannelTypeRCIM() && callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            RongIMClient.getInstance().clearTextMessageDraft(converType, targetId, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (isChannelTypeRCIM() && callback != null) {
                        callback.onSuccess(aBoolean);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    if (isChannelTypeRCIM()) {
                        ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                        if (e != null) {
                            errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                        }
                        if (callback != null) {
                            callback.onError(errorCode);
                        }
                    }
                }
            });
        }
    }

    /**
     * Stores a locally built outgoing message on each enabled client. For RongIMClient the sent
     * status must convert, or the call fails with PARAMETER_ERROR. extra goes only to IMClient,
     * and the stored RongIMClient message is converted back on success.
     */
    public void insertOutgoingMessage(ConversationType conversationType, String targetId, com.calbedor.imlib.message.Message.SentStatus sentStatus, MessageContent content, String extra, final IMClient.ResultCallback<com.calbedor.imlib.message.Message> callback) {
        if (conversationType == null || TextUtils.isEmpty(targetId)) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }

        if (isConnectAHIM()) {
            IMClient.getInstance().insertOutgoingMessage(conversationType, targetId, sentStatus, content, extra, new IMClient.ResultCallback<com.calbedor.imlib.message.Message>() {
                @Override
                public void onSuccess(com.calbedor.imlib.message.Message message) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onSuccess(message);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isConnectRCIM()) {
            Conversation.ConversationType converType = ConvertUtil.convertConversationTypeAHtoRC(conversationType);
            if (converType == null) {
                if (isChannelTypeRCIM() && callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            io.rong.imlib.model.Message.SentStatus sendStatus = ConvertUtil.convertSentStatusAHtoRC(sentStatus);
            if (sendStatus == null) {
                if (isChannelTypeRCIM() && callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            RongIMClient.getInstance().insertOutgoingMessage(converType, targetId, sendStatus, content, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                    if (isChannelTypeRCIM()) {
                        com.calbedor.imlib.message.Message msg = ConvertUtil.parseMessageRCtoAH(message);
                        if (callback != null) {
                            callback.onSuccess(msg);
                        }
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    if (isChannelTypeRCIM()) {
                        ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                        if (e != null) {
                            errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                        }
                        if (callback != null) {
                            callback.onError(errorCode);
                        }
                    }
                }
            });
        }
    }

    /**
     * Like the overload above, plus a long value. IMClient gets setExtraMsgId and messageExtra;
     * RongIMClient gets only setExtraMsgId, as the long argument of its own overload.
     */
    public void insertOutgoingMessage(ConversationType conversationType, String targetId, com.calbedor.imlib.message.Message.SentStatus sentStatus, MessageContent content, long setExtraMsgId, String messageExtra, final IMClient.ResultCallback<com.calbedor.imlib.message.Message> callback) {
        if (conversationType == null || TextUtils.isEmpty(targetId)) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }

        if (isConnectAHIM()) {
            IMClient.getInstance().insertOutgoingMessage(conversationType, targetId, sentStatus, content, setExtraMsgId, messageExtra, new IMClient.ResultCallback<com.calbedor.imlib.message.Message>() {
                @Override
                public void onSuccess(com.calbedor.imlib.message.Message message) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onSuccess(message);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isConnectRCIM()) {
            Conversation.ConversationType converType = ConvertUtil.convertConversationTypeAHtoRC(conversationType);
            if (converType == null) {
                if (isChannelTypeRCIM() && callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            io.rong.imlib.model.Message.SentStatus sendStatus = ConvertUtil.convertSentStatusAHtoRC(sentStatus);
            if (sendStatus == null) {
                if (isChannelTypeRCIM() && callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            RongIMClient.getInstance().insertOutgoingMessage(converType, targetId, sendStatus, content, setExtraMsgId, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                    if (isChannelTypeRCIM()) {
                        com.calbedor.imlib.message.Message msg = ConvertUtil.parseMessageRCtoAH(message);
                        if (callback != null) {
                            callback.onSuccess(msg);
                        }
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    if (isChannelTypeRCIM()) {
                        ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                        if (e != null) {
                            errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                        }
                        if (callback != null) {
                            callback.onError(errorCode);
                        }
                    }
                }
            });
        }
    }

    /**
     * Stores a locally built incoming message on each enabled client. senderUserId is not checked.
     * For RongIMClient the received status must convert, and extra goes only to IMClient.
     */
    public void insertIncomingMessage(ConversationType conversationType, String targetId, String senderUserId, com.calbedor.imlib.message.Message.ReceivedStatus receivedStatus, MessageContent content, String extra, final IMClient.ResultCallback<com.calbedor.imlib.message.Message> callback) {
        if (conversationType == null || TextUtils.isEmpty(targetId)) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }

        if (isConnectAHIM()) {
            IMClient.getInstance().insertIncomingMessage(conversationType, targetId, senderUserId, receivedStatus, content, extra, new IMClient.ResultCallback<com.calbedor.imlib.message.Message>() {
                @Override
                public void onSuccess(com.calbedor.imlib.message.Message message) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onSuccess(message);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isConnectRCIM()) {
            Conversation.ConversationType converType = ConvertUtil.convertConversationTypeAHtoRC(conversationType);
            if (converType == null) {
                if (isChannelTypeRCIM() && callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            io.rong.imlib.model.Message.ReceivedStatus receiveStatus = ConvertUtil.convertReceivedStatusAHtoRC(receivedStatus);
            if (receiveStatus == null) {
                if (isChannelTypeRCIM() && callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            RongIMClient.getInstance().insertIncomingMessage(converType, targetId, senderUserId, receiveStatus, content, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                    if (isChannelTypeRCIM()) {
                        com.calbedor.imlib.message.Message msg = ConvertUtil.parseMessageRCtoAH(message);
                        if (callback != null) {
                            callback.onSuccess(msg);
                        }
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    if (isChannelTypeRCIM()) {
                        ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                        if (e != null) {
                            errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                        }
                        if (callback != null) {
                            callback.onError(errorCode);
                        }
                    }
                }
            });
        }
    }

    /**
     * sentTime goes to both clients, while messageExtra goes only to IMClient; the status
     * conversion rules match the overload above.
     */
    public void insertIncomingMessage(ConversationType conversationType, String targetId, String senderUserId, com.calbedor.imlib.message.Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime, String messageExtra, final IMClient.ResultCallback<com.calbedor.imlib.message.Message> callback) {
        if (conversationType == null || TextUtils.isEmpty(targetId)) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }

        if (isConnectAHIM()) {
            IMClient.getInstance().insertIncomingMessage(conversationType, targetId, senderUserId, receivedStatus, content, sentTime, messageExtra, new IMClient.ResultCallback<com.calbedor.imlib.message.Message>() {
                @Override
                public void onSuccess(com.calbedor.imlib.message.Message message) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onSuccess(message);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isConnectRCIM()) {
            Conversation.ConversationType converType = ConvertUtil.convertConversationTypeAHtoRC(conversationType);
            if (converType == null) {
                if (isChannelTypeRCIM() && callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            io.rong.imlib.model.Message.ReceivedStatus receiveStatus = ConvertUtil.convertReceivedStatusAHtoRC(receivedStatus);
            if (receiveStatus == null) {
                if (isChannelTypeRCIM() && callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            RongIMClient.getInstance().insertIncomingMessage(converType, targetId, senderUserId, receiveStatus, content, sentTime, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                    if (isChannelTypeRCIM()) {
                        com.calbedor.imlib.message.Message msg = ConvertUtil.parseMessageRCtoAH(message);
                        if (callback != null) {
                            callback.onSuccess(msg);
                        }
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    if (isChannelTypeRCIM()) {
                        ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                        if (e != null) {
                            errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                        }
                        if (callback != null) {
                            callback.onError(errorCode);
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends through the channel-type client only, not through every enabled client. Each callback
     * stage is converted back to the IMClient Message type before being passed on, and parameter
     * errors report a null message.
     */
    public void sendMessage(ConversationType conversationType, String targetId, MessageContent messageContent, String pushContent, final IMClient.SendMessageCallback callback) {
        if (conversationType == null || TextUtils.isEmpty(targetId) || messageContent == null) {
            if (callback != null) {
                callback.onError(null, ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        // Content without a user gets mUserInfo written into it, which changes the caller's own
        // content object.
        if (messageContent.getUser() == null && mUserInfo != null) {
            messageContent.setUser(mUserInfo);
        }
        if (isChannelTypeAHIM()) {
            IMClient.getInstance().sendMessage(conversationType, targetId, messageContent, pushContent, new IMClient.SendMessageCallback() {
                @Override
                public void onAttached(com.calbedor.imlib.message.Message message) {
                    if (callback != null) {
                        callback.onAttached(message);
                    }
                }

                @Override
                public void onSuccess(com.calbedor.imlib.message.Message message) {
                    if (callback != null) {
                        callback.onSuccess(message);
                    }
                }

                @Override
                public void onError(com.calbedor.imlib.message.Message message, ErrorCode errorCode) {
                    if (callback != null) {
                        callback.onError(message, errorCode);
                    }
                }
            });
        }

        if (isChannelTypeRCIM()) {
            Conversation.ConversationType converType = ConvertUtil.convertConversationTypeAHtoRC(conversationType);
            if (converType == null) {
                if (callback != null) {
                    callback.onError(null, ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            io.rong.imlib.model.MessageContent content = ConvertUtil.convertMessageContentAHtoRC(messageContent);
            if (content == null) {
                if (callback != null) {
                    callback.onError(null, ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            // pushContent reaches only IMClient; the RongIMClient call gets null for both push
            // fields.
            RongIMClient.getInstance().sendMessage(converType, targetId, content, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message) {
                    com.calbedor.imlib.message.Message msg = ConvertUtil.parseMessageRCtoAH(message);
                    if (callback != null) {
                        callback.onAttached(msg);
                    }
                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                    com.calbedor.imlib.message.Message msg = ConvertUtil.parseMessageRCtoAH(message);
                    if (callback != null) {
                        callback.onSuccess(msg);
                    }
                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode e) {
                    com.calbedor.imlib.message.Message msg = ConvertUtil.parseMessageRCtoAH(message);
                    ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                    if (e != null) {
                        errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                    }
                    if (callback != null) {
                        callback.onError(msg, errorCode);
                    }
                }
            });
        }
    }

    /**
     * A null message fails with PARAMETER_ERROR and null content with MESSAGE_CONTENT_ERROR, both
     * reported with the message passed in. For RongIMClient the whole message is converted, and a
     * message that fails to convert gives PARAMETER_ERROR.
     */
    public void sendMessage(com.calbedor.imlib.message.Message message, final IMClient.SendMessageCallback callback) {
        if (message == null) {
            if (callback != null) {
                callback.onError(message, ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        if (message.getContent() == null) {
            if (callback != null) {
                callback.onError(message, ErrorCode.MESSAGE_CONTENT_ERROR);
            }
            return;
        }

        if (message.getContent().getUser() == null && mUserInfo != null) {
            message.getContent().setUser(mUserInfo);
        }

        if (isChannelTypeAHIM()) {
            IMClient.getInstance().sendMessage(message, new IMClient.SendMessageCallback() {
                @Override
                public void onAttached(com.calbedor.imlib.message.Message message) {
                    if (callback != null) {
                        callback.onAttached(message);
                    }
                }

                @Override
                public void onSuccess(com.calbedor.imlib.message.Message message) {
                    if (callback != null) {
                        callback.onSuccess(message);
                    }
                }

                @Override
                public void onError(com.calbedor.imlib.message.Message message, ErrorCode errorCode) {
                    if (callback != null) {
                        callback.onError(message, errorCode);
                    }
                }
            });
        }

        if (isChannelTypeRCIM()) {
            final io.rong.imlib.model.Message rcmessage = ConvertUtil.parseMessageAHtoRC(message);
            if (rcmessage == null) {
                if (callback != null) {
                    callback.onError(message, ErrorCode.PARAMETER_ERROR);
                }
                return;
            }

            RongIMClient.getInstance().sendMessage(rcmessage, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message1) {
                    com.calbedor.imlib.message.Message msg = ConvertUtil.parseMessageRCtoAH(message1);
                    if (callback != null) {
                        callback.onAttached(msg);
                    }
                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message1) {
                    com.calbedor.imlib.message.Message msg = ConvertUtil.parseMessageRCtoAH(message1);
                    if (callback != null) {
                        callback.onSuccess(msg);
                    }
                }

                @Override
                public void onError(io.rong.imlib.model.Message message1, RongIMClient.ErrorCode e) {
                    com.calbedor.imlib.message.Message msg = ConvertUtil.parseMessageRCtoAH(message1);
                    ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                    if (e != null) {
                        errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                    }
                    if (callback != null) {
                        callback.onError(msg, errorCode);
                    }
                }
            });
        }
    }

    /**
     * Mirrors sendMessage with the addition of onProgress. RongIMClient progress is forwarded with
     * a converted message, and pushContent again reaches only IMClient.
     */
    public void sendImageMessage(ConversationType conversationType, String targetId, MessageContent messageContent, String pushContent, final IMClient.SendImageMessageCallback callback) {
        if (conversationType == null || TextUtils.isEmpty(targetId) || messageContent == null) {
            if (callback != null) {
                callback.onError(null, ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        if (messageContent.getUser() == null && mUserInfo != null) {
            messageContent.setUser(mUserInfo);
        }
        if (isChannelTypeAHIM()) {
            IMClient.getInstance().sendImageMessage(conversationType, targetId, messageContent, pushContent, new IMClient.SendImageMessageCallback() {
                @Override
                public void onProgress(com.calbedor.imlib.message.Message message, int progress) {
                    if (callback != null) {
                        callback.onProgress(message, progress);
                    }
                }

                @Override
                public void onAttached(com.calbedor.imlib.message.Message message) {
                    if (callback != null) {
                        callback.onAttached(message);
                    }
                }

                @Override
                public void onSuccess(com.calbedor.imlib.message.Message message) {
                    if (callback != null) {
                        callback.onSuccess(message);
                    }
                }

                @Override
                public void onError(com.calbedor.imlib.message.Message message, ErrorCode errorCode) {
                    if (callback != null) {
                        callback.onError(message, errorCode);
                    }
                }
            });
        }

        if (isChannelTypeRCIM()) {
            Conversation.ConversationType converType = ConvertUtil.convertConversationTypeAHtoRC(conversationType);
            if (converType == null) {
                if (callback != null) {
                    callback.onError(null, ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            io.rong.imlib.model.MessageContent content = ConvertUtil.convertMessageContentAHtoRC(messageContent);
            if (content == null) {
                if (callback != null) {
                    callback.onError(null, ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            RongIMClient.getInstance().sendImageMessage(converType, targetId, content, null, null, new RongIMClient.SendImageMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message) {
                    com.calbedor.imlib.message.Message msg = ConvertUtil.parseMessageRCtoAH(message);
                    if (callback != null) {
                        callback.onAttached(msg);
                    }
                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode e) {
                    com.calbedor.imlib.message.Message msg = ConvertUtil.parseMessageRCtoAH(message);
                    ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                    if (e != null) {
                        errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                    }
                    if (callback != null) {
                        callback.onError(msg, errorCode);
                    }
                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                    com.calbedor.imlib.message.Message msg = ConvertUtil.parseMessageRCtoAH(message);
                    if (callback != null) {
                        callback.onSuccess(msg);
                    }
                }

                @Override
                public void onProgress(io.rong.imlib.model.Message message, int progress) {
                    com.calbedor.imlib.message.Message msg = ConvertUtil.parseMessageRCtoAH(message);
                    if (callback != null) {
                        callback.onProgress(msg, progress);
                    }
                }
            });
        }
    }

    /**
     * Prebuilt image message, with the same checks as sendMessage(Message) plus progress
     * forwarding.
     */
    public void sendImageMessage(com.calbedor.imlib.message.Message message, final IMClient.SendImageMessageCallback callback) {
        if (message == null) {
            if (callback != null) {
                callback.onError(message, ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        if (message.getContent() == null) {
            if (callback != null) {
                callback.onError(message, ErrorCode.MESSAGE_CONTENT_ERROR);
            }
            return;
        }

        if (message.getContent().getUser() == null && mUserInfo != null) {
            message.getContent().setUser(mUserInfo);
        }

        if (isChannelTypeAHIM()) {
            IMClient.getInstance().sendImageMessage(message, new IMClient.SendImageMessageCallback() {
                @Override
                public void onProgress(com.calbedor.imlib.message.Message message, int progress) {
                    if (callback != null) {
                        callback.onProgress(message, progress);
                    }
                }

                @Override
                public void onAttached(com.calbedor.imlib.message.Message message) {
                    if (callback != null) {
                        callback.onAttached(message);
                    }
                }

                @Override
                public void onSuccess(com.calbedor.imlib.message.Message message) {
                    if (callback != null) {
                        callback.onSuccess(message);
                    }
                }

                @Override
                public void onError(com.calbedor.imlib.message.Message message, ErrorCode errorCode) {
                    if (callback != null) {
                        callback.onError(message, errorCode);
                    }
                }
            });
        }

        if (isChannelTypeRCIM()) {
            final io.rong.imlib.model.Message rcmessage = ConvertUtil.parseMessageAHtoRC(message);
            if (rcmessage == null) {
                if (callback != null) {
                    callback.onError(message, ErrorCode.PARAMETER_ERROR);
                }
                return;
            }

            RongIMClient.getInstance().sendImageMessage(rcmessage, null, null, new RongIMClient.SendImageMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message1) {
                    com.calbedor.imlib.message.Message msg = ConvertUtil.parseMessageRCtoAH(message1);
                    if (callback != null) {
                        callback.onAttached(msg);
                    }
                }

                @Override
                public void onError(io.rong.imlib.model.Message message1, RongIMClient.ErrorCode e) {
                    com.calbedor.imlib.message.Message msg = ConvertUtil.parseMessageRCtoAH(message1);
                    ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                    if (e != null) {
                        errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                    }
                    if (callback != null) {
                        callback.onError(msg, errorCode);
                    }
                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message1) {
                    com.calbedor.imlib.message.Message msg = ConvertUtil.parseMessageRCtoAH(message1);
                    if (callback != null) {
                        callback.onSuccess(msg);
                    }
                }

                @Override
                public void onProgress(io.rong.imlib.model.Message message1, int progress) {
                    com.calbedor.imlib.message.Message msg = ConvertUtil.parseMessageRCtoAH(message1);
                    if (callback != null) {
                        callback.onProgress(msg, progress);
                    }
                }
            });
        }
    }

    /**
     * Recalls through the channel-type client only. IMClient sends its own recall and reports its
     * result. On RongIMClient success the passed message itself is changed: its object name
     * becomes "ac_recallMessage" and its content the RecallMessage converted from the recall
     * notice, and that message and RecallMessage go to the callback.
     */
    public void recallMessage(ConversationType conversationType, final com.calbedor.imlib.message.Message message, final IMClient.RecallMessageCallback callback) {
        if (conversationType == null || message == null) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }

        if (isChannelTypeAHIM()) {
            IMClient.getInstance().sendRecallMessage(conversationType, message, new IMClient.RecallMessageCallback() {
                @Override
                public void onSuccess(com.calbedor.imlib.message.Message realMessage, RecallMessage recallMessage) {
                    if (callback != null) {
                        callback.onSuccess(realMessage, recallMessage);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isChannelTypeRCIM()) {
            final io.rong.imlib.model.Message rcMessage = ConvertUtil.parseMessageAHtoRC(message);
            if (rcMessage == null) {
                if (callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            RongIMClient.getInstance().recallMessage(rcMessage, null, new RongIMClient.ResultCallback<RecallNotificationMessage>() {
                @Override
                public void onSuccess(RecallNotificationMessage recallNotificationMessage) {
                    com.calbedor.imlib.message.Message msg = message;
                    RecallMessage recallMessage = new RecallMessage();
                    recallMessage.setRecallTime(RongIMClient.getInstance().getDeltaTime() + System.currentTimeMillis());
                    recallMessage.setOperatorId(String.valueOf(mUserId));
                    recallMessage.setOriginalMsgType(message.getObjectName());

                    msg.setObjectName("ac_recallMessage");
                    msg.setContent(recallMessage);

                    recallMessage = ConvertUtil.parseRecallMessageRCtoAH(recallNotificationMessage);
                    msg.setObjectName("ac_recallMessage");
                    msg.setContent(recallMessage);

                    if (callback != null) {
                        callback.onSuccess(msg, recallMessage);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                    if (e != null) {
                        errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                    }
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }
    }

    /**
     * Write pattern, with a null status also rejected. A status that fails to convert gives
     * PARAMETER_ERROR on the RongIMClient channel. On RongIMClient success the callback receives
     * the status that was requested, not one converted from the SDK's answer.
     */
    public void setConversationNotificationStatus(ConversationType conversationType, String targetId, final com.calbedor.imlib.message.Conversation.NotificationStatus notificationStatus, final IMClient.ResultCallback<com.calbedor.imlib.message.Conversation.NotificationStatus> callback) {
        if (conversationType == null || TextUtils.isEmpty(targetId) || notificationStatus == null) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }

        if (isConnectAHIM()) {
            IMClient.getInstance().setConversationNotificationStatus(conversationType, targetId, notificationStatus, new IMClient.ResultCallback<com.calbedor.imlib.message.Conversation.NotificationStatus>() {
                @Override
                public void onSuccess(com.calbedor.imlib.message.Conversation.NotificationStatus status) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onSuccess(status);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (isChannelTypeAHIM() && callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isConnectRCIM()) {
            Conversation.ConversationType converType = ConvertUtil.convertConversationTypeAHtoRC(conversationType);
            if (converType == null) {
                if (isChannelTypeRCIM() && callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            Conversation.ConversationNotificationStatus status = ConvertUtil.parseNotificationStatusAHtoRC(notificationStatus);
            if (status == null) {
                if (isChannelTypeRCIM() && callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            RongIMClient.getInstance().setConversationNotificationStatus(converType, targetId, status, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                    if (isChannelTypeRCIM() && callback != null) {
                        callback.onSuccess(notificationStatus);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    if (isChannelTypeRCIM()) {
                        ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                        if (e != null) {
                            errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                        }
                        if (callback != null) {
                            callback.onError(errorCode);
                        }
                    }
                }
            });
        }
    }

    /**
     * Read from the channel-type client; a RongIMClient result is converted back to the IMClient
     * NotificationStatus enum.
     */
    public void getConversationNotificationStatus(ConversationType conversationType, String targetId, final IMClient.ResultCallback<com.calbedor.imlib.message.Conversation.NotificationStatus> callback) {
        if (conversationType == null || TextUtils.isEmpty(targetId)) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }

        if (isChannelTypeAHIM()) {
            IMClient.getInstance().getConversationNotificationStatus(conversationType, targetId, new IMClient.ResultCallback<com.calbedor.imlib.message.Conversation.NotificationStatus>() {
                @Override
                public void onSuccess(com.calbedor.imlib.message.Conversation.NotificationStatus notificationStatus) {
                    if (callback != null) {
                        callback.onSuccess(notificationStatus);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isChannelTypeRCIM()) {
            Conversation.ConversationType converType = ConvertUtil.convertConversationTypeAHtoRC(conversationType);
            if (converType == null) {
                if (callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            RongIMClient.getInstance().getConversationNotificationStatus(converType, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                    com.calbedor.imlib.message.Conversation.NotificationStatus status = ConvertUtil.convertNotificationStatusRCtoAH(conversationNotificationStatus);
                    if (callback != null) {
                        callback.onSuccess(status);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                    if (e != null) {
                        errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                    }
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }
    }

    /**
     * Unread mentioned messages of one conversation, read from the channel-type client;
     * RongIMClient lists are converted.
     */
    public void getUnreadMentionedMessages(ConversationType conversationType, String targetId, final IMClient.ResultCallback<List<com.calbedor.imlib.message.Message>> callback) {
        if (conversationType == null || TextUtils.isEmpty(targetId)) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }

        if (isChannelTypeAHIM()) {
            IMClient.getInstance().getUnreadMentionedMessages(conversationType, targetId, new IMClient.ResultCallback<List<com.calbedor.imlib.message.Message>>() {
                @Override
                public void onSuccess(List<com.calbedor.imlib.message.Message> messageList) {
                    if (callback != null) {
                        callback.onSuccess(messageList);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }

        if (isChannelTypeRCIM()) {
            Conversation.ConversationType converType = ConvertUtil.convertConversationTypeAHtoRC(conversationType);
            if (converType == null) {
                if (callback != null) {
                    callback.onError(ErrorCode.PARAMETER_ERROR);
                }
                return;
            }
            RongIMClient.getInstance().getUnreadMentionedMessages(converType, targetId, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
                @Override
                public void onSuccess(List<io.rong.imlib.model.Message> messageList) {
                    List<com.calbedor.imlib.message.Message> msgList = ConvertUtil.parseMessageListRCtoAH(messageList);
                    if (callback != null) {
                        callback.onSuccess(msgList);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                    if (e != null) {
                        errorCode = ErrorCode.getErrorCodeForRC(e.getValue(), e.getMessage());
                    }
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            });
        }
    }

    /**
     * Server time in milliseconds as the channel-type client sees it. For RongIMClient it is the
     * local clock minus that client's delta time, so a local 10000 with a delta of 300 gives 9700.
     * If the channel type matches neither client, the local clock is returned.
     */
    public long getCurrentServerTime() {
        if (isChannelTypeAHIM()) {
            return IMClient.getInstance().getCurrentServerTime();
        } else if (isChannelTypeRCIM()) {
            return System.currentTimeMillis() - RongIMClient.getInstance().getDeltaTime();
        }

        return System.currentTimeMillis();
    }

    /**
     * A null argument is ignored, so the stored info can be replaced but never cleared.
     */
    public void setCurrentUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            mUserInfo = userInfo;
        }
    }

    /**
     * String form of the connected user id, taken from the channel-type client; empty when the
     * channel type matches neither client.
     */
    public String getCurrentUserId() {
        if (isChannelTypeAHIM()) {
            return String.valueOf(IMClient.getInstance().getCurrentUserId());
        } else if (isChannelTypeRCIM()) {
            return RongIMClient.getInstance().getCurrentUserId();
        }
        return "";
    }

    /**
     * Public channel identifiers. Their numbers (1 for AUTOHOME, 2 for RONGCLOUD) differ from the
     * internal channel constants (1 and 0), so callers get them from getCurrentChannelType rather
     * than comparing numbers.
     */
    public enum ChannelType {

        UNKNOWN(0, "unknown"),

        AUTOHOME(1, "autohome"),

        RONGCLOUD(2, "rongcloud");

        private int value;
        private String name;

        ChannelType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        /**
         * Linear search by number; a number with no match gives UNKNOWN. For example, 2 gives
         * RONGCLOUD and 7 gives UNKNOWN. It returns a constant and changes nothing.
         */
        public static ChannelType setValue(int value) {
            for (ChannelType e : ChannelType.values()) {
                if (value == e.getValue()) {
                    return e;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Maps internal channel type 1 to AUTOHOME and 0 to RONGCLOUD; any other value gives UNKNOWN.
     */
    public ChannelType getCurrentChannelType() {
        if (isChannelTypeAHIM()) {
            return ChannelType.AUTOHOME;
        } else if (isChannelTypeRCIM()) {
            return ChannelType.RONGCLOUD;
        }

        return ChannelType.UNKNOWN;
    }
}
