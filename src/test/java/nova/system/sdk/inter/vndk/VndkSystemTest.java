package nova.system.sdk.inter.vndk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.commonlibrary.bean.ValueBean;
import nova.priv.terminal.syssetting.ProgramHost;
import nova.system.sdk.inter.core.IResponseCallback;
import nova.system.sdk.inter.core.NovaSystemManager;

@RunWith(RobolectricTestRunner.class)
public class VndkSystemTest {
    @Test
    public void theSystemLogIsCompressedThenClearedByTheSystemService() throws Exception {
        ProgramHost.start(false);
        assertNotNull(ProgramHost.await(() -> NovaSystemManager.INSTANCE.getConnection().isConnected() ? true : null,
                5000));
        File logs = Files.createTempDirectory("syslog").toFile();
        File archive = new File(logs.getParentFile(), logs.getName() + ".tar.gz");
        try {
            Files.write(new File(logs, "system.log").toPath(), "boot\n".getBytes(StandardCharsets.UTF_8));

            CompletableFuture<Boolean> compressed = new CompletableFuture<>();
            VndkManager.INSTANCE.getSystem().compressFile(logs.getPath(), archive.getPath(),
                    new IResponseCallback<ValueBean<Boolean>>() {
                        @Override
                        public void response(ValueBean<Boolean> response) {
                            compressed.complete(response != null && response.getValue());
                        }

                        @Override
                        public void error(short errorCode, String errorMsg) {
                            compressed.completeExceptionally(new AssertionError(errorCode + " " + errorMsg));
                        }
                    });
            assertTrue(compressed.get(5, TimeUnit.SECONDS));
            try (TarArchiveInputStream tar = new TarArchiveInputStream(
                    new GzipCompressorInputStream(new FileInputStream(archive)))) {
                TarArchiveEntry entry;
                boolean found = false;
                while ((entry = tar.getNextTarEntry()) != null) {
                    found |= entry.getName().endsWith("system.log");
                }
                assertTrue(found);
            }

            assertTrue(VndkManager.INSTANCE.getSystem().clearFile(logs.getPath()));
            assertEquals(0, logs.list().length);
        } finally {
            new File(logs, "system.log").delete();
            logs.delete();
            archive.delete();
        }
    }
}
