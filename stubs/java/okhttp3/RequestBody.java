// Stand-in for okhttp3.RequestBody (forked: create4WriteProcessCallback marks a file part whose
// writing is reported to the multipart body's IPostProgressHandler).
package okhttp3;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public abstract class RequestBody {
    public abstract MediaType contentType();

    public long contentLength() throws IOException {
        return -1;
    }

    /** Writes the body to the connection. */
    public abstract void writeTo(OutputStream sink) throws IOException;

    boolean reportsProgress() {
        return false;
    }

    public static RequestBody create(MediaType contentType, String content) {
        Charset charset = contentType != null ? contentType.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");
        return create(contentType, content.getBytes(charset));
    }

    public static RequestBody create(final MediaType contentType, final byte[] content) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return content.length;
            }

            @Override
            public void writeTo(OutputStream sink) throws IOException {
                sink.write(content);
            }
        };
    }

    public static RequestBody create(final MediaType contentType, final File file) {
        return new FileBody(contentType, file, false);
    }

    public static RequestBody create4WriteProcessCallback(MediaType contentType, File file) {
        return new FileBody(contentType, file, true);
    }

    private static final class FileBody extends RequestBody {
        private final MediaType contentType;
        private final File file;
        private final boolean progress;

        FileBody(MediaType contentType, File file, boolean progress) {
            this.contentType = contentType;
            this.file = file;
            this.progress = progress;
        }

        @Override
        public MediaType contentType() {
            return contentType;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        boolean reportsProgress() {
            return progress;
        }

        @Override
        public void writeTo(OutputStream sink) throws IOException {
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, n);
                }
            }
        }
    }
}
