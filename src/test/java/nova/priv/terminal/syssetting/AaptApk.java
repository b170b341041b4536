package nova.priv.terminal.syssetting;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * An app package for install tests, built as the build builds the program's resources: with
 * Debian's aapt against android-framework-res, from a manifest of the given package name.
 */
public final class AaptApk {
    private static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";

    private AaptApk() {
    }

    /**
     * Writes the package of packageName (label "Player", version 1.0, launcher activity
     * .PlayerActivity) to apk.
     */
    public static File build(File apk, String packageName) throws IOException, InterruptedException {
        // A fresh temporary directory for each call, so builds never share a manifest.
        File manifest = new File(Files.createTempDirectory("apk").toFile(), "AndroidManifest.xml");
        try {
            // The package carries no dex, so the manifest declares no code.
            Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                    + " package=\"" + packageName + "\" android:versionCode=\"1\" android:versionName=\"1.0\">"
                    + "<application android:label=\"Player\" android:hasCode=\"false\">"
                    + "<activity android:name=\".PlayerActivity\"><intent-filter>"
                    + "<action android:name=\"android.intent.action.MAIN\"/>"
                    + "<category android:name=\"android.intent.category.LAUNCHER\"/>"
                    + "</intent-filter></activity></application></manifest>")
                    .getBytes(StandardCharsets.UTF_8));
            // aapt must be on the PATH. -f overwrites an existing apk, and inheritIO puts aapt's
            // own errors in the test output.
            Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(),
                    "-I", FRAMEWORK_RES, "-F", apk.getPath()).inheritIO().start();
            if (aapt.waitFor() != 0) {
                throw new IOException("aapt failed: " + aapt.exitValue());
            }
            return apk;
        } finally {
            // The file goes first, because the directory only deletes once it is empty.
            manifest.delete();
            manifest.getParentFile().delete();
        }
    }
}
