/*
 * Stand-in for the VNNOX cloud platform, the server that commands the players bound to it. It is
 * not that server: it listens on loopback (any free port) and speaks the endpoints the program
 * calls, over HTTP and over its WebSocket, each answered in the platform's shape
 * {"status":[10000],"data":...}, and it sends the command frames and task arrays a test asks for.
 * The program reaches it through its saved binding (preference "vnnoxBindInfo", bindInfoJson()).
 */
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class CloudStandInServer {
    public static final int SUCCESS = 10000;

    private final InetAddress loopback = InetAddress.getLoopbackAddress();
    private HttpServer http;
    private final Frames frames = new Frames();
    private final Gson gson = new Gson();
    private final AtomicLong ids = new AtomicLong(1000);
    private final AtomicLong tokens = new AtomicLong();
    /** What the player sent, oldest first: path (or "command:N") and body. */
    private final List<String[]> received = new ArrayList<>();
    private final Map<Long, String> replies = new ConcurrentHashMap<>();
    private volatile WebSocket socket;

    private volatile boolean offerWebSocket;
    private volatile boolean support0x99 = true;
    private volatile boolean bound = true;
    private volatile int heartbeatStatus = SUCCESS;
    private volatile JsonElement heartbeatFlags;
    private volatile JsonElement jobs;

    public CloudStandInServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::handle);
        http.start();
        frames.setReuseAddr(true);
        frames.start();
        try {
            if (!frames.started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("WebSocket side did not start");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        return this;
    }

    public void shutdown() throws IOException {
        try {
            frames.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = normalize(exchange.getRequestURI().getRawPath());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        record(path, body);
        byte[] reply = gson.toJson(answer(path, body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The base URL a binding points at, ending in "/". */
    public String baseUrl() {
        return "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    /** The saved binding (BindInfo) that points the player at this server. */
    public String bindInfoJson(String identifier) {
        JsonObject source = new JsonObject();
        source.addProperty("type", 1);
        source.addProperty("platform", 4);
        JsonObject info = new JsonObject();
        info.addProperty("baseUrl", baseUrl());
        info.addProperty("username", "standin");
        info.addProperty("password", "standin");
        info.addProperty("token", "token-0");
        info.addProperty("playerName", "player");
        info.addProperty("identifier", identifier);
        info.add("source", source);
        return gson.toJson(info);
    }

    /** Whether websocketInfo offers the WebSocket (otherwise the player keeps the HTTP heartbeat). */
    public void setOfferWebSocket(boolean offer) {
        offerWebSocket = offer;
    }

    public void setSupport0x99(boolean support) {
        support0x99 = support;
    }

    public void setBound(boolean isBound) {
        bound = isBound;
    }

    /** Status of the heartbeat replies, e.g. 10302 when the server no longer knows the player. */
    public void setHeartbeatStatus(int status) {
        heartbeatStatus = status;
    }

    /** Flags (HeartbeatRefresh) for the next heartbeat reply only. */
    public void queueHeartbeatFlags(String json) {
        heartbeatFlags = JsonParser.parseString(json);
    }

    /** Job list ({source, jobs:[{type, data}]}) handed out once, at the next job fetch. */
    public void queueJobs(String json) {
        jobs = JsonParser.parseString(json);
    }

    public boolean isWebSocketOpen() {
        return socket != null;
    }

    /**
     * Sends a command frame over the WebSocket (content type 1) and returns its request id; the
     * player's answer comes back under that id (awaitReply). Command 153 carries a task array
     * {source, taskArray:[{type, action, orderId, data}]}.
     */
    public long sendCommand(int command, String bodyJson) {
        long id = ids.incrementAndGet();
        JsonObject frame = new JsonObject();
        frame.addProperty("app", "vnnox");
        frame.addProperty("requestId", id);
        frame.addProperty("command", command);
        frame.addProperty("contentType", 1);
        frame.add("content", bodyJson == null ? null : JsonParser.parseString(bodyJson));
        WebSocket ws = socket;
        if (ws == null || !ws.isOpen()) {
            throw new IllegalStateException("no WebSocket from the player");
        }
        ws.send(gson.toJson(frame));
        return id;
    }

    public long sendTaskArray(String taskRequestJson) {
        return sendCommand(153, taskRequestJson);
    }

    /** The player's answer frame to sendCommand's id, or null. */
    public String takeReply(long requestId) {
        return replies.remove(requestId);
    }

    /**
     * The body of the oldest request not yet taken whose path (e.g. "/Rest/emergencyHeartbeat",
     * or "command:153" for a WebSocket frame with no path) is the given one, or null.
     */
    public synchronized String takeRequest(String path) {
        for (Iterator<String[]> it = received.iterator(); it.hasNext(); ) {
            String[] r = it.next();
            if (r[0].equals(path)) {
                it.remove();
                return r[1];
            }
        }
        return null;
    }

    private synchronized void record(String path, String body) {
        received.add(new String[]{path, body});
    }

    /** Retrofit leaves "/" in a path value escaped: "%2FRest%2Fx" is "/Rest/x". */
    private static String normalize(String raw) {
        String path = raw == null ? "/" : raw;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        path = URLDecoder.decode(path, StandardCharsets.UTF_8);
        while (path.startsWith("//")) {
            path = path.substring(1);
        }
        return path.startsWith("/") ? path : "/" + path;
    }

    private JsonObject answer(String path, String body) {
        JsonElement data;
        int status = SUCCESS;
        switch (path) {
            case "/Rest/bindInfo": {
                JsonObject o = new JsonObject();
                o.addProperty("isBindPlayer", bound);
                data = o;
                break;
            }
            case "/Rest/websocketInfo": {
                JsonObject o = new JsonObject();
                o.addProperty("isSupportWebsocket", offerWebSocket);
                o.addProperty("websocketUrl", offerWebSocket
                        ? "ws://" + loopback.getHostAddress() + ":" + frames.getPort() + "/ws" : "");
                o.addProperty("isSupport0x99", support0x99);
                data = o;
                break;
            }
            case "/Rest/heartbeat":
            case "/Rest/emergencyHeartbeat": {
                JsonElement flags = heartbeatFlags;
                heartbeatFlags = null;
                data = flags != null ? flags : new JsonObject();
                status = heartbeatStatus;
                break;
            }
            case "/Rest/emergencyJobInfo":
            case "/Rest/immediatelyJobInfo": {
                JsonElement list = jobs;
                jobs = null;
                data = list != null ? list : JsonParser.parseString("{\"jobs\":[]}");
                break;
            }
            case "/Rest/Token": {
                JsonObject o = new JsonObject();
                o.addProperty("token", "token-" + tokens.incrementAndGet());
                o.addProperty("timeout", 3600);
                data = o;
                break;
            }
            case "/Rest/fileSignature": {
                JsonArray signed = new JsonArray();
                JsonElement urls = body.isEmpty() ? null : JsonParser.parseString(body);
                if (urls != null && urls.isJsonArray()) {
                    for (JsonElement url : urls.getAsJsonArray()) {
                        String u = url.getAsString();
                        signed.add(u + (u.contains("?") ? "&" : "?") + "signature=" + Integer.toHexString(u.hashCode()));
                    }
                }
                data = signed;
                break;
            }
            default:
                data = new JsonObject();
        }
        JsonObject reply = new JsonObject();
        JsonArray statusArray = new JsonArray();
        statusArray.add(status);
        reply.add("status", statusArray);
        reply.add("data", data);
        return reply;
    }

    /** The server's end of the player's WebSocket. */
    private class Frames extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Frames() {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket webSocket, ClientHandshake handshake) {
            socket = webSocket;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
            int contentType = frame.get("contentType").getAsInt();
            long requestId = frame.get("requestId").getAsLong();
            JsonElement content = frame.get("content");
            if (contentType == 2) {
                replies.put(requestId, text);
                return;
            }
            String path = "command:" + frame.get("command").getAsInt();
            String body = content == null ? "" : gson.toJson(content);
            if (content != null && content.isJsonObject()) {
                JsonObject request = content.getAsJsonObject();
                JsonElement url = request.get("url");
                if (url != null && !url.isJsonNull()) {
                    path = normalize(url.getAsString());
                }
                JsonElement requestBody = request.get("body");
                body = requestBody == null ? "" : gson.toJson(requestBody);
            }
            record(path, body);
            if (contentType == 1) {
                frame.addProperty("contentType", 2);
                frame.add("content", answer(path, body));
                webSocket.send(gson.toJson(frame));
            }
        }

        @Override
        public void onClose(WebSocket webSocket, int code, String reason, boolean remote) {
            if (socket == webSocket) {
                socket = null;
            }
        }

        @Override
        public void onError(WebSocket webSocket, Exception e) {
            started.countDown();
        }
    }
}
