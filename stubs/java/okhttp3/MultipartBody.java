// Stand-in for okhttp3.MultipartBody (forked: its Builder takes an IPostProgressHandler that hears
// how many bytes of the whole body have been written while progress-reporting file parts go out).
package okhttp3;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class MultipartBody extends RequestBody {
    public static final MediaType FORM = MediaType.parse("multipart/form-data");

    private final String boundary;
    private final MediaType contentType;
    private final List<String> partHeaders;
    private final List<RequestBody> partBodies;
    private final IPostProgressHandler progressHandler;

    private MultipartBody(Builder b) {
        boundary = b.boundary;
        contentType = MediaType.parse(b.type + "; boundary=" + boundary);
        partHeaders = b.partHeaders;
        partBodies = b.partBodies;
        progressHandler = b.progressHandler;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() throws IOException {
        long length = 0;
        for (int i = 0; i < partBodies.size(); i++) {
            long bodyLength = partBodies.get(i).contentLength();
            if (bodyLength < 0) {
                return -1;
            }
            length += head(i).length + bodyLength + 2;
        }
        return length + tail().length;
    }

    private byte[] head(int i) {
        return ("--" + boundary + "\r\n" + partHeaders.get(i) + "\r\n").getBytes(StandardCharsets.UTF_8);
    }

    private byte[] tail() {
        return ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeTo(OutputStream sink) throws IOException {
        final long total = contentLength();
        final long[] written = {0};
        OutputStream counting = new FilterOutputStream(sink) {
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                written[0] += len;
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                written[0]++;
            }
        };
        for (int i = 0; i < partBodies.size(); i++) {
            counting.write(head(i));
            RequestBody body = partBodies.get(i);
            if (body.reportsProgress() && progressHandler != null) {
                final OutputStream target = counting;
                body.writeTo(new FilterOutputStream(target) {
                    @Override
                    public void write(byte[] b, int off, int len) throws IOException {
                        target.write(b, off, len);
                        progressHandler.sendProgressMessage(written[0], total);
                    }

                    @Override
                    public void write(int b) throws IOException {
                        write(new byte[]{(byte) b}, 0, 1);
                    }
                });
            } else {
                body.writeTo(counting);
            }
            counting.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        counting.write(tail());
        counting.flush();
    }

    public static final class Builder {
        private final String boundary = UUID.randomUUID().toString();
        private final IPostProgressHandler progressHandler;
        private final List<String> partHeaders = new ArrayList<>();
        private final List<RequestBody> partBodies = new ArrayList<>();
        private String type = "multipart/mixed";

        public Builder() {
            this(null);
        }

        public Builder(IPostProgressHandler progressHandler) {
            this.progressHandler = progressHandler;
        }

        public Builder setType(MediaType type) {
            this.type = type.type() + "/" + type.subtype();
            return this;
        }

        public Builder addFormDataPart(String name, String value) {
            return addFormDataPart(name, null, RequestBody.create((MediaType) null, value));
        }

        public Builder addFormDataPart(String name, String filename, RequestBody body) {
            StringBuilder h = new StringBuilder("Content-Disposition: form-data; name=\"").append(name).append('"');
            if (filename != null) {
                h.append("; filename=\"").append(filename).append('"');
            }
            h.append("\r\n");
            if (body.contentType() != null) {
                h.append("Content-Type: ").append(body.contentType()).append("\r\n");
            }
            partHeaders.add(h.toString());
            partBodies.add(body);
            return this;
        }

        public MultipartBody build() {
            if (partBodies.isEmpty()) {
                throw new IllegalStateException("Multipart body must have at least one part.");
            }
            return new MultipartBody(this);
        }
    }
}
