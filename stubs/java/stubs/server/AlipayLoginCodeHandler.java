// Replacement back end: the Alipay log-in authorisation string (alipay.json) for a registered app
// id: the auth parameters with a fresh target id per request, signed.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

final class AlipayLoginCodeHandler implements Handler {
    private final AtomicLong targets = new AtomicLong(System.currentTimeMillis());

    @Override
    public Reply handle(Exchange ex) throws Exception {
        JSONObject data = Data.object("alipay.json");
        String appId = ex.param("appId", "");
        JSONArray apps = data.getJSONArray("apps");
        boolean known = false;
        for (int i = 0; i < apps.length(); i++) {
            known |= apps.getString(i).equals(appId);
        }
        if (!known) {
            return Reply.error(1001, "unknown appId");
        }
        String info = "apiname=com.alipay.account.auth&app_id=" + appId + "&app_name=mc&auth_type=AUTHACCOUNT"
                + "&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=" + data.getString("pid")
                + "&product_id=APP_FAST_LOGIN&scope=kuaijie&target_id=" + targets.incrementAndGet();
        return Reply.ok(new JSONObject().put("infostr", info + "&sign_type=MD5&sign=" + Md5.hex(info)));
    }
}
