// Stand-in for the app's WordPress backend (replacement server): the case routes
// (ls-cases/v1/reports, their status and their activity log), as CaseManagementRepository calls
// them through ApiService. Reports and activities are kept in the app's wire shape (CaseReport,
// CaseActivityEntity). The server writes the log entries of status and notes changes itself; the
// app posts those of creation and edits.
package replacement;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class CaseRoutes {

    private final State state;

    CaseRoutes(State state) {
        this.state = state;
    }

    void addTo(Router router) {
        router.get("wp-json/ls-cases/v1/reports/my", this::myReports);
        router.get("wp-json/ls-cases/v1/reports/all", this::allReports);
        router.post("wp-json/ls-cases/v1/reports", this::create);
        router.put("wp-json/ls-cases/v1/reports/{id}", this::update);
        router.delete("wp-json/ls-cases/v1/reports/{id}", this::delete);
        router.post("wp-json/ls-cases/v1/reports/{id}/status", this::changeStatus);
        router.get("wp-json/ls-cases/v1/reports/{id}/activities", this::activities);
        router.post("wp-json/ls-cases/v1/reports/{id}/activities", this::addActivity);
    }

    /** The reports the token's user submitted, newest first. */
    private Reply myReports(Request request) {
        String userId = String.valueOf(request.user().id);
        return Reply.ok(State.newestFirst(state.caseReports.stream().filter(r -> State.text(r, "submitter_user_id").equals(userId)).toList()));
    }

    private Reply allReports(Request request) {
        request.user();
        return Reply.ok(State.newestFirst(state.caseReports));
    }

    /** Body CaseReportPayload: stored under a new id, with its creation time. */
    private Reply create(Request request) {
        User user = request.user();
        JsonObject report = request.json();
        require(report, "short_title", "detailed_description");
        report.addProperty("id", State.nextId(state.caseReports));
        if (!report.has("submitter_user_id")) report.addProperty("submitter_user_id", String.valueOf(user.id));
        if (!report.has("submitter_user_name")) report.addProperty("submitter_user_name", user.displayName);
        if (!report.has("status")) report.addProperty("status", "En attente");
        long now = System.currentTimeMillis();
        report.addProperty("created_at", now);
        if (!report.has("updated_at")) report.addProperty("updated_at", now);
        state.caseReports.add(report);
        return Reply.json(201, report);
    }

    /** Body CaseReportPayload: the report's fields become the ones sent (a field left out is cleared). */
    private Reply update(Request request) {
        request.user();
        JsonObject report = report(request);
        JsonObject sent = request.json();
        require(sent, "short_title", "detailed_description");
        State.replaceFields(report, sent);
        return Reply.ok(report);
    }

    /** {success, message}: the report and its log go. */
    private Reply delete(Request request) {
        request.user();
        JsonObject report = find(request.param("id"));
        if (report == null) {
            return Reply.ok(Map.of("success", false, "message", "Rapport de cas introuvable (id " + request.param("id") + ")."));
        }
        state.caseReports.remove(report);
        state.caseActivities.removeIf(a -> State.text(a, "case_report_id").equals(State.text(report, "id")));
        return Reply.ok(Map.of("success", true, "message", "Rapport de cas supprimé."));
    }

    /**
     * Body CaseReportPayload with the new status, notes and is_public_note: a status change needs
     * CAN_UPDATE_CASE_STATUS, a notes change CAN_ADD_CASE_NOTES. The change goes into the log.
     */
    private Reply changeStatus(Request request) {
        User user = request.user();
        JsonObject report = report(request);
        JsonObject sent = request.json();
        String oldStatus = State.text(report, "status");
        String newStatus = sent.has("status") ? State.text(sent, "status") : oldStatus;
        boolean statusChanged = !newStatus.equals(oldStatus);
        boolean notesChanged = !Objects.equals(sent.get("notes"), report.get("notes"))
                || !Objects.equals(sent.get("is_public_note"), report.get("is_public_note"));
        if (statusChanged && !can(user, "CAN_UPDATE_CASE_STATUS") || !statusChanged && notesChanged && !can(user, "CAN_ADD_CASE_NOTES")) {
            throw new ApiError(403, "rest_forbidden", "Vous n'avez pas la permission de modifier ce cas.");
        }
        String notes = State.text(sent, "notes");
        boolean isPublic = sent.has("is_public_note") && !sent.get("is_public_note").isJsonNull() && sent.get("is_public_note").getAsBoolean();
        JsonObject entry = null;
        if (statusChanged) {
            entry = switch (newStatus) {
                case "Vu" -> activity(report, user, "Status Changed to Viewed", "Statut changé à Vu.");
                case "Rejeté" -> activity(report, user, "Case Rejected", "Cas rejeté.");
                case "Résolu" -> activity(report, user, "Case Approved", "Cas résolu.");
                default -> activity(report, user, "Status Change", "Statut changé.");
            };
            entry.addProperty("old_status", oldStatus);
            entry.addProperty("new_status", newStatus);
            if (newStatus.equals("Rejeté") && !notes.isEmpty()) entry.addProperty("reject_notes", notes);
            if (newStatus.equals("Résolu") && !notes.isEmpty()) entry.addProperty("solve_notes", notes);
        } else if (notesChanged) {
            entry = activity(report, user, isPublic ? "Public Note Added" : "Private Note Added", "Notes mises à jour.");
            entry.addProperty(isPublic ? "public_notes" : "private_notes", notes);
        }
        if (entry != null) {
            entry.addProperty("is_public", isPublic);
            state.caseActivities.add(entry);
        }
        State.replaceFields(report, sent);
        return Reply.ok(report);
    }

    /** The case's log, newest first. */
    private Reply activities(Request request) {
        request.user();
        String id = State.text(report(request), "id");
        List<JsonObject> entries = new ArrayList<>(state.caseActivities.stream().filter(a -> State.text(a, "case_report_id").equals(id)).toList());
        entries.sort(Comparator.comparingLong((JsonObject a) -> a.get("timestamp").getAsLong()).reversed());
        return Reply.ok(entries);
    }

    /** Body CaseActivityPayload: kept in the case's log under a new id. */
    private Reply addActivity(Request request) {
        request.user();
        JsonObject report = report(request);
        JsonObject entry = request.json();
        require(entry, "action_type", "performed_by_user_id");
        entry.addProperty("id", State.nextId(state.caseActivities));
        entry.addProperty("case_report_id", State.text(report, "id"));
        if (!entry.has("timestamp")) entry.addProperty("timestamp", System.currentTimeMillis());
        state.caseActivities.add(entry);
        return Reply.json(201, entry);
    }

    private JsonObject activity(JsonObject report, User user, String type, String details) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", State.nextId(state.caseActivities));
        entry.addProperty("case_report_id", State.text(report, "id"));
        entry.addProperty("action_type", type);
        entry.addProperty("action_details", details);
        entry.addProperty("performed_by_user_id", String.valueOf(user.id));
        entry.addProperty("performed_by_user_name", user.displayName);
        entry.addProperty("timestamp", System.currentTimeMillis());
        return entry;
    }

    private boolean can(User user, String capability) {
        return state.roleCapabilities.getOrDefault(user.role(), List.of()).contains(capability);
    }

    private JsonObject report(Request request) {
        JsonObject report = find(request.param("id"));
        if (report == null) throw new ApiError(404, "rest_case_invalid_id", "Rapport de cas introuvable.");
        return report;
    }

    private JsonObject find(String id) {
        return state.caseReports.stream().filter(r -> State.text(r, "id").equals(id)).findFirst().orElse(null);
    }

    /**
     * WordPress core reports every absent required parameter at once in its
     * rest_missing_callback_param error. This check stops at the first field that fails and names
     * only that one. It also counts an empty or whitespace-only value as missing, so a report sent
     * with a blank short_title is refused here.
     */
    private static void require(JsonObject body, String... fields) {
        for (String field : fields) {
            if (State.text(body, field).isBlank()) {
                throw new ApiError(400, "rest_missing_callback_param", "Missing parameter(s): " + field);
            }
        }
    }
}
