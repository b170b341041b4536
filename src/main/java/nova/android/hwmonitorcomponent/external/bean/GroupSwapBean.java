/*
 * Holds whether scan-group swapping is on by default, together with the swap values. The array is
 * stored and returned without copying, so the caller and this bean share it.
 */
package nova.android.hwmonitorcomponent.external.bean;

public class GroupSwapBean {
    private boolean isSwapEnable;  //扫描组交换功能是否默认开启
    private byte[] groupSwap;  //扫描组交换值

    public GroupSwapBean(boolean isSwapEnable, byte[] groupSwap) {
        this.isSwapEnable = isSwapEnable;
        this.groupSwap = groupSwap;
    }

    public boolean isSwapEnable() {
        return isSwapEnable;
    }

    public void setSwapEnable(boolean swapEnable) {
        isSwapEnable = swapEnable;
    }

    public byte[] getGroupSwap() {
        return groupSwap;
    }

    public void setGroupSwap(byte[] groupSwap) {
        this.groupSwap = groupSwap;
    }
}
