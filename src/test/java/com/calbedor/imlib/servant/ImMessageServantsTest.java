package com.calbedor.imlib.servant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calbedor.framework.core.Globals;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.imlib.core.ConversationType;
import com.calbedor.imlib.core.MessageFactory;
import com.calbedor.imlib.custommessage.live.GiftMessage;
import com.calbedor.imlib.database.DatabaseHelper;
import com.calbedor.imlib.message.InfoNoticeMessage;
import com.calbedor.imlib.message.Message;
import com.calbedor.imlib.message.RecallCommandMessage;
import com.calbedor.imlib.modle.GetGroupMessageModel;
import com.calbedor.imlib.modle.GetTokenModel;
import com.calbedor.imlib.modle.GetUserMessageModel;
import com.calbedor.imlib.modle.IMSwitchModel;
import com.calbedor.imlib.modle.NetModel;
import com.calbedor.imlib.system.GroupMessage;
import com.calbedor.imlib.system.UserMessage;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.net.core.Await;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class ImMessageServantsTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        Globals.setApplication(RuntimeEnvironment.getApplication());
        MessageFactory.registerMessageType(GiftMessage.class);
        MessageFactory.registerMessageType(InfoNoticeMessage.class);
        MessageFactory.registerMessageType(RecallCommandMessage.class);
    }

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
    private static <T> T await(AtomicReference<Object> box) throws Exception {
        Await.until("IM reply", () -> box.get() != null);
        return (T) box.getAndSet(null);
    }

    private static String token(int userId) throws Exception {
        AtomicReference<Object> box = new AtomicReference<>();
        new GetAutoHomeTokenServant().getToken(userId, "ticket", into(box));
        return ((NetModel<GetTokenModel>) await(box)).getResult().getToken();
    }

    /** A gift sent to a group is kept by the server and comes back in the group's history as the same gift. */
    @Test
    public void sentGroupGiftComesBackInHistory() throws Exception {
        AtomicReference<Object> box = new AtomicReference<>();
        String token = token(7);

        GiftMessage gift = new GiftMessage();
        gift.setGiftname("rose");
        gift.setGiftnumber(3);
        new SendGroupMessageServant().sendMessage(token, 1, "g9", "AHLS:GiftMsg", new String(gift.encode()), "live", into(box));
        NetModel<GroupMessage> sent = await(box);
        assertEquals(0, sent.getReturncode());
        assertEquals(7, sent.getResult().getFromUserId());

        new GetHistoryGroupMessageServant().getHistoryMessage(token, "g9", 0, 20, into(box));
        GetGroupMessageModel history = await(box);
        assertEquals(1, history.getResult().getList().size());
        Message message = MessageFactory.convertMessage(ConversationType.GROUP, history.getResult().getList().get(0));
        assertEquals("g9", message.getTargetId());
        assertEquals("7", message.getSenderUserId());
        assertEquals(String.valueOf(sent.getResult().getMsgId()), message.getMessageUId());
        GiftMessage received = (GiftMessage) message.getContent();
        assertEquals("rose", received.getGiftname());
        assertEquals(3, received.getGiftnumber());
        assertTrue(MessageFactory.isSaveDB(message));
    }

    /** Without a token the server refuses the send, and the servant reports the refusal. */
    @Test
    public void sendWithUnknownTokenIsRefused() throws Exception {
        AtomicReference<Object> box = new AtomicReference<>();
        new SendSingleMessageServant().sendMessage("nope", 1, "8", "AHLS:GiftMsg", "{}", "m", into(box));
        Object reply = await(box);
        int code = reply instanceof NetModel ? ((NetModel<?>) reply).getReturncode() : ((AHError) reply).errorcode;
        assertEquals(401, code);
    }

    /** The receiver sees a single message under its sender; recalled, it leaves history (only its sender may recall it). */
    @Test
    public void recallRemovesTheMessageFromHistory() throws Exception {
        AtomicReference<Object> box = new AtomicReference<>();
        String sender = token(21);
        new SendSingleMessageServant().sendMessage(sender, 1, "22", "AHLS:GiftMsg", "{}", "m", into(box));
        String msgId = String.valueOf(((NetModel<UserMessage>) await(box)).getResult().getMsgId());
        String receiver = token(22);
        new GetHistoryUserMessageServant().getHistoryMessage(receiver, "21", 0, 20, into(box));
        GetUserMessageModel history = await(box);
        assertEquals(1, history.getResult().getList().size());
        DatabaseHelper.openDatabase(RuntimeEnvironment.getApplication(), 22);
        assertEquals("21", MessageFactory.convertMessage(ConversationType.PRIVATE, history.getResult().getList().get(0)).getTargetId());
        DatabaseHelper.closeDatabase();

        new RecallMessageServant().recallMessage(ConversationType.PRIVATE, receiver, 1, msgId, "m", into(box));
        Object refused = await(box);
        assertEquals(403, refused instanceof NetModel ? ((NetModel<?>) refused).getReturncode() : ((AHError) refused).errorcode);
        new RecallMessageServant().recallMessage(ConversationType.PRIVATE, sender, 1, msgId, "m", into(box));
        assertEquals(0, ((NetModel<?>) await(box)).getReturncode());
        new GetHistoryUserMessageServant().getHistoryMessage(receiver, "21", 0, 20, into(box));
        assertEquals(0, ((GetUserMessageModel) await(box)).getResult().getList().size());
    }

    /** The switch follows the user's own entry, else the rule the app's version (1.7.6) reaches. */
    @Test
    public void imSwitchFollowsUserThenVersion() throws Exception {
        AtomicReference<Object> box = new AtomicReference<>();
        new IMSwitchServant().getIMSwitchData(9, into(box));
        IMSwitchModel own = ((NetModel<IMSwitchModel>) await(box)).getResult();
        assertEquals(0, own.getChannelType());
        assertEquals(2, own.getConnectType());
        new IMSwitchServant().getIMSwitchData(5, into(box));
        IMSwitchModel byVersion = ((NetModel<IMSwitchModel>) await(box)).getResult();
        assertEquals(1, byVersion.getChannelType());
        assertEquals(2, byVersion.getConnectType());
    }

    /** An uploaded chat image is kept and its URL comes back as the result. */
    @Test
    public void uploadedImageAnswersItsUrl() throws Exception {
        AtomicReference<Object> box = new AtomicReference<>();
        File image = File.createTempFile("chat", ".jpg");
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        new UploadImageServant().uploadImage(token(31), image.getPath(), into(box));
        NetModel<String> reply = await(box);
        assertEquals(0, reply.getReturncode());
        assertTrue(reply.getResult().endsWith(".jpg"));
    }

    /** A command (flag 0) is sent as not persisted and stays out of history; a notice (flag 1) is kept. */
    @Test
    public void onlyPersistedTypesEnterHistory() throws Exception {
        AtomicReference<Object> box = new AtomicReference<>();
        String token = token(41);
        new SendSingleMessageServant().sendMessage(token, 1, "42", "ac_recall", "{\"msgId\":\"5\"}", "m", into(box));
        await(box);
        new SendSingleMessageServant().sendMessage(token, 1, "42", "ac_infoNotice", "{\"content\":\"hi\"}", "m", into(box));
        await(box);
        new GetHistoryUserMessageServant().getHistoryMessage(token, "42", 0, 20, into(box));
        GetUserMessageModel history = await(box);
        assertEquals(1, history.getResult().getList().size());
        assertEquals("ac_infoNotice", history.getResult().getList().get(0).getMsgType());
    }
}
