package nova.android.localsessioncomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class TlsSessionTest {
    @Test
    public void aTerminalLogsInOverTls() throws Exception {
        ProgramHost.start(false);
        // The second argument selects TLS, so this runs the same login as a plain session and
        // expects status 0 and a logined flag.
        try (LocalClient client = new LocalClient(16607, true)) {
            LocalClient.Response login = client.login(LocalClient.defaultUsername(), LocalClient.defaultPassword());
            assertEquals(0, login.status);
            assertTrue(login.body, login.body.contains("\"logined\":true"));
        }
    }
}
