// Replacement back end: what the splash fetches besides its page card. GET /splash/NAME serves the
// advert material NAME (stubs/server-data/splash). HttpsConfig serves the HTTPS and player config
// (httpsconfig.json). Privacy serves the privacy-policy update
// (stubs/server-data/privacy: privacy.json's version and initnotify, the pages *.html): the
// version, the URL and MD5 of the zip of the pages, which PrivacyZip serves.
package stubs.server;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class SplashHandler implements Handler {
    static final String PRIVACY_HOST = "https://mobile.app.example";

    @Override
    public Reply handle(Exchange ex) throws Exception {
        File file = Data.file("splash/" + new File(ex.path).getName());
        if (!file.isFile()) {
            return Reply.status(404, "no material " + ex.path);
        }
        String name = file.getName();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
        return Reply.bytes(type, Files.readAllBytes(file.toPath()));
    }

    /** The zip of the privacy pages; entries sorted and undated, so the same pages give the same MD5. */
    static byte[] privacyZip() throws Exception {
        File[] pages = Data.file("privacy").listFiles((dir, n) -> n.endsWith(".html"));
        Arrays.sort(pages);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File page : pages) {
                ZipEntry entry = new ZipEntry(page.getName());
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(page.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** GET /speed/privacy/update?version=V: the current policy version, its zip's URL and MD5. */
    static final class Privacy implements Handler {
        @Override
        public Reply handle(Exchange ex) throws Exception {
            if (ex.param("version") == null) {
                return Reply.error(101, "version is required");
            }
            JSONObject data = Data.object("privacy/privacy.json");
            return Reply.ok(new JSONObject().put("updateversion", data.getString("version"))
                    .put("updateurl", PRIVACY_HOST + "/speed/privacy/protocols.zip")
                    .put("updatemd5", Md5.hex(privacyZip()))
                    .put("initnotify", data.optBoolean("initnotify")));
        }
    }

    /** GET /speed/config/httpsconfig: the HTTPS host lists and the player's decoding config. */
    static final class HttpsConfig implements Handler {
        @Override
        public Reply handle(Exchange ex) throws Exception {
            return Reply.ok(Data.object("httpsconfig.json"));
        }
    }

    /** GET /speed/privacy/protocols.zip. */
    static final class PrivacyZip implements Handler {
        @Override
        public Reply handle(Exchange ex) throws Exception {
            return Reply.bytes("application/zip", privacyZip());
        }
    }
}
