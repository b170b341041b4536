package nova.android.softspacecomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.commonlibrary.consts.WorkingDirectory;
import nova.android.hardwarelibrary.external.api.ISenderManager;
import nova.android.hwprocessorcomponent.external.api.IHwProcessor;
import nova.android.hwprocessorcomponent.external.bean.TPSenderCardRequestPacket;
import nova.android.moduleapi.NRouter;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.android.softspacecomponent.external.bean.HardwareDistribution.ScanBoardRegionInfo;
import nova.android.softspacecomponent.external.bean.HardwareDistribution.StandardLEDDisplayInfo;
import nova.android.softspacecomponent.external.bean.ILEDDisplayInfo;
import nova.android.softspacecomponent.internal.contract.ScreenInfoAccessor;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SoftSpaceTest {
    @Test
    public void aReloadReadsTheScreenBackThroughTheSenderCardChain() throws Exception {
        File softSpace = new File(WorkingDirectory.LCT, "soft_space.bin");
        softSpace.delete();
        try {
            ProgramHost.start(false);
            ISoftSpace space = NRouter.getInstance().navigation(ISoftSpace.class);
            // an empty soft space leaves the default size
            assertEquals(400, space.getScreenWidth());

            // a screen of two 640x512 cabinets side by side, written as the configuring tool leaves
            // it: frames through the sender card's file space into soft_space.bin
            List<ScanBoardRegionInfo> cabinets = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                ScanBoardRegionInfo cabinet = new ScanBoardRegionInfo();
                cabinet.X = 640 * i;
                cabinet.width = 640;
                cabinet.height = 512;
                cabinet.connectIndex = i;
                cabinets.add(cabinet);
            }
            StandardLEDDisplayInfo screen = new StandardLEDDisplayInfo();
            screen._scanBdCols = 2;
            screen.setScanBoardRegionInfo(cabinets);
            ScreenInfoAccessor.getInstance().saveDviScreenInfoToHW(Collections.<ILEDDisplayInfo>singletonList(screen));
            assertTrue(softSpace.length() > 0x2000);
            assertEquals(400, space.getScreenWidth());

            // the reload (SysSetting 0x2d/0f) reads it back through the same chain
            space.loadSoftSpace();
            assertEquals(1280, space.getScreenWidth());
            assertEquals(512, space.getScreenHeight());
            assertEquals(2, space.getReceiveCardCount());

            // the same chain reaches the FPGA's registers over SPI, and refuses a space the sender
            // card does not have (ack 4, invalid command)
            ISenderManager sender = NRouter.getInstance().navigation(ISenderManager.class);
            sender.setOffsetX(96);
            assertEquals(96, sender.getOffsetX());
            IHwProcessor processor = NRouter.getInstance().navigation(IHwProcessor.class);
            assertEquals(4, processor.processSyncWidthTP(new TPSenderCardRequestPacket(0x07000000, null, 4)).getAck());
        } finally {
            softSpace.delete();
        }
    }
}
