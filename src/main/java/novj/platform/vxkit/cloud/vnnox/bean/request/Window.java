package novj.platform.vxkit.cloud.vnnox.bean.request;

/**
 * One player window reported to the cloud: id, size and rotation in degrees.
 */
public class Window {
    private int id;
    private int width;
    private int height;
    private int rotation;

    /**
     * The constructor takes height before width; the fields keep their names whatever order
     * callers pass.
     */
    public Window(int id, int height, int width, int rotation) {
        this.id = id;
        this.height = height;
        this.width = width;
        this.rotation = rotation;
    }

    public int getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
