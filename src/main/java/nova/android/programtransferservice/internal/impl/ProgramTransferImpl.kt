/*
 * Resolves and creates the folders where media and program packages are kept, checks space, and
 * lists the local and USB storage locations. getProgramPath decides where a package lives.
 * isProgramCompletedExisted reuses it to locate the package, parse its plan file and confirm that
 * every file the plan names is on disk. The disk dependency is injected in init, so init must run
 * before getProgramStorageInfo, which reads the USB disk list through it.
 */
package nova.android.programtransferservice.internal.impl

import android.content.Context

import java.io.File

import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.commonlibrary.consts.getPathForUdisk
import nova.android.commonlibrary.consts.getPathWithoutMnt
import nova.android.diskcomponent.external.api.DiskApi
import nova.android.moduleapi.NRouter
import nova.android.playcomponent.external.util.PlayDataUtil
import nova.android.programtransferservice.external.api.IProgramTransferApi
import nova.android.programtransferservice.external.bean.StoragePathInfo
import nova.android.programtransferservice.internal.ProgramUtil
import nova.android.toolscomponent.StorageUtil

class ProgramTransferImpl : IProgramTransferApi {
    /**
     * Filled by the router injection in init; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDisk: DiskApi

    override fun init(context: Context) {
        NRouter.getInstance().inject(this)
    }

    override fun isInternalStorageAvailable(size: Long): Boolean {
        // A size exactly equal to the value from ProgramUtil.getInternalStorage still counts as
        // available.
        return size <= ProgramUtil.getInternalStorage()
    }

    override fun isStorageAvailable(sizes: List<Long>): Boolean {
        return ProgramUtil.isStorageAvailable(sizes)
    }


    override fun getMediaPath(): String {
        val mediaDir = WorkingDirectory.MEDIA_DIR
        val tempMediaDir = File(mediaDir)
        // Creates the media directory on demand, so callers are given a folder that already
        // exists.
        if (!tempMediaDir.exists()) {
            tempMediaDir.mkdirs()
        }
        // The directory is created with the full path, but the returned string has its mount
        // prefix removed by getPathWithoutMnt.
        return mediaDir.getPathWithoutMnt()
    }

    override fun getProgramPath(programType: Int, programName: String, deviceIdentifier: String): String {
        // Type 1 always maps to the shared cloud temp spots directory, ignoring name and device.
        // Any other type gets a per-device, per-program folder, e.g. device D1 and program show
        // give PROGRAM_DIR/program_D1/temp_show.
        if (programType == 1)
            // apply returns the receiver string unchanged, so the block only creates the directory
            // as a side effect.
            return WorkingDirectory.CLOUD_TEMP_SPOTS_DIR.apply {
                val tempDir = File(WorkingDirectory.CLOUD_TEMP_SPOTS_DIR)
                if (!tempDir.exists()) {
                    tempDir.mkdirs()
                }
            }.getPathWithoutMnt()
        else
            return requireInsideDir(
                WorkingDirectory.PROGRAM_DIR,
                "${WorkingDirectory.PROGRAM_DIR}${File.separator}program_${deviceIdentifier}${File.separator}temp_${programName}"
            ).apply {
                val tempProgramDir = File(this)
                if (!tempProgramDir.exists()) {
                    tempProgramDir.mkdirs()
                }
            }.getPathWithoutMnt()
    }

    /**
     * Canonicalises both paths, resolving ".." and symbolic links. It throws
     * IllegalArgumentException unless the target is the base itself or lies below it, so a
     * programName of "../../x" that resolves outside PROGRAM_DIR is rejected. It returns the
     * original, non-canonical path.
     */
    private fun requireInsideDir(base: String, path: String): String {
        val baseDir = File(base).canonicalFile
        val target = File(path).canonicalFile
        // Appending the separator stops a sibling such as "programX" from matching a base named
        // "program".
        if (target.path != baseDir.path && !target.path.startsWith(baseDir.path + File.separator)) {
            throw IllegalArgumentException("Program path is outside the program directory")
        }
        return path
    }

    override fun getInternalUsingMedias(): List<String> {
        return ProgramUtil.getInternalUsingMedias()
    }

    override fun isProgramCompletedExisted(programType: Int, programName: String, deviceIdentifier: String): Boolean {
        // This call can throw through requireInsideDir and creates the folder if it is absent. The
        // directory check below therefore fails only when creation failed or a plain file sits at
        // that path.
        val programFullPath = getProgramPath(programType, programName, deviceIdentifier)
        //检查节目包是否完整
        val programFile = File(programFullPath)
        if (programFile.exists() && programFile.isDirectory) {
            //ok
        } else {
            return false
        }

        val planFile = File(ProgramUtil.getPlanFileInPath(programFullPath))
        if (planFile.exists()) {
            //ok
        } else {
            return false
        }

        // A plan that parses to null makes the package count as incomplete.
        val plan = PlayDataUtil.parsePlanJson(planFile.absolutePath)
        if (null != plan) {
            //ok
        } else {
            return false
        }

        val displaySolutionsFileNames = plan.displaySolutions?.map {
            it.fileName
        }
        // Each section follows the same rule: a null list (section absent) skips the check, and an
        // empty list passes because all is true on empty. Only a named file that is missing
        // returns false.
        if (displaySolutionsFileNames?.all {
                val file = File(programFullPath, it)
                file.exists()
            } == false) {
            return false
        }
        val playRelationFileNames = plan.playRelations?.map {
            it.fileName
        }
        if (playRelationFileNames?.all {
                val file = File(programFullPath, it)
                file.exists()
            } == false) {
            return false
        }
        val playSolutionsFileNames = plan.playSolutions?.map {
            it.fileName
        }
        if (playSolutionsFileNames?.all {
                val file = File(programFullPath, it)
                file.exists()
            } == false) {
            return false
        }
        val playListsFileNames = plan.playlists?.map {
            it.fileName
        }
        if (playListsFileNames?.all {
                val file = File(programFullPath, it)
                file.exists()
            } == false) {
            return false
        }
        val scheduleConstraintsFileNames = plan.scheduleConstraints?.map {
            it.fileName
        }
        if (scheduleConstraintsFileNames?.all {
                val file = File(programFullPath, it)
                file.exists()
            } == false) {
            return false
        }
        val medialistsFileNames = plan.medialists?.map {
            it.fileName
        }
        // media list files live in the shared media directory, not in the program folder
        if (medialistsFileNames?.all {
                val file = File(WorkingDirectory.MEDIA_DIR, it)
                file.exists()
            } == false) {
            return false
        }
        val resourcesFileNames = plan.resources?.map {
            it.fileName
        }
        if (resourcesFileNames?.all {
                val file = File(programFullPath, it)
                file.exists()
            } == false) {
            return false
        }
        // The thumbnail is optional and is checked only when the plan has one.
        plan.thumbnail?.let {
            val file = File(programFullPath, it.fileName)
            if (!file.exists()) {
                return false
            }
        }
        return true
    }

    override fun getProgramStorageInfo(): List<StoragePathInfo> {
        val infos = mutableListOf<StoragePathInfo>()
        // The local entry pairs the media path with the internal and external-memory sizes, plus
        // fixed constants 524288000 and 0.
        infos.add(
            StoragePathInfo(
                "LOCAL",
                getMediaPath(),
                ProgramUtil.getInternalStorage(),
                StorageUtil.getTotalExternalMemorySize(),
                524288000L,
                0L
            )
        )
        // Only USB disk paths that exist on the file system produce EXTERNAL entries. A listed but
        // unplugged disk is skipped, and with no disks the result holds just the LOCAL entry.
        val files = mDisk.getUDiskInfo().map { File(it.path) }.filter { it.exists() }
        infos.addAll(files.map {
            // Each disk's media path comes from its mount path via mDisk, is converted by
            // getPathForUdisk, then has its mount prefix stripped. Sizes are read from the disk's
            // own mount path.
            StoragePathInfo(
                "EXTERNAL",
                mDisk.getMediaPath(it.absolutePath).getPathForUdisk().getPathWithoutMnt(),
                StorageUtil.getuDiskAvailableSize(it.absolutePath),
                StorageUtil.getuDiskTotalSizeBytes(it.absolutePath),
                524288000L,
                314572800L
            )
        })
        return infos
    }
}
