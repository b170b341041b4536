/*
 * Forwards every receive-card configuration call to one ReceiveCardConfigImpl, but first asks
 * ConfigurationManager.isDeviceMatch(DeviceType.LCD); when that returns true the call throws
 * NovaUnsupportedException and never reaches the implementation. init must run before anything
 * else, because it fills both fields and every other method dereferences them. The proxy holds no
 * state of its own, so backup and recovery progress, status flags and file data all live in the
 * wrapped implementation.
 */
package nova.android.module.apiproxy;

import android.content.Context;
import android.graphics.Rect;

import nova.android.configscreenservice.external.api.IReceiveCardConfig;
import nova.android.configscreenservice.external.bean.BackUpProgressBean;
import nova.android.configscreenservice.external.bean.ReceiveCardBackUpBean;
import nova.android.configscreenservice.external.bean.ReceiveCardBeanAttribute;
import nova.android.configscreenservice.external.bean.ReceiveCardInfoList;
import nova.android.configscreenservice.internal.impl.ReceiveCardConfigImpl;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.exceptioncomponent.NovaException;
import nova.android.exceptioncomponent.NovaIOException;
import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.moduleannotation.DeviceType;

public class ReceiveCardConfigImplProxy implements IReceiveCardConfig {
    /**
     * Assigned only in init. Until then it is null, so any earlier call ends in a
     * NullPointerException.
     */
    private ReceiveCardConfigImpl impl;
    /**
     * The ConfigurationManager singleton. Every forwarded method consults it to decide whether the
     * current device may use the feature.
     */
    private ConfigurationManager configApi;

    @Override
    public void init(Context context) {
        configApi = ConfigurationManager.INSTANCE;
        // Each call to init builds a fresh implementation, so calling init twice discards any
        // progress or status held by the previous instance.
        impl = new ReceiveCardConfigImpl();
        impl.init(context);

    }

    @Override
    public void receiveCardTouchScreenRecovery(boolean isTouchScreen, ReceiveCardBackUpBean backUpBean) throws NovaUnsupportedException, NovaException {
        // A true result for LCD means the device is excluded. Only when the match fails does the
        // recovery run.
        if (!configApi.isDeviceMatch(DeviceType.LCD)) {
            impl.receiveCardTouchScreenRecovery(isTouchScreen, backUpBean);
        }else {
            throw new NovaUnsupportedException();
        }

    }

    @Override
    public String getReceiveCardConfigFilePath(int i) throws NovaUnsupportedException {
        // The index i goes to the implementation unchanged, and no range check happens at this
        // layer.
        if (!configApi.isDeviceMatch(DeviceType.LCD)) {
            return impl.getReceiveCardConfigFilePath(i);
        }
        throw new NovaUnsupportedException();
    }

    @Override
    public BackUpProgressBean getBackUpProgress() throws NovaUnsupportedException {
        if (!configApi.isDeviceMatch(DeviceType.LCD)) {
            return impl.getBackUpProgress();
        }
        throw new NovaUnsupportedException();
    }

    @Override
    public BackUpProgressBean getRecoverProgress() throws NovaUnsupportedException {
        if (!configApi.isDeviceMatch(DeviceType.LCD)) {
            return impl.getRecoverProgress();
        }
        throw new NovaUnsupportedException();
    }

    @Override
    public void resetBackStatus() throws NovaUnsupportedException {
        if (!configApi.isDeviceMatch(DeviceType.LCD)) {
            impl.resetBackStatus();
        }else {
            throw new NovaUnsupportedException();
        }
    }

    @Override
    public void resetRecoverStatus() throws NovaUnsupportedException {
        if (!configApi.isDeviceMatch(DeviceType.LCD)) {
            impl.resetRecoverStatus();
        }else {
            throw new NovaUnsupportedException();
        }
    }

    @Override
    public void initReceiveCardDir() throws NovaUnsupportedException {
        if (!configApi.isDeviceMatch(DeviceType.LCD)) {
            impl.initReceiveCardDir();
        }else {
            throw new NovaUnsupportedException();
        }
    }

    @Override
    public void cleanReceiveFile() throws NovaUnsupportedException {
        if (!configApi.isDeviceMatch(DeviceType.LCD)) {
            impl.cleanReceiveFile();
        }else {
            throw new NovaUnsupportedException();
        }
    }

    @Override
    public void backupReceiverCard(ReceiveCardBackUpBean backUpBean) throws NovaUnsupportedException,NovaException {
        if (!configApi.isDeviceMatch(DeviceType.LCD)) {
            impl.backupReceiverCard(backUpBean);
        }else {
            throw new NovaUnsupportedException();
        }
    }

    @Override
    public void downloadAndUpdateReceiverCard(String path) throws NovaUnsupportedException ,NovaIOException{
        if (!configApi.isDeviceMatch(DeviceType.LCD)) {
            impl.downloadAndUpdateReceiverCard(path);
        }else {
            throw new NovaUnsupportedException();
        }
    }

    @Override
    public Rect updateSCRFile(String path) throws NovaUnsupportedException {
        if (!configApi.isDeviceMatch(DeviceType.LCD)) {
            return impl.updateSCRFile(path);
        }
        throw new NovaUnsupportedException();
    }

    @Override
    public String getReceiveConfigVersion() throws NovaUnsupportedException {
        if (!configApi.isDeviceMatch(DeviceType.LCD)) {
            return impl.getReceiveConfigVersion();
        }
        throw new NovaUnsupportedException();
    }

    @Override
    public ReceiveCardInfoList getReceiveCardVersionInfo(ReceiveCardBeanAttribute receiveCardBeanAttribute) throws NovaUnsupportedException {
        if (!configApi.isDeviceMatch(DeviceType.LCD)) {
            return impl.getReceiveCardVersionInfo(receiveCardBeanAttribute);
        }
        throw new NovaUnsupportedException();
    }
}
