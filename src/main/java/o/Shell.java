package o;

import android.content.Intent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

import common.AppItem;

/**
 * Runs a command of the device's shell.
 */
public final class Shell {

    private Shell() {
    }

    public static final class Runner {

        private Runner() {
        }

        /**
         * Runs "pm list packages" and gives an app per "package:NAME" line, labelled with its
         * name and launched by a main intent for the package; empty when the command fails.
         */
        public static Set<AppItem> run(ProcessBuilder command) {
            Set<AppItem> apps = new HashSet<AppItem>();
            try {
                Process process = command.redirectErrorStream(true).start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                try {
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        if (line.startsWith("package:")) {
                            String name = line.substring("package:".length()).trim();
                            Intent launch = new Intent(Intent.ACTION_MAIN).setPackage(name);
                            apps.add(AppItem.create(name, launch.toUri(0)));
                        }
                    }
                } finally {
                    reader.close();
                }
                process.waitFor();
            } catch (IOException e) {
                apps.clear();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return apps;
        }
    }
}
