// Stand-in for the app's WordPress backend (replacement server): the home slider's routes, as
// ImageUploadViewModel calls them (OkHttp, Bearer, JSON): the slides listed, configured (added or
// changed by id) and removed. The images themselves are in the media library (MediaRoutes).
package replacement;

import com.google.gson.JsonObject;

import java.util.Map;

final class SliderRoutes {

    private final State state;

    SliderRoutes(State state) {
        this.state = state;
    }

    void addTo(Router router) {
        router.get("wp-json/myapp/v1/all-slider-images", this::all);
        router.post("wp-json/myapp/v1/configure-slider-image", this::configure);
        router.post("wp-json/myapp/v1/remove-slider-image", this::remove);
    }

    private Reply all(Request request) {
        request.user();
        return Reply.ok(state.sliderImages);
    }

    /** Body {image_url, id, order, is_active}: the slide with that id, added or replaced. */
    private Reply configure(Request request) {
        request.user();
        JsonObject body = request.json();
        String id = State.text(body, "id");
        if (id.isBlank() || State.text(body, "image_url").isBlank()) {
            throw new ApiError(400, "rest_missing_callback_param", "Missing parameter(s): id, image_url");
        }
        JsonObject slide = new JsonObject();
        slide.addProperty("id", id);
        slide.addProperty("image_url", State.text(body, "image_url"));
        slide.addProperty("order", body.get("order").getAsInt());
        slide.addProperty("is_active", body.get("is_active").getAsBoolean());
        JsonObject old = find(id);
        if (old == null) state.sliderImages.add(slide);
        else state.sliderImages.set(state.sliderImages.indexOf(old), slide);
        return Reply.ok(Map.of("success", true, "image", slide));
    }

    /** Body {id}. */
    private Reply remove(Request request) {
        request.user();
        JsonObject slide = find(State.text(request.json(), "id"));
        if (slide == null) throw new ApiError(404, "slider_image_not_found", "No slider image with this id.");
        state.sliderImages.remove(slide);
        return Reply.ok(Map.of("success", true));
    }

    private JsonObject find(String id) {
        return state.sliderImages.stream().filter(s -> State.text(s, "id").equals(id)).findFirst().orElse(null);
    }
}
