/*
 * Routes packets to executors by event code and sends every executor's response through one shared
 * sender. addExecutor registers an executor under getWhat(), copies the current encode type into
 * it and installs the shared listener. findExecutor looks up the executor for a code. The listener
 * passes each response frame it receives to mSender.
 */
package novj.publ.net.svolley.executor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import novj.publ.net.ISenderAsync;

//面向事件码, 将数据包转发

public class RequestDoerProxy implements IRequestDoerProxy {

    private final ISenderAsync mSender;

    /**
     * Keyed by the event code widened to int. Adding a second executor with the same code replaces
     * the first.
     */
    private ConcurrentMap<Integer, IRequestExecutor> mTransceiversMaps;

    private byte encodeType;

    public RequestDoerProxy(ISenderAsync sender) {
        this.mSender = sender;

        mTransceiversMaps = new ConcurrentHashMap<Integer, IRequestExecutor>();
    }

    @Override
    public IRequestExecutor findExecutor(int what) {

        IRequestExecutor executor = null;
        if (mTransceiversMaps != null) {
            executor = mTransceiversMaps.get(what);
        }
        return executor;
    }

    @Override
    public List<IRequestExecutor> getExecutors() {

        // Returns a fresh list, so callers can change it without touching the registry.
        List<IRequestExecutor> iRequestExecutorList = new ArrayList<>();
        if (mTransceiversMaps != null) {

            Collection<IRequestExecutor> values = mTransceiversMaps.values();
            iRequestExecutorList.addAll(values);
        }

        return iRequestExecutorList;
    }

    @Override
    public void setEncodeType(byte encodeType) {
        // Affects only executors added afterwards, because addExecutor copies the value at
        // registration time.
        this.encodeType = encodeType;
    }

    @Override
    public void addExecutor(IRequestExecutor executor) {
        if (mTransceiversMaps != null) {

            if (executor != null) {
                executor.setEncodeType(encodeType);

                mTransceiversMaps.put((int) executor.getWhat(), executor);

                executor.setResponsePacketListener(mExecutorResponsePacketListener);
            }
        }
    }

    /**
     * One listener is shared by all registered executors. A null sender or a null frame is
     * dropped.
     */
    private ExecutorResponsePacketListener mExecutorResponsePacketListener = new ExecutorResponsePacketListener() {

        @Override
        public void onResponse(byte[] bytes) {

            //发送数据回服务端or客户端
            if (mSender != null && bytes != null) {

                mSender.sendAsync(bytes, 0, bytes.length);
            }

        }

    };
}
