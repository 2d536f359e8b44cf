// Stand-in for the app's WordPress backend (replacement server): the router. A route is a method
// and a path pattern such as "wp-json/custom-users/v1/users/{id}/fcm-token"; the host is ignored,
// since one server stands for every host, and leading and trailing slashes don't matter.
package replacement;

import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Router implements HttpHandler {

    /** What a route does with a request; it throws ApiError for a WordPress-style error answer. */
    interface Route {
        Reply answer(Request request) throws Exception;
    }

    private record Entry(String method, String[] pattern, Route route) {}

    private final State state;
    private final List<Entry> entries = new ArrayList<>();

    Router(State state) {
        this.state = state;
    }

    void get(String pattern, Route route) { add("GET", pattern, route); }
    void post(String pattern, Route route) { add("POST", pattern, route); }
    void put(String pattern, Route route) { add("PUT", pattern, route); }
    void delete(String pattern, Route route) { add("DELETE", pattern, route); }

    private void add(String method, String pattern, Route route) {
        entries.add(new Entry(method, segments(pattern), route));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (state.unreachable) {
            // No answer: the connection is dropped, as when the backend can't be reached.
            System.out.println("replacement: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> dropped");
            exchange.close();
            return;
        }
        String method = exchange.getRequestMethod();
        String[] path = segments(exchange.getRequestURI().getRawPath());
        Reply reply;
        try {
            reply = dispatch(exchange, method, path);
        } catch (ApiError e) {
            reply = e.reply();
        } catch (JsonParseException e) {
            reply = new ApiError(400, "rest_invalid_json", "Invalid JSON body passed.").reply();
        } catch (Exception e) {
            e.printStackTrace();
            reply = new ApiError(500, "internal_server_error", String.valueOf(e)).reply();
        }
        System.out.println("replacement: " + method + " " + exchange.getRequestURI() + " -> " + reply.status());
        exchange.getResponseHeaders().set("Content-Type", reply.contentType());
        reply.headers().forEach((name, value) -> exchange.getResponseHeaders().set(name, value));
        byte[] body = reply.body();
        exchange.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Reply dispatch(HttpExchange exchange, String method, String[] path) throws Exception {
        for (Entry entry : entries) {
            Map<String, String> params = match(entry.pattern(), path);
            if (params != null && entry.method().equals(method)) {
                Request request = new Request(state, exchange, params);
                // One request at a time on the state; tests change it between calls.
                synchronized (state) {
                    return entry.route().answer(request);
                }
            }
        }
        throw new ApiError(404, "rest_no_route", "No route was found matching the URL and request method.");
    }

    /** The {name} values of the pattern when the path matches it, else null. */
    private static Map<String, String> match(String[] pattern, String[] path) {
        if (pattern.length != path.length) return null;
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String value = URLDecoder.decode(path[i], StandardCharsets.UTF_8);
            if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                params.put(pattern[i].substring(1, pattern[i].length() - 1), value);
            } else if (!pattern[i].equals(value)) {
                return null;
            }
        }
        return params;
    }

    private static String[] segments(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }
}
