// Replacement back end: the car brand list (brands.json), grouped by first letter in letter order;
// with withgroup=1 a "热门" group of the brands marked hot comes first; logo URLs are
// on the image host.
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class CarBrandsHandler implements Handler {
    @Override
    public Reply handle(Exchange ex) throws Exception {
        if (ex.param("appid") == null) {
            return Reply.error(101, "appid is required");
        }
        JSONArray brands = Data.array("brands.json");
        TreeMap<String, JSONArray> byLetter = new TreeMap<>();
        List<JSONObject> hot = new ArrayList<>();
        for (int i = 0; i < brands.length(); i++) {
            JSONObject b = brands.getJSONObject(i);
            JSONObject item = new JSONObject().put("id", b.getString("id")).put("name", b.getString("name"))
                    .put("imgurl", "https://car2.img.carportal.example/carlogo/" + b.getString("id") + ".png");
            byLetter.computeIfAbsent(b.getString("letter"), k -> new JSONArray()).put(item);
            if (b.optBoolean("hot")) {
                hot.add(item);
            }
        }
        JSONArray list = new JSONArray();
        if ("1".equals(ex.param("withgroup")) && !hot.isEmpty()) {
            list.put(new JSONObject().put("letter", "热门").put("list", new JSONArray(hot)));
        }
        for (String letter : byLetter.keySet()) {
            list.put(new JSONObject().put("letter", letter).put("list", byLetter.get(letter)));
        }
        return Reply.ok(new JSONObject().put("brandlist", list));
    }
}
