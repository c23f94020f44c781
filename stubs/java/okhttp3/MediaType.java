// Stand-in for okhttp3.MediaType: parses "type/subtype; charset=...".
package okhttp3;

import java.nio.charset.Charset;
import java.util.Locale;

public final class MediaType {
    private final String mediaType;
    private final String type;
    private final String subtype;
    private final String charset;

    private MediaType(String mediaType, String type, String subtype, String charset) {
        this.mediaType = mediaType;
        this.type = type;
        this.subtype = subtype;
        this.charset = charset;
    }

    /** Returns null when the text is not a media type. */
    public static MediaType parse(String string) {
        if (string == null) {
            return null;
        }
        String[] parts = string.split(";");
        String[] typeSubtype = parts[0].trim().split("/");
        if (typeSubtype.length != 2 || typeSubtype[0].isEmpty() || typeSubtype[1].isEmpty()) {
            return null;
        }
        String charset = null;
        for (int i = 1; i < parts.length; i++) {
            String p = parts[i].trim();
            if (p.toLowerCase(Locale.US).startsWith("charset=")) {
                charset = p.substring(8).replace("\"", "");
            }
        }
        return new MediaType(string, typeSubtype[0].toLowerCase(Locale.US),
                typeSubtype[1].toLowerCase(Locale.US), charset);
    }

    public String type() {
        return type;
    }

    public String subtype() {
        return subtype;
    }

    public Charset charset(Charset defaultValue) {
        return charset != null ? Charset.forName(charset) : defaultValue;
    }

    @Override
    public String toString() {
        return mediaType;
    }
}
