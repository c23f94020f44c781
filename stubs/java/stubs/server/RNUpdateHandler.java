// Replacement back end: React Native bundle updates (rnupdate.json, keyed by plugin type). Each
// entry names a bundle zip under rnbundle/; its size and md5 are read from the file, and its
// download URL points at Files4Bundle. Modules the client already has at that version are left out.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

final class RNUpdateHandler implements Handler {
    static final String BUNDLE_URL = "https://comm.app.carportal.example/rnbundle/";

    @Override
    public Reply handle(Exchange ex) throws Exception {
        if (ex.param("type") == null) {
            return Reply.error(101, "type is required");
        }
        Map<String, String> installed = new HashMap<>();
        for (String module : ex.param("modules", "").split(",")) {
            String[] pair = module.split(":");
            if (pair.length == 2) {
                installed.put(pair[0], pair[1]);
            }
        }
        JSONArray entries = Data.object("rnupdate.json").optJSONArray(ex.param("type"));
        JSONArray list = new JSONArray();
        for (int i = 0; entries != null && i < entries.length(); i++) {
            JSONObject entry = new JSONObject(entries.getJSONObject(i).toString());
            if (entry.getString("rnversion").equals(installed.get(entry.getString("moduleName")))) {
                continue;
            }
            File file = Data.file("rnbundle/" + entry.remove("file"));
            byte[] bytes = Files.readAllBytes(file.toPath());
            entry.put("downloadurl", BUNDLE_URL + file.getName());
            entry.put("totalsize", bytes.length);
            entry.put("md5", Md5.hex(bytes));
            list.put(entry);
        }
        return Reply.ok(new JSONObject().put("list", list));
    }

    static final class Files4Bundle implements Handler {
        @Override
        public Reply handle(Exchange ex) throws Exception {
            File file = Data.file("rnbundle/" + new File(ex.path).getName());
            if (!file.isFile()) {
                return Reply.status(404, "no bundle " + ex.path);
            }
            return Reply.bytes("application/zip", Files.readAllBytes(file.toPath()));
        }
    }
}
