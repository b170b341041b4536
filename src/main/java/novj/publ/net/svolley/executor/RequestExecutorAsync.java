/*
 * Handles packets off the caller's thread. performs queues each packet on a cached thread pool
 * shared by all instances. performsAsync then parses the packet by protocol version into a
 * RequestParameters, wraps that in a new ExecutorContext and calls the subclass's onReceived.
 * Replies the handler sends through the context come back through mSenderAsync into responseResult
 * and go out to the registered listener. Each packet gets its own context, so several packets may
 * be handled at once without sharing parse state.
 */
package novj.publ.net.svolley.executor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import novj.publ.net.ISenderAsync;
import novj.publ.net.router.common.RouterUtils;
import novj.publ.net.speer.PeerUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RequestExecutorAsync extends RequestExecutor {

    private Logger mLogger = LoggerFactory.getLogger("RequestExecutorAsync");

    public RequestExecutorAsync(int versionCode) {
        super(versionCode);
    }

    public RequestExecutorAsync(int versionCode, int executorType) {
        super(versionCode, executorType);
    }

    /**
     * Static, so all async executors share one pool, which reuses idle threads and creates new
     * ones when none is free.
     */
    private static ExecutorService threadPool = Executors.newCachedThreadPool();

    /**
     * Returns at once, and parsing and onReceived run later on a pool thread. The packet array is
     * held by reference until the task runs.
     */
    @Override
    public final void performs(byte[] packet) {

        //提交任务到线程池中, 这里没有判断任务创建和执行的任务.
        threadPool.execute(new BackgroundTask(packet));
    }

    //真正的处理过程
    public final void performsAsync(byte[] packet) {

        // These defaults stay for fields a version does not carry. The addresses remain 0 except
        // on version 2, topic stays null unless the JSON has one, and app stays empty except on
        // JSON packets.
        int argument = 0;
        long sequence = 0;
        int sourceAddress = 0;
        int destinationAddress = 0;
        String topic = null;
        byte[] body = null;

        //解析数据包
        String app = "";
        if (getProtocolVersionCode() == 1) {

            argument = PeerUtils.getArgument(packet);
            sequence = PeerUtils.getSequence(packet);
            body = PeerUtils.getBody(packet);

            mLogger.info("receive P1: 0x{}{}-{}, {}",
                    Integer.toHexString(ExecutorUtil.type(argument)),
                    Integer.toHexString(ExecutorUtil.action(argument)),
                    Integer.toHexString(getWhat()),
                    body != null && body.length > 0 ? new String(body) : "");

        } else if (getProtocolVersionCode() == 2) {

            destinationAddress = RouterUtils.getDestinationAddress(packet);
            sourceAddress = RouterUtils.getSourceAddress(packet);
            argument = RouterUtils.getArgument(packet);
            sequence = RouterUtils.getSequence(packet);
            body = RouterUtils.cloneBody(packet);

        } else {

            // Every version other than 1 and 2 is read as JSON text decoded with the platform
            // default charset.
            JSONObject jsobj = JSON.parseObject(new String(packet));

            app = jsobj.getString("app");

            // The event argument sits in the upper bits of command. For example, command
            // 0x00051234 shifted right by 16 gives 0x0005, which is type 0 and action 5.
            argument = jsobj.getIntValue("command") >> 16;

            sequence = jsobj.getLongValue("requestId");

            //topic参数可能不存在, 所以判断之.
            if (jsobj.containsKey("topic")) {
                topic = jsobj.getString("topic");
            }

            try {

                // Only object or array content becomes the body, serialized again as JSON text.
                // String, number or missing content leaves body null.
                Object object = jsobj.get("content");
                if (object != null) {
                    if (object instanceof JSONObject) {

                        body = jsobj.getJSONObject("content").toJSONString().getBytes("UTF-8");

                    } else if (object instanceof JSONArray) {

                        body = jsobj.getJSONArray("content").toJSONString().getBytes("UTF-8");
                    }
                }

            } catch (UnsupportedEncodingException e) {
                // The fallback repeats the same conversion with the platform default charset.
                e.printStackTrace();

                Object object = jsobj.get("content");
                if (object != null) {
                    if (object instanceof JSONObject) {

                        body = jsobj.getJSONObject("content").toJSONString().getBytes();

                    } else if (object instanceof JSONArray) {

                        body = jsobj.getJSONArray("content").toJSONString().getBytes();
                    }
                }
            }

            mLogger.info("receive P-WS: 0x{}-{}, {},{}",
                    Integer.toHexString(argument),
                    Integer.toHexString(getWhat()),
                    body != null && body.length > 0 ? new String(body) : "",
                    topic);
        }

        //请求参数对象
        RequestParameters requestParameters = new RequestParameters(
                getWhat(), destinationAddress, sourceAddress, argument,
                sequence, app, topic);

        // The context gets mSenderAsync, so its replies go through responseResult to the listener
        // the proxy installed.
        ExecutorContext executorContext = new ExecutorContext(
                getProtocolVersionCode(),
                getEncodeType(),
                requestParameters,
                mSenderAsync);

        //调用onReceived()
        onReceived(executorContext, body);
    }


    /**
     * Ignores offset and length and forwards the whole buffer. ExecutorContext always passes 0 and
     * the full length.
     */
    private ISenderAsync mSenderAsync = new ISenderAsync() {

        @Override
        public void sendAsync(byte[] buffer, int offset, int length) {

            responseResult(buffer);
        }

    };

    /**
     * Reads the low byte (action) of the argument stored in the context. getType below reads the
     * second byte.
     */
    public byte getAction(ExecutorContext context) {
        return ExecutorUtil.action(context.getRequestParameters().argument);
    }

    public byte getType(ExecutorContext context) {
        return ExecutorUtil.type(context.getRequestParameters().argument);
    }

    //子类实现, 处理接收到的数据
    protected abstract void onReceived(ExecutorContext context, byte[] binary);

    //线程任务
    private class BackgroundTask implements Runnable {

        private final byte[] body;

        public BackgroundTask(byte[] body) {
            this.body = body;
        }

        @Override
        public void run() {
            //调用处理函数
            performsAsync(body);
        }
    }
}
