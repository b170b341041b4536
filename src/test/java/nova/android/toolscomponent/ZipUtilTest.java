package nova.android.toolscomponent;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilTest {

    @Test
    public void zipFileListReportsAMissingSourcePath() throws Exception {
        File dir = Files.createTempDirectory("zip").toFile();
        String missing = new File(dir, "none.log").getPath();

        assertFalse(ZipUtil.zipFileList(Collections.singletonList(missing), new File(dir, "out.zip").getPath()));
    }
}
