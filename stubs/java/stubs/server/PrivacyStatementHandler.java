// Replacement back end: the privacy statement page (/set_v7.5.0/html/protocols.json) that the
// privacy statement dialog shows: the current privacy policy page (privacy/privacyProtocols.html).
package stubs.server;

import java.nio.file.Files;

final class PrivacyStatementHandler implements Handler {
    @Override
    public Reply handle(Exchange ex) throws Exception {
        return Reply.bytes("text/html; charset=utf-8", Files.readAllBytes(Data.file("privacy/privacyProtocols.html").toPath()));
    }
}
