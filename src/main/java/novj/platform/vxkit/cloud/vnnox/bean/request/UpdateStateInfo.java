/*
 * One entry in ReportUpdateStateRequest.updateList. All six fields are public, and the constructor
 * sets them together in field order.
 */
package novj.platform.vxkit.cloud.vnnox.bean.request;

public class UpdateStateInfo {
    public int platform;
    public String id;
    public int status;
    public String time;
    public int reason;
    public String softwareVersion;

    public UpdateStateInfo(int platform, String id, int status,
                           String time, int reason, String softwareVersion) {
        this.platform = platform;
        this.id = id;
        this.status = status;
        this.time = time;
        this.reason = reason;
        this.softwareVersion = softwareVersion;
    }
}
