package nova.android.netmangerservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.net.IpConfiguration;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.api.IEthernetNetApi;
import nova.android.netmangerservice.external.bean.ethernet.EthernetInfo;
import nova.priv.terminal.syssetting.ProgramHost;
import nova.priv.terminal.syssetting.SystemServiceStandIns;

@RunWith(RobolectricTestRunner.class)
public class EthernetTest {
    @Test
    public void theEthernetServiceSetsAndReadsTheWiredSettingsThroughTheSysSettingModule() {
        ProgramHost.start(false);
        IEthernetNetApi ethernet = NRouter.getInstance().navigation(IEthernetNetApi.class);
        SystemServiceStandIns.Ethernet device = SystemServiceStandIns.ethernet();

        // a static address goes to the device's ethernet service and is read back as it was set
        EthernetInfo wanted = new EthernetInfo(false, "192.168.1.20", "255.255.255.0", "192.168.1.1",
                new String[]{"192.168.1.1", "192.168.1.2"});
        // Run off the main thread because the call waits for SysSetting replies, which the main
        // looper serves.
        OffMain.call(() -> {
            ethernet.setEthernetInfo(Collections.singletonList(wanted));
            return true;
        });
        // The setting takes effect asynchronously. Wait up to 5 s for eth0 to report STATIC before
        // reading it back.
        assertNotNull(ProgramHost.await(() -> device.getConfiguration("eth0").getIpAssignment()
                == IpConfiguration.IpAssignment.STATIC ? true : null, 5000));
        List<EthernetInfo> read = OffMain.call(ethernet::getEtherNetInfo);
        EthernetInfo applied = read.get(0);
        assertFalse(applied.isDhcp());
        assertEquals("192.168.1.20", applied.getIp());
        assertEquals("255.255.255.0", applied.getMask());
        assertEquals("192.168.1.1", applied.getGateWay());
        assertArrayEquals(new String[]{"192.168.1.1", "192.168.1.2"}, applied.getDns());

        // and the wired switch
        OffMain.call(() -> {
            ethernet.setEthernetEnable(false);
            return true;
        });
        assertFalse(device.enabled);
    }
}
