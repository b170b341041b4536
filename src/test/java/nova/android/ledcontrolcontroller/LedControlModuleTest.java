package nova.android.ledcontrolcontroller;

import static org.junit.Assert.assertNotNull;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.api.INetCheckApi;
import nova.android.syssettingcomponent.external.api.ISysSettingNetworkLedApi;
import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;
import nova.system.sdk.inter.extendbusiness.network.bean.PingConfigBean;

@RunWith(RobolectricTestRunner.class)
public class LedControlModuleTest {
    @Test
    public void theNetworkLedFollowsThePingEveryThirtySeconds() {
        ProgramHost.start(false);
        INetCheckApi netCheck = NRouter.getInstance().navigation(INetCheckApi.class);
        // The messenger client reads the network LED's current business from the running program.
        MessengerClient client = MessengerClient.bind();

        // a reachable target: the next check applies the network business to the network LED
        netCheck.setPingAddress(new PingConfigBean(true, Collections.singletonList(
                new PingConfigBean.PingConfig(0, true, "127.0.0.1"))));
        // 45 s cover one 30 s check period plus margin.
        assertNotNull(ProgramHost.await(() -> business(client) == ISysSettingNetworkLedApi.LED_NETWORK ? true : null, 45_000));

        // nothing reachable: the next check discards it and the LED goes off
        netCheck.setPingAddress(new PingConfigBean(true, Collections.singletonList(
                new PingConfigBean.PingConfig(0, false, "127.0.0.1"))));
        // 0 means no business is applied to the LED.
        assertNotNull(ProgramHost.await(() -> business(client) == 0 ? true : null, 45_000));
    }

    private static int business(MessengerClient client) {
        // (0x31, 0x05) returns the network LED's business as an Integer.
        return client.request(0x31, 0x05, null).<Integer>data(Integer.class);
    }
}
