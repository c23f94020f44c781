package com.miravex.autohome.ahlogreportsystem;

import static org.junit.Assert.assertEquals;

import com.calbedor.net.core.Await;
import com.miravex.autohome.ahlogreportsystem.bean.ExportedDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendServer;

/**
 * Logs that cannot be posted are kept; once an endpoint's kept logs reach its batch size they go
 * out merged by its interceptor.
 */
@RunWith(RobolectricTestRunner.class)
public class AHLogReportSystemTest {

    @Test
    public void failedLogsAreKeptAndMergedPerBatch() throws Exception {
        BackendServer.start();
        String url = "https://applogapi.calbedor.com.cn/app/nosuchlog";
        final List<String> merged = new ArrayList<>();
        AHLogReportSystem system = AHLogReportSystem.getInstance();
        system.setTempDisableRetryReport(false);
        system.addRetryBatchInterceptor(url, 2, new AHLogReportSystem.BatchInterceptor() {
            @Override
            public ExportedDataBean intercept(List<ExportedDataBean> beans) {
                StringBuilder data = new StringBuilder();
                for (ExportedDataBean bean : beans) {
                    data.append(bean.getLogData());
                }
                synchronized (merged) {
                    merged.add(data.toString());
                }
                return new ExportedDataBean(url, data.toString());
            }
        });
        AHLogReportSystem.reportLog(url, "a", 1, 1);
        AHLogReportSystem.reportLog(url, "b", 1, 2);
        Await.until("batch merged", () -> {
            synchronized (merged) {
                return merged.size() == 1;
            }
        });
        assertEquals("ab", merged.get(0));
        // The merged post failed too, so both stay kept and go out again with the next one.
        AHLogReportSystem.reportLog(url, "c", 1, 3);
        Await.until("next batch merged", () -> {
            synchronized (merged) {
                return merged.size() == 2;
            }
        });
        assertEquals("abc", merged.get(1));
    }
}
