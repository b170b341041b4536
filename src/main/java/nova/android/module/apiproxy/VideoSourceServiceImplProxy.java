/*
 * Forwards video source calls to a single VideoSourceServiceImpl, guarding only some of them by
 * device type. Setters for source, policy, offset, HDMI priority, scaling and EDID resolution
 * throw NovaUnsupportedException when isDeviceMatch returns true for a deny-list of device types.
 * All getters, and several setters such as those for HDMI output, inside resolution, output mode
 * and resolution adaptation, skip the check entirely. init must run before any call, because every
 * method uses impl and the guarded ones also use configApi.
 */
package nova.android.module.apiproxy;

import android.content.Context;
import android.graphics.Point;

import kotlin.Pair;

import nova.android.commonlibrary.bean.Source;
import nova.android.commonlibrary.bean.ValueBean;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.exceptioncomponent.NovaInvalidParamsException;
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.exceptioncomponent.NovaTimeoutException;
import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.moduleannotation.DeviceType;
import nova.android.videosourceservice.external.api.IVideoSourceService;
import nova.android.videosourceservice.external.bean.CustomDisplayBean;
import nova.android.videosourceservice.external.bean.DisplayModeBean;
import nova.android.videosourceservice.external.bean.EdidInfo;
import nova.android.videosourceservice.external.bean.ResolutionBean;
import nova.android.videosourceservice.external.bean.SetCustomResolutionBean;
import nova.android.videosourceservice.external.bean.VideoSourcePolicy;
import nova.android.videosourceservice.internal.impl.VideoSourceServiceImpl;
import nova.system.sdk.inter.vndk.external.bean.EdidStatusBean;

import org.jetbrains.annotations.NotNull;

public class VideoSourceServiceImplProxy implements IVideoSourceService {
    /**
     * Set in init. Only the guarded setters read it; the unguarded methods depend solely on impl.
     */
    private ConfigurationManager configApi;
    /**
     * Created in init. Each method, guarded or not, goes through this instance, so every call
     * before init throws a NullPointerException.
     */
    private VideoSourceServiceImpl impl;

    @Override
    public void setVideoSource(int videoSource, @org.jetbrains.annotations.Nullable Source source, long orderId, boolean isSaveToDb) throws NovaInvalidParamsException, NovaThirdProtocolRequestException, NovaUnsupportedException {
        // This is the full ten-type deny-list. A true result for any of these types throws
        // NovaUnsupportedException before orderId or isSaveToDb are used.
        if (!configApi.isDeviceMatch(DeviceType.T1_4G,DeviceType.T10,DeviceType.T1,DeviceType.T3,DeviceType.T30,DeviceType.TC300,DeviceType.TCC60,DeviceType.T4A,DeviceType.TCC70,DeviceType.T30_J)) {
            impl.setVideoSource(videoSource, source, orderId, isSaveToDb);
        }else {
            throw new NovaUnsupportedException();
        }

    }

    @Override
    public int getVideoSource() {
        // No device check here, so the current source can be read even on devices where
        // setVideoSource always throws.
        return impl.getVideoSource();
    }

    @Override
    public void setVideoSourcePolicy(@NotNull VideoSourcePolicy policy, @org.jetbrains.annotations.Nullable Source source) throws NovaThirdProtocolRequestException, NovaUnsupportedException {
        if (!configApi.isDeviceMatch(DeviceType.T1_4G,DeviceType.T10,DeviceType.T1,DeviceType.T3,DeviceType.T30,DeviceType.TC300,DeviceType.TCC60,DeviceType.T4A,DeviceType.TCC70,DeviceType.T30_J)) {
            impl.setVideoSourcePolicy(policy, source);
        }else {
            throw new NovaUnsupportedException();
        }

    }

    @NotNull
    @Override
    public VideoSourcePolicy getVideoSourcePolicy() throws NovaThirdProtocolRequestException {
        // The policy getter is unguarded and may still throw NovaThirdProtocolRequestException
        // from the implementation.
        return impl.getVideoSourcePolicy();
    }

    @Override
    public void startVideoSourcePolicy() throws NovaUnsupportedException {
        if (!configApi.isDeviceMatch(DeviceType.T1_4G,DeviceType.T10,DeviceType.T1,DeviceType.T3,DeviceType.T30,DeviceType.TC300,DeviceType.TCC60,DeviceType.T4A,DeviceType.TCC70,DeviceType.T30_J)) {
            impl.startVideoSourcePolicy();
        }else {
            throw new NovaUnsupportedException();
        }

    }

    @Override
    public void cancelVideoSourcePolicy() {
        // Cancelling is unguarded, although startVideoSourcePolicy is guarded.
        impl.cancelVideoSourcePolicy();
    }

    @Override
    public void setVideoSourceOffset(int x, int y) throws NovaThirdProtocolRequestException, NovaUnsupportedException {
        // This deny-list has nine types and leaves out TCC70, so TCC70 devices may set the offset
        // while being refused the other guarded setters.
        if (!configApi.isDeviceMatch(DeviceType.T1_4G,DeviceType.T10,DeviceType.T1,DeviceType.T3,DeviceType.T30,DeviceType.TC300,DeviceType.TCC60,DeviceType.T4A,DeviceType.T30_J)) {
            impl.setVideoSourceOffset(x, y);
        }else {
            throw new NovaUnsupportedException();
        }

    }

    @NotNull
    @Override
    public Point getVideoSourceOffset() {
        return impl.getVideoSourceOffset();
    }

    @Override
    public void setHdmiFirst(boolean isHdmi, @org.jetbrains.annotations.Nullable Source source) throws NovaTimeoutException, NovaThirdProtocolRequestException, NovaUnsupportedException {
        if (!configApi.isDeviceMatch(DeviceType.T1_4G,DeviceType.T10,DeviceType.T1,DeviceType.T3,DeviceType.T30,DeviceType.TC300,DeviceType.TCC60,DeviceType.T4A,DeviceType.TCC70,DeviceType.T30_J)) {
            impl.setHdmiFirst(isHdmi, source);
        }else {
            throw new NovaUnsupportedException();
        }

    }

    @Override
    public boolean isHdmiFirst() {
        // Unguarded, like the other boolean getters.
        return impl.isHdmiFirst();
    }

    @Override
    public void setScale(boolean isStart, boolean permanent) throws NovaThirdProtocolRequestException, NovaUnsupportedException {
        if (!configApi.isDeviceMatch(DeviceType.T1_4G,DeviceType.T10,DeviceType.T1,DeviceType.T3,DeviceType.T30,DeviceType.TC300,DeviceType.TCC60,DeviceType.T4A,DeviceType.TCC70,DeviceType.T30_J)) {
            impl.setScale(isStart, permanent);
        }else {
            throw new NovaUnsupportedException();
        }

    }

    @Override
    public boolean isScale() {
        return impl.isScale();
    }

    @Override
    public boolean hdmiOutEnable() {
        // Both HDMI output methods skip the device check and forward directly.
        return impl.hdmiOutEnable();
    }

    @Override
    public void setHdmiOutEnable(boolean enable) {
        impl.setHdmiOutEnable(enable);
    }

    @Override
    public void setHDMIResolutionToEDID(@org.jetbrains.annotations.Nullable EdidInfo edidInfo) throws NovaUnsupportedException {
        // A null EdidInfo is allowed by the annotation and passed on unchanged.
        if (!configApi.isDeviceMatch(DeviceType.T1_4G,DeviceType.T10,DeviceType.T1,DeviceType.T3,DeviceType.T30,DeviceType.TC300,DeviceType.TCC60,DeviceType.T4A,DeviceType.TCC70,DeviceType.T30_J)) {
            impl.setHDMIResolutionToEDID(edidInfo);
        }else {
            throw new NovaUnsupportedException();
        }

    }

    @org.jetbrains.annotations.Nullable
    @Override
    public EdidInfo getHDMIResolutionFromEDID() {
        return impl.getHDMIResolutionFromEDID();
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public ResolutionBean getInsideSupportResolutions(@NotNull DisplayModeBean resolutionBean) throws NovaTimeoutException {
        // Forwarded without a device check. It may return null, per the annotation, and may throw
        // NovaTimeoutException from the implementation.
        return impl.getInsideSupportResolutions(resolutionBean);
    }

    @NotNull
    @Override
    public ValueBean<String> getInsideCurrentResolution(@NotNull DisplayModeBean resolutionBean) {
        return impl.getInsideCurrentResolution(resolutionBean);
    }

    @Override
    public void setInsideResolution(@NotNull DisplayModeBean resolutionBean) throws NovaTimeoutException {
        // Resolution and output mode setters are not device-gated, and timeouts from the
        // implementation propagate.
        impl.setInsideResolution(resolutionBean);
    }

    @Override
    public void setVideoSourceOutputMode(int mode) throws NovaTimeoutException {
        impl.setVideoSourceOutputMode(mode);
    }

    @Override
    public int getVideoSourceOutputMode() {
        return impl.getVideoSourceOutputMode();
    }

    @Override
    public boolean isVideoResolutionValid() {
        // The validity flag and the width and height getters all read directly from the
        // implementation, with no caching here.
        return impl.isVideoResolutionValid();
    }

    @Override
    public int getResolutionWidth() {
        return impl.getResolutionWidth();
    }

    @Override
    public int getResolutionHeight() {
        return impl.getResolutionHeight();
    }

    @Override
    public void disableVideoSourceSwitch(boolean disable) {
        // Switching can be disabled on any device, because this method has no guard.
        impl.disableVideoSourceSwitch(disable);
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public Pair<Integer,CustomDisplayBean> calculateRecommendedResolution(@NotNull SetCustomResolutionBean setCustomResolutionBean) {
        // The result may be null, as annotated. The proxy returns the pair unchanged.
        return impl.calculateRecommendedResolution(setCustomResolutionBean);
    }

    @Override
    public void saveRefreshEdidStatusBean(@NotNull EdidStatusBean edidStatusBean) {
        // The EDID status bean is stored through the implementation, and getEdidStatusBean and
        // cleanRefreshEdidStatusBean operate on the same instance.
        impl.saveRefreshEdidStatusBean(edidStatusBean);
    }

    @NotNull
    @Override
    public EdidStatusBean getEdidStatusBean() {
        return impl.getEdidStatusBean();
    }

    @Override
    public boolean setResolutionAdaptation(int resolution) {
        // The boolean result from the implementation is returned as is, with no device check.
        return impl.setResolutionAdaptation(resolution);
    }

    @Override
    public int getResolutionAdaptation() {
        return impl.getResolutionAdaptation();
    }


    @Override
    public void init(Context context) {
        configApi = ConfigurationManager.INSTANCE;
        // Calling init again replaces impl with a new instance, dropping any state the old one
        // held.
        impl = new VideoSourceServiceImpl();
        impl.init(context);

    }

    @Override
    public void cleanRefreshEdidStatusBean(EdidStatusBean bean) {
        // Forwarded without a guard, like the save and get methods for the EDID status bean.
        impl.cleanRefreshEdidStatusBean(bean);
    }

}
