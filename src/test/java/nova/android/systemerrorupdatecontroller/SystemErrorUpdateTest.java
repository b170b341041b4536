package nova.android.systemerrorupdatecontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.cloudcomponent.external.api.ReportConfigApi;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.localsessioncomponent.external.api.ILocalSocketClientApi;
import nova.android.localsessioncomponent.external.api.ILocalSocketServiceApi;
import nova.android.localsessioncomponent.external.contract.LocalSocketReceiver;
import nova.android.systemerrorupdatecontroller.bean.SystemErrorType;
import nova.android.toolscomponent.JsonUtil;

/** A reported FPGA or PHY error is kept and read back by the type a client asks for. */
@RunWith(RobolectricTestRunner.class)
public class SystemErrorUpdateTest {
    /**
     * An in-memory map stands in for the shared preferences the module and controller use.
     */
    private final Map<String, Object> prefs = new HashMap<>();
    private LocalSocketReceiver receiver;

    @SuppressWarnings("unchecked")
    private <T> T fake(Class<T> type) {
        // setListener keeps the receiver so the test can push reports, saveString and getString go
        // to the map, and any other call returns null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            switch (m.getName()) {
                case "setListener": receiver = (LocalSocketReceiver) a[0]; return null;
                case "saveString": prefs.put((String) a[0], a[1]); return true;
                // A missing key returns the caller's default, as a real getString would.
                case "getString": return prefs.getOrDefault((String) a[0], a[1]);
                default: return null;
            }
        });
    }

    private Object ask(SystemErrorUpdateController controller, String json) {
        return controller.getSystemError(JsonUtil.fromJson(json, SystemErrorType.class)).result;
    }

    @Test
    public void reportedErrorsAreAnsweredByType() {
        SystemErrorUpdateModule module = new SystemErrorUpdateModule();
        module.localSocketServiceApi = fake(ILocalSocketServiceApi.class);
        module.localSocketClientApi = fake(ILocalSocketClientApi.class);
        module.sp = fake(ISharedPreference.class);
        module.reportConfig = fake(ReportConfigApi.class);
        // onCreate runs only after every field is set, because it registers the listener that
        // fills receiver.
        module.onCreate();
        receiver.onReceive("{\"type\":\"fpga_load\",\"code\":3}");
        receiver.onReceive("{\"type\":\"PHY\",\"code\":1}");

        SystemErrorUpdateController controller = new SystemErrorUpdateController();
        // The controller shares the module's preferences, so it reads what the module stored.
        controller.sp = module.sp;
        // The type match ignores case: "Fpga" finds the fpga_load report and "phy" the PHY one.
        assertEquals("{\"type\":\"fpga_load\",\"code\":3}", ask(controller, "{\"type\":\"Fpga\"}"));
        assertEquals("{\"type\":\"PHY\",\"code\":1}", ask(controller, "{\"type\":\"phy\"}"));
        // A request without a type is answered with a non-zero status code.
        assertNotEquals((short) 0, controller.getSystemError(JsonUtil.fromJson("{}", SystemErrorType.class)).statusCode);
    }
}
