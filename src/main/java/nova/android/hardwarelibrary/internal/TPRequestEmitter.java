/*
 * Builds read or write request packets for an address, sends them one at a time through a protocol
 * adapter, joins the response payloads and can convert them to a typed value. Calls are chained in
 * order: a make*Packet method first, then optional outTime and retry, then syncRequest, and last
 * converter with getValue, or getAck. The instance keeps the packets, the joined response bytes,
 * the last ack and the converted value as state that these calls share.
 */
package nova.android.hardwarelibrary.internal;

import java.util.ArrayList;
import java.util.List;

import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.hardwarelibrary.external.contract.TPConverter;
import nova.android.hardwarelibrary.internal.adpater.IProtocolAdapter;
import nova.android.hardwarelibrary.internal.adpater.TPProtocolAdapter;
import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.external.bean.TPResponsePacket;
import nova.android.hwprocessorcomponent.external.contract.TPPacketOperate;
import nova.android.toolscomponent.BitConverter;
import nova.android.toolscomponent.StringUtil;

/**
 * desc   :  组包工具类, 打造全自动的组包拆包器
 */

public class TPRequestEmitter<T> {
    /**
     * Each make*Packet call replaces this list; if it is empty, syncRequest sends nothing and
     * leaves responseData null.
     */
    private List<TPRequestPacket> mPackets = new ArrayList<>();
    //超时时间
    private long outTime = 2*1000;
    //重试次数
    private int retryCount = 1;
    //协议适配器
    private IProtocolAdapter mAdapter = new TPProtocolAdapter();
    //获取的数据
    private byte[] responseData;
    //最后一个应答包的ack
    private byte ack;

    private T convertValue;
    //构造请求包
    public TPRequestEmitter<T> makeSdPacket(int address, byte[] sendData, int len){
        if (sendData == null){
            //读操作
            mPackets = TPPacketOperate.splitRead(address, len, (byte) 0, (short) 0, 0);
        }else{
            //写操作
            mPackets = TPPacketOperate.splitWrite(address,sendData, len, (byte) 0, (short) 0, 0);
        }
        return this;
    }

    /**
     * Same as makeSdPacket, but the caller's sub-board and pic address are used and the last
     * argument is 1.
     */
    public TPRequestEmitter<T> makeRdPacket(int address, byte[] sendData, int len, byte subBoardAddr, short picAddr){
        if (sendData == null){
            //读操作
            mPackets = TPPacketOperate.splitRead(address, len, subBoardAddr, picAddr, 1);
        }else{
            //写操作
            mPackets = TPPacketOperate.splitWrite(address,sendData, len, subBoardAddr, picAddr, 1);
        }
        return this;
    }

    /**
     * Same split as makeRdPacket, with 2 as the last argument; FunctionManagerImpl builds all its
     * requests this way.
     */
    public TPRequestEmitter<T> makeFdPacket(int address, byte[] sendData, int len, byte subBoardAddr, short picAddr){
        if (sendData == null){
            //读操作
            mPackets = TPPacketOperate.splitRead(address, len, subBoardAddr, picAddr, 2);
        }else{
            //写操作
            mPackets = TPPacketOperate.splitWrite(address,sendData, len, subBoardAddr, picAddr, 2);
        }
        return this;
    }

    public TPRequestEmitter<T> outTime(long outTime){
        this.outTime = outTime;
        return this;
    }

    public TPRequestEmitter<T> retry(int retryCount){
        this.retryCount = retryCount;
        return this;
    }

    //发送并同步获取返回数据
    public TPRequestEmitter<T> syncRequest() throws NovaThirdProtocolRequestException {
        // Set only when an answered packet has a nonzero code, and it stops retries even if no
        // data came back.
        boolean failed = false;
        while (retryCount != 0) {
            if (mPackets.size() != 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (TPRequestPacket packet : mPackets) {
                    // The adapter throws on timeout, on a nonzero ack or on a bad checksum, and
                    // that exception leaves this method at once, with no further packets and no
                    // retry.
                    TPResponsePacket responsePacket = (TPResponsePacket) mAdapter.syncRequest(packet, outTime);
                    if (responsePacket != null) {
                        // After the loop this holds the ack of the last packet that got an answer.
                        ack = responsePacket.getAck();
                        if (packet.getCode() == 0) {
                            // Payloads are appended as hex so the parts join in packet order:
                            // payloads 01 02 and 03 become "010203", which converts back to the
                            // bytes 01 02 03.
                            stringBuilder.append(BitConverter.toHexString(responsePacket.getData()));
                        } else {
                            failed = true;
                        }
                    }
                }
                //设置返回值
                if (!StringUtil.isEmpty(stringBuilder.toString())) {
                    // Left null when every payload is empty; it is never cleared between attempts.
                    responseData = BitConverter.hexStringToBytes(stringBuilder.toString());
                }
            }

            // 有数据返回或者类型失败无需重试
            if (responseData != null || failed) {
                // An attempt is used up only when no data arrived and no packet code failed.
                break;
            } else {
                //执行重试
                retryCount--;
            }
        }
        return this;
    }


    //转换返回的第三方协议
    public TPRequestEmitter<T> converter(TPConverter<T> converter){
        // When no data was received the converter is skipped, and getValue returns null.
        if (converter != null && responseData != null){
            convertValue = converter.convert(responseData);
        }
        return this;
    }

    public T getValue(){
        return convertValue;
    }

    public byte getAck(){
        return ack;
    }

    /**
     * Returns its argument unchanged, which lets callers start a chain with create(new
     * TPRequestEmitter<>()).
     */
    public static <T> TPRequestEmitter<T> create(TPRequestEmitter<T> emitter){
        return emitter;
    }
}
