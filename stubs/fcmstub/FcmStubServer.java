// Stand-in for the FCM send server (legacy HTTP API, POST /fcm/send): a small HTTP server on
// 127.0.0.1 that takes the messages the app sends, keeps them for tests, prints each with its
// tokens, and answers as FCM does. Point the app's FCM send URL setting at url().
package fcmstub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FcmStubServer {

    // One message received: the tokens it was sent to and its notification's title and body.
    public static class Message {
        public final List<String> tokens;
        public final String title;
        public final String body;

        Message(List<String> tokens, String title, String body) {
            this.tokens = Collections.unmodifiableList(tokens);
            this.title = title;
            this.body = body;
        }

        @Override
        public String toString() {
            return "FCM message to " + tokens + ": " + title + " - " + body;
        }
    }

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final HttpServer server;
    private final List<Message> received = new ArrayList<>();

    private FcmStubServer(HttpServer server) {
        this.server = server;
    }

    // Starts serving on 127.0.0.1:port (0 picks a free port).
    public static FcmStubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final FcmStubServer stub = new FcmStubServer(http);
        http.createContext("/fcm/send", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                stub.handle(exchange);
            }
        });
        http.start();
        return stub;
    }

    // the send URL, e.g. http://127.0.0.1:PORT/fcm/send
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/fcm/send";
    }

    // the messages received so far, oldest first
    public List<Message> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    // Waits until at least count messages have come or timeoutMillis has passed; gives them.
    public List<Message> awaitReceived(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (received) {
            long left = timeoutMillis;
            while (received.size() < count && left > 0) {
                received.wait(left);
                left = end - System.currentTimeMillis();
            }
            return new ArrayList<>(received);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Headers are not checked; real FCM answers 401 without a valid Authorization key.
     */
    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!exchange.getRequestMethod().equals("POST")) {
                answer(exchange, 405, "{\"error\":\"POST only\"}");
                return;
            }
            JsonNode json;
            try {
                json = MAPPER.readTree(exchange.getRequestBody());
            } catch (IOException e) {
                answer(exchange, 400, "{\"error\":\"InvalidJson\"}");
                return;
            }
            List<String> tokens = new ArrayList<>();
            if (json != null && json.path("registration_ids").isArray()) {
                for (JsonNode token : json.get("registration_ids")) {
                    tokens.add(token.asText());
                }
            }
            if (json != null && json.path("to").isTextual()) {
                tokens.add(json.get("to").asText());
            }
            if (tokens.isEmpty()) {
                answer(exchange, 400, "{\"error\":\"MissingRegistration\"}");
                return;
            }
            JsonNode notification = json.path("notification");
            Message message = new Message(tokens,
                    notification.path("title").asText(null), notification.path("body").asText(null));
            System.out.println(message);
            synchronized (received) {
                received.add(message);
                received.notifyAll();
            }
            // Every token counts as delivered and only the counts are sent; real FCM can fail
            // tokens and also sends multicast_id and per-token results.
            answer(exchange, 200, "{\"success\":" + tokens.size() + ",\"failure\":0}");
        } finally {
            exchange.close();
        }
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    // Runs standalone: java fcmstub.FcmStubServer [port]   (no port: a free one)
    public static void main(String[] args) throws IOException {
        FcmStubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("FCM stand-in listening at " + stub.url());
    }
}
