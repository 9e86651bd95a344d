// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * A multipart/form-data body as a JSON object: each text part's value under its name, each file
 * part's file name under its name (the server keeps uploads by name only).
 */
final class Multipart {
    private Multipart() {
    }

    /** The boundary of a multipart/form-data content type, or null for another type. */
    static String boundary(String contentType) {
        if (contentType == null || !contentType.startsWith("multipart/form-data")) {
            return null;
        }
        int at = contentType.indexOf("boundary=");
        return at < 0 ? null : contentType.substring(at + 9).replace("\"", "").trim();
    }

    static String toJson(byte[] body, String boundary) {
        // ISO-8859-1 keeps one char per byte, so text parts can be re-read as UTF-8.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        JsonObject out = new JsonObject();
        for (String part : raw.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            String value = part.substring(headersEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name != null) {
                out.addProperty(name, fileName != null ? fileName
                        : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return out.toString();
    }

    private static String attribute(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
