// The school server replacement (for the tests and the start command): the endpoints that only the
// screens nothing starts call (legacy.json): course information brochures; the level assessments
// of the teacher's students (their answers and results live with verification.json's, which this
// file's seed extends) with the assessment and speaking requests, staff meetings after a failed
// assessment and remark requests; a teacher's second marking (type 0); the old certificate flow.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class LegacyApi {
    private LegacyApi() {
    }

    static void register(SchoolServer server) {
        Store store = server.store();
        JsonObject people = store.object("people");
        JsonObject catalogue = store.object("catalogue");
        JsonObject legacy = store.object("legacy");
        JsonObject verification = store.object("verification");
        verification.getAsJsonArray("answers").addAll(legacy.getAsJsonArray("assessment_answers"));
        verification.getAsJsonArray("results").addAll(legacy.getAsJsonArray("assessment_results"));

        // the brochure and framework of a course
        server.onSignedIn("get_course_info_book", request -> {
            JsonArray result = new JsonArray();
            for (JsonObject book : rows(legacy, "course_info_books", "course_id", request.param("course_id"))) {
                JsonObject row = book.deepCopy();
                row.remove("course_id");
                result.add(row);
            }
            return result.size() == 0 ? Reply.fail("No Course Information Found") : Reply.ok(result);
        });

        // the teacher's students with the levels whose assessment they submitted, marked or not
        server.onSignedIn("ieuk_student_list_assessment", request -> {
            Map<String, JsonObject> levels = new LinkedHashMap<>();
            for (MarkingApi.Submission s : MarkingApi.submissions(verification.getAsJsonArray("answers")).values()) {
                String levelId = MarkingApi.text(s.answers.get(0), "level_id");
                if (!MarkingApi.teaches(people, request.param("teacher_id"), s.student)) {
                    continue;
                }
                JsonObject level = levels.computeIfAbsent(s.student + "-" + levelId, k -> new JsonObject());
                level.addProperty("id", levelId);
                level.addProperty("is_marked", s.marked() && (!level.has("is_marked") || level.get("is_marked").getAsBoolean()));
                level.addProperty("is_extra", s.extra() || level.has("is_extra") && level.get("is_extra").getAsBoolean());
            }
            JsonArray result = new JsonArray();
            for (JsonElement e : people.getAsJsonArray("students")) {
                JsonObject row = PeopleApi.student(e.getAsJsonObject(), "studentid");
                JsonArray its = new JsonArray();
                levels.forEach((key, level) -> {
                    if (key.startsWith(row.get("studentid").getAsString() + "-")) its.add(level);
                });
                row.add("levels", its);
                if (its.size() > 0) result.add(row);
            }
            return Reply.ok(result);
        });

        // the speaking-assessment requests of the teacher's students that wait for approval
        server.onSignedIn("speaking_assessment_requests", request -> {
            JsonArray result = new JsonArray();
            for (JsonObject r : rows(legacy, "assessment_requests", "type", "speaking")) {
                if (!r.get("approved").getAsBoolean() && MarkingApi.teaches(people, request.param("teacher_id"), MarkingApi.text(r, "student_id"))) {
                    JsonObject row = PeopleApi.student(PeopleApi.byKey(people.getAsJsonArray("students"), "studentid", MarkingApi.text(r, "student_id")), "student_id");
                    for (String key : new String[]{"id", "course_id", "level_id", "approved"}) {
                        row.addProperty(key, MarkingApi.text(r, key));
                    }
                    result.add(row);
                }
            }
            return Reply.ok(result);
        });

        server.onSignedIn("speaking_assessment_requests_approve", request -> {
            JsonObject r = PeopleApi.byKey(legacy.getAsJsonArray("assessment_requests"), "id", request.param("id"));
            if (r == null || !MarkingApi.teaches(people, request.param("teacher_id"), MarkingApi.text(r, "student_id"))) {
                return Reply.fail("Request not found");
            }
            r.addProperty("approved", "true".equals(request.param("approved")));
            return Reply.ok("Speaking assessment approved");
        });

        // the failed assessments of the teacher's students, each with its meetings and remark request state
        server.onSignedIn("get_staff_meeting", request -> {
            JsonArray result = new JsonArray();
            for (JsonElement e : verification.getAsJsonArray("results")) {
                JsonObject r = e.getAsJsonObject();
                String studentId = MarkingApi.text(r, "student_id"), levelId = MarkingApi.text(r, "level_id");
                if (!MarkingApi.teaches(people, request.param("teacher_id"), studentId) || passed(verification, catalogue, studentId, levelId)) {
                    continue;
                }
                JsonObject row = PeopleApi.student(PeopleApi.byKey(people.getAsJsonArray("students"), "studentid", studentId), "student_id");
                row.add("email", PeopleApi.byKey(people.getAsJsonArray("students"), "studentid", studentId).get("email"));
                for (String key : new String[]{"id", "level_id", "attempt_count", "verification_status"}) {
                    row.addProperty(key, MarkingApi.text(r, key));
                }
                row.addProperty("pass_or_fail", "false");
                JsonObject remark = of(legacy, "remark_requests", studentId, levelId);
                row.addProperty("remark_status", remark == null ? "" : MarkingApi.text(remark, "status"));
                JsonArray meetings = new JsonArray();
                for (JsonObject m : rows(legacy, "staff_meetings", "student_id", studentId)) {
                    if (MarkingApi.text(m, "level_id").equals(levelId)) meetings.add(m);
                }
                row.add("meetings", meetings);
                result.add(row);
            }
            return Reply.ok(result);
        });

        server.onSignedIn("add_staff_meeting", request -> {
            if (!MarkingApi.teaches(people, request.param("teacher_id"), request.param("student_id"))) {
                return Reply.fail("Student not found");
            }
            JsonObject meeting = new JsonObject();
            for (String key : new String[]{"student_id", "level_id", "teacher_id", "meeting_date", "discussion", "improvment", "revision_tasks", "deadline"}) {
                if (request.param(key) == null || request.param(key).isBlank()) {
                    return Reply.fail("Please fill in the " + key.replace('_', ' '));
                }
                meeting.addProperty(key, request.param(key));
            }
            legacy.getAsJsonArray("staff_meetings").add(meeting);
            return Reply.ok("Meeting added successfully");
        });

        // the remark requests the academy accepted and gave the teacher
        server.onSignedIn("get_teacher_remark_requests", request -> {
            JsonArray result = new JsonArray();
            for (JsonObject r : rows(legacy, "remark_requests", "teacher_id", request.param("teacher_id"))) {
                if (MarkingApi.text(r, "status").equals("1")) {
                    JsonObject row = r.deepCopy();
                    JsonObject names = PeopleApi.student(PeopleApi.byKey(people.getAsJsonArray("students"), "studentid", MarkingApi.text(r, "student_id")), "student_id");
                    row.add("firstname", names.get("firstname"));
                    row.add("lastname", names.get("lastname"));
                    result.add(row);
                }
            }
            return Reply.ok(result);
        });

        // the teacher's re-marking is done (is_update with status 3)
        server.onSignedIn("add_remark_assessment_request", request -> {
            JsonObject r = of(legacy, "remark_requests", request.param("student_id"), request.param("level_id"));
            if (r == null || !"true".equals(request.param("is_update")) || !MarkingApi.text(r, "teacher_id").equals(request.param("teacher_id"))) {
                return Reply.fail("Remark request not found");
            }
            r.addProperty("status", request.param("status"));
            return Reply.ok("Remark request updated successfully");
        });

        // the results whose second marker (type 0) is the teacher, with the marks of the student's assessment
        server.onSignedIn("teacher_verification_students", request -> {
            JsonArray result = new JsonArray();
            for (JsonObject r : rows(verification, "results", "new_teacher_id", request.param("teacher_id"))) {
                result.add(VerificationApi.resultRow(verification, people, catalogue, r));
            }
            return Reply.ok(result);
        });

        // where the student stands on the way to the level's certificate
        server.onSignedIn("check_status", request -> {
            String studentId = request.param("student_id"), levelId = request.param("level_id");
            if (!MarkingApi.teaches(people, request.param("teacher_id"), studentId)) {
                return Reply.fail("Student not found");
            }
            JsonObject written = request(legacy, "assessment", studentId, levelId), speaking = request(legacy, "speaking", studentId, levelId);
            JsonObject answer = Reply.ok("");
            answer.addProperty("approved", written != null && written.get("approved").getAsBoolean());
            answer.addProperty("is_submited", VerificationApi.assessmentMarks(verification, studentId, levelId)[0] > 0);
            answer.addProperty("speaking_assessment_approved", speaking != null && speaking.get("approved").getAsBoolean());
            answer.addProperty("is_speaking_submited", speaking != null && speaking.get("submitted").getAsBoolean());
            answer.addProperty("is_marked", of(verification, "results", studentId, levelId) != null);
            return answer;
        });

        // the student's certificate of the level, or whether they passed while the academy has not made it yet
        server.onSignedIn("get_ieuk_certificate", request -> {
            String studentId = request.param("student_id"), levelId = request.param("level_id");
            if (!MarkingApi.teaches(people, request.param("teacher_id"), studentId) || of(verification, "results", studentId, levelId) == null) {
                return Reply.fail("The assessment of this level is not marked yet");
            }
            JsonObject certificate = of(store.object("student_records"), "certificates", studentId, levelId);
            if (certificate == null || MarkingApi.text(certificate, "certificate_number").isEmpty()) {
                JsonObject answer = Reply.fail("Please contact your Academy to generate your certificate.");
                answer.addProperty("ispass", passed(verification, catalogue, studentId, levelId));
                return answer;
            }
            JsonObject student = PeopleApi.byKey(people.getAsJsonArray("students"), "studentid", studentId);
            JsonObject level = PeopleApi.byKey(catalogue.getAsJsonArray("levels"), "id", levelId);
            JsonObject result = new JsonObject();
            result.addProperty("student_name", student.get("firstname").getAsString() + " " + student.get("lastname").getAsString());
            result.add("student_id", student.get("student_number"));
            result.add("course", PeopleApi.byKey(catalogue.getAsJsonArray("course"), "id", level.get("course_id").getAsString()).get("title"));
            result.add("level", level.get("title"));
            result.add("certificate_number", certificate.get("certificate_number"));
            result.addProperty("ieuk_online_verification_link", server.api() + "verification.php?certificate_verification_no="
                    + certificate.get("certificate_number").getAsString());
            return Reply.ok(result);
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
            JsonObject row = PeopleApi.student(PeopleApi.byKey(people.getAsJsonArray("students"), "studentid", sid.getAsString()), "studentid");
            JsonArray answers = new JsonArray();
            for (MarkingApi.Submission s : work.values()) {
                if (s.student.equals(sid.getAsString())) {
                    s.attempt(s.latest).forEach(answers::add);
                }
            }
            row.add("answers", answers);
            result.add(row);
        }
        return Reply.ok(result);
    }

    /** add_assessment_result from the first marker (no verdict sent): the result of the student's level, made on the first marking. */
    static JsonObject markerResult(Store store, Request request) {
        String studentId = request.param("student_id"), levelId = request.param("level_id");
        if (!MarkingApi.teaches(store.object("people"), request.param("teacher_id"), studentId)) {
            return Reply.fail("Student not found");
        }
        JsonObject result = of(store.object("verification"), "results", studentId, levelId);
        if (result == null) {
            result = new JsonObject();
            result.addProperty("id", "ar" + UUID.randomUUID().toString().substring(0, 8));
            result.addProperty("student_id", studentId);
            result.addProperty("level_id", levelId);
            result.addProperty("attempt_count", 1);
            result.addProperty("verification_status", 0);
            for (String key : new String[]{"new_teacher_id", "teacher_status", "teacher_comment", "ieuk_comment", "veldanor_id", "veldanor_status",
                    "veldanor_comment", "external_teacher_id", "external_teacher_status", "external_comment", "remark_status"}) {
                result.addProperty(key, "");
            }
            store.object("verification").getAsJsonArray("results").add(result);
        }
        result.addProperty("teacher_id", request.param("teacher_id"));
        return Reply.ok("Assessment result saved successfully");
    }

    /** feedbacklist?type=assessment: whether the student passed the level and how far its verification got. */
    static JsonObject assessmentFlags(Store store, Request request) {
        JsonObject verification = store.object("verification");
        JsonObject result = of(verification, "results", request.param("student_id"), request.param("level_id"));
        JsonObject flags = new JsonObject();
        flags.addProperty("pass_fail", result == null ? "" : String.valueOf(passed(verification, store.object("catalogue"),
                request.param("student_id"), request.param("level_id"))));
        flags.addProperty("verification_status", result == null ? "" : MarkingApi.text(result, "verification_status"));
        JsonObject answer = new JsonObject();
        answer.add("assessment_flags", flags);
        return Reply.ok(answer);
    }

    /** The rows of the seed's array whose key equals the value. */
    private static Iterable<JsonObject> rows(JsonObject seed, String array, String key, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(array)) {
            if (MarkingApi.text(e.getAsJsonObject(), key).equals(value)) list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The record of the seed's array for the student and level, or null. */
    private static JsonObject of(JsonObject seed, String array, String studentId, String levelId) {
        for (JsonObject r : rows(seed, array, "student_id", studentId)) {
            if (MarkingApi.text(r, "level_id").equals(levelId)) return r;
        }
        return null;
    }

    private static JsonObject request(JsonObject legacy, String type, String studentId, String levelId) {
        for (JsonObject r : rows(legacy, "assessment_requests", "type", type)) {
            if (MarkingApi.text(r, "student_id").equals(studentId) && MarkingApi.text(r, "level_id").equals(levelId)) return r;
        }
        return null;
    }

    private static boolean passed(JsonObject verification, JsonObject catalogue, String studentId, String levelId) {
        return VerificationApi.assessmentMarks(verification, studentId, levelId)[1] >= VerificationApi.passing(catalogue, levelId);
    }
}
