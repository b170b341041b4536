/*
 * Gates the function-relay API by device. Every method first asks ConfigurationManager whether the
 * device is TC300 and, if so, throws NovaUnsupportedException. Otherwise the arguments go
 * unchanged to a FunctionRelayImpl that init creates, and its result or exception comes back. init
 * must be called before anything else, because both fields stay null until then. The relay
 * switching, policy and status methods all share that one implementation instance.
 */
package nova.android.module.apiproxy;

import android.content.Context;

import java.util.List;
import java.util.Map;

import nova.android.commonlibrary.bean.Source;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.exceptioncomponent.NovaNotFoundException;
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.moduleannotation.DeviceType;
import nova.android.powerservice.external.api.FunctionRelayApi;
import nova.android.powerservice.external.bean.FunctionRelayControl;
import nova.android.powerservice.external.bean.FunctionRelayPolicy;
import nova.android.powerservice.external.bean.RelayConditionByType;
import nova.android.powerservice.external.bean.RelayConfig;
import nova.android.powerservice.external.bean.RelayPolicy;
import nova.android.powerservice.external.bean.RelayStatuses;
import nova.android.powerservice.external.contract.RelayInjector;
import nova.android.powerservice.internal.impl.FunctionRelayImpl;

public class FunctionRelayImplProxy implements FunctionRelayApi {
    /**
     * Singleton set in init. Only TC300 is excluded in this class, so LCB2K devices, which the
     * brightness proxy rejects, do reach the relay implementation.
     */
    private ConfigurationManager configApi;
    /**
     * The single relay implementation every call is forwarded to; it is replaced if init runs
     * again.
     */
    private FunctionRelayImpl impl;

    @Override // nova.android.powerservice.external.api.FunctionRelayApi
    public void setInjector(RelayInjector injector) throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300)) {
            throw new NovaUnsupportedException();
        }
        this.impl.setInjector(injector);
    }

    @Override // nova.android.powerservice.external.api.FunctionRelayApi
    public void onConfigRelay() throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300)) {
            throw new NovaUnsupportedException();
        }
        this.impl.onConfigRelay();
    }

    @Override // nova.android.powerservice.external.api.FunctionRelayApi
    public FunctionRelayControl<FunctionRelayPolicy> getAllRelayPolicyProtocolBean() throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300)) {
            throw new NovaUnsupportedException();
        }
        return this.impl.getAllRelayPolicyProtocolBean();
    }

    @Override // nova.android.powerservice.external.api.FunctionRelayApi
    public RelayConfig getRelayConfig() throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300)) {
            throw new NovaUnsupportedException();
        }
        return this.impl.getRelayConfig();
    }

    @Override // nova.android.powerservice.external.api.FunctionRelayApi
    public boolean switchRelay(boolean switchOn, byte functionCode, short addressCode, byte dataLen) throws NovaThirdProtocolRequestException, NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300)) {
            throw new NovaUnsupportedException();
        }
        // functionCode, addressCode and dataLen are passed through without range checks; for
        // example, a dataLen of 0 reaches the implementation as 0.
        return this.impl.switchRelay(switchOn, functionCode, addressCode, dataLen);
    }

    @Override // nova.android.powerservice.external.api.FunctionRelayApi
    public boolean switchRelays(List<RelayStatuses> statusesList, Source source, long timeoutMillis) throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300)) {
            throw new NovaUnsupportedException();
        }
        // The list is forwarded as given, so the implementation decides what an empty or null list
        // does; timeoutMillis is passed without change.
        return this.impl.switchRelays(statusesList, source, timeoutMillis);
    }

    @Override // nova.android.powerservice.external.api.FunctionRelayApi
    public boolean switchRelayByType(String relayType, boolean on, Source source, long timeoutMillis) throws NovaThirdProtocolRequestException, NovaNotFoundException, NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300)) {
            throw new NovaUnsupportedException();
        }
        // NovaNotFoundException and NovaThirdProtocolRequestException can only come from the
        // implementation, since this proxy throws only NovaUnsupportedException.
        return this.impl.switchRelayByType(relayType, on, source, timeoutMillis);
    }

    @Override // nova.android.powerservice.external.api.FunctionRelayApi
    public boolean switchRelayByType(Map<String, Boolean> statusMap, Source source, long timeoutMillis) throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300)) {
            throw new NovaUnsupportedException();
        }
        // Java picks this overload when a Map is passed. The map's Boolean values are forwarded
        // untouched, so null entries are left to the implementation.
        return this.impl.switchRelayByType(statusMap, source, timeoutMillis);
    }

    @Override // nova.android.powerservice.external.api.FunctionRelayApi
    public List<RelayStatuses> getRelayStatuses() throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300)) {
            throw new NovaUnsupportedException();
        }
        return this.impl.getRelayStatuses();
    }

    @Override // nova.android.powerservice.external.api.FunctionRelayApi
    public List<RelayStatuses> getRelaysByType(String relayType) throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300)) {
            throw new NovaUnsupportedException();
        }
        // relayType is not validated here, and the returned list is the implementation's own
        // object.
        return this.impl.getRelaysByType(relayType);
    }

    @Override // nova.android.powerservice.external.api.FunctionRelayApi
    public RelayPolicy<RelayConditionByType> getRelayPolicyByType() throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300)) {
            throw new NovaUnsupportedException();
        }
        return this.impl.getRelayPolicyByType();
    }

    @Override // nova.android.powerservice.external.api.FunctionRelayApi
    public boolean setRelayPolicyByType(RelayPolicy<RelayConditionByType> relayPolicy, Source source, long timeoutMillis) throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300)) {
            throw new NovaUnsupportedException();
        }
        // The policy is passed by reference with no copy or checks, along with source and
        // timeoutMillis.
        return this.impl.setRelayPolicyByType(relayPolicy, source, timeoutMillis);
    }

    @Override // nova.android.powerservice.external.api.FunctionRelayApi
    public void startRelayPolicy() throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300)) {
            throw new NovaUnsupportedException();
        }
        // Starting the policy is delegated outright. This proxy tracks no started state, so
        // repeated calls each reach the implementation.
        this.impl.startRelayPolicy();
    }

    @Override // nova.android.powerservice.external.api.FunctionRelayApi
    public void stopRelayPolicy() throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300)) {
            throw new NovaUnsupportedException();
        }
        this.impl.stopRelayPolicy();
    }

    @Override
    public void init(Context context) {
        this.configApi = ConfigurationManager.INSTANCE;
        FunctionRelayImpl functionRelayImpl = new FunctionRelayImpl();
        this.impl = functionRelayImpl;
        // configApi is set before the implementation is built, and the field holds the new
        // instance before its init runs. A failure in that init therefore leaves the instance
        // stored.
        functionRelayImpl.init(context);
    }
}
