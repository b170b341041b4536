package nova.android.netmangerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import nova.android.exceptioncomponent.NovaException;
import nova.android.moduleapi.NRouter;
import nova.android.netmangerservice.external.api.IMobileNetApi;
import nova.android.netmangerservice.external.bean.mobile.APNInfo;
import nova.android.netmangerservice.external.bean.mobile.APNInfoBean;
import nova.android.threadpoolcomponent.ScheduleTimerExecutor;
import nova.priv.terminal.syssetting.ProgramHost;
import nova.priv.terminal.syssetting.mobile.MobileNetRecover;

@RunWith(RobolectricTestRunner.class)
public class MobileNetTest {
    @Test
    public void theMobileNetServiceAndItsRecoveryRunFromTheStart() {
        ProgramHost.start(false);
        IMobileNetApi mobile = NRouter.getInstance().navigation(IMobileNetApi.class);

        // airplane mode goes to the system settings through the SysSetting module
        assertEquals(Boolean.TRUE, OffMain.call(() -> mobile.setAirplaneMode(true)));
        assertEquals(Boolean.TRUE, OffMain.call(mobile::getAirplaneMode));
        // Read the system setting itself, not the service, to show the change reached the
        // settings; 1 means on.
        assertEquals(1, airplane());

        // the user-defined APNs it sets are read back, the used one marked
        APNInfo apn = new APNInfo();
        apn.setName("Internet");
        apn.setApn("cmnet");
        apn.setMcc("460");
        apn.setMnc("00");
        apn.setIsUserDefined(true);
        apn.setIsUsed(true);
        APNInfoBean apns = new APNInfoBean();
        apns.setAPNs(Collections.singletonList(apn));
        OffMain.call(() -> {
            mobile.setApnInfo(apns);
            return true;
        });
        APNInfoBean read = OffMain.call(mobile::getApnInfo);
        assertEquals("cmnet", read.getAPNs().get(0).getApn());
        assertTrue(read.getAPNs().get(0).getIsUsed());

        // without a mobile module there is no SIM, and the mobile info is refused with code 19
        assertEquals(Integer.valueOf(19), OffMain.call(() -> {
            try {
                mobile.getMobileInfo();
                return 0;
            } catch (NovaException e) {
                return (int) e.getErrorCode();
            }
        }));

        // the recovery's first run, as its schedule runs it, turns airplane mode off again; with no
        // module it stops there
        MobileNetRecover recover = new MobileNetRecover();
        // The task is taken by reflection and run once directly instead of waiting for its
        // schedule.
        ScheduleTimerExecutor.AbstractFutureTask task = ReflectionHelpers.getField(recover, "mRecoverTask");
        // It runs off the main thread like a scheduled run, since it waits on SysSetting replies.
        OffMain.call(() -> {
            task.run();
            return true;
        });
        // Both the raw setting and the service must agree that airplane mode is off again.
        assertEquals(0, airplane());
        assertEquals(Boolean.FALSE, OffMain.call(mobile::getAirplaneMode));
    }

    private static int airplane() {
        // The default of 0 makes an unset setting read as off.
        return Settings.Global.getInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0);
    }
}
