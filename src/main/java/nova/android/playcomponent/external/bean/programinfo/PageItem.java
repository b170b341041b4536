package nova.android.playcomponent.external.bean.programinfo;

import java.util.List;

/**
 * A page of a scene: its id and the widget containers laid out on it.
 */
public class PageItem {
    /**
     * id is 0 when unset. widgetContainers is null until set and is held as given, not copied.
     */
    private int id;
    private List<WidgetContainer> widgetContainers;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<WidgetContainer> getWidgetContainers() {
        return widgetContainers;
    }

    public void setWidgetContainers(List<WidgetContainer> widgetContainers) {
        this.widgetContainers = widgetContainers;
    }
}
