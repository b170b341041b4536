package nova.android.volumeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;
import nova.android.cloudcomponent.external.api.CloudReportApi;
import nova.android.commonlibrary.bean.Source;
import nova.android.exceptioncomponent.NovaInvalidParamsException;
import nova.android.module.route.NovavolumeserviceProvider;
import nova.android.moduleapi.NRouter;
import nova.android.volumeservice.external.api.VolumeServiceApi;
import nova.android.volumeservice.internal.contract.NovaVolumeManagerAutowired;
import nova.android.volumeservice.internal.contract.VolumeManager;
import nova.android.volumeservice.internal.contract.VolumeScheduleJob;
import nova.android.volumeservice.internal.impl.NovaVolumeServiceImplAutowired;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The volume service as its provider and syringes join it: percent to media volume, and what it reports. */
@RunWith(RobolectricTestRunner.class)
public class VolumeServiceTest {
    /**
     * Names of the CloudReportApi methods called, in order; JUnit makes a new instance per test,
     * so the list starts empty.
     */
    private final List<String> reports = new ArrayList<>();
    private VolumeServiceApi volume;
    private AudioManager audio;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        NRouter.getInstance().init(app);
        // Routes and injections are registered by hand because the program is not started here;
        // the lookup below needs them.
        new NovavolumeserviceProvider().addRoute();
        new NovaVolumeManagerAutowired().map();
        new NovaVolumeServiceImplAutowired().map();
        volume = NRouter.getInstance().navigation(VolumeServiceApi.class);
        // VolumeManager is a shared instance, so its context and reporter are set again for each
        // test.
        VolumeManager.INSTANCE.setContext(app);
        // Every report call records its method name. Returning null works only for void or object
        // results; a primitive result would throw NullPointerException.
        VolumeManager.INSTANCE.setReporter((CloudReportApi) Proxy.newProxyInstance(CloudReportApi.class.getClassLoader(),
                new Class<?>[]{CloudReportApi.class}, (p, m, a) -> {
                    reports.add(m.getName());
                    return null;
                }));
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    @Test
    public void aPercentSetsTheMediaVolumeAndReadsBackAsSet() throws Exception {
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume.setVolumePercentValue(40f, new Source(1, 0), -1);
        // With a maximum of 15, for example, 40 % gives round(6.0) = 6.
        assertEquals(Math.round(0.4f * max), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(40f, volume.getVolumePercentValue(), 0f);
        // A single set gives one history report and one status report.
        assertEquals(List.of("reportHistoryWithMicroService", "reportStatusWithMicroService"), reports);

        // A percentage above 100 is refused.
        assertThrows(NovaInvalidParamsException.class, () -> volume.setVolumePercentValue(100.5f, new Source(1, 0), -1));
    }

    @Test
    public void aPolicyTriggerIsReportedOnlyWhenTheVolumeChanges() throws Exception {
        VolumeScheduleJob job = new VolumeScheduleJob();
        job.run("0 0 8 * * ?", new Triple<>(60f, new Source(1, 0), 7L));
        // The same 60 again changes nothing, so the count stays at 2.
        job.run("0 0 9 * * ?", new Triple<>(60f, new Source(1, 0), 7L));
        assertEquals(2, reports.size());
        job.run("0 0 10 * * ?", new Triple<>(20f, new Source(1, 0), 7L));
        // A real change adds its two reports, taking the count from 2 to 4.
        assertEquals(4, reports.size());
        assertEquals(20f, volume.getVolumePercentValue(), 0f);
    }
}
