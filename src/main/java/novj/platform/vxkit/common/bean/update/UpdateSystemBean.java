/*
 * Holds an update package path and a downgrade flag, fixed by the constructor with no setters and
 * no validation.
 */
package novj.platform.vxkit.common.bean.update;

public class UpdateSystemBean {

    /**
     * 系统更新包路径
     */
    private String url;
    /**
     * 是否为降级更新包
     */
    private boolean isDowngrade;

    public String getUrl() {
        return url;
    }

    public boolean isDowngrade() {
        return isDowngrade;
    }

    public UpdateSystemBean(String url, boolean isDowngrade) {
        this.url = url;
        this.isDowngrade = isDowngrade;
    }
}
