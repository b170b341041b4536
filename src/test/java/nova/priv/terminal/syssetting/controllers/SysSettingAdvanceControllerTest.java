package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SysSettingAdvanceControllerTest {
    @Test
    public void restoreFactoryAsksTheSystemForAWipeFromTheMessengerAndFromTheResetKey() {
        ProgramHost.start(false);
        Application app = RuntimeEnvironment.getApplication();

        // The false argument has to show up as the wipe-external extra.
        assertEquals(0, MessengerClient.bind().request(0x10, 0x04, false).status);
        Intent reset = lastFactoryReset(app);
        assertNotNull(reset);
        assertEquals("android", reset.getPackage());
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(reset.getBooleanExtra(Intent.EXTRA_WIPE_EXTERNAL_STORAGE, true));

        // the reset key's broadcast reaches the listener the module registers at its start
        assertNotNull(ProgramHost.await(() -> shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.intentFilter.hasAction("com.android.reset.key.up")) ? true : null, 5000));
        // Drops the messenger's reset, so lastFactoryReset can only find the one the key sends.
        shadowOf(app).clearBroadcastIntents();
        app.sendBroadcast(new Intent("com.android.reset.key.up"));
        Intent keyReset = ProgramHost.await(() -> lastFactoryReset(app), 5000);
        assertNotNull(keyReset);
        // The default is false, so the key's reset must carry the extra set to true.
        assertTrue(keyReset.getBooleanExtra(Intent.EXTRA_WIPE_EXTERNAL_STORAGE, false));
    }

    /**
     * Returns the latest factory-reset broadcast, or null when none has been sent, which await
     * treats as not yet.
     */
    private static Intent lastFactoryReset(Application app) {
        Intent last = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (Intent.ACTION_FACTORY_RESET.equals(intent.getAction())) {
                last = intent;
            }
        }
        return last;
    }
}
