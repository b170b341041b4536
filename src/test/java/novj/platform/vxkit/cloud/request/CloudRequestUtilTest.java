package novj.platform.vxkit.cloud.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.exceptioncomponent.bean.ErrorDetail;
import novj.platform.vxkit.cloud.bean.OnResultListener;
import novj.platform.vxkit.cloud.vnnox.ApiManager;
import novj.platform.vxkit.cloud.vnnox.bean.request.Token;
import novj.platform.vxkit.cloud.vnnox.bean.request.TokenRequest;
import novj.platform.vxkit.cloud.vnnox.bean.request.Window;
import novj.platform.vxkit.cloud.vnnox.bean.request.Windows;

/**
 * The older version's vnnox calls over HTTP: the token (blocking and with a listener, parsed into
 * the listener's type) and a failing window report.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudRequestUtilTest {

    private HttpServer mServer;
    /**
     * The body of the last token request, to check what the client sent.
     */
    private final AtomicReference<String> mTokenBody = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 takes any free port; the base URL below uses the one chosen.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/Rest/Token", exchange -> {
            mTokenBody.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "{\"token\":\"t-1\",\"timeout\":120}".getBytes(StandardCharsets.UTF_8);
            // Anything but POST gets 405, so the token succeeds only when it is requested by POST.
            exchange.sendResponseHeaders("POST".equals(exchange.getRequestMethod()) ? 200 : 405, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        mServer.createContext("/Rest/playerWindow", exchange -> {
            // 500 with no body (-1): the failure has to reach onError with that code.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        mServer.start();
        // Both are set before any call: the HTTP implementation, and the "vnnox" base pointing at
        // this server.
        CloudRequestUtil.getInstance().setHttpRequestImpl(new HttpRequestImpl());
        CloudRequestUtil.getInstance().addBaseHttpUrl("vnnox", "http://127.0.0.1:" + mServer.getAddress().getPort());
    }

    @After
    public void tearDown() {
        // stop(0) ends the server at once without waiting for open exchanges.
        mServer.stop(0);
    }

    @Test
    public void tokenIsFetchedBlockingAndAsync() throws Exception {
        // A blocking call on the test thread, parsed straight into a Token.
        Token token = ApiManager.build().getTokenGetter().getToken(new TokenRequest("user", "pass"));
        assertEquals("t-1", token.getToken());
        assertEquals(120, token.getTimeout());
        // The sent body is the failure message, to show what went out.
        assertTrue(mTokenBody.get(), mTokenBody.get().contains("\"username\":\"user\""));

        // The listener may run on another thread; the latch waits for either callback.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Object> result = new AtomicReference<>();
        ApiManager.build().getTokenGetter().getToken(new TokenRequest("user", "pass"),
                new OnResultListener<Token, ErrorDetail>() {
                    @Override
                    public void onSuccess(Token data) {
                        result.set(data);
                        done.countDown();
                    }

                    @Override
                    public void onError(ErrorDetail error) {
                        // An error is stored too, so the cast below fails at once instead of the
                        // wait timing out.
                        result.set(error);
                        done.countDown();
                    }
                });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("t-1", ((Token) result.get()).getToken());
    }

    @Test
    public void serverErrorReachesOnError() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<ErrorDetail> error = new AtomicReference<>();
        ApiManager.build().updateWindow().updateWindow(
                new Windows(Collections.singletonList(new Window(1, 1080, 1920, 0))),
                new OnResultListener<Object, ErrorDetail>() {
                    @Override
                    public void onSuccess(Object result) {
                        done.countDown();
                    }

                    @Override
                    public void onError(ErrorDetail detail) {
                        error.set(detail);
                        done.countDown();
                    }
                });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The HTTP status becomes the error code.
        assertEquals(500, error.get().getErrorCode());
    }
}
