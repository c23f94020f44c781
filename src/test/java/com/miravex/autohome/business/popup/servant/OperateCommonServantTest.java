package com.miravex.autohome.business.popup.servant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.net.core.Await;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.miravex.autohome.business.popup.bean.ClipboardEntity;
import com.miravex.autohome.business.popup.bean.OperateCommonBean;
import com.miravex.autohome.business.popup.common.CommonClipboardManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OperateCommonServantTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        PluginContext.getInstance().setContext(app);
    }

    /** What the popup queue asks for: the clipboard's code goes out as "command". */
    private Map<String, OperateCommonBean.CCellsBean> request() throws Exception {
        final AtomicReference<OperateCommonBean> received = new AtomicReference<>();
        new OperateCommonServant().getOperateData(new CommonClipboardManager(app).fetchClipboardData(),
                new ResponseListener<OperateCommonBean>() {
                    @Override
                    public void onReceiveData(OperateCommonBean data, EDataFrom from, Object tag) {
                        received.set(data);
                    }
                });
        Await.until("popups", () -> received.get() != null);
        Map<String, OperateCommonBean.CCellsBean> cells = new HashMap<>();
        for (OperateCommonBean.CCardsBean card : received.get().cards) {
            for (OperateCommonBean.CCellsBean cell : card.cells) {
                cell.siteDescribe = card.siteDescribe;
                cells.put(cell.msgID, cell);
            }
        }
        return cells;
    }

    @Test
    public void clipboardCodeComesBackAsTheInviteDialogLayer() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "AUTOSPEEDk9Xc2AUTOSPEED"));
        SpHelper.commitString(LocationHelper.KEY_CURRENT_CITY_ID, "110100");

        Map<String, OperateCommonBean.CCellsBean> cells = request();
        ClipboardEntity invite = cells.get("clipboard_k9Xc2").parseClipboardEntity();
        assertTrue(invite.isFound);
        assertEquals("小李", invite.nickName);
        assertEquals("立即领取", invite.buttonText);
        assertEquals(1, invite.openStatus);
        assertEquals("-1", cells.get("clipboard_k9Xc2").siteDescribe);
        // the server's popups for this city: the tab-0 image popup, the Beijing-only one, not the ended one
        assertEquals("0", cells.get("8101").siteDescribe);
        assertEquals(3, cells.get("8101").displayCount);
        assertEquals("8101", cells.get("8102").oppositionIDs[0]);
        assertTrue(cells.containsKey("8201"));
        assertFalse(cells.containsKey("8202"));
        assertNull(cells.get("8101").parseClipboardEntity());

        clipboard.setPrimaryClip(ClipData.newPlainText("", "AUTOSPEEDnopeAUTOSPEED"));
        assertFalse(request().get("clipboard_nope").parseClipboardEntity().isFound);
    }
}
