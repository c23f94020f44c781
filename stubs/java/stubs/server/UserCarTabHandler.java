// Replacement back end: the campaign that replaces the car-picking tab icon (usercartab.json):
// the first campaign whose day window (yyyy-MM-dd, inclusive) holds today; result null when none.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class UserCarTabHandler implements Handler {
    @Override
    public Reply handle(Exchange ex) throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONArray campaigns = Data.array("usercartab.json");
        for (int i = 0; i < campaigns.length(); i++) {
            JSONObject campaign = campaigns.getJSONObject(i);
            if (campaign.getString("starttime").compareTo(today) <= 0 && today.compareTo(campaign.getString("endtime")) <= 0) {
                return Reply.ok(campaign);
            }
        }
        return Reply.ok(JSONObject.NULL);
    }
}
