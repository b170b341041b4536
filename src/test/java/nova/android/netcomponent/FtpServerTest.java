package nova.android.netcomponent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.localsessioncomponent.external.contract.LocalServerContract;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class FtpServerTest {
    @Test
    public void theSupervisorListsAndFetchesAFileOfTheFtpHome() throws Exception {
        File home = new File("/cache");
        // madeHome records whether this test created the directory, so finally deletes it only in
        // that case.
        boolean madeHome = home.mkdirs();
        // The file name carries the process id, so runs sharing /cache don't collide.
        File file = new File(home, "ftp-test-" + ProcessHandle.current().pid() + ".txt");
        byte[] content = "ftp home file".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), content);
        FTPClient ftp = new FTPClient();
        try {
            ProgramHost.start(false);
            // The server comes up asynchronously. Connect is retried until it succeeds or 15 s
            // pass; await treats null as "not yet".
            assertNotNull(ProgramHost.await(() -> {
                try {
                    ftp.connect("127.0.0.1", 16604);
                    return true;
                } catch (Exception e) {
                    return null;
                }
            }, 15_000));
            assertFalse(ftp.login(LocalServerContract.FTP_SUPER_USER_NAME, "wrong"));
            assertTrue(ftp.login(LocalServerContract.FTP_SUPER_USER_NAME, LocalServerContract.FTP_PASSWORD_KEY));
            // Passive mode makes the client open the data connections. Binary type keeps the
            // fetched bytes equal to the written ones.
            ftp.enterLocalPassiveMode();
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            assertTrue(Arrays.asList(ftp.listNames()).contains(file.getName()));
            ByteArrayOutputStream fetched = new ByteArrayOutputStream();
            assertTrue(ftp.retrieveFile(file.getName(), fetched));
            assertArrayEquals(content, fetched.toByteArray());
        } finally {
            // Disconnect only if connected: a failed connect must not hide the real failure with
            // another exception.
            if (ftp.isConnected()) {
                ftp.disconnect();
            }
            Files.delete(file.toPath());
            if (madeHome) {
                Files.delete(home.toPath());
            }
        }
    }
}
