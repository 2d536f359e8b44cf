// Stand-in for the app's WordPress backend (replacement server): the media library. wp/v2/media
// takes a multipart upload (part "file", with "title" and "status") from a logged-in user, keeps
// its bytes and answers WordPress's attachment object (id, guid.rendered, source_url, ...); the
// file is then served back at that URL, as are the small files the seed names. Shared by every
// area that uploads images (donations, meetings, cases, documents, slider, members' photos).
package replacement;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MediaRoutes {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final State state;

    MediaRoutes(State state) {
        this.state = state;
    }

    void addTo(Router router) {
        router.post("wp-json/wp/v2/media", this::upload);
        router.get("wp-content/uploads/media/{id}/{file}", this::file);
    }

    /**
     * Any logged-in user may upload here, whereas WordPress also requires the upload_files
     * capability; and only a multipart body is read, whereas WordPress also takes the raw file as
     * the body with a Content-Disposition header.
     */
    private Reply upload(Request request) {
        request.user();
        Map<String, Part> parts = multipart(request);
        Part file = parts.get("file");
        if (file == null || file.filename == null || file.bytes.length == 0) {
            throw new ApiError(400, "rest_upload_no_data", "No data supplied.");
        }
        Part title = parts.get("title");
        // A title that is not sent stays null here, whereas WordPress makes one from the file
        // name.
        Media media = state.addMedia(file.filename, file.contentType == null ? "application/octet-stream" : file.contentType,
                title == null ? null : new String(title.bytes, StandardCharsets.UTF_8), file.bytes);
        return Reply.json(201, attachment(media, host(request)));
    }

    private Reply file(Request request) {
        int id = request.intParam("id");
        for (Media media : state.media) {
            if (media.id == id && media.file.equals(request.param("file"))) {
                return Reply.ok(media.mimeType, media.bytes());
            }
        }
        throw new ApiError(404, "rest_post_invalid_id", "Invalid post ID.");
    }

    private static JsonObject attachment(Media media, String host) {
        JsonObject guid = new JsonObject();
        guid.addProperty("rendered", media.url(host));
        JsonObject title = new JsonObject();
        title.addProperty("rendered", media.title);
        // Only a few fields of WordPress's attachment object are given here; WordPress also sends
        // date, slug, media_details and more.
        JsonObject attachment = new JsonObject();
        attachment.addProperty("id", media.id);
        attachment.add("guid", guid);
        attachment.add("title", title);
        attachment.addProperty("status", "inherit");
        attachment.addProperty("media_type", media.mimeType.startsWith("image/") ? "image" : "file");
        attachment.addProperty("mime_type", media.mimeType);
        attachment.addProperty("source_url", media.url(host));
        return attachment;
    }

    static String host(Request request) {
        String host = request.header("Host");
        return host == null ? "backend.example" : host.replaceFirst(":443$", "");
    }

    record Part(String filename, String contentType, byte[] bytes) {}

    /** The parts of a multipart/form-data body by name; 400 when the body is not one. */
    static Map<String, Part> multipart(Request request) {
        String contentType = request.header("Content-Type");
        Matcher boundary = contentType == null ? null : BOUNDARY.matcher(contentType);
        if (boundary == null || !contentType.startsWith("multipart/form-data") || !boundary.find()) {
            throw new ApiError(400, "rest_upload_no_content_type", "No Content-Type supplied.");
        }
        byte[] body = request.body();
        byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new LinkedHashMap<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2; // past the delimiter's CRLF (or "--")
            int end = indexOf(body, delimiter, headersStart);
            if (end < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || headersEnd > end) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Matcher name = NAME.matcher(headers);
            if (name.find()) {
                Matcher filename = FILENAME.matcher(headers);
                String partType = null;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) partType = line.substring(13).trim();
                }
                byte[] bytes = Arrays.copyOfRange(body, headersEnd + 4, end - 2); // less the CRLF before the delimiter
                parts.put(name.group(1), new Part(filename.find() ? filename.group(1) : null, partType, bytes));
            }
            start = end;
        }
        return parts;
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
