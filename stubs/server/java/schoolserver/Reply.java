// The school server replacement (for the tests and the start command): the success/message/result
// answers the app's parsers read.
package schoolserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Reply {
    private Reply() {
    }

    /** {"success":true,"message":message} */
    public static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        return o;
    }

    /** {"success":true,"message":message,"result":result} */
    public static JsonObject ok(String message, JsonElement result) {
        JsonObject o = ok(message);
        o.add("result", result);
        return o;
    }

    /** {"success":true,"message":"","result":result} */
    public static JsonObject ok(JsonElement result) {
        return ok("", result);
    }

    /** {"success":false,"message":message} */
    public static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }

    /** The answer to a request without a live token: the app then clears its session and opens the login. */
    public static JsonObject invalidToken() {
        JsonObject o = fail("Session expired, please log in again");
        o.addProperty("invalid_token", true);
        return o;
    }
}
