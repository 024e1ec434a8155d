// The school server replacement (for the tests and the start command): the in-memory store, seeded
// from the JSON files of the data folder, with the uploaded files and the live session tokens.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

public final class Store {
    private final Path data;
    private final String base;
    private final Map<String, JsonElement> seeds = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    /** Loads every <data>/<name>.json as seed <name>; "{files}" in it becomes <base>files/. */
    Store(Path data, String base) throws IOException {
        this.data = data;
        this.base = base;
        try (Stream<Path> files = Files.list(data)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".json"))::iterator) {
                String text = Files.readString(f, StandardCharsets.UTF_8).replace("{files}", base + "files/");
                String name = f.getFileName().toString();
                seeds.put(name.substring(0, name.length() - ".json".length()), JsonParser.parseString(text));
            }
        }
    }

    /** The seed object of <name>.json; changes to it stay for the server's lifetime. */
    public JsonObject object(String name) {
        return seeds.get(name).getAsJsonObject();
    }

    /** The seed array of <name>.json; changes to it stay for the server's lifetime. */
    public JsonArray array(String name) {
        return seeds.get(name).getAsJsonArray();
    }

    /** Stores an uploaded file (base64, line breaks allowed) and returns its URL on this server. */
    public String upload(String base64, String extension) {
        String name = "upload-" + UUID.randomUUID() + "." + extension;
        uploads.put(name, Base64.getMimeDecoder().decode(base64));
        return base + "files/" + name;
    }

    /** An uploaded file, else <data>/files/<name>; null if neither exists. */
    byte[] file(String name) throws IOException {
        if (uploads.containsKey(name)) {
            return uploads.get(name);
        }
        Path f = data.resolve("files").resolve(name).normalize();
        return f.startsWith(data.resolve("files").normalize()) && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
    }

    /** Starts a session for the user and returns its new token. */
    public String issueToken(String userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    /** Ends every session of the user. */
    public void endTokens(String userId) {
        tokens.values().removeIf(userId::equals);
    }

    /** The user of a live token, or null. */
    public String userOf(String token) {
        return token == null ? null : tokens.get(token);
    }
}
