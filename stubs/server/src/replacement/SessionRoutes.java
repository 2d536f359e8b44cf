// Stand-in for the app's WordPress backend (replacement server): the routes of the start and
// session jobs (login, member registration, role capabilities, member totals, FCM token, update
// info), as AuthActivity, SplashActivity, TotalEntriesFetcher, PermissionManager, UserRepository,
// MainActivity and SettingsFragment call them.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class SessionRoutes {

    private final State state;

    SessionRoutes(State state) {
        this.state = state;
    }

    void addTo(Router router) {
        router.post("wp-json/jwt-auth/v1/token", this::login);
        router.post("wp-json/custom/v1/validate-member", this::validateMember);
        router.post("wp-json/custom/v1/users/register", this::register);
        router.get("wp-json/app-permissions/v1/capabilities", this::capabilities);
        router.post("wp-json/app-permissions/v1/capabilities/{role}", this::saveCapabilities);
        router.get("wp-json/myapp/v1/formidable-total", this::memberTotals);
        router.post("wp-json/custom-users/v1/users/{id}/fcm-token", this::saveFcmToken);
        router.get("wp-json/app-updates/v1/latest", this::appUpdate);
        router.get("wp-content/miseajour/version.json", this::appUpdate);
    }

    /** JWT login: form username (or e-mail) and password; errors in the JWT plugin's words. */
    private Reply login(Request request) {
        Map<String, String> form = request.form();
        String username = form.getOrDefault("username", "");
        User user = state.user(username);
        if (user == null) {
            throw new ApiError(403, "[jwt_auth] invalid_username", "Invalid username: " + username + " is not registered on this site.");
        }
        // The password is compared as plain text with the one the State holds, whereas WordPress
        // checks it against a stored hash.
        if (!user.password.equals(form.get("password"))) {
            throw new ApiError(403, "[jwt_auth] incorrect_password", "Incorrect password for the username " + username + ".");
        }
        if (user.isSuspended()) {
            throw new ApiError(403, "[jwt_auth] user_suspended", "Account suspended: please contact the administrative office.");
        }
        // The token is only known to this State: after Server.reset() the fresh State has no
        // sessions, so Request.user() refuses any earlier token with 401, unlike the JWT plugin's
        // signed tokens, which stay valid until they expire.
        return Reply.ok(session(user, state.issueToken(user)));
    }

    /** Form member_number (the card's NM#) and dob (dd/MM/yyyy), checked against the member entries. */
    private Reply validateMember(Request request) {
        Map<String, String> form = request.form();
        JsonObject member = state.member(form.getOrDefault("member_number", "").trim());
        if (member == null) {
            return Reply.ok(Map.of("success", false, "message", "Numéro de membre introuvable."));
        }
        if (!sameDay(form.get("dob"), State.meta(member, "pnvnf"))) {
            return Reply.ok(Map.of("success", false, "message", "La date de naissance ne correspond pas à ce numéro de membre."));
        }
        String lastName = (State.meta(member, "het2e") + " " + State.meta(member, "mdwsq")).trim();
        return Reply.ok(Map.of(
                "success", true,
                "first_name", State.meta(member, "2bfou"),
                "last_name", lastName,
                "custom_profile_image_url", State.meta(member, "8atsx")));
    }

    /** JSON {username, email, password, first_name, last_name, custom_profile_image_url}: a new membre, logged in. */
    private Reply register(Request request) {
        JsonObject body = request.json();
        String username = State.text(body, "username").trim();
        String email = State.text(body, "email").trim();
        String password = State.text(body, "password");
        if (username.isEmpty() || email.isEmpty() || password.isEmpty()) {
            throw new ApiError(400, "rest_missing_callback_param", "Nom d'utilisateur, e-mail et mot de passe requis.");
        }
        String name = (State.text(body, "first_name") + " " + State.text(body, "last_name")).trim();
        User user = state.addUser(username, email, password, name);
        user.roles.add("membre");
        user.profileImageUrl = State.text(body, "custom_profile_image_url");
        return Reply.json(201, session(user, state.issueToken(user)));
    }

    private Reply capabilities(Request request) {
        request.user();
        return Reply.ok(Map.of(
                "metadata", Map.of("version", state.roleVersions),
                "capabilities", state.roleCapabilities));
    }

    /** Body {"capabilities": [...]}: stored for the role, whose version goes up; only administrators may. */
    private Reply saveCapabilities(Request request) {
        if (!request.user().roles.contains("administrator")) {
            throw new ApiError(403, "rest_forbidden", "Sorry, you are not allowed to do that.");
        }
        String role = request.param("role").toLowerCase(Locale.ROOT);
        JsonArray sent = request.json().getAsJsonArray("capabilities");
        if (sent == null) {
            throw new ApiError(400, "rest_missing_callback_param", "Missing parameter(s): capabilities");
        }
        List<String> capabilities = new ArrayList<>();
        for (JsonElement capability : sent) capabilities.add(capability.getAsString());
        state.roleCapabilities.put(role, capabilities);
        state.roleVersions.put(role, String.valueOf(Integer.parseInt(state.roleVersions.getOrDefault(role, "0")) + 1));
        return Reply.ok(Map.of("message", "Capabilities saved for role " + role + ".", "role", role, "capabilities", capabilities));
    }

    /** Counts over the member entries; the card status is meta mzexe. */
    private Reply memberTotals(Request request) {
        long printed = state.members.stream().filter(m -> State.meta(m, "mzexe").equals("Carte Imprimée")).count();
        long expired = state.members.stream().filter(m -> State.meta(m, "mzexe").equals("Carte Expirée")).count();
        return Reply.ok(Map.of("total_entries", state.members.size(), "printed_cards", printed, "expired_cards", expired));
    }

    /** Body {fcm_token, device_id}: kept on the user. */
    private Reply saveFcmToken(Request request) {
        request.user();
        User user = state.userById(request.intParam("id"));
        if (user == null) {
            throw new ApiError(404, "rest_user_invalid_id", "Invalid user ID.");
        }
        JsonObject body = request.json();
        user.fcmToken = State.text(body, "fcm_token");
        user.deviceId = State.text(body, "device_id");
        return Reply.ok(Map.of("success", true, "message", "FCM token saved."));
    }

    private Reply appUpdate(Request request) {
        return Reply.ok(state.appUpdate);
    }

    /** The answer of login and registration, read by AuthActivity.handleSuccessfulAuthentication. */
    private static JsonObject session(User user, String token) {
        JsonObject session = new JsonObject();
        session.addProperty("token", token);
        session.addProperty("user_email", user.email);
        session.addProperty("user_nicename", user.nicename);
        session.addProperty("user_display_name", user.displayName);
        session.addProperty("user_role", user.role());
        session.addProperty("user_id", String.valueOf(user.id));
        session.addProperty("username", user.username);
        session.addProperty("custom_profile_image_url", user.profileImageUrl);
        return session;
    }

    private static boolean sameDay(String dob, String isoDate) {
        if (dob == null) return false;
        try {
            return LocalDate.parse(dob.trim(), DateTimeFormatter.ofPattern("dd/MM/uuuu")).equals(LocalDate.parse(isoDate));
        } catch (DateTimeParseException e) {
            return false;
        }
    }
}
