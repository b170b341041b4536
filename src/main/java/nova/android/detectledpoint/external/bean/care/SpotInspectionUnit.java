package nova.android.detectledpoint.external.bean.care;

/// <summary>
/// 部品分槽点报警分布清单，例如：全点灯盒，总点数500， 分成5槽，每槽100点
/// </summary>
public class SpotInspectionUnit
{
    /// <summary>
    /// 分槽总点数
    /// </summary>
    public int UnitTotalPoint=0;

    /// <summary>
    /// 分槽故障点总个数
    /// </summary>
    public int AllErrorPointNumner = 0;
    /// <summary>
    /// 红点故障数量
    /// </summary>
    public int RedPointErrorNumber=0;
    ///<summary>
    /// 蓝点故障数量
    /// </summary>
    public int BluePointErrorNumber=0;
    ///<summary>
    /// 绿点故障数量
    /// </summary>
    public int GreenPointErrorNumber=0;
    ///<summary>
    /// 虚拟红点故障数量
    /// </summary>
    public int VirtualRedPointErrorNumber=0;
}
