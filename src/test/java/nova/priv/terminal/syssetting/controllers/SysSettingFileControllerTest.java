package nova.priv.terminal.syssetting.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.commonlibrary.bean.FileBean;
import nova.priv.terminal.syssetting.MessengerClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SysSettingFileControllerTest {
    @Test
    public void systemFilesAreWrittenReadAndFound() throws Exception {
        ProgramHost.start(false);
        MessengerClient client = MessengerClient.bind();
        File dir = Files.createTempDirectory("sysfile").toFile();
        String path = new File(dir, "brightness").getPath();
        try {
            // FileBean takes the content first, then the path.
            assertEquals(0, client.request(0x1c, 0x17, new FileBean("128", path)).status);
            MessengerClient.Reply read = client.request(0x1c, 0x16, path);
            assertEquals(0, read.status);
            assertEquals("128", read.data(String.class));
            // 0x10 answers whether the path exists, as a Boolean.
            assertTrue(client.request(0x1c, 0x10, path).data(Boolean.class));
            assertFalse(client.request(0x1c, 0x10, path + ".missing").data(Boolean.class));
            // an empty path is refused with the invalid-parameters status
            assertNotEquals(0, client.request(0x1c, 0x16, "").status);
        } finally {
            // The file is deleted first, because deleting a directory only works when it is empty.
            new File(path).delete();
            dir.delete();
        }
    }
}
