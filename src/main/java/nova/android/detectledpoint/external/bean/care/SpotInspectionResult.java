package nova.android.detectledpoint.external.bean.care;

import java.util.ArrayList;
import java.util.List;

/// <summary>
/// 自身模组防漏检
/// </summary>
public class SpotInspectionResult
{
	/// <summary>
	/// ID
	/// </summary>
	public String Id = "";

	/**
	 * Kept as a string, so no date format is enforced by this type.
	 */
	public String Timestamp = "";

	/// <summary>
	/// 判定结果：0 NG， 1 OK
	/// </summary>
	public boolean Result = false;

	/// <summary>
	/// 是否支持虚拟红
	/// </summary>
	public boolean IsSupportVirtualRed = false;

	/// <summary>
	/// 总点数，红点/蓝点/绿点/虚拟红 总数
	/// </summary>
	public int TotalPoint = 0;

	/// <summary>
	/// 部品分槽个数
	/// </summary>
	public int UnitCount = 0;

	/// <summary>
	/// 盒里面的点报警分布清单
	/// </summary>
	public List<SpotInspectionBox> SpotInspectionBoxList = new ArrayList<SpotInspectionBox>();
}
