// Replacement back end: the coin tasks (speedgrow, tasks.json). app/start records a device's start
// and user/login a user's login, once a day each; invite/addRewardLog credits a task's coins to the
// user its encrypted report names (DESede with the platform key, hex), with a step's extra reward
// and the day's end at the task's last step; the same report sent again is answered as before and
// not credited twice. coin/addcoin adds coins from a channel, the box channel once a day, which
// coin/isgetbox answers. Task requests carry the app's sign, addcoin its salt's; a report without
// a logged-in user (auth) is refused. Each user's coins and claims are kept.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class TaskCoinHandler implements Handler {
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";
    private static final String PLATFORM_KEY = "YOUR_PLATFORM_KEY";
    /** The days a device started, an auth logged in, and "box day" a user opened the box. */
    private static final Map<String, Set<String>> FINISHED = new ConcurrentHashMap<>();
    private static final Map<String, int[]> COINS = new ConcurrentHashMap<>();
    /** Per user: the claims of a task on a day ("8 day"), and each report's answer. */
    private static final Map<String, Map<String, Object>> CLAIMS = new ConcurrentHashMap<>();

    /** "start", "login", "report", "addcoin" or "isgetbox". */
    private final String mode;

    TaskCoinHandler(String mode) {
        this.mode = mode;
    }

    @Override
    public Reply handle(Exchange ex) throws Exception {
        String day = LocalDate.now().toString();
        boolean signed = "addcoin".equals(mode) ? Md5.signedWith(SIGN_SALT, ex) : Md5.signed(ex);
        if (!signed && !"isgetbox".equals(mode)) {
            return Reply.error(103, "bad sign");
        }
        if ("start".equals(mode) || "login".equals(mode)) {
            String who = "start".equals(mode) ? ex.param("device_id", "") : ex.param("auth", "");
            if (who.isEmpty()) {
                return Reply.error(401, "start".equals(mode) ? "no device" : "not logged in");
            }
            return Reply.ok(new JSONObject().put("first", finished(mode + " " + who).add(day)));
        }
        if ("isgetbox".equals(mode)) {
            return Reply.ok(new JSONObject().put("isgetbox", finished(ex.param("userid", "0")).contains("box " + day)));
        }
        JSONObject data = Data.object("tasks.json");
        if ("addcoin".equals(mode)) {
            String user = ex.param("user_id", "0");
            JSONObject channel = data.getJSONObject("channels").optJSONObject(ex.param("source_channel_id", ""));
            String amount = ex.param("coin_amount", "");
            if ("0".equals(user)) {
                return Reply.error(401, "not logged in");
            }
            if (channel == null || !amount.matches("[1-9][0-9]{0,5}") || Integer.parseInt(amount) > channel.getInt("max")) {
                return Reply.error(102, "bad channel or amount");
            }
            if (channel.optBoolean("box") && !finished(user).add("box " + day)) {
                return Reply.error(104, "box already opened today");
            }
            return Reply.ok(new JSONObject().put("coin", add(user, Integer.parseInt(amount))));
        }
        if (ex.param("auth", "").isEmpty()) {
            return Reply.error(401, "not logged in");
        }
        JSONObject report;
        try {
            report = new JSONObject(decrypt(ex.param("encrypt", "")));
        } catch (Exception e) {
            return Reply.error(102, "bad report");
        }
        String user = report.optString("user_id", "0");
        JSONObject task = data.getJSONObject("tasks").optJSONObject(report.optString("reward_type"));
        if ("0".equals(user) || task == null) {
            return Reply.error(104, "unknown user or task");
        }
        Map<String, Object> claims = CLAIMS.computeIfAbsent(user, k -> new HashMap<>());
        synchronized (claims) {
            String key = ex.param("encrypt").toUpperCase();
            if (claims.containsKey(key)) {
                return Reply.ok(claims.get(key));
            }
            String counter = report.getString("reward_type") + " " + day;
            int count = (Integer) claims.getOrDefault(counter, 0) + 1;
            boolean over = count > task.getInt("daily");
            if (!over) {
                claims.put(counter, count);
            }
            JSONObject result = new JSONObject().put("rewardCoin", over ? 0 : task.getInt("coin")).put("addedCoin", 0)
                    .put("finish", count >= task.getInt("daily") ? 1 : 0);
            JSONArray steps = task.getJSONArray("steps");
            for (int i = 0; i < steps.length() && !over; i++) {
                JSONObject step = steps.getJSONObject(i);
                if (step.getInt("count") == count) {
                    result.put("addedCoin", step.getInt("coin")).put("addedText", step.getString("text"))
                            .put("nextAddedText", step.getString("next"));
                } else if (step.getInt("count") > count && !result.has("nextAddedCoin")) {
                    result.put("nextAddedCoin", step.getInt("coin"));
                }
            }
            result.put("coin", add(user, result.getInt("rewardCoin") + result.getInt("addedCoin")));
            claims.put(key, result);
            return Reply.ok(result);
        }
    }

    private static Set<String> finished(String who) {
        return FINISHED.computeIfAbsent(who, k -> ConcurrentHashMap.newKeySet());
    }

    private static int add(String user, int coins) {
        int[] total = COINS.computeIfAbsent(user, k -> new int[1]);
        synchronized (total) {
            return total[0] += coins;
        }
    }

    private static String decrypt(String hex) throws Exception {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(PLATFORM_KEY.getBytes(StandardCharsets.UTF_8), 24), "DESede"));
        return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
    }
}
