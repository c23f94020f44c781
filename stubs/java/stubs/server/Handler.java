// Replacement back end (see BackendServer): one API path's logic.
package stubs.server;

public interface Handler {
    Reply handle(Exchange exchange) throws Exception;
}
