package statuscollector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the status collector that StatusService's uploads (o.UploadTask) post to; the
 * real one can't be had. HTTP on 127.0.0.1: POST /api/v3/status with a JSON array of status
 * records and an Authorization header (else 401); it keeps each body (received()) and answers
 * {"stored": number of bodies kept}.
 * Run: java -cp target/classes statuscollector.StatusCollector [PORT, default 8445], then set
 * the app's setting STATUS_URL to http://127.0.0.1:PORT/api/v3/status.
 */
public final class StatusCollector {

    private final HttpServer server;
    private final List<String> received = new ArrayList<>();

    public StatusCollector(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v3/status", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v3/status";
    }

    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        if (!"POST".equals(exchange.getRequestMethod()) || token == null || token.isEmpty()) {
            exchange.sendResponseHeaders(token == null || token.isEmpty() ? 401 : 405, -1);
            exchange.close();
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int stored;
        synchronized (this) {
            received.add(body);
            stored = received.size();
        }
        byte[] answer = ("{\"stored\":" + stored + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    public static void main(String[] args) throws IOException {
        StatusCollector collector = new StatusCollector(args.length > 0 ? Integer.parseInt(args[0]) : 8445);
        System.out.println("Status collector stand-in at " + collector.url());
    }
}
