/*
 * Declares read and write access for one logical screen: its scan board regions and count, its
 * ports, position and size, virtual mode, and image adjustment parameters.
 */
package nova.android.softspacecomponent.external.bean;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

/**
 * 用于定义属于针对一个逻辑屏的操作。
 */
public interface ILEDDisplayInfo {

    /**
     * 功能说明：获取灯板总数量，灯板集合中灯板总数量
     */
    int getScannerCount();

    /**
     * 功能说明：获取所有的灯板列表
     */
    List<HardwareDistribution.ScanBoardRegionInfo> getScanBoardRegionInfoList();

    HardwareDistribution.ScanBoardRegionInfo GetFirstScanBoardInList();

    /**
     * 获取该屏全部端口号
     */
    List<HardwareDistribution.ScreenPortAddrInfo> GetScreenPortAddrInfo();

    Point GetScreenPosition();

    Rect GetScreenSize();

    /**
     * Takes the same Point type that GetScreenPosition returns, so a position that was read can be
     * passed straight back.
     */
    void SetScreenPosition(Point p);

    /*
     * 虚拟模式
     */
    int getVirtualModeType();

    void setVirtualModeType(int virtualModeType);

    /*
    该逻辑屏的显示图像调节参数
     */

    CommonData.ScreenAdjustParams getScreenAdjustParams();

    void setScreenAdjustParams(CommonData.ScreenAdjustParams p);

    HardwareDistribution.ScanBoardRegionInfo getScanBoardRegionInfo(int washSize);

    int getType();
}
