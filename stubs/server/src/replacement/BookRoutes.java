// Stand-in for the books site (replacement server): the books list (books.example
// wp-json/custom/v1/books, read by BookViewModel) and the EPUB file each book names, built from the
// book's chapters as a small real EPUB (a zip with mimetype, container, package and one XHTML file
// per chapter). A book without chapters has no file: its download fails.
package replacement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class BookRoutes {

    private final State state;

    BookRoutes(State state) {
        this.state = state;
    }

    void addTo(Router router) {
        router.get("wp-json/custom/v1/books", this::list);
        router.get("wp-content/uploads/books/{file}", this::epub);
    }

    /** [{title, author, epubUrl, coverUrl}]: the books without their chapters. */
    private Reply list(Request request) {
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject book : state.books) {
            JsonObject listed = book.deepCopy();
            listed.remove("chapters");
            books.add(listed);
        }
        return Reply.ok(books);
    }

    /**
     * A real WordPress site serves files under wp-content/uploads as stored static files, but this
     * stub builds the EPUB again on every request from the book's chapters. It answers 404 with a
     * JSON error body when no book's epubUrl ends in "/" plus the file name, or when that book has
     * no chapters.
     */
    private Reply epub(Request request) throws IOException {
        String file = request.param("file");
        JsonObject book = state.books.stream()
                .filter(b -> State.text(b, "epubUrl").endsWith("/" + file) && b.has("chapters")).findFirst()
                .orElseThrow(() -> new ApiError(404, "not_found", "No book file " + file + "."));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The mimetype entry comes first and uncompressed, as EPUB asks.
            byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
            ZipEntry entry = new ZipEntry("mimetype");
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(mimetype.length);
            CRC32 crc = new CRC32();
            crc.update(mimetype);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(mimetype);
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                    + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
            StringBuilder manifest = new StringBuilder();
            StringBuilder spine = new StringBuilder();
            int n = 0;
            for (JsonElement element : book.getAsJsonArray("chapters")) {
                JsonObject chapter = element.getAsJsonObject();
                String name = String.format("chapter%02d.xhtml", ++n);
                put(zip, "OEBPS/" + name, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>"
                        + State.text(chapter, "title") + "</title></head><body><h1>" + State.text(chapter, "title") + "</h1><p>"
                        + State.text(chapter, "text") + "</p></body></html>");
                manifest.append("<item id=\"c").append(n).append("\" href=\"").append(name).append("\" media-type=\"application/xhtml+xml\"/>");
                spine.append("<itemref idref=\"c").append(n).append("\"/>");
            }
            put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\">"
                    + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>" + State.text(book, "title") + "</dc:title><dc:creator>"
                    + State.text(book, "author") + "</dc:creator></metadata><manifest>" + manifest + "</manifest><spine>" + spine + "</spine></package>");
        }
        return Reply.ok("application/epub+zip", bytes.toByteArray());
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
