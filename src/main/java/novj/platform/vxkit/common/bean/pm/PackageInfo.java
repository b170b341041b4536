/*
 * Immutable description of one installed package: version name, version code, package name and
 * display label, all fixed in the constructor.
 */
package novj.platform.vxkit.common.bean.pm;

public class PackageInfo {

    public final String versionName;
    public final int versionCode;
    public final String packageName;
    public final String label;

    public PackageInfo(String versionName, int versionCode, String packageName, String label) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.packageName = packageName;
        this.label = label;
    }
}
