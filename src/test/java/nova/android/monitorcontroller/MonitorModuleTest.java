package nova.android.monitorcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.brightnessservice.external.api.BrightnessServiceApi;
import nova.android.careservice.external.api.CareServiceApi;
import nova.android.exceptioncomponent.NovaTimeoutException;
import nova.android.monitorservice.external.api.IFanService;
import nova.android.monitorservice.external.api.IMonitorReport;
import nova.android.monitorservice.external.api.IMonitorService;
import nova.android.monitorservice.external.bean.autoresult.AutoReadResultData;
import nova.android.monitorservice.internal.contract.MonitorDataConverter;
import nova.android.monitorservice.internal.impl.ServiceInjectorImpl;
import nova.android.sensorservice.external.api.ISensorBusinessApi;
import nova.android.sensorservice.external.bean.SensorResponseBean;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

/** The monitoring module's care and fan rules, and the values its listener hands the monitor service. */
@RunWith(RobolectricTestRunner.class)
public class MonitorModuleTest {
    private final List<String> calls = new ArrayList<>();

    private interface Answer {
        Object apply(String method) throws Throwable;
    }

    /**
     * Each fake records its method name and arguments into calls, so the tests can check both
     * which calls were made and their order.
     */
    @SuppressWarnings("unchecked")
    private <T> T fake(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            calls.add(m.getName() + (a == null ? "" : java.util.Arrays.toString(a)));
            return answer.apply(m.getName());
        });
    }

    /**
     * All collaborators are faked, and only getPlatform answers anything: it returns the given
     * platform string.
     */
    private MonitorModule module(String platform) {
        MonitorModule module = new MonitorModule();
        module.mMonitorReport = fake(IMonitorReport.class, n -> null);
        module.mFanApi = fake(IFanService.class, n -> null);
        module.mMonitorApi = fake(IMonitorService.class, n -> null);
        module.mSystemKernelInfo = fake(ISystemKernelInfoApi.class, n -> platform);
        return module;
    }

    @Test
    public void careEventsStartAndStopTheReportAndOnlyTheFanPlatformRunsTheFan() {
        MonitorModule module = module("rk3368");
        module.onCreate();
        module.onCareCreate();
        module.onCareDisconnected();
        // On rk3368, create turns the fan on. Care connect and disconnect then start and stop the
        // report task, in that order.
        assertEquals(List.of("getPlatform", "setFanState[true]", "startReportCareTask", "stopReportCareTask"), calls);

        calls.clear();
        // On rk3288, create only asks for the platform and never touches the fan.
        module("rk3288").onCreate();
        assertEquals(List.of("getPlatform"), calls);
    }

    /**
     * initInjector registers the listener that convertSmartBrightnessData reads; get(0) takes its
     * first entry.
     */
    private AutoReadResultData report(Answer brightness, SensorResponseBean sensor) {
        MonitorServiceController controller = new MonitorServiceController();
        controller.mServiceInjector = new ServiceInjectorImpl();
        controller.mBrightnessService = fake(BrightnessServiceApi.class, brightness);
        controller.mSensorService = fake(ISensorBusinessApi.class, n -> sensor);
        controller.mCareService = fake(CareServiceApi.class, n -> "care-id");
        controller.initInjector();
        return new MonitorDataConverter().convertSmartBrightnessData().get(0);
    }

    @Test
    public void theListenerGivesScreenAndAmbientBrightnessAndFailedReadsAreNotSucceeded() {
        // The sensor bean (235, "0.1") is expected as an ambient value of 23; 235 × 0.1 is 23.5,
        // and the fraction is dropped.
        AutoReadResultData read = report(n -> 128, new SensorResponseBean(235, "0.1"));
        assertTrue(read.AutoBrightInfo.isSucceed);
        assertEquals(128, read.AutoBrightInfo.brightValue);
        assertTrue(read.AutoSensorInfo.isSucceed);
        assertEquals(23, read.AutoSensorInfo.sensorValue);
        assertEquals("care-id", ServiceInjectorImpl.Companion.getListener().getCareIdentifier());

        // A brightness read that times out and a null sensor answer give not-succeeded with the
        // marker values -255 and -1000.
        read = report(n -> { throw new NovaTimeoutException(); }, null);
        assertFalse(read.AutoBrightInfo.isSucceed);
        assertEquals(-255, read.AutoBrightInfo.brightValue);
        assertFalse(read.AutoSensorInfo.isSucceed);
        assertEquals(-1000, read.AutoSensorInfo.sensorValue);
    }
}
