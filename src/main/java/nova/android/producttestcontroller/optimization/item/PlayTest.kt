/*
 * Exercises playback by unpacking a bundled test program and its media from the app assets into
 * the working directories, then handing the program's planlist to the playlist service as a
 * finished transfer. Each archive is copied out of assets, extracted with up to three attempts,
 * checked file by file against its own entry list, and deleted afterwards. The item passes if
 * extraction succeeds and endTransfer does not throw.
 */
package nova.android.producttestcontroller.optimization.item

import java.io.File
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.moduleapi.NRouter
import nova.android.playcomponent.external.bean.TransferInfo
import nova.android.playlistservice.external.api.IPlaylistServiceApi
import nova.android.producttestcontroller.bean.FuncTestItem
import nova.android.toolscomponent.FileUtils
import nova.android.toolscomponent.ZipUtil
import nova.android.moduleannotation.Autowired

class PlayTest : IItemTest {

    companion object {
        private const val MEDIA_TEST_ZIP = "media_test.zip"
        private const val PROGRAM_TEST_ZIP = "program_test.zip"
        private const val PROGRAM_PLANLIST = "program/program_test/Program/planlist.json"
        private const val PROGRAM_THUMB = "program/program_test/Program/program_thumb.png"
        private const val PROGRAM_NAME = "Program"
    }

    @Autowired
    lateinit var playlistApi: IPlaylistServiceApi

    init {
        NRouter.getInstance().inject(this)
    }

    override fun test(item: FuncTestItem) {
        // Preset to true; only the failure branches below clear it.
        item.success = true
        try {
            if (unzip()) {
                val planList =
                    WorkingDirectory.HOME_SDCARD_DIR + File.separator + PROGRAM_PLANLIST
                val transferInfo = TransferInfo.EndTransferData(
                    true, TransferInfo.ConfirmedInfo(
                        PROGRAM_NAME, FileUtils.getMd5(File(planList)), planList, planList, false
                    ), null
                )
                playlistApi.endTransfer(transferInfo, source = 0)
            } else {
                item.success = false
                item.detail = "unzip program failed"
            }
        } catch (exp: Exception) {
            item.success = false
            item.detail = exp.message ?: "play exception"
        }
    }

    private fun unzip(): Boolean {
        val programPath = WorkingDirectory.PROGRAM_DIR + File.separator + PROGRAM_TEST_ZIP
        val mediaPath = WorkingDirectory.PROGRAM_DIR + File.separator + MEDIA_TEST_ZIP
        FileUtils.copyAssetsToDst(BaseApplication.getAppContext(), PROGRAM_TEST_ZIP, programPath)
        FileUtils.copyAssetsToDst(BaseApplication.getAppContext(), MEDIA_TEST_ZIP, mediaPath)

        // && short-circuits, so when the program fails to unpack, the media archive is not
        // extracted.
        return unzipProgram(programPath) && unzipMedia(mediaPath)
    }

    private fun unzipProgram(programPath: String): Boolean {
        var unzip = false
        // Three attempts (0..2); the zip is deleted after the loop whether or not any attempt
        // passed.
        for (i in 0..2) {
            ZipUtil.unZipFolder(programPath, WorkingDirectory.PROGRAM_DIR)
            if (checkUnzip(programPath, WorkingDirectory.PROGRAM_DIR)) {
                unzip = true
                break
            }
        }
        FileUtils.deleteFileOrDirectory(programPath)
        return unzip
    }

    private fun unzipMedia(mediaPath: String): Boolean {
        var unzip = false
        for (i in 0..2) {
            // Same retry and cleanup as unzipProgram, but this one extracts into MEDIA_DIR.
            ZipUtil.unZipFolder(mediaPath, WorkingDirectory.MEDIA_DIR)
            if (checkUnzip(mediaPath, WorkingDirectory.MEDIA_DIR)) {
                unzip = true
                break
            }
        }
        FileUtils.deleteFileOrDirectory(mediaPath)
        return unzip
    }

    // Fails when the zip entry list can't be read or an extracted file is missing.
    private fun checkUnzip(zipPath: String, dir: String): Boolean {
        // Entries already present as directories are filtered out first; every other entry
        // must exist in the target directory.
        var files = ZipUtil.getFileNameList(zipPath, true, true)?.filter {
            return@filter !File("$dir${File.separator}$it").isDirectory
        }
        // forEach yields Unit, so the elvis fires only when files is null, that is, when the entry
        // list could not be read.
        files?.forEach {
            if (!File(dir + File.separator + it).exists()) return false
        } ?: return false

        return true
    }

}
