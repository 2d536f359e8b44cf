// Stand-in for the app's WordPress backend (replacement server): one answer, JSON unless a route
// says otherwise.
package replacement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

record Reply(int status, String contentType, byte[] body, Map<String, String> headers) {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The value (a JsonElement, a map, a list or an object of this package) as JSON. */
    static Reply json(int status, Object value) {
        byte[] body = GSON.toJson(value).getBytes(StandardCharsets.UTF_8);
        return new Reply(status, "application/json; charset=UTF-8", body, new LinkedHashMap<>());
    }

    static Reply ok(Object value) {
        return json(200, value);
    }

    /** These bytes as they are (a file, a page, a stream), of this content type. */
    static Reply ok(String contentType, byte[] body) {
        return new Reply(200, contentType, body, new LinkedHashMap<>());
    }

    /** The same answer with one more response header (e.g. X-WP-TotalPages). */
    Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
