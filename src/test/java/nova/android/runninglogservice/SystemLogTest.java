package nova.android.runninglogservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.commonlibrary.consts.PathExtensionsKt;
import nova.android.moduleapi.NRouter;
import nova.android.runninglogservice.external.api.ISystemLogApi;
import nova.android.runninglogservice.internal.impl.SystemLogImpl;
import nova.android.toolscomponent.SystemPropertiesProxy;
import nova.priv.terminal.syssetting.ProgramHost;
import nova.system.sdk.inter.core.NovaSystemManager;

@RunWith(RobolectricTestRunner.class)
public class SystemLogTest {
    @Test
    public void theSystemLogIsArchivedThenClearedThroughTheSystemService() throws Exception {
        ProgramHost.start(false);
        // The log calls go through the system service, so the SDK connection must be up first (up
        // to 5 s).
        assertNotNull(ProgramHost.await(() -> NovaSystemManager.INSTANCE.getConnection().isConnected() ? true : null,
                5000));
        // the log daemon's folder, as its property names it
        File logs = Files.createTempDirectory("syslog").toFile();
        // Pointing the daemon's base path at a fresh folder makes the archive and the clear act on
        // that folder alone.
        SystemPropertiesProxy.getInstance().set(SystemLogImpl.PROP_BASE_PATH, logs.getPath() + File.separator);
        Files.write(new File(logs, "system.log").toPath(), "boot\n".getBytes(StandardCharsets.UTF_8));
        ISystemLogApi api = NRouter.getInstance().navigation(ISystemLogApi.class);
        try {
            // The zip URL is turned into a file path with getPathAppendMnt before the archive is
            // opened.
            File archive = new File(PathExtensionsKt.getPathAppendMnt(api.getSysLog().getZipUrl()));
            try (TarArchiveInputStream tar = new TarArchiveInputStream(
                    new GzipCompressorInputStream(new FileInputStream(archive)))) {
                TarArchiveEntry entry;
                boolean found = false;
                // Every entry is read; any name ending in system.log counts, whatever folder
                // prefix the archive gives it.
                while ((entry = tar.getNextTarEntry()) != null) {
                    found |= entry.getName().endsWith("system.log");
                }
                assertTrue(found);
            }

            assertTrue(api.clearLogs());
            // Clearing empties the folder but keeps the folder itself.
            assertEquals(0, logs.list().length);
        } finally {
            // Cleanup for a failed run; after a successful clear the file is already gone and
            // delete just returns false.
            new File(logs, "system.log").delete();
            logs.delete();
        }
    }
}
