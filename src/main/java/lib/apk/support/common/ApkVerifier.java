package lib.apk.support.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks a downloaded release against the MD5 that the release server announced.
 */
public final class ApkVerifier {

	private ApkVerifier() {
	}

	/**
	 * True when the file's MD5, as lower-case hex, equals md5 (case is ignored); false when they
	 * differ, md5 is missing or the file can't be read.
	 */
	public static boolean verify(String md5, File file) {
		if (md5 == null || md5.isEmpty()) {
			return false;
		}
		try (InputStream input = new FileInputStream(file)) {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			int count;
			while ((count = input.read(buffer)) != -1) {
				digest.update(buffer, 0, count);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString().equalsIgnoreCase(md5);
		} catch (IOException | NoSuchAlgorithmException e) {
			return false;
		}
	}
}
