/*
 * Decodes per-line error bytes from a concurrent module read into failed LED positions. Each
 * line's errorLineData is split into scanMode equal slices, and each byte of a slice holds two
 * 4-bit nibbles in which a cleared bit is one failed colour channel. Reported positions come from
 * the line's flash topology start plus rdParam.x and rdParam.y, while alignmentList only filters
 * out unused slots. Results are sorted into red, green, blue and extra lists and stored on
 * checkResult.
 */
package nova.android.detectledpoint.internal.parser;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import nova.android.detectledpoint.external.bean.DetectParamsWrapper;
import nova.android.detectledpoint.external.bean.DetectPointBean;
import nova.android.hwmonitorcomponent.external.bean.FlashTopologyBean;
import nova.android.hwmonitorcomponent.external.bean.RGBIndexMapping;

public class ConcurrentModuleDetectDataParser extends BaseModuleDetectDataParser {

    /**
     * @param groupCountInLine     逻辑轴数
     * @param shiftUnitNumInModule 模组内带载
     * @return 需要读的字节数
     */
    @Override
    public int calReadLen(int groupCountInLine, int shiftUnitNumInModule) {
        // Groups times load times 4 bits, rounded up to whole bytes: 3 groups with a load of 5
        // give 60 bits, which is 7 bytes remainder 4, so 8.
        int readCountTotal = groupCountInLine * shiftUnitNumInModule * 4; //总点数
        int readLenTotal = readCountTotal / 8; //总共需要读的字节数
        if (readCountTotal % 8 != 0) readLenTotal++;
        return readLenTotal;
    }


    @Override
    public DetectPointBean parseDetectData(DetectParamsWrapper.DetectResult checkResult) {
        List<Point> rPointList = new ArrayList<>();
        List<Point> gPointList = new ArrayList<>();
        List<Point> bPointList = new ArrayList<>();
        List<Point> rbPointList = new ArrayList<>();
        int scanMode = checkResult.rdParam.moduleParam.scanMode;
        for (int i = 0; i < checkResult.lineDataList.size(); i++) {
            DetectParamsWrapper.LineData lineData = checkResult.lineDataList.get(i);
            // Slice length is the integer quotient, so leftover bytes beyond scanMode whole slices
            // are never read.
            int scanCodeLen = lineData.errorLineData.length / scanMode;
            byte[] byteResArray; //一轴的数据表
            byteResArray = new byte[scanCodeLen];
            for (int indexScan = 0; indexScan < scanMode; indexScan++) {
                System.arraycopy(lineData.errorLineData, lineData.errorLineData.length * indexScan / scanMode, byteResArray, 0, scanCodeLen);
                int oneShiftPointCount = getShiftLen(checkResult);
                RGBIndexMapping rgbIndexMapping = checkResult.rdParam.moduleParam.rgbIndexMapping;
                int granIndex = lineData.groupIndex;
                FlashTopologyBean flashBean = lineData.flashTopology;
                // The byte count grows with the line's group index: getShiftLen times groupIndex
                // times 4 bits, rounded up, so 8 points and group 3 give 12 bytes. Group 0 gives 0
                // bytes, so that line yields no points.
                int cardIndex = (oneShiftPointCount * granIndex * 4) / 8; //每8个点占一个字节
                if ((oneShiftPointCount * granIndex * 4) % 8 != 0) cardIndex++;
                if (checkResult.rdParam.isRgbCodeEnable) rgbIndexMapping = checkResult.rdParam.monitorRgbMapping;
                //每个字节有2组RGB
                for (int j = 0; j < cardIndex; j++) {
                    int dataByte = byteResArray[j] & 0x000000ff;
                    // A byte of 0xff has all eight channels passing, and a nibble of 0x0f has its
                    // four passing.
                    if (dataByte == 0xff) {
                        continue;
                    }
                    for (int offset = 0; offset < 2; offset++) {
                        if ((((dataByte >> offset * 4) & 0x0f) == 0x0f)) {
                            continue; //全高阻
                        } else {
                            //找到j*2点对应的对齐数据
                            int blankCardIndex = (j * 2) / (granIndex);
                            if (checkResult.alignmentList.size() <= blankCardIndex) {
                                blankCardIndex = blankCardIndex % checkResult.alignmentList.size();
                            }
                            int x = checkResult.alignmentList.get(blankCardIndex).x;
                            int y = checkResult.alignmentList.get(blankCardIndex).y;
                            Point point = new Point(x, y);
                            if ((point.x & 0xff) == 0xff || (point.y & 0xff) == 0xff) { // err
                                continue;
                            }
                            // The alignment coordinates only decide whether to skip. Every error
                            // on a line gets the same flash-start coordinates, and one Point
                            // object may enter several lists.
                            point.x = checkResult.rdParam.x + flashBean.startXOfFlash;
                            point.y = checkResult.rdParam.y + flashBean.startYOfFlash;
                            for (int index = 0; index < 4; index++) {
                                int offsetIndex = index + offset * 4;
                                // The bit index within the nibble selects the colour against the
                                // mapping; a set bit means that channel passed.
                                if (((dataByte >> offsetIndex) & 0x01) == 0x01) {
                                    continue;
                                } else {
                                    //error point
                                    if (index == rgbIndexMapping.rIndex) {
                                        rPointList.add(point);
                                    } else if (index == rgbIndexMapping.gIndex) {
                                        gPointList.add(point);
                                    } else if (index == rgbIndexMapping.bIndex) {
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
                    }
                }
            }
        }
        checkResult.detectPointInfo = new DetectPointBean(checkResult.isSupportRedB, checkResult.rdParam.controlWidth * checkResult.rdParam.controlHeight, rPointList, gPointList, bPointList, rbPointList);
        return checkResult.detectPointInfo;
    }
}
