// Stand-in for the app's WordPress backend (replacement server): the meeting report routes
// (ls-meetings/v1/reports), as MeetingRepository calls them through ApiService. Reports are kept in
// the app's wire shape (MeetingReport).
package replacement;

import com.google.gson.JsonObject;

import java.util.Map;

final class MeetingRoutes {

    private final State state;

    MeetingRoutes(State state) {
        this.state = state;
    }

    void addTo(Router router) {
        router.get("wp-json/ls-meetings/v1/reports/my", this::myReports);
        router.get("wp-json/ls-meetings/v1/reports/all", this::allReports);
        router.post("wp-json/ls-meetings/v1/reports", this::create);
        router.put("wp-json/ls-meetings/v1/reports/{id}", this::update);
        router.delete("wp-json/ls-meetings/v1/reports/{id}", this::delete);
    }

    private Reply myReports(Request request) {
        String userId = String.valueOf(request.user().id);
        return Reply.ok(State.newestFirst(state.meetingReports.stream().filter(r -> State.text(r, "user_id").equals(userId)).toList()));
    }

    private Reply allReports(Request request) {
        request.user();
        return Reply.ok(State.newestFirst(state.meetingReports));
    }

    /** Body MeetingReportPayload: stored under a new id, with its creation time. */
    private Reply create(Request request) {
        User user = request.user();
        JsonObject report = request.json();
        requireTitle(report);
        report.addProperty("id", State.nextId(state.meetingReports));
        if (!report.has("user_id")) report.addProperty("user_id", String.valueOf(user.id));
        if (!report.has("user_name")) report.addProperty("user_name", user.displayName);
        report.addProperty("created_at", System.currentTimeMillis());
        // Reports live only in this in-memory State, so Server.reset() brings back the seed's
        // reports and drops any made since, whereas WordPress keeps its data in its database.
        state.meetingReports.add(report);
        return Reply.json(201, report);
    }

    /** Body MeetingReportPayload: the report's fields become the ones sent (a field left out is cleared). */
    private Reply update(Request request) {
        request.user();
        JsonObject report = report(request);
        JsonObject sent = request.json();
        requireTitle(sent);
        State.replaceFields(report, sent);
        return Reply.ok(report);
    }

    private Reply delete(Request request) {
        request.user();
        state.meetingReports.remove(report(request));
        return Reply.ok(Map.of("success", true, "message", "Rapport de réunion supprimé."));
    }

    private JsonObject report(Request request) {
        String id = request.param("id");
        return state.meetingReports.stream().filter(r -> State.text(r, "id").equals(id)).findFirst()
                .orElseThrow(() -> new ApiError(404, "rest_meeting_invalid_id", "Rapport de réunion introuvable."));
    }

    private static void requireTitle(JsonObject body) {
        if (State.text(body, "meeting_title").isBlank()) {
            throw new ApiError(400, "rest_missing_callback_param", "Missing parameter(s): meeting_title");
        }
    }
}
