// Replacement back end: the car float cards (carfloat.json). A card limited to some cities goes only
// to those; the city's name fills the card's cityid/cityname.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

final class CarFloatHandler implements Handler {
    @Override
    public Reply handle(Exchange ex) throws Exception {
        JSONObject data = Data.object("carfloat.json");
        String city = ex.param("cityid", "");
        JSONArray cards = data.getJSONArray("cards");
        JSONArray list = new JSONArray();
        for (int i = 0; i < cards.length(); i++) {
            JSONObject card = new JSONObject(cards.getJSONObject(i).toString());
            JSONArray cities = (JSONArray) card.remove("cities");
            if (Data.forCity(cities, city)) {
                list.put(card.put("cityid", city).put("cityname", data.getJSONObject("citynames").optString(city)));
            }
        }
        return Reply.ok(new JSONObject().put("list", list));
    }
}
