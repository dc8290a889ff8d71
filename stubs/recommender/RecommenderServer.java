package recommender;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app recommender server that RecommenderService posts to; the real one can't
 * be had. HTTPS on 127.0.0.1, POST /api/v3/recommend with the app's JSON ({"numResults", "apps"
 * and "rankedApps" as "package#label" lists, "timestamp", "tzOffset"}) and an Authorization
 * header (else 401). It answers {"model": "not-launched-lately", "result": {"package#label":
 * score, ...}}: up to numResults of the posted apps that are not among the ranked (lately
 * launched) ones, in the posted order, scored from 1 down.
 * Its certificate is self-signed for 127.0.0.1, made at start with the JDK's keytool;
 * sslContext() gives clients a context that trusts it.
 * Run: java -cp target/classes:GSON_JAR recommender.RecommenderServer [PORT, default 8444], then
 * set the app's setting RECOMMENDER_URL to https://127.0.0.1:PORT/api/v3/recommend.
 */
public final class RecommenderServer {

    private static final String PASSWORD = "recommender";

    private final HttpsServer server;
    private final KeyStore keys;

    public RecommenderServer(int port) throws Exception {
        File keyStore = new File(Files.createTempDirectory("recommender").toFile(), "server.p12");
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "recommender", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keyStore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/api/v3/recommend", this::handle);
        server.start();
    }

    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/api/v3/recommend";
    }

    /** A TLS context that trusts this server's certificate. */
    public SSLContext sslContext() throws Exception {
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("recommender", keys.getCertificate("recommender"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
        return ssl;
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
        JsonObject request = JsonParser.parseString(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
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
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        RecommenderServer server = new RecommenderServer(args.length > 0 ? Integer.parseInt(args[0]) : 8444);
        System.out.println("Recommender stand-in at " + server.url());
    }
}
