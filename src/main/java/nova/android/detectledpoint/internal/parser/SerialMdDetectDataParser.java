/*
 * Decodes detection results for a matrix cabinet whose modules are driven serially.
 * calRectLineData cuts the raw detectData into one LineData per data group and scan line,
 * optionally remapping groups through the group swap table. parseDetectData then walks each line's
 * bit flags, maps every 0 bit to an alignment point and a colour, and moves the point to its
 * cabinet position with calPointOffset. Points inside the control area are sorted into red, green,
 * blue and fourth-colour lists, so lineDataList must be filled before parseDetectData runs.
 */
package nova.android.detectledpoint.internal.parser;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import nova.android.detectledpoint.external.bean.DetectParamsWrapper;
import nova.android.detectledpoint.external.bean.DetectPointBean;
import nova.android.hwmonitorcomponent.external.bean.RGBIndexMapping;
import nova.android.hwmonitorcomponent.external.bean.RdParamBean;
import nova.android.hwmonitorcomponent.external.contract.PMUtils;

public class SerialMdDetectDataParser extends BaseMdDetectDataParser {
    @Override
    public DetectPointBean parseDetectData(DetectParamsWrapper.DetectResult result) {
        int lineDataSize = result.lineDataList.size();
        int rclLen = result.rdParam.shiftUnitNum;// 一次移位的有效管脚数
        RGBIndexMapping rgbIndexMapping = result.rdParam.moduleParam.rgbIndexMapping;
        int logicDataGroup = result.rdParam.physicalTotalDataGroupNum;//逻辑上的数据组数,抓模式下面和同色双绿对半占用数据组的场景下都需要用到这个值，有些计算规则不一样

        boolean isSymOutputMode = result.rdParam.isSymmetricalOutputMode;

        if (isSymOutputMode) {
            logicDataGroup = result.rdParam.logicalTotalDataGroupNum;
        }
        int columns = PMUtils.getDoorCount(isSymOutputMode, result.rdParam.irCabinetMode);// 单色芯片数门中数（抓点的时候在双绿对半的时候是标准芯片数门中数的两倍）

        if (result.rdParam.isRgbCodeEnable) {
            rgbIndexMapping = result.rdParam.monitorRgbMapping;
        }

        List<Point> rList = new ArrayList<>();
        List<Point> gList = new ArrayList<>();
        List<Point> bList = new ArrayList<>();
        List<Point> rbList = new ArrayList<>();

        // Colours per alignment point: serialColorNum when it is 3 or 4, otherwise 3. Bit j
        // belongs to point j / drvConnType with colour j % drvConnType, so with 3 colours bit 7 is
        // colour 1 of point 2.
        int drvConnType = result.rdParam.moduleParam.serialColorNum == 3 || result.rdParam.moduleParam.serialColorNum == 4 ?
                result.rdParam.moduleParam.serialColorNum : 3;
        for (int i = 0; i < lineDataSize; i++) {
            DetectParamsWrapper.LineData lineData = result.lineDataList.get(i);
            for (int j = 0; j < rclLen; j++) {
                int alignmentIndex = j / drvConnType;
                int colorindex = j % drvConnType;
                // Bits are read least significant first within each byte; a 0 bit is collected and
                // a 1 bit is skipped.
                if (((byte) ((lineData.errorLineData[j / 8] >> (j % 8)) & 0x01)) == 0) {//有效点
                    // A copy is made because calPointOffset changes the point in place; passing
                    // the list entry would shift the shared alignment table for every later line.
                    Point drawPoint = new Point(result.alignmentList.get(alignmentIndex).x, result.alignmentList.get(alignmentIndex).y);
                    // A coordinate of 255 on either axis excludes the entry from drawing.
                    if (drawPoint.x != 255 && drawPoint.y != 255) {
                        drawPoint = calPointOffset(drawPoint, columns, lineData, logicDataGroup, result.rdParam);

                        Rect rect = new Rect(0, 0, result.rdParam.controlWidth, result.rdParam.controlHeight);
                        // Offset points are kept only if they fall inside the control-area
                        // rectangle controlWidth by controlHeight.
                        if (isInRegion(rect, drawPoint)) {
                            if (colorindex == rgbIndexMapping.rIndex) {
                                rList.add(drawPoint);
                            } else if (colorindex == rgbIndexMapping.gIndex) {
                                gList.add(drawPoint);
                            } else if (colorindex == rgbIndexMapping.bIndex) {
                                bList.add(drawPoint);
                            } else {
                                // A colour index that matches none of the three mappings is kept
                                // only for four-colour driving with isSupportRedB set; otherwise
                                // it is discarded.
                                if (drvConnType == 4 && result.isSupportRedB) {
                                    rbList.add(drawPoint);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The point lists go into the result together with controlWidth * controlHeight.
        result.detectPointInfo = new DetectPointBean(result.isSupportRedB, result.rdParam.controlWidth * result.rdParam.controlHeight, rList, gList, bList, rbList);
        return result.detectPointInfo;
    }

    @Override
    public void calRectLineData(DetectParamsWrapper.DetectResult result) {
        int rclLen = result.rdParam.shiftUnitNum;// 一次移位的有效管脚数
        int groupCount = result.rdParam.logicalTotalDataGroupNum;
        int scanModel = result.rdParam.moduleParam.scanMode;
        // Each line holds one bit per pin, rounded up to whole bytes and then to a multiple of 4:
        // rclLen 100 gives 13 bytes, padded to 16.
        int curLineLen = rclLen / 8;
        if (rclLen % 8 != 0) {
            curLineLen = curLineLen + 1;
        }

        if (curLineLen % 4 != 0) {
            curLineLen = (curLineLen / 4 + 1) * 4;//4字节对齐
        }
        for (int currGroupIndex = 0; currGroupIndex < groupCount; currGroupIndex++) {
            for (int currScanIndex = 0; currScanIndex < scanModel; currScanIndex++) {
                byte[] lineDatas = new byte[curLineLen];

                // Lines are laid out group by group, each group holding scanModel lines, so
                // detectData must hold at least groupCount * scanModel * curLineLen bytes or
                // arraycopy throws.
                System.arraycopy(result.detectData, currGroupIndex * scanModel * curLineLen + currScanIndex * curLineLen, lineDatas, 0, curLineLen);
                DetectParamsWrapper.LineData lineData = new DetectParamsWrapper.LineData();
                int actualGroupIndex = currGroupIndex;
                // With swapping enabled, the read-order index is replaced by the swap table entry,
                // so the table needs at least groupCount entries.
                if (result.mdGroupSwap.isSwapEnable()) {
                    actualGroupIndex = result.mdGroupSwap.getGroupSwap()[currGroupIndex];
                }
                lineData.groupIndex = actualGroupIndex;
                lineData.scanIndex = currScanIndex;
                lineData.lineIndex = currScanIndex;
                lineData.isGetData = true;

                lineData.errorLineData = lineDatas;

                // Appends without clearing, so a second call adds duplicate lines.
                result.lineDataList.add(lineData);

            }
        }
    }

    /**
     * 根据模组或点阵箱逻辑分布的同时，计算物理上布置的偏移D地址
     *
     * @param drawPoint 灯点逻辑（x,y）
     * @param columns 单色芯片数门中数(单门中灯点数)
     * @param lineData 帧块信息（数据组索引和扫描线索引）
     * @param logicDataGroupNum 总的逻辑数据组数
     * @param rdParamBean 解析后的配置文件
     */
    private Point calPointOffset(Point drawPoint, int columns, DetectParamsWrapper.LineData lineData, int logicDataGroupNum, RdParamBean rdParamBean) {

        int lineBias = rdParamBean.moduleParam.lineBias;
        int width = rdParamBean.moduleParam.moduleWidth;
        int moudleHeight = rdParamBean.moduleParam.moduleHeight;
        int dataGroup = rdParamBean.moduleParam.dataGroup;

        // The colour count per point is 4 when serialColorNum is 4, otherwise 3. A totalPointInTable of 0 or
        // a dataGroup of 0 throws ArithmeticException.
        int verticalLennums = rdParamBean.shiftUnitNum / (rdParamBean.moduleParam.serialColorNum == 4 ? 4 : 3) / rdParamBean.moduleParam.totalPointInTable;
        // Rows covered by one data group, by integer division: height 32 with dataGroup 4 gives 8.
        // Likewise verticalLennums for shiftUnitNum 96, 3 colours and totalPointInTable 16 is 2.
        int groudstepY = moudleHeight / dataGroup;
        //0 左右复制
        //1 左右逆向复制
        //2  上下复制
        //3 上下逆向复制
        if (rdParamBean.moduleParam.cascadeDirection == 0 || rdParamBean.moduleParam.cascadeDirection == 1) {
            int currgroupy = lineData.groupIndex;
            if (columns != 1) {
                // Groups are split evenly across columns. With logicDataGroupNum 8 and columns 2,
                // groups 0 to 3 stay in place, while group 5 moves right by width *
                // verticalLennums and uses row group 1. A logicDataGroupNum below columns makes
                // the divisor 0 and throws.
                drawPoint.x += (lineData.groupIndex / (logicDataGroupNum / columns)) * width * verticalLennums;
                currgroupy = lineData.groupIndex % (logicDataGroupNum / columns);

            }
            // Continuing the example with groudstepY 8, scanIndex 3 and lineBias 0, y grows by 11.
            // lineBias applies only to column cascades.
            drawPoint.y += (currgroupy * groudstepY + lineData.scanIndex - lineBias);
        } else {
            //先计算当前对位分组数据在数据组对位的所属数据组中的索引
            int currGroupIndexOfCurGroup = lineData.groupIndex / dataGroup;
            // Every dataGroup consecutive groups form one module-width step to the right. For
            // example, dataGroup 4 and groupIndex 6 give x += width and y += 2 * groudstepY +
            // scanIndex.
            drawPoint.x += currGroupIndexOfCurGroup * width;
            //再计算y坐标
            drawPoint.y += ((lineData.groupIndex % dataGroup) * groudstepY + lineData.scanIndex);
        }
        // Returns the same object it was given, now offset.
        return drawPoint;
    }

    @Override
    public int calTotalReadLen(int groupCount, int scanModel, int onceReadDataReadLen) {
        // Plain product of the three arguments; the caller supplies the per-line read length.
        return groupCount * scanModel * onceReadDataReadLen;
    }
}
