/*
 * Dispatches TP request packets to device-specific adapters that share a single SPI port opened in
 * the constructor. processSync sends code 1 to write and every other code to read. Both of those
 * call getAdapter first, which creates at most one adapter per device-type key, caches it in
 * mAdapterMap and sets mAdapter for the call that follows. release closes the port, releases each
 * cached adapter and empties the map.
 */
package nova.android.hwprocessorcomponent.internal.contract;

import java.util.HashMap;
import java.util.Map;

import nova.android.hwcommunication.SpiPort;
import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.external.bean.TPResponsePacket;
import nova.android.hwprocessorcomponent.internal.adapter.CommonAdapter;
import nova.android.hwprocessorcomponent.internal.adapter.DistributorAdapter;
import nova.android.hwprocessorcomponent.internal.adapter.ReceiverCardAdapter;
import nova.android.hwprocessorcomponent.internal.adapter.SenderCardAdapter;

public class TpProcessor implements ITpProcessor{

    private SpiPort mSpiPort;

    private CommonAdapter mAdapter;
    /**
     * Keys are 0, 1 and 3; device types 1 and 2 share key 1.
     */
    private Map<Byte, CommonAdapter> mAdapterMap;

    public TpProcessor() {
        mAdapterMap = new HashMap<>();
        mSpiPort = new SpiPort("/dev/spi_misc");

        AddressAndFileMapping.getInstance().init();
    }

    protected TPResponsePacket write(TPRequestPacket packet){
        getAdapter(packet.getDeviceType());

        if (mAdapter != null) {
            return mAdapter.w(packet);
        } else {
            // With no adapter chosen, a write gets null data and status byte 0.
            return packet.makeResponsePacket(null, (byte) 0);
        }
    }

    protected TPResponsePacket read(TPRequestPacket packet){
        getAdapter(packet.getDeviceType());

        if (mAdapter != null) {
            return mAdapter.r(packet);
        } else {
            // A read with no adapter still returns a zero-filled buffer of the requested length,
            // with status byte 4.
            return packet.makeResponsePacket(new byte[packet.getDataLen()], (byte) 4);
        }
    }

    public void release(){
        if (mSpiPort != null) {
            mSpiPort.close();
        }
        if(mAdapterMap == null || mAdapterMap.size() == 0){
            return;
        }
        for(Byte key : mAdapterMap.keySet()){
            mAdapterMap.get(key).release();
        }
        mAdapterMap.clear();
    }

    // 设备类型: 0 发送卡, 1/2 接收卡, 3 分配器
    private void getAdapter(byte type) {
        switch (type) {
            case 0: {
                if (!mAdapterMap.containsKey((byte) 0)) {
                    mAdapterMap.put((byte) 0, new SenderCardAdapter(mSpiPort));
                }
                mAdapter = mAdapterMap.get((byte) 0);
                break;
            }
            case 1:
            // Both receiver-card types reuse the one ReceiverCardAdapter stored under key 1.
            case 2: {
                if (!mAdapterMap.containsKey((byte) 1)) {
                    mAdapterMap.put((byte) 1, new ReceiverCardAdapter(mSpiPort));
                }
                mAdapter = mAdapterMap.get((byte) 1);
                break;
            }
            case 3: {
                if (!mAdapterMap.containsKey((byte) 3)) {
                    mAdapterMap.put((byte) 3, new DistributorAdapter(mSpiPort));
                }
                mAdapter = mAdapterMap.get((byte) 3);
                break;
            }
            // An unknown type leaves mAdapter as set by the previous call, so it is null only if
            // no known type has been seen yet.
            default: {
                break;
            }
        }
    }

    /**
     * The lock keeps getAdapter and the following adapter call together, because mAdapter is
     * instance state shared between them.
     */
    @Override
    public synchronized TPResponsePacket processSync(TPRequestPacket packet) {
        if (packet.getCode() == 1) {
            return write(packet);
        } else {
            return read(packet);
        }
    }

}
