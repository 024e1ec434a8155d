// The school server replacement (for the tests and the start command): a teacher's classes and the
// students in them (people.json).
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class PeopleApi {
    /** The PEN profiles of a student in a class (latest first), or null when there is none. */
    public interface PenProfiles {
        JsonArray of(String teacherId, String studentId, String classId);
    }

    /** Set by the area that stores PEN profiles; until then no student has one. */
    public static PenProfiles penProfiles = (teacherId, studentId, classId) -> null;

    private PeopleApi() {
    }

    static void register(SchoolServer server) {
        JsonObject people = server.store().object("people");

        server.onSignedIn("class_list", request -> {
            JsonArray result = new JsonArray();
            for (JsonObject c : classesOf(people, request.param("teacher_id"))) {
                JsonObject row = c.deepCopy();
                row.remove("teacher_ids");
                result.add(row);
            }
            return Reply.ok(result);
        });

        // one row per (student, class) of the teacher's classes, narrowed by class_id/student_id when sent
        server.onSignedIn("get_teacher_student", request -> {
            String teacherId = request.param("teacher_id");
            String classId = request.param("class_id");
            String studentId = request.param("student_id");
            boolean pen = "true".equals(request.param("pen_profile"));
            JsonArray result = new JsonArray();
            for (JsonObject c : classesOf(people, teacherId)) {
                String cid = c.get("id").getAsString();
                if (classId != null && !classId.equals(cid)) {
                    continue;
                }
                for (JsonElement sid : c.getAsJsonArray("student_id")) {
                    JsonObject student = byKey(people.getAsJsonArray("students"), "studentid", sid.getAsString());
                    if (student == null || studentId != null && !studentId.equals(sid.getAsString())) {
                        continue;
                    }
                    JsonObject row = student(student, "studentid");
                    row.addProperty("class_id", cid);
                    JsonArray profiles = pen ? penProfiles.of(teacherId, sid.getAsString(), cid) : null;
                    if (profiles != null && profiles.size() > 0) {
                        row.add("pen_profiles", profiles);
                    }
                    result.add(row);
                }
            }
            return Reply.ok(result);
        });
    }

    /** The classes whose teacher_ids hold the teacher. */
    public static List<JsonObject> classesOf(JsonObject people, String teacherId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement c : people.getAsJsonArray("classes")) {
            for (JsonElement t : c.getAsJsonObject().getAsJsonArray("teacher_ids")) {
                if (t.getAsString().equals(teacherId)) {
                    list.add(c.getAsJsonObject());
                }
            }
        }
        return list;
    }

    /** {idKey, firstname, lastname} of a student. */
    static JsonObject student(JsonObject student, String idKey) {
        JsonObject row = new JsonObject();
        row.add(idKey, student.get("studentid"));
        row.add("firstname", student.get("firstname"));
        row.add("lastname", student.get("lastname"));
        return row;
    }

    /** The first object of the array whose key equals the value (e-mails ignore case), or null. */
    public static JsonObject byKey(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && value != null && (key.equals("email") ? v.getAsString().equalsIgnoreCase(value) : v.getAsString().equals(value))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
