package com.calbedor.imlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.calbedor.framework.core.Globals;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.imlib.core.ConversationType;
import com.calbedor.imlib.core.ErrorCode;
import com.calbedor.imlib.core.IMClient;
import com.calbedor.imlib.core.IMClientService;
import com.calbedor.imlib.core.MessageDirection;
import com.calbedor.imlib.message.ImageMessage;
import com.calbedor.imlib.message.Message;
import com.calbedor.imlib.message.RecallMessage;
import com.calbedor.imlib.message.TextMessage;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.net.core.Await;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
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

    private static TextMessage text(String text) {
        return new TextMessage(("{\"content\":\"" + text + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    /** An image message of a real JPEG file, given by the path the picker hands over. */
    private static ImageMessage image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        javax.imageio.ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ImageMessage image = new ImageMessage();
        image.setLocalPath(file.getPath());
        return image;
    }

    private static IMClientHelper start(List<Message> received, List<Message> recalled) throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PluginContext.getInstance().setContext(app);
        Globals.setApplication(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, IMClientService.class),
                new ComponentName(app, IMClientService.class),
                Robolectric.buildService(IMClientService.class).create().get().onBind(null));
        IMClientHelper helper = IMClientHelper.getInstance();
        helper.init(app);
        helper.registerReceiveMessageListener(received::add);
        helper.registerRecallMessageListener((message, notice) -> recalled.add(message));
        return helper;
    }

    /** The user logs in (after whoever was connected disconnects) and is connected. */
    private static void switchTo(IMClientHelper helper, int userId) throws Exception {
        // What the last user's sends queued (their rows' updates) is done before its store closes.
        final AtomicReference<Object> idle = new AtomicReference<>();
        helper.getTotalUnreadCount(new IMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                idle.set(count);
            }

            @Override
            public void onError(ErrorCode errorCode) {
                idle.set(errorCode);
            }
        });
        Await.until("idle", () -> idle.get() != null);
        helper.disconnect();
        login(userId);
        helper.connect(userId);
        Await.until("user " + userId + " connected", () -> helper.getCurrentConnectionStatus() == IMClient.ConnectionStatus.CONNECTED
                && helper.getCurrentUserId().equals(String.valueOf(userId)));
    }

    /** Sends (an image when the content is one) and answers the sent message, or fails with the error. */
    private static Message send(IMClientHelper helper, ConversationType type, String targetId, com.calbedor.imlib.message.MessageContent content) throws Exception {
        final AtomicReference<Object> sent = new AtomicReference<>();
        IMClient.SendImageMessageCallback callback = new IMClient.SendImageMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onProgress(Message message, int progress) {
            }

            @Override
            public void onSuccess(Message message) {
                sent.set(message);
            }

            @Override
            public void onError(Message message, ErrorCode errorCode) {
                sent.set(errorCode);
            }
        };
        if (content instanceof ImageMessage) {
            helper.sendImageMessage(type, targetId, content, "", callback);
        } else {
            helper.sendMessage(type, targetId, content, "", callback);
        }
        Await.until("sent", () -> sent.get() != null);
        if (sent.get() instanceof ErrorCode) {
            throw new AssertionError("send failed: " + ((ErrorCode) sent.get()).getMessage());
        }
        return (Message) sent.get();
    }

    private static Message recall(IMClientHelper helper, Message message) throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        helper.recallMessage(message.getConversationType(), message, new IMClient.RecallMessageCallback() {
            @Override
            public void onSuccess(Message recalled, RecallMessage recallMessage) {
                result.set(recalled);
            }

            @Override
            public void onError(ErrorCode errorCode) {
                result.set(errorCode);
            }
        });
        Await.until("recalled", () -> result.get() != null);
        assertTrue("recall failed: " + result.get(), result.get() instanceof Message);
        return (Message) result.get();
    }

    /** The image URL the content carries, which the back end serves. */
    private static void assertServedImage(Message message) throws Exception {
        String url = new org.json.JSONObject(message.getContent().toJsonString()).getString("imageUri");
        try (InputStream in = new URL(System.getProperty("speed.backend") + new URL(url).getPath()).openStream()) {
            assertTrue(javax.imageio.ImageIO.read(in).getWidth() > 0);
        }
    }

    /** Awaits the received message of the conversation with the object name. */
    private static Message from(List<Message> messages, ConversationType type, String targetId, String objectName) throws Exception {
        AtomicReference<Message> found = new AtomicReference<>();
        Await.until(objectName + " in " + targetId, () -> {
            for (Message message : messages) {
                if (message.getConversationType() == type && targetId.equals(message.getTargetId())
                        && objectName.equals(message.getObjectName())) {
                    found.set(message);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** The IM clients are process singletons bound to one test's application: the next test starts them anew. */
    public static void forgetClients() throws Exception {
        IMClientHelper.getInstance().disconnect();
        for (Class<?> type : new Class<?>[]{IMClient.class, IMClientHelper.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void tearDown() throws Exception {
        forgetClients();
    }

    @Test
    public void appChannelSwitchesUsersSendsImagesToGroupMembersOnlyAndRecallsForBothSides() throws Exception {
        final List<Message> received = new CopyOnWriteArrayList<>();
        final List<Message> recalled = new CopyOnWriteArrayList<>();
        final IMClientHelper helper = start(received, recalled);
        switchTo(helper, 5301);
        Message sentText = send(helper, ConversationType.PRIVATE, "5302", text("看车去"));
        assertServedImage(send(helper, ConversationType.PRIVATE, "5302", image("car5301")));
        send(helper, ConversationType.GROUP, "g5300", text("5302 不在群里"));
        send(helper, ConversationType.GROUP, "g5301", text("群里好"));

        switchTo(helper, 5302);
        assertServedImage(from(received, ConversationType.PRIVATE, "5301", "ac_img"));
        assertEquals("5301", from(received, ConversationType.GROUP, "g5301", "ac_text").getSenderUserId());
        for (Message message : received) {
            assertNotEquals("g5300", message.getTargetId());
        }

        switchTo(helper, 5301);
        assertEquals("ac_recallMessage", recall(helper, sentText).getObjectName());
        switchTo(helper, 5302);
        assertEquals(sentText.getMessageUId(), from(recalled, ConversationType.PRIVATE, "5301", "ac_recallMessage").getMessageUId());
    }

    /** The next page asks for what is older than the page's oldest message. */
    @Test
    public void appChannelRemoteHistoryPagesHoldEveryMessage() throws Exception {
        final IMClientHelper helper = start(new CopyOnWriteArrayList<>(), new CopyOnWriteArrayList<>());
        switchTo(helper, 5301);
        Set<String> sent = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            sent.add(send(helper, ConversationType.PRIVATE, "5309", text("第" + i + "条")).getMessageUId());
        }
        Set<String> paged = new HashSet<>();
        long before = 0;
        for (int page = 0; page < 2; page++) {
            final AtomicReference<List<Message>> messages = new AtomicReference<>();
            helper.getRemoteHistoryMessages(ConversationType.PRIVATE, "5309", before, 3, new IMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> list) {
                    messages.set(list);
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    throw new AssertionError(errorCode.getMessage());
                }
            });
            Await.until("remote history", () -> messages.get() != null);
            for (Message message : messages.get()) {
                paged.add(message.getMessageUId());
                before = before == 0 ? message.getSentTime() : Math.min(before, message.getSentTime());
            }
        }
        assertEquals(sent, paged);
    }

    /** A text too long to keep locally is not inserted, and the caller hears why. */
    @Test
    public void appChannelInsertOfAnOverlongOutgoingMessageAnswersTheError() throws Exception {
        final IMClientHelper helper = start(new CopyOnWriteArrayList<>(), new CopyOnWriteArrayList<>());
        switchTo(helper, 5301);
        final AtomicReference<Object> result = new AtomicReference<>();
        helper.insertOutgoingMessage(ConversationType.PRIVATE, "5302", Message.SentStatus.SENDING,
                text(new String(new char[51 * 1024]).replace('\0', 'a')), "", new IMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        result.set(message);
                    }

                    @Override
                    public void onError(ErrorCode errorCode) {
                        result.set(errorCode);
                    }
                });
        Await.until("inserted", () -> result.get() != null);
        assertEquals(ErrorCode.MESSAGE_CONTENT_LENTH_ERROR, result.get());
    }

    @Test
    public void rongChannelHandsAPeriodicalMessageOnAsTheAppsMessage() throws Exception {
        final List<Message> received = new CopyOnWriteArrayList<>();
        final IMClientHelper helper = start(received, new CopyOnWriteArrayList<>());
        switchTo(helper, 43);
        send(helper, ConversationType.PERIODICAL, "p43", text("本期上新"));

        switchTo(helper, 44);
        Message in = from(received, ConversationType.PERIODICAL, "p43", "ac_text");
        assertEquals("43", in.getSenderUserId());
        assertEquals(MessageDirection.RECEIVE, in.getMessageDirection());
        assertTrue(in.getContent().toJsonString().contains("本期上新"));
    }
}
