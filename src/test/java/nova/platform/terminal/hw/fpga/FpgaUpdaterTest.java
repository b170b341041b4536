package nova.platform.terminal.hw.fpga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.moduleapi.ResponseResult;
import nova.priv.terminal.syssetting.ProgramHost;
import nova.priv.terminal.syssetting.controllers.SysSettingFpgaController;

@RunWith(RobolectricTestRunner.class)
public class FpgaUpdaterTest {
    @Test
    public void anUpdateLoadsTheProgramWhoseHeaderTheInfoThenReads() throws Exception {
        ProgramHost.start(false);
        SysSettingFpgaController controller = new SysSettingFpgaController();
        // nothing loaded yet: no header
        assertNull(controller.getFpga().result);

        // an FPGA program: 1024-byte header (JSON length at 16, the header's checksum at 22, the
        // JSON from 24), then the bitstream
        byte[] json = "{\"versionName\":\"2.1.0\",\"versionCode\":210}".getBytes(StandardCharsets.UTF_8);
        byte[] program = new byte[1024 + 4096];
        program[16] = (byte) json.length;
        short sum = 0;
        for (int i = 0; i < 22; i++) {
            sum += program[i] & 0xFF;
        }
        program[22] = (byte) sum;
        program[23] = (byte) (sum >> 8);
        System.arraycopy(json, 0, program, 24, json.length);
        File file = File.createTempFile("fpga", ".bin");
        try {
            Files.write(file.toPath(), program);
            ResponseResult update = controller.updateFpga(file.getPath());
            assertEquals(0, update.statusCode);
            assertEquals(new String(json, StandardCharsets.UTF_8), controller.getFpga().result);
        } finally {
            file.delete();
        }
    }
}
