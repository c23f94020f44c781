// Replacement back end: operation page cards (pagecards.json, by page tag; the popup queue's tag
// operation_new_page is OperatePopHandler's). A cell limited to
// some cities goes only to those; a page with nothing for the city gets no cards.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

final class PageCardHandler implements Handler {
    @Override
    public Reply handle(Exchange ex) throws Exception {
        String pagetag = ex.param("pagetag");
        if (pagetag == null) {
            return Reply.error(101, "pagetag is required");
        }
        if ("operation_new_page".equals(pagetag)) {
            return OperatePopHandler.handle(ex);
        }
        JSONArray cells = Data.object("pagecards.json").optJSONArray(pagetag);
        JSONArray served = new JSONArray();
        String city = ex.param("cid", "");
        for (int i = 0; cells != null && i < cells.length(); i++) {
            JSONObject cell = cells.getJSONObject(i);
            JSONArray cities = cell.optJSONArray("cities");
            if (Data.forCity(cities, city)) {
                served.put(cell);
            }
        }
        JSONArray cards = new JSONArray();
        if (served.length() > 0) {
            cards.put(new JSONObject().put("cells", served));
        }
        return Reply.ok(new JSONObject().put("cards", cards));
    }
}
