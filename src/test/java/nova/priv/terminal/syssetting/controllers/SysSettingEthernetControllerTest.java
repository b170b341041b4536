package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.IpConfiguration;
import android.os.SystemProperties;

import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nova.android.netmangerservice.external.bean.ethernet.EthernetInfo;
import nova.android.toolscomponent.JsonUtil;
import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;
import nova.priv.terminal.syssetting.SystemServiceStandIns;

@RunWith(RobolectricTestRunner.class)
public class SysSettingEthernetControllerTest {
    @Test
    public void ethernetFollowsTheLinkStateAndTakesAStaticAddress() {
        ProgramHost.start(false);
        MessengerClient client = MessengerClient.bind();
        SystemServiceStandIns.Ethernet ethernet = SystemServiceStandIns.ethernet();

        // DHCP: the leased address counts only while the link is up
        SystemProperties.set("dhcp.eth0.ipaddress", "10.0.0.7");
        assertEquals("0.0.0.0", info(client).ip);
        linkState(2);
        EthernetInfo leased = info(client);
        assertTrue(leased.dhcp);
        assertEquals("10.0.0.7", leased.ip);
        linkState(0);
        assertEquals("0.0.0.0", info(client).ip);

        // a static address is applied a second after the reply
        EthernetInfo wanted = new EthernetInfo(false, "192.168.1.20", "255.255.255.0", "192.168.1.1",
                new String[]{"8.8.8.8", "1.1.1.1"});
        assertEquals(0, client.request(0x18, 0x04, JsonUtil.toJsonString(Collections.singletonList(wanted))).status);
        assertNotNull(ProgramHost.await(() -> ethernet.getConfiguration("eth0").getIpAssignment()
                == IpConfiguration.IpAssignment.STATIC ? true : null, 5000));
        EthernetInfo applied = info(client);
        assertFalse(applied.dhcp);
        assertEquals("192.168.1.20", applied.ip);
        assertEquals("255.255.255.0", applied.mask);
        assertEquals("192.168.1.1", applied.gateWay);
        assertArrayEquals(new String[]{"8.8.8.8", "1.1.1.1"}, applied.dns);

        // a mask given as a prefix length is applied as that prefix
        wanted = new EthernetInfo(false, "192.168.1.21", "24", "192.168.1.1", new String[]{"8.8.8.8"});
        assertEquals(0, client.request(0x18, 0x04, JsonUtil.toJsonString(Collections.singletonList(wanted))).status);
        assertNotNull(ProgramHost.await(() -> "192.168.1.21".equals(info(client).ip) ? true : null, 5000));
        assertEquals("255.255.255.0", info(client).mask);

        assertEquals(2, client.request(0x18, 0x04, "[]").status);
        assertEquals(0, client.request(0x17, 0x04, false).status);
        assertFalse(ethernet.enabled);
    }

    private static EthernetInfo info(MessengerClient client) {
        MessengerClient.Reply reply = client.request(0x16, 0x05, null);
        assertEquals(0, reply.status);
        List<EthernetInfo> list = reply.data(new TypeToken<List<EthernetInfo>>() {}.getType());
        return list.get(0);
    }

    private static void linkState(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("android.net.ethernet.ETHERNET_STATE_CHANGED").putExtra("ethernet_state", state));
        ProgramHost.idle(100);
    }
}
