// Stand-in for okhttp3.Protocol.
package okhttp3;

public enum Protocol {
    HTTP_1_0("http/1.0"), HTTP_1_1("http/1.1"), HTTP_2("h2");

    private final String protocol;

    Protocol(String protocol) {
        this.protocol = protocol;
    }

    @Override
    public String toString() {
        return protocol;
    }
}
