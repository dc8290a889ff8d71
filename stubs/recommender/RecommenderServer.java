package recommender;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLContext;

import standin.StandInServer;

/**
 * Stand-in for the app recommender server that RecommenderService posts to; the real one can't
 * be had. HTTPS on 127.0.0.1, POST /api/v3/recommend with the app's JSON ({"numResults", "apps"
 * and "rankedApps" as "package#label" lists, "timestamp", "tzOffset"}) and an Authorization
 * header (else 401). It answers {"model": "not-launched-lately", "result": {"package#label":
 * score, ...}}: up to numResults of the posted apps that are not among the ranked (lately
 * launched) ones, in the posted order, scored from 1 down.
 * Its certificate is self-signed for 127.0.0.1, made at start with the JDK's keytool
 * (standin.StandInServer); sslContext() gives clients a context that trusts it, and main() prints
 * its trust store for a separate run.
 * Run: java -cp target/classes:GSON_JAR recommender.RecommenderServer [PORT, default 8444], then
 * set the app's setting RECOMMENDER_URL to https://127.0.0.1:PORT/api/v3/recommend.
 */
public final class RecommenderServer {

    private static final String PASSWORD = "recommender";

    private final StandInServer server;

    public RecommenderServer(int port) throws Exception {
        server = StandInServer.https(port, "/api/v3/recommend", this::handle, "recommender", PASSWORD);
    }

    public String url() {
        return server.url("/api/v3/recommend");
    }

    /** A TLS context that trusts this server's certificate. */
    public SSLContext sslContext() throws Exception {
        return server.clientContext();
    }

    public void stop() {
        server.stop();
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!StandInServer.authorizedPost(exchange)) {
            return;
        }
        JsonObject request = JsonParser.parseString(StandInServer.body(exchange)).getAsJsonObject();
        int wanted = request.get("numResults").getAsInt();
        Set<String> ranked = new HashSet<>();
        for (JsonElement app : request.getAsJsonArray("rankedApps")) {
            ranked.add(app.getAsString());
        }
        List<String> picked = new ArrayList<>();
        JsonArray apps = request.getAsJsonArray("apps");
        for (int i = 0; i < apps.size() && picked.size() < wanted; i++) {
            if (!ranked.contains(apps.get(i).getAsString())) {
                picked.add(apps.get(i).getAsString());
            }
        }
        JsonObject result = new JsonObject();
        for (int i = 0; i < picked.size(); i++) {
            result.addProperty(picked.get(i), 1.0 - (double) i / picked.size());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("model", "not-launched-lately");
        answer.add("result", result);
        StandInServer.answer(exchange, 200, "application/json", answer.toString());
    }

    public static void main(String[] args) throws Exception {
        RecommenderServer server = new RecommenderServer(args.length > 0 ? Integer.parseInt(args[0]) : 8444);
        System.out.println("Recommender stand-in at " + server.url() + " trust store: " + server.server.trustStore()
                + " (password " + PASSWORD + ")");
    }
}
