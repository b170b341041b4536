/*
 * Plain bean, the element type of NuzipDescInfo.packages, with no defaults or checks beyond Java's
 * null and false.
 */
package novj.platform.vxkit.common.bean.update;

public class NuzipPackageInfo {

    public String name;
    public String type;
    public String version;
    public String[] supportedPlatforms;
    public String[] supportedProducts;
    public String identifier;
    public boolean isSupportDowngrade;
    public boolean isUpgradeAppAfterOS;
    public boolean startupAfterInstalled;
}
