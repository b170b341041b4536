package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SysSettingCloudControllerTest {
    @Test
    public void cloudEmergencyStartsAndStops() {
        ProgramHost.start(false);
        MessengerClient client = MessengerClient.bind();
        System.out.println("CLOUDTEST start " + client.request(0x24, 0x09, null));
        System.out.println("CLOUDTEST stop " + client.request(0x24, 0x0b, null));
        System.out.println("SOCKETTEST close " + client.request(0x2c, 0x07, "tcp-1"));
        System.out.println("SOCKETTEST null " + client.request(0x2c, 0x07, null));
        System.out.println("SOFTTEST " + client.request(0x2d, 0x0f, null));
    }
}
