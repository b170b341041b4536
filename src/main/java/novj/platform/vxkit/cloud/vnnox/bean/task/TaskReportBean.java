/*
 * Holds one task execution report that TaskReported.reportTask posts. It has no getters or
 * setters, so values enter only through the eight-argument constructor, and the empty constructor
 * leaves numbers at 0 and strings null.
 */
package novj.platform.vxkit.cloud.vnnox.bean.task;

/**
 * 上报任务执行
 */
public class TaskReportBean {

    private int platform;           // 平台
    private String taskType;        // 任务类型
    private String taskAction;      // Action指令内容
    private String softwareVersion; // 软件版本号
    private int playerType;         // 播放器类型
    private String startTime;       // 开始时间
    private String endTime;         // 结束时间
    private int taskStatus;         // 任务状态

    public TaskReportBean() {

    }

    /**
     * Arguments follow field order; the four String parameters are easy to swap by mistake.
     */
    public TaskReportBean(int platform, String taskType, String taskAction,
                          String softwareVersion, int playerType,
                          String startTime, String endTime, int taskStatus) {
        this.platform = platform;
        this.taskType = taskType;
        this.taskAction = taskAction;
        this.softwareVersion = softwareVersion;
        this.playerType = playerType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.taskStatus = taskStatus;
    }
}
