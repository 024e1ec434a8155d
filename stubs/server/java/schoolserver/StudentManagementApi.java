// The school server replacement (for the tests and the start command): Student management - a
// student's attendance ratios and log (attendance.json), timetables, enrolled courses, invoices
// with their payments, certificate state, and the teacher's tutorials and ILPs
// (student_records.json, people.json, catalogue.json).
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StudentManagementApi {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] CODES = {"P", "AAB", "AB", "L"};

    private StudentManagementApi() {
    }

    static void register(SchoolServer server) {
        Store store = server.store();
        JsonObject people = store.object("people");
        JsonObject catalogue = store.object("catalogue");
        JsonArray attendance = store.array("attendance");
        JsonObject records = store.object("student_records");
        JsonArray tutorials = records.getAsJsonArray("tutorials");
        JsonArray teacherIlps = records.getAsJsonArray("teacher_ilps");

        // per class of the teacher that the student is in: the student's records counted by code
        server.onSignedIn("get_attendance_ratios", request -> {
            JsonArray result = new JsonArray();
            for (JsonObject c : classesWith(people, request)) {
                Map<String, Integer> counts = new LinkedHashMap<>();
                int total = 0;
                for (JsonObject r : attendanceOf(attendance, request.param("student_id"), c)) {
                    int code = Integer.parseInt(r.get("attendance").getAsString());
                    counts.merge(CODES[code - 1], 1, Integer::sum);
                    total++;
                }
                JsonObject row = new JsonObject();
                for (String key : new String[]{"course_id", "level_id", "class_name"}) {
                    row.add(key, c.get(key));
                }
                row.add("class_id", c.get("id"));
                row.addProperty("total", String.valueOf(total));
                for (String code : CODES) {
                    row.addProperty(code, String.valueOf(counts.getOrDefault(code, 0)));
                }
                result.add(row);
            }
            return Reply.ok(result);
        });

        server.onSignedIn("get_attendance", request -> {
            JsonArray result = new JsonArray();
            for (JsonObject c : classesWith(people, request)) {
                for (JsonObject r : attendanceOf(attendance, request.param("student_id"), c)) {
                    JsonObject row = r.deepCopy();
                    row.remove("student_id");
                    result.add(row);
                }
            }
            return Reply.ok(result);
        });

        server.onSignedIn("get_timetable", request -> {
            JsonArray result = new JsonArray();
            for (JsonObject c : classesWith(people, request)) {
                for (JsonElement t : records.getAsJsonArray("timetables")) {
                    if (t.getAsJsonObject().get("class_id").equals(c.get("id"))) {
                        result.add(t);
                    }
                }
            }
            return Reply.ok(result);
        });

        // each invoice of a student the teacher teaches, paid and due summed from its payments
        server.onSignedIn("student_invoices", request -> {
            JsonArray result = new JsonArray();
            if (!MarkingApi.teaches(people, request.param("teacher_id"), request.param("student_id"))) {
                return Reply.ok(result);
            }
            for (JsonElement e : records.getAsJsonArray("invoices")) {
                JsonObject invoice = e.getAsJsonObject();
                if (!invoice.get("student_id").getAsString().equals(request.param("student_id"))) {
                    continue;
                }
                BigDecimal paid = BigDecimal.ZERO;
                JsonArray transactions = new JsonArray();
                for (JsonElement p : records.getAsJsonArray("payments")) {
                    JsonObject payment = p.getAsJsonObject();
                    if (payment.get("invoice_id").equals(invoice.get("_id"))) {
                        paid = paid.add(new BigDecimal(payment.get("amount").getAsString()));
                        JsonObject t = new JsonObject();
                        for (String key : new String[]{"amount", "date", "receipt"}) {
                            t.add(key, payment.get(key));
                        }
                        transactions.add(t);
                    }
                }
                BigDecimal total = new BigDecimal(invoice.get("total_fee").getAsString());
                JsonObject row = new JsonObject();
                row.add("invoice", invoice.get("invoice"));
                row.add("total_fee", invoice.get("total_fee"));
                row.add("currency", invoice.get("currency"));
                row.addProperty("paid_fee", paid.toPlainString());
                row.addProperty("due_fee", total.subtract(paid).toPlainString());
                row.add("transactions", transactions);
                result.add(row);
            }
            return Reply.ok(result);
        });

        // the certificate state of the student's current (latest enrolled) level
        server.onSignedIn("get-student-assessment-certificate", request -> {
            JsonObject student = PeopleApi.byKey(people.getAsJsonArray("students"), "studentid", request.param("student_id"));
            if (student == null || !MarkingApi.teaches(people, request.param("teacher_id"), request.param("student_id"))) {
                return Reply.fail("Student not found");
            }
            JsonArray enrolments = student.getAsJsonArray("enrolments");
            JsonObject enrolment = enrolments.get(enrolments.size() - 1).getAsJsonObject();
            JsonArray levels = enrolment.getAsJsonArray("levels");
            String levelId = levels.get(levels.size() - 1).getAsJsonObject().get("level_id").getAsString();
            JsonObject result = new JsonObject();
            result.add("course_title", PeopleApi.byKey(catalogue.getAsJsonArray("course"), "id", enrolment.get("course_id").getAsString()).get("title"));
            result.add("level_title", PeopleApi.byKey(catalogue.getAsJsonArray("levels"), "id", levelId).get("title"));
            result.addProperty("student_name", student.get("firstname").getAsString() + " " + student.get("lastname").getAsString());
            result.addProperty("pending_status", false);
            for (JsonElement e : records.getAsJsonArray("certificates")) {
                JsonObject cert = e.getAsJsonObject();
                if (cert.get("student_id").equals(student.get("studentid")) && cert.get("level_id").getAsString().equals(levelId)) {
                    for (Map.Entry<String, JsonElement> field : cert.entrySet()) {
                        if (!field.getKey().equals("student_id") && !field.getKey().equals("level_id")) {
                            result.add(field.getKey(), field.getValue());
                        }
                    }
                }
            }
            return Reply.ok(result);
        });

        // the public verification page of a certificate number (setting veldanor.verify points here)
        server.on("verification.php", request -> {
            for (JsonElement e : records.getAsJsonArray("certificates")) {
                JsonObject cert = e.getAsJsonObject();
                if (cert.has("certificate_number") && cert.get("certificate_number").getAsString().equals(request.param("certificate_verification_no"))) {
                    JsonObject student = PeopleApi.byKey(people.getAsJsonArray("students"), "studentid", cert.get("student_id").getAsString());
                    JsonObject result = new JsonObject();
                    result.add("certificate_number", cert.get("certificate_number"));
                    result.add("certificate_type", cert.get("certificate_type"));
                    result.addProperty("student_name", student.get("firstname").getAsString() + " " + student.get("lastname").getAsString());
                    return Reply.ok("Certificate verified", result);
                }
            }
            return Reply.fail("No certificate with this number");
        });

        server.onSignedIn("teacher_tutorials", request -> Reply.ok(ofTeacher(tutorials, request.param("teacher_id"))));

        // creates (no tutorial_id), updates (tutorial_id) or deletes (tutorial_id + is_delete) a tutorial
        server.onSignedIn("add_tutorial", request -> {
            String id = request.param("tutorial_id");
            JsonObject tutorial = id == null ? null : byIdOf(tutorials, id, request.param("teacher_id"));
            if (id != null && tutorial == null) {
                return Reply.fail("Tutorial not found");
            }
            if ("true".equals(request.param("is_delete"))) {
                tutorials.remove(tutorial);
                return Reply.ok("Tutorial deleted successfully");
            }
            save(tutorials, tutorial, request, new String[]{"student_id", "class_id", "remarks", "academic_perfomance",
                    "comments", "action_taken", "review_date", "review_time", "tutorial_date"});
            return Reply.ok(id == null ? "Tutorial added successfully" : "Tutorial updated successfully");
        });

        // the teacher's ILPs and the self-assessed ILPs of the students in the teacher's classes
        server.onSignedIn("teacher_ilps", request -> {
            JsonObject answer = Reply.ok(ofTeacher(teacherIlps, request.param("teacher_id")));
            JsonArray studentIlps = new JsonArray();
            for (JsonElement e : records.getAsJsonArray("student_ilps")) {
                if (MarkingApi.teaches(people, request.param("teacher_id"), e.getAsJsonObject().get("student_id").getAsString())) {
                    studentIlps.add(e);
                }
            }
            answer.add("student_ilps", studentIlps);
            return answer;
        });

        // creates (no ilp_id), updates (ilp_id) or deletes (ilp_id + is_delete) a teacher's ILP
        server.onSignedIn("add_ilp_teacher", request -> {
            String id = request.param("ilp_id");
            JsonObject ilp = id == null ? null : byIdOf(teacherIlps, id, request.param("teacher_id"));
            if (id != null && ilp == null) {
                return Reply.fail("ILP not found");
            }
            if ("true".equals(request.param("is_delete"))) {
                teacherIlps.remove(ilp);
                return Reply.ok("ILP deleted successfully");
            }
            save(teacherIlps, ilp, request, new String[]{"student_id", "class_id", "learning_style", "current_date", "next_review_date",
                    "useful_ways", "strengths", "weakness", "end_target"});
            return Reply.ok(id == null ? "ILP added successfully" : "ILP updated successfully");
        });
    }

    /** course_list?student_id (ContentApi's course_list asks here): the student's courses, each with its enrolled levels. */
    public static JsonObject studentCourses(JsonObject people, JsonObject catalogue, Request request) {
        JsonObject student = PeopleApi.byKey(people.getAsJsonArray("students"), "studentid", request.param("student_id"));
        if (student == null) {
            return Reply.fail("Student not found");
        }
        JsonArray result = new JsonArray();
        for (JsonElement e : student.getAsJsonArray("enrolments")) {
            JsonObject enrolment = e.getAsJsonObject();
            JsonObject course = PeopleApi.byKey(catalogue.getAsJsonArray("course"), "id", enrolment.get("course_id").getAsString());
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "title", "image", "duration"}) {
                row.add(key, course.get(key));
            }
            for (String key : new String[]{"hours", "start_date", "end_date", "course_enrollment_latter"}) {
                row.add(key, enrolment.get(key));
            }
            JsonArray levels = new JsonArray();
            for (JsonElement l : enrolment.getAsJsonArray("levels")) {
                JsonObject enrolled = l.getAsJsonObject();
                JsonObject level = new JsonObject();
                level.add("id", enrolled.get("level_id"));
                level.add("title", PeopleApi.byKey(catalogue.getAsJsonArray("levels"), "id", enrolled.get("level_id").getAsString()).get("title"));
                level.add("totalhours", enrolled.get("hours"));
                level.add("progress_Count", enrolled.get("progress_count"));
                levels.add(level);
            }
            row.add("levels", levels);
            result.add(row);
        }
        return Reply.ok(result);
    }

    /** ieuk_student_list?only_students&emmergency_contact: each student of the teacher's classes once, with contacts. */
    static JsonObject emergencyContacts(JsonObject people, Request request) {
        JsonArray result = new JsonArray();
        for (JsonElement e : people.getAsJsonArray("students")) {
            JsonObject student = e.getAsJsonObject();
            if (!MarkingApi.teaches(people, request.param("teacher_id"), student.get("studentid").getAsString())) {
                continue;
            }
            JsonObject row = student.deepCopy();
            row.remove("enrolments");
            result.add(row);
        }
        return Reply.ok(result);
    }

    /** The teacher's classes (teacher_id) that hold the student (student_id). */
    private static List<JsonObject> classesWith(JsonObject people, Request request) {
        List<JsonObject> classes = new ArrayList<>();
        for (JsonObject c : PeopleApi.classesOf(people, request.param("teacher_id"))) {
            if (MarkingApi.contains(c.getAsJsonArray("student_id"), request.param("student_id"))) {
                classes.add(c);
            }
        }
        return classes;
    }

    /** The attendance records of the student in the class. */
    static List<JsonObject> attendanceOf(JsonArray attendance, String studentId, JsonObject c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : attendance) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("student_id").getAsString().equals(studentId) && r.get("class_id").equals(c.get("id"))) {
                list.add(r);
            }
        }
        return list;
    }

    /** The records whose teacher_id is the teacher, in the order stored. */
    static JsonArray ofTeacher(JsonArray records, String teacherId) {
        JsonArray result = new JsonArray();
        for (JsonElement e : records) {
            if (e.getAsJsonObject().get("teacher_id").getAsString().equals(teacherId)) {
                result.add(e);
            }
        }
        return result;
    }

    private static JsonObject byIdOf(JsonArray records, String id, String teacherId) {
        JsonObject r = PeopleApi.byKey(records, "id", id);
        return r != null && r.get("teacher_id").getAsString().equals(teacherId) ? r : null;
    }

    /** Writes the sent keys into the record (a new one with id, teacher and created_at when null). */
    private static JsonObject save(JsonArray records, JsonObject record, Request request, String[] keys) {
        String now = LocalDateTime.now().format(STAMP);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("id", UUID.randomUUID().toString());
            record.addProperty("teacher_id", request.param("teacher_id"));
            record.addProperty("created_at", now);
            records.add(record);
        }
        MyRecordApi.copy(request, record, keys);
        record.addProperty("updated_at", now);
        return record;
    }
}
