/*
 * Guards the screen-splice API so that only a fixed set of T-series device types can use it, and
 * forwards permitted calls to a SpliceServiceImpl. init must be called first to set both fields.
 */
package nova.android.module.apiproxy;

import android.content.Context;

import nova.android.commonlibrary.bean.Source;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.moduleannotation.DeviceType;
import nova.android.spliceservice.external.api.ISpliceServiceApi;
import nova.android.spliceservice.external.bean.ScreenSpliceBean;
import nova.android.spliceservice.internal.impl.SpliceServiceImpl;

public class SpliceServiceImplProxy implements ISpliceServiceApi {
    private ConfigurationManager configApi;
    private SpliceServiceImpl impl;

    @Override
    public void init(Context context) {
        configApi = ConfigurationManager.INSTANCE;
        impl = new SpliceServiceImpl();
        impl.init(context);
    }

    @Override
    public void setSplice(ScreenSpliceBean spliceBean, Source source) throws NovaThirdProtocolRequestException, NovaUnsupportedException {
        // Unlike the deny-lists in other proxies, this is an allow-list. The splice is applied
        // only when isDeviceMatch returns true for one of these eleven types, and any other device
        // gets NovaUnsupportedException.
        if (configApi.isDeviceMatch(DeviceType.T2_4G, DeviceType.T2, DeviceType.T4, DeviceType.T4H, DeviceType.T6, DeviceType.T8, DeviceType.T40, DeviceType.T50, DeviceType.T60, DeviceType.T50_J, DeviceType.T60_J)) {
            impl.setSplice(spliceBean, source);
        } else {
            throw new NovaUnsupportedException();
        }
    }

    @Override
    public ScreenSpliceBean getSplice(Source source) throws NovaUnsupportedException {
        // The same eleven-type allow-list as setSplice, so reading and writing splices are
        // permitted on exactly the same devices.
        if (configApi.isDeviceMatch(DeviceType.T2_4G, DeviceType.T2, DeviceType.T4, DeviceType.T4H, DeviceType.T6, DeviceType.T8, DeviceType.T40, DeviceType.T50, DeviceType.T60, DeviceType.T50_J, DeviceType.T60_J)) {
            return impl.getSplice(source);
        }
        throw new NovaUnsupportedException();
    }
}
