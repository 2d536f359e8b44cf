// Stand-in for the app's WordPress backend (replacement server): the donation reports of the
// ls-donations plugin, as DonationRepositoryImpl calls them (ApiService): all reports and the
// user's own (Bearer), a new report (authenticated by the X-LS-Donations-API-Key header, no
// Authorization), an update and a delete (Bearer; the report's owner, or a user of a role that
// manages donations). Reports are kept in the app's wire shape (DonationReport's JSON names);
// report_timestamp and created_at are epoch milliseconds.
package replacement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

final class DonationRoutes {

    /** Roles whose users may change or delete anyone's report (MemberDonationDetailDialog's admin row). */
    private static final Set<String> MANAGING_ROLES = Set.of("administrator", "authorite", "sg");
    private static final List<String> REQUIRED = List.of("user_id", "user_name", "purpose", "location", "recipient");

    private final State state;

    DonationRoutes(State state) {
        this.state = state;
        // Seed reports give their age in days ("days_ago"), so that they fall in the app's rolling
        // date windows whenever the seed is loaded; a report with neither has no timestamp.
        long now = System.currentTimeMillis();
        for (JsonObject report : state.donationReports) {
            JsonElement days = report.remove("days_ago");
            if (days == null) continue;
            long timestamp = now - TimeUnit.DAYS.toMillis(days.getAsLong());
            report.addProperty("report_timestamp", timestamp);
            report.addProperty("created_at", timestamp);
        }
    }

    void addTo(Router router) {
        router.get("wp-json/ls-donations/v1/reports/all", this::all);
        router.get("wp-json/ls-donations/v1/reports/my", this::mine);
        router.post("wp-json/ls-donations/v1/reports", this::create);
        router.put("wp-json/ls-donations/v1/reports/{id}", this::update);
        router.delete("wp-json/ls-donations/v1/reports/{id}", this::delete);
    }

    private Reply all(Request request) {
        request.user();
        return Reply.ok(state.donationReports);
    }

    private Reply mine(Request request) {
        String userId = String.valueOf(request.user().id);
        return Reply.ok(state.donationReports.stream()
                .filter(report -> userId.equals(State.text(report, "user_id")))
                .collect(Collectors.toList()));
    }

    private Reply create(Request request) {
        String key = request.header("X-LS-Donations-API-Key");
        if (key == null || !key.equals(state.donationsApiKey)) {
            throw new ApiError(401, "rest_forbidden", "Invalid or missing API key.");
        }
        JsonObject report = checked(request.json());
        report.addProperty("id", state.donationReports.stream().mapToLong(r -> r.get("id").getAsLong()).max().orElse(1000) + 1);
        report.addProperty("created_at", System.currentTimeMillis());
        state.donationReports.add(report);
        return Reply.json(201, report);
    }

    private Reply update(Request request) {
        JsonObject report = allowed(request);
        JsonObject sent = checked(request.json());
        sent.remove("id");
        sent.remove("created_at");
        sent.entrySet().forEach(field -> report.add(field.getKey(), field.getValue()));
        return Reply.ok(report);
    }

    private Reply delete(Request request) {
        JsonObject report = allowed(request);
        state.donationReports.remove(report);
        return Reply.ok(java.util.Map.of("deleted", true, "id", report.get("id")));
    }

    /** The report of the path, when the bearer's user may change it. */
    private JsonObject allowed(Request request) {
        User user = request.user();
        JsonObject report = state.donationReports.stream()
                .filter(r -> request.param("id").equals(State.text(r, "id")))
                .findFirst()
                .orElseThrow(() -> new ApiError(404, "rest_not_found", "Donation report not found."));
        if (!String.valueOf(user.id).equals(State.text(report, "user_id")) && !MANAGING_ROLES.contains(user.role())) {
            throw new ApiError(403, "rest_forbidden", "Sorry, you are not allowed to change this report.");
        }
        return report;
    }

    private static JsonObject checked(JsonObject report) {
        for (String field : REQUIRED) {
            if (State.text(report, field).isBlank()) {
                throw new ApiError(400, "rest_missing_callback_param", "Missing parameter(s): " + field);
            }
        }
        return report;
    }
}
