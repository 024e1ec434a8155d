// The school server replacement (for the tests and the start command): Class management - the
// teacher's class logs (class_logs.json), the students' PEN profiles (pen_profiles.json) and the
// class register (attendance.json), with the class's student list for a register sheet.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

public final class ClassManagementApi {
    private ClassManagementApi() {
    }

    static void register(SchoolServer server) {
        Store store = server.store();
        JsonObject people = store.object("people");
        JsonArray logs = store.array("class_logs");
        JsonArray profiles = store.array("pen_profiles");
        JsonArray attendance = store.array("attendance");

        // the teacher's logs, in the order they were written
        server.onSignedIn("get_class_logs", request -> Reply.ok(StudentManagementApi.ofTeacher(logs, request.param("teacher_id"))));

        // creates (no id), updates (id) or deletes (id + is_delete) a log; topic_id, task_id and
        // teacher_name are kept (and listed) as topics, tasks and teachers
        server.onSignedIn("add_class_logs", request -> {
            String id = request.param("id");
            JsonObject log = id == null ? null : byIdOf(logs, id, request.param("teacher_id"));
            if (id != null && log == null) {
                return Reply.fail("Class log not found");
            }
            if ("true".equals(request.param("is_delete"))) {
                logs.remove(log);
                return Reply.ok("Class log deleted successfully");
            }
            if (log == null) {
                log = new JsonObject();
                log.addProperty("_id", "cl-" + UUID.randomUUID());
                log.addProperty("teacher_id", request.param("teacher_id"));
                logs.add(log);
            }
            MyRecordApi.copy(request, log, "date", "course_id", "level_id", "class_id", "students", "work_done", "tasks_assessments", "comments");
            log.addProperty("topics", request.text("topic_id"));
            log.addProperty("tasks", request.text("task_id"));
            log.addProperty("teachers", request.text("teacher_name"));
            return Reply.ok(id == null ? "Class log added successfully" : "Class log updated successfully");
        });

        // creates (no id) or updates (id) the PEN profile of a student in a class
        server.onSignedIn("add_pen_profile", request -> {
            String id = request.param("id");
            JsonObject profile = id == null ? null : byIdOf(profiles, id, null);
            if (id != null && profile == null) {
                return Reply.fail("PEN profile not found");
            }
            if (profile == null) {
                profile = new JsonObject();
                profile.addProperty("_id", "pen-" + UUID.randomUUID());
                profiles.add(profile);
            }
            MyRecordApi.copy(request, profile, "teacher_id", "student_id", "class_id", "learning_style", "strength", "weakness", "result", "comments");
            return Reply.ok(id == null ? "PEN profile added successfully" : "PEN profile updated successfully");
        });

        // get_teacher_student?pen_profile=true lists a student's profiles in a class, latest first
        PeopleApi.penProfiles = (teacherId, studentId, classId) -> {
            JsonArray result = new JsonArray();
            for (JsonElement e : profiles) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("student_id").getAsString().equals(studentId) && p.get("class_id").getAsString().equals(classId)) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"_id", "learning_style", "strength", "weakness", "result", "comments"}) {
                        row.add(key, p.get(key));
                    }
                    result.add(row);
                }
            }
            JsonArray latestFirst = new JsonArray();
            for (int i = result.size() - 1; i >= 0; i--) {
                latestFirst.add(result.get(i));
            }
            return latestFirst;
        };

        // one path, several lists chosen by the flags sent; a new mode is one more branch
        server.onSignedIn("ieuk_student_list", request -> {
            if (flag(request, "only_students") && flag(request, "attendance")) {
                return registerSheet(people, attendance, request);
            }
            if (flag(request, "only_students") && flag(request, "emmergency_contact")) {
                return StudentManagementApi.emergencyContacts(people, request);
            }
            if (request.param("student_id") != null && request.param("level_id") != null) {
                return VerificationApi.studentWork(store, request);
            }
            if (request.param("class_id") != null) {
                return LegacyApi.classWork(store, request);
            }
            return Reply.fail("Unknown student list");
        });

        // the sheet of a class, date and time window: one record per student, replaced when sent again
        server.onSignedIn("add_attendance", request -> {
            JsonObject body = request.body();
            String classId = request.param("class_id");
            String date = dayMonthYear(request.param("class_date"));
            String start = request.text("start_time").trim();
            String end = request.text("end_time").trim();
            if (classId == null || date.isEmpty() || !body.has("students") || !body.get("students").isJsonArray()) {
                return Reply.fail("Please send the class, date and students");
            }
            for (JsonElement e : body.getAsJsonArray("students")) {
                String studentId = e.getAsJsonObject().get("student_id").getAsString();
                JsonObject record = recordOf(attendance, studentId, classId, date, start, end);
                if (record == null) {
                    record = new JsonObject();
                    record.addProperty("_id", "att-" + UUID.randomUUID());
                    record.addProperty("student_id", studentId);
                    record.addProperty("class_id", classId);
                    record.addProperty("class_date", date);
                    record.addProperty("start_time", start);
                    record.addProperty("end_time", end);
                    attendance.add(record);
                }
                record.addProperty("attendance", e.getAsJsonObject().get("attendance").getAsString());
            }
            return Reply.ok("Attendance saved successfully");
        });
    }

    /** ieuk_student_list?only_students&attendance: the class's students, each with its record of that session (or none). */
    private static JsonObject registerSheet(JsonObject people, JsonArray attendance, Request request) {
        String classId = request.param("class_id");
        String date = dayMonthYear(request.param("class_date"));
        String start = request.text("start_time").trim();
        String end = request.text("end_time").trim();
        JsonArray result = new JsonArray();
        JsonObject c = MarkingApi.classOf(people, request.param("teacher_id"), classId);
        for (JsonElement sid : c == null ? new JsonArray() : c.getAsJsonArray("student_id")) {
            JsonObject row = PeopleApi.student(PeopleApi.byKey(people.getAsJsonArray("students"), "studentid", sid.getAsString()), "studentid");
            JsonArray records = new JsonArray();
            JsonObject record = recordOf(attendance, sid.getAsString(), classId, date, start, end);
            if (record != null) {
                JsonObject r = record.deepCopy();
                r.remove("student_id");
                r.remove("class_id");
                records.add(r);
            }
            row.add("attendance", records);
            result.add(row);
        }
        return Reply.ok(result);
    }

    private static JsonObject recordOf(JsonArray attendance, String studentId, String classId, String date, String start, String end) {
        for (JsonElement e : attendance) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("student_id").getAsString().equals(studentId) && r.get("class_id").getAsString().equals(classId)
                    && r.get("class_date").getAsString().equals(date) && r.get("start_time").getAsString().equals(start)
                    && r.get("end_time").getAsString().equals(end)) {
                return r;
            }
        }
        return null;
    }

    /** "7-1-2024" (as the date picker writes it) becomes "07-01-2024"; other text stays as sent. */
    static String dayMonthYear(String date) {
        if (date == null) {
            return "";
        }
        String[] parts = date.trim().split("-");
        if (parts.length == 3 && parts[0].matches("\\d{1,2}") && parts[1].matches("\\d{1,2}") && parts[2].matches("\\d{4}")) {
            return String.format("%02d-%02d-%s", Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), parts[2]);
        }
        return date.trim();
    }

    /** The record with this _id (and, when given, of this teacher), or null. */
    private static JsonObject byIdOf(JsonArray records, String id, String teacherId) {
        JsonObject r = PeopleApi.byKey(records, "_id", id);
        return r != null && (teacherId == null || teacherId.equals(r.get("teacher_id").getAsString())) ? r : null;
    }

    private static boolean flag(Request request, String name) {
        return "true".equals(request.param(name));
    }
}
