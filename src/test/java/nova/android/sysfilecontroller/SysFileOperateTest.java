package nova.android.sysfilecontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.localsessioncomponent.LocalClient;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class SysFileOperateTest {
    @Test
    public void fileOperationsAnswerOverTheLocalServer() throws Exception {
        ProgramHost.start(false);
        File dir = Files.createTempDirectory("sysfile").toFile();
        File file = new File(dir, "a.txt");
        byte[] content = "file content".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), content);
        // Signum 1 keeps the digest positive, and %032x puts back the leading zeros that
        // BigInteger drops.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
        try (LocalClient client = LocalClient.loggedIn(16605)) {
            // md5 of the file's content, not of its path
            LocalClient.Response r = client.request(1, 5, 2, url(file));
            assertEquals(0, r.status);
            // Compared in lower case, so the server may write the hex in either case.
            assertTrue(r.body, r.body.toLowerCase().contains(md5));

            // Query 2 answers 1 for an existing file and 0 for a missing one; query 4 answers 1
            // only for a directory.
            assertTrue(client.request(2, 5, 2, url(file)).body.contains("\"result\":1"));
            assertTrue(client.request(2, 5, 2, url(new File(dir, "none"))).body.contains("\"result\":0"));
            assertTrue(client.request(4, 5, 2, url(dir)).body.contains("\"result\":1"));
            assertTrue(client.request(4, 5, 2, url(file)).body.contains("\"result\":0"));

            assertEquals(0, client.request(0, 3, 2, url(file)).status);
            assertFalse(file.exists());
            // Deleting a file that no longer exists is answered with status 19.
            assertEquals(19, client.request(0, 3, 2, url(file)).status);
        } finally {
            // Runs after a failure too; after the delete request the file is already gone.
            file.delete();
            dir.delete();
        }
    }

    private static String url(File file) {
        return "{\"url\":\"" + file.getAbsolutePath() + "\"}";
    }
}
