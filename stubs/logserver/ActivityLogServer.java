package logserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Stand-in for the activity-log server that can't be had here: it listens on 127.0.0.1, takes the
 * posts that ActivityLogCloud makes to /api/v3/log?token=..., refuses those without a token and
 * keeps the bodies of the others. The app is pointed at it by the ACTIVITY_LOG_SERVERURL setting.
 * The server itself is a standin.StandInServer.
 * Run alone: java -cp target/classes logserver.ActivityLogServer [port]
 */
public final class ActivityLogServer {
    public static final String PATH = "/api/v3/log";
    private final StandInServer server;
    private final List<String> received = new ArrayList<String>();

    /** Starts listening; port 0 takes a free one. */
    public ActivityLogServer(int port) throws IOException {
        server = StandInServer.http(port, PATH, this::handle);
    }

    public String url() {
        return server.url(PATH);
    }

    /** The bodies posted so far, oldest first. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<String>(received);
        }
    }

    public void stop() {
        server.stop();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        int status;
        if (!PATH.equals(exchange.getRequestURI().getPath())) {
            status = 404;
        } else if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
        } else if (query == null || !query.matches("(.*&)?token=[^&]+.*")) {
            status = 401;
        } else {
            String text = StandInServer.body(exchange);
            synchronized (received) {
                received.add(text);
            }
            System.out.println("log server received: " + text);
            status = 200;
        }
        StandInServer.answer(exchange, status, null, null);
    }

    public static void main(String[] args) throws IOException {
        ActivityLogServer server = new ActivityLogServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Activity log server at " + server.url());
    }
}
