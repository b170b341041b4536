package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Rect;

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
    public void theReloadReportsTheWrittenScreen() {
        File softSpace = new File(WorkingDirectory.LCT, "soft_space.bin");
        softSpace.delete();
        try {
            ProgramHost.start(false);
            MessengerClient client = MessengerClient.bind();
            ISoftSpace space = NRouter.getInstance().navigation(ISoftSpace.class);

            // a screen of one 640x512 cabinet, written to the soft space as the configuring tool does
            ScanBoardRegionInfo cabinet = new ScanBoardRegionInfo();
            cabinet.width = 640;
            cabinet.height = 512;
            List<ScanBoardRegionInfo> cabinets = new ArrayList<>(Collections.singletonList(cabinet));
            StandardLEDDisplayInfo screen = new StandardLEDDisplayInfo();
            screen._scanBdCols = 1;
            screen.setScanBoardRegionInfo(cabinets);
            ScreenInfoAccessor.getInstance().saveDviScreenInfoToHW(Collections.<ILEDDisplayInfo>singletonList(screen));
            assertEquals(new Rect(0, 0, 400, 400), space.getScreenSize());

            assertEquals(0, client.request(0x2d, 0x0f, null).status);
            Rect size = ProgramHost.await(() -> space.getScreenSize().width() == 400 ? null : space.getScreenSize(), 10_000);
            assertNotNull(size);
            assertEquals(640, size.width());
            assertEquals(512, size.height());
        } finally {
            softSpace.delete();
        }
    }
}
