/*
 * Each method sends one request for the screen module over the router layer.
 * ApiUtils.makeRouterPacket builds a RouterPacket from fixed numeric codes and an optional
 * payload, and the ApiRequestBuilder singleton sends it. A Converter then turns the reply into a
 * BooleanBean by reading the body bytes as UTF-8 JSON, and it passes any ErrorDetail back
 * unchanged. The two service methods wait for the reply and return a DefaultResult. The key-event
 * notification instead delivers its outcome to a listener.
 */
package novj.platform.vxkit.system.screen;

import nova.android.commonlibrary.bean.BooleanBean;
import novj.platform.vxkit.common.bean.pm.ServiceInfos;
import novj.platform.vxkit.common.result.DefaultResult;
import novj.platform.vxkit.common.result.OnResultListener;
import novj.platform.vxkit.system.adapter.ApiRequestBuilder;
import novj.platform.vxkit.system.adapter.ApiUtils;
import novj.platform.vxkit.system.adapter.Converter;
import nova.android.exceptioncomponent.bean.ErrorDetail;
import novj.publ.net.router.common.RouterPacket;
import novj.publ.net.svolley.Request.BaseRequestResult;
import novj.publ.net.svolley.Request.RequestResult;
import nova.android.toolscomponent.BitConverter;
import nova.android.toolscomponent.JsonUtil;

public class ApiScreen {

    /**
     * This is the only call in the file that uses asyncRequest, so nothing is returned and the
     * caller sees the BooleanBean or ErrorDetail only through the listener. Its codes differ from
     * the service calls in every position, and it sends no request object.
     */
    public void notifyVideoSourceChangedByKeyEvent(OnResultListener<BooleanBean, ErrorDetail> listener) {
        RouterPacket packet = ApiUtils.makeRouterPacket((short) 39, (short) 0, (byte) 15, (byte) 0,
                2130706435, 0, "");
        // The converter has no state, so the same pattern is used by every method. Errors are
        // forwarded as they are, with no mapping or wrapping.
        ApiRequestBuilder.getInstance().asyncRequest(packet, listener, new Converter<BooleanBean, ErrorDetail>() {
            @Override
            public BooleanBean convertToResult(BaseRequestResult result) throws Exception {
                // The converter assumes the reply is a RequestResult carrying a JSON body. Any
                // exception it throws, whether from the cast or from parsing, propagates out of
                // convertToResult, which declares throws Exception.
                return JsonUtil.fromJson(BitConverter.bytesToStringUtf8(((RequestResult) result).body), BooleanBean.class);
            }

            @Override
            public ErrorDetail convertToError(ErrorDetail errorDetail) throws Exception {
                return errorDetail;
            }
        });
    }

    /**
     * The given ServiceInfo is serialized as the payload. This request matches startService in
     * every argument except the fourth code, 3 here against 2 there, so that code alone separates
     * stopping from starting.
     */
    public DefaultResult<BooleanBean> stopService(ServiceInfos.ServiceInfo serviceInfo) {
        RouterPacket packet = ApiUtils.makeRouterPacket((short) 99, (short) 0,
                (byte) 4, (byte) 3,
                2130706435, 0, serviceInfo);
        return ApiRequestBuilder.getInstance().syncRequest(packet, new Converter<BooleanBean, ErrorDetail>() {
            @Override
            public BooleanBean convertToResult(
                    BaseRequestResult result) throws Exception {
                return JsonUtil.fromJson(BitConverter.bytesToStringUtf8(((RequestResult) result).body), BooleanBean.class);
            }

            @Override
            public ErrorDetail convertToError(
                    ErrorDetail errorDetail) throws Exception {
                return errorDetail;
            }
        });
    }

    /**
     * This call is identical to stopService apart from the fourth code, 2, and it decodes the
     * reply the same way into a BooleanBean.
     */
    public DefaultResult<BooleanBean> startService(ServiceInfos.ServiceInfo serviceInfo) {
        RouterPacket packet = ApiUtils.makeRouterPacket((short) 99, (short) 0,
                (byte) 4, (byte) 2,
                2130706435, 0, serviceInfo);
        return ApiRequestBuilder.getInstance().syncRequest(packet, new Converter<BooleanBean, ErrorDetail>() {
            @Override
            public BooleanBean convertToResult(
                    BaseRequestResult result) throws Exception {
                return JsonUtil.fromJson(BitConverter.bytesToStringUtf8(((RequestResult) result).body), BooleanBean.class);
            }

            @Override
            public ErrorDetail convertToError(
                    ErrorDetail errorDetail) throws Exception {
                return errorDetail;
            }
        });
    }

}
