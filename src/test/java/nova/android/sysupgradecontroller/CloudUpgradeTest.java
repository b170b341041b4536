package nova.android.sysupgradecontroller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.NRouter;
import nova.priv.terminal.syssetting.AaptApk;
import nova.priv.terminal.syssetting.ProgramHost;
import standin.cloud.CloudStandInServer;

/**
 * The cloud's "UPDATE" task (action 8) over the stand-in cloud's WebSocket: the package URL is
 * signed, downloaded with progress reports (a broken transfer is resumed, also after a task that
 * used up its tries), installed, and the task answered.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudUpgradeTest {
    private final CloudStandInServer cloud = new CloudStandInServer();
    /**
     * The package lands at this fixed path, named after the URL's last segment. tearDown deletes
     * it, so a rerun does not start from a half file and send a different Range.
     */
    private final File downloaded = new File("/cache/cloud-app.apk");
    private HttpServer files;

    @After
    public void tearDown() throws Exception {
        // Runs even after a failure; files is still null if the test failed before creating it.
        cloud.shutdown();
        if (files != null) {
            files.stop(0);
        }
        downloaded.delete();
    }

    @Test
    public void updateTaskDownloadsTheSignedPackageAndInstallsIt() throws Exception {
        File built = AaptApk.build(File.createTempFile("cloud-app", ".apk"), "com.example.player");
        byte[] apk = Files.readAllBytes(built.toPath());
        built.delete();
        // the first transfer breaks off halfway; the retry asks for the rest
        AtomicReference<String> query = new AtomicReference<>();
        AtomicReference<String> range = new AtomicReference<>();
        // Port 0 picks a free port, bound to loopback only.
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/packages/", exchange -> {
            query.set(exchange.getRequestURI().getQuery());
            String asked = exchange.getRequestHeaders().getFirst("Range");
            // No Range header means the first attempt: the full length is announced, half is
            // written, and the exception cuts the exchange.
            if (asked == null) {
                exchange.sendResponseHeaders(200, apk.length);
                exchange.getResponseBody().write(apk, 0, apk.length / 2);
                exchange.getResponseBody().flush();
                throw new IOException("transfer cut");
            }
            range.set(asked);
            // Parses "bytes=N-"; for a 10000-byte package the retry asks "bytes=5000-" and gets
            // 206 with 5000 bytes and Content-Range "bytes 5000-9999/10000".
            int from = Integer.parseInt(asked.substring("bytes=".length(), asked.indexOf('-')));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
            exchange.sendResponseHeaders(206, apk.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk, from, apk.length - from);
            }
        });
        files.start();
        // The WebSocket must be offered before the cloud server starts.
        cloud.setOfferWebSocket(true);
        cloud.start();
        // The router is set up before the bind info is saved through it, and the bind info is
        // saved before start, so the cloud link is made at start.
        NRouter.getInstance().init(RuntimeEnvironment.getApplication());
        NRouter.getInstance().navigation(ISharedPreference.class)
                .saveString("vnnoxBindInfo", cloud.bindInfoJson("server-1"));
        ProgramHost.start(false);
        assertNotNull(ProgramHost.await(() -> cloud.isWebSocketOpen() ? true : null, 30_000));

        // a package the server hasn't got: the task uses up its tries and fails
        String base = "http://127.0.0.1:" + files.getAddress().getPort();
        // The md5 value comes back as the task id in status reports, which is how "m-app" is
        // matched below.
        long missing = cloud.sendTaskArray(update(base + "/missing/none.apk", "m-none"));
        String failed = ProgramHost.await(() -> cloud.takeReply(missing), 30_000);
        // Status 2 with an error code: the task failed after using up its tries.
        assertTrue(failed, failed.contains("\"status\":2,\"errorCode\""));
        assertNotNull(take("/Rest/reportStatus", "\"status\":2"));

        String url = base + "/packages/" + downloaded.getName();
        long id = cloud.sendTaskArray(update(url, "m-app"));

        // the start is reported, the URL signed, and the signed URL downloaded with progress reports
        String start = take("/Rest/reportStatus", "\"id\":\"m-app\"");
        assertTrue(start, start.contains("\"status\":0"));
        assertNotNull(take("/Rest/fileSignature", url));
        // The download request carried the signature query, so the signed URL was fetched, not the
        // raw one.
        assertTrue(ProgramHost.await(query::get, 15_000).startsWith("signature="));
        String progress = take("/Rest/fileDownload", "\"id\":\"m-app\"");
        // Progress reports give the whole package size as the total, even though the first
        // transfer broke off.
        assertTrue(progress, progress.contains("\"total\":" + apk.length));

        // the downloaded package goes to the installer, and the task is answered
        String reply = ProgramHost.await(() -> cloud.takeReply(id), 15_000);
        assertTrue(reply, reply.contains("\"status\":1,\"errorCode\":0"));
        // Exactly one installer session, the one opened for the downloaded package.
        assertEquals(1, RuntimeEnvironment.getApplication().getPackageManager().getPackageInstaller().getAllSessions().size());
        // The file joined from the two transfers matches the package byte for byte.
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
        // The retry resumed at exactly the half already on disk.
        assertEquals("bytes=" + apk.length / 2 + "-", range.get());
    }

    /** The cloud's UPDATE task for one app package. */
    private static String update(String url, String md5) {
        return "{\"source\":{\"type\":1,\"platform\":4},\"taskArray\":[{\"type\":\"UPDATE\","
                + "\"action\":8,\"orderId\":9,\"data\":{\"type\":\"APP\",\"tasks\":[{\"packageType\":\"APP\","
                + "\"source\":\"" + url + "\",\"md5\":\"" + md5 + "\",\"version\":\"1.0.0.0001\"}]}}]}";
    }

    /** The first request to the path that holds part; the ones before it are passed over. */
    private String take(String path, String part) {
        return ProgramHost.await(() -> {
            // Drains the queued requests in order; the ones that do not match are discarded and
            // cannot be taken later.
            for (String request = cloud.takeRequest(path); request != null; request = cloud.takeRequest(path)) {
                if (request.contains(part)) {
                    return request;
                }
            }
            return null;
        }, 15_000);
    }
}
