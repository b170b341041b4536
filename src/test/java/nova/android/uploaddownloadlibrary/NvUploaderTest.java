package nova.android.uploaddownloadlibrary;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import nova.android.uploaddownloadlibrary.model.UploadFileOssInfo;
import nova.android.uploaddownloadlibrary.upload.NvUploader;

@RunWith(RobolectricTestRunner.class)
public class NvUploaderTest {

    @Test
    public void anUploadAnsweredWithTheRequestedSuccessStatusSucceeds() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(201, -1);
            exchange.close();
        });
        server.start();
        try {
            UploadFileOssInfo info = new UploadFileOssInfo();
            info.setHost("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            info.setDir("logs/");
            info.setCallback("cb");
            info.setPolicy("p");
            info.setAccessid("id");
            info.setSignature("s");
            File file = File.createTempFile("upload", ".log");
            Files.write(file.toPath(), "log".getBytes());

            assertTrue(NvUploader.getInstance().uploadFileToOss(info, file, "text/plain", "201", null));
        } finally {
            server.stop(0);
        }
    }
}
