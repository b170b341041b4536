package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.router.RouterManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nova.android.commonlibrary.bean.BooleanBean;
import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.bean.wifiap.ApAccountBean;
import nova.android.syssettingcomponent.external.api.ISysSettingWifiApApi;
import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SysSettingWifiApControllerTest {
    @Test
    public void hotspotIsSwitchedNamedAndReported() throws Exception {
        ProgramHost.start(false);
        MessengerClient client = MessengerClient.bind();
        Application app = RuntimeEnvironment.getApplication();
        // The router service is looked up by the name "router"; the hotspot configuration is read
        // from it.
        RouterManager router = (RouterManager) app.getSystemService("router");

        assertFalse(client.request(0x07, 0x05, null).data(BooleanBean.class).isEnable());
        // 0x06/0x04 switches the hotspot, and 0x07/0x05 reports whether it is on.
        assertEquals(0, client.request(0x06, 0x04, true).status);
        assertTrue(client.request(0x07, 0x05, null).data(BooleanBean.class).isEnable());
        // the in-process API asks the same question
        assertTrue(NRouter.getInstance().navigation(ISysSettingWifiApApi.class).isWifiApEnable());

        // the hotspot is named by the default prefix and the device's suffix
        ApAccountBean account = client.request(0x08, 0x05, null).data(ApAccountBean.class);
        assertEquals(ProgramHost.AP_SSID_SUFFIX, account.getSuffix());
        // The router's SSID is the account's combined ssid().
        assertEquals(account.ssid(), router.getWifiApConfiguration().SSID);
        // Channel 6 is the default.
        assertEquals(6, account.getChannelId());

        // Alias, suffix, password and channel: the router first gets the bare alias as its SSID.
        assertEquals(0, client.request(0x08, 0x04, new ApAccountBean("Hall", "", "12345678", 11)).status);
        assertEquals("Hall", router.getWifiApConfiguration().SSID);
        assertEquals("12345678", router.getWifiApConfiguration().preSharedKey);
        // the new account reads back, and the next switch gives it to the router
        account = client.request(0x08, 0x05, null).data(ApAccountBean.class);
        assertEquals("Hall", account.getAliasName());
        assertEquals("12345678", account.getPassword());
        assertEquals(11, account.getChannelId());

        // Switching rewrites the router configuration: the SSID becomes alias plus device suffix,
        // and channel 11 carries over.
        assertEquals(0, client.request(0x06, 0x04, false).status);
        assertFalse(client.request(0x07, 0x05, null).data(BooleanBean.class).isEnable());
        assertEquals("Hall" + ProgramHost.AP_SSID_SUFFIX, router.getWifiApConfiguration().SSID);
        assertEquals(11, router.getWifiApConfiguration().apChannel);

        // switching to the hotspot turns Wi-Fi off and remembers it, switching back turns it on
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // 0x2b is a separate switch from 0x06; it also turns Wi-Fi off or on.
        assertEquals(0, client.request(0x2b, 0x04, true).status);
        assertFalse(wifi.isWifiEnabled());
        // A saved state of 1 records that Wi-Fi was on before the hotspot took over.
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), "wifi_saved_state"));
        assertEquals(0, client.request(0x2b, 0x04, false).status);
        assertTrue(wifi.isWifiEnabled());
        assertEquals(0, Settings.Global.getInt(app.getContentResolver(), "wifi_saved_state"));
    }
}
