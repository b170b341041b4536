/*
 * Gates scanner updates behind a device check and forwards allowed calls to a ScannerUpdateImpl.
 * Calls are refused for devices that isDeviceMatch reports as LCD or TCC70. init must be called
 * first to set the ConfigurationManager field and create and initialise the implementation.
 */
package nova.android.module.apiproxy;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import nova.android.configscreenservice.external.api.IScannerUpdate;
import nova.android.configscreenservice.external.bean.FileBoardBean;
import nova.android.configscreenservice.external.bean.ProcessBean;
import nova.android.configscreenservice.internal.impl.ScannerUpdateImpl;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.exceptioncomponent.NovaIOException;
import nova.android.exceptioncomponent.NovaNotExistException;
import nova.android.exceptioncomponent.NovaNullException;
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.moduleannotation.DeviceType;

import org.xml.sax.SAXException;

public class ScannerUpdateImplProxy implements IScannerUpdate {
    private ScannerUpdateImpl impl;
    private ConfigurationManager configApi;

    @Override
    public void init(Context context) {
        configApi = ConfigurationManager.INSTANCE;
        impl = new ScannerUpdateImpl();
        impl.init(context);
    }

    @Override
    public void updateScanner(List<FileBoardBean> updateBeanList) throws NovaNullException, NovaNotExistException, InterruptedException, NovaThirdProtocolRequestException, NovaIOException, SAXException, ParserConfigurationException, IOException, NovaUnsupportedException {
        // When isDeviceMatch returns true for LCD or TCC70, NovaUnsupportedException is thrown
        // before the list is touched. Otherwise the update runs, and all of its checked exceptions
        // propagate unchanged.
        if (!configApi.isDeviceMatch(DeviceType.LCD,DeviceType.TCC70)) {
            impl.updateScanner(updateBeanList);
        }else {
            throw new NovaUnsupportedException();
        }

    }

    @Override
    public ProcessBean getProcess() throws NovaUnsupportedException {
        // The same device check as updateScanner, so progress can only be read on devices where
        // updates are allowed.
        if (!configApi.isDeviceMatch(DeviceType.LCD,DeviceType.TCC70)) {
            return impl.getProcess();
        }
        throw new NovaUnsupportedException();
    }
}
