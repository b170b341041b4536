/*
 * Object request for the blocking path. makeTransferPacket serializes the body object to JSON and
 * frames it according to the protocol version code. After the reply packet is stored through
 * setOriginalRPacket, the caller reads it with getSuccessResult or getFailureResult. Code 1 frames
 * a TcpPacket and reads replies at fixed offsets, code 2 uses RouterPacket with addresses, and
 * code 0 wraps a CloudPackage and treats the whole reply as JSON. The first constructor keeps the
 * inherited default code 0, while the second sets 2; reads must come after the reply, because the
 * stored packet is null before it.
 */
package novj.publ.net.svolley.Request;

import java.lang.reflect.Type;

import novj.publ.net.router.common.RouterPacket;
import novj.publ.net.router.common.RouterUtils;
import novj.publ.net.router.common.TcpPacket;
import novj.publ.net.websocket.CloudWebSocketUtils;
import novj.publ.net.websocket.bean.CloudPackage;
import nova.android.toolscomponent.BitConverter;
import nova.android.toolscomponent.JsonUtil;
import nova.android.toolscomponent.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @param <P> 请求对象类型
 * @param <S> 成功应答对象类型
 * @param <E> 错误应答对象类型
 */
public class BaseObjectRequestSync<P, S, E> extends BaseRequestSync {
    private final Logger mLogger = LoggerFactory.getLogger("BaseObjectRequestSync");

    private static String TAG = BaseObjectRequestSync.class.getSimpleName();

    private final short mWhat;
    private final int mArg;
    private final P mBodyObject;

    private int mSourceAddress;

    private int mDestinationAddress;

    private String app;

    private Type sType;

    private Type eType;
    /**
     * Packet type passed to the protocol 1 TcpPacket framing.
     */
    private short mType;

    private byte[] mSendPacket;


    /**
     * Cloud-style constructor with no addresses and no error type. The code stays 0, so
     * getFailureResult returns null unless the code is changed.
     */
    public BaseObjectRequestSync(String app, short what, int arg, P bodyObject, Type sType) {
        mWhat = what;
        mArg = arg;
        mBodyObject = bodyObject;
        this.app = app;
        this.sType = sType;
    }

    /**
     * Router-style constructor: it sets protocol 2 and stores both addresses for the router
     * header.
     */
    public BaseObjectRequestSync(short what, int arg, P bodyObject, int desAddress, int srcAddress, Type sType, Type eType) {
        mWhat = what;
        mArg = arg;
        mBodyObject = bodyObject;
        mDestinationAddress = desAddress;
        mSourceAddress = srcAddress;
        this.sType = sType;
        this.eType = eType;
        setProtocolVersionCode(2);
    }


    public ObjectRequestResult<S> getSuccessResult() {
        ObjectRequestResult<S> result = null;
        // Protocol 1 reply layout: the int at offset 12 packs the executed state and the reply
        // code, the int at offset 16 is the body length, and the body starts at offset 24.
        if (getProtocolVersionCode() == 1) {
            byte[] packet = getOriginalRPacket();
            int param = BitConverter.bytesToInt(packet, 12);
            byte state = RouterUtils.fetchExecutedState(param);
            short code = RouterUtils.fetchCode(param);
            int bodyLen = BitConverter.bytesToInt(packet, 16);
            // A result is built only when the state is 0 and the body fits. For example, a 40-byte
            // packet with bodyLen 16 copies bytes 24 to 39, but bodyLen 20 or 0 leaves body null
            // and the result null.
            if (state == 0) {
                byte[] body = null;
                if (bodyLen > 0 && bodyLen <= packet.length - 24) {
                    body = new byte[bodyLen];
                    System.arraycopy(packet, 24, body, 0, bodyLen);
                }
                if (body != null) {
                    String text = BitConverter.bytesToStringUtf8(body);
                    // An empty text or a null sType still yields a result, with a null object and
                    // the decoded code. Both addresses are 0 because this format carries none.
                    if (!StringUtil.isEmpty(text) && sType != null) {
                        S data = JsonUtil.fromJson(text, sType);
                        result = new ObjectRequestResult<S>(data, code, 0, 0);
                    } else {
                        result = new ObjectRequestResult<S>(null, code, 0, 0);
                    }
                }
            }
        } else if (getProtocolVersionCode() == 2) {
            byte[] originalRPacket = getOriginalRPacket();
            // Protocol 2 decodes the whole stored packet into a RouterPacket; its argument field
            // packs the state and code, which RouterUtils extracts.
            RouterPacket routerPacket = RouterUtils.convertFrom(originalRPacket);
            String text = BitConverter.bytesToStringUtf8(routerPacket.getBody());
            if (routerPacket != null) {
                boolean success = false;
                S data = null;
                if (!StringUtil.isEmpty(text) && sType != null) {
                    data = JsonUtil.fromJson(text, sType);
                }
                short code = RouterUtils.fetchCode(routerPacket.getArgument());
                byte state = RouterUtils.fetchExecutedState(routerPacket.getArgument());
                success = state==0 ? true : false;
                // A non-zero state returns null even though the body was already parsed. Otherwise
                // the addresses are taken from the reply packet.
                if (success) {
                    result = new ObjectRequestResult<S>(data, code, routerPacket.getDestinationAddress(), routerPacket.getSourceAddress());
                }
            }
        }else if (getProtocolVersionCode() == 0) {
            // Protocol 0 treats the full stored reply as the JSON body, with code 0 and no
            // addresses. The result is never null here; only its object may be.
            String jsonStr = BitConverter.bytesToStringUtf8(getOriginalRPacket());
            S data = null;
            if(!StringUtil.isEmpty(jsonStr) && sType != null) {
                data = JsonUtil.fromJson(jsonStr, sType);
            }
            result = new ObjectRequestResult<S>(data, (short) 0, 0, 0);
        }
        return result;
    }

    public ObjectRequestResult<E> getFailureResult() {
        ObjectRequestResult<E> result = null;
        // Mirrors getSuccessResult but decodes with eType. It likewise builds a result only when
        // the state field is 0, and it has no protocol 0 branch, so code 0 returns null.
        if (getProtocolVersionCode() == 1) {
            byte[] packet = getOriginalRPacket();
            int param = BitConverter.bytesToInt(packet, 12);
            byte state = RouterUtils.fetchExecutedState(param);
            short code = RouterUtils.fetchCode(param);
            int bodyLen = BitConverter.bytesToInt(packet, 16);
            if (state == 0) {
                byte[] body = null;
                if (bodyLen > 0 && bodyLen <= packet.length - 24) {
                    body = new byte[bodyLen];
                    System.arraycopy(packet, 24, body, 0, bodyLen);
                }
                if (body != null) {
                    String text = BitConverter.bytesToStringUtf8(body);
                    if (!StringUtil.isEmpty(text) && eType != null) {
                        E data = JsonUtil.fromJson(text, eType);
                        result = new ObjectRequestResult<E>(data, code, 0, 0);
                    } else {
                        result = new ObjectRequestResult<E>(null, code, 0, 0);
                    }
                }
            }
        } else if (getProtocolVersionCode() == 2) {
            byte[] originalRPacket = getOriginalRPacket();
            RouterPacket routerPacket = RouterUtils.convertFrom(originalRPacket);
            String text = BitConverter.bytesToStringUtf8(routerPacket.getBody());
            if (routerPacket != null) {
                boolean success = false;
                E data = null;
                if (!StringUtil.isEmpty(text) && eType != null) {
                    data = JsonUtil.fromJson(text, eType);
                }
                short code = RouterUtils.fetchCode(routerPacket.getArgument());
                byte state = RouterUtils.fetchExecutedState(routerPacket.getArgument());
                success = state == 0 ? true : false;
                if (success) {
                    result = new ObjectRequestResult<E>(data, code, routerPacket.getDestinationAddress(), routerPacket.getSourceAddress());
                }
            }
        }

        return result;
    }


    @Override
    public byte[] makeTransferPacket(byte encodeType) {
        if (getProtocolVersionCode() == 1) {
            byte[] body = null;
            if (mBodyObject != null) {
                // Protocol 1 serializes with the Gson instance using the body's runtime class, so
                // fields declared in subclasses are included.
                String json = JsonUtil.getGson().toJson(mBodyObject, mBodyObject.getClass());
                body = BitConverter.stringToBytesUtf8(json);
            }
            // TcpPacket framing takes neither addresses nor encodeType.
            TcpPacket packet = new TcpPacket();
            mSendPacket = packet.setSequence(getSequence())
                    .setWhat(mWhat)
                    .setArgument(mArg)
                    .setBody(body)
                    .setPacketType(mType)
                    .make();
        } else if (getProtocolVersionCode() == 2) {
            byte[] body = null;
            if (mBodyObject != null) {
                String json = JsonUtil.toJsonString(mBodyObject);
                body = BitConverter.stringToBytesUtf8(json);
            }
            RouterPacket routerPacket = new RouterPacket();
            // The router format carries both addresses and packet type 1, and encodeType is passed
            // through.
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
            mSendPacket = CloudWebSocketUtils.encodeCloudData(json);
        }

        // The packet is logged as hex at debug level before it is returned. For a code outside 0
        // to 2 nothing is rebuilt, and the earlier packet, or null, is returned.
        mLogger.debug("sendPacket: " + BitConverter.toHexString(mSendPacket));
        return mSendPacket;
    }

    @Override
    public void setSrcAddress(int srcAddress) {
        mSourceAddress = srcAddress;
    }
}
