/*
 * Guards the brightness service with a device check. Each BrightnessServiceApi call first asks
 * ConfigurationManager whether the device is TC300 or LCB2K and throws NovaUnsupportedException if
 * so; otherwise it passes its arguments unchanged to a BrightnessServiceImpl and returns that
 * result. init must run before any other call, because it sets both the configuration reference
 * and the implementation; until then both fields are null and any call fails with
 * NullPointerException. Exceptions from the implementation reach the caller as thrown.
 */
package nova.android.module.apiproxy;

import android.content.Context;

import nova.android.brightnessservice.external.api.BrightnessServiceApi;
import nova.android.brightnessservice.external.bean.BrightnessArguments;
import nova.android.brightnessservice.external.bean.BrightnessPolicy;
import nova.android.brightnessservice.external.contract.IBrightnessInjector;
import nova.android.brightnessservice.internal.impl.BrightnessServiceImpl;
import nova.android.commonlibrary.bean.Source;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.exceptioncomponent.NovaCommonException;
import nova.android.exceptioncomponent.NovaInvalidParamsException;
import nova.android.exceptioncomponent.NovaLoraSlaveUnsupportedException;
import nova.android.exceptioncomponent.NovaNullException;
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.exceptioncomponent.NovaTimeoutException;
import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.moduleannotation.DeviceType;

public class BrightnessServiceImplProxy implements BrightnessServiceApi {
    /**
     * Set in init to the ConfigurationManager singleton and queried on every call, so this class
     * never caches the device check.
     */
    private ConfigurationManager configApi;
    /**
     * Created and owned by this proxy in init; every supported call is forwarded to it.
     */
    private BrightnessServiceImpl impl;

    @Override // nova.android.brightnessservice.external.api.BrightnessServiceApi
    public void setInjector(IBrightnessInjector injector) throws NovaUnsupportedException {
        // The same two-device check opens every method here; a new method added without it would
        // run the implementation on the excluded devices.
        // True when the current device is either TC300 or LCB2K, in which case the call fails with
        // NovaUnsupportedException instead of delegating.
        if (this.configApi.isDeviceMatch(DeviceType.TC300, DeviceType.LCB2K)) {
            throw new NovaUnsupportedException();
        }
        // The injector is handed to the implementation as is; this proxy stores nothing of it.
        this.impl.setInjector(injector);
    }

    @Override // nova.android.brightnessservice.external.api.BrightnessServiceApi
    public void startBrightnessAdjust() throws NovaLoraSlaveUnsupportedException, NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300, DeviceType.LCB2K)) {
            throw new NovaUnsupportedException();
        }
        this.impl.startBrightnessAdjust();
    }

    @Override // nova.android.brightnessservice.external.api.BrightnessServiceApi
    public void stopBrightnessAdjust() throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300, DeviceType.LCB2K)) {
            throw new NovaUnsupportedException();
        }
        this.impl.stopBrightnessAdjust();
    }

    @Override // nova.android.brightnessservice.external.api.BrightnessServiceApi
    public BrightnessArguments getEnvBrightnessArgs(Source source) throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300, DeviceType.LCB2K)) {
            throw new NovaUnsupportedException();
        }
        // source is passed through, and the BrightnessArguments object the implementation returns
        // is handed back unchanged.
        return this.impl.getEnvBrightnessArgs(source);
    }

    @Override // nova.android.brightnessservice.external.api.BrightnessServiceApi
    public boolean setEnvBrightnessArgs(BrightnessArguments arguments, Source source) throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300, DeviceType.LCB2K)) {
            throw new NovaUnsupportedException();
        }
        // Returns the implementation's boolean unchanged; this proxy adds no check of the
        // arguments or the source.
        return this.impl.setEnvBrightnessArgs(arguments, source);
    }

    @Override // nova.android.brightnessservice.external.api.BrightnessServiceApi
    public void setBrightnessPolicy(BrightnessPolicy policy, Source source) throws NovaInvalidParamsException, NovaLoraSlaveUnsupportedException, NovaUnsupportedException {
        // On TC300 or LCB2K this throws NovaUnsupportedException before the policy is looked at. A
        // null or invalid policy on those devices therefore never produces
        // NovaInvalidParamsException.
        if (this.configApi.isDeviceMatch(DeviceType.TC300, DeviceType.LCB2K)) {
            throw new NovaUnsupportedException();
        }
        this.impl.setBrightnessPolicy(policy, source);
    }

    @Override // nova.android.brightnessservice.external.api.BrightnessServiceApi
    public BrightnessPolicy getBrightnessPolicy() throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300, DeviceType.LCB2K)) {
            throw new NovaUnsupportedException();
        }
        return this.impl.getBrightnessPolicy();
    }

    @Override // nova.android.brightnessservice.external.api.BrightnessServiceApi
    public long getPolicyUpdatedTimeStamp() throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300, DeviceType.LCB2K)) {
            throw new NovaUnsupportedException();
        }
        // Returns the implementation's timestamp as is, with no unit conversion here.
        return this.impl.getPolicyUpdatedTimeStamp();
    }

    @Override // nova.android.brightnessservice.external.api.BrightnessServiceApi
    public void setBrightnessHardwareValue(int brightnessValue, Source source, long timeoutMillis) throws NovaUnsupportedException, NovaInvalidParamsException, NovaThirdProtocolRequestException, NovaTimeoutException, NovaNullException, NovaCommonException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300, DeviceType.LCB2K)) {
            throw new NovaUnsupportedException();
        }
        // brightnessValue and timeoutMillis go through unchanged. Any range check, any timeout
        // handling, and the timeout, protocol and null exceptions declared here can only come from
        // the implementation.
        this.impl.setBrightnessHardwareValue(brightnessValue, source, timeoutMillis);
    }

    @Override // nova.android.brightnessservice.external.api.BrightnessServiceApi
    public void setBrightnessPercentValue(float percentValue, Source source, long timeoutMillis) throws NovaUnsupportedException, NovaLoraSlaveUnsupportedException, NovaInvalidParamsException, NovaThirdProtocolRequestException, NovaTimeoutException, NovaNullException, NovaCommonException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300, DeviceType.LCB2K)) {
            throw new NovaUnsupportedException();
        }
        // percentValue is forwarded as given; this proxy does not convert it to a hardware value.
        this.impl.setBrightnessPercentValue(percentValue, source, timeoutMillis);
    }

    @Override // nova.android.brightnessservice.external.api.BrightnessServiceApi
    public int getBrightnessHardwareValue(boolean forceRefresh) throws NovaUnsupportedException, NovaNullException, NovaTimeoutException, NovaThirdProtocolRequestException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300, DeviceType.LCB2K)) {
            throw new NovaUnsupportedException();
        }
        // forceRefresh is passed through, so the implementation decides whether a cached value is
        // returned.
        return this.impl.getBrightnessHardwareValue(forceRefresh);
    }

    @Override // nova.android.brightnessservice.external.api.BrightnessServiceApi
    public float getBrightnessPercentValue(boolean forceRefresh) throws NovaUnsupportedException, NovaNullException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300, DeviceType.LCB2K)) {
            throw new NovaUnsupportedException();
        }
        return this.impl.getBrightnessPercentValue(forceRefresh);
    }

    @Override // nova.android.brightnessservice.external.api.BrightnessServiceApi
    public void reportBrightnessConfigToAncientCare(BrightnessPolicy policy) throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300, DeviceType.LCB2K)) {
            throw new NovaUnsupportedException();
        }
        // The policy is forwarded without checks; on TC300 or LCB2K nothing is reported.
        this.impl.reportBrightnessConfigToAncientCare(policy);
    }

    @Override
    public void init(Context context) {
        this.configApi = ConfigurationManager.INSTANCE;
        BrightnessServiceImpl brightnessServiceImpl = new BrightnessServiceImpl();
        // The field is assigned before the implementation's own init runs. If that init throws,
        // the proxy still holds the instance and later calls are forwarded to it.
        this.impl = brightnessServiceImpl;
        brightnessServiceImpl.init(context);
    }
}
