package nova.android.netmangerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import nova.android.exceptioncomponent.NovaException;
import nova.android.exceptioncomponent.NovaInvalidParamsException;
import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.api.IWifiStationApi;
import nova.android.netmangerservice.external.bean.wifistation.WifiBaseInfo;
import nova.android.netmangerservice.external.bean.wifistation.WifiListBean;
import nova.android.netmangerservice.internal.impl.WifiConfigManager;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class WifiStationTest {
    @Test
    public void theStationScansConnectsAndForgetsThroughTheRoutedService() throws Exception {
        ProgramHost.start(false);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        IWifiStationApi station = NRouter.getInstance().navigation(IWifiStationApi.class);

        // the station switch turns the radio on and is remembered
        assertTrue(station.setStationState(1));
        assertEquals(1, station.getStationState());
        assertTrue(station.isStationEnable());

        // a scan reaches the list, the nameless network left out, with the security the capabilities name
        station.registerBroadcast();
        shadowOf(wifi).setScanResults(Arrays.asList(
                scan("Lab", "00:11:22:33:44:02", "[ESS]", -40),
                scan("Office", "00:11:22:33:44:01", "[WPA2-PSK-CCMP][ESS]", -80),
                scan("", "00:11:22:33:44:03", "[ESS]", -30)));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // the station's handler thread takes the scan in its own time
        ProgramHost.await(() -> WifiConfigManager.getInstance().getAccessPointInfos().isEmpty() ? null : true, 5000);
        List<WifiListBean.WifiInfoBean> list = station.getWifiList().getResult();
        assertEquals(2, list.size());
        assertEquals("Lab", list.get(0).getSsid());
        assertEquals("NONE", list.get(0).getSecurity());
        assertEquals("Office", list.get(1).getSsid());
        assertEquals("PSK:WPA2", list.get(1).getSecurity());

        // connecting adds the network with its passphrase and shows it connecting, at the top
        WifiBaseInfo office = new WifiBaseInfo();
        office.setSsid("Office");
        office.setPassword("secret-pass");
        station.connectWifi(office);
        List<WifiConfiguration> saved = wifi.getConfiguredNetworks();
        assertEquals(1, saved.size());
        assertEquals("\"Office\"", saved.get(0).SSID);
        assertEquals("\"secret-pass\"", saved.get(0).preSharedKey);
        WifiListBean.WifiInfoBean first = station.getWifiList().getResult().get(0);
        assertEquals("Office", first.getSsid());
        assertEquals(2, first.getState());

        // forgetting removes it again
        station.forgetPassword(office);
        assertTrue(wifi.getConfiguredNetworks().isEmpty());

        // a password the supplicant refuses, for the network named quoted, shows as password error
        station.connectWifi(office);
        AtomicInteger state = new AtomicInteger(-1);
        WifiConfigManager.getInstance().setWifiListChangedListener(items -> {
            if (items != null && !items.isEmpty() && "Office".equals(items.get(0).ssid)) {
                state.compareAndSet(-1, items.get(0).state);
            }
        });
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Office");
        shadowOf(wifi).setConnectionInfo(info);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION).putExtra("supplicantError", 1));
        assertEquals(Integer.valueOf(6), ProgramHost.await(() -> state.get() == -1 ? null : state.get(), 5000));
        // the receiver forgets the network after it has shown the error
        assertEquals(Boolean.TRUE, ProgramHost.await(() -> wifi.getConfiguredNetworks().isEmpty() ? true : null, 5000));
        WifiConfigManager.getInstance().setWifiListChangedListener(null);

        // a network that is not in the scan, and an empty name, are refused
        WifiBaseInfo absent = new WifiBaseInfo();
        absent.setSsid("Elsewhere");
        try {
            station.connectWifi(absent);
            fail();
        } catch (NovaException e) {
            assertEquals(19, e.getErrorCode());
        }
        absent.setSsid("");
        try {
            station.connectWifi(absent);
            fail();
        } catch (NovaInvalidParamsException expected) {
        }
    }

    private static ScanResult scan(String ssid, String bssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }
}
