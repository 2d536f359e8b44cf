// Stand-in for the app's WordPress backend (replacement server): the media library. Uploads
// (POST wp/v2/media, multipart "file", as WordPressUploaderImpl sends them) are kept in memory and
// served back at the URL the answer gives in guid.rendered and source_url.
package replacement;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

final class MediaRoutes {

    /** One uploaded file. */
    record Media(int id, String name, String type, byte[] bytes) {}

    private final State state;

    MediaRoutes(State state) {
        this.state = state;
    }

    void addTo(Router router) {
        router.post("wp-json/wp/v2/media", this::upload);
        router.get("wp-content/uploads/media/{id}/{name}", this::file);
    }

    /** Multipart form with the part "file" (its filename and type): {id, guid: {rendered}, source_url, ...}. */
    private Reply upload(Request request) {
        request.user();
        String contentType = String.valueOf(request.header("Content-Type"));
        int at = contentType.indexOf("boundary=");
        if (at < 0) throw new ApiError(400, "rest_upload_no_data", "No data supplied.");
        Media media = filePart(request.body(), contentType.substring(at + "boundary=".length()).replace("\"", ""), state.media.size() + 1);
        if (media == null || media.bytes().length == 0) throw new ApiError(400, "rest_upload_no_data", "No data supplied.");
        state.media.add(media);
        String url = "https://" + request.header("Host").replaceAll(":443$", "") + "/wp-content/uploads/media/" + media.id() + "/" + media.name();
        JsonObject guid = new JsonObject();
        guid.addProperty("rendered", url);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", media.id());
        answer.add("guid", guid);
        answer.addProperty("source_url", url);
        answer.addProperty("mime_type", media.type());
        answer.addProperty("media_type", "image");
        return Reply.json(201, answer);
    }

    /** The bytes of an upload, with its type. */
    private Reply file(Request request) {
        int id = request.intParam("id");
        Media media = id >= 1 && id <= state.media.size() ? state.media.get(id - 1) : null;
        if (media == null || !media.name().equals(request.param("name"))) {
            throw new ApiError(404, "rest_post_invalid_id", "Invalid post ID.");
        }
        return new Reply(200, media.type(), media.bytes(), new LinkedHashMap<>());
    }

    /** The part named "file" of a multipart body, or null. */
    private static Media filePart(byte[] body, String boundary, int id) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) return null;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            if (headers.contains("name=\"file\"")) {
                String name = between(headers, "filename=\"", "\"");
                String type = headers.lines().filter(l -> l.toLowerCase().startsWith("content-type:")).map(l -> l.substring(13).trim()).findFirst().orElse("application/octet-stream");
                byte[] bytes = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                return new Media(id, name == null || name.isBlank() ? "upload-" + id : name.replaceAll("[^A-Za-z0-9._-]", "_"), type, bytes);
            }
            start = next;
        }
        return null;
    }

    private static String between(String text, String from, String to) {
        int a = text.indexOf(from);
        if (a < 0) return null;
        int b = text.indexOf(to, a + from.length());
        return b < 0 ? null : text.substring(a + from.length(), b);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
