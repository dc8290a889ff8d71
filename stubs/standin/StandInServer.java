package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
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
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The part that the stand-in servers in stubs/ share (release server, token server, recommender,
 * status collector, activity-log server, web suggestions): an HTTP or HTTPS server on 127.0.0.1,
 * the HTTPS one with a certificate self-signed for 127.0.0.1 that the JDK's keytool makes at
 * start, the check of an authorized POST, and the reading and answering of a request's body.
 * It is no stand-in of its own.
 */
public final class StandInServer {

    private final HttpServer server;
    private final String scheme;
    private final KeyStore trusted;
    private final File trustStore;

    private StandInServer(HttpServer server, String scheme, KeyStore trusted, File trustStore) {
        this.server = server;
        this.scheme = scheme;
        this.trusted = trusted;
        this.trustStore = trustStore;
    }

    /** HTTP on 127.0.0.1:port (0 picks a free port), serving path with handler. */
    public static StandInServer http(int port, String path, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(path, handler);
        server.start();
        return new StandInServer(server, "http", null, null);
    }

    /**
     * HTTPS on 127.0.0.1:port (0 picks a free port), serving path with handler. Its certificate,
     * under alias, is made now; the trust store file holding it is written with password.
     */
    public static StandInServer https(int port, String path, HttpHandler handler, String alias, String password)
            throws Exception {
        File dir = Files.createTempDirectory(alias + "-server").toFile();
        File keyStore = new File(dir, "server.p12");
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", alias, "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keyStore.getPath(), "-storepass", password, "-keypass", password)
                .redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password.toCharArray());
        }
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry(alias, keys.getCertificate(alias));
        File trustStore = new File(dir, "trust.p12");
        try (OutputStream out = new FileOutputStream(trustStore)) {
            trusted.store(out, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext(path, handler);
        server.start();
        return new StandInServer(server, "https", trusted, trustStore);
    }

    /** The address of path on this server: SCHEME://127.0.0.1:PORT + path. */
    public String url(String path) {
        return scheme + "://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** HTTPS: the PKCS12 trust store file holding the server's certificate. */
    public File trustStore() {
        return trustStore;
    }

    /** HTTPS: a TLS context that trusts this server's certificate. */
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

    /** The request's body as UTF-8 text. */
    public static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** True for a POST with an Authorization header; else answers 401 (no header) or 405 and closes. */
    public static boolean authorizedPost(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        if ("POST".equals(exchange.getRequestMethod()) && token != null && !token.isEmpty()) {
            return true;
        }
        answer(exchange, token == null || token.isEmpty() ? 401 : 405, null, null);
        return false;
    }

    /** Answers with status and the UTF-8 text (with its Content-Type, unless null; no body if text is null), then closes. */
    public static void answer(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        if (text == null) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
