package nova.android.versioncontrollers.bean;

/**
 * The package names whose installed versions are asked for.
 */
public class RequestPackageBean {
    private final String[] packageName;

    /**
     * The array is kept as passed, not copied, so later changes by the caller show through here.
     */
    public RequestPackageBean(String[] packageName) {
        this.packageName = packageName;
    }

    public String[] getPackageName() {
        return packageName;
    }
}
