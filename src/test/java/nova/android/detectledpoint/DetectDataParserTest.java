package nova.android.detectledpoint;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.detectledpoint.external.bean.DetectParamsWrapper;
import nova.android.detectledpoint.external.bean.DetectPointBean;
import nova.android.detectledpoint.internal.parser.ConcurrentMdDetectDataParser;
import nova.android.detectledpoint.internal.parser.SerialModuleDetectDataParser;
import nova.android.hwmonitorcomponent.external.bean.FlashTopologyBean;
import nova.android.hwmonitorcomponent.external.bean.IrRegularCabinetBean;
import nova.android.hwmonitorcomponent.external.bean.ModuleParamBean;
import nova.android.hwmonitorcomponent.external.bean.RGBIndexMapping;
import nova.android.hwmonitorcomponent.external.bean.RdParamBean;
import nova.android.softspacecomponent.external.bean.HardwareDistribution;

/**
 * Serial-module detection reports each bad point at the start of its flash; the alignment points
 * stay as they were read. Concurrent detection of an irregular cabinet reports blue points only
 * when blue detection is on.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectDataParserTest {

    private static DetectParamsWrapper.LineData flash(int startX, int startY) {
        FlashTopologyBean topology = new FlashTopologyBean(null);
        topology.startXOfFlash = startX;
        topology.startYOfFlash = startY;
        DetectParamsWrapper.LineData line = new DetectParamsWrapper.LineData();
        line.groupIndex = 1;
        line.errorLineData = new byte[1];
        line.flashTopology = topology;
        return line;
    }

    @Test
    public void badPointsOfTwoFlashesStandAtTheirOwnFlashes() {
        RdParamBean rdParam = new RdParamBean(null);
        rdParam.moduleParam = new ModuleParamBean();
        rdParam.moduleParam.scanMode = 1;
        rdParam.moduleParam.totalPointInTable = 1;
        rdParam.moduleParam.serialRgbMapping = new RGBIndexMapping();
        rdParam.controlWidth = 64;
        rdParam.controlHeight = 64;
        DetectParamsWrapper.DetectResult result = new DetectParamsWrapper.DetectResult(new HardwareDistribution.ScanBoardRegionInfo());
        result.rdParam = rdParam;
        result.alignmentList.add(new Point(1, 1));
        result.lineDataList.add(flash(0, 0));
        result.lineDataList.add(flash(32, 16));

        DetectPointBean points = new SerialModuleDetectDataParser().parseDetectData(result);

        assertEquals(2, points.redErrorList.size());
        assertEquals(new Point(0, 0), points.redErrorList.get(0));
        assertEquals(new Point(32, 16), points.redErrorList.get(1));
        assertEquals(new Point(1, 1), result.alignmentList.get(0));
    }

    private static DetectParamsWrapper.LineData line(int lineIndex) {
        DetectParamsWrapper.LineData line = new DetectParamsWrapper.LineData();
        line.lineIndex = lineIndex;
        line.errorLineData = new byte[1];
        return line;
    }

    @Test
    public void anIrregularCabinetWithBlueDetectionOffReportsNoBluePoints() {
        RdParamBean rdParam = new RdParamBean(null);
        rdParam.isIrregular = true;
        rdParam.shiftUnitNum = 1;
        rdParam.moduleParam = new ModuleParamBean();
        rdParam.moduleParam.dataGroup = 1;
        rdParam.moduleParam.rgbIndexMapping = new RGBIndexMapping();
        IrRegularCabinetBean.ModuleInIrRegularCabinet module = new IrRegularCabinetBean.ModuleInIrRegularCabinet();
        module.moduleParam = new ModuleParamBean();
        IrRegularCabinetBean.ModuleGroupInCabinet group = new IrRegularCabinetBean.ModuleGroupInCabinet();
        group.groupIndex = 0;
        module.groupInfoInCabinet.add(group);
        DetectParamsWrapper.DetectResult result = new DetectParamsWrapper.DetectResult(new HardwareDistribution.ScanBoardRegionInfo());
        result.rdParam = rdParam;
        result.alignmentData = new byte[0];
        result.irRegularCabinet = new IrRegularCabinetBean();
        result.irRegularCabinet.moduleInCabinetList.add(module);
        // the first point is bad on the red line and on the blue line
        result.lineDataList.add(line(0));
        result.lineDataList.add(line(2));

        DetectPointBean points = new ConcurrentMdDetectDataParser().parseDetectData(result);

        assertEquals(1, points.redErrorList.size());
        assertEquals(0, points.blueErrorList.size());
    }
}
