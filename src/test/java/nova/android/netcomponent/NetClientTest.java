package nova.android.netcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nova.android.localsessioncomponent.internal.util.SslKeyUtil;
import nova.android.netcomponent.external.bean.MQTTConnectInfo;
import nova.android.netcomponent.external.contract.MQTTListener;
import nova.android.netcomponent.internal.client.AliMQTTClientProxy;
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

    @Test
    public void stopWhileTheBrokerHasNotAnsweredTheConnectClosesTheLink() throws Exception {
        try (ServerSocket broker = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            broker.setSoTimeout(10_000);
            AliMQTTClientProxy session = new AliMQTTClientProxy(RuntimeEnvironment.getApplication(),
                    new MQTTConnectInfo("127.0.0.1:" + broker.getLocalPort(), "pk", "ps", "dn", "ds", 0),
                    new MQTTListener() {
                        public void onOpen() {}
                        public void onClose() {}
                        public void onReceive(String topic, String text) {}
                        public void onFailure(short code, String message) {}
                    });
            session.start();
            try (Socket link = broker.accept()) {
                link.setSoTimeout(10_000);
                InputStream in = link.getInputStream();
                assertEquals(0x10, in.read()); // CONNECT, left unanswered
                session.stop();
                while (in.read() >= 0) {
                    // the rest of CONNECT, then the end of the link
                }
            }
        }
    }
}
