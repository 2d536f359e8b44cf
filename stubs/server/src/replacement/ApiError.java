// Stand-in for the app's WordPress backend (replacement server): an error answered the WordPress
// way, {"code": ..., "message": ..., "data": {"status": ...}}.
package replacement;

import com.google.gson.JsonObject;

final class ApiError extends RuntimeException {

    final int status;
    final String code;

    ApiError(int status, String code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    Reply reply() {
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", getMessage());
        body.add("data", data);
        return Reply.json(status, body);
    }
}
