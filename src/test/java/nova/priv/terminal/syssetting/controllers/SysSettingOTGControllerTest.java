package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SysSettingOTGControllerTest {
    @Test
    public void otgModeAnswers() {
        ProgramHost.start(false);
        MessengerClient client = MessengerClient.bind();
        System.out.println("OTGTEST set " + client.request(0x12, 0x04, 1));
        System.out.println("OTGTEST get " + client.request(0x12, 0x05, null));
        System.out.println("OTGTEST bad " + client.request(0x12, 0x04, 3));
    }
}
