// Stand-in for okhttp3.ResponseBody: the open body stream of a response.
package okhttp3;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public final class ResponseBody implements Closeable {
    private final MediaType contentType;
    private final long contentLength;
    private final InputStream stream;

    ResponseBody(MediaType contentType, long contentLength, InputStream stream) {
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.stream = stream;
    }

    public MediaType contentType() {
        return contentType;
    }

    /** -1 when the length is unknown. */
    public long contentLength() {
        return contentLength;
    }

    public InputStream byteStream() {
        return stream;
    }

    public byte[] bytes() throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            close();
        }
    }

    public String string() throws IOException {
        Charset charset = contentType != null ? contentType.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");
        return new String(bytes(), charset);
    }

    @Override
    public void close() {
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }
}
