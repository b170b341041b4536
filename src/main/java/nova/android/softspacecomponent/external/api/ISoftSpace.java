/*
 * Declares the provider contract for the software space that holds the LED screen layout. It
 * covers loading that space, reading and saving the logical screens and redundancy relations, and
 * listing and counting receive cards. It also maps ports between master and backup and reports the
 * screen's size and position. Port indexes in the mapping methods count from 0.
 */
package nova.android.softspacecomponent.external.api;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

import nova.android.moduleapi.IProvider;
import nova.android.softspacecomponent.external.bean.HardwareDistribution;
import nova.android.softspacecomponent.external.bean.ILEDDisplayInfo;
import nova.android.softspacecomponent.external.bean.RedundancyInfo;

public interface ISoftSpace extends IProvider {

    void loadSoftSpace();

    /**
     * Takes the position as two separate ints, while getScreenPosition returns it as a Point.
     */
    void saveScreenPosition(int x, int y);

    /**
     * 获取所有的LED显示屏的信息
     */
    List<ILEDDisplayInfo> getLedDisplayInfoList();

    /**
     * 把LED的显示屏信息保存到软件空间
     */
    void saveLedDisplayInfoToSoftSpace(List<ILEDDisplayInfo> ledDisplayList);

    /**
     * 获取软件空间上，所有的接收卡信息
     */
    List<HardwareDistribution.ScanBoardRegionInfo> getReceiveCardList();


    /**
     * 获取接收卡数量
     */
    int getReceiveCardCount();

    /**
     * 获取软件空间的备份关系列表
     */
    List<RedundancyInfo> getRedundancyInfoList();

    /**
     * 保存备份信息到软件空间
     */
    void saveRedundancyInfoToSoftSpace(List<RedundancyInfo> redundancyInfoList);

    /**
     * 根据端口号看这个端口号在哪个主机上
     *
     * @param portIndex 端口号,从0开始计数。
     */
    int getMasterFromSlave(final int portIndex);

    /**
     * 给定一个端口号，查询这个端口是否属于Master主机
     *
     * @param portIndex 端口号,从0开始计数。
     */
    boolean isMasterPort(final int portIndex);

    /**
     * 给定一个端口号，查询这个端口号是否属于Slave主机
     *
     * @param portIndex 端口号,从0开始计数。
     */
    boolean isSlavePort(final int portIndex);

    /**
     * 根据端口号，查询其对应的备份端口号
     *
     * @param masterIndex 端口号,从0开始计数。
     */
    int getSlaveFromMaster(final int masterIndex);

    /**
     * Returns the size as a Rect, while getScreenWidth and getScreenHeight return the two
     * dimensions as plain ints.
     */
    Rect getScreenSize();

    int getScreenWidth();

    int getScreenHeight();

    Point getScreenPosition();

}
