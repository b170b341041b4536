/*
 * Write-only status body that UpdateDownloadStatus posts as the program download status.
 */
package novj.platform.vxkit.cloud.vnnox.bean.request;

public class ProgramStatusRequest {

    private int status;

    public void setStatus(int status) {
        this.status = status;
    }
}
