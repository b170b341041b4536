package nova.android.playcomponent.external.bean.programinfo;

import java.util.List;

/**
 * A playlist file of the program: its uuid and its scenes.
 */
public class Playlist {
    private String uuid;
    /**
     * Null until set. Scenes keep the order of the JSON array.
     */
    private List<Scene> sceneItems;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<Scene> getSceneItems() {
        return sceneItems;
    }

    public void setSceneItems(List<Scene> sceneItems) {
        this.sceneItems = sceneItems;
    }
}
