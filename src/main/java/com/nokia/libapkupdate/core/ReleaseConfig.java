/*
 * Holds the release settings shared across the update flow in one lazily created instance. The
 * activity sets the local version and server URL, and the server's reply sets the file name and
 * hash. The download URL resolves the file name against the server URL, and the local path places
 * the file in external storage. setVersion and setFileName reject bad input by throwing
 * RuntimeException, while setServerUrl keeps the old value.
 */
package com.nokia.libapkupdate.core;

import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public final class ReleaseConfig {

    private static ReleaseConfig instance = null;
    private final String tag = this.getClass().getName();
    private String localPath;
    private String fileName;
    private String hash;
    private String version;
    private URL serverUrl;


    private ReleaseConfig() {

    }

    public static ReleaseConfig getInstance() {
        if (ReleaseConfig.instance == null) {
            ReleaseConfig.instance = new ReleaseConfig();
        }
        return ReleaseConfig.instance;
    }

    /**
     * Throws rather than storing an empty version, because the version is sent to the server and
     * compared with its release string.
     */
    public final void setVersion(String aVersion) {
        if (aVersion != null && !aVersion.isEmpty()) {
            this.version = aVersion;
        }
        else {
            throw new RuntimeException(this.tag + ":The app needs to have some version in order to be updated");
        }
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setHash(String aHash) {
        this.hash = aHash;
    }

    protected final String getHash() {
        return this.hash;
    }

    protected final void setFileName(String filename) {
        // The extension is read from the name itself: "app.apk" gives "apk", while "app.zip" fails
        // the check below.
        String extension = MimeTypeMap.getFileExtensionFromUrl(filename);
        if (extension.equals("apk")){
            File storageDir = Environment.getExternalStorageDirectory();
            // Rejects names that leave the storage directory after canonicalization, such as one
            // starting with "../".
            if (!isInsideDirectory(storageDir, new File(storageDir, filename))) {
                throw new RuntimeException(this.tag + ":The filename should point inside the storage directory");
            }
            this.fileName = filename;
            // The local path joins the absolute storage path and the name with the platform
            // separator.
            this.localPath = storageDir.getAbsolutePath() + File.separator + this.fileName;
        }
        else {
            throw new RuntimeException(this.tag + ":The filename should end with .apk");
        }
    }

    /**
     * Compares canonical paths, so ".." segments are resolved before the prefix check; any
     * IOException counts as outside.
     */
    private static boolean isInsideDirectory(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // The separator is appended so a base of "/sdcard" does not match a target of
            // "/sdcard2/x.apk", while "/sdcard/x.apk" starts with "/sdcard/" and passes.
            return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public final void setServerUrl(String url) {

        // On a malformed URL the stack trace is printed and serverUrl keeps its earlier value,
        // which is null before any successful call.
        try {
            this.serverUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolved as a relative URL. When the server URL ends in "/", the file name is appended to
     * its path; otherwise it replaces the last path segment. Requires setFileName to have run.
     */
    public final URL getDownloadUrl() throws MalformedURLException {
        //Note; it has to be 'https://'
        return new URL(this.serverUrl, this.fileName);
    }

    /**
     * Requires a successful setServerUrl; otherwise serverUrl is null and this call throws.
     */
    public final String getServerUrlString() {
        return this.serverUrl.toString();
    }

    /**
     * Null until setFileName succeeds.
     */
    protected final String getLocalPath() {
        return this.localPath;
    }
}
