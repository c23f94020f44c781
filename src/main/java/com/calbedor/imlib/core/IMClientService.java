package com.calbedor.imlib.core;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.calbedor.imlib.IClientInterface;
import com.calbedor.imlib.IConnectionListener;
import com.calbedor.imlib.IConnectionStatusListener;
import com.calbedor.imlib.IReceiveMessageListener;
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
import com.calbedor.imlib.util.IMLog;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * IM 长连接服务. 连接: 请求长连接地址, 服务器应答连接结果与离线消息; 之后轮询 /im/poll 取推送
 * (服务器最多挂起几秒), 按 type 分发给接收监听. 网络出错、服务器拒绝或断开连接时以 onClose 告知 IMClient.
 */
public class IMClientService extends Service {
    private static final String TAG = "IMClientService";
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_CONNECTED = 2;
    public static final int STATUS_DISCONNECTED = 4;

    private final ClientBinder mBinder = new ClientBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        mBinder.disconnect();
        super.onDestroy();
    }

    private static class ClientBinder extends IClientInterface.Stub {
        private volatile IConnectionStatusListener mStatusListener;
        private volatile IReceiveMessageListener mReceiveListener;
        private Connection mConnection;

        @Override
        public synchronized void connect(String url, String extra, IConnectionListener listener) {
            if (mConnection != null) {
                mConnection.close();
            }
            mConnection = new Connection(this, url, listener);
            mConnection.start();
        }

        @Override
        public synchronized void disconnect() {
            if (mConnection != null) {
                mConnection.close();
                try {
                    mConnection.mListener.onClose(0, "disconnect");
                } catch (RemoteException ignored) {
                }
                mConnection = null;
            }
        }

        @Override
        public void setConnectionStatusListener(IConnectionStatusListener listener) {
            mStatusListener = listener;
        }

        @Override
        public void setReceiveMessageListener(IReceiveMessageListener listener) {
            mReceiveListener = listener;
        }

        @Override
        public synchronized void sendReceiveMessage(String msgId) {
            if (mConnection != null) {
                mConnection.ack(msgId);
            }
        }

        void status(int status) {
            IConnectionStatusListener listener = mStatusListener;
            if (listener != null) {
                try {
                    listener.onChanged(status);
                } catch (RemoteException e) {
                    IMLog.e(TAG, "status listener " + e);
                }
            }
        }
    }

    private static class Connection extends Thread {
        private final ClientBinder mBinder;
        private final Uri mUrl;
        private final IConnectionListener mListener;
        private final OkHttpClient mClient = new OkHttpClient();
        private final Gson mGson = new Gson();
        private volatile boolean mClosed;
        private volatile long mLastMsgId;

        Connection(ClientBinder binder, String url, IConnectionListener listener) {
            super("IMConnection");
            mBinder = binder;
            mUrl = Uri.parse(url);
            mListener = listener;
            mLastMsgId = parseId(mUrl.getQueryParameter("lastMsgId"));
        }

        private static long parseId(String id) {
            try {
                return id == null || id.isEmpty() ? 0 : Long.parseLong(id);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        void close() {
            mClosed = true;
        }

        synchronized void ack(String msgId) {
            long id = parseId(msgId);
            if (id > mLastMsgId) {
                mLastMsgId = id;
            }
        }

        private JSONObject get(Uri uri) throws IOException {
            Response response = mClient.newCall(new Request.Builder().url(uri.toString()).get().build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("http " + response.code());
                }
                return new JSONObject(response.body().string());
            } catch (org.json.JSONException e) {
                throw new IOException("bad reply: " + e.getMessage());
            } finally {
                response.close();
            }
        }

        @Override
        public void run() {
            mBinder.status(IMClientService.STATUS_CONNECTING);
            try {
                JSONObject reply = get(mUrl);
                if (mClosed) {
                    return;
                }
                ConnectResponseMessage response = mGson.fromJson(reply.toString(), ConnectResponseMessage.class);
                mListener.onOpen(response);
                if (response.getCode() != 0) {
                    mBinder.status(IMClientService.STATUS_DISCONNECTED);
                    return;
                }
                mBinder.status(IMClientService.STATUS_CONNECTED);
                JSONObject offline = reply.optJSONObject("offline");
                IReceiveMessageListener receiver = mBinder.mReceiveListener;
                if (offline != null && receiver != null) {
                    receiver.offlineMessage(mGson.fromJson(offline.toString(), OfflineMessage.class));
                }
                String token = mUrl.getQueryParameter("token");
                while (!mClosed) {
                    Uri poll = mUrl.buildUpon().path("/im/poll").clearQuery()
                            .appendQueryParameter("token", token)
                            .appendQueryParameter("lastMsgId", String.valueOf(mLastMsgId)).build();
                    JSONObject frames = get(poll);
                    if (mClosed) {
                        return;
                    }
                    if (frames.optInt("code", -1) != 0) {
                        throw new IOException("poll refused: " + frames.optString("message"));
                    }
                    JSONArray list = frames.optJSONArray("frames");
                    for (int i = 0; list != null && i < list.length() && !mClosed; i++) {
                        dispatch(list.getJSONObject(i));
                    }
                }
            } catch (Exception e) {
                if (!mClosed) {
                    IMLog.e(TAG, "connection closed: " + e);
                    mBinder.status(IMClientService.STATUS_DISCONNECTED);
                    try {
                        mListener.onClose(-1, String.valueOf(e.getMessage()));
                    } catch (RemoteException ignored) {
                    }
                }
            }
        }

        private void dispatch(JSONObject frame) throws RemoteException {
            IReceiveMessageListener receiver = mBinder.mReceiveListener;
            if (receiver == null) {
                return;
            }
            long msgId = frame.optLong("msgId", 0);
            synchronized (this) {
                if (msgId > mLastMsgId) {
                    mLastMsgId = msgId;
                }
            }
            String json = frame.toString();
            switch (frame.optString("type")) {
                case "userMessage":
                    receiver.userMessage(mGson.fromJson(json, UserMessage.class));
                    break;
                case "groupMessage":
                    receiver.groupMessage(mGson.fromJson(json, GroupMessage.class));
                    break;
                case "periodicalMessage":
                    receiver.periodicalMessage(mGson.fromJson(json, PeriodicalMessage.class));
                    break;
                case "userUpdate":
                    receiver.userUpdate(mGson.fromJson(json, UserUpdateMessage.class));
                    break;
                case "groupUpdate":
                    receiver.groupUpdate(mGson.fromJson(json, GroupUpdateMessage.class));
                    break;
                case "groupJoin":
                    receiver.groupJoin(mGson.fromJson(json, GroupJoinMessage.class));
                    break;
                case "groupQuit":
                    receiver.groupQuit(mGson.fromJson(json, GroupQuitMessage.class));
                    break;
                case "periodicalUpdate":
                    receiver.periodicalUpdate(mGson.fromJson(json, PeriodicalUpdateMessage.class));
                    break;
                case "periodicalJoin":
                    receiver.periodicalJoin(mGson.fromJson(json, PeriodicalJoinMessage.class));
                    break;
                case "periodicalQuit":
                    receiver.periodicalQuit(mGson.fromJson(json, PeriodicalQuitMessage.class));
                    break;
                default:
                    receiver.receiveMessage(json);
                    break;
            }
        }
    }
}
