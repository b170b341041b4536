package nova.android.programtransferservice.internal.downloader;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import nova.android.programtransferservice.external.bean.PreFileInfo;
import nova.android.programtransferservice.external.bean.ProgramInfo;
import nova.android.programtransferservice.internal.NovaProgramUtilAutowired;
import nova.priv.terminal.syssetting.ProgramHost;

/**
 * A downloader serves one program at a time; stopping a program it is not downloading leaves the
 * current download running.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramDownloaderTest {

    private static ProgramInfo program(String name) {
        PreFileInfo plan = new PreFileInfo("plan.json", "0123456789abcdef", "http://127.0.0.1:9/" + name + "/plan.json", name, false);
        return new ProgramInfo(plan, null, 1, null, true, null, null, 0L, 0L, null, -1, -1);
    }

    @Test
    public void stoppingAnotherProgramLeavesTheCurrentDownloadRunning() {
        ProgramHost.start(false);
        new NovaProgramUtilAutowired().map();
        PresetProgramDownloader downloader = new PresetProgramDownloader("i10-preset");
        Job job = JobKt.Job(null);
        downloader.getDownloadTask().init(program("current"), null, null);
        downloader.getDownloadTask().setDownloadJob(job);

        downloader.stopDownload(program("queued"));

        assertTrue(job.isActive());
        assertTrue(downloader.isDownloading());
    }
}
