// Replacement back end: the server-driven popup queue (page tag operation_new_page of the page-card
// path, handed on by PageCardHandler). Cards of operatepops.json by page (sitedescribe: "-1" any
// page, a tab index, or a page token); a cell goes out while its opsstarttime..opsendtime holds and
// for its cities only. A clipboard code sent as "command" adds a clipboard layer (layer_type 0, top
// priority) built from clipboard.json, or a "not found" one (returncode=102) for an unknown code.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;

final class OperatePopHandler {
    private OperatePopHandler() {
    }

    static Reply handle(Exchange ex) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        String city = ex.param("cid", "");
        JSONArray cards = new JSONArray();
        JSONArray pages = Data.array("operatepops.json");
        for (int i = 0; i < pages.length(); i++) {
            JSONObject page = pages.getJSONObject(i);
            JSONArray cells = new JSONArray();
            JSONArray all = page.getJSONArray("cells");
            for (int j = 0; j < all.length(); j++) {
                JSONObject cell = all.getJSONObject(j);
                boolean running = format.parse(cell.getString("opsstarttime")).getTime() <= now
                        && format.parse(cell.getString("opsendtime")).getTime() > now;
                JSONArray cities = cell.optJSONArray("cities");
                if (running && Data.forCity(cities, city)) {
                    cells.put(cell);
                }
            }
            if (cells.length() > 0) {
                cards.put(new JSONObject().put("sitedescribe", page.getString("sitedescribe")).put("cells", cells));
            }
        }
        String command = ex.param("command");
        if (command != null && !command.isEmpty()) {
            cards.put(new JSONObject().put("sitedescribe", "-1").put("cells", new JSONArray().put(clipboardCell(command, now, format))));
        }
        return Reply.ok(new JSONObject().put("cards", cards));
    }

    private static JSONObject clipboardCell(String command, long now, SimpleDateFormat format) throws Exception {
        JSONObject code = Data.object("clipboard.json").optJSONObject(command);
        StringBuilder scheme = new StringBuilder("autospeed://clipboard?");
        if (code == null) {
            scheme.append("returncode=102");
        } else {
            String[][] names = {{"activityid", "activityid"}, {"nickName", "nickname"}, {"headImage", "headimage"},
                    {"iconurl", "iconurl"}, {"title", "content"}, {"butcontent", "butcontent"},
                    {"openstatus", "openstatus"}, {"gotourlspeed", "gotourlspeed"}};
            for (String[] name : names) {
                if (code.has(name[0])) {
                    scheme.append(name[1]).append('=').append(URLEncoder.encode(code.getString(name[0]), "UTF-8")).append('&');
                }
            }
            scheme.setLength(scheme.length() - 1);
        }
        return new JSONObject().put("msgid", "clipboard_" + command).put("layer_type", 0)
                .put("page_scheme", scheme.toString()).put("display_priority", Integer.MAX_VALUE)
                .put("display_type", 1).put("display_time", 0).put("display_distance", 0)
                .put("opsstarttime", format.format(now)).put("opsendtime", format.format(now + 24 * 60 * 60 * 1000L));
    }
}
