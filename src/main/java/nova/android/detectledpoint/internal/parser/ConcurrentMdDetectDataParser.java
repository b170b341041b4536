/*
 * Turns the raw concurrent-read detection buffer into lists of failed LED positions.
 * calRectLineData must run first: it cuts checkResult.detectData into one byte array per group,
 * scan and line and appends them to checkResult.lineDataList, which parseDetectData then walks bit
 * by bit. parseDetectData picks one of two paths. The regular path places each cleared bit through
 * alignmentList plus group, door and scan offsets. The irregular-cabinet path rebuilds
 * alignmentList from alignmentData and places points through per-module point tables and scan
 * deviations. Both sort errors into red, green, blue and extra lists by line index and return a
 * DetectPointBean that is also stored on checkResult.
 */
package nova.android.detectledpoint.internal.parser;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nova.android.detectledpoint.external.bean.DetectParamsWrapper;
import nova.android.detectledpoint.external.bean.DetectPointBean;
import nova.android.hwmonitorcomponent.external.bean.IrRegularCabinetBean;
import nova.android.hwmonitorcomponent.external.bean.ModuleParamBean;
import nova.android.hwmonitorcomponent.external.bean.RGBIndexMapping;
import nova.android.hwmonitorcomponent.external.contract.PMUtils;

public class ConcurrentMdDetectDataParser extends BaseMdDetectDataParser {

    /**
     * The irregular path is taken only when isIrregular is set and irCabinetMode is 0; irregular
     * screens with any other mode go through the regular cabinet path.
     */
    @Override
    public DetectPointBean parseDetectData(DetectParamsWrapper.DetectResult checkResult) {
        DetectPointBean resultPoint = null;
        // 如果是不规则排序的异形屏且irCabinetMode为0
        if (checkResult.rdParam.isIrregular && checkResult.rdParam.irCabinetMode == 0) {
            resultPoint = parseIrCabinetErrorPointInfo(checkResult);
        } else {
            resultPoint = parseCabinetErrorPointInfo(checkResult);
        }
        checkResult.detectPointInfo = resultPoint;
        return resultPoint;
    }

    /**
     * 根据数据结果，计算出实际顺序的数据
     */
    @Override
    public void calRectLineData(DetectParamsWrapper.DetectResult checkResult) {
        int totalPointInLine = checkResult.rdParam.shiftUnitNum;
        int logicGroupCount = checkResult.rdParam.logicalTotalDataGroupNum;
        int scanMode = checkResult.rdParam.moduleParam.scanMode;
        boolean isTwentyDataGroup = checkResult.rdParam.isTwentyDataGroup;
        // Three lines per group in twenty-data-group mode, otherwise four; this count is both the
        // inner loop bound and part of each group block's stride.
        int lineCountInGroup = isTwentyDataGroup ? 3 : 4;

        //求每条线读到的字节数组长度
        int byteCountPerLine = totalPointInLine / 8; //单条数据对应数组长度
        // Bytes per line are the point count divided by 8 rounded up, then rounded up again to a
        // multiple of 4: 100 points give 12 remainder 4, so 13 bytes, then 16.
        if (totalPointInLine % 8 != 0) {
            byteCountPerLine++;
        }
        if (byteCountPerLine % 4 != 0) {
            byteCountPerLine = (byteCountPerLine / 4 + 1) * 4;
        }

        for (int groupIndex = 0; groupIndex < logicGroupCount; groupIndex++) {
            for (int scanIndex = 0; scanIndex < scanMode; scanIndex++) {
                for (int lineIndex = 0; lineIndex < lineCountInGroup; lineIndex++) {
                    int byteStartIndex = groupIndex * lineCountInGroup * scanMode * byteCountPerLine;
                    // In twenty-data-group mode groups 10 and up are pushed back by two more line
                    // blocks, so with 3 lines group 10 starts at line block 32 instead of 30.
                    if (isTwentyDataGroup && groupIndex >= 10) {
                        byteStartIndex += scanMode * 2 * byteCountPerLine;
                    }
                    byteStartIndex += lineIndex * scanMode * byteCountPerLine + scanIndex * byteCountPerLine;
                    byte[] byteResArray = new byte[byteCountPerLine]; //一条扫描线的数据
                    // detectData must hold at least the last computed offset plus byteCountPerLine
                    // bytes, or arraycopy throws IndexOutOfBoundsException.
                    System.arraycopy(checkResult.detectData, byteStartIndex, byteResArray, 0, byteCountPerLine);
                    DetectParamsWrapper.LineData lineData = new DetectParamsWrapper.LineData();
                    int groupIndexCal = groupIndex;
                    // mdGroupSwap takes precedence over rdParam.groupSwap. The loop inverts the
                    // swap table: the stored index is the position i whose entry equals
                    // groupIndex, falling back to the table value at groupIndex when no entry
                    // matches. With table {2,0,1}, groupIndex 0 is found at i = 1.
                    if (checkResult.mdGroupSwap.isSwapEnable()) {
                        groupIndexCal = checkResult.mdGroupSwap.getGroupSwap()[groupIndex];
                        for (int i = 0; i < logicGroupCount; i++) {
                            if (checkResult.mdGroupSwap.getGroupSwap()[i] == groupIndex) {
                                groupIndexCal = i;
                                break;
                            }
                        }
                    } else if (checkResult.rdParam.groupSwap.isSwapEnable()) {
                        groupIndexCal = checkResult.rdParam.groupSwap.getGroupSwap()[groupIndex];
                        for (int i = 0; i < logicGroupCount; i++) {
                            if (checkResult.rdParam.groupSwap.getGroupSwap()[i] == groupIndex) {
                                groupIndexCal = i;
                                break;
                            }
                        }
                    }
                    lineData.groupIndex = groupIndexCal;
                    lineData.scanIndex = scanIndex;
                    lineData.lineIndex = lineIndex;
                    lineData.isGetData = true;
                    lineData.errorLineData = byteResArray;
                    // Lines are appended without clearing the list, so a second call on the same
                    // result duplicates every line.
                    checkResult.lineDataList.add(lineData);
                }
            }
        }
    }

    /**
     * 解析成所有error点的位置。
     */
    private DetectPointBean parseCabinetErrorPointInfo(DetectParamsWrapper.DetectResult checkResult) {
        int lineCount = checkResult.lineDataList.size();
        int lineLen = checkResult.rdParam.shiftUnitNum;
        RGBIndexMapping rgbIndexMapping = checkResult.rdParam.moduleParam.rgbIndexMapping;
        int groupCountPerSCanCable = checkResult.rdParam.physicalTotalDataGroupNum;
        boolean isCurDoor = checkResult.rdParam.isSymmetricalOutputMode ? true : false;
        int doorCount = PMUtils.getDoorCount(isCurDoor, checkResult.rdParam.irCabinetMode);
        // In symmetrical output mode the per-cable group count used for the door split switches to
        // the logical group count.
        if (checkResult.rdParam.isSymmetricalOutputMode) {
            groupCountPerSCanCable = checkResult.rdParam.logicalTotalDataGroupNum; //对折接法的时候以逻辑组为主
        }
        // When RGB coding is enabled, the monitor mapping replaces the module mapping for
        // classifying lines by colour.
        if (checkResult.rdParam.isRgbCodeEnable) rgbIndexMapping = checkResult.rdParam.monitorRgbMapping;

        List<Point> rPointList = new ArrayList<>();
        List<Point> gPointList = new ArrayList<>();
        List<Point> bPointList = new ArrayList<>();
        List<Point> rbPointList = new ArrayList<>();

        for (int index = 0; index < lineCount; index++) {
            DetectParamsWrapper.LineData lineData = checkResult.lineDataList.get(index);
            for (int k = 0; k < lineLen; k++) {
                // Bits are read least significant first: point k is bit k % 8 of byte k / 8, and a
                // cleared bit marks a failed point.
                byte b = lineData.errorLineData[k / 8]; //当前点所在字节（8位）
                byte errorFlag = (byte) ((b >> (k % 8)) & 0x01); //取当前位
                if (errorFlag == 0) { // error点
                    // alignmentList is indexed by the point's position in the line, so it needs at
                    // least shiftUnitNum entries; an x or y of 0xff marks an unused slot, which is
                    // skipped.
                    Point point = new Point(checkResult.alignmentList.get(k).x, checkResult.alignmentList.get(k).y);
                    if (point.x == 0xff || point.y == 0xff) continue;
                    int rowScanCableInterval = checkResult.rdParam.moduleParam.lineBias;
                    int widthPointInPanel = checkResult.rdParam.moduleParam.moduleWidth;
                    int heightPointInPanel = checkResult.rdParam.moduleParam.moduleHeight;
                    int groupCountInPanel = checkResult.rdParam.moduleParam.dataGroup;
                    // shiftUnitNum divided by totalPointInTable, truncated; it scales the per-door
                    // x shift below.
                    int rowCountUseInLine = checkResult.rdParam.shiftUnitNum / checkResult.rdParam.moduleParam.totalPointInTable;
                    int heightPointInGroup = heightPointInPanel / groupCountInPanel;
                    // For cascade directions other than 0 and 1, groups fill a module top to
                    // bottom and then step one module width right. With dataGroup 2 and
                    // moduleHeight 32, group 3 at scan 5 gets x + moduleWidth and y + 21.
                    if (checkResult.rdParam.moduleParam.cascadeDirection != 0
                            && checkResult.rdParam.moduleParam.cascadeDirection != 1) {
                        int tempX = (lineData.groupIndex / groupCountInPanel) * widthPointInPanel;
                        point.x += tempX;
                        int tempY = heightPointInGroup * (lineData.groupIndex % groupCountInPanel) + lineData.scanIndex;
                        point.y += tempY;
                    } else {
                        int groupIndex = lineData.groupIndex;
                        // With several doors the group index splits into a door number and a group
                        // within that door, and each door shifts x by moduleWidth times
                        // rowCountUseInLine. For 8 groups and 2 doors there are 4 per door, so
                        // group 5 is door 1, group 1.
                        if (doorCount != 1) {
                            int groupCountPerDoor = groupCountPerSCanCable / doorCount; //一门数据线的轴数
                            int doorToIndex = lineData.groupIndex / groupCountPerDoor; //第几门
                            groupIndex = lineData.groupIndex % groupCountPerDoor; //所在数据线的第几轴
                            int tempX = doorToIndex * widthPointInPanel * rowCountUseInLine; //单门带载
                            point.x += tempX;
                        }
                        // lineBias is subtracted only in this branch. With heightPointInGroup 16,
                        // group 1, scan 5 and lineBias 2, y grows by 19.
                        int tempY = heightPointInGroup * groupIndex + lineData.scanIndex - rowScanCableInterval;
                        point.y += tempY;
                    }
                    //判断是否在控制器内
                    boolean isInRect = isInRegion(new Rect(0, 0, checkResult.rdParam.controlWidth, checkResult.rdParam.controlHeight), point);
                    if (!isInRect) { //不在
                        continue;
                    }
                    // Blue is kept only when blue detection is on. A line matching none of the
                    // three indexes goes to the extra list only when isSupportRedB is set;
                    // otherwise it is discarded.
                    if (lineData.lineIndex == rgbIndexMapping.rIndex) {
                        rPointList.add(point);
                    } else if (lineData.lineIndex == rgbIndexMapping.gIndex) {
                        gPointList.add(point);
                    } else if (lineData.lineIndex == rgbIndexMapping.bIndex) {
                        //开启蓝检时才记录
                        if (checkResult.isDetectBlue) {
                            bPointList.add(point);
                        }
                    } else {
                        //支持B检
                        if (checkResult.isSupportRedB) {
                            rbPointList.add(point);
                        }
                    }
                }
            }
        }
        // The second argument is the controller's point count, width times height.
        return new DetectPointBean(checkResult.isSupportRedB, checkResult.rdParam.controlWidth * checkResult.rdParam.controlHeight, rPointList, gPointList, bPointList, rbPointList);
    }


    /**
     * 解析不规则屏的每个error点的位置信息
     */
    private DetectPointBean parseIrCabinetErrorPointInfo(DetectParamsWrapper.DetectResult checkResult) {
        // The module scan deviations are refreshed before the loop because getIrCabinetErrorPoint
        // reads each module's scanDevition.
        parseIrCabinetAlignment(checkResult);
        parseIrCabinetDevition(checkResult);
        int lineCount = checkResult.lineDataList.size();
        int lineLen = checkResult.rdParam.shiftUnitNum;
        RGBIndexMapping rgbIndexMapping = checkResult.rdParam.moduleParam.rgbIndexMapping;
        PMUtils.getDoorCount(checkResult.rdParam.isSymmetricalOutputMode, checkResult.rdParam.irCabinetMode);
        if (checkResult.rdParam.isRgbCodeEnable) rgbIndexMapping = checkResult.rdParam.monitorRgbMapping;
        List<Point> rPointList = new ArrayList<>();
        List<Point> gPointList = new ArrayList<>();
        List<Point> bPointList = new ArrayList<>();
        List<Point> rbPointList = new ArrayList<>();

        for (int index = 0; index < lineCount; index++) {
            DetectParamsWrapper.LineData lineData = checkResult.lineDataList.get(index);
            for (int k = 0; k < lineLen; k++) {
                byte b = lineData.errorLineData[k / 8]; //当前点所在字节（8位）
                byte errorFlag = (byte) ((b >> (k % 8)) & 0x01); //取当前位
                if (errorFlag == 0) { // error点
                    // Unlike the regular path, no controller-rectangle check is made. A null
                    // result means the point maps to no module or to a 0xff table entry.
                    Point point = getIrCabinetErrorPoint(checkResult, lineData, k);
                    if(point == null) continue;
                    if (lineData.lineIndex == rgbIndexMapping.rIndex) {
                        rPointList.add(point);
                    } else if (lineData.lineIndex == rgbIndexMapping.gIndex) {
                        gPointList.add(point);
                    } else if (lineData.lineIndex == rgbIndexMapping.bIndex) {
                        //开启蓝检时才记录
                        if (checkResult.isDetectBlue) {
                            bPointList.add(point);
                        }
                    } else {
                        //支持B检
                        if (checkResult.isSupportRedB) {
                            rbPointList.add(point);
                        }
                    }
                }
            }
        }
        return new DetectPointBean(checkResult.isSupportRedB, checkResult.rdParam.controlWidth * checkResult.rdParam.controlHeight, rPointList, gPointList, bPointList, rbPointList);
    }

    /**
     * alignmentData is read as x,y pairs with the index advanced twice per pass, so an odd length
     * reads past the end and throws. The list is cleared first so repeated parses do not keep old
     * entries.
     */
    private void parseIrCabinetAlignment(DetectParamsWrapper.DetectResult checkResult) {
        if (checkResult.alignmentList == null)
            checkResult.alignmentList = new ArrayList<>();
        checkResult.alignmentList.clear();
        for (int i = 0; i < checkResult.alignmentData.length; i++) {
            int x = checkResult.alignmentData[i];
            int y = checkResult.alignmentData[++i]; //因为有++所以 i = i + 2
            checkResult.alignmentList.add(new Point(x, y));
        }
    }

    /**
     * 计算每个模块的偏移
     */
    private void parseIrCabinetDevition(DetectParamsWrapper.DetectResult checkResult) {
        // With no irregular cabinet or module list nothing is computed, and modules keep whatever
        // scanDevition they already had.
        if (checkResult.irRegularCabinet == null) return;
        if (checkResult.irRegularCabinet.moduleInCabinetList == null) return;
        for (IrRegularCabinetBean.ModuleInIrRegularCabinet module : checkResult.irRegularCabinet.moduleInCabinetList) {
            List<Integer> scanDevition = getScanDeviationList(module.moduleParam);
            module.moduleParam.scanDevition = scanDevition;
        }
    }

    /**
     * 获取指定轴的，数据点在控制器中的真实位置。
     *
     * @param checkResult 检测结果
     * @param lineData    数据表
     * @param scanPoint   数据线第几个点
     * @return 点的真实位置，数据点在控制器中的真实位置。
     */
    private Point getIrCabinetErrorPoint(DetectParamsWrapper.DetectResult checkResult, DetectParamsWrapper.LineData lineData, int scanPoint) {
        if (checkResult.irRegularCabinet.moduleInCabinetList != null) {
            // Only modules that carry the line's group take part, and each is added once even if
            // several of its groups match.
            List<IrRegularCabinetBean.ModuleInIrRegularCabinet> list = new ArrayList<>();
            for (IrRegularCabinetBean.ModuleInIrRegularCabinet module : checkResult.irRegularCabinet.moduleInCabinetList) {
                //如果包含在模块中
                for (IrRegularCabinetBean.ModuleGroupInCabinet moduleGroupInCabinet : module.groupInfoInCabinet) {
                    if (moduleGroupInCabinet.groupIndex == lineData.groupIndex) {
                        list.add(module);
                        break;
                    }
                }
            }
            Collections.binarySearch(list, null, new Comparator<IrRegularCabinetBean.ModuleInIrRegularCabinet>() {
                @Override
                public int compare(IrRegularCabinetBean.ModuleInIrRegularCabinet o1, IrRegularCabinetBean.ModuleInIrRegularCabinet o2) {
                    return 0; //随便写个
                }
            });
            // Modules are ordered by the connectIndex of their matching group, so the walk below
            // follows connection order along the data line.
            Collections.sort(list, new Comparator<IrRegularCabinetBean.ModuleInIrRegularCabinet>() {
                @Override
                public int compare(IrRegularCabinetBean.ModuleInIrRegularCabinet o1, IrRegularCabinetBean.ModuleInIrRegularCabinet o2) {
                    IrRegularCabinetBean.ModuleGroupInCabinet group1 = null;
                    for (IrRegularCabinetBean.ModuleGroupInCabinet moduleGroupInCabinet : o1.groupInfoInCabinet) {
                        if (moduleGroupInCabinet.groupIndex == lineData.groupIndex) {
                            group1 = moduleGroupInCabinet;
                            break;
                        }
                    }
                    IrRegularCabinetBean.ModuleGroupInCabinet group2 = null;
                    for (IrRegularCabinetBean.ModuleGroupInCabinet moduleGroupInCabinet : o2.groupInfoInCabinet) {
                        if (moduleGroupInCabinet.groupIndex == lineData.groupIndex) {
                            group2 = moduleGroupInCabinet;
                            break;
                        }
                    }
                    if (group1 == null || group2 == null) return -1;
                    if (group1.connectIndex > group2.connectIndex) {
                        return 1;
                    } else if (group1.connectIndex == group2.connectIndex) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            int widthPointInPanel = checkResult.rdParam.moduleParam.moduleWidth;
            int heightPointInPanel = checkResult.rdParam.moduleParam.moduleHeight;
            int groupCountInPanel = checkResult.rdParam.moduleParam.dataGroup;
            int heightPointInGroup = heightPointInPanel / groupCountInPanel;
            int widthPointInGroup = widthPointInPanel / groupCountInPanel;
            // realPointIndex counts points across modules in that order, and each module
            // contributes totalPointInTable points taken from rdParam.moduleParam. With 64 per
            // table, scanPoint 70 lands in the second module at table entry 6.
            int realPointIndex = -1;
            //找到了在哪个组
            for (int i = 0; i < list.size(); i++) {
                IrRegularCabinetBean.ModuleInIrRegularCabinet module = list.get(i);
                int groupToIndex = 0;
                // There is no break, so if several of the module's groups match, the last position
                // wins. groupToIndex then shifts the point by whole group heights or widths.
                for (int j = 0; j < module.groupInfoInCabinet.size(); j++) {
                    if (module.groupInfoInCabinet.get(j).groupIndex == lineData.groupIndex) {
                        groupToIndex = j;
                    }
                }
                int moduleTotalPointCount = checkResult.rdParam.moduleParam.totalPointInTable;
                List<Integer> tempScanDevition = module.moduleParam.scanDevition;
                for (int tempIndex = 0; tempIndex < moduleTotalPointCount; tempIndex++) {
                    realPointIndex++;
                    if (realPointIndex == scanPoint) {
                        // pointTableData holds an x,y pair per table entry; a 0xff in either
                        // yields null.
                        int x = module.moduleParam.pointTableData[tempIndex * 2];
                        int y = module.moduleParam.pointTableData[tempIndex * 2 + 1];
                        if (x == 0xff || y == 0xff) return null;
                        x += module.xInCabinet;
                        y += module.yInCabinet;
                        // dataDirection 0 stacks groups and scans along y. Any other value lays
                        // them out along x, using moduleWidth divided by dataGroup as the group
                        // width.
                        if (checkResult.rdParam.moduleParam.dataDirection == 0) {
                            //如果有扫描偏移
                            if (tempScanDevition != null && tempScanDevition.contains(lineData.scanIndex)) {
                                y += groupToIndex * heightPointInGroup + tempScanDevition.get(lineData.scanIndex);
                            } else {
                                y += groupToIndex * heightPointInGroup + lineData.scanIndex;
                            }
                        } else {
                            if (tempScanDevition != null && tempScanDevition.contains(lineData.scanIndex)) {
                                x += groupToIndex * widthPointInGroup + tempScanDevition.get(lineData.scanIndex);
                            } else {
                                x += groupToIndex * widthPointInGroup + lineData.scanIndex;
                            }
                        }
                        return new Point(x, y);
                    }
                }
            }
        }
        // Reached when the module list is null or scanPoint lies beyond the points of every
        // matching module.
        return null;
    }

    /**
     * 获取扫描偏移。
     *
     * @param moduleParamBean bean
     * @return 扫描偏移。
     */
    private List<Integer> getScanDeviationList(ModuleParamBean moduleParamBean) {
        // With no usable scan code the deviations are the identity list 0 to scanMode - 1.
        if (moduleParamBean == null) return null;
        List<Integer> scanDevitionList = new ArrayList<>();
        int scanCount = moduleParamBean.scanMode;
        byte[] codeArray = getScanABCDCode(moduleParamBean);
        if (codeArray == null || codeArray.length == 0) {
            for (int i = 0; i < scanCount; i++) {
                scanDevitionList.add(i);
            }
        } else {
            // Each deviation is the position of value i in the code minus the position of 0. Code
            // {2,0,1,3} with 4 scans gives positions 1,2,0,3 for values 0 to 3, so the list is
            // 0,1,-1,2.
            int startIndex = findScanIndex(codeArray, scanCount, 0);
            for (int i = 0; i < scanCount; i++) {
                int positionTemp = findScanIndex(codeArray, scanCount, i);
                scanDevitionList.add(positionTemp - startIndex);
            }
        }
        return scanDevitionList;
    }

    /**
     * Only the first count bytes are searched. The method returns 0 when the value is absent or
     * the array is shorter than count, so a missing value counts as position 0.
     */
    private int findScanIndex(byte[] abcdCode, int count, int value) {
        if (abcdCode == null || abcdCode.length < count) return 0;
        for (int i = 0; i < count; i++) {
            if (abcdCode[i] == value)
                return i;
        }
        return 0;
    }

    /**
     * 获取新的ABCDCode，优先从ModuleParamBean#scanABCDCodeSpecila中拿
     *
     * @param moduleParamBean bean
     * @return ABCDCode 码
     */
    private byte[] getScanABCDCode(ModuleParamBean moduleParamBean) {
        if (moduleParamBean == null) return null;
        // The special code is preferred only when it holds at least one nonzero byte; otherwise
        // abcdCode is returned, which may itself be null.
        if (vertifyNewABCDCodeEnable(moduleParamBean.scanABCDCodeSpecila)) return moduleParamBean.scanABCDCodeSpecila;
        return moduleParamBean.abcdCode;
    }

    /**
     * 并发读时，验证新ABCD是否有效
     *
     * @param abcdCode 新的ABCD码
     * @return 是否合法有用
     */
    private boolean vertifyNewABCDCodeEnable(byte[] abcdCode) {
        if (abcdCode == null || abcdCode.length == 0) return false;
        for (int i = 0; i < abcdCode.length; i++) {
            if (abcdCode[i] != 0) return true;
        }
        return false;
    }

    /**
     * @param groupLen  逻辑组数量
     * @param scanMode  扫描数量
     * @param lineCount 线条数量
     * @return 需要读的总长度
     */
    @Override
    public int calTotalReadLen(int groupLen, int scanMode, int lineCount) {
        // For example, 4 groups, 16 scans and 4 lines give 1024.
        return groupLen * scanMode * lineCount * 4;
    }
}
