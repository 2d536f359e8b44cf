// Stand-in for the app's WordPress backend (replacement server): the ls-documents plugin, as
// DocumentRepository calls it through ApiService (Bearer): document categories and documents,
// kept as the app sends them. The files themselves are in the media library (MediaRoutes).
package replacement;

import com.google.gson.JsonObject;

import java.util.List;

final class DocumentRoutes {

    private final State state;

    DocumentRoutes(State state) {
        this.state = state;
    }

    void addTo(Router router) {
        router.get("wp-json/ls-documents/v1/categories", r -> list(r, state.documentCategories));
        router.post("wp-json/ls-documents/v1/categories", r -> add(r, state.documentCategories));
        router.put("wp-json/ls-documents/v1/categories/{id}", r -> update(r, state.documentCategories));
        router.delete("wp-json/ls-documents/v1/categories/{id}", r -> delete(r, state.documentCategories));
        router.get("wp-json/ls-documents/v1/documents", r -> list(r, state.documents));
        router.post("wp-json/ls-documents/v1/documents", r -> add(r, state.documents));
        router.put("wp-json/ls-documents/v1/documents/{id}", r -> update(r, state.documents));
        router.delete("wp-json/ls-documents/v1/documents/{id}", r -> delete(r, state.documents));
    }

    private Reply list(Request request, List<JsonObject> items) {
        request.user();
        return Reply.ok(items);
    }

    /** The body as sent (its id chosen by the app), stored and returned. */
    private Reply add(Request request, List<JsonObject> items) {
        request.user();
        JsonObject item = named(request.json());
        if (find(items, State.text(item, "id")) != null) {
            throw new ApiError(409, "ls_documents_exists", "An item with this id already exists.");
        }
        items.add(item);
        return Reply.json(201, item);
    }

    private Reply update(Request request, List<JsonObject> items) {
        request.user();
        JsonObject old = existing(items, request.param("id"));
        JsonObject item = named(request.json());
        item.addProperty("id", request.param("id"));
        items.set(items.indexOf(old), item);
        return Reply.ok(item);
    }

    private Reply delete(Request request, List<JsonObject> items) {
        request.user();
        items.remove(existing(items, request.param("id")));
        return Reply.ok(java.util.Map.of("deleted", true, "id", request.param("id")));
    }

    /**
     * WordPress core would name only the parameters that are absent. This check always names both
     * id and name, whichever one is blank, and it counts an empty or whitespace-only value as
     * missing.
     */
    private static JsonObject named(JsonObject item) {
        if (State.text(item, "id").isBlank() || State.text(item, "name").isBlank()) {
            throw new ApiError(400, "rest_missing_callback_param", "Missing parameter(s): id, name");
        }
        return item;
    }

    private static JsonObject existing(List<JsonObject> items, String id) {
        JsonObject item = find(items, id);
        if (item == null) throw new ApiError(404, "ls_documents_not_found", "No item with id " + id + ".");
        return item;
    }

    private static JsonObject find(List<JsonObject> items, String id) {
        return items.stream().filter(i -> State.text(i, "id").equals(id)).findFirst().orElse(null);
    }
}
