package nova.android.playcomponent.external.bean.programinfo;

/**
 * A scene of a playlist: its id and its page.
 */
public class Scene {
    /**
     * id defaults to 0 when absent. page stays null until set.
     */
    private int id;
    private PageItem page;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public PageItem getPage() {
        return page;
    }

    public void setPage(PageItem page) {
        this.page = page;
    }
}
