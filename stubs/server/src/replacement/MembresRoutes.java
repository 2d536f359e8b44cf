// Stand-in for the app's WordPress backend (replacement server): the routes of the members and
// scanner jobs, as EntryRepository, MemberDetailFragment and ScannedBarcodeFragment call them: the
// Formidable entries of the members form (pages with X-WP-TotalPages, one entry, delete), the
// custom search and update-item endpoints (multipart, the photo as part 8atsx), the resend of the
// card notification. The photos and cards the entries link to are in the media library (MediaRoutes).
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MembresRoutes {

    /** The search's flat fields and the meta keys they come from (membres/AppConstants.FIELD_KEY_MAP). */
    private static final String[][] FLAT_FIELDS = {
        {"nom", "het2e"}, {"postnom", "mdwsq"}, {"prenom", "2bfou"}, {"civilite", "a2n4n"},
        {"villedorigine", "ulpkk"}, {"paysdorigine", "nnet8"}, {"niveaudetude", "z2qpn"}, {"gender", "r3bem"},
        {"etatcivil", "nijei"}, {"phone", "r6rxl"}, {"email", "yps7g"}, {"membertype", "hih67-value"},
        {"address1", "ba2jc"}, {"city", "5cyat"}, {"provincedorigine", "m8bk6"}, {"naissance", "n32r9"},
        {"membredepuis", "jdj6y"}, {"expiration", "1s4pn"}, {"agent", "e6y78"}, {"provinceactuelle", "iquwn"},
        {"country", "hxkro"}, {"birthDate", "pnvnf"}, {"birthDateRaw", "pnvnf"}, {"job", "r9hws"},
        {"degree1", "z2qpn"}, {"experience", "zktze"}, {"imageUrl", "8atsx"}, {"cardlink", "i93nq"},
        {"memberbase", "cvxqw"}, {"carteImprimee", "mzexe"}, {"carteexpiree", "ansgy"},
    };

    private final State state;

    MembresRoutes(State state) {
        this.state = state;
    }

    void addTo(Router router) {
        router.get("wp-json/frm/v2/forms/{form}/entries", this::page);
        router.get("wp-json/frm/v2/entries/{id}", this::entry);
        router.delete("wp-json/frm/v2/entries/{id}", this::delete);
        router.get("wp-json/ligue-serviteurs-members/v1/search-entries", this::search);
        router.post("wp-json/custom-api/v1/update-item/{key}", this::update);
        router.post("wp-json/custom-formidable/v1/resend-notification", this::resendNotification);
    }

    /** One page of the members form, newest first: an object keyed by entry id, the page count in X-WP-TotalPages. */
    private Reply page(Request request) {
        request.user();
        if (!"2".equals(request.param("form"))) throw new ApiError(404, "frm_not_found", "Form not found.");
        int page = Math.max(1, request.intQuery("page", 1));
        int size = Math.max(1, request.intQuery("page_size", 10));
        List<JsonObject> sorted = new ArrayList<>(state.members);
        sorted.sort(Comparator.comparing((JsonObject m) -> State.text(m, "created_at")).reversed());
        JsonObject body = new JsonObject();
        for (int i = (page - 1) * size; i < Math.min(sorted.size(), page * size); i++) {
            body.add(State.text(sorted.get(i), "id"), sorted.get(i));
        }
        int pages = (sorted.size() + size - 1) / size;
        return Reply.ok(body).header("X-WP-Total", String.valueOf(sorted.size())).header("X-WP-TotalPages", String.valueOf(pages));
    }

    /** The entry of this id or item key (the code on a member card). */
    private Reply entry(Request request) {
        request.user();
        return Reply.ok(member(request.param("id")));
    }

    private Reply delete(Request request) {
        request.user();
        JsonObject member = member(request.param("id"));
        state.members.remove(member);
        return Reply.ok(Map.of("deleted", true, "previous", member));
    }

    /** Members whose names or item key hold every word of the query, as flat records. */
    private Reply search(Request request) {
        request.user();
        String[] words = String.valueOf(request.query("query")).toLowerCase(Locale.ROOT).trim().split("\\s+");
        int perPage = request.intQuery("per_page", 10);
        JsonArray found = new JsonArray();
        for (JsonObject member : state.members) {
            String names = String.join(" ", State.meta(member, "het2e"), State.meta(member, "mdwsq"),
                State.meta(member, "2bfou"), State.text(member, "item_key")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) all &= names.contains(word);
            if (all && found.size() < perPage) found.add(flat(member));
        }
        return Reply.ok(found);
    }

    private static JsonObject flat(JsonObject member) {
        JsonObject flat = new JsonObject();
        flat.addProperty("id", State.text(member, "id"));
        flat.addProperty("item_key", State.text(member, "item_key"));
        for (String[] field : FLAT_FIELDS) flat.addProperty(field[0], State.meta(member, field[1]));
        flat.addProperty("created_at", State.text(member, "created_at"));
        flat.addProperty("updated_at", State.text(member, "updated_at"));
        return flat;
    }

    /**
     * Multipart: one text part per meta field key to set, and the photo as file part 8atsx, which
     * joins the media library. A required field sent empty refuses the whole update.
     */
    private Reply update(Request request) {
        request.user();
        JsonObject member = state.member(request.param("key"));
        if (member == null) {
            return Reply.json(404, Map.of("status", "error", "message", "Entrée introuvable : " + request.param("key")));
        }
        Map<String, MediaRoutes.Part> parts = MediaRoutes.multipart(request);
        for (Map.Entry<String, MediaRoutes.Part> part : parts.entrySet()) {
            if (part.getValue().filename() == null && state.memberRequiredFields.contains(part.getKey()) && text(part.getValue()).isBlank()) {
                return Reply.json(400, Map.of("status", "error", "message", "Le champ " + part.getKey() + " est obligatoire."));
            }
        }
        JsonObject meta = member.getAsJsonObject("meta");
        List<Map<String, String>> updated = new ArrayList<>();
        for (Map.Entry<String, MediaRoutes.Part> entry : parts.entrySet()) {
            MediaRoutes.Part part = entry.getValue();
            String value = text(part);
            if (part.filename() != null) {
                String type = part.contentType() == null || part.contentType().equals("image/*") ? "image/jpeg" : part.contentType();
                Media media = state.addMedia(part.filename(), type, "Photo " + State.text(member, "item_key").toUpperCase(Locale.ROOT), part.bytes());
                value = media.url(MediaRoutes.host(request));
            }
            meta.addProperty(entry.getKey(), value);
            updated.add(Map.of("field_key", entry.getKey(), "new_value_stored", value));
        }
        member.addProperty("updated_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        return Reply.ok(Map.of("status", "success", "message", "Entrée mise à jour.", "updated_fields", updated));
    }

    private static String text(MediaRoutes.Part part) {
        return new String(part.bytes(), StandardCharsets.UTF_8);
    }

    /** JSON {entry_id, action_id}: the card e-mail of that entry is sent again (kept in state.notifications). */
    private Reply resendNotification(Request request) {
        request.user();
        JsonObject body = request.json();
        JsonObject member = state.member(State.text(body, "entry_id"));
        if (member == null) {
            return Reply.json(404, Map.of("success", false, "message", "Entrée introuvable."));
        }
        String email = State.meta(member, "yps7g");
        state.notifications.add(Map.of("entry_id", State.text(member, "id"), "action_id", State.text(body, "action_id"), "email", email));
        return Reply.ok(Map.of("success", true, "message", "Notification envoyée à " + email));
    }

    private JsonObject member(String idOrKey) {
        JsonObject member = state.member(idOrKey.trim());
        if (member == null) throw new ApiError(404, "frm_not_found", "Entry not found.");
        return member;
    }
}
