// The school server replacement (for the tests and the start command): the teacher's own profile and
// password (people.json), the profile's uploads, and the functional language of the teacher's levels
// (functional_language.json, keyed by catalogue topic ids).
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ProfileApi {
    /** The four document lists of a teacher's profile. */
    private static final List<String> DOCUMENTS = List.of("identification_document", "qualification_document",
            "employment_reference", "language_proficienc");
    private static final int PAGE_SIZE = 10;

    private ProfileApi() {
    }

    static void register(SchoolServer server) {
        Store store = server.store();
        JsonArray teachers = store.object("people").getAsJsonArray("teachers");

        server.onSignedIn("teacher_profile", request -> {
            JsonObject teacher = PeopleApi.byKey(teachers, "id", request.param("teacher_id"));
            if (teacher == null) {
                return Reply.fail("Teacher not found");
            }
            JsonObject result = teacher.deepCopy();
            result.remove("password");
            result.remove("app_device_token");
            return Reply.ok(result);
        });

        server.onSignedIn("teacher_update_password", request -> {
            JsonObject teacher = PeopleApi.byKey(teachers, "id", request.param("teacher_id"));
            if (teacher == null) {
                return Reply.fail("Teacher not found");
            }
            if (!teacher.get("password").getAsString().equals(request.param("old_password"))) {
                return Reply.fail("Your current password does not match.");
            }
            teacher.addProperty("password", request.param("new_password"));
            return Reply.ok("Password updated successfully");
        });

        // the items of the topics at the levels of the teacher's classes, in seed order, one page at a time
        server.onSignedIn("get-functional-language", request -> {
            Set<String> levels = new HashSet<>();
            for (JsonObject c : PeopleApi.classesOf(store.object("people"), request.param("teacher_id"))) {
                levels.add(c.get("level_id").getAsString());
            }
            JsonArray all = new JsonArray();
            for (JsonElement e : store.array("functional_language")) {
                JsonObject topic = PeopleApi.byKey(store.object("catalogue").getAsJsonArray("topics"), "id",
                        e.getAsJsonObject().get("topic_id").getAsString());
                if (topic != null && levels.contains(topic.get("level_id").getAsString())) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    item.add("topic_name", topic.get("title"));
                    all.add(item);
                }
            }
            int page = request.param("page") == null ? 1 : Math.max(1, Integer.parseInt(request.param("page")));
            JsonArray result = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
                result.add(all.get(i));
            }
            return Reply.ok(result);
        });
    }

    /**
     * For teacher_update: stores a non-empty teacher_image as the teacher's image, and replaces a
     * document list by the one sent (an entry with an empty "file" keeps the stored document of that
     * name, else its base64 file is stored). Returns false for every other key.
     */
    static boolean storeUpload(Store store, JsonObject teacher, String key, JsonElement value) {
        if (key.equals("teacher_image")) {
            if (!value.getAsString().isEmpty()) {
                teacher.addProperty("image", store.upload(value.getAsString(), "jpg"));
            }
            return true;
        }
        if (!DOCUMENTS.contains(key) || !value.isJsonArray()) {
            return false;
        }
        JsonArray stored = teacher.has(key) ? teacher.getAsJsonArray(key) : new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonElement e : value.getAsJsonArray()) {
            String name = e.getAsJsonObject().get("file_name").getAsString();
            String file = e.getAsJsonObject().get("file").getAsString();
            if (file.isEmpty()) {
                JsonObject kept = PeopleApi.byKey(stored, "file_name", name);
                if (kept != null) {
                    list.add(kept);
                }
            } else {
                JsonObject document = new JsonObject();
                document.addProperty("file_name", name);
                document.addProperty("file_url", store.upload(file, name.substring(name.lastIndexOf('.') + 1)));
                document.addProperty("isURL", true);
                list.add(document);
            }
        }
        teacher.add(key, list);
        return true;
    }
}
