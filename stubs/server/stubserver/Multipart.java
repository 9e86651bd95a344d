// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * A multipart/form-data body read as a JSON object: each text part under its name, each file part
 * as {"filename","size","type"}; a name that comes more than once (such as car_images[]) holds an
 * array of its parts.
 */
final class Multipart {
    private Multipart() {
    }

    static JsonObject toJson(String contentType, byte[] body) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            throw new ApiException(2, "multipart body without boundary");
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").trim();
        // ISO-8859-1 keeps one char per byte, so offsets and file sizes stay exact.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        JsonObject out = new JsonObject();
        int start = text.indexOf(boundary);
        while (start >= 0) {
            int headersStart = start + boundary.length() + 2;
            int next = text.indexOf("\r\n" + boundary, headersStart);
            if (next < 0 || text.startsWith("--", start + boundary.length())) {
                break;
            }
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            String headers = text.substring(headersStart, headersEnd);
            String content = text.substring(headersEnd + 4, next);
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            JsonElement value;
            if (filename == null) {
                value = new com.google.gson.JsonPrimitive(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                JsonObject file = new JsonObject();
                file.addProperty("filename", new String(filename.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                file.addProperty("size", content.length());
                int typeAt = headers.toLowerCase().indexOf("content-type:");
                file.addProperty("type", typeAt < 0 ? "" : headers.substring(typeAt + 13).split("\r\n")[0].trim());
                value = file;
            }
            if (name != null) {
                add(out, name, value);
            }
            start = next + 2;
        }
        return out;
    }

    private static void add(JsonObject out, String name, JsonElement value) {
        JsonElement old = out.get(name);
        if (old == null) {
            out.add(name, value);
        } else if (old.isJsonArray()) {
            old.getAsJsonArray().add(value);
        } else {
            JsonArray all = new JsonArray();
            all.add(old);
            all.add(value);
            out.add(name, all);
        }
    }

    private static String attribute(String headers, String key) {
        String marker = key + "=\"";
        int at = headers.indexOf("; " + marker);
        if (at < 0) {
            return null;
        }
        int from = at + 2 + marker.length();
        return headers.substring(from, headers.indexOf('"', from));
    }
}
