/*
 * Holds one candidate package file with its raw and formatted version. The raw version decides the
 * kind: OS when it starts with TAURUS, CTM when it contains CTM, and neither when it is null.
 */
package nova.priv.terminal.syssetting.update;

import java.io.File;

public class UpdateWrapper {
    private File packageFile;
    private String version;
    private String versionFormat;

    public UpdateWrapper() {
    }

    public UpdateWrapper(File packageFile, String version, String versionFormat) {
        this.packageFile = packageFile;
        this.version = version;
        this.versionFormat = versionFormat;
    }

    public boolean isCTM() {
        return version != null && version.contains("CTM");
    }

    public boolean isOS() {
        return version != null && version.startsWith("TAURUS");
    }

    public File getPackageFile() {
        return packageFile;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The formatted version, compared as a string to rank candidates.
     */
    public String getVersionFormat() {
        return versionFormat;
    }
}
