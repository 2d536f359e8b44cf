// Stand-in for the app's WordPress backend (replacement server): the routes of the users and roles
// screens (custom-users/v1 users: list and search, one user, create, update, suspend, force
// logout, delete, profile image; wp/v2/roles), as UserService calls them. A profile image joins
// the media library, which serves it. Each action needs the capability (of the caller's role, or
// given to the caller alone) that the app checks before it shows the action.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class UsersRoutes {

    private static final String USERS = "wp-json/custom-users/v1/users";
    private static final String MANAGE = "CAN_VIEW_USER_MANAGEMENT_MENU";

    private final State state;

    UsersRoutes(State state) {
        this.state = state;
    }

    void addTo(Router router) {
        router.get(USERS, this::list);
        router.post(USERS, this::create);
        router.get(USERS + "/{id}", this::one);
        router.post(USERS + "/{id}", this::update);
        router.delete(USERS + "/{id}", this::delete);
        router.post(USERS + "/{id}/suspend", this::suspend);
        router.post(USERS + "/{id}/force-logout", this::forceLogout);
        router.post(USERS + "/{id}/profile-image", this::profileImage);
        router.get("wp-json/wp/v2/roles", this::roles);
    }

    /** Query search (in user name, e-mail and display name), page, per_page. */
    private Reply list(Request request) {
        allow(request, MANAGE);
        String search = request.query("search") == null ? "" : request.query("search").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (User user : state.users) {
            String text = (user.username + " " + user.email + " " + user.displayName).toLowerCase(Locale.ROOT);
            if (text.contains(search)) found.add(wire(user));
        }
        int perPage = Math.max(1, request.intQuery("per_page", 10));
        int page = Math.max(1, request.intQuery("page", 1));
        int from = Math.min(found.size(), (page - 1) * perPage);
        return Reply.ok(found.subList(from, Math.min(found.size(), from + perPage)))
                .header("X-WP-Total", String.valueOf(found.size()));
    }

    private Reply one(Request request) {
        allow(request, MANAGE);
        return Reply.ok(wire(target(request)));
    }

    /** JSON {username, email, password, display_name, roles}: a new account, refused the WordPress way. */
    private Reply create(Request request) {
        allow(request, MANAGE);
        JsonObject body = request.json();
        String username = State.text(body, "username").trim();
        String email = State.text(body, "email").trim();
        String password = State.text(body, "password");
        if (username.isEmpty()) {
            throw new ApiError(400, "empty_user_login", "Impossible de créer un utilisateur avec un identifiant vide.");
        }
        checkEmail(email);
        if (password.isEmpty()) {
            throw new ApiError(400, "empty_user_pass", "Le mot de passe est obligatoire.");
        }
        List<String> roles = roles(body);
        User user = state.addUser(username, email, password, State.text(body, "display_name").trim());
        user.roles.addAll(roles);
        if (user.roles.isEmpty()) user.roles.add("membre");
        return Reply.json(201, wire(user));
    }

    /** JSON with any of email, display_name, roles, user_pass, capabilities {key: bool} (merged into the user's own). */
    private Reply update(Request request) {
        User caller = allow(request, MANAGE);
        User user = target(request);
        JsonObject body = request.json();
        if (body.has("user_pass")) {
            if (!can(caller, "CAN_RESET_USER_PASSWORD")) throw forbidden();
            String password = State.text(body, "user_pass");
            if (password.isEmpty()) throw new ApiError(400, "empty_user_pass", "Le mot de passe est obligatoire.");
            user.password = password;
        }
        if (body.has("email")) {
            String email = State.text(body, "email").trim();
            checkEmail(email);
            User holder = state.user(email);
            if (holder != null && holder != user) {
                throw new ApiError(400, "existing_user_email", "Cette adresse e-mail est déjà utilisée.");
            }
            user.email = email;
        }
        if (body.has("display_name")) user.displayName = State.text(body, "display_name").trim();
        if (body.has("roles")) {
            List<String> roles = roles(body);
            if (!roles.isEmpty()) user.roles = roles;
        }
        JsonObject capabilities = body.getAsJsonObject("capabilities");
        if (capabilities != null) {
            for (Map.Entry<String, JsonElement> capability : capabilities.entrySet()) {
                user.capabilities.put(capability.getKey(), capability.getValue().getAsBoolean());
            }
        }
        return Reply.ok(wire(user));
    }

    /** Suspends the account, or reactivates it when it is suspended (the user_suspended_access flag). */
    private Reply suspend(Request request) {
        allow(request, "CAN_SUSPEND_REACTIVATE_USER");
        User user = target(request);
        boolean suspended = !user.isSuspended();
        if (suspended) user.capabilities.put("user_suspended_access", true);
        else user.capabilities.remove("user_suspended_access");
        return Reply.ok(Map.of("success", true, "message", suspended ? "Accès suspendu." : "Accès réactivé."));
    }

    /** Ends every session of the user. */
    private Reply forceLogout(Request request) {
        allow(request, "CAN_FORCE_LOGOUT_USER");
        state.revokeTokens(target(request));
        return Reply.ok(Map.of("success", true, "message", "Utilisateur déconnecté."));
    }

    private Reply delete(Request request) {
        allow(request, "CAN_DELETE_USER");
        User user = target(request);
        state.revokeTokens(user);
        state.users.remove(user);
        return Reply.ok(Map.of("success", true, "message", "Utilisateur supprimé."));
    }

    /** JSON {image_data: base64, image_name, image_type}: a media file, now the user's photo; its URL answered. The user or a manager may. */
    private Reply profileImage(Request request) {
        User caller = request.user();
        User user = target(request);
        if (caller != user && !can(caller, MANAGE)) throw forbidden();
        JsonObject body = request.json();
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(State.text(body, "image_data"));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) {
            throw new ApiError(400, "rest_invalid_param", "Invalid parameter(s): image_data");
        }
        String name = State.text(body, "image_name");
        String type = State.text(body, "image_type");
        Media media = state.addMedia(name.isEmpty() ? "profile_image_" + user.id + ".png" : name,
                type.isEmpty() ? "image/png" : type, "Photo de " + user.displayName, bytes);
        user.profileImageUrl = media.url("backend.example");
        return Reply.ok(Map.of("success", true, "message", "Image de profil mise à jour.", "image_url", user.profileImageUrl));
    }

    /** {role key: {name}} for every role the site has. */
    private Reply roles(Request request) {
        allow(request, MANAGE);
        Map<String, Object> roles = new LinkedHashMap<>();
        for (String key : state.roleCapabilities.keySet()) {
            roles.put(key, Map.of("name", state.roleNames.getOrDefault(key, key)));
        }
        return Reply.ok(roles);
    }

    /** The caller, when their role (or a flag of their own) gives the capability; 403 otherwise. */
    private User allow(Request request, String capability) {
        User caller = request.user();
        if (!can(caller, capability)) throw forbidden();
        return caller;
    }

    private boolean can(User user, String capability) {
        Boolean own = user.capabilities.get(capability);
        if (own != null) return own;
        return state.roleCapabilities.getOrDefault(user.role(), List.of()).contains(capability);
    }

    private User target(Request request) {
        User user = state.userById(request.intParam("id"));
        if (user == null) throw new ApiError(404, "rest_user_invalid_id", "Invalid user ID.");
        return user;
    }

    /** The role keys sent; each must be a role of the site. */
    private List<String> roles(JsonObject body) {
        List<String> roles = new ArrayList<>();
        JsonArray sent = body.has("roles") && body.get("roles").isJsonArray() ? body.getAsJsonArray("roles") : new JsonArray();
        for (JsonElement role : sent) {
            String key = role.getAsString().trim().toLowerCase(Locale.ROOT);
            if (key.isEmpty()) continue;
            if (!state.roleCapabilities.containsKey(key)) {
                throw new ApiError(400, "rest_user_invalid_role", "Rôle inconnu : " + key + ".");
            }
            roles.add(key);
        }
        return roles;
    }

    private static void checkEmail(String email) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(400, "invalid_email", "Adresse e-mail invalide.");
        }
    }

    private static ApiError forbidden() {
        return new ApiError(403, "rest_forbidden", "Sorry, you are not allowed to do that.");
    }

    /** A user as UserApiResponse reads it (never the password). */
    static JsonObject wire(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("username", user.username);
        json.addProperty("email", user.email);
        json.addProperty("display_name", user.displayName);
        JsonArray roles = new JsonArray();
        user.roles.forEach(roles::add);
        json.add("roles", roles);
        json.addProperty("custom_profile_image_url", user.profileImageUrl);
        JsonObject capabilities = new JsonObject();
        user.capabilities.forEach(capabilities::addProperty);
        json.add("capabilities", capabilities);
        return json;
    }
}
