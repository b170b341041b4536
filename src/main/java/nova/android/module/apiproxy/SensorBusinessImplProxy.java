/*
 * Exposes the sensor business API by forwarding to a single SensorBusinessImpl. Every method
 * except init first calls isDeviceMatch(DeviceType.TC300, DeviceType.TCC60), and on a true result
 * throws NovaUnsupportedException instead of delegating. init has to run first: it sets the
 * ConfigurationManager field and builds and initialises the implementation, which owns the sensor
 * configuration, the injector and the disabled flag.
 */
package nova.android.module.apiproxy;

import android.content.Context;

import java.util.List;

import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.exceptioncomponent.NovaCheckException;
import nova.android.exceptioncomponent.NovaInvalidParamsException;
import nova.android.exceptioncomponent.NovaJsonException;
import nova.android.exceptioncomponent.NovaNotFoundException;
import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.moduleannotation.DeviceType;
import nova.android.sensorservice.external.api.ISensorBusinessApi;
import nova.android.sensorservice.external.bean.ConnectFunctionBean;
import nova.android.sensorservice.external.bean.SensorResponseBean;
import nova.android.sensorservice.external.bean.SensorUpdateInfo;
import nova.android.sensorservice.external.contract.ISensorServiceInjector;
import nova.android.sensorservice.internal.impl.SensorBusinessImpl;

public class SensorBusinessImplProxy implements ISensorBusinessApi {
    /**
     * Null until init runs, and replaced by a new instance whenever init is called again.
     */
    private SensorBusinessImpl impl;
    /**
     * Every guarded method reads this field, so it must be set by init before any other call.
     */
    private ConfigurationManager configApi;

    @Override
    public void init(Context context) {
        configApi = ConfigurationManager.INSTANCE;
        impl = new SensorBusinessImpl();
        impl.init(context);
    }

    @Override
    public SensorResponseBean getSensorData(int sensorType) throws NovaUnsupportedException {
        // Excluded device types are TC300 and TCC60. For any other type, sensorType is handed to
        // the implementation without validation.
        if (!configApi.isDeviceMatch(DeviceType.TC300,DeviceType.TCC60)){
        return impl.getSensorData(sensorType);}
        throw new NovaUnsupportedException();
    }

    @Override
    public List<ConnectFunctionBean> getPreviewData(boolean show, boolean showNotConnect) throws NovaUnsupportedException {
        if (!configApi.isDeviceMatch(DeviceType.TC300,DeviceType.TCC60)) {
            return impl.getPreviewData(show, showNotConnect);
        }
        throw new NovaUnsupportedException();
    }

    @Override
    public void setConnectSensorFunctionConfig(List<? extends ConnectFunctionBean> connectFunctionConfigs) throws NovaUnsupportedException {
        // The wildcard list is forwarded as is, so callers may pass any subtype of
        // ConnectFunctionBean.
        if (!configApi.isDeviceMatch(DeviceType.TC300,DeviceType.TCC60)) {
            impl.setConnectSensorFunctionConfig(connectFunctionConfigs);
        }else {
            throw new NovaUnsupportedException();}
    }

    @Override
    public void configDefaultConnectSensor() throws NovaUnsupportedException {
        if (!configApi.isDeviceMatch(DeviceType.TC300,DeviceType.TCC60)) {
            impl.configDefaultConnectSensor();
        }else {
            throw new NovaUnsupportedException();}
    }

    @Override
    public String getDataUnit(int type, int key) throws NovaUnsupportedException {
        // Both type and key go to the implementation unchanged. The unit string is whatever the
        // implementation returns.
        if (!configApi.isDeviceMatch(DeviceType.TC300,DeviceType.TCC60)) {
            return impl.getDataUnit(type,key);
        }
        throw new NovaUnsupportedException();
    }

    @Override
    public int getCurrentConnectSensorVendor() throws NovaUnsupportedException {
        if (!configApi.isDeviceMatch(DeviceType.TC300,DeviceType.TCC60)) {
            return impl.getCurrentConnectSensorVendor();
        }
        throw new NovaUnsupportedException();
    }

    @Override
    public void setServiceInjector(ISensorServiceInjector injector) throws NovaUnsupportedException {
        // The injector is stored by the implementation, not the proxy. On TC300 or TCC60 the proxy
        // rejects it, so no injector is ever set there.
        if (!configApi.isDeviceMatch(DeviceType.TC300,DeviceType.TCC60)) {
            impl.setServiceInjector(injector);
        }else {
            throw new NovaUnsupportedException();}
    }

    @Override
    public String checkConfigPath() throws NovaUnsupportedException {
        if (!configApi.isDeviceMatch(DeviceType.TC300,DeviceType.TCC60)) {
            return impl.checkConfigPath();
        }
        throw new NovaUnsupportedException();
    }

    @Override
    public void updateSensorConfig(SensorUpdateInfo sensorUpdateInfo) throws NovaUnsupportedException, NovaInvalidParamsException, NovaNotFoundException, NovaCheckException, NovaJsonException, Exception {
        if (!configApi.isDeviceMatch(DeviceType.TC300,DeviceType.TCC60)) {
            impl.updateSensorConfig(sensorUpdateInfo);
        }else {
            throw new NovaUnsupportedException();}
    }

    @Override
    public void disable(boolean disable) throws NovaUnsupportedException {
        // Disabling goes through the same device guard, so on TC300 or TCC60 even a call to
        // disable throws NovaUnsupportedException.
        if (!configApi.isDeviceMatch(DeviceType.TC300,DeviceType.TCC60)) {
            impl.disable(disable);
        }else {
            throw new NovaUnsupportedException();
        }
    }
}
