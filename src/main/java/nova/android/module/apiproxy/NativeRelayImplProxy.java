/*
 * Exposes the relay controls of NativeRelayImpl behind one allow-list of 19 device models,
 * repeated in every method except init. These controls cover single and batch switching by id or
 * by type, configuration, status queries, and policy setup, start and stop. A call from a model
 * outside that list throws NovaUnsupportedException before impl is reached. A listed model gets
 * impl's result, along with any timeout, not-found or protocol exception, unchanged. The proxy
 * keeps no relay state of its own, and init sets configApi and impl together, so it must be called
 * before anything else.
 */
package nova.android.module.apiproxy;

import android.content.Context;

import java.util.List;
import java.util.Map;

import nova.android.commonlibrary.bean.Source;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.exceptioncomponent.NovaNotFoundException;
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.exceptioncomponent.NovaTimeoutException;
import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.moduleannotation.DeviceType;
import nova.android.powerservice.external.api.NativeRelayApi;
import nova.android.powerservice.external.bean.RelayConditionByType;
import nova.android.powerservice.external.bean.RelayConfig;
import nova.android.powerservice.external.bean.RelayPolicy;
import nova.android.powerservice.external.bean.RelayStatuses;
import nova.android.powerservice.internal.impl.NativeRelayImpl;

public class NativeRelayImplProxy implements NativeRelayApi{

    /**
     * Created in init. Every relay answer, including which relay ids exist and their on/off state,
     * comes from this object.
     */
    private NativeRelayImpl impl;

    /**
     * Queried on every guarded call, and the proxy does not cache the result.
     */
    private ConfigurationManager configApi;

    @Override
    public boolean configRelay(RelayConfig config, Source source, long versionId) throws NovaUnsupportedException {
        // The list allows TC300 and TCC70, which the LoRa and multi-function card proxies reject,
        // while TCC60 is absent. On a TCC60 device this call and every other relay call throw. The
        // same 19 entries are copied into each method, so supporting another model means editing
        // every copy alike.
        if(!configApi.isDeviceMatch(DeviceType.T1_4G,DeviceType.T10,DeviceType.T2_4G,DeviceType.TC300,
                DeviceType.T3,DeviceType.T4,DeviceType.T4H,DeviceType.T6,DeviceType.T8,DeviceType.TCC70,
                DeviceType.T30,DeviceType.T40,DeviceType.T50,DeviceType.T60,
                DeviceType.T30_J,DeviceType.T50_J,DeviceType.T60_J,
                DeviceType.LCB4K,DeviceType.LCB2K)){
            throw new NovaUnsupportedException();
        }
        // source and versionId go to impl untouched, and the proxy does not compare or store
        // versions.
        return impl.configRelay(config,source,versionId);
    }

    @Override
    public boolean isRelayExisted(byte relayId) throws NovaUnsupportedException {
        // relayId is a signed byte, so an id written as (byte) 200 arrives as -56. The proxy
        // applies no range check before impl.
        if(!configApi.isDeviceMatch(DeviceType.T1_4G,DeviceType.T10,DeviceType.T2_4G,DeviceType.TC300,
                DeviceType.T3,DeviceType.T4,DeviceType.T4H,DeviceType.T6,DeviceType.T8,DeviceType.TCC70,
                DeviceType.T30,DeviceType.T40,DeviceType.T50,DeviceType.T60,
                DeviceType.T30_J,DeviceType.T50_J,DeviceType.T60_J,
                DeviceType.LCB4K,DeviceType.LCB2K)){
            throw new NovaUnsupportedException();
        }
        return impl.isRelayExisted(relayId);
    }

    @Override
    public boolean isRelayOn(byte relayId) throws NovaUnsupportedException {
        // The proxy does not call isRelayExisted first, so an unknown id is handled by impl, not
        // here.
        if(!configApi.isDeviceMatch(DeviceType.T1_4G,DeviceType.T10,DeviceType.T2_4G,DeviceType.TC300,
                DeviceType.T3,DeviceType.T4,DeviceType.T4H,DeviceType.T6,DeviceType.T8,DeviceType.TCC70,
                DeviceType.T30,DeviceType.T40,DeviceType.T50,DeviceType.T60,
                DeviceType.T30_J,DeviceType.T50_J,DeviceType.T60_J,
                DeviceType.LCB4K,DeviceType.LCB2K)){
            throw new NovaUnsupportedException();
        }
        return impl.isRelayOn(relayId);
    }

    @Override
    public boolean switchRelay(boolean isOn, byte relayId) throws NovaUnsupportedException, NovaTimeoutException {
        // Any NovaTimeoutException comes from impl, because the proxy adds no waiting of its own.
        if(!configApi.isDeviceMatch(DeviceType.T1_4G,DeviceType.T10,DeviceType.T2_4G,DeviceType.TC300,
                DeviceType.T3,DeviceType.T4,DeviceType.T4H,DeviceType.T6,DeviceType.T8,DeviceType.TCC70,
                DeviceType.T30,DeviceType.T40,DeviceType.T50,DeviceType.T60,
                DeviceType.T30_J,DeviceType.T50_J,DeviceType.T60_J,
                DeviceType.LCB4K,DeviceType.LCB2K)){
            throw new NovaUnsupportedException();
        }
        return impl.switchRelay(isOn,relayId);
    }

    @Override
    public boolean switchRelay(Map<Byte, Boolean> statuses) throws NovaUnsupportedException {
        // Batch form: the whole map of relay id to on/off goes to impl in one call, and a null or
        // empty map is passed on as given.
        if(!configApi.isDeviceMatch(DeviceType.T1_4G,DeviceType.T10,DeviceType.T2_4G,DeviceType.TC300,
                DeviceType.T3,DeviceType.T4,DeviceType.T4H,DeviceType.T6,DeviceType.T8,DeviceType.TCC70,
                DeviceType.T30,DeviceType.T40,DeviceType.T50,DeviceType.T60,
                DeviceType.T30_J,DeviceType.T50_J,DeviceType.T60_J,
                DeviceType.LCB4K,DeviceType.LCB2K)){
            throw new NovaUnsupportedException();
        }
        return impl.switchRelay(statuses);
    }

    @Override
    public RelayConfig getRelayConfig() throws NovaUnsupportedException {
        if(!configApi.isDeviceMatch(DeviceType.T1_4G,DeviceType.T10,DeviceType.T2_4G,DeviceType.TC300,
                DeviceType.T3,DeviceType.T4,DeviceType.T4H,DeviceType.T6,DeviceType.T8,DeviceType.TCC70,
                DeviceType.T30,DeviceType.T40,DeviceType.T50,DeviceType.T60,
                DeviceType.T30_J,DeviceType.T50_J,DeviceType.T60_J,
                DeviceType.LCB4K,DeviceType.LCB2K)){
            throw new NovaUnsupportedException();
        }
        // impl's RelayConfig is returned as is. The proxy neither copies nor caches it.
        return impl.getRelayConfig();
    }

    @Override
    public boolean switchRelay(boolean isOn, byte relayId, short rTime,byte type)
            throws NovaThirdProtocolRequestException, NovaUnsupportedException {
        // rTime and type are forwarded without interpretation. Any
        // NovaThirdProtocolRequestException comes from impl.
        if(!configApi.isDeviceMatch(DeviceType.T1_4G,DeviceType.T10,DeviceType.T2_4G,DeviceType.TC300,
                DeviceType.T3,DeviceType.T4,DeviceType.T4H,DeviceType.T6,DeviceType.T8,DeviceType.TCC70,
                DeviceType.T30,DeviceType.T40,DeviceType.T50,DeviceType.T60,
                DeviceType.T30_J,DeviceType.T50_J,DeviceType.T60_J,
                DeviceType.LCB4K,DeviceType.LCB2K)){
            throw new NovaUnsupportedException();
        }
        return impl.switchRelay(isOn,relayId,rTime,type);
    }

    @Override
    public boolean switchRelays(List<RelayStatuses> statuses, Source source, long delay) throws NovaUnsupportedException {
        // delay goes to impl unchanged, and the proxy neither waits nor schedules anything itself.
        if(!configApi.isDeviceMatch(DeviceType.T1_4G,DeviceType.T10,DeviceType.T2_4G,DeviceType.TC300,
                DeviceType.T3,DeviceType.T4,DeviceType.T4H,DeviceType.T6,DeviceType.T8,DeviceType.TCC70,
                DeviceType.T30,DeviceType.T40,DeviceType.T50,DeviceType.T60,
                DeviceType.T30_J,DeviceType.T50_J,DeviceType.T60_J,
                DeviceType.LCB4K,DeviceType.LCB2K)){
            throw new NovaUnsupportedException();
        }
        return impl.switchRelays(statuses,source, delay);
    }

    @Override
    public boolean switchRelayByType(String type, boolean isOn, Source source, long delay) throws
            NovaThirdProtocolRequestException, NovaNotFoundException, NovaUnsupportedException {
        // Any NovaNotFoundException for a type string comes from impl, because the proxy does not
        // look up types.
        if(!configApi.isDeviceMatch(DeviceType.T1_4G,DeviceType.T10,DeviceType.T2_4G,DeviceType.TC300,
                DeviceType.T3,DeviceType.T4,DeviceType.T4H,DeviceType.T6,DeviceType.T8,DeviceType.TCC70,
                DeviceType.T30,DeviceType.T40,DeviceType.T50,DeviceType.T60,
                DeviceType.T30_J,DeviceType.T50_J,DeviceType.T60_J,
                DeviceType.LCB4K,DeviceType.LCB2K)){
            throw new NovaUnsupportedException();
        }
        return impl.switchRelayByType(type,isOn,source, delay);
    }

    @Override
    public boolean switchRelayByType(Map<String, Boolean> statuses, Source source, long delay) throws NovaUnsupportedException {
        // Map form of switching by type: each entry pairs a type string with on/off, and the map
        // is forwarded whole with the same source and delay.
        if(!configApi.isDeviceMatch(DeviceType.T1_4G,DeviceType.T10,DeviceType.T2_4G,DeviceType.TC300,
                DeviceType.T3,DeviceType.T4,DeviceType.T4H,DeviceType.T6,DeviceType.T8,DeviceType.TCC70,
                DeviceType.T30,DeviceType.T40,DeviceType.T50,DeviceType.T60,
                DeviceType.T30_J,DeviceType.T50_J,DeviceType.T60_J,
                DeviceType.LCB4K,DeviceType.LCB2K)){
            throw new NovaUnsupportedException();
        }
        return impl.switchRelayByType(statuses,source, delay);
    }

    @Override
    public List<RelayStatuses> getRelayStatuses() throws NovaUnsupportedException {
        if(!configApi.isDeviceMatch(DeviceType.T1_4G,DeviceType.T10,DeviceType.T2_4G,DeviceType.TC300,
                DeviceType.T3,DeviceType.T4,DeviceType.T4H,DeviceType.T6,DeviceType.T8,DeviceType.TCC70,
                DeviceType.T30,DeviceType.T40,DeviceType.T50,DeviceType.T60,
                DeviceType.T30_J,DeviceType.T50_J,DeviceType.T60_J,
                DeviceType.LCB4K,DeviceType.LCB2K)){
            throw new NovaUnsupportedException();
        }
        // The list comes straight from impl, so callers see whatever instance impl returns.
        return impl.getRelayStatuses();
    }

    @Override
    public List<RelayStatuses> getRelaysByType(String type) throws NovaUnsupportedException {
        if(!configApi.isDeviceMatch(DeviceType.T1_4G,DeviceType.T10,DeviceType.T2_4G,DeviceType.TC300,
                DeviceType.T3,DeviceType.T4,DeviceType.T4H,DeviceType.T6,DeviceType.T8,DeviceType.TCC70,
                DeviceType.T30,DeviceType.T40,DeviceType.T50,DeviceType.T60,
                DeviceType.T30_J,DeviceType.T50_J,DeviceType.T60_J,
                DeviceType.LCB4K,DeviceType.LCB2K)){
            throw new NovaUnsupportedException();
        }
        // The type string is passed through even when null or empty, and the lookup is impl's.
        return impl.getRelaysByType(type);
    }

    @Override
    public RelayPolicy<RelayConditionByType> getRelayPolicyByType() throws NovaUnsupportedException {
        if(!configApi.isDeviceMatch(DeviceType.T1_4G,DeviceType.T10,DeviceType.T2_4G,DeviceType.TC300,
                DeviceType.T3,DeviceType.T4,DeviceType.T4H,DeviceType.T6,DeviceType.T8,DeviceType.TCC70,
                DeviceType.T30,DeviceType.T40,DeviceType.T50,DeviceType.T60,
                DeviceType.T30_J,DeviceType.T50_J,DeviceType.T60_J,
                DeviceType.LCB4K,DeviceType.LCB2K)){
            throw new NovaUnsupportedException();
        }
        // The policy getter and setter share the gate, so a model that cannot read a policy cannot
        // write one either.
        return impl.getRelayPolicyByType();
    }

    @Override
    public boolean setRelayPolicyByType(RelayPolicy<RelayConditionByType> policy, Source source,
                                        long versionId) throws NovaUnsupportedException {
        if(!configApi.isDeviceMatch(DeviceType.T1_4G,DeviceType.T10,DeviceType.T2_4G,DeviceType.TC300,
                DeviceType.T3,DeviceType.T4,DeviceType.T4H,DeviceType.T6,DeviceType.T8,DeviceType.TCC70,
                DeviceType.T30,DeviceType.T40,DeviceType.T50,DeviceType.T60,
                DeviceType.T30_J,DeviceType.T50_J,DeviceType.T60_J,
                DeviceType.LCB4K,DeviceType.LCB2K)){
            throw new NovaUnsupportedException();
        }
        // source and versionId are forwarded as with configRelay, and the boolean result is
        // impl's.
        return impl.setRelayPolicyByType(policy,source,versionId);
    }

    @Override
    public void startRelayPolicy() throws NovaUnsupportedException {
        if(!configApi.isDeviceMatch(DeviceType.T1_4G,DeviceType.T10,DeviceType.T2_4G,DeviceType.TC300,
                DeviceType.T3,DeviceType.T4,DeviceType.T4H,DeviceType.T6,DeviceType.T8,DeviceType.TCC70,
                DeviceType.T30,DeviceType.T40,DeviceType.T50,DeviceType.T60,
                DeviceType.T30_J,DeviceType.T50_J,DeviceType.T60_J,
                DeviceType.LCB4K,DeviceType.LCB2K)){
            throw new NovaUnsupportedException();
        }
        // Start and stop are gated identically. The proxy does not track whether a policy is
        // running, so repeated calls each reach impl.
        impl.startRelayPolicy();
    }

    @Override
    public void stopRelayPolicy() throws NovaUnsupportedException {
        if(!configApi.isDeviceMatch(DeviceType.T1_4G,DeviceType.T10,DeviceType.T2_4G,DeviceType.TC300,
                DeviceType.T3,DeviceType.T4,DeviceType.T4H,DeviceType.T6,DeviceType.T8,DeviceType.TCC70,
                DeviceType.T30,DeviceType.T40,DeviceType.T50,DeviceType.T60,
                DeviceType.T30_J,DeviceType.T50_J,DeviceType.T60_J,
                DeviceType.LCB4K,DeviceType.LCB2K)){
            throw new NovaUnsupportedException();
        }
        impl.stopRelayPolicy();
    }

    @Override
    public void init(Context context) {
        this.configApi = ConfigurationManager.INSTANCE;
        // A new NativeRelayImpl replaces any earlier one on each init. The proxy does not stop a
        // policy started on the old instance.
        this.impl = new NativeRelayImpl();
        impl.init(context);
    }
}
