package com.calbedor.imlib.servant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.imlib.core.ConversationType;
import com.calbedor.imlib.message.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SetAcceptStateServantTest {

    /** Muting a group posts conversationType=group and acceptState=2, signed; notify posts 1. */
    @Test
    public void muteAndNotifyPostSignedStates() {
        PluginContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        SetAcceptStateServant servant = new SetAcceptStateServant();
        servant.setAcceptState("t1", ConversationType.GROUP, "g1", Conversation.NotificationStatus.DO_NOT_DISTURB, null);
        Map<String, String> params = servant.getPostParams();
        assertEquals("group", params.get("conversationType"));
        assertEquals("g1", params.get("conversationId"));
        assertEquals("2", params.get("acceptState"));
        assertTrue(params.get("_sign").length() > 0);

        servant.setAcceptState("t1", ConversationType.PERIODICAL, "p1", Conversation.NotificationStatus.NOTIFY, null);
        params = servant.getPostParams();
        assertEquals("periodical", params.get("conversationType"));
        assertEquals("1", params.get("acceptState"));
    }
}
