// Stand-in for okhttp3.FormBody: an application/x-www-form-urlencoded body.
package okhttp3;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class FormBody extends RequestBody {
    private static final MediaType CONTENT_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    private final byte[] encoded;

    private FormBody(String encoded) {
        this.encoded = encoded.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    @Override
    public MediaType contentType() {
        return CONTENT_TYPE;
    }

    @Override
    public long contentLength() {
        return encoded.length;
    }

    @Override
    public void writeTo(OutputStream sink) throws IOException {
        sink.write(encoded);
    }

    public static final class Builder {
        private final StringBuilder sb = new StringBuilder();

        public Builder add(String name, String value) {
            try {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
            return this;
        }

        public FormBody build() {
            return new FormBody(sb.toString());
        }
    }
}
