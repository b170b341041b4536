package nova.android.playcomponent.external.bean.programinfo;

import java.util.List;

/**
 * What a widget container shows: its widgets.
 */
public class Contents {
    /**
     * Null until set. Order follows the JSON array.
     */
    private List<Widget> widgets;

    public List<Widget> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<Widget> widgets) {
        this.widgets = widgets;
    }
}
