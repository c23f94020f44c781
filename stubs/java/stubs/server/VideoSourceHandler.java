// Replacement back end: the video address service (npgetvideoaudiosource.ashx). For each vid in
// mids (comma-separated) it answers the copies of the asked format (ft) from videos.json, best
// quality first, with the cue points and a new play session id; an unknown vid has status 2 and an
// offline one status 3, both without copies.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

final class VideoSourceHandler implements Handler {
    static final int STATUS_OK = 0;
    static final int STATUS_NOT_FOUND = 2;
    static final int STATUS_OFFLINE = 3;

    @Override
    public Reply handle(Exchange ex) throws Exception {
        String mids = ex.param("mids", "");
        if (mids.trim().isEmpty()) {
            return Reply.error(101, "mids is required");
        }
        String format = ex.param("ft", "mp4");
        JSONObject videos = Data.object("videos.json");
        JSONArray result = new JSONArray();
        for (String vid : mids.split(",")) {
            vid = vid.trim();
            JSONObject video = videos.optJSONObject(vid);
            JSONObject item = new JSONObject().put("mid", vid);
            JSONArray copies = new JSONArray();
            JSONArray cuepoints = new JSONArray();
            if (video == null) {
                item.put("status", STATUS_NOT_FOUND);
            } else if (video.optBoolean("offline")) {
                item.put("status", STATUS_OFFLINE).put("img", video.optString("img"));
            } else {
                item.put("status", STATUS_OK).put("img", video.optString("img"));
                JSONArray all = video.getJSONArray("copies");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject copy = all.getJSONObject(i);
                    if (format.equalsIgnoreCase(copy.optString("format"))) {
                        insertByQuality(copies, new JSONObject().put("quality", copy.getInt("quality"))
                                .put("desp", copy.getString("desp")).put("playurl", copy.getString("playurl")));
                    }
                }
                cuepoints = video.optJSONArray("cuepoints") == null ? cuepoints : video.getJSONArray("cuepoints");
                item.put("sessionid", UUID.randomUUID().toString().replace("-", ""));
            }
            result.put(item.put("copieslist", copies).put("cuepointlist", cuepoints));
        }
        return Reply.ok(result);
    }

    private static void insertByQuality(JSONArray copies, JSONObject copy) throws Exception {
        int at = copies.length();
        while (at > 0 && copies.getJSONObject(at - 1).getInt("quality") < copy.getInt("quality")) {
            at--;
        }
        for (int i = copies.length(); i > at; i--) {
            copies.put(i, copies.get(i - 1));
        }
        copies.put(at, copy);
    }
}
