// Stand-in for the app's WordPress backend (replacement server): everything it knows, in memory,
// started from seed.json (its keys are the JSON names of these fields) and changed by the routes.
// Tests reach it through Server.ensureStarted() to play a run (publish a version, suspend a user).
package replacement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class State {

    public List<User> users = new ArrayList<>();
    /** Capability keys (rolemanager/CapabilityKeys) per role key. */
    @SerializedName("role_capabilities") public Map<String, List<String>> roleCapabilities = new LinkedHashMap<>();
    /** The version of each role's capability list, raised on every save. */
    @SerializedName("role_versions") public Map<String, String> roleVersions = new LinkedHashMap<>();
    /** Formidable entries of the members form: {id, item_key, created_at, updated_at, meta: {field key: value}}. */
    public List<JsonObject> members = new ArrayList<>();
    /** Meta field keys of the members form that an update may not leave empty. */
    @SerializedName("member_required_fields") public List<String> memberRequiredFields = new ArrayList<>();
    /** Card e-mails sent again: {entry_id, action_id, email}. */
    public transient List<Map<String, String>> notifications = new ArrayList<>();
    /** Base pins: {pin_id, latitude, longitude, base_numero, Adresse, quartier, commune, ville, ...}. */
    public List<JsonObject> bases = new ArrayList<>();
    @SerializedName("app_update") public AppUpdate appUpdate = new AppUpdate();
    /** The media library: files uploaded through wp/v2/media and the small files the seed names. */
    public List<Media> media = new ArrayList<>();
    /** Donation reports in the app's wire shape: {id, user_id, user_name, amount, currency, ...}. */
    @SerializedName("donation_reports") public List<JsonObject> donationReports = new ArrayList<>();
    /** The key the donations plugin expects in X-LS-Donations-API-Key. */
    @SerializedName("donations_api_key") public String donationsApiKey;
    /** The exchange-rate API's key and its table of rates per 1 USD. */
    @SerializedName("exchange_rate_api_key") public String exchangeRateApiKey;
    @SerializedName("exchange_rates") public Map<String, Double> exchangeRates = new LinkedHashMap<>();
    /** ls-documents categories {id, name, iconName, order} and documents {id, name, fileUrl, categoryId, ...}. */
    @SerializedName("document_categories") public List<JsonObject> documentCategories = new ArrayList<>();
    public List<JsonObject> documents = new ArrayList<>();
    /** Home slides as all-slider-images lists them: {id, image_url, order, is_active}. */
    @SerializedName("slider_images") public List<JsonObject> sliderImages = new ArrayList<>();
    /** TV channels as channellists.json lists them: {name, logo, country, category, url}. */
    public List<JsonObject> channels = new ArrayList<>();
    /** Books {title, author, epubUrl, coverUrl, chapters: [{title, text}]}; the EPUB is built from the chapters. */
    public List<JsonObject> books = new ArrayList<>();
    /** The HTML of the members' site adhesion page. */
    @SerializedName("adhesion_page") public String adhesionPage = "";
    /** Case reports as the app reads them (CaseReport): {id, submitter_user_id, short_title, status, notes, ...}. */
    @SerializedName("case_reports") public List<JsonObject> caseReports = new ArrayList<>();
    /** The cases' activity log (CaseActivityEntity): {id, case_report_id, action_type, performed_by_user_name, timestamp, ...}. */
    @SerializedName("case_activities") public List<JsonObject> caseActivities = new ArrayList<>();
    /** Meeting reports as the app reads them (MeetingReport): {id, user_id, base_numero, meeting_title, meeting_date, ...}. */
    @SerializedName("meeting_reports") public List<JsonObject> meetingReports = new ArrayList<>();

    /** Set by a run to play a backend that can't be reached: every connection is dropped unanswered. */
    public transient volatile boolean unreachable;
    /** Display name of each role key, as wp/v2/roles gives it. */
    @SerializedName("role_names") public Map<String, String> roleNames = new LinkedHashMap<>();
    /** WordPress pages: {id, title: {rendered}, content: {rendered: HTML}}. */
    public List<JsonObject> pages = new ArrayList<>();

    /** Bearer token -> user id, filled by login. */
    private final transient Map<String, Integer> tokens = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    static State load(Path seed) {
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            return Reply.GSON.fromJson(reader, State.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed " + seed.toAbsolutePath(), e);
        }
    }

    /** The user with this user name or e-mail address, or null. */
    public User user(String nameOrEmail) {
        for (User user : users) {
            if (user.username.equalsIgnoreCase(nameOrEmail) || nameOrEmail.equalsIgnoreCase(user.email)) return user;
        }
        return null;
    }

    /** A new account, refused the WordPress way when its user name or e-mail is taken; the caller gives its roles. */
    User addUser(String username, String email, String password, String displayName) {
        if (user(username) != null) {
            throw new ApiError(400, "existing_user_login", "Ce nom d'utilisateur existe déjà.");
        }
        if (user(email) != null) {
            throw new ApiError(400, "existing_user_email", "Cette adresse e-mail est déjà utilisée.");
        }
        User user = new User();
        user.id = users.stream().mapToInt(u -> u.id).max().orElse(0) + 1;
        user.username = username;
        user.email = email;
        user.password = password;
        user.displayName = displayName.isEmpty() ? username : displayName;
        user.nicename = username.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_-]+", "-");
        users.add(user);
        return user;
    }

    /** A new file of the media library, under the next id and its name made safe for a URL; titled by that name when it has no title. */
    Media addMedia(String fileName, String mimeType, String title, byte[] bytes) {
        Media added = new Media();
        added.id = media.stream().mapToInt(m -> m.id).max().orElse(0) + 1;
        added.file = fileName.replaceAll("[^A-Za-z0-9._-]+", "-");
        added.mimeType = mimeType;
        added.title = title == null ? added.file : title;
        added.bytes = bytes;
        media.add(added);
        return added;
    }

    public User userById(int id) {
        for (User user : users) {
            if (user.id == id) return user;
        }
        return null;
    }

    /** A new random bearer token for the user, as login gives it. */
    public String issueToken(User user) {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        String token = HexFormat.of().formatHex(bytes);
        tokens.put(token, user.id);
        return token;
    }

    /** Ends every session of the user: the tokens issued to them no longer answer. */
    public void revokeTokens(User user) {
        tokens.values().removeIf(id -> id == user.id);
    }

    public JsonObject page(int id) {
        for (JsonObject page : pages) {
            if (page.get("id").getAsInt() == id) return page;
        }
        return null;
    }

    public User userForToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : userById(id);
    }

    /** The member entry whose item_key (the NM# on the card) or id is the given number, or null. */
    public JsonObject member(String number) {
        for (JsonObject entry : members) {
            if (number.equalsIgnoreCase(text(entry, "item_key")) || number.equals(text(entry, "id"))) return entry;
        }
        return null;
    }

    /** A meta field of a member entry (field keys as in membres/AppConstants.FIELD_KEY_MAP), "" when absent. */
    public static String meta(JsonObject entry, String fieldKey) {
        return text(entry.getAsJsonObject("meta"), fieldKey);
    }

    static String text(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The id after the highest of the records'. */
    static int nextId(List<JsonObject> records) {
        return records.stream().mapToInt(r -> r.get("id").getAsInt()).max().orElse(0) + 1;
    }

    /** The reports, newest created_at (epoch ms) first. */
    static List<JsonObject> newestFirst(List<JsonObject> reports) {
        List<JsonObject> sorted = new ArrayList<>(reports);
        sorted.sort(Comparator.comparingLong((JsonObject r) -> r.has("created_at") ? r.get("created_at").getAsLong() : 0L).reversed());
        return sorted;
    }

    /** Every field of the report but id and created_at becomes the one sent; those not sent are cleared. */
    static void replaceFields(JsonObject report, JsonObject sent) {
        for (String key : new ArrayList<>(report.keySet())) {
            if (!key.equals("id") && !key.equals("created_at")) report.remove(key);
        }
        for (Map.Entry<String, JsonElement> field : sent.entrySet()) {
            if (!field.getKey().equals("id") && !field.getKey().equals("created_at")) report.add(field.getKey(), field.getValue());
        }
    }
}
