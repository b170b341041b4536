package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.syssettingcomponent.external.bean.fpga.FpgaInfo;
import nova.android.toolscomponent.BitConverter;
import nova.android.toolscomponent.JsonUtil;
import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SysSettingFpgaControllerTest {
    @Test
    public void fpgaProgramIsUpdatedAndItsHeaderRead() throws Exception {
        ProgramHost.start(false);
        MessengerClient client = MessengerClient.bind();
        File program = File.createTempFile("fpga", ".bin");
        try {
            // the program starts with a header: JSON length at 16, checksum of bytes 0..21 at 22, JSON at 24
            byte[] json = "{\"versionName\":\"1.2.3\",\"versionCode\":123}".getBytes(StandardCharsets.UTF_8);
            // The bytes after the JSON stay zero.
            byte[] image = new byte[4096];
            BitConverter.intToBytes(image, 16, json.length);
            short sum = 0;
            // Stops before 22, so the checksum bytes are not part of their own sum.
            for (int i = 0; i < 22; i++) {
                // & 0xFF adds each byte as unsigned; the short sum wraps past 32767.
                sum += image[i] & 0xFF;
            }
            BitConverter.shortToBytes(image, 22, sum);
            System.arraycopy(json, 0, image, 24, json.length);
            Files.write(program.toPath(), image);

            // The update reads the program from the given path; the header is then read back as
            // JSON text.
            assertEquals(0, client.request(0x0c, 0x05, program.getPath()).status);
            MessengerClient.Reply header = client.request(0x09, 0x05, null);
            assertEquals(0, header.status);
            FpgaInfo info = JsonUtil.fromJson(header.data(String.class), FpgaInfo.class);
            assertEquals("1.2.3", info.versionName);
            assertEquals(123, info.versionCode);
            // A missing file fails the update.
            assertNotEquals(0, client.request(0x0c, 0x05, program.getPath() + ".missing").status);
        } finally {
            program.delete();
        }
    }
}
