/*
 * Mutable holder for a password attempt counter, a long timeOfThirdCounts value and a mRemainTime
 * value, each starting at zero and changed only through its setter.
 */
package nova.platform.terminal.bean;

public class TryAccount {
    /**
     * Explicitly zeroed, like mRemainTime, so a fresh object reads as no attempts and no remaining
     * time.
     */
    private long timeOfThirdCounts = 0;
    private int mRemainTime = 0;
    //已经尝试密码的次数
    private int tryCounts;

    public int getmRemainTime() {
        return mRemainTime;
    }

    public void setmRemainTime(int mRemainTime) {
        this.mRemainTime = mRemainTime;
    }

    public int getTryCounts() {

        return tryCounts;
    }

    public void setTryCounts(int tryCounts) {
        this.tryCounts = tryCounts;
    }

    public long getTimeOfThirdCounts() {
        return timeOfThirdCounts;
    }

    public void setTimeOfThirdCounts(long timeOfThirdCounts) {
        this.timeOfThirdCounts = timeOfThirdCounts;
    }


}
