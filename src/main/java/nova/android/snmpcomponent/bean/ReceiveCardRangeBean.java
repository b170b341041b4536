package nova.android.snmpcomponent.bean;

/**
 * A range of receiving cards on a port, one-based and inclusive (for example 65 to 128).
 */
public class ReceiveCardRangeBean {
    private int firstIndex;
    private int lastIndex;

    public ReceiveCardRangeBean(int firstIndex, int lastIndex) {
        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    /**
     * Only lastIndex can change after construction; firstIndex stays fixed.
     */
    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }
}
