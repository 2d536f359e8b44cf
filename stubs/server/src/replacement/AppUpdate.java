// Stand-in for the app's WordPress backend (replacement server): the published app version that
// the two update JSON routes describe.
package replacement;

public final class AppUpdate {
    public String versionName;
    public int versionCode;
    public String releaseDate;
    public String downloadUrl;
    public String updateMessage;
}
