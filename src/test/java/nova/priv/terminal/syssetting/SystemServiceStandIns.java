package nova.priv.terminal.syssetting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.IEthernetManager;
import android.net.IVpnManager;
import android.net.IpConfiguration;
import android.os.IBinder;

import com.android.internal.net.LegacyVpnInfo;
import com.android.internal.net.VpnProfile;
import com.android.internal.widget.ILockSettings;
import com.android.internal.widget.LockscreenCredential;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import nova.priv.terminal.syssetting.at.CommandService;

/**
 * Stand-ins for the system services the SysSetting module reaches through ServiceManager, which
 * Robolectric does not publish: each keeps the state the device's service would keep, with no
 * hardware, daemon or credential store behind it. ProgramHost publishes them before the start,
 * and also lets bindService reach the app's own AT service, as Android would.
 */
public final class SystemServiceStandIns {
    private SystemServiceStandIns() {
    }

    static void publish(Application app) {
        ShadowServiceManager.addBinderService("ethernet", IEthernetManager.class,
                ReflectionHelpers.createDelegatingProxy(IEthernetManager.class, new Ethernet()));
        ShadowServiceManager.addBinderService("lock_settings", ILockSettings.class,
                ReflectionHelpers.createDelegatingProxy(ILockSettings.class, new LockSettings()));
        ShadowServiceManager.addBinderService("vpn_management", IVpnManager.class,
                ReflectionHelpers.createDelegatingProxy(IVpnManager.class, new Vpn()));

        IBinder commandService = Robolectric.buildService(CommandService.class).create().get()
                .onBind(new Intent(app, CommandService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CommandService.class), commandService);
    }

    /** The ethernet service: one interface's IP configuration and its on/off switch. */
    public static final class Ethernet {
        private IpConfiguration configuration = new IpConfiguration(IpConfiguration.IpAssignment.DHCP,
                IpConfiguration.ProxySettings.NONE, null, null);
        public volatile boolean enabled = true;

        public synchronized IpConfiguration getConfiguration(String iface) {
            return new IpConfiguration(configuration);
        }

        public synchronized void setConfiguration(String iface, IpConfiguration config) {
            configuration = new IpConfiguration(config);
        }

        public void setEthernetEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /** The lock settings service: the device has a secure lock screen and keeps its credential. */
    public static final class LockSettings {
        public volatile LockscreenCredential credential;

        public boolean hasSecureLockScreen() {
            return true;
        }

        public boolean setLockCredential(LockscreenCredential credential, LockscreenCredential saved,
                int userId) {
            this.credential = credential.duplicate();
            return true;
        }
    }

    /** The legacy VPN: a started profile connects, preparing another VPN disconnects it. */
    public static final class Vpn {
        private LegacyVpnInfo info;

        public synchronized void startLegacyVpn(VpnProfile profile) {
            info = new LegacyVpnInfo();
            info.key = profile.key;
            info.state = LegacyVpnInfo.STATE_CONNECTED;
        }

        public synchronized boolean prepareVpn(String oldPackage, String newPackage, int userId) {
            info = null;
            return true;
        }

        public synchronized LegacyVpnInfo getLegacyVpnInfo(int userId) {
            return info;
        }
    }
}
