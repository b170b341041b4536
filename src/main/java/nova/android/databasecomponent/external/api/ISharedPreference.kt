package nova.android.databasecomponent.external.api

import java.lang.reflect.Type
import nova.android.moduleapi.IProvider

/**
 * Key-value settings of the system, kept in the system info database's sysset_sp_table.
 */
interface ISharedPreference : IProvider {
    companion object {
        const val Service_NAME = "nova.android.databasecomponent.external.api.ISharedPreference"
    }

    /**
     * The defaults apply only from Kotlin; Java callers must pass both arguments.
     */
    fun getString(key: String, defaultValue: String = ""): String

    fun getInt(key: String, defaultValue: Int = 0): Int

    fun getFloat(key: String, defaultValue: Float = 0f): Float

    fun getLong(key: String, defaultValue: Long = 0L): Long

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean

    fun <T> getJsonBean(key: String, clazz: Class<T>): T?

    fun <T> getJsonBean(key: String, type: Type): T?

    fun saveString(key: String, value: String): Boolean

    fun saveInt(key: String, value: Int): Boolean

    fun saveFloat(key: String, value: Float): Boolean

    fun saveLong(key: String, value: Long): Boolean

    fun saveBoolean(key: String, value: Boolean): Boolean

    /**
     * Stores value as JSON, to be read back with getJsonBean.
     */
    fun saveJsonBean(key: String, value: Any?): Boolean

    fun save(key: String, value: Any?): Boolean

    /**
     * Writes all the pairs together as one transaction.
     */
    fun saveTransaction(keyValuePairs: Map<String, Any>): Boolean

    fun remove(key: String): Boolean
}
