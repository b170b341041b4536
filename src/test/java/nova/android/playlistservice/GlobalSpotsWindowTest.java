package nova.android.playlistservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import nova.android.commonlibrary.consts.WorkingDirectory;
import nova.android.playcomponent.external.bean.programinfo.ConstraintScheduler;
import nova.android.playcomponent.external.util.PlayDataUtil;
import nova.android.playerservice.external.bean.SpotsProgramStateInfo;
import nova.android.playlistservice.external.globalspots.GlobalSpotsStoreHelper;
import nova.android.playlistservice.external.globalspots.GlobalSpotsUtils;
import nova.android.playlistservice.external.globalspots.NovaGlobalSpotsStoreHelperAutowired;
import nova.android.playlistservice.internal.contract.GlobalSpotsReportManager;
import nova.android.playlistservice.internal.contract.NovaGlobalSpotsReportManagerAutowired;
import nova.android.toolscomponent.FileUtils;
import nova.priv.terminal.syssetting.ProgramHost;

/**
 * A delayed global spot gets its play window written into its plan's schedule constraints, and the
 * spots state report reads that window back with the delay still to go.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalSpotsWindowTest {

    @Test
    public void theWindowOfADelayedSpotStandsInItsPlanAndInTheStateReport() throws Exception {
        ProgramHost.start(false);
        // Both autowired map() calls run before the helpers' instances are used below.
        new NovaGlobalSpotsStoreHelperAutowired().map();
        new NovaGlobalSpotsReportManagerAutowired().map();

        File dir = new File(WorkingDirectory.CLOUD_PROGRAM_SPOTS_DIR, "i10-spots");
        String plan = new File(dir, "plan.json").getPath();
        try {
            assertTrue(dir.isDirectory() || dir.mkdirs());
            FileUtils.writeText("{\"name\":\"spots\",\"scheduleConstraints\":[{\"fileName\":\"constraints.json\"}]}",
                    plan, false);
            // Two empty constraint entries: the loop below checks that each one receives the
            // window.
            FileUtils.writeText("{\"constraints\":[{},{}]}", new File(dir, "constraints.json").getPath(), false);
            GlobalSpotsStoreHelper.getInstance().savePath(plan);

            // 1,900,000,000,000 ms is 2030-03-17T17:46:40Z, and adding 60,000 ms gives 17:47:40Z.
            // The start is in the future, so a delay is still to go.
            long start = 1_900_000_000_000L;
            GlobalSpotsUtils.INSTANCE.setSpotsInfo(plan, start, start + 60_000);

            for (ConstraintScheduler scheduler : PlayDataUtil.getConstraintSchedulerList(dir + "/constraints.json")) {
                assertEquals("2030-03-17T17:46:40Z", scheduler.getStartTime());
                assertEquals("2030-03-17T17:47:40Z", scheduler.getEndTime());
            }
            // The delay is start minus a time read inside the call, so it must lie between start -
            // after and start - before.
            long before = System.currentTimeMillis();
            SpotsProgramStateInfo state = GlobalSpotsReportManager.INSTANCE.getSpotsStateInfo();
            long after = System.currentTimeMillis();
            assertEquals("2030-03-17T17:46:40Z", state.getStartTime());
            assertEquals("2030-03-17T17:47:40Z", state.getEndTime());
            assertNotNull(state.getDelayTime());
            assertTrue(state.getDelayTime() >= start - after && state.getDelayTime() <= start - before);
        } finally {
            // The spots directory is removed even after a failed assertion, so later runs start
            // clean.
            FileUtils.deleteFileOrDirectory(dir);
        }
    }
}
