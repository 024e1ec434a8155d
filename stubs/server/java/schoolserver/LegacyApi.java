// The school server replacement (for the tests and the start command): the endpoints that only the
// screens nothing starts call (legacy.json): course information brochures, ...
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class LegacyApi {
    private LegacyApi() {
    }

    static void register(SchoolServer server) {
        JsonObject legacy = server.store().object("legacy");

        // the brochure and framework of a course
        server.onSignedIn("get_course_info_book", request -> {
            JsonArray result = new JsonArray();
            for (JsonElement e : legacy.getAsJsonArray("course_info_books")) {
                if (MarkingApi.text(e.getAsJsonObject(), "course_id").equals(request.param("course_id"))) {
                    JsonObject book = e.getAsJsonObject().deepCopy();
                    book.remove("course_id");
                    result.add(book);
                }
            }
            return result.size() == 0 ? Reply.fail("No Course Information Found") : Reply.ok(result);
        });
    }
}
