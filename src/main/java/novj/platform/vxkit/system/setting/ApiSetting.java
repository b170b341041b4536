/*
 * Each method asks the device side to perform or report one system setting and waits for the
 * answer. ApiUtils.makeRouterPacket builds a RouterPacket from numeric codes and a payload bean,
 * ApiRequestBuilder.getInstance().syncRequest sends it, and an inline Converter parses the reply
 * body as UTF-8 JSON into the declared bean type while forwarding ErrorDetail untouched. Most
 * calls share the first code, 22, and the same fifth value; they differ in the third and fourth
 * codes and in the payload. Paired getters and setters share the fourth code and differ in the
 * third, 5 for reads and 4 for writes. The class keeps no state, so calls are independent and need
 * no set order.
 */
package novj.platform.vxkit.system.setting;

import nova.android.commonlibrary.bean.BooleanBean;
import novj.platform.vxkit.common.bean.DisplayModeBean;
import novj.platform.vxkit.common.bean.MD5Bean;
import novj.platform.vxkit.common.bean.ResolutionBean;
import nova.android.commonlibrary.bean.UrlBean;
import nova.android.commonlibrary.bean.ValueBean;
import novj.platform.vxkit.common.bean.pm.PackageName;
import novj.platform.vxkit.common.bean.task.RebootTaskBean;
import novj.platform.vxkit.common.bean.update.UpdateSystemBean;
import novj.platform.vxkit.common.result.DefaultResult;
import novj.platform.vxkit.system.adapter.ApiRequestBuilder;
import novj.platform.vxkit.system.adapter.ApiUtils;
import novj.platform.vxkit.system.adapter.Converter;
import nova.android.exceptioncomponent.bean.ErrorDetail;
import novj.publ.net.router.common.RouterPacket;
import novj.publ.net.svolley.Request.BaseRequestResult;
import novj.publ.net.svolley.Request.RequestResult;
import nova.android.toolscomponent.BitConverter;
import nova.android.toolscomponent.JsonUtil;
import nova.android.toolscomponent.StringUtil;

public class ApiSetting {

    /**
     * The reason is wrapped in a fresh RebootTaskBean and sent as the payload. The reply is parsed
     * back into a RebootTaskBean rather than a flag, so the caller receives whatever task fields
     * the device fills in.
     */
    public DefaultResult<RebootTaskBean> reboot(String reason) {
        RebootTaskBean rebootTaskBean = new RebootTaskBean();
        rebootTaskBean.setReason(reason);
        RouterPacket packet = ApiUtils.makeRouterPacket((short) 22, (short) 0,
                (byte) 4, (byte) 3,
                2130706436, 0, rebootTaskBean);
        // Replies for the RebootTaskBean type are decoded here; the error branch returns the
        // ErrorDetail it was given.
        return ApiRequestBuilder.getInstance().syncRequest(packet, new Converter<RebootTaskBean, ErrorDetail>() {
            @Override
            public RebootTaskBean convertToResult(BaseRequestResult result) throws Exception {
                // The raw body bytes are decoded as UTF-8 before the JSON parse. A reply that is
                // not a RequestResult, or whose body is not valid JSON for the bean, makes this
                // method throw.
                return JsonUtil.fromJson(BitConverter.bytesToStringUtf8(((RequestResult) result).body), RebootTaskBean.class);
            }

            @Override
            public ErrorDetail convertToError(ErrorDetail errorDetail) throws Exception {
                return errorDetail;
            }
        });
    }

    /**
     * This is the only method here that checks its input before sending.
     */
    public DefaultResult<ValueBean> installSystemPackage(String path, boolean isDowngrade) {
        // When StringUtil.isEmpty rejects the path, the method returns a failed DefaultResult with
        // error code 1 and sends no packet at all. The message text says null, but the check is
        // the isEmpty test.
        if (StringUtil.isEmpty(path)) {
            return new DefaultResult<>(false, new ErrorDetail(1, "path is null"));
        }

        // The path and the downgrade flag travel together in one UpdateSystemBean. Passing true
        // presumably lets an older package be installed, but that handling lives on the receiving
        // side.
        UpdateSystemBean updateSystemBean = new UpdateSystemBean(path, isDowngrade);
        RouterPacket packet = ApiUtils.makeRouterPacket((short) 22, (short) 0,
                (byte) 5, (byte) 11,
                2130706436, 0, updateSystemBean);
        return ApiRequestBuilder.getInstance().syncRequest(packet, new Converter<ValueBean, ErrorDetail>() {
            @Override
            public ValueBean convertToResult(BaseRequestResult result) throws Exception {
                return JsonUtil.fromJson(BitConverter.bytesToStringUtf8(((RequestResult) result).body), ValueBean.class);
            }

            @Override
            public ErrorDetail convertToError(ErrorDetail errorDetail) throws Exception {
                return errorDetail;
            }
        });
    }

    /**
     * The PackageName is sent as is, with no emptiness check, unlike installSystemPackage. The
     * reply arrives as an untyped ValueBean.
     */
    public DefaultResult<ValueBean> uninstallPackage(PackageName packageName) {
        RouterPacket packet = ApiUtils.makeRouterPacket((short) 22, (short) 0,
                (byte) 5, (byte) 14,
                2130706436, 0, packageName);
        return ApiRequestBuilder.getInstance().syncRequest(packet, new Converter<ValueBean, ErrorDetail>() {
            @Override
            public ValueBean convertToResult(BaseRequestResult result) throws Exception {
                return JsonUtil.fromJson(BitConverter.bytesToStringUtf8(((RequestResult) result).body), ValueBean.class);
            }

            @Override
            public ErrorDetail convertToError(ErrorDetail errorDetail) throws Exception {
                return errorDetail;
            }
        });
    }

    /**
     * This uses the same payload and reply type as uninstallPackage; only the fourth code, 17
     * instead of 14, selects the action.
     */
    public DefaultResult<ValueBean> forceStopPackage(PackageName packageName) {
        RouterPacket packet = ApiUtils.makeRouterPacket((short) 22, (short) 0,
                (byte) 5, (byte) 17,
                2130706436, 0, packageName);
        return ApiRequestBuilder.getInstance().syncRequest(packet, new Converter<ValueBean, ErrorDetail>() {
            @Override
            public ValueBean convertToResult(BaseRequestResult result) throws Exception {
                return JsonUtil.fromJson(BitConverter.bytesToStringUtf8(((RequestResult) result).body), ValueBean.class);
            }

            @Override
            public ErrorDetail convertToError(ErrorDetail errorDetail) throws Exception {
                return errorDetail;
            }
        });
    }

    /**
     * Unlike the other package calls, this one uses 4 as the third code, the value that the
     * setters in this class use.
     */
    public DefaultResult<ValueBean> runPackage(PackageName packageName) {
        RouterPacket packet = ApiUtils.makeRouterPacket((short) 22, (short) 0,
                (byte) 4, (byte) 37,
                2130706436, 0, packageName);
        return ApiRequestBuilder.getInstance().syncRequest(packet, new Converter<ValueBean, ErrorDetail>() {
            @Override
            public ValueBean convertToResult(BaseRequestResult result) throws Exception {
                return JsonUtil.fromJson(BitConverter.bytesToStringUtf8(((RequestResult) result).body), ValueBean.class);
            }

            @Override
            public ErrorDetail convertToError(ErrorDetail errorDetail) throws Exception {
                return errorDetail;
            }
        });
    }

    /**
     * No request object is needed, so an empty string fills the payload slot. This call shares the
     * fourth code, 15, with setHdmiOutputEnable.
     */
    public DefaultResult<BooleanBean> getHdmiOutputEnable() {
        RouterPacket packet = ApiUtils.makeRouterPacket((short) 22, (short) 0,
                (byte) 5, (byte) 15,
                2130706436, 0, "");
        return ApiRequestBuilder.getInstance().syncRequest(packet, new Converter<BooleanBean, ErrorDetail>() {
            @Override
            public BooleanBean convertToResult(BaseRequestResult result) throws Exception {
                return JsonUtil.fromJson(BitConverter.bytesToStringUtf8(((RequestResult) result).body), BooleanBean.class);
            }

            @Override
            public ErrorDetail convertToError(ErrorDetail errorDetail) throws Exception {
                return errorDetail;
            }
        });
    }

    /**
     * The flag is wrapped in a BooleanBean for sending, and the reply is also parsed as a
     * BooleanBean.
     */
    public DefaultResult<BooleanBean> setHdmiOutputEnable(boolean isEnable) {
        BooleanBean booleanBean = new BooleanBean(isEnable);
        RouterPacket packet = ApiUtils.makeRouterPacket((short) 22, (short) 0,
                (byte) 4, (byte) 15,
                2130706436, 0, booleanBean);
        return ApiRequestBuilder.getInstance().syncRequest(packet, new Converter<BooleanBean, ErrorDetail>() {
            @Override
            public BooleanBean convertToResult(BaseRequestResult result) throws Exception {
                return JsonUtil.fromJson(BitConverter.bytesToStringUtf8(((RequestResult) result).body), BooleanBean.class);
            }

            @Override
            public ErrorDetail convertToError(ErrorDetail errorDetail) throws Exception {
                return errorDetail;
            }
        });
    }

    /**
     * This builds the same RebootTaskBean payload as reboot, but it is sent with the codes 5 and
     * 16 and the reply is read as a ValueBean rather than a RebootTaskBean.
     */
    public DefaultResult<ValueBean> rebootSwipeUserData(String reason) {
        RebootTaskBean rebootTaskBean = new RebootTaskBean();
        rebootTaskBean.setReason(reason);
        RouterPacket packet = ApiUtils.makeRouterPacket((short) 22, (short) 0,
                (byte) 5, (byte) 16,
                2130706436, 0, rebootTaskBean);
        return ApiRequestBuilder.getInstance().syncRequest(packet, new Converter<ValueBean, ErrorDetail>() {
            @Override
            public ValueBean convertToResult(
                    BaseRequestResult result) throws Exception {
                return JsonUtil.fromJson(BitConverter.bytesToStringUtf8(((RequestResult) result).body), ValueBean.class);
            }

            @Override
            public ErrorDetail convertToError(
                    ErrorDetail errorDetail) throws Exception {
                return errorDetail;
            }
        });
    }

    /**
     * This is the read half of the pair whose fourth code is 18, and it sends no payload.
     */
    public DefaultResult<ValueBean> getOTGUsbMode() {
        RouterPacket packet = ApiUtils.makeRouterPacket((short) 22, (short) 0,
                (byte) 5, (byte) 18,
                2130706436, 0, "");
        return ApiRequestBuilder.getInstance().syncRequest(packet, new Converter<ValueBean, ErrorDetail>() {
            @Override
            public ValueBean convertToResult(BaseRequestResult result) throws Exception {
                return JsonUtil.fromJson(BitConverter.bytesToStringUtf8(((RequestResult) result).body), ValueBean.class);
            }

            @Override
            public ErrorDetail convertToError(ErrorDetail errorDetail) throws Exception {
                return errorDetail;
            }
        });
    }

    /**
     * Each mode value is passed straight through with no range check.
     */
    public DefaultResult<ValueBean> setOTGUsbMode(int mode) {
        // The int is boxed into a ValueBean<Integer>, while the reply is parsed into a raw
        // ValueBean, so its contained type is not fixed by this code.
        ValueBean<Integer> valueBean = new ValueBean<>(mode);
        RouterPacket packet = ApiUtils.makeRouterPacket((short) 22, (short) 0,
                (byte) 4, (byte) 18,
                2130706436, 0, valueBean);
        return ApiRequestBuilder.getInstance().syncRequest(packet, new Converter<ValueBean, ErrorDetail>() {
            @Override
            public ValueBean convertToResult(BaseRequestResult result) throws Exception {
                return JsonUtil.fromJson(BitConverter.bytesToStringUtf8(((RequestResult) result).body), ValueBean.class);
            }

            @Override
            public ErrorDetail convertToError(ErrorDetail errorDetail) throws Exception {
                return errorDetail;
            }
        });
    }

    /**
     * The DisplayModeBean tells the device which display mode the query is about. The codes 5 and
     * 19 make this a read request.
     */
    public DefaultResult<ResolutionBean> getCurrentResolution(DisplayModeBean displayModeBean) {
        RouterPacket packet = ApiUtils.makeRouterPacket((short) 22, (short) 0,
                (byte) 5, (byte) 19,
                2130706436, 0, displayModeBean);
        return ApiRequestBuilder.getInstance().syncRequest(packet, new Converter<ResolutionBean, ErrorDetail>() {
            @Override
            public ResolutionBean convertToResult(
                    BaseRequestResult result) throws Exception {
                return JsonUtil.fromJson(BitConverter.bytesToStringUtf8(((RequestResult) result).body), ResolutionBean.class);
            }

            @Override
            public ErrorDetail convertToError(
                    ErrorDetail errorDetail) throws Exception {
                return errorDetail;
            }
        });
    }

    /**
     * This takes the same payload and reply type as getCurrentResolution and differs only in the
     * fourth code, 20. A single ResolutionBean is returned, not a list.
     */
    public DefaultResult<ResolutionBean> getSupportedResolution(DisplayModeBean displayModeBean) {
        RouterPacket packet = ApiUtils.makeRouterPacket((short) 22, (short) 0,
                (byte) 5, (byte) 20,
                2130706436, 0, displayModeBean);
        return ApiRequestBuilder.getInstance().syncRequest(packet, new Converter<ResolutionBean, ErrorDetail>() {
            @Override
            public ResolutionBean convertToResult(
                    BaseRequestResult result) throws Exception {
                return JsonUtil.fromJson(BitConverter.bytesToStringUtf8(((RequestResult) result).body), ResolutionBean.class);
            }

            @Override
            public ErrorDetail convertToError(
                    ErrorDetail errorDetail) throws Exception {
                return errorDetail;
            }
        });
    }

    /**
     * This writes with the same DisplayModeBean payload that the two resolution queries read with.
     * The result is only a BooleanBean, so a caller that wants the new resolution must query it
     * again.
     */
    public DefaultResult<BooleanBean> setResolution(DisplayModeBean displayModeBean) {
        RouterPacket packet = ApiUtils.makeRouterPacket((short) 22, (short) 0,
                (byte) 4, (byte) 21,
                2130706436, 0, displayModeBean);
        return ApiRequestBuilder.getInstance().syncRequest(packet, new Converter<BooleanBean, ErrorDetail>() {
            @Override
            public BooleanBean convertToResult(BaseRequestResult result) throws Exception {
                return JsonUtil.fromJson(BitConverter.bytesToStringUtf8(((RequestResult) result).body), BooleanBean.class);
            }

            @Override
            public ErrorDetail convertToError(ErrorDetail errorDetail) throws Exception {
                return errorDetail;
            }
        });
    }

    /**
     * The url is wrapped in a UrlBean without the emptiness check that installSystemPackage
     * applies. The digest comes back parsed into an MD5Bean.
     */
    public DefaultResult<MD5Bean> getMD5(String url) {
        UrlBean urlBean = new UrlBean(url);
        RouterPacket packet = ApiUtils.makeRouterPacket((short) 22, (short) 0,
                (byte) 5, (byte) 30,
                2130706436, 0, urlBean);
        return ApiRequestBuilder.getInstance().syncRequest(packet, new Converter<MD5Bean, ErrorDetail>() {
            @Override
            public MD5Bean convertToResult(
                    BaseRequestResult result) throws Exception {
                return JsonUtil.fromJson(BitConverter.bytesToStringUtf8(((RequestResult) result).body), MD5Bean.class);
            }

            @Override
            public ErrorDetail convertToError(
                    ErrorDetail errorDetail) throws Exception {
                return errorDetail;
            }
        });
    }

    /**
     * This is the only request in the class whose first code is 12 instead of 22. The other codes
     * follow the read pattern, 5 and 0, with no payload.
     */
    public DefaultResult<BooleanBean> isUpgrading() {
        RouterPacket packet = ApiUtils.makeRouterPacket((short) 12, (short) 0,
                (byte) 5, (byte) 0,
                2130706436, 0, "");
        return ApiRequestBuilder.getInstance().syncRequest(packet, new Converter<BooleanBean, ErrorDetail>() {
            @Override
            public BooleanBean convertToResult(BaseRequestResult result) throws Exception {
                return JsonUtil.fromJson(BitConverter.bytesToStringUtf8(((RequestResult) result).body), BooleanBean.class);
            }

            @Override
            public ErrorDetail convertToError(ErrorDetail errorDetail) throws Exception {
                return errorDetail;
            }
        });
    }

    /**
     * This call sends no payload and uses the codes 4 and 42. It waits for a BooleanBean reply
     * like the other write requests.
     */
    public DefaultResult<BooleanBean> notifySettingTcpDown() {
        RouterPacket packet = ApiUtils.makeRouterPacket((short) 22, (short) 0,
                (byte) 4, (byte) 42,
                2130706436, 0, "");
        return ApiRequestBuilder.getInstance().syncRequest(packet, new Converter<BooleanBean, ErrorDetail>() {
            @Override
            public BooleanBean convertToResult(BaseRequestResult result) throws Exception {
                return JsonUtil.fromJson(BitConverter.bytesToStringUtf8(((RequestResult) result).body), BooleanBean.class);
            }

            @Override
            public ErrorDetail convertToError(ErrorDetail errorDetail) throws Exception {
                return errorDetail;
            }
        });
    }
}
