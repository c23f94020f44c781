// Replacement back end: the files that the video data (videos.json) names, each video's cover
// (img) and its copies (playurl), read from video/ in the data folder. A Range request (bytes=from- or bytes=from-to) is
// answered 206 with those bytes and their Content-Range; a range past the end 416.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class VideoFileHandler implements Handler {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    @Override
    public Reply handle(Exchange ex) throws Exception {
        File file = Data.file(ex.path.substring(1));
        if (!named(ex.path) || !file.isFile()) {
            return Reply.status(404, "no video " + ex.path);
        }
        byte[] video = Files.readAllBytes(file.toPath());
        String type = ex.path.endsWith(".jpg") ? "image/jpeg" : "video/mp4";
        String range = ex.header("Range");
        if (range == null) {
            return Reply.bytes(type, video);
        }
        Matcher m = RANGE.matcher(range.trim());
        if (!m.matches() || Long.parseLong(m.group(1)) >= video.length) {
            Reply reply = Reply.status(416, "range not satisfiable " + range);
            reply.headers.put("Content-Range", "bytes */" + video.length);
            return reply;
        }
        int from = Integer.parseInt(m.group(1));
        int to = m.group(2).isEmpty() ? video.length - 1 : (int) Math.min(Long.parseLong(m.group(2)), video.length - 1);
        Reply reply = new Reply(206, type, Arrays.copyOfRange(video, from, to + 1));
        reply.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + video.length);
        return reply;
    }

    /** Whether a video in videos.json has its cover or a copy at this path. */
    private static boolean named(String path) throws Exception {
        JSONObject videos = Data.object("videos.json");
        for (Iterator<String> vids = videos.keys(); vids.hasNext(); ) {
            JSONObject video = videos.getJSONObject(vids.next());
            if (path.equals(new URL(video.getString("img")).getPath())) {
                return true;
            }
            JSONArray copies = video.getJSONArray("copies");
            for (int i = 0; i < copies.length(); i++) {
                if (path.equals(new URL(copies.getJSONObject(i).getString("playurl")).getPath())) {
                    return true;
                }
            }
        }
        return false;
    }
}
