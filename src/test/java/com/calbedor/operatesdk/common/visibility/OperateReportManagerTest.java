package com.calbedor.operatesdk.common.visibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.calbedor.operatesdk.common.bean.OperateItemBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The request PV goes out for each item with pvdata, marked cached or not, and leaves the item's
 * own pvdata as it was.
 */
public class OperateReportManagerTest {

    @Test
    public void requestPvOfItemsWithPvdataCarriesTheCacheFlag() {
        final List<String> sent = new ArrayList<>();
        OperateReportManager.init(new OperateReportManager.PVReporter() {
            @Override
            public void reportPV(OperateItemBean itemBean, String eventType, String clickORshow) {
                sent.add(eventType + "/" + clickORshow + "/" + itemBean.pvdata.get("id") + "/"
                        + itemBean.pvdata.get(OperateReportManager.KEY_IS_CACHED));
            }
        }, "1.0.0", 2);
        OperateItemBean withPv = new OperateItemBean();
        withPv.pvdata = new HashMap<>();
        withPv.pvdata.put("id", "7");
        OperateItemBean withoutPv = new OperateItemBean();

        OperateReportManager.reportOperateData(Arrays.asList(withPv, withoutPv, null), true);

        assertEquals(Arrays.asList("operate_request/request/7/1"), sent);
        assertFalse(withPv.pvdata.containsKey(OperateReportManager.KEY_IS_CACHED));
        assertEquals("1.0.0", OperateReportManager.getmClientVersion());
        assertEquals(2, OperateReportManager.getModel());
    }
}
