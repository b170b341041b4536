package nova.android.programtransferservice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import nova.android.commonlibrary.consts.WorkingDirectory;
import nova.android.module.route.NovadiskcomponentProvider;
import nova.android.module.route.NovaprogramtransferserviceProvider;
import nova.android.moduleapi.NRouter;
import nova.android.programtransferservice.external.api.ICleanerApi;
import nova.android.programtransferservice.internal.impl.NovaCleanerImplAutowired;
import nova.android.toolscomponent.FileUtils;
import nova.priv.terminal.syssetting.ProgramHost;

/**
 * Cleaning a program removes its directory and the media only it uses: media that a program in
 * another program directory (here the preset one, program type 3) still uses stay until that
 * program is cleaned too; addresses (HTML) are no files.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramCleanerTest {

    /**
     * Writes plan.json with one resource per media name; .html names get type HTML, the rest
     * VIDEO. The ids only need to be distinct, so they are taken from the builder's current
     * length.
     */
    private static void plan(File dir, String... media) {
        StringBuilder resources = new StringBuilder();
        for (String name : media) {
            resources.append(resources.length() == 0 ? "" : ",").append("{\"id\":").append(resources.length())
                    .append(",\"fileName\":\"").append(name).append("\",\"type\":\"")
                    .append(name.endsWith(".html") ? "HTML" : "VIDEO").append("\"}");
        }
        assertTrue(dir.isDirectory() || dir.mkdirs());
        FileUtils.writeText("{\"name\":\"p\",\"resources\":[" + resources + "]}", new File(dir, "plan.json").getPath(), false);
    }

    @Test
    public void aProgramsOwnMediaGoWithItAndSharedMediaStay() throws Exception {
        ProgramHost.start(false);
        // The cleaner and both route providers are registered before navigation looks up
        // ICleanerApi.
        new NovaCleanerImplAutowired().map();
        new NovadiskcomponentProvider().addRoute();
        new NovaprogramtransferserviceProvider().addRoute();
        ICleanerApi cleaner = NRouter.getInstance().navigation(ICleanerApi.class);

        File program = new File(WorkingDirectory.PROGRAM_DIR, "i10-device/i10-program");
        File preset = new File(WorkingDirectory.CLOUD_PROGRAM_PRESET_DIR);
        File own = new File(WorkingDirectory.MEDIA_DIR, "i10-own.mp4");
        File shared = new File(WorkingDirectory.MEDIA_DIR, "i10-shared.mp4");
        File page = new File(WorkingDirectory.MEDIA_DIR, "i10-page.html");
        try {
            plan(program, own.getName(), shared.getName(), page.getName());
            // The preset plan also lists the shared file, which is what keeps that file alive
            // after the first clean.
            plan(preset, shared.getName());
            assertTrue(own.getParentFile().isDirectory() || own.getParentFile().mkdirs());
            for (File media : new File[]{own, shared, page}) {
                assertTrue(media.createNewFile() || media.isFile());
            }

            // Cleaning by path removes the program directory and its own video. The shared video
            // stays for the preset plan, and the HTML page stays because an address is no file.
            assertTrue(cleaner.cleanProgram(program.getPath()));
            assertFalse(program.exists());
            assertFalse(own.exists());
            assertTrue(shared.exists());
            assertTrue(page.exists());

            // Type 3 cleans the preset directory; no plan uses the shared video any more, so it
            // goes too.
            assertTrue(cleaner.cleanProgram(3, true));
            assertFalse(preset.exists());
            assertFalse(shared.exists());
        } finally {
            // The parent i10-device is deleted, not only the program directory, so no empty folder
            // is left behind.
            FileUtils.deleteFileOrDirectory(program.getParentFile());
            FileUtils.deleteFileOrDirectory(preset);
            own.delete();
            shared.delete();
            page.delete();
        }
    }
}
