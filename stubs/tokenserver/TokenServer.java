package tokenserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the API token server that the terms screen (TOSFragmentActivity) asks; the real
 * one can't be had. Over HTTPS on 127.0.0.1 it answers POST /api/v3/createtoken?secret=... whose
 * body is a JSON object with a "deviceId": 200 with {"token": a fresh random token} for each such
 * request, 400 for any other. It neither needs nor checks the secret's value.
 * Its certificate is self-signed for 127.0.0.1, made at start with the JDK's keytool; clients
 * trust it through clientContext() or the trust store it writes (password PASSWORD).
 * Run: java -cp target/classes tokenserver.TokenServer [PORT, default 8444]
 */
public final class TokenServer {
    public static final String PASSWORD = "tokenserver";
    private final HttpsServer server;
    private final KeyStore trusted;
    private final File trustStore;

    private TokenServer(int port) throws Exception {
        File dir = Files.createTempDirectory("token-server").toFile();
        File keyStore = new File(dir, "server.p12");
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "token", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keyStore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("token", keys.getCertificate("token"));
        trustStore = new File(dir, "trust.p12");
        try (OutputStream out = new FileOutputStream(trustStore)) {
            trusted.store(out, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/api/v3/createtoken", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 picks a free port). */
    public static TokenServer start(int port) throws Exception {
        return new TokenServer(port);
    }

    /** The value for the app's "token_server_url" setting. */
    public String getUrl() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/api/v3/createtoken?";
    }

    /** A TLS context that trusts this server. */
    public SSLContext clientContext() throws Exception {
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
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer = null;
        if ("POST".equals(exchange.getRequestMethod()) && query != null && query.matches("(.*&)?secret=[^&]+.*")) {
            if (body.matches("(?s)\\s*\\{.*\"deviceId\"\\s*:\\s*\"[^\"]+\".*\\}\\s*")) {
                answer = "{\"token\":\"" + UUID.randomUUID() + "\"}";
            }
        }
        byte[] out = (answer == null ? "{\"error\":\"bad request\"}" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 400 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    public static void main(String[] args) throws Exception {
        TokenServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8444);
        System.out.println("Token server: " + server.getUrl() + " trust store: " + server.trustStore
                + " (password " + PASSWORD + ")");
    }
}
