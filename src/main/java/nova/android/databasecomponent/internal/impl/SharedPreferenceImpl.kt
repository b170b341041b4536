/*
 * Provides a key-value preference store on top of database rows of SharedPreferenceInfo, reached
 * through IDatabaseApi. Each row holds an identifier, the value as text and a numeric type code.
 * Getters read the first row matching the key and parse its text, falling back to the caller's
 * default. Savers update the matching row or insert a new one, and objects are stored as JSON
 * text. dbApi is lateinit and no code here assigns it, so init must run its injection before any
 * get, save or remove call.
 */
package nova.android.databasecomponent.internal.impl

import android.content.Context
import java.lang.reflect.Type

import nova.android.databasecomponent.external.api.IDatabaseApi
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.databasecomponent.external.contract.condition.Transaction
import nova.android.databasecomponent.external.contract.condition.eq
import nova.android.databasecomponent.external.contract.tableinfo.SharedPreferenceInfo
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.toolscomponent.JsonUtil

class SharedPreferenceImpl : ISharedPreference {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var dbApi: IDatabaseApi

    private val logger: IBaseLogger = LoggerManager.getRunningLogger(
        SharedPreferenceImpl::class.java.simpleName
    )

    /**
     * 初始化
     */
    override fun init(context: Context) {
        logger.info("init")
        NRouter.getInstance().inject(this)
    }

    override fun getString(key: String, defaultValue: String): String {
        // The also block returns the stored text at once, even an empty string; the let branch
        // runs only when no row or no value exists.
        return getSharedPreferenceValue(key)?.also { return it } ?: let {
            logger.info("get $key is null")
            defaultValue
        }
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        // Text that does not parse, such as "abc", also gives the default, and the "is null" log
        // line is written even though a row exists.
        return getSharedPreferenceValue(key)?.toIntOrNull() ?: let {
            logger.info("get $key is null")
            defaultValue
        }
    }

    override fun getFloat(key: String, defaultValue: Float): Float {
        return getSharedPreferenceValue(key)?.toFloatOrNull() ?: let {
            logger.info("get $key is null")
            defaultValue
        }
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return getSharedPreferenceValue(key)?.toLongOrNull() ?: let {
            logger.info("get $key is null")
            defaultValue
        }
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        // toBoolean is true only for "true" in any case; other stored text such as "1" gives
        // false, not the default.
        return getSharedPreferenceValue(key)?.toBoolean() ?: let {
            logger.info("get $key is null")
            defaultValue
        }
    }

    override fun <T> getJsonBean(key: String, clazz: Class<T>): T? {
        // getString is called with only the key, so for a missing key the parser receives whatever
        // default that overload supplies.
        val json = getString(key)
        return JsonUtil.fromJson(json, clazz)
    }

    override fun <T> getJsonBean(key: String, type: Type): T? {
        val json = getString(key)
        return JsonUtil.fromJson(json, type)
    }

    // Saved types: 1 = Int, 2 = Long, 3 = Float, 4 = String, 5 = Boolean
    override fun saveString(key: String, value: String): Boolean {
        return saveValue(key, value, 4)
    }

    override fun saveInt(key: String, value: Int): Boolean {
        return saveValue(key, value, 1)
    }

    override fun saveFloat(key: String, value: Float): Boolean {
        return saveValue(key, value, 3)
    }

    override fun saveLong(key: String, value: Long): Boolean {
        return saveValue(key, value, 2)
    }

    override fun saveBoolean(key: String, value: Boolean): Boolean {
        return saveValue(key, value, 5)
    }

    override fun saveJsonBean(key: String, value: Any?): Boolean {
        // Strings and number-like values are refused with false, so callers use the typed savers
        // for them. Null is not refused; if toJsonString gives null, an empty string is saved.
        if (isPrimitive(value)) return false
        val json: String? = JsonUtil.toJsonString(value)
        return saveString(key, json ?: "")
    }

    override fun save(key: String, value: Any?): Boolean {
        return when (value) {
            is String -> {
                saveString(key, value)
            }

            is Int -> {
                saveInt(key, value)
            }

            is Float -> {
                saveFloat(key, value)
            }

            is Long -> {
                saveLong(key, value)
            }

            is Boolean -> {
                saveBoolean(key, value)
            }

            is Char, is Byte, is Short, is Double -> {
                saveString(key, value.toString())
            }

            else -> {
                saveJsonBean(key, value)
            }
        }
    }

    /**
     * 通过事务执行的方式批量保存键值对
     */
    override fun saveTransaction(keyValuePairs: Map<String, Any>): Boolean {
        // Each key costs one query to choose between insert and update; the transactions are then
        // run together by a single execTransaction call.
        val sharedPreferenceList = keyValuePairs.map { (key, value) ->
            val existingEntityList = dbApi.query(
                SharedPreferenceInfo::class.java,
                SharedPreferenceInfo::identifier eq key
            )
            val existingEntity = existingEntityList.firstOrNull()
            // An existing row keeps its original funcType, so a key first saved as an Int and
            // later given a String still carries type 1.
            val entity = existingEntity?.also {
                it.value = if (isPrimitive(value)) value.toString() else
                    JsonUtil.toJsonString(value)
            }
                ?: SharedPreferenceInfo(
                    identifier = key,
                    value = if (isPrimitive(value)) value.toString() else
                        JsonUtil.toJsonString(value),
                    funcType = getValueSavedType(value)
                )
            // Operation type: 1 = insert, 2 = update
            Transaction(entity, if (existingEntity == null) 1 else 2)
        }
        return dbApi.execTransaction(sharedPreferenceList)
    }

    override fun remove(key: String): Boolean {
        val entity = SharedPreferenceInfo(
            identifier = key
        )
        // Only the identifier is set on the entity; the result is true only when deleteEntity
        // reports exactly one row.
        return dbApi.deleteEntity(entity) == 1
    }

    private fun getSharedPreferenceValue(key: String): String? {
        val entityList = dbApi.query(
            SharedPreferenceInfo::class.java,
            SharedPreferenceInfo::identifier eq key
        )
        // Only the first matching row is read; a null element or a null value both give null.
        return if (entityList.isEmpty()) null else entityList[0]?.value
    }

    private fun saveValue(key: String, value: Any, type: Int): Boolean {
        val existingValueList = dbApi.query(
            SharedPreferenceInfo::class.java,
            SharedPreferenceInfo::identifier eq key
        )
        val existingValue = existingValueList.firstOrNull()
        // The update keeps the row's stored type; only the insert path records the type code
        // passed in.
        if (existingValue != null) {
            existingValue.value = value.toString()
            return dbApi.updateEntity(existingValue) == 1
        }
        return dbApi.insertEntity(SharedPreferenceInfo(key, value.toString(), type))
    }

    private fun getValueSavedType(value: Any): Int {
        return when (value) {
            is String -> 4

            is Int -> 1

            is Float -> 3

            is Long -> 2

            is Boolean -> 5

            else -> 4
        }
    }

    /**
     * Double, Char, Byte and Short count as plain values here, so saveJsonBean refuses them and
     * saveTransaction stores them with toString().
     */
    private fun isPrimitive(value: Any?): Boolean {
        return when (value) {
            is String -> true
            is Int -> true
            is Float -> true
            is Long -> true
            is Boolean -> true
            is Char -> true
            is Byte -> true
            is Short -> true
            is Double -> true
            else -> false
        }
    }

}
