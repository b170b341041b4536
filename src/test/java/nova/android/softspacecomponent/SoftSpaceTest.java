package nova.android.softspacecomponent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.commonlibrary.consts.WorkingDirectory;
import nova.android.hardwarelibrary.external.api.ISenderManager;
import nova.android.hwprocessorcomponent.external.api.IHwProcessor;
import nova.android.hwprocessorcomponent.external.bean.TPSenderCardRequestPacket;
import nova.android.moduleapi.NRouter;
import nova.android.softspacecomponent.external.api.ISoftSpace;
import nova.android.softspacecomponent.external.bean.FileBean;
import nova.android.softspacecomponent.external.bean.RedundancyInfo;
import nova.android.softspacecomponent.internal.contract.SoftSpaceAccessor;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SoftSpaceTest {
    @Test
    public void theSenderCardChainReachesTheFpgaRegisters() throws Exception {
        ProgramHost.start(false);
        // the chain that carries the soft space (SysSettingSoftSpaceControllerTest) reaches the
        // FPGA's registers over SPI, and refuses a space the sender card does not have (ack 4,
        // invalid command)
        ISenderManager sender = NRouter.getInstance().navigation(ISenderManager.class);
        sender.setOffsetX(96);
        assertEquals(96, sender.getOffsetX());
        IHwProcessor processor = NRouter.getInstance().navigation(IHwProcessor.class);
        assertEquals(4, processor.processSyncWidthTP(new TPSenderCardRequestPacket(0x07000000, null, 4)).getAck());
    }

    @Test
    public void savedRedundancyPairsAnswerThePortQueries() {
        ProgramHost.start(false);
        ISoftSpace space = NRouter.getInstance().navigation(ISoftSpace.class);
        space.saveRedundancyInfoToSoftSpace(Collections.singletonList(new RedundancyInfo((byte) 0, (byte) 0, (byte) 0, (byte) 1)));
        assertTrue(space.isSlavePort(1));
        assertEquals(1, space.getSlaveFromMaster(0));
    }

    @Test
    public void aFileOfAFewBytesIsReadBackAsWritten() {
        File softSpace = new File(WorkingDirectory.LCT, "soft_space.bin");
        softSpace.delete();
        try {
            ProgramHost.start(false);
            FileBean file = new FileBean();
            file.setFileType("screen");
            file.setVersion("1.0");
            file.setData(new byte[]{1, 2, 3});
            SoftSpaceAccessor writer = new SoftSpaceAccessor();
            writer.addNewFileInfo(file);
            writer.beginWriteSoftSpaceData();

            SoftSpaceAccessor reader = new SoftSpaceAccessor();
            reader.beginningReadSoftSpace();
            assertArrayEquals(new byte[]{1, 2, 3}, reader.getSpecFileInfo("screen", "1.0").getData());
        } finally {
            softSpace.delete();
        }
    }
}
