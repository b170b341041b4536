/*
 * Plain data holder for one spot-inspection record: id, timestamp, OK/NG result, virtual-red
 * support flag, point and unit counts, and a per-box breakdown list. Every field starts at a
 * non-null default.
 */
package nova.android.detectledpoint.external.bean.care;

import java.util.ArrayList;
import java.util.List;

public class SpotInspectionInfo
{
    public String Id="";

    public String Timestamp="";

    /// <summary>
    /// 判定结果判定结果：0 NG， 1 OK
    /// </summary>
    public boolean Result=false;

    /// <summary>
    /// 是否支持虚拟红
    /// </summary>
    public boolean IsSupportVirtualRed= false;

    public int TotalPoint=0;

    public int UnitCount=0;

    public List<SpotInspectionBox> SpotInspectionBoxList = new ArrayList<SpotInspectionBox>();
}
