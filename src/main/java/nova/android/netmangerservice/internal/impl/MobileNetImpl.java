/*
 * Exposes mobile-network settings (APN, airplane mode, mobile data info) by turning bean objects
 * into JSON strings for an injected system-settings service and parsing its replies back. init
 * must run first: it asks the router to fill the four public service fields, which
 * NovaMobileNetImplAutowired assigns. The APN and airplane methods log failures and return
 * defaults, while the mobile-info methods let exceptions reach the caller.
 */
package nova.android.netmangerservice.internal.impl;

import android.content.Context;

import io.reactivex.internal.functions.ObjectHelper;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

import nova.android.exceptioncomponent.NovaExceptionExtensionKt;
import nova.android.exceptioncomponent.NovaTimeoutException;
import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.mobilecomponent.external.api.MobileModuleApi;
import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.api.IMobileNetApi;
import nova.android.netmangerservice.external.bean.mobile.APNInfoBean;
import nova.android.netmangerservice.external.bean.mobile.MobileData;
import nova.android.syssettingcomponent.external.api.ISysSettingFileOperateApi;
import nova.android.syssettingcomponent.external.api.ISysSettingMobileApi;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.toolscomponent.JsonUtil;
import nova.system.sdk.inter.framework.external.bean.MobileNetworkBean;

public class MobileNetImpl implements IMobileNetApi {

    private final IBaseLogger mLogger = LoggerManager.getRunningLogger("MobileNetImpl");

    /**
     * Null until init runs; the settings calls below go through mSysSettingMobileApi, and the SIM
     * check goes through mobileApi.
     */
    public ISysSettingMobileApi mSysSettingMobileApi;
    public ISysSettingFileOperateApi mSysSettingFile;
    public ISystemKernelInfoApi mSystemKernelInfo;
    public MobileModuleApi mobileApi;

    @Override
    public void init(Context context) {
        NRouter.getInstance().inject(this);
    }

    @Override
    public APNInfoBean getApnInfo() {
        // Stays null when the service field is null, the service call throws or the JSON cannot be
        // parsed, because every exception is caught and logged.
        APNInfoBean mApnInfoBean = null;
        try {
            ObjectHelper.requireNonNull(mSysSettingMobileApi, "mSysSettingManager is null");
            mApnInfoBean = JsonUtil.fromJson(mSysSettingMobileApi.getApnInfo(), APNInfoBean.class);
        } catch (Exception e) {
            mLogger.error("getApnInfo {}", e);
        }
        return mApnInfoBean;
    }

    @Override
    public void setApnInfo(APNInfoBean value){
        // A null bean or a null service makes requireNonNull throw, and the catch turns that into
        // a log entry, so the call does nothing.
        try {
            ObjectHelper.requireNonNull(value, "ApnInfoBean is null");
            ObjectHelper.requireNonNull(mSysSettingMobileApi, "mSysSettingManager is null");
            mSysSettingMobileApi.setApnInfo(JsonUtil.toJsonString(value));
        } catch (Exception e) {
            mLogger.error("setApnInfo {}", e);
        }
    }

    @Override
    public boolean setApnInfo(nova.system.sdk.inter.framework.external.bean.APNInfoBean value) {
        // Returns the service's own success flag, and false also covers any exception, so a
        // refusal and a failure look the same.
        boolean isSucc = false;
        try {
            ObjectHelper.requireNonNull(mSysSettingMobileApi, "mSysSettingManager is null");
            isSucc = mSysSettingMobileApi.setApnInfo(JsonUtil.toJsonString(value));
        } catch (Exception e) {
            mLogger.error("setApnInfo {}", e);
        }
        return isSucc;
    }

    @Override
    public boolean setAirplaneMode(boolean value) {
        boolean isSucc = false;
        // Only NovaTimeoutException is caught and mapped to false; any other exception propagates
        // to the caller.
        try {
            isSucc = mSysSettingMobileApi.setAirplaneMode(value);
        } catch (NovaTimeoutException e) {
            mLogger.error("setAirplaneMode: {}", e.getMessage());
        }
        return isSucc;
    }

    @Override
    public boolean getAirplaneMode() {
        boolean isAirPlaneOpen = false;
        // Any exception yields false, the same value as airplane mode being off.
        try {
            isAirPlaneOpen = mSysSettingMobileApi.isAirPlaneOpen();
        } catch (Exception e) {
            mLogger.error("getAirplaneMode: {}", e);
        }
        return isAirPlaneOpen;
    }

    @Override
    public MobileData getMobileInfo() throws NovaTimeoutException, NovaUnsupportedException{
        // The SIM check runs before the settings read, and the pair's second element is passed
        // lazily as a supplier.
        Pair<Boolean, String> pair = mobileApi.isSimCardExist();
        // 19: SIM 卡不存在时抛出的异常码
        NovaExceptionExtensionKt.throwNovaException(!pair.getFirst(), (short) 19, () -> pair.getSecond());
        return JsonUtil.fromJson(mSysSettingMobileApi.getMobileInfo(), MobileData.class);
    }

    @Override
    public void setMobileInfo(MobileData value) throws NovaTimeoutException{
        // A null bean is rejected before JSON conversion; the MobileNetworkBean overload below has
        // no such check.
        NovaExceptionExtensionKt.checkInvalidParams(value == null, () -> {
            return "mobile info is null";
        });
        mSysSettingMobileApi.setMobileInfo(JsonUtil.toJsonString(value));
    }

    @Override
    public void setMobileInfo(MobileNetworkBean value) throws NovaTimeoutException {
        mSysSettingMobileApi.setMobileInfo(JsonUtil.toJsonString(value));
    }
}
