// Replacement back end: the H5 pages the in-app browser opens (files of h5/ in the data folder).
package stubs.server;

import java.io.File;
import java.nio.file.Files;

final class H5PageHandler implements Handler {
    @Override
    public Reply handle(Exchange ex) throws Exception {
        File file = Data.file("h5/" + new File(ex.path).getName());
        if (!file.isFile()) {
            return Reply.status(404, "no page " + ex.path);
        }
        return Reply.bytes("text/html; charset=utf-8", Files.readAllBytes(file.toPath()));
    }
}
