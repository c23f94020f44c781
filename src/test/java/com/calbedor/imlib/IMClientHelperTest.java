package com.calbedor.imlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calbedor.framework.core.Globals;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.imlib.core.ConversationType;
import com.calbedor.imlib.core.ErrorCode;
import com.calbedor.imlib.core.IMClient;
import com.calbedor.imlib.core.MessageDirection;
import com.calbedor.imlib.message.Message;
import com.calbedor.imlib.message.TextMessage;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.net.core.Await;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class IMClientHelperTest {

    private static void login(int userId) {
        SpHelper.getSharedPreferences().edit().putInt(UserHelper.KEY_USER_ID, userId)
                .putString(UserHelper.KEY_USER_TOKEN, "ticket" + userId).commit();
    }

    @After
    public void tearDown() {
        IMClientHelper.getInstance().disconnect();
    }

    @Test
    public void rongChannelSendsAndTheReceiverGetsItAtItsNextConnect() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PluginContext.getInstance().setContext(app);
        Globals.setApplication(app);
        final IMClientHelper helper = IMClientHelper.getInstance();
        helper.init(app);
        final List<Message> received = new CopyOnWriteArrayList<>();
        helper.registerReceiveMessageListener(new IMClient.ReceiveMessageListener() {
            @Override
            public void onReceiveMessage(Message message) {
                received.add(message);
            }
        });

        login(41);
        helper.connect(41);
        Await.until("user 41 connected", () -> helper.getCurrentConnectionStatus() == IMClient.ConnectionStatus.CONNECTED);
        final AtomicReference<Object> sent = new AtomicReference<>();
        helper.sendMessage(ConversationType.PRIVATE, "42",
                new TextMessage("{\"content\":\"到了吗\"}".getBytes(StandardCharsets.UTF_8)), "", new IMClient.SendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        sent.set(message);
                    }

                    @Override
                    public void onError(Message message, ErrorCode errorCode) {
                        sent.set(errorCode);
                    }
                });
        Await.until("sent", () -> sent.get() != null);
        assertEquals(Message.SentStatus.SUCCESS, ((Message) sent.get()).getSentStatus());
        assertTrue(received.isEmpty());

        helper.disconnect();
        login(42);
        helper.connect(42);
        Await.until("offline message", () -> !received.isEmpty());
        Message in = received.get(0);
        assertEquals("41", in.getTargetId());
        assertEquals("41", in.getSenderUserId());
        assertEquals(MessageDirection.RECEIVE, in.getMessageDirection());
        assertTrue(in.getContent().toJsonString().contains("到了吗"));
    }
}
