package nova.android.loginservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.localsessioncomponent.LocalClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    private static final String LOGINED = "\"logined\":true";

    @Test
    public void anAccountIsAddedChangedAndDeletedEachSeenByTheNextLogin() throws Exception {
        ProgramHost.start(false);
        try (LocalClient admin = LocalClient.loggedIn(16605)) {
            assertEquals(0, admin.request(0, 2, 18, "{\"username\":\"operator\",\"password\":\"op-1\"}").status);
        }
        try (LocalClient client = new LocalClient(16605, false)) {
            assertTrue(client.login("operator", "op-1").body.contains(LOGINED));
            // the old password must match
            assertEquals(1, client.request(0, 1, 18,
                    "{\"username\":\"operator\",\"password\":\"op-0\",\"newPassword\":\"op-2\"}").status);
            assertEquals(0, client.request(0, 1, 18,
                    "{\"username\":\"operator\",\"password\":\"op-1\",\"newPassword\":\"op-2\"}").status);
        }
        // after a password change the device drops every connection (through the SysSetting socket
        // close); a client connects again once that is done
        ProgramHost.idle(500);
        try (LocalClient client = new LocalClient(16605, false)) {
            assertTrue(client.login("operator", "op-1").body.contains("\"logined\":false"));
            assertTrue(client.login("operator", "op-2").body.contains(LOGINED));
            assertEquals(0, client.request(0, 3, 18, "{\"username\":\"operator\",\"password\":\"op-2\"}").status);
            assertTrue(client.login("operator", "op-2").body.contains("\"logined\":false"));
        }
    }

    @Test
    public void aLocalFtpSetIsTheOneTheLocalFtpGetAnswers() throws Exception {
        ProgramHost.start(false);
        try (LocalClient client = LocalClient.loggedIn(16605)) {
            assertEquals(0, client.request(1, 4, 18, "{\"password\":\"ftp-2\"}").status);
            assertTrue(client.request(1, 5, 18, null).body.contains("\"password\":\"ftp-2\""));
        }
    }
}
