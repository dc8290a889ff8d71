package statuscollector;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Stand-in for the status collector that StatusService's uploads (o.UploadTask) post to; the
 * real one can't be had. HTTP on 127.0.0.1: POST /api/v3/status with a JSON array of status
 * records and an Authorization header (else 401); it keeps (and prints) each body (received())
 * and answers {"stored": number of bodies kept}. The server itself is a standin.StandInServer.
 * Run: java -cp target/classes statuscollector.StatusCollector [PORT, default 8445], then set
 * the app's setting STATUS_URL to http://127.0.0.1:PORT/api/v3/status.
 */
public final class StatusCollector {

    private final StandInServer server;
    private final List<String> received = new ArrayList<>();

    public StatusCollector(int port) throws IOException {
        server = StandInServer.http(port, "/api/v3/status", this::handle);
    }

    public String url() {
        return server.url("/api/v3/status");
    }

    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    public void stop() {
        server.stop();
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!StandInServer.authorizedPost(exchange)) {
            return;
        }
        String body = StandInServer.body(exchange);
        int stored;
        synchronized (this) {
            received.add(body);
            stored = received.size();
        }
        System.out.println("status collector received: " + body);
        StandInServer.answer(exchange, 200, null, "{\"stored\":" + stored + "}");
    }

    public static void main(String[] args) throws IOException {
        StatusCollector collector = new StatusCollector(args.length > 0 ? Integer.parseInt(args[0]) : 8445);
        System.out.println("Status collector stand-in at " + collector.url());
    }
}
