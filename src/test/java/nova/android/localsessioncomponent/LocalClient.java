package nova.android.localsessioncomponent;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

import nova.android.localsessioncomponent.internal.LocalParser;
import nova.android.localsessioncomponent.internal.util.PeerUtils;
import nova.android.moduleapi.NRouter;
import nova.android.netcomponent.internal.contract.SslManager;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.priv.terminal.syssetting.ProgramHost;

/**
 * A handheld client of the local server, for tests of the program's local commands: it frames
 * requests with the program's PeerUtils and reads replies with its LocalParser. Start the program
 * first (ProgramHost.start); then, for example:
 *
 * <pre>
 * try (LocalClient client = LocalClient.loggedIn(16605)) {
 *     LocalClient.Response r = client.request(14, 5, 22, null);   // type, action, what, JSON body
 *     assertEquals(0, r.status);
 * }
 * </pre>
 *
 * Waits run the main looper (ProgramHost.await). The server keeps one login per login type; a new
 * login from the same address replaces the old one.
 */
public final class LocalClient implements Closeable {
    /**
     * Bound on every wait: connecting, each reply and each heartbeat.
     */
    public static final long TIMEOUT_MS = 15_000;

    /** A reply: its status (0 is success) and its body. */
    public static final class Response {
        public final int status;
        public final String body;

        Response(int status, String body) {
            this.status = status;
            this.body = body;
        }

        @Override
        public String toString() {
            return status + " " + body;
        }
    }

    private final Socket socket;
    /**
     * Unbounded. request and heartbeat poll and throw away every packet that isn't theirs, so a
     * stray packet arriving during a wait is lost.
     */
    private final LinkedBlockingQueue<byte[]> packets = new LinkedBlockingQueue<>();
    /**
     * Not synchronized: requests are meant to come from one test thread.
     */
    private int sequence = 0;
    /**
     * volatile because the reader thread writes it and the test thread reads it.
     */
    private volatile boolean ended;

    /** Connects to the port on this machine (TLS if tls), waiting for the server to listen. */
    public LocalClient(int port, boolean tls) throws IOException {
        // Retries 1 s connects until TIMEOUT_MS, so a server that is still starting is waited for.
        Socket plain = ProgramHost.await(() -> {
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress("127.0.0.1", port), 1000);
                return s;
            } catch (IOException e) {
                return null;
            }
        }, TIMEOUT_MS);
        if (plain == null) {
            throw new IOException("nothing listens on " + port);
        }
        // TLS wraps the already connected socket. startReading has to run after this assignment,
        // because it reads from socket.
        socket = tls ? SslManager.INSTANCE.createSslSocket(plain, true, null, null) : plain;
        startReading(port);
    }

    /** Talks over a connected socket, e.g. one the device dialled (a reverse server). */
    public LocalClient(Socket socket) {
        this.socket = socket;
        startReading(socket.getLocalPort());
    }

    private void startReading(int port) {
        // The same LocalParser arguments as LocalParserTest. 24 is the header length; the body
        // starts at byte 24.
        LocalParser parser = new LocalParser(4, 24);
        parser.setReceiver(packets::add);
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[4096];
            try {
                InputStream in = socket.getInputStream();
                int n;
                // read returns -1 at end of stream, which ends the loop and marks the client
                // ended.
                while ((n = in.read(buffer)) > 0) {
                    parser.parse(buffer, n);
                }
            } catch (IOException e) {
                // closed
            }
            ended = true;
        }, "LocalClient-" + port);
        // A daemon thread, so a blocked read never keeps the JVM alive.
        reader.setDaemon(true);
        reader.start();
    }

    /** Connects and logs in with the device's default account (type 0, a terminal login). */
    public static LocalClient loggedIn(int port) throws IOException {
        LocalClient client = new LocalClient(port, false);
        Response login = client.login(defaultUsername(), defaultPassword());
        // Login needs both status 0 and "logined":true. On failure the socket is closed before the
        // exception.
        if (login.status != 0 || !login.body.contains("\"logined\":true")) {
            client.close();
            throw new IOException("login failed: " + login);
        }
        return client;
    }

    public static String defaultUsername() {
        return kernelInfo().getDefaultLoginUserName();
    }

    public static String defaultPassword() {
        return kernelInfo().getDefaultLoginPassword();
    }

    /** Login (0,0,0) of a terminal with the device's sn. */
    public Response login(String username, String password) throws IOException {
        String body = "{\"sn\":\"" + kernelInfo().getSn() + "\",\"username\":\"" + username
                + "\",\"password\":\"" + password + "\",\"loginType\":0}";
        return request(0, 0, 0, body);
    }

    /** Sends request (type, action, what) with the JSON body (or none) and waits for its reply. */
    public Response request(int type, int action, int what, String body) throws IOException {
        // Pre-increment, so the first request is 1. The reply is matched by this sequence.
        int seq = ++sequence;
        byte[] data = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
        // type goes in the high byte above action. For example, (1,4) packs to 0x104 = 260. what
        // is cut to a short.
        send(PeerUtils.makeSendPacket(seq, PeerUtils.PTYPE_REQUEST, (short) what, (type << 8) | action,
                data, 0, data == null ? 0 : data.length, (byte) 0));
        byte[] reply = ProgramHost.await(() -> {
            byte[] p = packets.poll();
            return p != null && PeerUtils.getType(p) == PeerUtils.PTYPE_REPONSE && PeerUtils.getSequence(p) == seq ? p : null;
        }, TIMEOUT_MS);
        if (reply == null) {
            throw new IOException("no reply to (" + type + "," + action + "," + what + ")");
        }
        // The status is the low 16 bits of the reply's argument.
        return new Response(PeerUtils.getArgument(reply) & 0xFFFF,
                new String(PeerUtils.getBody(reply), StandardCharsets.UTF_8));
    }

    /** Sends a heartbeat and returns what comes back (null if nothing does). */
    public byte[] heartbeat() throws IOException {
        send(PeerUtils.makeHeartBeatPacket());
        return ProgramHost.await(() -> {
            byte[] p = packets.poll();
            // Matched by what alone, since heartbeats carry no sequence of this client.
            return p != null && PeerUtils.getWhat(p) == PeerUtils.WHAT_HEART_BEAT ? p : null;
        }, TIMEOUT_MS);
    }

    /** Whether the connection has ended: the server closed it or the socket failed. */
    public boolean ended() {
        return ended;
    }

    /** The server's tag for this connection, as the program keys sessions and logins. */
    public String channelTag() {
        // The same "address:port" form the server keys logins by, as LocalSessionTest checks with
        // isLogin.
        return "127.0.0.1:" + socket.getLocalPort();
    }

    /**
     * synchronized so packets from two threads are not interleaved on the stream.
     */
    private synchronized void send(byte[] packet) throws IOException {
        socket.getOutputStream().write(packet);
        socket.getOutputStream().flush();
    }

    private static ISystemKernelInfoApi kernelInfo() {
        return NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
