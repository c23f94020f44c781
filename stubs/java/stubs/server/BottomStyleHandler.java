// Replacement back end: the bottom-bar skin (bottomstyle.json): the zip's URL on this server,
// the zip's MD5, the URL's salted MD5 (the same salt the app checks with) and the time window.
// The zips themselves are served under /skin/.
package stubs.server;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

final class BottomStyleHandler implements Handler {
    static final String HOST = "https://mobile.app.carportal.example";
    private static final String SALT = "URL_MD5_SALT_PLACEHOLDER";

    @Override
    public Reply handle(Exchange ex) throws Exception {
        JSONObject data = Data.object("bottomstyle.json");
        File zip = Data.file("skin/" + data.getString("file"));
        if (!zip.isFile()) {
            return Reply.ok(new JSONObject().put("pathurl", "").put("pathmd5", "").put("filemd5", "")
                    .put("starttime", "").put("endtime", ""));
        }
        String url = HOST + "/skin/" + zip.getName();
        return Reply.ok(new JSONObject().put("pathurl", url)
                .put("pathmd5", Md5.hex(SALT + url + SALT))
                .put("filemd5", Md5.hex(Files.readAllBytes(zip.toPath())))
                .put("starttime", data.getString("starttime"))
                .put("endtime", data.getString("endtime")));
    }

    /** GET /skin/NAME: the zip file. */
    static final class Files4Skin implements Handler {
        @Override
        public Reply handle(Exchange ex) throws Exception {
            File file = Data.file("skin/" + new File(ex.path).getName());
            if (!file.isFile()) {
                return Reply.status(404, "no skin " + ex.path);
            }
            return Reply.bytes("application/zip", Files.readAllBytes(file.toPath()));
        }
    }
}
