// Replacement back end: the bottom-tab campaign (tabmenu.json): the first campaign that has not
// ended yet; no result when none is left.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;

final class TabMenuHandler implements Handler {
    @Override
    public Reply handle(Exchange ex) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        JSONArray campaigns = Data.array("tabmenu.json");
        long now = System.currentTimeMillis();
        for (int i = 0; i < campaigns.length(); i++) {
            JSONObject campaign = campaigns.getJSONObject(i);
            if (format.parse(campaign.getString("endtime")).getTime() > now) {
                return Reply.ok(campaign);
            }
        }
        return Reply.ok(null);
    }
}
