/*
 * Persists the programs being downloaded as one JSON list under a single shared-preference key.
 * Each mutator reads the whole list, edits the copy and writes it all back, returning the save
 * result. sp is lateinit, so calling anything before it is assigned throws; init passes this
 * object to NRouter's inject.
 */
package nova.android.programtransferservice.internal.downloader

import java.lang.reflect.Type
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.programtransferservice.external.bean.ProgramInfo
import nova.android.toolscomponent.reflect.TypeBuilder

object ProgramRecorder {

    private const val keyProgram = "downloading_program"

    init {
        NRouter.getInstance().inject(this)
    }

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("ProgramRecorder")

    lateinit var sp: ISharedPreference

    /**
     * This leaves one record of the given programType. For example, records of types [0, 3] plus a
     * new type-0 program become [3, new].
     */
    fun updateProgramByType(program: ProgramInfo): Boolean {
        val programs = getProgramRecords().apply {
            removeAll {
                it.programType == program.programType
            }
            add(program)
        }
        return savePrograms(programs)
    }

    /**
     * There is no duplicate check, so the same program can be stored more than once.
     */
    fun addProgram(program: ProgramInfo): Boolean {
        val programs = getProgramRecords().apply {
            add(program)
        }
        return savePrograms(programs)
    }

    /**
     * Matching uses isSameProgram rather than equality, and every match is dropped.
     */
    fun removeProgram(program: ProgramInfo): Boolean {
        val programs = getProgramRecords().apply {
            removeAll {
                it.isSameProgram(program)
            }
        }
        return savePrograms(programs)
    }

    /**
     * This deletes the key itself, so getProgramRecords then returns an empty list.
     */
    fun removeAll(): Boolean {
        return sp.remove(keyProgram)
    }

    fun getProgramRecords(): MutableList<ProgramInfo> {
        // This builds the runtime type List<ProgramInfo> for the JSON reader, because Kotlin
        // generics are erased at runtime.
        val arguments = arrayListOf<Type>(ProgramInfo::class.java)
        val type = TypeBuilder
            .newInstance(List::class.java)
            .addTypeParam(arguments[0])
            .build()
        val ans = sp.getJsonBean<List<ProgramInfo>>(
            keyProgram,
            type
        )
        // A null result becomes an empty mutable list, so callers can always edit the returned
        // list.
        return if (ans != null) {
            ans.toMutableList()
        } else {
            mutableListOf()
        }
    }

    private fun <T : ProgramInfo> savePrograms(programs: List<T>): Boolean {
        return sp.saveJsonBean(keyProgram, programs)
    }
}
