// The school server replacement (for the tests and the start command): the app version and the
// course catalogue (courses, levels, topics, tasks, ...) the app stores on its first start.
package schoolserver;

import com.google.gson.JsonObject;

final class CatalogueApi {
    private CatalogueApi() {
    }

    static void register(SchoolServer server) {
        Store store = server.store();
        // answers the version in app.json; the app asks its user to update when it is newer than its own
        server.on("app_version", request -> {
            JsonObject answer = Reply.ok("");
            answer.add("version", store.object("app").get("version"));
            return answer;
        });
        // no token: called before login; the nine arrays of catalogue.json as they are
        server.on("course_topic_list", request -> Reply.ok(store.object("catalogue")));
    }
}
