// The school server replacement (for the tests and the start command): the course content of
// catalogue.json as Home and the practice screen read it: the teacher's courses with their levels,
// the topics of a level with their tasks, and one topic with the full content of its tasks.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ContentApi {
    private ContentApi() {
    }

    static void register(SchoolServer server) {
        JsonObject catalogue = server.store().object("catalogue");

        // a teacher's courses, those of the classes the teacher teaches: GES first, AES second (the app
        // keeps index 0 and 1 as GES_ID and AES_ID); with student_id the courses that student is enrolled in
        server.onSignedIn("course_list", request -> {
            if (request.param("student_id") != null) {
                return StudentManagementApi.studentCourses(server.store().object("people"), catalogue, request);
            }
            JsonArray result = new JsonArray();
            for (String title : new String[]{"GES", "AES"}) {
                JsonObject course = PeopleApi.byKey(catalogue.getAsJsonArray("course"), "title", title).deepCopy();
                boolean taught = false;
                for (JsonElement c : server.store().object("people").getAsJsonArray("classes")) {
                    taught |= c.getAsJsonObject().get("course_id").equals(course.get("id"))
                            && c.getAsJsonObject().getAsJsonArray("teacher_ids").contains(new JsonPrimitive(request.param("teacher_id")));
                }
                if (!taught) {
                    continue;
                }
                JsonArray levels = new JsonArray();
                for (JsonObject level : where(catalogue, "levels", "course_id", course.get("id").getAsString())) {
                    levels.add(level.deepCopy());
                }
                course.add("levels", levels);
                result.add(course);
            }
            return Reply.ok(result);
        });

        // the topics of a level with their tasks; with topic_id, that one topic with its tasks in full
        server.onSignedIn("topic_list", request -> {
            String topicId = request.param("topic_id");
            JsonArray result = new JsonArray();
            for (JsonObject topic : where(catalogue, "topics", "level_id", request.param("level_id"))) {
                String id = topic.get("id").getAsString();
                if (!topic.get("course_id").getAsString().equals(request.param("course_id")) || topicId != null && !topicId.equals(id)) {
                    continue;
                }
                JsonObject row = topic.deepCopy();
                JsonArray tasks = new JsonArray();
                for (JsonObject task : where(catalogue, "tasks", "topic_id", id)) {
                    if (topicId != null) {
                        tasks.add(task.deepCopy());
                    } else {
                        JsonObject brief = new JsonObject();
                        for (String key : new String[]{"id", "name", "image", "description"}) {
                            brief.add(key, task.get(key));
                        }
                        tasks.add(brief);
                    }
                }
                row.add("tasks", tasks);
                result.add(row);
            }
            return Reply.ok(result);
        });
    }

    /** The rows of a catalogue table whose key equals the value, in their sorting order when they have one. */
    private static List<JsonObject> where(JsonObject catalogue, String table, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray(table)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                rows.add(e.getAsJsonObject());
            }
        }
        rows.sort(Comparator.comparingInt(o -> o.has("sorting") ? o.get("sorting").getAsInt() : 0));
        return rows;
    }
}
