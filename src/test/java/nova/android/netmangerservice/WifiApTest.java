package nova.android.netmangerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.exceptioncomponent.NovaInvalidParamsException;
import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.api.IWifiApApi;
import nova.android.netmangerservice.external.bean.wifiap.ApAccountBean;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class WifiApTest {
    @Test
    public void theHotspotAccountAndSwitchGoThroughTheSysSettingModule() {
        ProgramHost.start(false);
        IWifiApApi ap = NRouter.getInstance().navigation(IWifiApApi.class);

        // the hotspot comes up and goes down through the device's hotspot service
        OffMain.call(() -> {
            ap.setApState(true, true);
            return true;
        });
        assertEquals(Boolean.TRUE, OffMain.call(ap::getApState));
        // isApEnable is called directly on the test thread and must agree with the routed
        // getApState.
        assertTrue(ap.isApEnable());
        OffMain.call(() -> {
            ap.setApState(false, true);
            return true;
        });
        assertEquals(Boolean.FALSE, OffMain.call(ap::getApState));
        assertFalse(ap.isApEnable());

        // a new account keeps the device's SSID suffix and is read back from the hotspot's settings
        OffMain.call(() -> {
            ap.setApAccount(new ApAccountBean("Shop", "", "pass1234", 11));
            return true;
        });
        ApAccountBean account = OffMain.call(ap::getApAccount);
        // The stored SSID is the given name plus the device's suffix, not the name alone.
        assertEquals("Shop" + ProgramHost.AP_SSID_SUFFIX, account.ssid());
        assertEquals("pass1234", account.getPassword());
        assertEquals(11, account.getChannelId());

        // a channel outside 1-11 is refused
        assertTrue(OffMain.call(() -> {
            try {
                // Returning false when nothing is thrown makes the assertTrue fail.
                ap.setApAccount(new ApAccountBean("Shop", "", "pass1234", 12));
                return false;
            } catch (NovaInvalidParamsException e) {
                return true;
            }
        }));
    }
}
