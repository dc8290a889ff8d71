/*
 * Reads the server's release JSON and turns it into one status code for the checker's listener,
 * storing the file name and hash in the shared configuration along the way. The checks run in the
 * order filename, md5, release, and stop at the first empty field. A missing key or a rejected
 * file name ends up in the catch as status 4.
 */
package com.nokia.libapkupdate.core;

import com.android.volley.Response;

import org.json.JSONObject;

final class ResponseListener implements Response.Listener {

    private UpdateChecker checker;

    ResponseListener(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void onResponse(Object jsonObject) {
        // Stored on the checker before parsing, so it is kept even when a later check fails.
        this.checker.releaseInfo = (JSONObject) jsonObject;

        try {
            // getString throws JSONException when a key is absent, so all three keys must be
            // present to reach the checks.
            String filename = this.checker.releaseInfo.getString("filename");
            String md5 = this.checker.releaseInfo.getString("md5");
            String release = this.checker.releaseInfo.getString("release");
            if (filename == null || filename.isEmpty()) {
                // Reported once: a throw here would also report 4 from the catch below.
                this.checker.listener.onStatus(1);
                return;
            }
            // setFileName throws for a name without the apk extension or one outside storage, and
            // the catch reports that as 4.
            ReleaseConfig.getInstance().setFileName(this.checker.releaseInfo.getString("filename"));
            // The file name is already stored at this point, so an empty md5 still leaves it in
            // the configuration.
            if (md5 == null || md5.isEmpty()) {
                this.checker.listener.onStatus(0);
                return;
            }
            else {
                ReleaseConfig.getInstance().setHash(this.checker.releaseInfo.getString("md5"));
            }
            if (release == null || release.isEmpty()) {
                this.checker.listener.onStatus(3);
            }
            else {
                // Plain string equality, not an ordering: local "1.2" with release "1.3" gives
                // 100, and so does release "1.1"; only "1.2" gives 2.
                if (ReleaseConfig.getInstance().getVersion().equals(release)) {
                    this.checker.listener.onStatus(2);
                }
                else {
                    this.checker.listener.onStatus(100);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.checker.listener.onStatus(4);
        }
    }
}
