package tokenserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.UUID;

import javax.net.ssl.SSLContext;

import standin.StandInServer;

/**
 * Stand-in for the API token server that the terms screen (TOSFragmentActivity) asks; the real
 * one can't be had. Over HTTPS on 127.0.0.1 it answers POST /api/v3/createtoken?secret=... whose
 * body is a JSON object with a "deviceId": 200 with {"token": a fresh random token} for each such
 * request, 400 for any other. It neither needs nor checks the secret's value.
 * Its certificate is self-signed for 127.0.0.1, made at start with the JDK's keytool
 * (standin.StandInServer); clients trust it through clientContext() or the trust store it writes
 * (password PASSWORD).
 * Run: java -cp target/classes tokenserver.TokenServer [PORT, default 8446]
 */
public final class TokenServer {
    public static final String PASSWORD = "tokenserver";
    private final StandInServer server;

    private TokenServer(int port) throws Exception {
        server = StandInServer.https(port, "/api/v3/createtoken", this::handle, "token", PASSWORD);
    }

    /** Starts on 127.0.0.1:port (0 picks a free port). */
    public static TokenServer start(int port) throws Exception {
        return new TokenServer(port);
    }

    /** The value for the app's "token_server_url" setting. */
    public String getUrl() {
        return server.url("/api/v3/createtoken?");
    }

    /** A TLS context that trusts this server. */
    public SSLContext clientContext() throws Exception {
        return server.clientContext();
    }

    public void stop() {
        server.stop();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = StandInServer.body(exchange);
        String answer = null;
        if ("POST".equals(exchange.getRequestMethod()) && query != null && query.matches("(.*&)?secret=[^&]+.*")) {
            if (body.matches("(?s)\\s*\\{.*\"deviceId\"\\s*:\\s*\"[^\"]+\".*\\}\\s*")) {
                answer = "{\"token\":\"" + UUID.randomUUID() + "\"}";
            }
        }
        StandInServer.answer(exchange, answer == null ? 400 : 200, "application/json",
                answer == null ? "{\"error\":\"bad request\"}" : answer);
    }

    public static void main(String[] args) throws Exception {
        TokenServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8446);
        System.out.println("Token server: " + server.getUrl() + " trust store: " + server.server.trustStore()
                + " (password " + PASSWORD + ")");
    }
}
