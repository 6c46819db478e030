/*
 * Stand-in for the app's back end ("portal"), written for the tests; not the real server.
 * Start it (see the README): mvn -q test-compile, then
 *   java -cp target/test-classes:$HOME/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar:$HOME/.m2/repository/com/google/zxing/core/3.5.4/core-3.5.4.jar portal.PortalServer 18089
 *
 * FormReader: reads request parameters from a query string plus a body that is either
 * application/x-www-form-urlencoded (UTF-8) or multipart/form-data (file parts keep their bytes).
 */
package portal;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class FormReader {

    /** One uploaded file part. */
    static final class FilePart {
        final String fileName;
        final byte[] bytes;

        FilePart(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, FilePart> files = new LinkedHashMap<>();

    /** Query-string keys first, then body keys (a body key overrides the same query key). */
    static FormReader read(String rawQuery, String contentType, byte[] body) {
        FormReader r = new FormReader();
        if (rawQuery != null) r.readUrlEncoded(rawQuery);
        if (body != null && body.length > 0) {
            String boundary = boundaryOf(contentType);
            if (boundary != null) r.readMultipart(body, boundary);
            else r.readUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private void readUrlEncoded(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) { // a stray '%': keep the text as it came
            return s;
        }
    }

    private static String boundaryOf(String contentType) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) return null;
        for (String piece : contentType.split(";")) {
            String t = piece.trim();
            if (t.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = t.substring(9).trim();
                if (b.length() > 1 && b.startsWith("\"") && b.endsWith("\"")) b = b.substring(1, b.length() - 1);
                return b.isEmpty() ? null : b;
            }
        }
        return null;
    }

    private void readMultipart(byte[] body, String boundary) {
        byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] sep = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, dash, 0);
        if (pos < 0) return;
        pos += dash.length;
        while (pos + 1 < body.length) {
            if (body[pos] == '-' && body[pos + 1] == '-') return;        // closing delimiter
            if (body[pos] == '\r' && body[pos + 1] == '\n') pos += 2;
            int he = indexOf(body, headEnd, pos);
            if (he < 0) return;
            String headers = new String(body, pos, he - pos, StandardCharsets.UTF_8);
            int start = he + 4;
            int end = indexOf(body, sep, start);
            if (end < 0) end = body.length;                              // tolerate a missing closing delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, start, end);
            String name = null, fileName = null;
            for (String line : headers.split("\r\n")) {
                if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
                name = param(line, "name");
                fileName = param(line, "filename");
            }
            if (name != null) {
                if (fileName == null) fields.put(name, new String(content, StandardCharsets.UTF_8));
                else if (content.length > 0 || !fileName.isEmpty()) files.put(name, new FilePart(fileName, content));
            }
            pos = end + sep.length;
        }
    }

    /** Value of name="..." (or name=token) in a Content-Disposition line; null when absent. */
    private static String param(String line, String key) {
        for (String piece : line.split(";")) {
            String t = piece.trim();
            int eq = t.indexOf('=');
            if (eq < 0 || !t.substring(0, eq).trim().equalsIgnoreCase(key)) continue;
            String v = t.substring(eq + 1).trim();
            if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
            return v;
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
