// Stand-in for the app's WordPress backend (replacement server): a WordPress user account as the
// seed file and the custom-users routes spell it.
package replacement;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class User {
    public int id;
    public String username;
    public String password;
    public String email;
    @SerializedName("display_name") public String displayName;
    public String nicename;
    /** WordPress role keys, UserRole rawValues; the first is the one login reports. */
    public List<String> roles = new ArrayList<>();
    @SerializedName("custom_profile_image_url") public String profileImageUrl;
    /** Per-user WordPress flags, e.g. "user_suspended_access": true. */
    public Map<String, Boolean> capabilities = new LinkedHashMap<>();
    @SerializedName("fcm_token") public String fcmToken;
    @SerializedName("device_id") public String deviceId;

    public String role() {
        return roles.isEmpty() ? "" : roles.get(0);
    }

    public boolean isSuspended() {
        return Boolean.TRUE.equals(capabilities.get("user_suspended_access"));
    }
}
