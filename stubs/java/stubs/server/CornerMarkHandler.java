// Replacement back end: the "Me"-tab corner mark (cornermark.json). The signed parameters must carry
// a valid _sign (as UploadImageHandler checks; model is sent after the sign and not covered). The
// first mark that has not ended and is for this city (or all cities) and this login state is
// returned; a device that has been given a mark today gets "" until the next day.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class CornerMarkHandler implements Handler {
    private final Map<String, String> givenOn = new ConcurrentHashMap<>();

    @Override
    public Reply handle(Exchange ex) throws Exception {
        if (!Md5.signed(ex, "model")) {
            return Reply.error(103, "bad sign");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String device = ex.param("deviceid", "");
        if (today.equals(givenOn.get(device))) {
            return Reply.ok(new JSONObject().put("cornermark", ""));
        }
        boolean login = !ex.param("auth", "").isEmpty();
        String city = ex.param("cityid", "");
        JSONArray marks = Data.array("cornermark.json");
        long now = System.currentTimeMillis();
        for (int i = 0; i < marks.length(); i++) {
            JSONObject mark = marks.getJSONObject(i);
            boolean forUser = !mark.has("login") || mark.getBoolean("login") == login;
            boolean forCity = !mark.has("city") || mark.getString("city").equals(city);
            if (forUser && forCity && format.parse(mark.getString("endtime")).getTime() > now) {
                givenOn.put(device, today);
                return Reply.ok(new JSONObject().put("cornermark", mark.getString("text")));
            }
        }
        return Reply.ok(new JSONObject().put("cornermark", ""));
    }
}
