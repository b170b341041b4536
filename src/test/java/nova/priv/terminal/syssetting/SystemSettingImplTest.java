package nova.priv.terminal.syssetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

/** The older version's system-setting service (the ISystemSettingService AIDL handler). */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingImplTest {
    /** Android's phone service as far as the preferred network goes: it keeps the allowed types. */
    public static final class Phone {
        volatile long allowedNetworkTypes;

        public boolean setAllowedNetworkTypesForReason(int subId, int reason, long networkTypes) {
            allowedNetworkTypes = networkTypes;
            return true;
        }
    }

    @Test
    public void enable4GAllowsLteAndDisableDoesNot() throws Exception {
        Phone phone = new Phone();
        ShadowServiceManager.addBinderService(Context.TELEPHONY_SERVICE, ITelephony.class,
                ReflectionHelpers.createDelegatingProxy(ITelephony.class, phone));
        // TelephonyManager otherwise keeps the phone service it looked up before this one was published
        TelephonyManager.disableServiceHandleCaching();
        SystemSettingImpl settings = new SystemSettingImpl(RuntimeEnvironment.getApplication(), null);

        settings.setEnable4G(true);
        assertNotEquals(0, phone.allowedNetworkTypes & TelephonyManager.NETWORK_TYPE_BITMASK_LTE);
        settings.setEnable4G(false);
        assertNotEquals(0, phone.allowedNetworkTypes);
        assertEquals(0, phone.allowedNetworkTypes & TelephonyManager.NETWORK_TYPE_BITMASK_LTE);
    }
}
