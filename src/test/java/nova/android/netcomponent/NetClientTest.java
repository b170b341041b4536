package nova.android.netcomponent;

import static org.junit.Assert.assertThrows;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.localsessioncomponent.internal.util.SslKeyUtil;
import nova.android.netcomponent.internal.client.OrgWebSocketClient;
import nova.android.netcomponent.internal.contract.SslManager;

@RunWith(RobolectricTestRunner.class)
public class NetClientTest {
    @Test
    public void aWssClientRefusesASelfSignedServerCertificate() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10_000);
            OrgWebSocketClient client = new OrgWebSocketClient(
                    new URI("wss://localhost:" + server.getLocalPort()), 5000, null, 0, null);
            client.trustAllHosts();
            client.connect();
            // the device's own key, self-signed for localhost
            try (SSLSocket link = (SSLSocket) SslManager.INSTANCE.createSslSocket(server.accept(), false,
                    new File("src/main/assets/ssl.jks"), SslKeyUtil.SSL_KEY_STORE_PASSWORD)) {
                link.setSoTimeout(10_000);
                assertThrows(SSLException.class, link::startHandshake);
            } finally {
                client.close();
            }
        }
    }
}
