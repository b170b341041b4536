/*
 * Wraps a request whose body is a Java object and decodes its replies into typed objects for
 * asynchronous callbacks. makeTransferPacket picks the wire format from the protocol version code,
 * which the constructor sets to 0. Code 0 wraps the body in a CloudPackage encoded for the cloud
 * websocket, code 1 builds a peer packet, code 2 builds a router packet carrying both addresses,
 * and code 3 sends an MQTTPackage as plain UTF-8 JSON. Replies come back through deliverSuccess or
 * deliverError. These decode the UTF-8 body with the stored Type and pass an ObjectRequestResult
 * to the matching listener.
 */
package novj.publ.net.svolley.Request;

import java.lang.reflect.Type;

import novj.publ.net.router.common.RouterPacket;
import novj.publ.net.speer.PeerUtils;
import novj.publ.net.websocket.CloudWebSocketUtils;
import novj.publ.net.websocket.bean.CloudPackage;
import novj.publ.net.websocket.bean.MQTTPackage;
import nova.android.toolscomponent.BitConverter;
import nova.android.toolscomponent.JsonUtil;
import nova.android.toolscomponent.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基础对象请求数据模型，适用于请求应答均为对象的情形
 *
 * @param <P> 请求对象类型
 * @param <S> 成功应答对象类型
 * @param <E> 错误应答对象类型
 */
public class BaseObjectRequestAsync<P, S, E> extends BaseRequestAsync {
    private Logger mLogger = LoggerFactory.getLogger("BaseObjectRequestAsync");
    /**
     * Message selector passed to every packet builder as the what field.
     */
    private final short mWhat;

    private final int mArg;

    private final P mBodyObject;

    /**
     * Destination written into protocol 2 router packets.
     */
    private int mDestinationAddress;

    /**
     * Source written into protocol 2 router packets; setSrcAddress replaces it.
     */
    private int mSourceAddress;

    private ObjectResultListener<S> mOnSuccess;

    private ObjectResultListener<E> mOnError;

    private String app;

    /**
     * Topic passed to the MQTTPackage built for protocol 3.
     */
    private String mTopic;

    /**
     * Target type for decoding success bodies. Exactly String.class skips JSON parsing, and null
     * leaves the result object null.
     */
    private Type sType;
    /**
     * Target type for decoding error bodies, always through JSON; null leaves the result object
     * null.
     */
    private Type eType;


    /**
     * Holds the last packet built. It is rebuilt on every makeTransferPacket call for codes 0 to
     * 3, so the current sequence is always used.
     */
    private byte[] mSendPacket;


    /**
     * 基础对象请求
     *
     * @param app        App
     * @param what       What
     * @param arg        Argument
     * @param bodyObject Body对象实例
     * @param onSuccess  成功应答监听器
     * @param onError    错误应答监听器
     * @param sType      成功对象Type
     * @param eType      错误对象Type
     */
    public BaseObjectRequestAsync(String app, short what, int arg, P bodyObject, ObjectResultListener<S> onSuccess, ObjectResultListener<E> onError, Type sType, Type eType) {
        mWhat = what;
        mArg = arg;
        mBodyObject = bodyObject;
        mOnSuccess = onSuccess;
        mOnError = onError;
        this.app = app;
        this.sType = sType;
        this.eType = eType;
        // New object requests default to protocol 0, the cloud package format; callers change it
        // before the packet is built.
        setProtocolVersionCode(0);
    }

    /**
     * 设置成功应答监听器
     *
     * @param onSuccess 成功应答监听器
     */
    public void setOnSuccess(ObjectResultListener<S> onSuccess) {
        mOnSuccess = onSuccess;
    }

    /**
     * 设置错误应答监听器
     *
     * @param onError 错误应答监听器
     */
    public void setOnError(ObjectResultListener<E> onError) {
        mOnError = onError;
    }


    @Override
    public void deliverSuccess(RequestResult response) {
        // Without a success listener the reply is dropped without decoding. An empty body text
        // skips parsing, so the listener still runs, but with a null object alongside the reply
        // code and addresses.
        if (mOnSuccess != null) {
            S result = null;
            String text = BitConverter.bytesToStringUtf8(response.body);

            mLogger.info("request {} deliverSuccess response text {}", hashCode(), text);
            if (!StringUtil.isEmpty(text)) {
                if (sType != null) {
                    // This is an identity comparison. For exactly String.class the raw text passes
                    // through, so a body of ok yields the string ok instead of a JSON parse
                    // attempt.
                    if (sType == String.class) {
                        result = (S) text;
                    } else {
                        result = JsonUtil.fromJson(text, sType);
                    }
                }
                ObjectRequestResult<S> requestResult = new ObjectRequestResult<S>(result, response.code, response.destinationAddress, response.sourceAddress);
                mLogger.info("request {} deliverSuccess response code {} to onResult", hashCode(), response.code, text);
                mOnSuccess.onResult(requestResult);
            } else {
                ObjectRequestResult<S> requestResult = new ObjectRequestResult<S>(result, response.code, response.destinationAddress, response.sourceAddress);
                mLogger.info("request {} deliverSuccess response code {} to onResult", hashCode(), response.code, text);
                mOnSuccess.onResult(requestResult);
            }
        }
    }

    @Override
    public void deliverError(RequestResult response) {
        // Same flow as deliverSuccess but without the String shortcut, so an error type of
        // String.class still goes through the JSON parser.
        if (mOnError != null) {
            E result = null;
            String text = BitConverter.bytesToStringUtf8(response.body);
            mLogger.info("request {} deliverError response text {}", hashCode(), text);
            if (!StringUtil.isEmpty(text)) {
                if (eType != null) {
                    result = JsonUtil.fromJson(text, eType);
                }
                ObjectRequestResult<E> requestResult = new ObjectRequestResult<E>(result, response.code, response.destinationAddress, response.sourceAddress);
                mLogger.info("request {} deliverError response code {} to onResult", hashCode(), response.code, text);
                mOnError.onResult(requestResult);
            } else {
                ObjectRequestResult<E> requestResult = new ObjectRequestResult<E>(result, response.code, response.destinationAddress, response.sourceAddress);
                mLogger.info("request {} deliverError response code {} to onResult", hashCode(), response.code, text);
                mOnError.onResult(requestResult);
            }
        }
    }

    @Override
    public byte[] makeTransferPacket(byte encodeType) {
        // Any code other than 0 to 3 builds nothing and returns whatever mSendPacket held from an
        // earlier call, or null.
        if (getProtocolVersionCode() == 1) {
            byte[] body = null;
            int bodyCount = 0;
            if (mBodyObject != null) {
                String json = JsonUtil.toJsonString(mBodyObject);
                body = BitConverter.stringToBytesUtf8(json);
                bodyCount = body.length;
            }

            // The peer format takes the body bytes with offset 0 and their length; a null body
            // object sends a null array with length 0.
            mSendPacket = PeerUtils.makeSendPacket(getSequence(), (short) 0x5251, mWhat, mArg, body, 0, bodyCount, encodeType);
        } else if (getProtocolVersionCode() == 2) {
            byte[] body = null;
            if (mBodyObject != null) {
                String json = JsonUtil.toJsonString(mBodyObject);
                body = BitConverter.stringToBytesUtf8(json);
            }
            RouterPacket routerPacket = new RouterPacket();
            // The router format carries both addresses and packet type 1, and encodeType is passed
            // straight through.
            mSendPacket = routerPacket.setSequence(getSequence())
                    .setWhat(mWhat)
                    .setArgument(mArg)
                    .setSourceAddress(mSourceAddress)
                    .setDestinationAddress(mDestinationAddress)
                    .setBody(body)
                    .setPacketType((byte) 1)
                    .setEncodeType(encodeType)
                    .make();
        } else if (getProtocolVersionCode() == 0) {
            CloudPackage<P> cloudPackage = new CloudPackage<P>(app, getSequence(), mArg, mWhat, mBodyObject);
            String json = JsonUtil.toJsonString(cloudPackage);
            // Protocol 0 serializes the whole package, not only the body, to JSON and then applies
            // the cloud websocket encoding.
            mSendPacket = CloudWebSocketUtils.encodeCloudData(json);
        } else if (getProtocolVersionCode() == 3) {
            MQTTPackage<P> mqttPackage = new MQTTPackage<P>(app, getSequence(), mArg, mWhat, mBodyObject, mTopic);
            mLogger.info("mqtt getProtocolVersionCode{} , encodeCloudData ,mTopic{}, mqttPackage{}",
                    getProtocolVersionCode(), mTopic, mqttPackage);
            String json = JsonUtil.toJsonString(mqttPackage);
            // Protocol 3 sends the package JSON as raw UTF-8 bytes with no further encoding.
            mSendPacket = BitConverter.stringToBytesUtf8(json);
        }
        return mSendPacket;
    }

    @Override
    public void setSrcAddress(int srcAddress) {
        mSourceAddress = srcAddress;
    }
}
