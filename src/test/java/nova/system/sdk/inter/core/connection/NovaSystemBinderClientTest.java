package nova.system.sdk.inter.core.connection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ServiceConnection;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nova.priv.terminal.syssetting.ProgramHost;
import nova.system.NovaSystemService;
import nova.system.sdk.inter.core.NovaSystemManager;
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException;
import nova.system.sdk.inter.vndk.VndkManager;

@RunWith(RobolectricTestRunner.class)
public class NovaSystemBinderClientTest {
    @Test
    public void aLostServiceFailsRequestsAtOnceAndIsBoundAgain() throws Exception {
        ProgramHost.start(false);
        NovaSystemBinderClient client = NovaSystemManager.INSTANCE.getConnection();
        // Binding is asynchronous, so the first connection is awaited before it is broken.
        assertNotNull(ProgramHost.await(() -> client.isConnected() ? true : null, 5000));

        // the service goes away: requests fail at once, then the client binds it again
        File dir = Files.createTempDirectory("clear").toFile();
        try {
            for (ServiceConnection connection : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
                // Matched by class name prefix so this client's inner and anonymous connection
                // classes count too.
                if (connection.getClass().getName().startsWith(NovaSystemBinderClient.class.getName())) {
                    // Robolectric keeps the binding; calling onServiceDisconnected stands for the
                    // service going away.
                    connection.onServiceDisconnected(new ComponentName(NovaSystemBinderClient.SERVICE_PACKAGE,
                            NovaSystemService.class.getName()));
                }
            }
            assertFalse(client.isConnected());
            // While unbound, the call throws NovaNullException at once instead of waiting.
            assertThrows(NovaNullException.class, () -> VndkManager.INSTANCE.getSystem().clearFile(dir.getPath()));
            // A longer wait than for the first bind, to cover the rebind.
            assertNotNull(ProgramHost.await(() -> client.isConnected() ? true : null, 6000));
            // Once bound again, the same call on an existing directory succeeds.
            assertTrue(VndkManager.INSTANCE.getSystem().clearFile(dir.getPath()));
        } finally {
            dir.delete();
        }
    }
}
