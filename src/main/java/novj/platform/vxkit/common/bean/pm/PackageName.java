/*
 * Immutable wrapper holding one package name in a public final field.
 */
package novj.platform.vxkit.common.bean.pm;

public class PackageName {
    public final String packageName;

    public PackageName(String packageName) {
        this.packageName = packageName;
    }
}
