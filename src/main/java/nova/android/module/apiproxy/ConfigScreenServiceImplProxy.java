/*
 * Wraps the screen-configuration service so that on an LCD device every call throws
 * NovaUnsupportedException. On any other device the call and its arguments go to a
 * ConfigScreenServiceImpl built in init. The check runs against ConfigurationManager on each call,
 * and init must come first because it sets both fields. Rect results, timeouts and other Nova
 * exceptions are passed back exactly as the implementation gives them.
 */
package nova.android.module.apiproxy;

import android.content.Context;
import android.graphics.Rect;

import nova.android.configscreenservice.external.api.IConfigScreen;
import nova.android.configscreenservice.external.bean.ModulesDataParam;
import nova.android.configscreenservice.external.bean.ReceiveCardBean;
import nova.android.configscreenservice.external.bean.ScreenAttributeInfos;
import nova.android.configscreenservice.external.contract.IScreenConfigInjector;
import nova.android.configscreenservice.internal.impl.ConfigScreenServiceImpl;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.exceptioncomponent.NovaException;
import nova.android.exceptioncomponent.NovaTimeoutException;
import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.moduleannotation.DeviceType;

public class ConfigScreenServiceImplProxy implements IConfigScreen {
    /**
     * Singleton assigned in init; consulted for the LCD check at the start of every method.
     */
    private ConfigurationManager configApi;
    /**
     * Owned by this proxy and created fresh in init.
     */
    private ConfigScreenServiceImpl impl;

    @Override // nova.android.configscreenservice.external.api.IConfigScreen
    public void screenConfigCompleteFromLCT() throws NovaTimeoutException, NovaUnsupportedException {
        // Only LCD is excluded here, unlike the brightness and colour-temperature proxies, which
        // exclude TC300 and LCB2K. A new method must repeat this same check to stay consistent.
        if (this.configApi.isDeviceMatch(DeviceType.LCD)) {
            throw new NovaUnsupportedException();
        }
        this.impl.screenConfigCompleteFromLCT();
    }

    @Override // nova.android.configscreenservice.external.api.IConfigScreen
    public ScreenAttributeInfos getScreenConfigFromHandy() throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.LCD)) {
            throw new NovaUnsupportedException();
        }
        return this.impl.getScreenConfigFromHandy();
    }

    @Override // nova.android.configscreenservice.external.api.IConfigScreen
    public Rect setScreenConfigFromHandy(ScreenAttributeInfos screenData) throws NovaTimeoutException, NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.LCD)) {
            throw new NovaUnsupportedException();
        }
        // screenData goes straight through, and the Rect the implementation returns is handed back
        // without copying or adjustment.
        return this.impl.setScreenConfigFromHandy(screenData);
    }

    @Override // nova.android.configscreenservice.external.api.IConfigScreen
    public Rect setScreenConfigFromFile(String filePath) throws NovaTimeoutException, NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.LCD)) {
            throw new NovaUnsupportedException();
        }
        // filePath is not checked here for null or existence; any such handling lies in the
        // implementation.
        return this.impl.setScreenConfigFromFile(filePath);
    }

    @Override // nova.android.configscreenservice.external.api.IConfigScreen
    public void setReceiverCardFile(ReceiveCardBean receiveCardBean) throws NovaException, NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.LCD)) {
            throw new NovaUnsupportedException();
        }
        // Any NovaException the implementation throws reaches the caller unchanged.
        this.impl.setReceiverCardFile(receiveCardBean);
    }

    @Override // nova.android.configscreenservice.external.api.IConfigScreen
    public void reportTopologyToCare() throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.LCD)) {
            throw new NovaUnsupportedException();
        }
        // Reports go out only through the implementation; on LCD this method sends nothing and
        // throws instead.
        this.impl.reportTopologyToCare();
    }

    @Override // nova.android.configscreenservice.external.api.IConfigScreen
    public void reportModulesToCare() throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.LCD)) {
            throw new NovaUnsupportedException();
        }
        this.impl.reportModulesToCare();
    }

    @Override // nova.android.configscreenservice.external.api.IConfigScreen
    public ModulesDataParam getModulesInfo() throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.LCD)) {
            throw new NovaUnsupportedException();
        }
        return this.impl.getModulesInfo();
    }

    @Override // nova.android.configscreenservice.external.api.IConfigScreen
    public void setInjector(IScreenConfigInjector injector) throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.LCD)) {
            throw new NovaUnsupportedException();
        }
        // The injector is stored only by the implementation; on LCD it is never passed on.
        this.impl.setInjector(injector);
    }

    @Override // nova.android.configscreenservice.external.api.IConfigScreen
    public boolean checkReceiverStatus() throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.LCD)) {
            throw new NovaUnsupportedException();
        }
        return this.impl.checkReceiverStatus();
    }

    @Override // nova.android.configscreenservice.external.api.IConfigScreen
    public void notifyPlayerChanged(Rect rect) throws NovaTimeoutException, NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.LCD)) {
            throw new NovaUnsupportedException();
        }
        // rect is forwarded unchanged. NovaTimeoutException can only come from the implementation,
        // since this proxy itself throws only NovaUnsupportedException.
        this.impl.notifyPlayerChanged(rect);
    }

    @Override // nova.android.configscreenservice.external.api.IConfigScreen
    public void checkSaveReceiveCardInfo() throws NovaUnsupportedException {
        if (this.configApi.isDeviceMatch(DeviceType.LCD)) {
            throw new NovaUnsupportedException();
        }
        this.impl.checkSaveReceiveCardInfo();
    }

    @Override
    public void init(Context context) {
        this.configApi = ConfigurationManager.INSTANCE;
        ConfigScreenServiceImpl configScreenServiceImpl = new ConfigScreenServiceImpl();
        this.impl = configScreenServiceImpl;
        configScreenServiceImpl.init(context);
    }
}
