/*
 * Turns an executor's outcome into the reply handed back through an ExecutorContext, and picks the
 * reply's shape from the protocol version code given at construction. Every responseSuccess and
 * responseError overload drops a null context and passes everything to the private response
 * method. The overloads differ only in the source, message, success flag and result code they
 * pass. Version 0 builds a CloudPackage with a header and a CloudResponseData, version 3 builds an
 * MQTTPackage addressed to the request's topic, and any other version sends the message itself.
 */
package nova.platform.terminal.net.executor;

import java.io.UnsupportedEncodingException;

import nova.platform.terminal.provider.ScreenInfoManager;
import nova.platform.terminal.provider.SystemInfo;

import novj.platform.vxkit.cloud.bean.SourceAndDataBean;
import novj.platform.vxkit.common.bean.player.HeadInfoRequest;
import novj.platform.vxkit.common.bean.programinfo.Source;
import novj.publ.net.speer.PeerUtils;
import novj.publ.net.svolley.executor.ExecutorContext;
import novj.publ.net.svolley.executor.ExecutorUtil;
import novj.publ.net.svolley.executor.RequestParameters;
import novj.publ.net.svolley.executor.ResponseResult;
import novj.publ.net.svolley.executor.StringRequestExecutorAsync;
import novj.publ.net.websocket.bean.CloudPackage;
import novj.publ.net.websocket.bean.CloudResponseData;
import novj.publ.net.websocket.bean.MQTTPackage;
import novj.publ.net.websocket.bean.RequestHeader;
import novj.publ.net.websocket.bean.RequestPackageData;
import nova.android.toolscomponent.JsonUtil;
import nova.android.toolscomponent.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseCloudBusinessExecutor extends StringRequestExecutorAsync {
    /**
     * Optional source for replies. It stays null until setSource is called, and while it is null
     * getSource falls back to a default.
     */
    protected Source mSource;
    Logger logger = LoggerFactory.getLogger(BaseCloudBusinessExecutor.class.getSimpleName());
    public BaseCloudBusinessExecutor(int protocolVersionCode) {
        super(protocolVersionCode);
    }
    public void setSource(Source source) {
        this.mSource = source;
    }

    /**
     * Returns a new Source(1, 0) on each call while mSource is unset. The default is not stored,
     * so a later setSource still takes effect.
     */
    public Source getSource() {
        return mSource != null ? mSource : new Source(1, 0);
    }

    /**
     * isSuccess alone decides whether the context's responseSuccess or responseError is called,
     * separately from errorCode, so a success can carry a nonzero code. In each branch the
     * serialized text becomes the UTF-8 byte payload. When that text is null or empty, the payload
     * stays null but the callback still runs.
     */
    private void response(ExecutorContext executorContext,
                          Source source, Object message, boolean isSuccess, short errorCode) {
        if (executorContext != null) {
            byte[] responseMessage = null;
            // Under versions 0 and 3, a missing RequestParameters means no callback is made at
            // all, because the package needs the request's app, sequence and argument.
            if (getProtocolVersionCode() == 0) {
                RequestParameters mRequestParameters = executorContext.getRequestParameters();
                if (mRequestParameters != null) {
                    RequestHeader header = null;
                    // A header is built only when the screen manager has head info; otherwise the
                    // package carries a null header.
                    HeadInfoRequest headInfo = ScreenInfoManager.getInstance().getHeadInfoRequest();
                    if (headInfo != null) {
                        header = new RequestHeader(headInfo.getToken(), headInfo.getPlayerIdentifier(), headInfo.getIdentifier(), ScreenInfoManager.getInstance().getTerminalMainVersionName());
                    }
                    // A non-null source is wrapped together with the message in a
                    // SourceAndDataBean. For example, source Source(1, 0) and message "ok" become
                    // one bean as the response data. The device serial number is added alongside
                    // it.
                    CloudResponseData cloudResponseData = new CloudResponseData(errorCode, source != null ? new SourceAndDataBean(source, message) : message, SystemInfo.getInstance().getSn());
                    // Copies the request's app and sequence, and rebuilds the command name by
                    // joining what with the action and type taken from its argument, so the reply
                    // matches its request.
                    CloudPackage cloudPackage = new CloudPackage<RequestPackageData>(mRequestParameters.app,
                            mRequestParameters.sequence, PeerUtils.jointArgument(mRequestParameters.what,
                            ExecutorUtil.action(mRequestParameters.argument), ExecutorUtil.type(mRequestParameters.argument)), (short) 2,
                            new RequestPackageData(null, header, null, cloudResponseData));

                    String text = JsonUtil.toJsonString(cloudPackage);
                    logger.info("text:{}", text);
                    if (!StringUtil.isEmpty(text)) {
                        try {
                            responseMessage = text.getBytes("UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    if (isSuccess) {
                        executorContext.responseSuccess(new ResponseResult(errorCode, responseMessage, cloudPackage));
                    } else {
                        executorContext.responseError(new ResponseResult(errorCode, responseMessage, cloudPackage));
                    }
                }

            } else if (getProtocolVersionCode() == 3) {
                RequestParameters mRequestParameters = executorContext.getRequestParameters();
                if (mRequestParameters != null) {
                    // Version 3 ignores the source and the header. The raw message goes into the
                    // package together with the request's topic, which is also logged.
                    MQTTPackage mqttPackage = new MQTTPackage<Object>(mRequestParameters.app, mRequestParameters.sequence,
                            PeerUtils.jointArgument(mRequestParameters.what, ExecutorUtil.action(mRequestParameters.argument), ExecutorUtil.type(mRequestParameters.argument)), (short) 2, message, mRequestParameters.topic);
                    String text = JsonUtil.toJsonString(mqttPackage);
                    logger.info("text:{} ; topic:{}", text, mRequestParameters.topic);
                    if (!StringUtil.isEmpty(text)) {
                        try {
                            responseMessage = text.getBytes("UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    if (isSuccess) {
                        executorContext.responseSuccess(new ResponseResult(errorCode, responseMessage, mqttPackage));
                    } else {
                        executorContext.responseError(new ResponseResult(errorCode, responseMessage, mqttPackage));
                    }
                }
            } else {
                // Other versions send the message alone: a String is used as is, any other object
                // is serialized to JSON, and a null message leaves both the payload and the result
                // body null.
                String messageStr = null;
                if (message != null) {
                    if (message instanceof String) {
                        messageStr = (String) message;
                    } else {
                        messageStr = JsonUtil.toJsonString(message);
                    }
                }
                if (!StringUtil.isEmpty(messageStr)) {
                    try {
                        responseMessage = messageStr.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (isSuccess) {
                    executorContext.responseSuccess(new ResponseResult(errorCode, responseMessage, messageStr));
                } else {
                    executorContext.responseError(new ResponseResult(errorCode, responseMessage, messageStr));
                }
            }
        }
    }

    /**
     * The only overload that passes a source into response, so only its version 0 replies contain
     * a SourceAndDataBean. For example, a null source with mSource unset sends Source(1, 0).
     */
    protected void responseSuccess(ExecutorContext executorContext,
                                   Source source, Object message) {
        if (executorContext != null) {
            // 优先使用传入的source，否则使用默认source
            response(executorContext, source != null ? source : getSource(),
                    message, true, (short) 0);
        }
    }

    /**
     * Sends with no source, so version 0 puts the message directly into CloudResponseData, with
     * result code 0.
     */
    @Override
    public void responseSuccess(ExecutorContext executorContext, Object message) {
        if (executorContext != null) {
            response(executorContext, null, message, true, (short) 0);
        }
    }

    @Override
    public void responseSuccess(ExecutorContext executorContext) {
        if (executorContext != null) {
            response(executorContext, null, null, true, (short) 0);
        }
    }

    /**
     * Passes the caller's code through unchanged, while the reply is still delivered as a success.
     */
    @Override
    protected void responseSuccess(ExecutorContext executorContext, String message, short protocolResultCode) {
        if (executorContext != null) {
            response(executorContext, null, message, true, protocolResultCode);
        }
    }

    /**
     * Bare error reply with a null message and result code 1.
     */
    @Override
    public void responseError(ExecutorContext executorContext) {
        if (executorContext != null) {
            response(executorContext, null, null, false, (short) 1);
        }
    }

    @Override
    protected void responseError(ExecutorContext executorContext, String message, short protocolResultCode) {
        if (executorContext != null) {
            response(executorContext, null, message, false, protocolResultCode);
        }
    }

    /**
     * Same as the String variant but accepts any message object. Versions 0 and 3 embed it in
     * their package, and other versions serialize it to JSON.
     */
    @Override
    protected void responseError(ExecutorContext executorContext, short protocolResultCode, Object message) {
        if (executorContext != null) {
            response(executorContext, null, message, false, protocolResultCode);
        }
    }
}
