// Replacement back end: anti-fraud reports. Each complete report is kept; the reply counts the
// reports of the device.
package stubs.server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FraudHandler implements Handler {
    static final List<Map<String, String>> REPORTS = new ArrayList<>();

    @Override
    public Reply handle(Exchange ex) throws Exception {
        for (String field : new String[]{"device_id", "supplier", "ts", "platform", "business"}) {
            if (ex.param(field, null) == null) {
                return Reply.error(101, field + " is required");
            }
        }
        int count = 0;
        synchronized (REPORTS) {
            REPORTS.add(new java.util.HashMap<>(ex.form));
            for (Map<String, String> report : REPORTS) {
                if (report.get("device_id").equals(ex.param("device_id"))) {
                    count++;
                }
            }
        }
        return Reply.ok(new JSONObject().put("reports", count));
    }
}
