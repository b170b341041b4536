package nova.android.playcomponent.external.bean.programinfo;

/**
 * A widget of a container: its id and its type (such as "ARCH_TEXT", "SIMPLE_RSS", "COLORFUL_TEXT").
 */
public class Widget {
    /**
     * The field names are the JSON keys, so renaming one stops that value from being read.
     */
    private int id;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
