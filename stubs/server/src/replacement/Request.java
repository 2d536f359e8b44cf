// Stand-in for the app's WordPress backend (replacement server): one request as a route sees it,
// with its path {params}, query, body (form or JSON) and the user of its bearer token.
package replacement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Request {

    private final State state;
    private final HttpExchange exchange;
    private final Map<String, String> params;
    private final byte[] body;

    Request(State state, HttpExchange exchange, Map<String, String> params) throws IOException {
        this.state = state;
        this.exchange = exchange;
        this.params = params;
        this.body = exchange.getRequestBody().readAllBytes();
    }

    /** A {name} of the route's pattern. */
    String param(String name) {
        return params.get(name);
    }

    /** A numeric {name}; a path with another value there matches no route. */
    int intParam(String name) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            throw new ApiError(404, "rest_no_route", "No route was found matching the URL and request method.");
        }
    }

    /** A query parameter, or null. */
    String query(String name) {
        return decodePairs(exchange.getRequestURI().getRawQuery()).get(name);
    }

    /** A numeric query parameter, or otherwise when it is missing or not a number. */
    int intQuery(String name, int otherwise) {
        try {
            return Integer.parseInt(query(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    byte[] body() {
        return body;
    }

    /** The fields of an application/x-www-form-urlencoded body. */
    Map<String, String> form() {
        return decodePairs(new String(body, StandardCharsets.UTF_8));
    }

    /** The body as a JSON object; 400 when it is not one. */
    JsonObject json() {
        JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        if (!element.isJsonObject()) {
            throw new ApiError(400, "rest_invalid_json", "Invalid JSON body passed.");
        }
        return element.getAsJsonObject();
    }

    /** The user whose token is in "Authorization: Bearer ..."; 401 when it is missing or unknown. */
    User user() {
        String authorization = header("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            throw new ApiError(401, "jwt_auth_no_auth_header", "Authorization header not found.");
        }
        User user = state.userForToken(authorization.substring("Bearer ".length()).trim());
        if (user == null) {
            throw new ApiError(401, "jwt_auth_invalid_token", "Invalid or expired token.");
        }
        return user;
    }

    private static Map<String, String> decodePairs(String text) {
        Map<String, String> pairs = new HashMap<>();
        if (text == null || text.isEmpty()) return pairs;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            pairs.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return pairs;
    }
}
