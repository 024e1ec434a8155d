// The school server replacement (for the tests and the start command): the teacher's marking of the
// students' submitted answers (answers.json: "answers", one per student, practise and attempt, and
// "feedbacks", one per student and task).
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MarkingApi {
    private MarkingApi() {
    }

    static void register(SchoolServer server) {
        Store store = server.store();
        JsonObject people = store.object("people");
        JsonObject catalogue = store.object("catalogue");
        JsonObject data = store.object("answers");

        // the students of one of the teacher's classes, as {studentid, student_id, name}
        server.onSignedIn("ieuk_student_list_new", request -> {
            JsonObject c = classOf(people, request.param("teacher_id"), request.param("class_id"));
            if (c == null) {
                return Reply.fail("Please select a class");
            }
            JsonArray students = new JsonArray();
            for (JsonElement sid : c.getAsJsonArray("student_id")) {
                JsonObject s = PeopleApi.byKey(people.getAsJsonArray("students"), "studentid", sid.getAsString());
                JsonObject row = new JsonObject();
                row.add("studentid", sid);
                row.add("student_id", sid);
                row.addProperty("name", s.get("firstname").getAsString() + " " + s.get("lastname").getAsString());
                students.add(row);
            }
            JsonObject answer = Reply.ok("");
            answer.add("students", students);
            return answer;
        });

        // one record per (student, task) submission of the class for the tab and filters, a page at a time
        server.onSignedIn("ieuk_student_marking_list_new2", request -> {
            JsonObject paging = request.body().getAsJsonObject("Data");
            JsonObject search = paging.getAsJsonObject("SearchParams");
            JsonObject c = classOf(people, text(search, "teacher_id"), text(search, "class_id"));
            if (c == null) {
                return Reply.fail("Please select a class");
            }
            String tab = text(search, "practise_opt_id");
            List<Submission> rows = new ArrayList<>();
            for (Submission s : submissions(data.getAsJsonArray("answers")).values()) {
                boolean inTab = tab.equals("work_record") ? s.marked() : tab.equals("is_extra") ? s.extra() && !s.marked() : !s.extra() && !s.marked();
                if (inTab && contains(c.getAsJsonArray("student_id"), s.student)
                        && matches(search, "student_id", s.student) && matches(search, "task_id", s.task)
                        && matches(search, "course_id", text(s.first(), "cource_id")) && matches(search, "level_id", text(s.first(), "level_id"))
                        && matches(search, "topic_id", text(s.first(), "topic_id"))) {
                    rows.add(s);
                }
            }
            // latest submission first
            rows.sort(Comparator.comparing(Submission::updatedAt).reversed().thenComparing(Submission::id));
            int size = paging.get("PageSize").getAsInt();
            int from = (paging.get("PageIndex").getAsInt() - 1) * size;
            JsonArray records = new JsonArray();
            for (int i = Math.max(from, 0); i < rows.size() && i < from + size; i++) {
                records.add(record(rows.get(i), i + 1, people, catalogue));
            }
            JsonObject answer = Reply.ok("");
            answer.add("Records", records);
            answer.addProperty("CountQueryCount", rows.size());
            return answer;
        });

        // the task with the student's answers of one attempt: latest (0), highest score (1) or second score (2)
        server.onSignedIn("taskcheck", request -> {
            String studentId = request.param("student_id");
            JsonObject task = PeopleApi.byKey(catalogue.getAsJsonArray("tasks"), "id", request.param("taskid"));
            if (task == null) {
                return Reply.fail("Task not found");
            }
            Submission s = submissions(data.getAsJsonArray("answers")).get(studentId + "-" + task.get("id").getAsString());
            List<Integer> byScore = s == null ? List.of() : s.attemptsByScore();
            int shown = s == null ? 0 : s.latest;
            String previous = request.param("show_previous");
            if ("1".equals(previous) && byScore.size() > 1) {
                shown = byScore.get(0);
            } else if ("2".equals(previous) && byScore.size() > 1) {
                shown = byScore.get(1);
            }
            JsonObject result = new JsonObject();
            for (String key : new String[]{"id", "name", "description", "totalhours", "totalcoursehours", "taskcategory",
                    "totalpracticehours", "total_practise_marks"}) {
                result.add(key, task.get(key));
            }
            if (task.getAsJsonArray("teacherbook").size() > 0) {
                result.add("teacherbook", task.get("teacherbook"));
            }
            result.add("feedbacks", feedbacksOf(data, studentId, task.get("id").getAsString()));
            int obtained = 0;
            JsonArray practise = new JsonArray();
            for (JsonElement e : task.getAsJsonArray("practise")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                JsonObject a = s == null ? null : s.answer(shown, p.get("id").getAsString());
                p.addProperty("answer_id", a == null ? "" : text(a, "answer_id"));
                p.addProperty("marks_gained", a == null ? "" : text(a, "marks_gained"));
                if (a != null) {
                    p.add("user_answer", a.get("user_answer"));
                    obtained += number(text(a, "marks_gained"));
                }
                p.addProperty("highest_score_attempt_id", byScore.size() > 1 ? String.valueOf(byScore.get(0)) : "");
                p.addProperty("second_score_attempt_id", byScore.size() > 1 ? String.valueOf(byScore.get(1)) : "");
                practise.add(p);
            }
            result.addProperty("total_obtained_marks", String.valueOf(obtained));
            result.add("practise", practise);
            return Reply.ok(result);
        });

        // marks the latest attempt of each chosen submission (marks kept) and keeps the comment as the teacher's
        server.onSignedIn("ieuk_student_bulk_marking", request -> {
            String teacherId = text(request.body().getAsJsonObject("Data").getAsJsonObject("SearchParams"), "teacher_id");
            JsonArray ids = request.body().getAsJsonArray("practise_ids");
            Map<String, Submission> all = submissions(data.getAsJsonArray("answers"));
            List<Submission> chosen = new ArrayList<>();
            for (JsonElement id : ids == null ? new JsonArray() : ids) {
                Submission s = all.get(id.getAsString());
                if (s == null || !teaches(people, teacherId, s.student)) {
                    return Reply.fail("Record not found");
                }
                chosen.add(s);
            }
            if (chosen.isEmpty()) {
                return Reply.fail("Please select a record");
            }
            for (Submission s : chosen) {
                for (JsonObject a : s.attempt(s.latest)) {
                    mark(a);
                }
                feedbackFor(data, s.student, s.first()).addProperty("teacher_comment", request.param("comment"));
            }
            return Reply.ok("Marked successfully");
        });

        // stores the teacher's marks (and annotated screenshots) of the answers, and the task feedback when sent
        server.onSignedIn("practisesubmitmarking", request -> {
            String studentId = request.param("student_id");
            if (!teaches(people, request.param("teacher_id"), studentId)) {
                return Reply.fail("Student not found");
            }
            List<JsonObject> marked = new ArrayList<>();
            // type=assessment marks a level assessment's answers (verification.json)
            JsonObject work = "assessment".equals(request.param("type")) ? store.object("verification") : data;
            for (JsonElement e : request.body().getAsJsonArray("answers")) {
                JsonObject sent = e.getAsJsonObject();
                JsonObject a = PeopleApi.byKey(work.getAsJsonArray("answers"), "answer_id", text(sent, "answer_id"));
                if (a == null || !text(a, "student_id").equals(studentId)) {
                    return Reply.fail("Answer not found");
                }
                if (!text(sent, "marks_gained").trim().matches("\\d+")) {
                    return Reply.fail("Please give marks to every practice");
                }
                marked.add(a);
            }
            if (marked.isEmpty()) {
                return Reply.fail("Please give marks to every practice");
            }
            for (int i = 0; i < marked.size(); i++) {
                JsonObject sent = request.body().getAsJsonArray("answers").get(i).getAsJsonObject();
                JsonObject a = marked.get(i);
                a.addProperty("marks_gained", text(sent, "marks_gained"));
                mark(a);
                if (!text(sent, "comment_image").isEmpty()) {
                    a.addProperty("comment_image", store.upload(text(sent, "comment_image"), "png"));
                }
            }
            if (request.param("teacher_comment") != null || request.param("teacher_emoji") != null) {
                JsonObject f = PeopleApi.byKey(data.getAsJsonArray("feedbacks"), "id", request.param("feedbackid"));
                if (f == null || !text(f, "student_id").equals(studentId)) {
                    f = feedbackFor(data, studentId, marked.get(0));
                }
                f.addProperty("teacher_emoji", text(request.body(), "teacher_emoji"));
                f.addProperty("teacher_comment", text(request.body(), "teacher_comment"));
                String audio = text(request.body(), "teacher_audio");
                if (audio.equals("##")) {
                    f.addProperty("teacher_audio", "");
                } else if (!audio.isEmpty()) {
                    f.addProperty("teacher_audio", store.upload(audio, "mp3"));
                }
            }
            return Reply.ok("Marks submitted successfully");
        });
    }

    /** Marked by the teacher; a no_marking answer keeps saying so. */
    private static void mark(JsonObject answer) {
        answer.addProperty("is_marked", true);
        if (!text(answer, "is_marked_by").equals("no_marking")) {
            answer.addProperty("is_marked_by", "teacher");
        }
    }

    /** The student's feedback of the answer's task, made empty when there is none yet. */
    private static JsonObject feedbackFor(JsonObject data, String studentId, JsonObject answer) {
        JsonArray found = feedbacksOf(data, studentId, text(answer, "task_id"));
        if (found.size() > 0) {
            return found.get(0).getAsJsonObject();
        }
        JsonArray all = data.getAsJsonArray("feedbacks");
        int n = all.size() + 1;
        while (PeopleApi.byKey(all, "id", "f" + n) != null) {
            n++;
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", "f" + n);
        f.addProperty("student_id", studentId);
        f.add("topic_id", answer.get("topic_id"));
        f.add("task_id", answer.get("task_id"));
        for (String key : new String[]{"student_task_emoji", "student_task_comment", "task_emoji", "task_comment", "task_level",
                "teacher_emoji", "teacher_comment", "teacher_audio"}) {
            f.addProperty(key, "");
        }
        f.addProperty("is_read", true);
        all.add(f);
        return f;
    }

    /** Whether the student is in one of the teacher's classes. */
    static boolean teaches(JsonObject people, String teacherId, String studentId) {
        for (JsonObject c : PeopleApi.classesOf(people, teacherId)) {
            if (contains(c.getAsJsonArray("student_id"), studentId)) return true;
        }
        return false;
    }

    /** One of the teacher's classes by id, or null. */
    static JsonObject classOf(JsonObject people, String teacherId, String classId) {
        for (JsonObject c : PeopleApi.classesOf(people, teacherId)) {
            if (c.get("id").getAsString().equals(classId)) {
                return c;
            }
        }
        return null;
    }

    /** The answers grouped by submission (student-task), in the order they are stored. */
    public static Map<String, Submission> submissions(JsonArray answers) {
        Map<String, Submission> map = new LinkedHashMap<>();
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            map.computeIfAbsent(text(a, "student_id") + "-" + text(a, "task_id"), k -> new Submission(text(a, "student_id"), text(a, "task_id"))).add(a);
        }
        return map;
    }

    /** A student's answers to one task, over all attempts; its latest attempt decides marked and extra. */
    public static final class Submission {
        public final String student, task;
        public final List<JsonObject> answers = new ArrayList<>();
        public int latest;

        Submission(String student, String task) {
            this.student = student;
            this.task = task;
        }

        void add(JsonObject a) {
            answers.add(a);
            latest = Math.max(latest, a.get("attempt").getAsInt());
        }

        public String id() {
            return student + "-" + task;
        }

        /** The answers of the given attempt. */
        public List<JsonObject> attempt(int attempt) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : answers) {
                if (a.get("attempt").getAsInt() == attempt) list.add(a);
            }
            return list;
        }

        JsonObject first() {
            return attempt(latest).get(0);
        }

        JsonObject answer(int attempt, String practiseId) {
            for (JsonObject a : attempt(attempt)) {
                if (text(a, "practise_id").equals(practiseId)) return a;
            }
            return null;
        }

        public boolean marked() {
            return attempt(latest).stream().allMatch(a -> a.get("is_marked").getAsBoolean());
        }

        public boolean extra() {
            return attempt(latest).stream().anyMatch(a -> a.get("is_extra").getAsBoolean());
        }

        String updatedAt() {
            return attempt(latest).stream().map(a -> text(a, "updated_at")).max(String::compareTo).orElse("");
        }

        String createdAt() {
            return answers.stream().map(a -> text(a, "created_at")).min(String::compareTo).orElse("");
        }

        /** The attempt numbers, highest total marks first (the later attempt first on a tie). */
        List<Integer> attemptsByScore() {
            List<Integer> list = new ArrayList<>();
            for (int i = latest; i >= 1; i--) {
                if (!attempt(i).isEmpty()) list.add(i);
            }
            list.sort(Comparator.comparingInt(this::score).reversed());
            return list;
        }

        int score(int attempt) {
            return attempt(attempt).stream().mapToInt(a -> number(text(a, "marks_gained"))).sum();
        }
    }

    private static JsonObject record(Submission s, int index, JsonObject people, JsonObject catalogue) {
        JsonObject task = PeopleApi.byKey(catalogue.getAsJsonArray("tasks"), "id", s.task);
        JsonObject topic = PeopleApi.byKey(catalogue.getAsJsonArray("topics"), "id", task.get("topic_id").getAsString());
        JsonObject level = PeopleApi.byKey(catalogue.getAsJsonArray("levels"), "id", task.get("level_id").getAsString());
        JsonObject course = PeopleApi.byKey(catalogue.getAsJsonArray("course"), "id", task.get("course_id").getAsString());
        JsonObject student = PeopleApi.byKey(people.getAsJsonArray("students"), "studentid", s.student);
        JsonObject r = new JsonObject();
        r.addProperty("_id", s.id());
        r.addProperty("Index", index);
        r.addProperty("student_id", s.student);
        r.addProperty("task_id", s.task);
        r.add("course_id", task.get("course_id"));
        r.add("level_id", task.get("level_id"));
        r.add("topic_id", task.get("topic_id"));
        r.addProperty("updated_at", s.updatedAt());
        r.addProperty("created_at", s.createdAt());
        r.addProperty("student_name", student.get("firstname").getAsString() + " " + student.get("lastname").getAsString());
        r.add("level_name", level.get("title"));
        r.addProperty("level_sorting", number(level.get("current_level").getAsString().replaceAll("\\D", "")));
        r.add("task_name", task.get("title"));
        r.add("task_sorting", task.get("sorting"));
        r.add("topic_name", topic.get("title"));
        r.add("topic_sorting", topic.get("sorting"));
        r.add("course_name", course.get("title"));
        r.addProperty("total_attempt", String.valueOf(s.attemptsByScore().size()));
        return r;
    }

    /** The task feedbacks of a student for a task (at most one is kept per task). */
    public static JsonArray feedbacksOf(JsonObject data, String studentId, String taskId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("feedbacks")) {
            JsonObject f = e.getAsJsonObject();
            if (text(f, "student_id").equals(studentId) && text(f, "task_id").equals(taskId)) list.add(f);
        }
        return list;
    }

    private static boolean matches(JsonObject search, String key, String value) {
        String wanted = text(search, key);
        return wanted.isEmpty() || wanted.equals(value);
    }

    /** Whether the array holds the text. */
    static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) return true;
        }
        return false;
    }

    static String text(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static int number(String s) {
        return s.trim().matches("\\d+") ? Integer.parseInt(s.trim()) : 0;
    }
}
