package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.commonlibrary.consts.WorkingDirectory;
import nova.android.moduleapi.NRouter;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.android.softspacecomponent.external.bean.HardwareDistribution.ScanBoardRegionInfo;
import nova.android.softspacecomponent.external.bean.HardwareDistribution.StandardLEDDisplayInfo;
import nova.android.softspacecomponent.external.bean.ILEDDisplayInfo;
import nova.android.softspacecomponent.internal.contract.ScreenInfoAccessor;
import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SysSettingSoftSpaceControllerTest {
    @Test
    public void theReloadReadsTheWrittenScreenBackThroughTheSenderCardChain() {
        File softSpace = new File(WorkingDirectory.LCT, "soft_space.bin");
        // Removed first so an earlier run's file cannot replace the default width of 400.
        softSpace.delete();
        try {
            ProgramHost.start(false);
            MessengerClient client = MessengerClient.bind();
            ISoftSpace space = NRouter.getInstance().navigation(ISoftSpace.class);
            // an empty soft space leaves the default size
            assertEquals(400, space.getScreenWidth());

            // a screen of two 640x512 cabinets side by side, written as the configuring tool leaves
            // it: frames through the sender card's file space into soft_space.bin
            List<ScanBoardRegionInfo> cabinets = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                ScanBoardRegionInfo cabinet = new ScanBoardRegionInfo();
                // X = 640 × i puts the cabinets at 0 and 640, so the screen spans 1280 wide.
                cabinet.X = 640 * i;
                cabinet.width = 640;
                cabinet.height = 512;
                // Distinct connect indices 0 and 1; the count read back below is 2.
                cabinet.connectIndex = i;
                cabinets.add(cabinet);
            }
            StandardLEDDisplayInfo screen = new StandardLEDDisplayInfo();
            screen._scanBdCols = 2;
            screen.setScanBoardRegionInfo(cabinets);
            ScreenInfoAccessor.getInstance().saveDviScreenInfoToHW(Collections.<ILEDDisplayInfo>singletonList(screen));
            assertTrue(softSpace.length() > 0x2000);
            // Writing the file alone leaves what the space reports unchanged; only the reload
            // changes it.
            assertEquals(400, space.getScreenWidth());

            // the reload (SysSetting 0x2d/0f) reads it back through the same chain
            assertEquals(0, client.request(0x2d, 0x0f, null).status);
            // each 256-byte packet of its reads, which span at most the image and a part packet per
            // area (head, uncompressed, file info, file), can wait out its 2 s timeout
            long reload = (softSpace.length() / 0x100 + 4) * 2_000;
            // For example, a 0x2400-byte file gives (36 + 4) × 2000 = 80000 ms to wait for the
            // width to leave 400.
            assertNotNull(ProgramHost.await(() -> space.getScreenWidth() == 400 ? null : true, reload));
            // 1280 = 2 × 640 side by side; the height is one cabinet's 512.
            assertEquals(1280, space.getScreenWidth());
            assertEquals(512, space.getScreenHeight());
            assertEquals(2, space.getReceiveCardCount());
        } finally {
            softSpace.delete();
        }
    }
}
