// The school server replacement (for the tests and the start command): sign-in and session of
// teachers and verifiers (people.json), forgotten passwords and the first-login profile update.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class SessionApi {
    private SessionApi() {
    }

    static void register(SchoolServer server) {
        Store store = server.store();
        JsonObject people = store.object("people");

        server.on("teacher_login", request -> {
            JsonObject missing = fieldErrors(request);
            if (missing != null) {
                return fieldFail(missing);
            }
            String email = request.param("email").trim();
            String password = request.param("password");
            JsonObject verifier = PeopleApi.byKey(people.getAsJsonArray("verifiers"), "email", email);
            if (verifier != null && password.equals(verifier.get("password").getAsString())) {
                JsonObject result = new JsonObject();
                result.addProperty("token_veldanor", store.issueToken(verifier.get("id").getAsString()));
                result.add("id", verifier.get("id"));
                result.add("verifier_name", verifier.get("verifier_name"));
                result.add("verifier_email", verifier.get("verifier_email"));
                result.addProperty("is_verifier", true);
                return Reply.ok("Login successfully", result);
            }
            JsonObject teacher = PeopleApi.byKey(people.getAsJsonArray("teachers"), "email", email);
            if (teacher == null || !password.equals(teacher.get("password").getAsString())) {
                return Reply.fail("These credentials do not match our records.");
            }
            teacher.addProperty("app_device_token", request.param("app_device_token"));
            JsonObject result = teacher.deepCopy();
            result.remove("password");
            result.remove("app_device_token");
            JsonObject academy = people.getAsJsonObject("academy");
            result.add("franchise_name", academy.get("name"));
            result.add("franchise_code", academy.get("code"));
            result.addProperty("token_veldanor", store.issueToken(teacher.get("id").getAsString()));
            return Reply.ok("Login successfully", result);
        });

        // no token: the user is named by teacher_id (verifier_id for a verifier); ends all of its sessions
        server.on("logout", request -> {
            String id = request.param("verifier_id") != null ? request.param("verifier_id") : request.param("teacher_id");
            if (id == null || PeopleApi.byKey(people.getAsJsonArray("teachers"), "id", id) == null
                    && PeopleApi.byKey(people.getAsJsonArray("verifiers"), "id", id) == null) {
                return Reply.fail("User not found");
            }
            store.endTokens(id);
            return Reply.ok("Logout successfully");
        });

        // sent before login (empty token): records a reset request for a known teacher's e-mail
        server.on("teacher_forgot_password", request -> {
            String email = request.text("email").trim();
            if (email.isEmpty()) {
                return fieldFail(error("email", "The email field is required."));
            }
            if (PeopleApi.byKey(people.getAsJsonArray("teachers"), "email", email) == null) {
                return Reply.fail("We can't find a user with that e-mail address.");
            }
            JsonObject reset = new JsonObject();
            reset.addProperty("email", email);
            reset.addProperty("requested_at", System.currentTimeMillis());
            people.getAsJsonArray("password_resets").add(reset);
            return Reply.ok("We have e-mailed your password reset link!");
        });

        // stores the plain values sent for keys the teacher has; date_of_birth/birthdate is kept as teacher_birthdate;
        // the photo and the document lists are stored as uploads
        server.onSignedIn("teacher_update", request -> {
            JsonObject teacher = PeopleApi.byKey(people.getAsJsonArray("teachers"), "id", request.param("teacher_id"));
            if (teacher == null) {
                return Reply.fail("Teacher not found");
            }
            for (Map.Entry<String, JsonElement> e : request.body().entrySet()) {
                if (ProfileApi.storeUpload(store, teacher, e.getKey(), e.getValue())) {
                    continue;
                }
                String key = e.getKey().equals("date_of_birth") || e.getKey().equals("birthdate") ? "teacher_birthdate" : e.getKey();
                if (e.getValue().isJsonPrimitive() && teacher.has(key) && !key.equals("id") && !key.equals("email")
                        && !key.equals("password") && !key.equals("is_ieuk") && !key.equals("franchise_id")) {
                    teacher.add(key, e.getValue());
                }
            }
            return Reply.ok("Profile updated successfully");
        });
    }

    /** The {field: [texts]} of a blank email or password or an email without '@'; null when both are fine. */
    private static JsonObject fieldErrors(Request request) {
        String email = request.param("email");
        if (email == null || email.isBlank()) {
            return error("email", "The email field is required.");
        }
        if (!email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return error("email", "The email must be a valid email address.");
        }
        String password = request.param("password");
        return password == null || password.isEmpty() ? error("password", "The password field is required.") : null;
    }

    /** {field: [text]} */
    static JsonObject error(String field, String text) {
        JsonArray texts = new JsonArray();
        texts.add(text);
        JsonObject errors = new JsonObject();
        errors.add(field, texts);
        return errors;
    }

    /** The failure whose message holds the field errors, as the app's forms read them. */
    static JsonObject fieldFail(JsonObject errors) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.add("message", errors);
        return o;
    }
}
