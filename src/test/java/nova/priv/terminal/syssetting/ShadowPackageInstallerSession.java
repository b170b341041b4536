package nova.priv.terminal.syssetting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageInstaller;
import org.robolectric.shadows.ShadowPackageParser;

/**
 * Stand-in for Android's package installer (a PackageInstaller session): what is written into the
 * session is kept as its package; commit parses it as the package manager does, installs a package
 * that parses with a package name (the package manager then knows it, with the activities,
 * services, receivers and providers its manifest declares and their intent filters) and sends the
 * status receiver the result, STATUS_SUCCESS with the package name or STATUS_FAILURE_INVALID.
 * Listed in robolectric.properties.
 */
@Implements(PackageInstaller.Session.class)
public class ShadowPackageInstallerSession extends ShadowPackageInstaller.ShadowSession {
    private File apk;

    @Implementation
    @Override
    protected OutputStream openWrite(String name, long offsetBytes, long lengthBytes) throws IOException {
        // Each openWrite starts a new file, so the session's package is what the last write wrote.
        // name, offset and length are ignored.
        apk = File.createTempFile("session", ".apk");
        apk.deleteOnExit();
        return new FileOutputStream(apk);
    }

    @Implementation
    @Override
    protected void commit(IntentSender statusReceiver) {
        Application app = RuntimeEnvironment.getApplication();
        PackageParser.Package pkg = null;
        try {
            // A session with nothing written leaves apk null, which commits as a failure.
            pkg = apk == null ? null : ShadowPackageParser.callParsePackage(apk.toPath());
        } catch (RuntimeException e) {
            // what does not parse as a package is refused below
        }
        Intent result = new Intent();
        // A parse that yields no package name is refused like one that throws.
        if (pkg != null && pkg.packageName != null) {
            // The installed app's source is the written file, which stays until the JVM exits.
            pkg.applicationInfo.sourceDir = apk.getPath();
            shadowOf(app.getPackageManager()).addPackageInternal(pkg);
            result.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS)
                    .putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, pkg.packageName);
        } else {
            result.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE_INVALID)
                    .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "the package does not parse");
        }
        try {
            // Request code 0 with no callback or handler; the receiver gets the extras set above.
            statusReceiver.sendIntent(app, 0, result, null, null);
        } catch (IntentSender.SendIntentException e) {
            throw new IllegalStateException(e);
        }
    }
}
