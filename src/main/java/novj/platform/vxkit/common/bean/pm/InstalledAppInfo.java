/*
 * Immutable wrapper that keeps the given list of PackageInfo entries by reference.
 */
package novj.platform.vxkit.common.bean.pm;

import java.util.List;

public class InstalledAppInfo {

    public final List<PackageInfo> appInfos;

    public InstalledAppInfo(List<PackageInfo> infos) {
        appInfos = infos;
    }
}
