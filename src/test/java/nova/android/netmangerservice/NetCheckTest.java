package nova.android.netmangerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.exceptioncomponent.NovaInvalidParamsException;
import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.api.INetCheckApi;
import nova.android.netmangerservice.external.bean.PingStateInfo;
import nova.android.netmangerservice.external.bean.mobile.NetPingAddressBean;
import nova.priv.terminal.syssetting.ProgramHost;
import nova.system.sdk.inter.extendbusiness.network.bean.PingConfigBean;

@RunWith(RobolectricTestRunner.class)
public class NetCheckTest {
    @Test
    public void theNetworkCheckAnswersItsCallersFromTheStart() {
        ProgramHost.start(false);

        // the network check the LED module pings through: seeded with its default targets at start
        INetCheckApi netCheck = NRouter.getInstance().navigation(INetCheckApi.class);
        NetPingAddressBean seeded = netCheck.getPingAddress();
        assertNotNull(seeded);
        // The seed holds two default targets, and the first has type 1.
        assertEquals(2, seeded.getNetworkConfigs().size());
        assertEquals(1, seeded.getNetworkConfigs().get(0).getType());

        // the network check command's config points it at this machine, and the ping reaches it
        netCheck.setPingAddress(new PingConfigBean(true, Collections.singletonList(
                new PingConfigBean.PingConfig(0, true, "127.0.0.1"))));
        // The ping target is the loopback address, so the result does not depend on outside
        // networks.
        assertTrue(netCheck.ping());
        PingStateInfo last = netCheck.getLastPingResult();
        assertTrue(last.getState());
        assertEquals("127.0.0.1", last.getUrl());

        // a custom address that is neither an IPv4 address nor a domain is refused, and nothing is saved
        try {
            netCheck.setPingAddress(new PingConfigBean(true, Collections.singletonList(
                    new PingConfigBean.PingConfig(0, true, "not a host"))));
            // fail() throws an AssertionError, which is not an Exception, so the catch below
            // cannot swallow it.
            fail();
        } catch (Exception expected) {
            assertTrue(expected instanceof NovaInvalidParamsException);
        }
        // The refused config left the saved address unchanged.
        assertEquals("127.0.0.1", netCheck.getPingAddress().getNetworkConfigs().get(0).getAddress());

        // disabled targets are not pinged: nothing reachable counts as offline
        netCheck.setPingAddress(new PingConfigBean(true, Collections.singletonList(
                new PingConfigBean.PingConfig(0, false, "127.0.0.1"))));
        // The only target is disabled, so nothing is pinged. The check and the last result both
        // count as offline.
        assertFalse(netCheck.ping());
        assertFalse(netCheck.getLastPingResult().getState());
    }
}
