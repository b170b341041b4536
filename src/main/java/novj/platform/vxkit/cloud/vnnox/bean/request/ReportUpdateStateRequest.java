/*
 * Body posted by reportUpdateState: the given list of UpdateStateInfo entries, stored without
 * copying.
 */
package novj.platform.vxkit.cloud.vnnox.bean.request;

import java.util.ArrayList;

public class ReportUpdateStateRequest {

    public ArrayList<UpdateStateInfo> updateList;
    public ReportUpdateStateRequest(ArrayList<UpdateStateInfo> updateList) {
        this.updateList = updateList;
    }
}
