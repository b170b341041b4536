/*
 * Groups the inputs and per-board results of LED point detection: the command parameters, the
 * display description and a list of DetectResult entries. Each DetectResult is tied to one scan
 * board region and collects that board's topology, alignment points, row and column line data, raw
 * byte buffers and the final DetectPointBean.
 */
package nova.android.detectledpoint.external.bean;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import nova.android.hwmonitorcomponent.external.bean.FlashTopologyBean;
import nova.android.hwmonitorcomponent.external.bean.FlashTopologyInfoBean;
import nova.android.hwmonitorcomponent.external.bean.GroupSwapBean;
import nova.android.hwmonitorcomponent.external.bean.IrRegularCabinetBean;
import nova.android.hwmonitorcomponent.external.bean.RdParamBean;
import nova.android.softspacecomponent.external.bean.HardwareDistribution;
import nova.android.softspacecomponent.external.bean.ILEDDisplayInfo;

public class DetectParamsWrapper {

    public DetectCmdParams cmdParams;

    public ILEDDisplayInfo displayInfo;

    /**
     * Starts empty rather than null, so callers can add results directly.
     */
    public List<DetectResult> detectResultList = new ArrayList<>();

    private void clear() {
        if (detectResultList != null && detectResultList.size() > 0) {
            detectResultList.clear();
        }
    }

    public static class DetectResult {
        public HardwareDistribution.ScanBoardRegionInfo scanBoard;

        /* 灯板bit位 */
        public byte portIndex;
        /* 灯板索引 */
        public short boardIndex;

        public FlashTopologyInfoBean flashTopologyInfo;
        public GroupSwapBean mdGroupSwap;
        /* 触点坐标 */
        public List<Point> alignmentList;
        /* 行列注册数据信息 */
        public List<LineData> lineDataList;
        public byte[] detectData;
        public byte[] alignmentData;
        public byte[] irCabinetConfig;
        public IrRegularCabinetBean irRegularCabinet;
        public RdParamBean rdParam;
        public boolean isMdExist;
        public boolean isSupportRedB;
        public boolean isDetectBlue;
        public DetectPointBean detectPointInfo;

        /**
         * scanBoard must be non-null; portIndex is copied as is and connectIndex is narrowed to
         * short, so 40000 becomes -25536. Both lists start empty.
         */
        public DetectResult(HardwareDistribution.ScanBoardRegionInfo scanBoard) {
            alignmentList = new ArrayList<>();
            lineDataList = new ArrayList<>();
            this.scanBoard = scanBoard;
            this.portIndex = scanBoard.portIndex;
            this.boardIndex = (short) scanBoard.connectIndex;
        }
    }

    /**
     * A new entry has no data fetched, all three indices at zero and both payload references null
     * until filled.
     */
    public static class LineData {
        public boolean isGetData = false;

        public int groupIndex = 0;
        public int lineIndex = 0;
        public int scanIndex = 0;

        public byte[] errorLineData;
        public FlashTopologyBean flashTopology;
    }

}
