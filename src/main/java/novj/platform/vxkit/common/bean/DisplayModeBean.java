/*
 * Carries a display mode number and, optionally, a resolution string. The mode can be changed
 * later, but the resolution is fixed at construction.
 */
package novj.platform.vxkit.common.bean;

public class DisplayModeBean {
    private int displayMode;
    private String resolutionValue;

    public DisplayModeBean() {
    }

    /**
     * resolutionValue stays null with this constructor, so callers of getResolutionValue must
     * handle null.
     */
    public DisplayModeBean(int displayMode) {
        this.displayMode = displayMode;
    }

    public DisplayModeBean(int displayMode, String resolutionValue) {
        this.displayMode = displayMode;
        this.resolutionValue = resolutionValue;
    }

    public String getResolutionValue() {
        return resolutionValue;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }
}
