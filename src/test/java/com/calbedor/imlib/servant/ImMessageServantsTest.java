package com.calbedor.imlib.servant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.imlib.core.ConversationType;
import com.calbedor.imlib.core.MessageFactory;
import com.calbedor.imlib.custommessage.live.GiftMessage;
import com.calbedor.imlib.message.Message;
import com.calbedor.imlib.modle.GetGroupMessageModel;
import com.calbedor.imlib.modle.GetTokenModel;
import com.calbedor.imlib.modle.NetModel;
import com.calbedor.imlib.system.GroupMessage;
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

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
public class ImMessageServantsTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        MessageFactory.registerMessageType(GiftMessage.class);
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

    /** A gift sent to a group is kept by the server and comes back in the group's history as the same gift. */
    @Test
    public void sentGroupGiftComesBackInHistory() throws Exception {
        AtomicReference<Object> box = new AtomicReference<>();
        new GetAutoHomeTokenServant().getToken(7, "ticket", into(box));
        String token = ((NetModel<GetTokenModel>) await(box)).getResult().getToken();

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
}
