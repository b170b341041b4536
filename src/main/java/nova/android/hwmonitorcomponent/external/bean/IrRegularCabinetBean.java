/*
 * Serializable description of an irregular cabinet: its name, version, type (1 by default), size
 * in centimetres, the modules it contains and its point-table data.
 */
package nova.android.hwmonitorcomponent.external.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IrRegularCabinetBean implements Serializable {
    public String name; // 箱体名称
    public String cabinetVersion; // 箱体版本信息
    public int cabinetType = 1; // 箱体类型 0:ir箱体，1:ir异形屏
    public int width; // 根据模组信息实时计算的箱体长 单位cm
    public int height; // 根据模组信息实时计算的箱体宽 单位cm
    public List<ModuleInIrRegularCabinet> moduleInCabinetList = new ArrayList<>();  //箱体内模组信息
    public int maxSumOfScanPointInGroup;
    public int physicalDataGroupNum;
    public byte[] pointTableData;  //表格数据

    /**
     * Gives one module's pixel position and size inside the cabinet, its parameters, and one entry
     * per scan group it is bound to.
     */
    public static class ModuleInIrRegularCabinet {
        public int xInCabinet;  //单位：颗
        public int yInCabinet;
        public int pixelRowInCabinet;
        public int pixelColInCabinet;
        public ModuleParamBean moduleParam;  //模组参数
        public List<ModuleGroupInCabinet> groupInfoInCabinet = new ArrayList<>(); //某个组在箱体内的信息
    }

    public static class ModuleGroupInCabinet {
        public int groupIndex = -1; // 其所绑定的扫描组索引位 , 0xff代表无组
        public int connectIndex;  // 其连接类型,   0 主芯片直连, 0xff代表非直连
    }
}
