// The school server replacement (for the tests and the start command): the endpoints that only the
// screens nothing starts call (legacy.json): course information brochures, ...
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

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

    /** ieuk_student_list?teacher_id&amp;class_id: each student of the teacher's class with the answers of their latest attempts. */
    static JsonObject classWork(Store store, Request request) {
        JsonObject people = store.object("people");
        JsonObject c = MarkingApi.classOf(people, request.param("teacher_id"), request.param("class_id"));
        if (c == null) {
            return Reply.fail("Please select a class");
        }
        Map<String, MarkingApi.Submission> work = MarkingApi.submissions(store.object("answers").getAsJsonArray("answers"));
        JsonArray result = new JsonArray();
        for (JsonElement sid : c.getAsJsonArray("student_id")) {
            JsonObject student = PeopleApi.byKey(people.getAsJsonArray("students"), "studentid", sid.getAsString());
            JsonArray answers = new JsonArray();
            for (MarkingApi.Submission s : work.values()) {
                if (s.student.equals(sid.getAsString())) {
                    s.attempt(s.latest).forEach(answers::add);
                }
            }
            JsonObject row = new JsonObject();
            for (String key : new String[]{"studentid", "firstname", "lastname"}) {
                row.add(key, student.get(key));
            }
            row.add("answers", answers);
            result.add(row);
        }
        return Reply.ok(result);
    }
}
