package com.calbedor.imlib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.Looper;

import com.calbedor.framework.core.Globals;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.imlib.IMClientHelperTest;
import com.calbedor.imlib.database.DatabaseOperation;
import com.calbedor.imlib.message.Message;
import com.calbedor.imlib.message.TextMessage;
import com.calbedor.imlib.modle.GetTokenModel;
import com.calbedor.imlib.modle.NetModel;
import com.calbedor.imlib.servant.GetAutoHomeTokenServant;
import com.calbedor.imlib.servant.SendSingleMessageServant;
import com.calbedor.imlib.system.UserMessage;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.net.core.Await;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class IMClientTest {

    private static <T> ResponseListener<T> into(final AtomicReference<Object> box) {
        return new ResponseListener<T>() {
            @Override
            public void onReceiveData(T data, EDataFrom from, Object tag) {
                box.set(data);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                box.set(error);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static String token(int userId) throws Exception {
        AtomicReference<Object> box = new AtomicReference<>();
        new GetAutoHomeTokenServant().getToken(userId, "ticket", into(box));
        Await.until("token", () -> box.get() != null);
        return ((NetModel<GetTokenModel>) box.get()).getResult().getToken();
    }

    private static TextMessage text(String text) {
        return new TextMessage(("{\"content\":\"" + text + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    /** Waits while letting the main looper's clock run in steps of the given milliseconds. */
    private static void awaitWithClock(String what, long stepMs, java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @After
    public void tearDown() throws Exception {
        IMClient.disconnect();
        IMClientHelperTest.forgetClients();
    }

    @Test
    public void connectsReceivesSendsAndReconnectsWhenTheNetworkComesBack() throws Exception {
        BackendServer.start();
        String backend = System.getProperty("speed.backend");
        Application app = RuntimeEnvironment.getApplication();
        PluginContext.getInstance().setContext(app);
        Globals.setApplication(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        IBinder binder = Robolectric.buildService(IMClientService.class).create().get().onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, IMClientService.class),
                new ComponentName(app, IMClientService.class), binder);
        IMClient.init(app);
        final List<Message> received = new CopyOnWriteArrayList<>();
        final List<Boolean> onMainThread = new CopyOnWriteArrayList<>();
        IMClient.registerReceiveMessageListener(new IMClient.ReceiveMessageListener() {
            @Override
            public void onReceiveMessage(Message message) {
                onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
                received.add(message);
            }
        });
        final List<IMClient.ConnectionStatus> statuses = new CopyOnWriteArrayList<>();
        IMClient.registerConnectionStatusListener(new IMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(IMClient.ConnectionStatus connectionStatus) {
                statuses.add(connectionStatus);
            }
        });
        String me = token(3002);
        String friend = token(3001);

        IMClient.connect(3002, me, "msg.api.imservice.example", null);
        Await.until("connected", () -> IMClient.getInstance().isConnected());

        AtomicReference<Object> sent = new AtomicReference<>();
        new SendSingleMessageServant().sendMessage(friend, 1, "3002", "ac_text", text("在吗").toJsonString(), "", into(sent));
        final AtomicReference<Message> pushed = new AtomicReference<>();
        Await.until("pushed message", () -> {
            for (Message message : received) {
                if (message.getConversationType() == ConversationType.PRIVATE && "3001".equals(message.getTargetId())) {
                    pushed.set(message);
                }
            }
            return pushed.get() != null;
        });
        Message in = pushed.get();
        assertEquals("3001", in.getTargetId());
        assertEquals(MessageDirection.RECEIVE, in.getMessageDirection());
        assertTrue(in.getContent().toJsonString().contains("在吗"));
        assertEquals(1, DatabaseOperation.getConversationUnreadCount(ConversationType.PRIVATE, "3001"));
        assertFalse("a receive listener ran off the main thread", onMainThread.contains(false));

        final AtomicReference<Message> reply = new AtomicReference<>();
        IMClient.getInstance().sendMessage(ConversationType.PRIVATE, "3001", text("在"), "", new IMClient.SendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                reply.set(message);
            }

            @Override
            public void onError(Message message, ErrorCode errorCode) {
                throw new AssertionError(errorCode.getMessage());
            }
        });
        Await.until("sent", () -> reply.get() != null);
        assertEquals(Message.SentStatus.SUCCESS, reply.get().getSentStatus());
        List<Message> latest = DatabaseOperation.getLatestMessages(ConversationType.PRIVATE, "3001", 10);
        assertEquals(2, latest.size());
        Message out = latest.get(0).getMessageDirection() == MessageDirection.SEND ? latest.get(0) : latest.get(1);
        assertEquals(MessageDirection.SEND, out.getMessageDirection());
        assertEquals(Message.SentStatus.SUCCESS, out.getSentStatus());
        assertTrue(out.getContent().toJsonString().contains("在"));

        // The network goes: the long connection closes and the reconnects back off (1 s, 2 s, 4 s, then 8 s).
        System.setProperty("speed.backend", "http://127.0.0.1:9");
        awaitWithClock("connection lost", 1, () -> !IMClient.getInstance().isConnected());
        statuses.clear();
        awaitWithClock("three failed reconnects", 1000, () -> statuses.size() >= 6
                && IMClient.getInstance().getCurrentConnectionStatus() == IMClient.ConnectionStatus.CONNECTERROR);
        System.setProperty("speed.backend", backend);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Thread.sleep(500);
        assertFalse(IMClient.getInstance().isConnected());

        // It comes back: the connectivity broadcast reconnects after 1 s instead of the 8 s backoff;
        // the clock then stays, so only the broadcast's 1 s reconnect can run.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Await.until("reconnected", () -> IMClient.getInstance().isConnected());
    }
}
