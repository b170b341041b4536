/*
 * Serves each request synchronously by choosing write or read from the packet code and handing it
 * to a lazily created Tcc70Adapter. The constructor initialises the AddressAndFileMapping
 * singleton first. Requests whose device type is not 0 or 1 get a default reply without touching
 * the adapter.
 */
package nova.android.hwprocessorcomponent.internal.tcc70;

import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.external.bean.TPResponsePacket;
import nova.android.hwprocessorcomponent.internal.adapter.ITpAdapter;
import nova.android.hwprocessorcomponent.internal.contract.AddressAndFileMapping;
import nova.android.hwprocessorcomponent.internal.contract.ITpProcessor;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

/**
 * ClassName: tcc70发送卡处理器类
 */
public class Tcc70TpProcessor implements ITpProcessor {

    private final IBaseLogger mLogger = LoggerManager.getRunningLogger("Tcc70TpProcessor");
    private Tcc70Adapter mAdapter;

    public Tcc70TpProcessor() {
        AddressAndFileMapping.getInstance().init();
    }

    /**
     * synchronized lets only one request run on this processor at a time, which also guards the
     * lazy creation of mAdapter in getAdapter.
     */
    @Override
    public synchronized TPResponsePacket processSync(TPRequestPacket packet) {
        // Only code 1 is a write; any other code, not just 0, is treated as a read.
        return packet.getCode() == 1 ? write(packet) : read(packet);
    }

    private TPResponsePacket read(TPRequestPacket packet) {
        // getAdapter's result is only tested for null, and the call then goes through mAdapter,
        // which is the object it returned.
        return getAdapter(packet.getDeviceType()) != null ?
                mAdapter.r(packet) :
                packet.makeResponsePacket(new byte[packet.getDataLen()], (byte) 0);
    }

    private TPResponsePacket write(TPRequestPacket packet) {
        return getAdapter(packet.getDeviceType()) != null ?
                mAdapter.w(packet) :
                packet.makeResponsePacket(null, (byte) 0);
    }

    /**
     * Unsupported device types get status 0 replies: zeros of the requested length for reads and
     * no data for writes.
     */
    private ITpAdapter getAdapter(byte deviceType) {
        ITpAdapter adapter = null;
        switch (deviceType) {
            case 1:
            case 0:
                if (mAdapter == null) {
                    mAdapter = new Tcc70Adapter();
                }
                adapter = mAdapter;
                break;
            default:
        }

        return adapter;
    }


}
