/*
 * Builds third-protocol request packets for one register access, sends them through the globally
 * configured protocol adapter, and turns the collected reply bytes into a typed result. A caller
 * chains makeSdPacket, then syncRequest, then optionally converter, then getResult. Each step
 * reads fields written by the step before, so the order matters. Read replies are joined in packet
 * order as hex text and decoded back into one byte array.
 */
package novj.platform.vxkit.monitor.beta.builder;

import java.util.ArrayList;
import java.util.List;

import novj.platform.vxkit.common.result.DefaultResult;
import novj.platform.vxkit.common.result.Result;
import novj.platform.vxkit.monitor.beta.ApiConfig;
import novj.platform.vxkit.monitor.beta.adpater.IProtocolAdapter;
import novj.platform.vxkit.monitor.beta.converter.TPConverter;
import novj.platform.vxkit.monitor.thirdprotocol.request.TPRequestPacket;
import novj.platform.vxkit.monitor.thirdprotocol.response.TPResponsePacket;
import novj.platform.vxkit.monitor.util.TPPacketOperate;
import nova.android.exceptioncomponent.bean.ErrorDetail;
import nova.android.toolscomponent.BitConverter;
import nova.android.toolscomponent.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TPRequestEmitter <T> {

    private DefaultResult<T> defaultResult;
    private T response;

    /**
     * Starts as unsuccessful with no error or response, so getResult reports failure if
     * syncRequest never ran.
     */
    private Result<byte[], ErrorDetail> mResult = new Result<>(false, null, null);
    private List<TPRequestPacket> mPackets = new ArrayList<>();
    /**
     * Passed to the adapter with every packet sent by syncRequest.
     */
    private long outTime = 5000;
    private int retryCount = 1;
    private boolean asyncState = true;
    private Logger mLogger = LoggerFactory.getLogger("TPRequestEmitter");

    /**
     * Returns the given instance unchanged and only gives a chain a static starting point.
     */
    public static <T> TPRequestEmitter<T> create(TPRequestEmitter<T> emitter) {
        return emitter;
    }

    /**
     * A null data array selects splitRead and anything else selects splitWrite. Either way the
     * resulting packet list replaces any packets built earlier.
     */
    public TPRequestEmitter<T> makeSdPacket(int regAddress, byte[] data, int dataLen){
        if (data == null) {
            mPackets = TPPacketOperate.splitRead(regAddress, dataLen, (byte)0, (short)0, 0);
        } else {
            mPackets = TPPacketOperate.splitWrite(regAddress, data, dataLen, (byte)0, (short)0, 0);

            // screen power register: log every outgoing packet
            if (regAddress == 33554688){
                for (TPRequestPacket packet: mPackets){
                    mLogger.info("send screen power data: {}", BitConverter.toHexString(packet.getRequestData()));
                }
            }
        }

        return this;
    }

    /**
     * Without an adapter it fails at once and never looks at the packets.
     */
    public TPRequestEmitter<T> syncRequest(){
        IProtocolAdapter adapter = ApiConfig.instance().getProtocolAdapter();
        if (adapter == null){
            mResult.setSuccess(false);
            mResult.setError(new ErrorDetail(-2147483646, "adapter is null"));
            return this;
        }

        // Each failed pass counts retryCount down by one, so its starting value caps the number of
        // passes; with the default of 1 the loop runs once.
        while (retryCount != 0) {
            if (mPackets.size() == 0){
                mResult.setSuccess(false);
                mResult.setError(new ErrorDetail(-2147483646, "no packets"));
            } else {
                StringBuffer readTotalBuffer = new StringBuffer();
                for (TPRequestPacket packet : mPackets){
                    Result<TPResponsePacket, ErrorDetail> result = adapter.syncRequest(packet, outTime);
                    if (result.isSuccess() == false){
                        mResult.setSuccess(result.isSuccess());
                        mResult.setError(result.getError());
                        // The first failing packet ends the pass, and its error is the one
                        // reported.
                        break;
                    }

                    // Only read packets (code 0) carry reply data worth keeping; replies to writes
                    // are not appended.
                    if (packet.getCode() == 0){
                        readTotalBuffer.append(BitConverter.toHexString(result.getResponse().getData()));
                    }
                    // Success is overwritten for each packet, so after a full pass it reflects the
                    // last packet sent.
                    mResult.setSuccess(result.isSuccess());
                }

                // The response is set only when some read data arrived and no error has been
                // recorded.
                if (StringUtil.isEmpty(readTotalBuffer.toString()) == false && mResult.getError() == null){
                    mResult.setResponse(BitConverter.hexStringToBytes(readTotalBuffer.toString()));
                }
            }

            if (mResult.isSuccess()){
                break;
            }

            retryCount--;
        }

        return this;
    }

    /**
     * Converts only after a successful request; otherwise response keeps its previous value, which
     * is null on a new emitter.
     */
    public TPRequestEmitter<T> converter(TPConverter<T> converter){
        if (converter != null &&
            mResult != null &&
            mResult.isSuccess() == true){
            response = converter.convert(mResult.getResponse());
        }

        return this;
    }

    /**
     * Builds a fresh DefaultResult on each call and attaches the error only on failure.
     */
    public DefaultResult<T> getResult(){
        if (mResult != null){
            if (mResult.isSuccess()){
                defaultResult = new DefaultResult<>(mResult.isSuccess(), response);
            } else {
                defaultResult = new DefaultResult<>(mResult.isSuccess(), response, mResult.getError());
            }
        }

        return defaultResult;
    }
}
