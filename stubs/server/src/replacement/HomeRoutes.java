// Stand-in for the app's WordPress backend and the sites the home screen opens (replacement
// server): the month's top agents (AgentRepository, Bearer), counted over the member entries each
// agent (meta e6y78) registered that month; the TV channel list (channels.example/channellists.json,
// read by tv.M3U8PlayerFragment) and the HLS stream of each channel (a playlist of one packed-audio
// segment of silent AAC frames); the members' site adhesion page (AdhesionWebView).
package replacement;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class HomeRoutes {

    private final State state;

    HomeRoutes(State state) {
        this.state = state;
    }

    void addTo(Router router) {
        router.get("wp-json/ligue-serviteurs-members/v1/top-agents-monthly", this::topAgents);
        router.get("channellists.json", r -> Reply.ok(state.channels));
        router.get("live/{channel}/index.m3u8", this::playlist);
        router.get("live/{channel}/segment0.aac", this::segment);
        router.get("adhesion", r -> text("text/html; charset=UTF-8", state.adhesionPage));
    }

    /** Query year and month (1-12): the three agents who registered the most members then. */
    private Reply topAgents(Request request) {
        request.user();
        String month = String.format("%s-%02d", request.query("year"), Integer.parseInt(request.query("month")));
        Map<String, Integer> counts = new TreeMap<>();
        for (JsonObject member : state.members) {
            String agent = State.meta(member, "e6y78");
            if (!agent.isBlank() && State.text(member, "created_at").startsWith(month)) counts.merge(agent, 1, Integer::sum);
        }
        List<Map<String, Object>> agents = new ArrayList<>();
        counts.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(3).forEach(e -> {
            Map<String, Object> agent = new LinkedHashMap<>();
            agent.put("agent_name", e.getKey());
            agent.put("members_registered", e.getValue());
            User user = state.users.stream().filter(u -> e.getKey().equals(u.displayName)).findFirst().orElse(null);
            agent.put("custom_profile_image_url", user == null ? null : user.profileImageUrl);
            agents.add(agent);
        });
        return Reply.ok(agents);
    }

    private Reply playlist(Request request) {
        channel(request.param("channel"));
        return text("application/vnd.apple.mpegurl",
                "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n"
                        + "#EXTINF:2.0,\nsegment0.aac\n#EXT-X-ENDLIST\n");
    }

    /** Two seconds of silence: ADTS frames (AAC LC, 44.1 kHz, stereo) of one silent frame each. */
    private Reply segment(Request request) {
        channel(request.param("channel"));
        byte[] silence = {0x21, 0x00, 0x49, (byte) 0x90, 0x02, 0x19, 0x00, 0x23, (byte) 0x80};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int length = 7 + silence.length;
        for (int i = 0; i < 87; i++) {
            out.writeBytes(new byte[] {(byte) 0xFF, (byte) 0xF1, (byte) 0x50, (byte) (0x80 | (length >> 11)),
                    (byte) ((length >> 3) & 0xFF), (byte) (((length & 7) << 5) | 0x1F), (byte) 0xFC});
            out.writeBytes(silence);
        }
        return Reply.ok("audio/aac", out.toByteArray());
    }

    /** The channel whose url is this stream's playlist. */
    private JsonObject channel(String name) {
        return state.channels.stream().filter(c -> State.text(c, "url").endsWith("/live/" + name + "/index.m3u8")).findFirst()
                .orElseThrow(() -> new ApiError(404, "not_found", "No channel " + name + "."));
    }

    private static Reply text(String type, String text) {
        return Reply.ok(type, text.getBytes(StandardCharsets.UTF_8));
    }
}
