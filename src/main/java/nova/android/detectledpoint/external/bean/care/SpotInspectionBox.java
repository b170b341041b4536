package nova.android.detectledpoint.external.bean.care;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-box entry of a spot inspection; fields are public and default to empty values, so an
 * unfilled box has a blank position, zero points and an empty unit list.
 */
public class SpotInspectionBox
{
    /// <summary>
    /// 盒的位置，第1盒，第2盒，第3盒
    /// </summary>
    public String Position = "";

    /// <summary>
    /// 盒的所有点数，红点数/蓝点数/绿点数总和
    /// </summary>
    public int BoxTotalPoint=0;

    /// <summary>
    /// 盒里面的点报警分布清单
    /// </summary>
    public List<SpotInspectionUnit> SpotInspectionUnitList = new ArrayList<SpotInspectionUnit>();
}
