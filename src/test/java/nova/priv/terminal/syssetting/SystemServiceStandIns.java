package nova.priv.terminal.syssetting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.net.IEthernetManager;
import android.net.IIntResultListener;
import android.net.ITetheringConnector;
import android.net.ITetheringEventCallback;
import android.net.IVpnManager;
import android.net.IpConfiguration;
import android.net.TetherStatesParcel;
import android.net.TetheringCallbackStartedParcel;
import android.net.TetheringConfigurationParcel;
import android.net.TetheringInterface;
import android.net.TetheringManager;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

    private static Ethernet ethernet;
    private static LockSettings lockSettings;
    private static Tethering tethering;

    static void publish(Application app) {
        ethernet = new Ethernet();
        lockSettings = new LockSettings();
        tethering = new Tethering();
        ShadowServiceManager.addBinderService("tethering", ITetheringConnector.class,
                ReflectionHelpers.createDelegatingProxy(ITetheringConnector.class, tethering));
        ShadowServiceManager.addBinderService("ethernet", IEthernetManager.class,
                ReflectionHelpers.createDelegatingProxy(IEthernetManager.class, ethernet));
        ShadowServiceManager.addBinderService("lock_settings", ILockSettings.class,
                ReflectionHelpers.createDelegatingProxy(ILockSettings.class, lockSettings));
        ShadowServiceManager.addBinderService("vpn_management", IVpnManager.class,
                ReflectionHelpers.createDelegatingProxy(IVpnManager.class, new Vpn()));

        Robolectric.buildContentProvider(Carriers.class).create("telephony");

        // onBind runs once here, and every bindService with this intent gets that same binder
        // rather than a new service instance.
        Intent command = new Intent(app, CommandService.class);
        IBinder commandService = Robolectric.buildService(CommandService.class, command).create().get()
                .onBind(command);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(command,
                new ComponentName(app, CommandService.class), commandService);
    }

    public static Ethernet ethernet() {
        return ethernet;
    }

    public static LockSettings lockSettings() {
        return lockSettings;
    }

    public static Tethering tethering() {
        return tethering;
    }

    /** The ethernet service: one interface's IP configuration and its on/off switch. */
    public static final class Ethernet {
        /**
         * Starts as DHCP with no proxy, so the module reads DHCP before any static address is set.
         */
        private IpConfiguration configuration = new IpConfiguration(IpConfiguration.IpAssignment.DHCP,
                IpConfiguration.ProxySettings.NONE, null, null);
        /**
         * Volatile, so a write made from the module's thread is seen by a test reading the field
         * directly.
         */
        public volatile boolean enabled = true;

        /**
         * The iface argument is ignored because there is one interface. A copy is returned and a
         * copy is stored, so no caller can change the kept configuration in place.
         */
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

        /**
         * Always reports a secure lock screen.
         */
        public boolean hasSecureLockScreen() {
            return true;
        }

        /**
         * The saved credential and userId are not checked, and every call succeeds. A duplicate is
         * kept so that closing the caller's credential, which zeroes it, leaves this one readable.
         */
        public boolean setLockCredential(LockscreenCredential credential, LockscreenCredential saved,
                int userId) {
            this.credential = credential.duplicate();
            return true;
        }
    }

    /** The tethering service: USB tethering on interface rndis0, on or off. */
    public static final class Tethering {
        /**
         * Copy-on-write, so a callback registered while setUsbTethering iterates cannot break the
         * loop.
         */
        private final List<ITetheringEventCallback> callbacks = new CopyOnWriteArrayList<>();
        private volatile boolean usbTethered;

        /**
         * The callback is added before the start report, so no later state change is missed. The
         * regex "rndis\\d" is what makes rndis0 count as a tetherable USB interface. Unused types
         * get empty arrays, not null.
         */
        public void registerTetheringEventCallback(ITetheringEventCallback callback, String callerPkg)
                throws RemoteException {
            callbacks.add(callback);
            TetheringCallbackStartedParcel started = new TetheringCallbackStartedParcel();
            started.config = new TetheringConfigurationParcel();
            started.config.tetherableUsbRegexs = new String[]{"rndis\\d"};
            started.config.tetherableWifiRegexs = new String[0];
            started.config.tetherableBluetoothRegexs = new String[0];
            started.states = states();
            started.tetheredClients = new ArrayList<>();
            callback.onCallbackStarted(started);
        }

        /**
         * Always answers no error, and does so before the callbacks hear the new state.
         */
        public void setUsbTethering(boolean enable, String callerPkg, String callingAttributionTag,
                IIntResultListener listener) throws RemoteException {
            usbTethered = enable;
            listener.onResult(TetheringManager.TETHER_ERROR_NO_ERROR);
            for (ITetheringEventCallback callback : callbacks) {
                callback.onTetherStatesChanged(states());
            }
        }

        /**
         * rndis0 is always in exactly one list: available while off, tethered while on.
         */
        private TetherStatesParcel states() {
            TetheringInterface usb = new TetheringInterface(TetheringManager.TETHERING_USB, "rndis0");
            TetherStatesParcel states = new TetherStatesParcel();
            states.availableList = usbTethered ? new TetheringInterface[0] : new TetheringInterface[]{usb};
            states.tetheredList = usbTethered ? new TetheringInterface[]{usb} : new TetheringInterface[0];
            states.localOnlyList = new TetheringInterface[0];
            states.erroredIfaceList = new TetheringInterface[0];
            states.lastErrorList = new int[0];
            return states;
        }
    }

    /** The legacy VPN: a started profile connects, preparing another VPN disconnects it. */
    public static final class Vpn {
        private LegacyVpnInfo info;

        /**
         * Starting always connects and replaces any earlier profile; only the key is carried over.
         */
        public synchronized void startLegacyVpn(VpnProfile profile) {
            info = new LegacyVpnInfo();
            info.key = profile.key;
            info.state = LegacyVpnInfo.STATE_CONNECTED;
        }

        /**
         * Any prepare drops the legacy VPN whatever the packages are, so getLegacyVpnInfo then
         * returns null.
         */
        public synchronized boolean prepareVpn(String oldPackage, String newPackage, int userId) {
            info = null;
            return true;
        }

        public synchronized LegacyVpnInfo getLegacyVpnInfo(int userId) {
            return info;
        }
    }

    /**
     * The telephony provider's APN table (content://telephony/carriers): "current" lists the rows
     * marked current, "preferapn" is the row whose id was chosen last.
     */
    public static final class Carriers extends ContentProvider {
        /**
         * In-memory database, so the APNs live only as long as this provider.
         */
        private SQLiteDatabase db;
        /**
         * Null until a preferapn update. String.valueOf then gives "null", which matches no _id,
         * so the preferapn query returns an empty cursor.
         */
        private String preferred;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE carriers (_id INTEGER PRIMARY KEY, name TEXT, apn TEXT, type TEXT,"
                    + " mcc TEXT, mnc TEXT, numeric TEXT, proxy TEXT, port TEXT, mmsproxy TEXT, mmsport TEXT,"
                    + " user TEXT, server TEXT, password TEXT, mmsc TEXT, authtype TEXT, current TEXT,"
                    + " protocol TEXT, roaming_protocol TEXT)");
            return true;
        }

        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args,
                String sortOrder) {
            switch (uri.getLastPathSegment()) {
                // The caller's selection is ignored; only the stored id picks the row.
                case "preferapn":
                    return db.query("carriers", projection, "_id = ?", new String[]{String.valueOf(preferred)},
                            null, null, null);
                case "current":
                    // The caller's selection and args are replaced, but the sort order is kept.
                    return db.query("carriers", projection, "current = 1", null, null, null, sortOrder);
                default:
                    return db.query("carriers", projection, selection, args, null, null, sortOrder);
            }
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            // db.insert returns -1 on failure, so the returned uri then ends in "-1".
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("carriers", null, values)));
        }

        @Override
        public synchronized int delete(Uri uri, String selection, String[] args) {
            return db.delete("carriers", selection, args);
        }

        @Override
        public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Stores only apn_id and reports one row without touching the table; the selection is
            // ignored.
            if ("preferapn".equals(uri.getLastPathSegment())) {
                preferred = values.getAsString("apn_id");
                return 1;
            }
            return db.update("carriers", values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
