// Replacement back end: club image upload (multipart field "upimg"). The form must carry a valid
// _sign (the app's signature: params sorted by name, name+value, between two copies of the key,
// MD5 upper-case); the image is kept and its URL returned.
package stubs.server;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class UploadImageHandler implements Handler {
    static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();

    @Override
    public Reply handle(Exchange ex) throws Exception {
        Exchange.Part image = ex.files.get("upimg");
        if (image == null || image.bytes.length == 0) {
            return Reply.error(101, "upimg is required");
        }
        if (!Md5.signed(ex)) {
            return Reply.error(103, "bad sign");
        }
        String name = Md5.hex(image.bytes) + ".jpg";
        IMAGES.put(name, image.bytes);
        return Reply.ok(new JSONObject().put("url", "https://club2.carportal.example/album/" + name));
    }
}
