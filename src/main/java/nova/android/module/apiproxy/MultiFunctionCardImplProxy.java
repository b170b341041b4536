/*
 * Guards saving and loading the multi-function card config: both throw NovaUnsupportedException on
 * TC300 devices only and otherwise delegate to MultiFunctionCardImpl. init must run first to set
 * configApi and impl.
 */
package nova.android.module.apiproxy;

import android.content.Context;

import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.moduleannotation.DeviceType;
import nova.android.multifunctioncardservice.external.api.MultiFunctionCardApi;
import nova.android.multifunctioncardservice.external.bean.MultiFunctionCardConfig;
import nova.android.multifunctioncardservice.internal.impl.MultiFunctionCardImpl;

public class MultiFunctionCardImplProxy implements MultiFunctionCardApi {
    private MultiFunctionCardImpl impl;
    private ConfigurationManager configApi;

    @Override
    public boolean saveConfig(MultiFunctionCardConfig config) throws NovaUnsupportedException {
        // This deny-list holds one model. A TCC70 device passes and gets impl's boolean result,
        // while a TC300 device throws before impl is reached.
        if (configApi.isDeviceMatch(DeviceType.TC300)) {
            throw new NovaUnsupportedException();
        }
        return impl.saveConfig(config);
    }

    @Override
    public MultiFunctionCardConfig getConfig() throws NovaUnsupportedException {
        if (configApi.isDeviceMatch(DeviceType.TC300)) {
            throw new NovaUnsupportedException();
        }
        return impl.getConfig();
    }

    @Override
    public void init(Context context) {
        this.configApi = ConfigurationManager.INSTANCE;
        // A new impl is created on every init call.
        this.impl = new MultiFunctionCardImpl();
        impl.init(context);
    }

}
