package nova.android.playcomponent.external.bean.programinfo;

/**
 * A schedule constraint of the plan's constraint file: the window it plays in, each end as
 * "yyyy-MM-ddTHH:mm:ssZ" (UTC).
 */
public class ConstraintScheduler {
    /**
     * Kept as raw strings and not parsed here, so a malformed time is not noticed.
     */
    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
