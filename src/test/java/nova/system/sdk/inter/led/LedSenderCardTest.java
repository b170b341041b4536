package nova.system.sdk.inter.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.priv.terminal.syssetting.ProgramHost;
import nova.system.sdk.inter.core.NovaSystemManager;
import nova.system.sdk.inter.led.external.ILedSenderCard;
import nova.system.sdk.inter.led.external.LedManager;

@RunWith(RobolectricTestRunner.class)
public class LedSenderCardTest {
    @Test
    public void aPortOfTheSecondByteReadsBackTheLinkStatusItWasSet() throws Exception {
        ProgramHost.start(false);
        assertNotNull(ProgramHost.await(() -> NovaSystemManager.INSTANCE.getConnection().isConnected() ? true : null,
                5000));

        // ports 4-7 keep their force-link bits in a byte of their own, at the bit of the port's place in it
        ILedSenderCard card = LedManager.INSTANCE.getLedSenderCard();
        assertTrue(card.setPortLinkStatus(5, 1));
        assertEquals(1, card.getPortLinkStatus(5));
        assertEquals(0, card.getPortLinkStatus(4));
        assertEquals(0, card.getPortLinkStatus(1));
    }
}
