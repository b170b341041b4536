package nova.android.playcomponent.external.bean.programinfo;

import java.util.List;

/**
 * The display solution file: how many display windows there are and each window's layout.
 */
public class DisplaySolution {
    /**
     * itemCount is stored on its own, not derived from items. Neither setter updates the other, so
     * the two can disagree.
     */
    private int itemCount;
    private List<ItemPlaySolution> items;

    public DisplaySolution() {
    }

    public DisplaySolution(int itemCount, List<ItemPlaySolution> items) {
        this.itemCount = itemCount;
        this.items = items;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public List<ItemPlaySolution> getItems() {
        return items;
    }

    public void setItems(List<ItemPlaySolution> items) {
        this.items = items;
    }
}
