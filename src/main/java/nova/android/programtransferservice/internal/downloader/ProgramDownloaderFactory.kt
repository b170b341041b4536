/*
 * Lazily creates and caches one downloader per program type 0 to 5 in a concurrent map, so
 * repeated lookups for a type return the same instance. Any other type yields null and is never
 * cached.
 */
package nova.android.programtransferservice.internal.downloader

import java.util.concurrent.ConcurrentHashMap

object ProgramDownloaderFactory {

    private val downloader by lazy {
        ConcurrentHashMap<Int, ProgramDownloader>()
    }

    fun getDownloader(programType: Int): ProgramDownloader? {
        return downloader[programType] ?: run {
            val dl = when (programType) {
                0 -> NormalProgramDownloader("NormalProgramDownloader")
                1 -> SpotsProgramDownloader("SpotsProgramDownloader")
                2 -> FixedPointProgramDownloader("FixedPointProgramDownloader")
                3 -> PresetProgramDownloader("PresetProgramDownloader")
                4 -> ZippedProgramDownloader("ZippedProgramDownloader")
                5 -> PartialUpdateProgramDownloader("PartialUpdateProgramDownloader")
                else -> {
                    null
                }
            }
            dl?.let {
                downloader[programType] = it
            }
            dl
        }
    }

    /**
     * Each type 0 to 5 is created before the values are read, so the list holds one instance per
     * type, in no guaranteed order.
     */
    fun getAllDownloader(): List<ProgramDownloader> {
        (0..5).forEach { i ->
            getDownloader(i)
        }
        return downloader.values.toList()
    }

    /**
     * The path is set through type 5, so the cached instance that later lookups return receives
     * it.
     */
    fun setUpdateSavePath(path: String) {
        (getDownloader(5) as PartialUpdateProgramDownloader).setPath(path)
    }
}
