// Replacement back end: the province and city list (provincecity.json) the location picker shows,
// provinces in letter order; the timestamp is the data file's last change.
package stubs.server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ProvinceCityHandler implements Handler {
    @Override
    public Reply handle(Exchange ex) throws Exception {
        if (ex.param("appid") == null) {
            return Reply.error(101, "appid is required");
        }
        JSONArray data = Data.array("provincecity.json");
        List<JSONObject> provinces = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            provinces.add(data.getJSONObject(i));
        }
        provinces.sort((a, b) -> a.optString("firstletter").compareTo(b.optString("firstletter")));
        return Reply.ok(new JSONObject().put("timestamp", Data.file("provincecity.json").lastModified() / 1000)
                .put("provinces", new JSONArray(provinces)));
    }
}
