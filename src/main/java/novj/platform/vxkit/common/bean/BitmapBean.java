package novj.platform.vxkit.common.bean;

/**
 * Screenshot request and reply: the size and image type asked for, and the image (or its file
 * path) sent back.
 */
public class BitmapBean {
    private int width;
    private int height;
    private String type;
    /**
     * bitmapString is the only field set here; width, height and type are only read.
     */
    private String bitmapString;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getType() {
        return type;
    }

    public void setBitmapString(String bitmapString) {
        this.bitmapString = bitmapString;
    }
}
