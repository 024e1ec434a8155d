// The school server replacement (for the tests and the start command): an HTTP/1.1 server on
// 127.0.0.1 that answers the app's /api/<path> requests from an in-memory store seeded from data
// files, and serves /files/<name>. Each area of the API registers its endpoints in its own class.
// It reads requests itself rather than through the JDK's HttpServer: the app does not URL-encode
// its queries, and that server cuts a request target at the first raw space (and rejects a stray %).
package schoolserver;

import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SchoolServer {

    /** Answers one endpoint: returns the JSON object sent back with HTTP 200. */
    public interface Endpoint {
        JsonObject answer(Request request) throws Exception;
    }

    private final ServerSocket socket;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Store store;

    private SchoolServer(ServerSocket socket, Path data) throws IOException {
        this.socket = socket;
        this.store = new Store(data, base());
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port) with the data folder of setting veldanor.server.data. */
    public static SchoolServer start(int port) {
        try {
            SchoolServer server = new SchoolServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()),
                    Path.of(System.getProperty("veldanor.server.data", "stubs/server/data")));
            CatalogueApi.register(server);
            StudentManagementApi.register(server);
            ClassManagementApi.register(server);
            MarkingApi.register(server);
            PortfolioApi.register(server);
            ContentApi.register(server);
            SessionApi.register(server);
            PeopleApi.register(server);
            ProfileApi.register(server);
            MyRecordApi.register(server);
            VerificationApi.register(server);
            LegacyApi.register(server);
            daemon(server::accept);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("school server could not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        SchoolServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("School server: " + server.api());
        Thread.currentThread().join();
    }

    /** Registers an endpoint that anyone may call (path after /api/). */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Registers an endpoint that needs a live token; other requests get the invalid_token answer. */
    public void onSignedIn(String path, Endpoint endpoint) {
        on(path, request -> store.userOf(request.token()) == null ? Reply.invalidToken() : endpoint.answer(request));
    }

    public Store store() {
        return store;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public String api() {
        return base() + "api/";
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable work) {
        Thread t = new Thread(work, "school-server");
        t.setDaemon(true);
        t.start();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket connection = socket.accept();
                daemon(() -> serve(connection));
            } catch (IOException e) {
                if (!socket.isClosed()) e.printStackTrace();
            }
        }
    }

    /** One request per connection, answered with "Connection: close". */
    private void serve(Socket connection) {
        try (connection) {
            InputStream in = new BufferedInputStream(connection.getInputStream());
            String line = readLine(in);
            int first = line.indexOf(' ');
            int last = line.lastIndexOf(' ');
            if (first < 0) {
                return;
            }
            // everything between the method and the protocol is the target, raw spaces included
            String target = last > first ? line.substring(first + 1, last) : line.substring(first + 1);
            int length = 0;
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                if (header.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(header.substring("content-length:".length()).trim());
                }
            }
            String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            respond(connection.getOutputStream(), path, q < 0 ? null : target.substring(q + 1), body);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void respond(OutputStream out, String path, String query, String body) throws IOException {
        if (path.startsWith("/api/") && endpoints.containsKey(path.substring("/api/".length()))) {
            JsonObject answer;
            // one request at a time, so endpoints and tests share the store safely
            synchronized (store) {
                try {
                    answer = endpoints.get(path.substring("/api/".length())).answer(new Request(query, body));
                } catch (Exception e) {
                    e.printStackTrace();
                    send(out, "500 Internal Server Error", "text/plain", new byte[0]);
                    return;
                }
            }
            send(out, "200 OK", "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] file = null;
        if (path.startsWith("/files/")) {
            synchronized (store) {
                file = store.file(Request.decode(path.substring("/files/".length())));
            }
        }
        if (file == null) {
            send(out, "404 Not Found", "text/plain", new byte[0]);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(path);
        send(out, "200 OK", type != null ? type : "application/octet-stream", file);
    }

    private static void send(OutputStream out, String status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nCache-Control: no-store\r\n"
                + "Content-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') line.write(b);
        }
        return line.toString(StandardCharsets.UTF_8);
    }
}
