package nova.android.detectledpoint;

import static org.junit.Assert.assertFalse;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.detectledpoint.external.bean.DetectCmdParams;
import nova.android.detectledpoint.external.bean.DetectParamsWrapper;
import nova.android.detectledpoint.internal.manager.InterfaceProvider;
import nova.android.detectledpoint.internal.performer.WriteDetectDataPerformer;
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.hardwarelibrary.external.api.IReceiverManager;
import nova.android.softspacecomponent.external.bean.HardwareDistribution;

/** Restoring the gain after a detection reports whether every port took it back. */
@RunWith(RobolectricTestRunner.class)
public class WriteDetectDataPerformerTest {

    @Test
    public void aPortThatRefusesTheGainFailsTheRestoreThoughALaterPortTakesIt() {
        // the receiver cards behind port 0 refuse the restored gain, those behind port 1 take it
        InterfaceProvider.INSTANCE.setReceiverCard((IReceiverManager) Proxy.newProxyInstance(
                IReceiverManager.class.getClassLoader(), new Class<?>[]{IReceiverManager.class}, (p, m, a) -> {
                    if ((byte) a[0] == 0) throw new NovaThirdProtocolRequestException();
                    return null;
                }));
        List<HardwareDistribution.ScanBoardRegionInfo> cabinets = new ArrayList<>();
        for (int port = 0; port < 2; port++) {
            HardwareDistribution.ScanBoardRegionInfo cabinet = new HardwareDistribution.ScanBoardRegionInfo();
            cabinet.portIndex = (byte) port;
            cabinets.add(cabinet);
        }
        HardwareDistribution.StandardLEDDisplayInfo screen = new HardwareDistribution.StandardLEDDisplayInfo();
        screen.setScanBoardRegionInfo(cabinets);
        DetectCmdParams.CmdBean gain = new DetectCmdParams.CmdBean();
        gain.type = DetectCmdParams.CmdType.GAIN;
        gain.code = DetectCmdParams.CODE.READ;
        gain.recoverEnable = true;
        gain.data = "0102";
        DetectParamsWrapper wrapper = new DetectParamsWrapper();
        wrapper.displayInfo = screen;
        wrapper.cmdParams = new DetectCmdParams();
        wrapper.cmdParams.cmdBeanList = Collections.singletonList(gain);

        assertFalse(new WriteDetectDataPerformer().recoverChipConfig(wrapper));
    }
}
