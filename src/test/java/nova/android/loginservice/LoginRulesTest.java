package nova.android.loginservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.localsessioncomponent.LocalClient;
import nova.android.localsessioncomponent.internal.LocalControllerManager;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    @Test
    public void anotherDevicesSnIsRefusedAndThreeWrongPasswordsLockTheAddressOut() throws Exception {
        ProgramHost.start(false);
        try (LocalClient client = new LocalClient(16605, false)) {
            String user = LocalClient.defaultUsername();
            String password = LocalClient.defaultPassword();
            LocalClient.Response otherSn = client.request(0, 0, 0, "{\"sn\":\"another-device\",\"username\":\""
                    + user + "\",\"password\":\"" + password + "\",\"loginType\":0}");
            // Status 16 refuses a login that names another device's serial number, even with valid
            // credentials.
            assertEquals(16, otherSn.status);
            for (int i = 0; i < 3; i++) {
                assertTrue(client.login(user, "wrong").body.contains("\"validation\":false"));
            }
            // The fourth login has the right password but is refused with status 16 while the lock
            // has 60 seconds left.
            LocalClient.Response locked = client.login(user, password);
            assertEquals(16, locked.status);
            assertTrue(locked.body, locked.body.contains("\"mRemainTime\":60"));
            String tag = client.channelTag();
            // The lockout also ends the session. The lambda gives null until getSession finds none
            // for this channel's tag.
            assertNotNull(ProgramHost.await(
                    () -> LocalControllerManager.INSTANCE.getSession(tag) == null ? true : null, LocalClient.TIMEOUT_MS));
        }
    }
}
