/*
 * Deploys a bundled test program and its media from the app's assets onto device storage. Two zip
 * archives are copied from assets into the program directory and extracted to the program and
 * media directories. The media extraction is then verified, and both staged archives are deleted.
 * A failed extraction triggers one full retry from fresh copies, and a second failure is only
 * logged. A lazily created singleton gives access; its getters return the fixed program name, a
 * relative thumbnail path and the absolute planlist path.
 */
package nova.android.producttestcontroller;

import java.io.File;
import java.util.List;

import nova.android.commonlibrary.bean.BaseApplication;
import nova.android.commonlibrary.consts.WorkingDirectory;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.toolscomponent.FileUtils;
import nova.android.toolscomponent.ZipUtil;

@Deprecated
public class TestPlaylist {

    /**
     * volatile makes the fully built instance visible to threads that read it outside the lock in
     * getInstance.
     */
    private static volatile TestPlaylist singleton;
    private static final String PROGRAM_NAME = "Program";
    private static final String PROGRAM_TEST_ZIP = "program_test.zip";
    private static final String MEDIA_TEST_ZIP = "media_test.zip";
    private static final String RCFGX_TEST_RCFGX = "rcfgx_test.rcfgx";

    private static final String PROGRAM_THUMB = "program/program_test/" + PROGRAM_NAME + "/program_thumb.png";
    private static final String PROGRAM_PLANLIST = "program/program_test/" + PROGRAM_NAME + "/planlist.json";
    private IBaseLogger logger = LoggerManager.getRunningLogger(TestPlaylist.class.getSimpleName());

    private TestPlaylist() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static TestPlaylist getInstance() {
        if (singleton == null) {
            synchronized (TestPlaylist.class) {
                if (singleton == null) {
                    singleton = new TestPlaylist();
                }
            }
        }
        return singleton;
    }

    /**
     * Prefixes the relative planlist path with the sdcard home directory, giving
     * HOME_SDCARD_DIR/program/program_test/Program/planlist.json.
     */
    public String getProgramPlanlist() {
        return WorkingDirectory.HOME_SDCARD_DIR + File.separator +
                PROGRAM_PLANLIST;
    }

    /**
     * synchronized on the singleton, so concurrent callers run the copy and extraction one at a
     * time instead of writing the same files together.
     */
    public synchronized void copyProgram2Sdcard() {
        unzipProgram();
    }

    private synchronized void unzipProgram() {
        // Both archives are staged inside PROGRAM_DIR; the media archive is copied there even
        // though it is extracted into MEDIA_DIR.
        String dstProgramPath = WorkingDirectory.PROGRAM_DIR + File.separator + PROGRAM_TEST_ZIP;
        String dstMediaPath = WorkingDirectory.PROGRAM_DIR + File.separator + MEDIA_TEST_ZIP;

        FileUtils.copyAssetsToDst(BaseApplication.getAppContext(), PROGRAM_TEST_ZIP,
                dstProgramPath);
        FileUtils.copyAssetsToDst(BaseApplication.getAppContext(), MEDIA_TEST_ZIP,
                dstMediaPath);

        try {
            ZipUtil.unZipFolder(dstProgramPath, WorkingDirectory.PROGRAM_DIR);
            ZipUtil.unZipFolder(dstMediaPath, WorkingDirectory.MEDIA_DIR);
            // checkZipFile runs for the media archive alone, and only after both extractions have
            // returned.
            checkZipFile(dstMediaPath, WorkingDirectory.MEDIA_DIR);
        } catch (Exception e) {
            logger.error("unzipProgram error {}", e);
            // The retry deletes both staged archives and copies them again from assets before
            // extracting, so a partly written copy is not reused. It runs once, and a second
            // failure is logged and swallowed.
            try {
                logger.info("delete program and media, and retry copy file, unzip");
                FileUtils.deleteFileOrDirectory(dstProgramPath);
                FileUtils.deleteFileOrDirectory(dstMediaPath);
                FileUtils.copyAssetsToDst(BaseApplication.getAppContext(), PROGRAM_TEST_ZIP,
                        dstProgramPath);
                FileUtils.copyAssetsToDst(BaseApplication.getAppContext(), MEDIA_TEST_ZIP,
                        dstMediaPath);

                ZipUtil.unZipFolder(dstProgramPath, WorkingDirectory.PROGRAM_DIR);
                ZipUtil.unZipFolder(dstMediaPath, WorkingDirectory.MEDIA_DIR);
                checkZipFile(dstMediaPath, WorkingDirectory.MEDIA_DIR);
            } catch (Exception e1) {
                logger.error("unzipProgram error {}", e1);
            }
        }

        // Reached on both the success and the failure path, so the staged zip copies are removed
        // either way, while the extracted content stays in place.
        FileUtils.deleteFileOrDirectory(dstProgramPath);
        FileUtils.deleteFileOrDirectory(dstMediaPath);
    }

    // Unzips again if any entry of the archive is missing in the destination folder
    private void checkZipFile(String zipFilePath, String dstFolderPath) {
        // Starts true and turns false at the first listed entry that has no matching file, which
        // also ends the scan early.
        boolean isCompleted = true;
        try {
            List<String> filenameList = ZipUtil.getFileNameList(zipFilePath, true, true);
            // A null or empty entry list ends the check without re-extracting.
            if (filenameList == null || filenameList.isEmpty()) return;
            for (String filename : filenameList) {
                // Each entry name is resolved against the destination folder, so an entry a/b.mp4
                // is looked for as MEDIA_DIR/a/b.mp4.
                File file = new File(dstFolderPath + File.separator + filename);
                if (!file.exists()) {
                    isCompleted = false;
                    break;
                }
            }
            if (!isCompleted) {
                // Re-extraction is a single attempt, and its result is not checked again.
                ZipUtil.unZipFolder(zipFilePath, dstFolderPath);
            }
        } catch (Exception e) {
            logger.error("checkZipFile error {}", e);
            e.printStackTrace();
        }
    }

    public String getProgramName() {
        return PROGRAM_NAME;
    }

    /**
     * Returns the path without the sdcard home prefix that getProgramPlanlist adds.
     */
    public String getProgramThumb() {
        return PROGRAM_THUMB;
    }
}
