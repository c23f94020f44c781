// Replacement back end: the pictures the other handlers' data names (GET /tab/NAME, /carlogo/NAME,
// /layer/NAME, /car/, /acti/, /float/, /pop/, /user/, /series/ and /limit.png: the file under
// stubs/server-data/img/FOLDER).
package stubs.server;

import java.io.File;
import java.nio.file.Files;

final class PictureHandler implements Handler {
    private final String mFolder;

    /** folder: the folder under img/. */
    PictureHandler(String folder) {
        mFolder = folder;
    }

    @Override
    public Reply handle(Exchange ex) throws Exception {
        String name = new File(ex.path).getName();
        File file = Data.file("img/" + mFolder + "/" + name);
        byte[] bytes = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        if (bytes == null) {
            return Reply.status(404, "no picture " + ex.path);
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".json") ? "application/json" : "image/jpeg";
        return Reply.bytes(type, bytes);
    }
}
