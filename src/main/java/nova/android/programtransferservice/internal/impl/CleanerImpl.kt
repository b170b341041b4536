/*
 * Deletes program directories and media files from internal storage and from attached USB disks,
 * keeping any media that a surviving program still references. cleanInternalPrograms empties every
 * non-preset program directory. cleanUnusedProgramsAndMedias keeps programs whose playlist rows
 * are playing and the programs the type 1..4 downloaders point to. cleanProgram removes one
 * program plus the media that only it uses. All three finish with the USB pass in
 * deleteUnusedMediasInUDisk, and the two bulk cleans also prune playlist rows and report history
 * and storage. init must run first, because it fills the lateinit dependencies.
 */
package nova.android.programtransferservice.internal.impl

import android.content.Context
import java.io.File
import nova.android.cloudcomponent.external.api.CloudReportApi
import nova.android.commonlibrary.bean.Source
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.commonlibrary.consts.getPathAppendMnt
import nova.android.databasecomponent.external.api.IDatabaseApi
import nova.android.databasecomponent.external.contract.condition.eq
import nova.android.databasecomponent.external.contract.condition.notEq
import nova.android.databasecomponent.external.contract.tableinfo.PlaylistInfo
import nova.android.diskcomponent.external.api.DiskApi
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.programtransferservice.external.api.ICleanerApi
import nova.android.programtransferservice.external.bean.ClearMediaInfo
import nova.android.programtransferservice.internal.ProgramUtil
import nova.android.programtransferservice.internal.downloader.ProgramDownloaderFactory
import nova.android.toolscomponent.FileUtils

class CleanerImpl : ICleanerApi {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("CleanerImpl")
    /**
     * Filled only by NRouter injection in init; reading any of these three before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dbApi: IDatabaseApi
    lateinit var mDiskApi: DiskApi
    lateinit var report: CloudReportApi

    override fun init(context: Context) {
        NRouter.getInstance().inject(this)
    }

    override fun cleanInternalPrograms(source: Source?, orderId: Long): Boolean {
        logger.info("enter cleanInternalPrograms all internal programs and medias")
        val startTime = System.currentTimeMillis()
        val presetPaths =
            listOf(WorkingDirectory.CLOUD_PROGRAM_PRESET_DIR, WorkingDirectory.CLOUD_TEMP_PRESET_DIR)
        // The subtract yields the internal program dirs that are not preset dirs; only those that
        // exist as directories are handed to deleteFilesInDirectory.
        WorkingDirectory.INTERNAL_PROGRAM_DIRS.subtract(presetPaths).map { File(it) }
            .filter { it.exists() && it.isDirectory }.forEach {
                val start = System.currentTimeMillis()
                logger.info("start 1 cleanInternalPrograms deleted media sd/$it")
                FileUtils.deleteFilesInDirectory(it)
                logger.info(
                    "end 1 cleanInternalPrograms delete files in : ${it.absolutePath} , time = ${System.currentTimeMillis() - start}"
                )
            }
        // Media survive only if their entry name in MEDIA_DIR equals a string returned for a
        // preset dir, because subtract compares plain strings.
        val usedMedia = mutableListOf<String>()
        presetPaths.forEach {
            usedMedia.addAll(ProgramUtil.getUsingMediasInProgram(it))
        }
        logger.info("cleanInternalPrograms forEach")
        File(WorkingDirectory.MEDIA_DIR).takeIf { it.exists() && it.isDirectory }
            ?.list()?.subtract(usedMedia)?.forEach {
                val start = System.currentTimeMillis()
                logger.info("start cleanInternalPrograms deleted media sd/$it")
                FileUtils.deleteFileOrDirectory(File(WorkingDirectory.MEDIA_DIR, it))
                logger.info("end cleanInternalPrograms deleted media sd/$it time = ${System.currentTimeMillis() - start}")
            }
        // With no arguments, USB media are kept only when the disk's own program directory uses
        // them.
        deleteUnusedMediasInUDisk()
        // Every playlist row is removed, since all non-preset programs are gone; scope 99 marks
        // this full clean in the report.
        dbApi.deleteAll(PlaylistInfo::class.java)
        reportHistory(startTime, 99, source, orderId)
        ProgramUtil.injector?.reportStorage()
        logger.info("end cleanInternalPrograms all internal programs and medias")
        return true
    }

    override fun cleanUnusedProgramsAndMedias(source: Source?, orderId: Long): Boolean {
        logger.info("start cleanUnusedProgramsAndMedias unused programs and medias")
        val startTime = System.currentTimeMillis()
        // A program is in use when its playlist row has playStatus other than 0. Its dir is the
        // uri cut at the last slash, so ".../p/a/main.xml" gives ".../p/a". Rows with a null uri
        // are skipped.
        val usedProgramPaths = dbApi.query(
            PlaylistInfo::class.java,
            PlaylistInfo::playStatus notEq 0
        ).mapNotNull { it.uri?.substringBeforeLast('/') }.map { it.getPathAppendMnt() }
        // Candidates are the second-level dirs PROGRAM_DIR/<device>/<program> plus
        // CLOUD_PROGRAM_DIR. removeAll matches exact strings, so a used path is spared only if its
        // mnt-appended form equals absolutePath.
        File(WorkingDirectory.PROGRAM_DIR).takeIf { it.exists() && it.isDirectory }?.listFiles()
            ?.filter { it.run { exists() && isDirectory } }?.flatMap { deviceDir ->
                deviceDir.listFiles()?.filter { it.run { exists() && isDirectory } }.orEmpty()
            }?.map { it.absolutePath }?.toMutableList()?.apply {
                add(WorkingDirectory.CLOUD_PROGRAM_DIR)
                removeAll(usedProgramPaths)
            }?.forEach {
                val start = System.currentTimeMillis()
                logger.info("start 1 cleanUnusedProgramsAndMedias deleted media sd/$it")
                FileUtils.deleteFileOrDirectory(it)//may be long
                logger.info("end 1 cleanUnusedProgramsAndMedias deleted: $it , time = ${System.currentTimeMillis() - start}")
            }

        var usedMedia = mutableListOf<String>()
        usedProgramPaths.forEach { usedMedia.addAll(ProgramUtil.getUsingMediasInProgram(it)) }

        val usedMediaInPlayingProgram: MutableList<String> = mutableListOf()
        (1..4).mapNotNull { ProgramDownloaderFactory.getDownloader(it) }.forEach {
            usedMediaInPlayingProgram.addAll(ProgramUtil.getUsingMediasInProgram(it.programPath().first))
        }
        File(WorkingDirectory.MEDIA_DIR).takeIf { it.exists() && it.isDirectory }
            ?.list()?.subtract(usedMedia)?.subtract(usedMediaInPlayingProgram)
            ?.subtract(listOf("default_colorful_text_texture.png"))?.forEach {
                val start = System.currentTimeMillis()
                logger.info("start cleanUnusedProgramsAndMedias deleted media sd/$it")
                FileUtils.deleteFileOrDirectory(File(WorkingDirectory.MEDIA_DIR, it))//may be long
                logger.info("end cleanUnusedProgramsAndMedias deleted media sd/$it , time = ${System.currentTimeMillis() - start}")
            }
        // apply adds to the same list and returns it, so the USB pass keeps both the playlist
        // media and the downloader media.
        usedMedia = usedMedia.apply { addAll(usedMediaInPlayingProgram) }
        deleteUnusedMediasInUDisk(usedMedia)
        // Drops the non-playing rows whose program dirs were eligible for deletion above; scope 1
        // marks this clean in the report.
        dbApi.deleteEntity(PlaylistInfo(), PlaylistInfo::playStatus eq 0)
        reportHistory(startTime, 1, source, orderId)
        ProgramUtil.injector?.reportStorage()
        logger.info("end cleanUnusedProgramsAndMedias unused programs and medias")
        return true
    }

    override fun cleanProgram(
        type: Int,
        isNormal: Boolean
    ): Boolean {
        // isNormal picks the first path of the pair, otherwise the second. The exception is thrown
        // only when no downloader or path exists for the type; a false from cleanProgram is
        // returned as is.
        return ProgramDownloaderFactory.getDownloader(type)?.programPath()?.run {
            cleanProgram(if (isNormal) first else second)
        } ?: throw NovaInvalidParamsException("unsupported program type: $type")
    }

    override fun cleanProgram(programDir: String): Boolean {
        // An empty path or a non-directory returns false; a path that does not exist counts as
        // already cleaned and returns true.
        if (programDir.isEmpty()) return false
        File(programDir).apply {
            if (!exists()) return true
            if (!isDirectory) return false
            // Only media that this program uses and that no other directory uses are deleted.
            val needDeleteMedia = ProgramUtil.getUsingMediasInProgram(programDir)
                .subtract(ProgramUtil.getUsingMediasExceptDir(programDir))
            needDeleteMedia.forEach {
                FileUtils.deleteFileOrDirectory(File(WorkingDirectory.MEDIA_DIR, it))
                logger.info("deleted media: sd/$it")
            }
            // Passing those names as crossDeletedMedias also deletes them from each USB media dir,
            // unless that disk's program uses them.
            deleteUnusedMediasInUDisk(emptyList(), needDeleteMedia.toList())
            FileUtils.deleteFileOrDirectory(programDir)
            logger.info("deleted program: $programDir")
            return true
        }
    }

    /**
     * For each USB disk, the candidates are the media dir entries plus crossDeletedMedias, minus
     * the disk program's media, minus usedMedia. For example, entries [a,b] plus [c], with the
     * disk using b, deletes a and c. A disk without a media directory is skipped entirely.
     */
    private fun deleteUnusedMediasInUDisk(
        usedMedia: List<String> = emptyList(),
        crossDeletedMedias: List<String> = emptyList()
    ) {
        mDiskApi.getUDiskInfo().forEach {
            val mediaPath = mDiskApi.getMediaPath(it.path)
            File(mediaPath).takeIf { it.exists() && it.isDirectory }?.list()
                ?.toMutableList()?.apply { addAll(crossDeletedMedias) }
                ?.subtract(ProgramUtil.getUsingMediasInProgram("${it.path}${File.separator}${WorkingDirectory.UDISK_PROGRAM_DIR}"))
                ?.subtract(usedMedia)?.forEach { media ->
                    FileUtils.deleteFileOrDirectory("$mediaPath${File.separator}$media")
                    logger.info("deleted media u/$media")
                }
        }
    }

    private fun reportHistory(
        startTime: Long,
        scope: Int,
        source: Source?,
        orderId: Long = -1L
    ) {
        // Sends a CLEAR_MEDIA record that spans from startTime to now, with the scope and source
        // wrapped in ClearMediaInfo.
        report.reportHistory(
            startTime, System.currentTimeMillis(), 0,
            ClearMediaInfo(scope, source), "CLEAR_MEDIA", source, orderId
        )
    }
}
