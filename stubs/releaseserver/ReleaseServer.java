package releaseserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;

import standin.StandInServer;

/**
 * Stand-in for the release server that the self-update (com.nokia.libapkupdate) asks; the real
 * one can't be had. It serves, over HTTPS on 127.0.0.1, the newest .apk file (last modified) of
 * a folder:
 * <ul>
 * <li>GET /release.json: {"filename", "md5" (of the file, computed on each request), "release"
 * (the part of the file name between the last '-' and ".apk": nextui-f17a538.apk is f17a538)};</li>
 * <li>GET /&lt;file&gt;.apk: the file, with Content-Length.</li>
 * </ul>
 * Its certificate is self-signed for 127.0.0.1, made at start with the JDK's keytool
 * (standin.StandInServer). Clients trust it through the trust store file it writes (getTrustStore(), password PASSWORD).
 * Run: java -cp target/classes releaseserver.ReleaseServer FOLDER [PORT, default 8443]
 */
public final class ReleaseServer {

	public static final String PASSWORD = "releaseserver";

	private final File folder;
	private final StandInServer server;

	private ReleaseServer(File folder, int port) throws Exception {
		this.folder = folder;
		server = StandInServer.https(port, "/", this::handle, "release", PASSWORD);
	}

	/** Starts serving folder on 127.0.0.1:port (0 picks a free port). */
	public static ReleaseServer start(File folder, int port) throws Exception {
		return new ReleaseServer(folder, port);
	}

	/** The address to give the app: https://127.0.0.1:PORT/ */
	public String getUrl() {
		return server.url("/");
	}

	/** PKCS12 trust store holding the server's certificate. */
	public File getTrustStore() {
		return server.trustStore();
	}

	public void stop() {
		server.stop();
	}

	private File newestApk() {
		File newest = null;
		File[] files = folder.listFiles((dir, name) -> name.endsWith(".apk"));
		for (File file : files == null ? new File[0] : files) {
			if (newest == null || file.lastModified() > newest.lastModified()) {
				newest = file;
			}
		}
		return newest;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String name = exchange.getRequestURI().getPath().substring(1);
			File apk = newestApk();
			System.out.println("release server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
			if (name.equals("release.json") && apk != null) {
				String base = apk.getName().substring(0, apk.getName().length() - ".apk".length());
				String json = "{\"filename\":\"" + apk.getName() + "\",\"md5\":\"" + md5(apk)
						+ "\",\"release\":\"" + base.substring(base.lastIndexOf('-') + 1) + "\"}";
				StandInServer.answer(exchange, 200, "application/json", json);
			} else if (name.endsWith(".apk") && !name.contains("/") && new File(folder, name).isFile()) {
				File file = new File(folder, name);
				exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
				exchange.sendResponseHeaders(200, file.length());
				Files.copy(file.toPath(), exchange.getResponseBody());
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		} finally {
			exchange.close();
		}
	}

	private static String md5(File file) throws IOException {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest(Files.readAllBytes(file.toPath()))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: ReleaseServer FOLDER [PORT]");
			System.exit(2);
		}
		ReleaseServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8443);
		System.out.println("Release server at " + server.getUrl() + " serving " + args[0]);
		System.out.println("Trust store: " + server.getTrustStore() + " (password " + PASSWORD + ")");
	}
}
