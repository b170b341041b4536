/*
 * Puts a device check in front of the colour-temperature API. On TC300 or LCB2K both calls throw
 * NovaUnsupportedException; otherwise they forward to a ColorTemperatureApiImpl that init creates
 * and initialises. init has to be called first, or the null fields make every call fail with
 * NullPointerException.
 */
package nova.android.module.apiproxy;

import android.content.Context;

import nova.android.colortemperatureservice.external.api.ColorTemperatureApi;
import nova.android.colortemperatureservice.internal.impl.ColorTemperatureApiImpl;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.exceptioncomponent.NovaInvalidParamsException;
import nova.android.exceptioncomponent.NovaNullException;
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.moduleannotation.DeviceType;

public class ColorTemperatureApiImplProxy implements ColorTemperatureApi {
    private ConfigurationManager configApi;
    private ColorTemperatureApiImpl impl;

    @Override // nova.android.colortemperatureservice.external.api.ColorTemperatureApi
    public int getColorTemperature() throws NovaThirdProtocolRequestException, NovaInvalidParamsException, NovaNullException, NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300, DeviceType.LCB2K)) {
            throw new NovaUnsupportedException();
        }
        return this.impl.getColorTemperature();
    }

    @Override // nova.android.colortemperatureservice.external.api.ColorTemperatureApi
    public boolean setColorTemperature(int colorTemperature) throws NovaThirdProtocolRequestException, NovaInvalidParamsException, NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.TC300, DeviceType.LCB2K)) {
            throw new NovaUnsupportedException();
        }
        // The requested value reaches the implementation unchecked here, so any
        // NovaInvalidParamsException comes from there. On excluded devices
        // NovaUnsupportedException is always thrown first.
        return this.impl.setColorTemperature(colorTemperature);
    }

    @Override
    public void init(Context context) {
        this.configApi = ConfigurationManager.INSTANCE;
        ColorTemperatureApiImpl colorTemperatureApiImpl = new ColorTemperatureApiImpl();
        // Stored before its init runs, so a failure inside that init leaves this instance in
        // place.
        this.impl = colorTemperatureApiImpl;
        colorTemperatureApiImpl.init(context);
    }
}
