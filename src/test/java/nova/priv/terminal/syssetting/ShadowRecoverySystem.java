package nova.priv.terminal.syssetting;

import android.content.Context;
import android.os.PowerManager;
import android.os.RecoverySystem;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SignatureException;
import java.util.zip.ZipFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's recovery, which Robolectric lacks: verifyPackage accepts a readable,
 * non-empty zip (the device checks the OTA signature against its own keys), installPackage writes
 * the command recovery reads under /cache/recovery and reboots into recovery, as the device does.
 */
@Implements(RecoverySystem.class)
public class ShadowRecoverySystem {
    public static final File COMMAND_FILE = new File("/cache/recovery/command");

    @Implementation
    protected static void verifyPackage(File packageFile, RecoverySystem.ProgressListener listener,
                                        File deviceCertsZipFile) throws IOException, GeneralSecurityException {
        // A file that is not a zip fails here with ZipFile's own exception, an IOException.
        // deviceCertsZipFile is never read.
        try (ZipFile zip = new ZipFile(packageFile)) {
            // An empty zip fails with SignatureException, a GeneralSecurityException, as a bad
            // signature would.
            if (zip.size() == 0) {
                throw new SignatureException("no entries in " + packageFile);
            }
        }
        if (listener != null) {
            listener.onProgress(100);
        }
    }

    @Implementation
    protected static void installPackage(Context context, File packageFile) throws IOException {
        // An absolute path on the host. Without rights to /cache, mkdirs fails and this throws.
        File dir = COMMAND_FILE.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        try (FileWriter writer = new FileWriter(COMMAND_FILE)) {
            // The canonical path resolves relative parts and links. Any earlier command is
            // overwritten.
            writer.write("--update_package=" + packageFile.getCanonicalPath() + "\n");
        }
        context.getSystemService(PowerManager.class).reboot(PowerManager.REBOOT_RECOVERY_UPDATE);
    }
}
