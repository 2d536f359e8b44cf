// Stand-in for the app's WordPress backend (replacement server): the media library, as
// WordPressUploaderImpl uploads to it (multipart POST wp/v2/media, Bearer) and the app downloads
// from it (documents, slides, logos, covers: GET wp-content/uploads/<year>/<month>/<name>, no auth).
// It keeps the bytes it is sent; the seed's media name small files under stubs/server/files.
package replacement;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

final class MediaRoutes {

    private final State state;

    MediaRoutes(State state) {
        this.state = state;
    }

    void addTo(Router router) {
        router.post("wp-json/wp/v2/media", this::upload);
        router.get("wp-content/uploads/{year}/{month}/{name}", this::file);
    }

    /** Multipart parts file (with its filename and type), title, status: a new attachment. */
    private Reply upload(Request request) throws Exception {
        request.user();
        Map<String, Part> parts = parts(request);
        Part file = parts.get("file");
        if (file == null || file.filename == null || file.bytes.length == 0) {
            throw new ApiError(400, "rest_upload_no_data", "No data supplied.");
        }
        LocalDate today = LocalDate.now();
        State.Media media = new State.Media();
        media.id = state.media.stream().mapToInt(m -> m.id).max().orElse(0) + 1;
        media.path = String.format("%d/%02d/%d-%s", today.getYear(), today.getMonthValue(), media.id,
                file.filename.replaceAll("[^A-Za-z0-9._-]", "_"));
        media.mimeType = file.type == null ? "application/octet-stream" : file.type;
        media.title = parts.containsKey("title") ? new String(parts.get("title").bytes, StandardCharsets.UTF_8) : file.filename;
        media.bytes = file.bytes;
        state.media.add(media);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("id", media.id);
        answer.put("guid", Map.of("rendered", media.url()));
        answer.put("source_url", media.url());
        answer.put("title", Map.of("rendered", media.title));
        answer.put("mime_type", media.mimeType);
        return Reply.json(201, answer);
    }

    private Reply file(Request request) throws Exception {
        String path = request.param("year") + "/" + request.param("month") + "/" + request.param("name");
        for (State.Media media : state.media) {
            if (media.path.equals(path)) {
                byte[] bytes = media.bytes != null ? media.bytes : Files.readAllBytes(Server.HOME.resolve("files").resolve(media.file));
                return new Reply(200, media.mimeType, bytes, new LinkedHashMap<>());
            }
        }
        throw new ApiError(404, "not_found", "No file at wp-content/uploads/" + path);
    }

    private record Part(String filename, String type, byte[] bytes) {}

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, Part> parts(Request request) {
        String contentType = String.valueOf(request.header("Content-Type"));
        int at = contentType.indexOf("boundary=");
        if (at < 0) throw new ApiError(400, "rest_upload_no_data", "No data supplied.");
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").trim();
        // ISO-8859-1 keeps one char per byte, so the file bytes come back unchanged.
        String body = new String(request.body(), StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new LinkedHashMap<>();
        for (String chunk : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = chunk.substring(0, split);
            String content = chunk.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attribute(head, "name");
            if (name == null) continue;
            String type = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            }
            parts.put(name, new Part(attribute(head, "filename"), type, content.getBytes(StandardCharsets.ISO_8859_1)));
        }
        return parts;
    }

    private static String attribute(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
