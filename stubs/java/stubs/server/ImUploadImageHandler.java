// Replacement back end: the IM image upload (/api/sys/tokenUploadImage, multipart "file1" and the
// signed token; RongCloud's media upload /rongcloud/media/upload, the image as the body and the
// RongCloud token): keeps the image under its MD5 name and answers its URL as the result, which
// /image/<name> serves.
package stubs.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ImUploadImageHandler implements Handler {
    static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();

    @Override
    public Reply handle(Exchange ex) throws Exception {
        if (ex.path.startsWith("/image/")) {
            byte[] kept = IMAGES.get(ex.path.substring("/image/".length()));
            return kept == null ? Reply.status(404, "no such image") : Reply.bytes("image/jpeg", kept);
        }
        boolean rong = ex.path.startsWith("/rongcloud/");
        if (!rong && !ImMessageHandler.signed(ex)) {
            return Reply.error(103, "bad sign");
        }
        if (ImMessageHandler.user(ex) == null) {
            return Reply.error(401, "token invalid");
        }
        Exchange.Part image = ex.files.get("file1");
        byte[] bytes = rong ? ex.body : image == null ? null : image.bytes;
        if (bytes == null || bytes.length == 0) {
            return Reply.error(101, "the image is required");
        }
        String name = Md5.hex(bytes) + ".jpg";
        IMAGES.put(name, bytes);
        return Reply.ok("https://msg.api.imservice.example/image/" + name);
    }
}
