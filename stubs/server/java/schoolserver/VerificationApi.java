// The school server replacement (for the tests and the start command): second marking and verification
// (verification.json: "results", the level assessment results awaiting a second marker's verdict;
// "assessments", the content of the level assessment tasks; "answers", the students' assessment answers;
// "outcomes", the learning outcomes of a level with the tasks that evidence them), and the verifier's
// look-up, portfolio progress (with portfolio.json's criteria) and learning outcomes of a student.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Map;

public final class VerificationApi {
    /** The verdict keys a row type sends, each with the key of its second marker and of its comment. */
    private static final String[][] VERDICTS = {{"veldanor_status", "veldanor_id", "veldanor_comment"},
            {"external_teacher_status", "external_teacher_id", "external_comment"}, {"teacher_status", "new_teacher_id", "teacher_comment"}};

    private VerificationApi() {
    }

    static void register(SchoolServer server) {
        Store store = server.store();
        JsonObject people = store.object("people");
        JsonObject catalogue = store.object("catalogue");
        JsonObject data = store.object("verification");
        JsonObject work = store.object("answers");
        JsonObject criteria = store.object("portfolio");

        // the results whose IEUK or external second marker is the teacher, with the marks of the student's assessment
        server.onSignedIn("veldanor_verification_students", request -> {
            String teacherId = request.param("teacher_id");
            JsonArray rows = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("results")) {
                JsonObject r = e.getAsJsonObject();
                String external = MarkingApi.text(r, "external_teacher_id");
                if ((external.isEmpty() ? MarkingApi.text(r, "veldanor_id") : external).equals(teacherId)) {
                    rows.add(resultRow(data, people, catalogue, r));
                }
            }
            return Reply.ok(rows);
        });

        // the second marker's verdict (1 agree, 2 disagree with a comment) under the key the row type sends; without a verdict, the first marker's result
        server.onSignedIn("add_assessment_result", request -> {
            if (Arrays.stream(VERDICTS).noneMatch(verdict -> request.param(verdict[0]) != null)) {
                return LegacyApi.markerResult(store, request);
            }
            JsonObject result = null;
            for (JsonElement e : data.getAsJsonArray("results")) {
                JsonObject r = e.getAsJsonObject();
                if (MarkingApi.text(r, "student_id").equals(request.param("student_id")) && MarkingApi.text(r, "level_id").equals(request.param("level_id"))
                        && MarkingApi.text(r, "teacher_id").equals(request.param("teacher_id"))) {
                    result = r;
                }
            }
            for (String[] verdict : VERDICTS) {
                String status = request.param(verdict[0]);
                if (status == null) {
                    continue;
                }
                if (result == null || !MarkingApi.text(result, verdict[1]).equals(request.param("login_teacher_id"))) {
                    return Reply.fail("Assessment result not found");
                }
                String comment = request.text(verdict[2]).trim();
                if (!status.equals("1") && !status.equals("2") || status.equals("2") && comment.isEmpty()) {
                    return Reply.fail("Please agree, or disagree with a comment");
                }
                result.addProperty(verdict[0], status);
                result.addProperty(verdict[2], comment);
                return Reply.ok(status.equals("1") ? "You agreed with the marks" : "You disagreed with the marks");
            }
            return Reply.fail("Please agree, or disagree with a comment");
        });

        // the level's assessment topics with their tasks, joined with the student's latest answers, for a
        // teacher of the student or one of its second markers
        server.onSignedIn("taskcheckassessment", request -> {
            String teacherId = request.param("teacher_id");
            String studentId = request.param("student_id");
            String levelId = request.param("level_id");
            if (!MarkingApi.teaches(people, teacherId, studentId) && !secondMarker(data, teacherId, studentId, levelId)) {
                return Reply.fail("Student not found");
            }
            Map<String, MarkingApi.Submission> answers = MarkingApi.submissions(data.getAsJsonArray("answers"));
            JsonArray topics = new JsonArray();
            for (JsonElement t : catalogue.getAsJsonArray("topic_assessments")) {
                if (!MarkingApi.text(t.getAsJsonObject(), "level_id").equals(levelId)) {
                    continue;
                }
                JsonArray tasks = new JsonArray();
                int hours = 0;
                for (JsonElement k : catalogue.getAsJsonArray("task_assessments")) {
                    JsonObject content = PeopleApi.byKey(data.getAsJsonArray("assessments"), "task_id", MarkingApi.text(k.getAsJsonObject(), "id"));
                    if (MarkingApi.text(k.getAsJsonObject(), "topic_id").equals(MarkingApi.text(t.getAsJsonObject(), "id")) && content != null) {
                        tasks.add(assessmentTask(k.getAsJsonObject(), content, answers.get(studentId + "-" + content.get("task_id").getAsString())));
                        hours += MarkingApi.number(MarkingApi.text(content, "totalhours"));
                    }
                }
                JsonObject topic = new JsonObject();
                topic.add("id", t.getAsJsonObject().get("id"));
                topic.add("title", t.getAsJsonObject().get("title"));
                topic.addProperty("total", String.valueOf(tasks.size()));
                topic.addProperty("hours", String.valueOf(hours));
                topic.add("tasks", tasks);
                topics.add(topic);
            }
            return Reply.ok(topics);
        });

        // a student by student number, with the current level of each course (empty when not enrolled)
        server.onSignedIn("get-verifier-student-details", request -> {
            String id = request.text("student_id").trim();
            JsonObject student = null;
            for (JsonElement e : people.getAsJsonArray("students")) {
                JsonObject s = e.getAsJsonObject();
                if (MarkingApi.text(s, "student_number").equalsIgnoreCase(id)) {
                    student = s;
                }
            }
            if (student == null) {
                return Reply.fail("No student found with this ID");
            }
            JsonObject result = new JsonObject();
            result.add("student_id", student.get("studentid"));
            result.addProperty("student_name", student.get("firstname").getAsString() + " " + student.get("lastname").getAsString());
            for (String course : new String[]{"GES", "AES"}) {
                JsonObject c = new JsonObject();
                String courseId = PeopleApi.byKey(catalogue.getAsJsonArray("course"), "title", course).get("id").getAsString();
                c.addProperty("course_id", courseId);
                c.addProperty("level_id", currentLevel(student, courseId));
                result.add(course.toLowerCase(), c);
            }
            return Reply.ok(result);
        });

        // per course (GES, AES): the share of the current level's tasks submitted and of the marks gained, with the
        // portfolio's criteria
        server.onSignedIn("get-student-protfolio-progress", request -> {
            JsonObject student = PeopleApi.byKey(people.getAsJsonArray("students"), "studentid", request.param("student_id"));
            if (student == null) {
                return Reply.fail("No student found with this ID");
            }
            JsonArray result = new JsonArray();
            for (String course : new String[]{"GES", "AES"}) {
                String levelId = currentLevel(student, PeopleApi.byKey(catalogue.getAsJsonArray("course"), "title", course).get("id").getAsString());
                PortfolioApi.Totals t = PortfolioApi.totals(catalogue, work, student.get("studentid").getAsString(), levelId, "");
                JsonObject row = new JsonObject();
                row.addProperty("course_title", course);
                row.addProperty("progress_result", percent(t.submitted, t.tasks));
                row.add("progress_minimum", criteria.get("submission_criteria"));
                row.addProperty("total_progress_count", String.valueOf(t.tasks));
                row.addProperty("total_progress_completed", String.valueOf(t.submitted));
                row.addProperty("achivment_result", percent(t.gained, t.marks));
                row.add("achivment_minimum", criteria.get("achievement_criteria"));
                row.addProperty("achivment_total_marks", String.valueOf(t.marks));
                row.addProperty("achivment_gained_marks", String.valueOf(t.gained));
                result.add(row);
            }
            return Reply.ok(result);
        });

        // the level's learning outcomes, each with the student's submitted tasks that evidence it
        server.onSignedIn("get-student-protfolio-list", request -> {
            String studentId = request.param("student_id");
            Map<String, MarkingApi.Submission> answers = MarkingApi.submissions(work.getAsJsonArray("answers"));
            int minimum = criteria.get("achievement_criteria").getAsInt();
            JsonArray result = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("outcomes")) {
                JsonObject outcome = e.getAsJsonObject();
                if (!MarkingApi.text(outcome, "level_id").equals(request.param("level_id"))) {
                    continue;
                }
                JsonArray tasks = new JsonArray();
                for (JsonElement taskId : outcome.getAsJsonArray("tasks")) {
                    MarkingApi.Submission s = answers.get(studentId + "-" + taskId.getAsString());
                    if (s == null) {
                        continue;
                    }
                    int[] m = marks(s);
                    JsonObject task = new JsonObject();
                    task.add("topic_id", s.answers.get(0).get("topic_id"));
                    task.addProperty("task_id", s.task);
                    task.addProperty("marks_gained", String.valueOf(m[1]));
                    task.addProperty("original_marks", String.valueOf(m[0]));
                    task.addProperty("marks", percent(m[1], m[0]));
                    task.addProperty("result", !s.marked() ? "Awaiting marking" : m[1] * 100 >= m[0] * minimum ? "Achieved" : "Not achieved");
                    tasks.add(task);
                }
                JsonObject row = new JsonObject();
                row.add("suboutcome_id", outcome.get("suboutcome_id"));
                row.add("suboutcome_name", outcome.get("suboutcome_name"));
                row.add("task", tasks);
                result.add(row);
            }
            return Reply.ok(result);
        });
    }

    /**
     * ieuk_student_list?teacher_id=&lt;marker&gt;&amp;student_id&amp;level_id: the student's latest practice answers of
     * that level, when the marker teacher teaches the student.
     */
    static JsonObject studentWork(Store store, Request request) {
        JsonObject people = store.object("people");
        String studentId = request.param("student_id");
        if (!MarkingApi.teaches(people, request.param("teacher_id"), studentId)) {
            return Reply.fail("Student not found");
        }
        JsonArray answers = new JsonArray();
        for (MarkingApi.Submission s : MarkingApi.submissions(store.object("answers").getAsJsonArray("answers")).values()) {
            for (JsonObject a : s.attempt(s.latest)) {
                if (s.student.equals(studentId) && MarkingApi.text(a, "level_id").equals(request.param("level_id"))) {
                    answers.add(a);
                }
            }
        }
        JsonObject row = PeopleApi.student(PeopleApi.byKey(people.getAsJsonArray("students"), "studentid", studentId), "studentid");
        row.add("answers", answers);
        JsonArray result = new JsonArray();
        result.add(row);
        return Reply.ok(result);
    }

    /** A result with its student's names and e-mail, and the marks of the student's assessment against the level's pass mark. */
    static JsonObject resultRow(JsonObject data, JsonObject people, JsonObject catalogue, JsonObject r) {
        String studentId = MarkingApi.text(r, "student_id"), levelId = MarkingApi.text(r, "level_id");
        JsonObject row = r.deepCopy();
        JsonObject student = PeopleApi.byKey(people.getAsJsonArray("students"), "studentid", studentId);
        for (String key : new String[]{"firstname", "lastname", "email"}) {
            row.add(key, student.get(key));
        }
        int[] marks = assessmentMarks(data, studentId, levelId);
        row.addProperty("total_marks", marks[0]);
        row.addProperty("marks_gained", marks[1]);
        row.addProperty("passing_marks", passing(catalogue, levelId));
        row.addProperty("pass_or_fail", marks[1] >= passing(catalogue, levelId));
        return row;
    }

    /** The pass mark of the level's assessment. */
    static int passing(JsonObject catalogue, String levelId) {
        return PeopleApi.byKey(catalogue.getAsJsonArray("level_marks"), "lid", levelId).get("passing_marks").getAsInt();
    }

    /** One assessment task: the catalogue's task with its content and the student's answers, marks and totals. */
    private static JsonObject assessmentTask(JsonObject task, JsonObject content, MarkingApi.Submission s) {
        JsonObject t = content.deepCopy();
        t.remove("task_id");
        t.add("id", task.get("id"));
        t.add("name", task.get("title"));
        JsonArray practise = new JsonArray();
        int total = 0;
        for (JsonElement e : content.getAsJsonArray("practise")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            JsonObject a = s == null ? null : s.attempt(s.latest).stream()
                    .filter(x -> MarkingApi.text(x, "practise_id").equals(p.get("id").getAsString())).findFirst().orElse(null);
            p.addProperty("answer_id", a == null ? "" : MarkingApi.text(a, "answer_id"));
            p.addProperty("marks_gained", a == null ? "" : MarkingApi.text(a, "marks_gained"));
            if (a != null) {
                p.add("user_answer", a.get("user_answer"));
            }
            total += MarkingApi.number(MarkingApi.text(p, "mark"));
            practise.add(p);
        }
        t.addProperty("is_complete", s != null && s.attempt(s.latest).size() == practise.size());
        t.addProperty("total_practise_marks", String.valueOf(total));
        t.addProperty("total_obtained_marks", String.valueOf(s == null ? 0 : marks(s)[1]));
        t.add("practise", practise);
        return t;
    }

    /** {total, gained} of the student's assessment answers of the level (latest attempt of each task). */
    static int[] assessmentMarks(JsonObject data, String studentId, String levelId) {
        int[] sum = new int[2];
        for (MarkingApi.Submission s : MarkingApi.submissions(data.getAsJsonArray("answers")).values()) {
            if (s.student.equals(studentId) && MarkingApi.text(s.answers.get(0), "level_id").equals(levelId)) {
                sum[0] += marks(s)[0];
                sum[1] += marks(s)[1];
            }
        }
        return sum;
    }

    /** {original, gained} marks of the submission's latest attempt; no_marking answers count neither. */
    private static int[] marks(MarkingApi.Submission s) {
        int[] sum = new int[2];
        for (JsonObject a : s.attempt(s.latest)) {
            if (!MarkingApi.text(a, "is_marked_by").equals("no_marking")) {
                sum[0] += MarkingApi.number(MarkingApi.text(a, "original_marks"));
                sum[1] += MarkingApi.number(MarkingApi.text(a, "marks_gained"));
            }
        }
        return sum;
    }

    /** Whether the teacher is a second marker of the student's result of the level. */
    private static boolean secondMarker(JsonObject data, String teacherId, String studentId, String levelId) {
        for (JsonElement e : data.getAsJsonArray("results")) {
            JsonObject r = e.getAsJsonObject();
            if (MarkingApi.text(r, "student_id").equals(studentId) && MarkingApi.text(r, "level_id").equals(levelId)) {
                for (String[] verdict : VERDICTS) {
                    if (MarkingApi.text(r, verdict[1]).equals(teacherId)) return true;
                }
            }
        }
        return false;
    }

    /** The last level the student is enrolled in for the course, or "" when not enrolled in it. */
    private static String currentLevel(JsonObject student, String courseId) {
        String level = "";
        for (JsonElement e : student.getAsJsonArray("enrolments")) {
            if (MarkingApi.text(e.getAsJsonObject(), "course_id").equals(courseId)) {
                for (JsonElement l : e.getAsJsonObject().getAsJsonArray("levels")) {
                    level = MarkingApi.text(l.getAsJsonObject(), "level_id");
                }
            }
        }
        return level;
    }

    /** The share in percent as the portfolio writes it ("36.71", "100"). */
    private static String percent(int part, int whole) {
        return whole == 0 ? "0" : PortfolioApi.number(part * 100.0 / whole);
    }
}
