/*
 * Heartbeat reply body defaulting to empty string, zero and empty raw lists; fastjson ordinals
 * order serialization as sn, result, CommandList, SyncInfos.
 */
package novj.platform.vxkit.cloud.care.bean.heartBeat;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class HeartBeatResult {

    @JSONField(ordinal = 1)
    public String sn = "";
    @JSONField(ordinal = 2)
    public int result = 0;
    @JSONField(ordinal = 3)
    public List CommandList = new ArrayList();
    @JSONField(ordinal = 4)
    public List SyncInfos = new ArrayList();
}
