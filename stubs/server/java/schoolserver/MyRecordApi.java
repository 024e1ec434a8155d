// The school server replacement (for the tests and the start command): a teacher's own records
// (myrecord.json): observations, reading documents, complaints with their conversation, the
// academy's policies, course and facilities feedback forms (and students' evaluations of a
// teacher) and CPD logs.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Predicate;

final class MyRecordApi {
    private static final String[] OBSERVATION_FIELDS = {"teacher_id", "course_id", "topic_id", "date", "start_time",
            "end_time", "grade", "pupils", "timetable_subject", "lesson_about", "do_pupills", "does_teacher", "strengths", "ideas"};
    private static final String[] CPD_FIELDS = {"teacher_id", "date", "location", "activity", "comments"};

    private MyRecordApi() {
    }

    static void register(SchoolServer server) {
        JsonObject records = server.store().object("myrecord");
        JsonObject people = server.store().object("people");
        JsonArray observations = records.getAsJsonArray("observations");
        JsonArray complaints = records.getAsJsonArray("complaints");
        JsonArray feedback = records.getAsJsonArray("course_feedback");
        JsonArray cpdLogs = records.getAsJsonArray("cpd_logs");

        // the teachers of the academy, the asking teacher included
        server.onSignedIn("get_academy_teacher", request -> {
            JsonArray result = new JsonArray();
            for (JsonElement e : people.getAsJsonArray("teachers")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("franchise_id").getAsString().equals(request.param("franchise_id"))) {
                    JsonObject row = new JsonObject();
                    row.add("_id", t.get("id"));
                    row.addProperty("teacher_name", (t.get("name").getAsString() + " " + t.get("surname").getAsString()).trim());
                    result.add(row);
                }
            }
            return Reply.ok(result);
        });

        // the observations of the teacher and those the teacher made
        server.onSignedIn("get_observation", request -> {
            String me = request.param("teacher_id");
            return Reply.ok(copies(observations, o -> is(o, "teacher_id", me) || is(o, "observer_id", me)));
        });

        // creates, or with id updates, an observation made by observer_teacher
        server.onSignedIn("add_observation", request -> {
            JsonObject missing = missing(request, OBSERVATION_FIELDS);
            if (missing != null) {
                return missing;
            }
            JsonObject observation = request.param("id") == null ? null : PeopleApi.byKey(observations, "_id", request.param("id"));
            if (request.param("id") != null && (observation == null || !is(observation, "observer_id", request.param("observer_teacher")))) {
                return Reply.fail("Observation not found");
            }
            if (observation == null) {
                observation = record("ob");
                observation.addProperty("observer_id", request.param("observer_teacher"));
                observation.addProperty("observation_note", "");
                observation.addProperty("academy_feedback", "");
                observations.add(observation);
            }
            copy(request, observation, OBSERVATION_FIELDS);
            return Reply.ok(request.param("id") == null ? "Observation added successfully" : "Observation updated successfully");
        });

        // the observed teacher's note on an observation of them
        server.onSignedIn("add_observation_note", request -> {
            JsonObject observation = PeopleApi.byKey(observations, "_id", request.param("observation_id"));
            if (observation == null || !is(observation, "teacher_id", request.param("teacher_id"))) {
                return Reply.fail("Observation not found");
            }
            String note = request.param("observation_note");
            if (note == null || note.isBlank()) {
                return SessionApi.fieldFail(SessionApi.error("observation_note", "The observation note field is required."));
            }
            observation.addProperty("observation_note", note);
            return Reply.ok("Note saved successfully");
        });

        // the reading documents of the teacher's academy
        server.onSignedIn("academy_reading_documents", request -> {
            JsonObject teacher = PeopleApi.byKey(people.getAsJsonArray("teachers"), "id", request.param("teacher_id"));
            String academy = teacher == null ? "" : teacher.get("franchise_id").getAsString();
            return Reply.ok(copies(records.getAsJsonArray("reading_documents"), d -> is(d, "franchise_id", academy)));
        });

        // the policies of an academy (franchise_code) of one policy_type (teacher or student)
        server.onSignedIn("academy_policies", request -> Reply.ok(copies(records.getAsJsonArray("policies"),
                p -> is(p, "franchise_code", request.param("franchise_code")) && is(p, "policy_type", request.param("policy_type")))));

        // the teacher's complaints; with complaint_id only that one, with its comments
        server.onSignedIn("get_complaint", request -> {
            String id = request.param("complaint_id");
            JsonArray result = copies(complaints, c -> is(c, "teacher_id", request.param("teacher_id"))
                    && is(c, "type", request.param("type")) && (id == null || is(c, "_id", id)));
            if (id == null) {
                result.forEach(c -> c.getAsJsonObject().remove("comments"));
            } else if (result.size() == 0) {
                return Reply.fail("Complaint not found");
            }
            return Reply.ok(result);
        });

        // creates a complaint, or with complaint_id updates its status and seen flags (status 3 closes it)
        server.onSignedIn("addcomplaint", request -> {
            String id = request.param("complaint_id");
            if (id == null) {
                JsonObject missing = missing(request, "teacher_id", "title", "description");
                if (missing != null) {
                    return missing;
                }
                JsonObject complaint = record("cm");
                copy(request, complaint, "type", "teacher_id", "title", "description", "updated_time");
                complaint.addProperty("status", 1);
                complaint.addProperty("is_academyseen", false);
                complaint.addProperty("is_userseen", true);
                complaint.add("comments", new JsonArray());
                complaints.add(complaint);
                return Reply.ok("Complaint added successfully");
            }
            JsonObject complaint = PeopleApi.byKey(complaints, "_id", id);
            if (complaint == null || !is(complaint, "teacher_id", request.param("teacher_id"))) {
                return Reply.fail("Complaint not found");
            }
            for (String key : new String[]{"status", "is_academyseen", "is_userseen", "close_by", "updated_time"}) {
                if (request.body().has(key)) {
                    complaint.add(key, request.body().get(key));
                }
            }
            return Reply.ok(complaint.get("status").getAsInt() == 3 ? "Complaint closed successfully" : "Complaint updated successfully");
        });

        // a comment of the teacher on an open complaint
        server.onSignedIn("add_comment", request -> {
            JsonObject complaint = PeopleApi.byKey(complaints, "_id", request.param("complaint_id"));
            if (complaint == null || !is(complaint, "teacher_id", request.param("teacher_id"))) {
                return Reply.fail("Complaint not found");
            }
            if (complaint.get("status").getAsInt() == 3) {
                return Reply.fail("This complaint is closed");
            }
            JsonObject missing = missing(request, "comments");
            if (missing != null) {
                return missing;
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("comment", request.param("comments"));
            comment.addProperty("is_submitted_by", request.param("is_submitted_by"));
            comment.addProperty("updated_time", request.param("updated_time"));
            complaint.getAsJsonArray("comments").add(comment);
            complaint.addProperty("updated_time", request.param("updated_time"));
            complaint.addProperty("is_academyseen", false);
            return Reply.ok("Comment added successfully");
        });

        // the forms of the teacher and the students' evaluations of the teacher
        server.onSignedIn("get_course_feedback", request ->
                Reply.ok(copies(feedback, f -> is(f, "teacher_id", request.param("teacher_id")))));

        // a form as sent (feedback is JSON text); sending the same form again replaces it
        server.onSignedIn("add_course_feedback", request -> {
            JsonObject missing = missing(request, "teacher_id", "course_id", "level_id", "topic_id", "feedback", "type");
            if (missing != null) {
                return missing;
            }
            String[] keys = {"student_id", "teacher_id", "course_id", "level_id", "topic_id", "type"};
            JsonObject form = null;
            for (JsonElement e : feedback) {
                boolean same = true;
                for (String key : keys) {
                    same &= is(e.getAsJsonObject(), key, request.text(key));
                }
                form = same ? e.getAsJsonObject() : form;
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
            if (form == null) {
                form = record("fb");
                form.addProperty("created_at", now);
                form.addProperty("academy_feedback", "");
                feedback.add(form);
            }
            copy(request, form, keys);
            copy(request, form, "feedback");
            form.addProperty("updated_at", now);
            return Reply.ok("Feedback submitted successfully");
        });

        // the teacher's CPD logs in the order stored
        server.onSignedIn("get_cpd_logs", request ->
                Reply.ok(copies(cpdLogs, l -> is(l, "teacher_id", request.param("teacher_id")))));

        // creates a log; with id updates it, with id and is_delete deletes it
        server.onSignedIn("add_cpd_logs", request -> {
            String id = request.param("id");
            JsonObject log = id == null ? null : PeopleApi.byKey(cpdLogs, "_id", id);
            if (id != null && (log == null || !is(log, "teacher_id", request.param("teacher_id")))) {
                return Reply.fail("CPD log not found");
            }
            if ("true".equals(request.param("is_delete"))) {
                cpdLogs.remove(log);
                return Reply.ok("CPD log deleted successfully");
            }
            JsonObject missing = missing(request, CPD_FIELDS);
            if (missing != null) {
                return missing;
            }
            if (log == null) {
                log = record("cpd");
                log.addProperty("academy_feedback", "");
                cpdLogs.add(log);
            }
            copy(request, log, CPD_FIELDS);
            return Reply.ok(id == null ? "CPD log added successfully" : "CPD log updated successfully");
        });
    }

    private static boolean is(JsonObject o, String key, String value) {
        return o.has(key) && value != null && o.get(key).getAsString().equals(value);
    }

    private static JsonArray copies(JsonArray array, Predicate<JsonObject> keep) {
        JsonArray result = new JsonArray();
        for (JsonElement e : array) {
            if (keep.test(e.getAsJsonObject())) {
                result.add(e.deepCopy());
            }
        }
        return result;
    }

    private static JsonObject record(String prefix) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", prefix + UUID.randomUUID().toString().substring(0, 8));
        return o;
    }

    /** Stores the sent values of the keys as text (absent ones as ""). */
    static void copy(Request request, JsonObject into, String... keys) {
        for (String key : keys) {
            into.addProperty(key, request.text(key));
        }
    }

    /** The {field: [text]} reply for the first blank key, or null when all are given. */
    private static JsonObject missing(Request request, String... keys) {
        for (String key : keys) {
            if (request.param(key) == null || request.param(key).isBlank()) {
                return SessionApi.fieldFail(SessionApi.error(key, "The " + key.replace('_', ' ') + " field is required."));
            }
        }
        return null;
    }
}
