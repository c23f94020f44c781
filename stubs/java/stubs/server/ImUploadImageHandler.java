// Replacement back end: the IM image upload (/api/sys/tokenUploadImage, multipart "file1" and the
// signed token): keeps the image under its MD5 name and answers its URL as the result.
package stubs.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ImUploadImageHandler implements Handler {
    static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();

    @Override
    public Reply handle(Exchange ex) throws Exception {
        if (!ImMessageHandler.signed(ex)) {
            return Reply.error(103, "bad sign");
        }
        if (ImMessageHandler.user(ex) == null) {
            return Reply.error(401, "token invalid");
        }
        Exchange.Part image = ex.files.get("file1");
        if (image == null || image.bytes.length == 0) {
            return Reply.error(101, "file1 is required");
        }
        String name = Md5.hex(image.bytes) + ".jpg";
        IMAGES.put(name, image.bytes);
        return Reply.ok("https://msg.api.imservice.example/image/" + name);
    }
}
