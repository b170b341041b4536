package nova.priv.terminal.syssetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nova.android.commonlibrary.bean.BaseApplication;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.NRouter;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startBringsUpTheApplicationTheServiceAndItsRoutes() {
        // Started as without a boot. The service's create, start command and bind have all run by
        // now.
        MainService service = ProgramHost.start(false).get();

        // The context the program uses is Robolectric's application, created from the manifest.
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getAppContext());
        assertTrue(BaseApplication.getAppContext() instanceof SysSettingApplication);
        assertNotNull(service.onBind(new android.content.Intent(ProgramHost.ACTION)));
        // the settings store the modules share is routed and keeps values in the system info database
        ISharedPreference preference = NRouter.getInstance().navigation(ISharedPreference.class);
        // A save that reads back the same value shows the routed store works.
        assertTrue(preference.saveString("start.test", "ok"));
        assertEquals("ok", preference.getString("start.test", ""));
    }
}
