// Stand-in for the RongCloud IM SDK (io.rong.*): thrown when a message content class registered
// with the client has no @MessageTag.
package io.rong.imlib;

public class AnnotationNotFoundException extends Exception {
    public AnnotationNotFoundException(String message) {
        super(message);
    }
}
