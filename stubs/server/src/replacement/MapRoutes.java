// Stand-in for the app's WordPress backend (replacement server): the base pins of the map plugin
// (ligue-serviteurs-map/v1, as PinRepository calls it through networking/WordPressApiService; no
// auth header): the list of pins, from the seed's bases, and pin add, edit and delete; and the
// member count of a base (myapp/v1/base-members-count), counted over the member entries whose base
// (meta cvxqw) is that number.
package replacement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

final class MapRoutes {

    /** The fields of pin/add and pin/edit, as LocationPin names them. */
    private static final String[] FIELDS = {"latitude", "longitude", "base_numero", "Adresse", "quartier", "commune",
            "ville", "pays", "circonscription", "Nom_du_President", "Numero_de_Telephone"};

    private final State state;

    MapRoutes(State state) {
        this.state = state;
    }

    void addTo(Router router) {
        router.get("wp-json/ligue-serviteurs-map/v1/pins", this::pins);
        router.post("wp-json/ligue-serviteurs-map/v1/pin/add", this::add);
        router.post("wp-json/ligue-serviteurs-map/v1/pin/edit/{id}", this::edit);
        router.delete("wp-json/ligue-serviteurs-map/v1/pin/delete/{id}", this::delete);
        router.get("wp-json/myapp/v1/base-members-count/{base_number}", this::memberCount);
    }

    /** Every pin; the app adds a timestamp query only to defeat caches. */
    private Reply pins(Request request) {
        return Reply.ok(state.bases);
    }

    private Reply add(Request request) {
        JsonObject body = request.json();
        JsonObject pin = new JsonObject();
        pin.addProperty("pin_id", state.bases.stream().mapToLong(b -> b.get("pin_id").getAsLong()).max().orElse(0) + 1);
        copyFields(body, pin);
        pin.addProperty("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        pin.addProperty("user_id_added", State.text(body, "user_id_added"));
        state.bases.add(pin);
        return Reply.json(201, Map.of("message", "Pin added.", "pin", pin));
    }

    private Reply edit(Request request) {
        JsonObject pin = existing(request.param("id"));
        copyFields(request.json(), pin);
        return Reply.ok(Map.of("message", "Pin updated.", "pin", pin));
    }

    private Reply delete(Request request) {
        JsonObject pin = existing(request.param("id"));
        state.bases.remove(pin);
        return Reply.ok(Map.of("message", "Pin deleted.", "pin_id", pin.get("pin_id")));
    }

    private Reply memberCount(Request request) {
        int base = request.intParam("base_number");
        long count = state.members.stream().filter(m -> State.meta(m, "cvxqw").equals(String.valueOf(base))).count();
        return Reply.ok(Map.of("base_number", base, "member_count", count));
    }

    private static void copyFields(JsonObject from, JsonObject to) {
        for (String field : FIELDS) {
            JsonElement value = from.get(field);
            if (value == null || value.isJsonNull()) {
                if (!to.has(field)) throw new ApiError(400, "rest_missing_callback_param", "Missing parameter(s): " + field);
                continue;
            }
            to.add(field, value);
        }
    }

    private JsonObject existing(String id) {
        return state.bases.stream().filter(b -> State.text(b, "pin_id").equals(id)).findFirst()
                .orElseThrow(() -> new ApiError(404, "pin_not_found", "No pin with id " + id + "."));
    }
}
