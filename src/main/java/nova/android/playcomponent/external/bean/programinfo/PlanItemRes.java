package nova.android.playcomponent.external.bean.programinfo;

import java.util.Objects;

/**
 * A media resource of the plan list: its media id, name, type (such as "HTML", "SIMPLE_RSS" or
 * "STREAM_MEDIA", which are addresses and not downloaded) and size in bytes.
 */
public class PlanItemRes extends PlanItemFile {
    private int id;
    private String name;
    private String type;
    private long size;

    public PlanItemRes() {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        // The super check already proves o has this exact class, so the cast below cannot throw.
        if (!super.equals(o)) return false;
        PlanItemRes that = (PlanItemRes) o;
        return id == that.id && size == that.size && Objects.equals(name, that.name) && Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        // Includes super.hashCode() so objects that are equal, including the inherited url,
        // fileName and md5, hash equally.
        return Objects.hash(super.hashCode(), id, name, type, size);
    }
}
