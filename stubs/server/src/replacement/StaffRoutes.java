// Stand-in for the staff site's WordPress (replacement server): the page that StaffRepository reads
// for "Notre équipe" (wp/v2/pages/{id}, whose rendered HTML holds one Elementor image box per
// staff member); the photos it names are the seed's media files.
package replacement;

import com.google.gson.JsonObject;

final class StaffRoutes {

    private final State state;

    StaffRoutes(State state) {
        this.state = state;
    }

    void addTo(Router router) {
        router.get("wp-json/wp/v2/pages/{id}", this::page);
    }

    /** A published page, {id, title: {rendered}, content: {rendered}}; no login needed. */
    private Reply page(Request request) {
        JsonObject page = state.page(request.intParam("id"));
        if (page == null) throw new ApiError(404, "rest_post_invalid_id", "Invalid post ID.");
        return Reply.ok(page);
    }
}
