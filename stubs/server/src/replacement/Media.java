// Stand-in for the app's WordPress backend (replacement server): one file of the media library,
// uploaded through wp/v2/media (its bytes kept in memory) or named by the seed (its bytes read from
// stubs/server/media/<file>).
package replacement;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public final class Media {
    public int id;
    /** The file name, the last part of its URL. */
    public String file;
    @SerializedName("mime_type") public String mimeType;
    public String title;
    public transient byte[] bytes;

    /** The file's content: what was uploaded, or the seed's file. */
    public byte[] bytes() {
        if (bytes == null) {
            try {
                bytes = Files.readAllBytes(Server.HOME.resolve("media").resolve(file));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return bytes;
    }

    /** Where the media routes serve it, on the host the app asked. */
    public String url(String host) {
        return "https://" + host + "/wp-content/uploads/media/" + id + "/" + file;
    }
}
