// Replacement back end: the car mall's WeChat pay parameters for an order of payorders.json (the
// page's jumpurl): one prepay id per order, kept while the server runs, with a fresh nonce and
// time and an MD5 sign over the sorted fields on each request.
package stubs.server;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class MallPayOrderHandler implements Handler {
    private final Map<String, String> prepayIds = new ConcurrentHashMap<>();

    @Override
    public Reply handle(Exchange ex) throws Exception {
        JSONObject data = Data.object("payorders.json");
        String orderId = ex.param("orderid", "");
        JSONObject order = data.getJSONObject("orders").optJSONObject(orderId);
        if (order == null) {
            return Reply.error(2001, "订单不存在");
        }
        String prepayId = prepayIds.computeIfAbsent(orderId, id -> "wx" + UUID.randomUUID().toString().replace("-", ""));
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", data.getString("appid"));
        fields.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        fields.put("package", "Sign=WXPay");
        fields.put("partnerid", data.getString("partnerid"));
        fields.put("prepayid", prepayId);
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        JSONObject result = new JSONObject(fields);
        result.put("sign", Md5.hex(signed.substring(0, signed.length() - 1)).toUpperCase());
        result.put("title", order.getString("title")).put("money", order.getDouble("money"));
        return Reply.ok(result.toString());
    }
}
