package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.android.internal.net.VpnProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SysSettingVpnControllerTest {
    @Test
    public void legacyVpnConnectsAndDisconnects() {
        ProgramHost.start(false);
        MessengerClient client = MessengerClient.bind();

        // Before any profile is started, the state reads false.
        assertEquals(Boolean.FALSE, client.request(0x22, 0x05, null).data(Boolean.class));
        Bundle profile = new Bundle();
        profile.putString("name", "office");
        profile.putInt("protocolType", VpnProfile.TYPE_L2TP_IPSEC_PSK);
        profile.putString("server", "vpn.example.com");
        profile.putString("username", "user");
        profile.putString("password", "secret");
        profile.putString("secretKey", "psk");
        // The connect itself is bounded at 5000 ms; the request waits 10000 to leave room for the
        // state poll.
        profile.putLong("timeOut", 5000L);
        // the answer comes from the state poll, a second after the start
        assertEquals(0, client.request(0x22, 0x06, profile, 10000).status);
        assertEquals(Boolean.TRUE, client.request(0x22, 0x05, null).data(Boolean.class));
        // 0x07 disconnects, after which the state reads false again.
        assertEquals(0, client.request(0x22, 0x07, null).status);
        assertEquals(Boolean.FALSE, client.request(0x22, 0x05, null).data(Boolean.class));
    }
}
