/*
 * Turns the raw detection bytes of a serial-module scan board into lists of faulty red, green and
 * blue LED points. calReadLen sizes the read at four bits per point. parseDetectData splits each
 * line's error bytes into one slice per scan pass and expands each slice with getValidPointData
 * into one flag per colour channel. It then records every channel whose flag is false at a
 * position built from the rdParam origin and the line's flash start. The lists are wrapped in a
 * DetectPointBean, which is stored on the result and returned.
 */
package nova.android.detectledpoint.internal.parser;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import nova.android.detectledpoint.external.bean.DetectParamsWrapper;
import nova.android.detectledpoint.external.bean.DetectPointBean;
import nova.android.hwmonitorcomponent.external.bean.FlashTopologyBean;
import nova.android.hwmonitorcomponent.external.bean.RGBIndexMapping;
import nova.android.hwmonitorcomponent.external.contract.PMUtils;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

/**
 * Description : 串模组点检数据解析
 */
public class SerialModuleDetectDataParser extends BaseModuleDetectDataParser {
    private IBaseLogger logger = LoggerManager.getRunningLogger("SerialModuleDetectDataParser");

    @Override
    public int calReadLen(int dataGroup, int pointNum) {
        int setPointReadLen;
        //点检原始数据长度Bytes，每点占4个bit，不满一个byte时多读一个byte
        setPointReadLen = (dataGroup * pointNum * 4) / 8;
        // Rounds the bit count up to whole bytes: with dataGroup 3 and pointNum 5 there are 60
        // bits, and 60 / 8 gives 7 with remainder 4, so 8 bytes are read.
        if ((dataGroup * pointNum * 4) % 8 != 0) {
            setPointReadLen++;
        }
        return setPointReadLen;
    }


    /**
     * 解析点检数据
     *
     * @param rdParamBeanDetectResult 点检结果
     */
    @Override
    public DetectPointBean parseDetectData(DetectParamsWrapper.DetectResult rdParamBeanDetectResult) {

        int doorNum = PMUtils.getDoorCount(rdParamBeanDetectResult.rdParam.isSymmetricalOutputMode,rdParamBeanDetectResult.rdParam.irCabinetMode);
        //解析后坏点坐标
        List<Point> redPoint = new ArrayList<>();
        List<Point> greenPoint = new ArrayList<>();
        List<Point> bluePoint = new ArrayList<>();
        List<Point> transSpecialPoint = new ArrayList<>();

        int scanMode = rdParamBeanDetectResult.rdParam.moduleParam.scanMode;

        int totalDgCount = getFlashCount(rdParamBeanDetectResult);

        // Each LineData carries one group's error bytes, its merge count (groupIndex) and its
        // flash topology; faults from every line go into the same three colour lists.
        for (int groupIndex = 0; groupIndex < rdParamBeanDetectResult.lineDataList.size(); groupIndex++) {
            DetectParamsWrapper.LineData lineData = rdParamBeanDetectResult.lineDataList.get(groupIndex);

            //除以扫描方式，得出每组数据
            int singleLenData = lineData.errorLineData.length / scanMode;
            // scanMode must be positive, since zero throws ArithmeticException; the slice length
            // is floored, so with 25 bytes and scanMode 3 each pass copies 8 bytes and the last
            // byte is never read.
            byte[] validDataerrorLineData = new byte[singleLenData];
            /** 1、 多次扫描一组数据 */
            for (int scanTimes = 0; scanTimes < scanMode; scanTimes++) {
                // Pass offsets are evenly spaced: 24 bytes with scanMode 3 start passes at 0, 8
                // and 16. The one buffer is reused, so each pass overwrites the previous slice
                // before expanding it.
                int tmpSrcPos = lineData.errorLineData.length * scanTimes / scanMode;
                //把一组数据分割出来进行详解
                System.arraycopy(lineData.errorLineData, tmpSrcPos, validDataerrorLineData, 0, singleLenData);

                //首先获取当前组合并几组
                int flashCountOfGroup = lineData.groupIndex;
                //获取当前组属于哪个Flash
                FlashTopologyBean flashTopologyBean = lineData.flashTopology;

                int shiftLength = this.getShiftLen(rdParamBeanDetectResult);
                RGBIndexMapping serialRgbMapping = rdParamBeanDetectResult.rdParam.moduleParam.serialRgbMapping;   //获取串模组彩色映射
                int firstPointBusyInBit = (flashCountOfGroup * shiftLength) * 4;
                int firstPointBusyInBytes = firstPointBusyInBit / 8;//在第几个Bytes
                int firstPointBusyInBitInBits = firstPointBusyInBit % 8;//在Bytes的第几个bit

                // With RGB coding enabled, the monitor mapping replaces the serial module mapping
                // when deciding which colour an index stands for.
                if (rdParamBeanDetectResult.rdParam.isRgbCodeEnable) {
                    serialRgbMapping = rdParamBeanDetectResult.rdParam.monitorRgbMapping;
                }

                boolean[] rgbFullBitData = getValidPointData(rdParamBeanDetectResult, validDataerrorLineData, flashCountOfGroup);
                for (int index = 0; index < rgbFullBitData.length; index++) {//获取每个FPA点位RGB等值
                    // A set bit is passed over; only channels whose bit is 0 become fault points.
                    if (rgbFullBitData[index]) {
                        continue;
                    }

                    // Bits run first by colour, then by merged group: with flashCountOfGroup 2,
                    // indexes 0 to 5 give colours 0,0,1,1,2,2 of point 0, and index 7 gives colour
                    // (7 % 6) / 2 = 0 of point 1.
                    int colorIndex = ((index % (3 * flashCountOfGroup)) / flashCountOfGroup); //得到当前位数据 0-r, 1-g, 2-b
                    int firstLedpointInDoor = index / (3 * flashCountOfGroup);//当前是第几个模块

                    // A point index past the alignment list wraps around, so with 4 entries point
                    // 6 uses entry 2; an empty list makes this modulo throw.
                    if (rdParamBeanDetectResult.alignmentList.size() <= firstLedpointInDoor) {
                        firstLedpointInDoor = firstLedpointInDoor % rdParamBeanDetectResult.alignmentList.size();
                    }

                    Point ledPoint = new Point(rdParamBeanDetectResult.alignmentList.get(firstLedpointInDoor));

                    // Alignment entries with 255 in either coordinate are skipped and yield no
                    // fault point.
                    if (ledPoint.x == 255 || ledPoint.y == 255) {
                        continue;
                    }


                    // The reported position is the flash start plus the rdParam origin, set on a
                    // copy so the alignment list keeps its points.
                    ledPoint.x = rdParamBeanDetectResult.rdParam.x + flashTopologyBean.startXOfFlash; //获取flash起始点X
                    ledPoint.y = rdParamBeanDetectResult.rdParam.y + flashTopologyBean.startYOfFlash; //获取flash起始点Y

                    // The colour index is checked against the mapping's r, g and b indexes in that
                    // order; an index matching none of them is dropped.
                    if (colorIndex == serialRgbMapping.rIndex) {
                        redPoint.add(ledPoint);
                    } else if (colorIndex == serialRgbMapping.gIndex) {
                        greenPoint.add(ledPoint);
                    } else if (colorIndex == serialRgbMapping.bIndex) {
                        bluePoint.add(ledPoint);
                    }

                }
            }
        }

        /** 整体表 = 控制器配置宽*高 */
        int totalColDev = rdParamBeanDetectResult.rdParam.controlWidth;
        int totalRowDev = rdParamBeanDetectResult.rdParam.controlHeight;

        // Its total is controller width times height, e.g. 128 × 64 gives 8192.
        return rdParamBeanDetectResult.detectPointInfo = new DetectPointBean(rdParamBeanDetectResult.isSupportRedB, totalColDev * totalRowDev, redPoint, greenPoint, bluePoint, transSpecialPoint);
    }

    /**
     * 点检原始值转换成每个通道的位数据
     * // 每4个bit中前3位为有效位，第4位为填充位，跳过
     *
     * @param _dataGroupCnt --> 点检合并后组数
     * @return 每个通道对应的位是否为1
     */
    private boolean[] getValidPointData(DetectParamsWrapper.DetectResult rdParamBeanDetectResult, byte[] buffer, int _dataGroupCnt) {
        // 实际位数 = totalPoint * 数据组数 * 3
        int effectBit;// 实际位数

        // One flag per colour channel, per point, per merged group: 100 points with 2 groups gives
        // 600 flags.
        effectBit = rdParamBeanDetectResult.rdParam.moduleParam.totalPointInTable * _dataGroupCnt * 3;

        boolean[] pointData = new boolean[effectBit];
        try {
            int ignoreBit = 0;
            // Bits are read least significant first, and bits 3 and 7 are skipped, so each byte
            // yields six flags: 0x25 gives true, false, true, false, true, false.
            for (int i = 0; i < buffer.length; i++) {
                for (int j = 0; j < 8; j++) {
                    //第四位固定补0
                    if (j == 3 || j == 7) {
                        continue;
                    }
                    // The break ends only the inner loop, but every later byte also stops at its
                    // first usable bit, so at most effectBit flags are filled; if the buffer runs
                    // out first, the rest stay false.
                    if (ignoreBit >= effectBit) {
                        break;
                    }

                    //获取当前数据位数值
                    int value = ((buffer[i] & 0xff) >> j) & 0x01;

                    if (value == 1) {
                        pointData[ignoreBit] = true;
                    } else {
                        pointData[ignoreBit] = false;
                    }
                    ignoreBit++;
                }
            }
        } catch (Exception e) {
            // Any exception is only logged, and the flags filled so far are returned.
            logger.error("getValidPointData: ", e);
        }
        return pointData;
    }
}
