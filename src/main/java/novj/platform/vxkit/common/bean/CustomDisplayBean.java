package novj.platform.vxkit.common.bean;

/**
 * A custom output resolution and the display mode to apply it with.
 */
public class CustomDisplayBean {
    private int width;
    private int height;
    /**
     * Only getters are declared; nothing in this class sets these fields.
     */
    private int displayMode;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDisplayMode() {
        return displayMode;
    }
}
