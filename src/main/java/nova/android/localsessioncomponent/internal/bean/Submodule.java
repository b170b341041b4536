/*
 * Describes a submodule by name, id, action and float version, together with its MetaData list.
 * The constructor stores the list reference it is given.
 */
package nova.android.localsessioncomponent.internal.bean;

import java.util.List;

public class Submodule {

    public Submodule(String name, String id, String action, float version, List<MetaData> metadata) {
        this.name = name;
        this.id = id;
        this.action = action;
        this.version = version;
        this.metadata = metadata;
    }

    public String name;

    // Buffer ID
    public String id;

    public String action;

    public float version;

    public List<MetaData> metadata;
}
