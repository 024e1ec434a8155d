// The school server replacement (for the tests and the start command): the students' portfolio for
// their teachers - each student's submissions and marks per course of a class (a page at a time),
// a student's progress (attendance by class, course totals, marks by skill), the work record of
// task feedbacks with the submitted practices, a practice's preview with the student's answer, and
// the teacher's own review of a task. Computed from answers.json, attendance.json, people.json and
// the catalogue; portfolio.json holds the page size and the criteria a student must reach.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class PortfolioApi {
    private PortfolioApi() {
    }

    static void register(SchoolServer server) {
        Store store = server.store();
        JsonObject people = store.object("people");
        JsonObject catalogue = store.object("catalogue");
        JsonObject data = store.object("answers");
        JsonArray attendance = store.array("attendance");
        JsonObject settings = store.object("portfolio");

        // the class's students matching the search, one row each: GES in the first half, AES in the second
        server.onSignedIn("assessment_by_class", request -> {
            JsonObject c = MarkingApi.classOf(people, request.param("teacher_id"), request.param("class_id"));
            if (c == null) {
                return Reply.fail("Please select a class");
            }
            String search = request.text("search").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement sid : c.getAsJsonArray("student_id")) {
                JsonObject s = PeopleApi.byKey(people.getAsJsonArray("students"), "studentid", sid.getAsString());
                String name = s.get("firstname").getAsString() + " " + s.get("lastname").getAsString();
                if ((sid.getAsString() + " " + name + " " + s.get("email").getAsString()).toLowerCase(Locale.ROOT).contains(search)) {
                    rows.add(row(s, catalogue, data, settings));
                }
            }
            int perPage = settings.get("per_page").getAsInt();
            int page = Math.max(MarkingApi.number(request.text("page")), 1);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * perPage; i < rows.size() && i < page * perPage; i++) {
                list.add(rows.get(i));
            }
            JsonObject rec = new JsonObject();
            rec.add("data", list);
            rec.addProperty("total", rows.size());
            rec.addProperty("per_page", perPage);
            rec.addProperty("current_page", page);
            JsonObject answer = Reply.ok("");
            answer.add("student_rec", rec);
            return answer;
        });

        // the student's identity, attendance in each of their classes, and totals and marks by skill at the level
        server.onSignedIn("studentprogress", request -> {
            String studentId = request.param("student");
            JsonObject s = PeopleApi.byKey(people.getAsJsonArray("students"), "studentid", studentId);
            JsonObject level = PeopleApi.byKey(catalogue.getAsJsonArray("levels"), "id", request.param("level_id"));
            if (s == null || level == null || !MarkingApi.teaches(people, request.param("teacher_id"), studentId)) {
                return Reply.fail("Student not found");
            }
            JsonObject details = new JsonObject();
            details.addProperty("student_id", studentId);
            details.addProperty("student_name", s.get("firstname").getAsString() + " " + s.get("lastname").getAsString());
            details.add("student_email", s.get("email"));
            JsonArray classes = new JsonArray();
            for (JsonElement e : people.getAsJsonArray("classes")) {
                JsonObject c = e.getAsJsonObject();
                if (MarkingApi.contains(c.getAsJsonArray("student_id"), studentId)) {
                    classes.add(classRecord(c, studentId, attendance));
                }
            }
            Totals progress = totals(catalogue, data, studentId, level.get("id").getAsString(), "");
            JsonObject course = new JsonObject();
            course.addProperty("total_achievement", progress.gained + "/" + progress.marks);
            course.addProperty("total_achievement_pr", percent(progress.gained, progress.marks));
            course.addProperty("total_submission", progress.submitted + "/" + progress.tasks);
            course.addProperty("total_submission_pr", percent(progress.submitted, progress.tasks));
            course.addProperty("status", progress.status(settings));
            JsonArray skills = new JsonArray();
            for (JsonElement e : catalogue.getAsJsonArray("skills")) {
                String skill = e.getAsJsonObject().get("title").getAsString();
                Totals t = totals(catalogue, data, studentId, level.get("id").getAsString(), skill);
                if (t.tasks > 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("skill_area", skill);
                    row.addProperty("total_marks", t.gained + "/" + t.marks);
                    row.addProperty("total_marks_pr", percent(t.gained, t.marks));
                    skills.add(row);
                }
            }
            JsonObject answer = Reply.ok("");
            answer.add("student_details", details);
            answer.add("class_record", classes);
            answer.add("course_progress_detail", course);
            answer.add("progress_by_skill", skills);
            return answer;
        });

        // the student's answers of the latest attempt of each task, with the task feedbacks
        server.onSignedIn("feedbacklist", request -> {
            String studentId = request.param("student_id");
            if (!allowed(people, request.param("teacher_id"), studentId)) {
                return Reply.fail("Student not found");
            }
            if ("assessment".equals(request.param("type"))) {
                return LegacyApi.assessmentFlags(store, request);
            }
            JsonArray answers = new JsonArray();
            for (MarkingApi.Submission s : MarkingApi.submissions(data.getAsJsonArray("answers")).values()) {
                if (!s.student.equals(studentId)) {
                    continue;
                }
                JsonArray practises = PeopleApi.byKey(catalogue.getAsJsonArray("tasks"), "id", s.task).getAsJsonArray("practise");
                for (JsonObject a : s.attempt(s.latest)) {
                    JsonObject row = a.deepCopy();
                    // the practice's place in its task, counted from 0 as the app labels it (A, B, ...)
                    row.addProperty("sorting", String.valueOf(indexOf(practises, MarkingApi.text(a, "practise_id"))));
                    answers.add(row);
                }
            }
            JsonArray feedbacks = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("feedbacks")) {
                if (MarkingApi.text(e.getAsJsonObject(), "student_id").equals(studentId)) {
                    feedbacks.add(feedback(e.getAsJsonObject()));
                }
            }
            JsonObject result = new JsonObject();
            result.add("answers", answers);
            result.add("feedbacks", feedbacks);
            return Reply.ok(result);
        });

        // one practice of a task with the student's latest answer to it
        server.onSignedIn("preview", request -> {
            String studentId = request.param("student_id");
            JsonObject task = PeopleApi.byKey(catalogue.getAsJsonArray("tasks"), "id", request.param("taskid"));
            JsonObject practise = task == null ? null : PeopleApi.byKey(task.getAsJsonArray("practise"), "id", request.param("practiseid"));
            if (practise == null || !allowed(people, request.param("verifier_id"), studentId)) {
                return Reply.fail("Practice not found");
            }
            JsonObject result = practise.deepCopy();
            MarkingApi.Submission s = MarkingApi.submissions(data.getAsJsonArray("answers")).get(studentId + "-" + task.get("id").getAsString());
            JsonObject a = s == null ? null : s.answer(s.latest, practise.get("id").getAsString());
            if (a != null) {
                result.add("user_answer", a.get("user_answer"));
                result.addProperty("marks_gained", MarkingApi.text(a, "marks_gained"));
            }
            return Reply.ok(result);
        });

        // the reviewer's own review of a task (task_emoji, task_comment): updates the feedback, or adds it
        server.onSignedIn("addfeedback", request -> {
            String studentId = request.param("student_id");
            if (!allowed(people, request.param("teacher_id"), studentId)) {
                return Reply.fail("Student not found");
            }
            JsonObject f = null;
            for (JsonElement e : data.getAsJsonArray("feedbacks")) {
                JsonObject o = e.getAsJsonObject();
                boolean same = request.param("feedbackid") == null || request.param("feedbackid").isEmpty()
                        ? MarkingApi.text(o, "task_id").equals(request.param("taskid")) : MarkingApi.text(o, "id").equals(request.param("feedbackid"));
                if (same && MarkingApi.text(o, "student_id").equals(studentId)) {
                    f = o;
                }
            }
            if (f == null) {
                if (PeopleApi.byKey(catalogue.getAsJsonArray("tasks"), "id", request.param("taskid")) == null) {
                    return Reply.fail("Task not found");
                }
                f = new JsonObject();
                f.addProperty("id", "fb-" + UUID.randomUUID());
                f.addProperty("student_id", studentId);
                f.addProperty("topic_id", request.param("topicid"));
                f.addProperty("task_id", request.param("taskid"));
                f.addProperty("is_read", true);
                data.getAsJsonArray("feedbacks").add(f);
            }
            MyRecordApi.copy(request, f, "task_emoji", "task_comment", "task_level");
            return Reply.ok("Feedback updated successfully");
        });

        // the teacher has read the task feedback
        server.onSignedIn("feedback_read", request -> {
            JsonObject f = PeopleApi.byKey(data.getAsJsonArray("feedbacks"), "id", request.param("feedbackid"));
            if (f == null || !MarkingApi.text(f, "student_id").equals(request.param("student_id"))) {
                return Reply.fail("Feedback not found");
            }
            f.addProperty("is_read", Boolean.parseBoolean(request.param("is_read")));
            return Reply.ok("");
        });
    }

    /** A teacher of the student, or a verifier. */
    private static boolean allowed(JsonObject people, String userId, String studentId) {
        return MarkingApi.teaches(people, userId, studentId) || PeopleApi.byKey(people.getAsJsonArray("verifiers"), "id", userId) != null;
    }

    /** One assessment row of a student: the GES enrolment in the plain keys, the AES one in the keys ending in 1. */
    private static JsonObject row(JsonObject s, JsonObject catalogue, JsonObject data, JsonObject settings) {
        JsonObject row = new JsonObject();
        for (String suffix : new String[]{"", "1"}) {
            for (String key : new String[]{"student_id", "student_name", "course_name", "level_name", "total_task", "gained_marks",
                    "submitted_task", "total_marks", "status", "course_end_date", "level_id", "student_email", "mobile"}) {
                row.addProperty(key + suffix, "");
            }
        }
        row.addProperty("submisson_criteria", settings.get("submission_criteria").getAsString());
        row.addProperty("achievement_criteria", settings.get("achievement_criteria").getAsString());
        for (JsonElement e : s.getAsJsonArray("enrolments")) {
            JsonObject enrolment = e.getAsJsonObject();
            JsonObject course = PeopleApi.byKey(catalogue.getAsJsonArray("course"), "id", enrolment.get("course_id").getAsString());
            JsonArray levels = enrolment.getAsJsonArray("levels");
            // the level the student is at now: the last of the enrolment
            String levelId = levels.get(levels.size() - 1).getAsJsonObject().get("level_id").getAsString();
            Totals t = totals(catalogue, data, s.get("studentid").getAsString(), levelId, "");
            String suffix = course.get("title").getAsString().equals("AES") ? "1" : "";
            row.add("student_id" + suffix, s.get("studentid"));
            row.addProperty("student_name" + suffix, s.get("firstname").getAsString() + " " + s.get("lastname").getAsString());
            row.add("course_name" + suffix, course.get("title"));
            row.add("level_name" + suffix, PeopleApi.byKey(catalogue.getAsJsonArray("levels"), "id", levelId).get("title"));
            row.addProperty("level_id" + suffix, levelId);
            row.addProperty("total_task" + suffix, String.valueOf(t.tasks));
            row.addProperty("submitted_task" + suffix, String.valueOf(t.submitted));
            row.addProperty("total_marks" + suffix, String.valueOf(t.marks));
            row.addProperty("gained_marks" + suffix, String.valueOf(t.gained));
            row.addProperty("status" + suffix, t.status(settings));
            row.add("course_end_date" + suffix, enrolment.get("end_date"));
            row.add("student_email" + suffix, s.get("email"));
            row.add("mobile" + suffix, s.get("mobile"));
        }
        return row;
    }

    /** A student's totals at a level, over the tasks whose title holds the skill (all tasks for ""). */
    static final class Totals {
        int tasks, submitted, marks, gained;
        boolean started;

        String status(JsonObject settings) {
            if (!started) {
                return "Not started";
            }
            boolean met = submitted * 100 >= tasks * settings.get("submission_criteria").getAsInt()
                    && gained * 100 >= marks * settings.get("achievement_criteria").getAsInt();
            return met ? "Achieved" : "In progress";
        }
    }

    /**
     * Tasks with practices at the level; a task is submitted when the latest attempt answers each of
     * its practices; marks are the original and gained marks of those answers (no_marking ones left out).
     */
    static Totals totals(JsonObject catalogue, JsonObject data, String studentId, String levelId, String skill) {
        Totals t = new Totals();
        Map<String, MarkingApi.Submission> all = MarkingApi.submissions(data.getAsJsonArray("answers"));
        for (JsonElement e : catalogue.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            int practises = task.getAsJsonArray("practise").size();
            if (!task.get("level_id").getAsString().equals(levelId) || practises == 0
                    || !task.get("title").getAsString().toLowerCase(Locale.ROOT).contains(skill.toLowerCase(Locale.ROOT))) {
                continue;
            }
            t.tasks++;
            MarkingApi.Submission s = all.get(studentId + "-" + task.get("id").getAsString());
            if (s == null) {
                continue;
            }
            t.started = true;
            List<JsonObject> answers = s.attempt(s.latest);
            if (answers.stream().map(a -> MarkingApi.text(a, "practise_id")).distinct().count() == practises) {
                t.submitted++;
            }
            for (JsonObject a : answers) {
                if (!MarkingApi.text(a, "is_marked_by").equals("no_marking")) {
                    t.marks += MarkingApi.number(MarkingApi.text(a, "original_marks"));
                    t.gained += MarkingApi.number(MarkingApi.text(a, "marks_gained"));
                }
            }
        }
        return t;
    }

    /** Attendance of the student in a class: hours held and attended (present or late), and the counts of each kind of absence. */
    private static JsonObject classRecord(JsonObject c, String studentId, JsonArray attendance) {
        double held = 0, attended = 0;
        int late = 0, absent = 0, authorised = 0;
        for (JsonObject r : StudentManagementApi.attendanceOf(attendance, studentId, c)) {
            double hours = hours(MarkingApi.text(r, "start_time"), MarkingApi.text(r, "end_time"));
            held += hours;
            switch (MarkingApi.text(r, "attendance")) {
                case "1": attended += hours; break;
                case "2": authorised++; break;
                case "3": absent++; break;
                case "4": attended += hours; late++; break;
                default: break;
            }
        }
        JsonObject row = new JsonObject();
        row.add("class_name", c.get("class_name"));
        row.addProperty("total_hour", number(held));
        row.addProperty("attended_hours", number(attended));
        row.addProperty("times_late", String.valueOf(late));
        row.addProperty("times_absent", String.valueOf(absent));
        row.addProperty("times_authorised_absent", String.valueOf(authorised));
        row.addProperty("attendance_ratio", held == 0 ? "0%" : number(attended * 100 / held) + "%");
        row.add("course_id", c.get("course_id"));
        return row;
    }

    /** Hours between two times of day written "14:00" or "2:00 PM" (0 when either can't be read). */
    private static double hours(String start, String end) {
        try {
            return Duration.between(time(start), time(end)).toMinutes() / 60.0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static LocalTime time(String text) {
        String t = text.trim().toUpperCase(Locale.ROOT);
        return t.endsWith("AM") || t.endsWith("PM")
                ? LocalTime.parse(t.replaceAll("\\s+", " "), DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH))
                : LocalTime.parse(t, DateTimeFormatter.ofPattern("H:mm"));
    }

    /** "4" or "1.5": at most two decimals, none when whole. */
    static String number(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String percent(int part, int whole) {
        return whole == 0 ? "0%" : number(part * 100.0 / whole) + "%";
    }

    /** A stored feedback with every key the work record reads. */
    private static JsonObject feedback(JsonObject stored) {
        JsonObject f = stored.deepCopy();
        for (String key : new String[]{"id", "student_task_emoji", "task_emoji", "task_level", "student_task_comment", "task_comment",
                "teacher_emoji", "teacher_comment", "teacher_audio", "topic_id", "task_id"}) {
            f.addProperty(key, MarkingApi.text(stored, key));
        }
        return f;
    }

    private static int indexOf(JsonArray practises, String id) {
        for (int i = 0; i < practises.size(); i++) {
            if (practises.get(i).getAsJsonObject().get("id").getAsString().equals(id)) return i;
        }
        return 0;
    }
}
