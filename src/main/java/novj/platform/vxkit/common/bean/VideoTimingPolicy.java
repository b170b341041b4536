package novj.platform.vxkit.common.bean;

/**
 * One timed condition of the video source policy: the source to switch to, when (cron) and in
 * which period.
 */
public class VideoTimingPolicy {
    /**
     * No accessors are declared for any of these fields.
     */
    private boolean enable;
    private int source;
    private String cron;
    private String startTime;
    private String endTime;
}
