package nova.android.playcomponent.external.bean.programinfo;

/**
 * A display window of the display solution: its id, name, uuid and layout.
 */
public class ItemPlaySolution {
    /**
     * id is 0 when absent, which looks the same as a real id 0. name, uuid and layout stay null
     * until set.
     */
    private int id;
    private String name;
    private String uuid;
    private Layout layout;

    public ItemPlaySolution() {
    }

    public ItemPlaySolution(int id, String name, String uuid, Layout layout) {
        this.id = id;
        this.name = name;
        this.uuid = uuid;
        this.layout = layout;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Layout getLayout() {
        return layout;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }
}
