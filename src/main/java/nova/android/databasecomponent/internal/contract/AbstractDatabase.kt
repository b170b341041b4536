/*
 * Maps annotated entity objects to rows behind an Android ContentProvider, turning each object
 * into ContentValues and each returned Cursor row back into an object by reflection over its
 * declared fields. Every operation builds a content URI from the subclass's getAuthority and the
 * class's NovaTable provider path, then calls the Context's ContentResolver. The context must be
 * set by the constructor or by init before any call, or the methods fall back to false, -1 or an
 * empty list. Single-entity writes build a "column = ?" selection from a primary key or from named
 * ConditionColumns and call the resolver directly. The collection and transaction methods group
 * work into ContentProviderOperation batches per authority and judge success by counting
 * per-operation results, with putContentValue and initField doing the type mapping on the way in
 * and out.
 */
package nova.android.databasecomponent.internal.contract

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.content.Context
import android.content.OperationApplicationException
import android.database.Cursor
import android.net.Uri
import android.os.RemoteException

import java.lang.reflect.Field

import nova.android.databasecomponent.external.api.IDatabaseApi
import nova.android.databasecomponent.external.contract.annotation.NovaColumn
import nova.android.databasecomponent.external.contract.annotation.NovaTable
import nova.android.databasecomponent.external.contract.condition.Condition
import nova.android.databasecomponent.external.contract.condition.ConditionColumn
import nova.android.databasecomponent.external.contract.condition.QueryCondition
import nova.android.databasecomponent.external.contract.condition.Transaction
import nova.android.databasecomponent.external.contract.condition.Utils
import nova.android.databasecomponent.external.contract.condition.Utils.getColumnByField
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.toolscomponent.JsonUtil

/**
 * 数据库驱动基类
 */
abstract class AbstractDatabase(protected var context: Context? = null) : IDatabaseApi {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("AbstractDatabase")

    /**
     * Replaces any context given to the constructor; every resolver call below reads this field at
     * call time.
     */
    override fun init(context: Context) {
        logger.info("init")
        this.context = context
    }

    /**
     * Returns true only when the resolver hands back a non-null row URI; a class without NovaTable
     * or without an authority yields false without touching the provider.
     */
    override fun insertEntity(entity: Any): Boolean {
        if (!entity.javaClass.isAnnotationPresent(NovaTable::class.java)) {
            logger.error("${entity.javaClass.name} has no annotation: NovaTable")
            return false
        }

        return getUri(entity)?.let {
            val insertUri = context?.contentResolver?.insert(it, initValues(entity))
            insertUri != null
        } ?: false
    }

    /**
     * Both checks run over the whole collection before anything is written, so one null or
     * unannotated element, or one class without an authority, rejects the entire call. An empty
     * collection skips the checks and the loop, and returns true because 0 equals size 0.
     */
    override fun insertEntities(entities: Collection<Any?>): Boolean {
        if (entities.isNotEmpty() && entities.any { it == null || !it.javaClass.isAnnotationPresent(NovaTable::class.java) }) {
            logger.error("param is invalid")
            return false
        }

        if (entities.isNotEmpty() && entities.any { getAuthority(it!!) == null }) {
            logger.error("getAuthority returns null, check tables -> methods in [DBTableContract]")
            return false
        }

        var count = 0

        // Entities are grouped by authority because applyBatch works against a single provider;
        // each group is its own batch, so a group that succeeds stays written even if another
        // group throws.
        entities.groupBy {
            getAuthority(it!!)
        }.forEach { (authority, list) ->
            val batchAuthority = authority!!
            // An exception in one group is logged and adds nothing to count, which makes the final
            // size comparison false instead of reaching the caller.
            try {
                // 使用list转ArrayList构建批处理对象
                val operations =
                    list.mapNotNull { getUri(it!!)?.let { uri -> ContentProviderOperation.newInsert(uri).withValues(initValues(it)).build() } }

                // 调用resolver的批处理
                val results = context?.contentResolver?.applyBatch(batchAuthority, ArrayList(operations))
                // 累计成功插入的行数量
                count += results?.count { it.uri != null } ?: 0
            } catch (e: Exception) {
                e.printStackTrace()
                logger.error("insert failed", e)
            }
        }

        // Successful inserts are those with a non-null result URI; e.g. 5 entities in two groups
        // where the group of 2 throws gives count 3, so the result is false.
        return count == entities.size
    }

    /**
     * Every declared field except a Kotlin companion field is written, unless its NovaColumn has
     * ignore = true; fields with no NovaColumn at all are included.
     */
    private fun initValues(entity: Any) = ContentValues().apply {
        for (field in entity.javaClass.declaredFields) {
            if (field.name == "Companion") {
                continue
            }
            val columnAnnotation = field.getAnnotation(NovaColumn::class.java)
            if (columnAnnotation?.ignore != true) {
                putContentValue(entity, field, this)
            }
        }
    }

    /**
     * Returns the resolver's updated-row count, or -1 when the class is unannotated, has no URI,
     * no condition could be built, or there is no context.
     */
    override fun updateEntity(entity: Any, vararg columns: ConditionColumn): Int {
        if (!entity.javaClass.isAnnotationPresent(NovaTable::class.java)) {
            logger.error("${entity.javaClass.name} has no annotation: NovaTable")
            return -1
        }

        val uri = getUri(entity) ?: return -1

        val selections = mutableListOf<Pair<String, String>>()
        // With no columns given, the first declared field whose NovaColumn has primaryKey = true
        // becomes the only condition, and its current value is turned into a string argument.
        if (columns.isEmpty()) {
            entity.javaClass.declaredFields.firstOrNull {
                it.getAnnotation(NovaColumn::class.java)?.primaryKey == true
            }?.apply {
                isAccessible = true
                selections.add(Pair(Utils.getColumnByField(this), this.get(entity).toString()))
            }
        } else {
            // Each ConditionColumn is matched against the NovaColumn columnName when isColumnName
            // is set, otherwise against the field's own name; names that match no field are
            // skipped silently.
            columns.forEach { conditionColumn ->
                entity.javaClass.declaredFields.firstOrNull {
                    val str = if (conditionColumn.isColumnName) {
                        it.getAnnotation(NovaColumn::class.java)?.columnName
                    } else {
                        it.name
                    }

                    conditionColumn.fieldName == str
                }?.apply {
                    isAccessible = true
                    selections.add(Pair(getColumnByField(this), this.get(entity).toString()))
                }
            }
        }
        // Refusing an empty condition keeps the update from reaching every row of the table.
        if (selections.isEmpty()) {
            logger.error("update table ${getTableName(entity)} has no condition")
            return -1
        }

        val contentValues = context?.contentResolver ?: return -1

        // Example: conditions on columns a and b with values 1 and x give selection "a = ? AND b =
        // ?" and args ["1", "x"]; all non-ignored fields, the condition fields included, are
        // written as the new values.
        return contentValues.update(uri,
            initValues(entity),
            selections.joinToString(" AND ") { "${it.first} = ?" },
            selections.map { it.second }.toTypedArray())
    }

    /**
     * These exceptions are not caught here, unlike in insertEntities, so reflection or batch
     * failures reach the caller.
     */
    @Throws(OperationApplicationException::class, RemoteException::class, IllegalAccessException::class, NoSuchFieldException::class)
    override fun updateEntities(entities: Collection<Any?>, vararg columns: ConditionColumn): Int {
        // The first non-null entity is the model: its class fixes the URI, the condition columns
        // and the authority for every entity in the batch, so all entities are expected to share
        // that class. An empty or all-null collection returns -1.
        val model = entities.filterNotNull().firstOrNull() ?: return -1
        if (!model.javaClass.isAnnotationPresent(NovaTable::class.java)) {
            logger.error("${model.javaClass.name} has no annotation: NovaTable")
            return -1
        }

        val uri = getUri(model) ?: return -1

        val selections = mutableListOf<Pair<String, String>>()
        if (columns.isEmpty()) {
            model.javaClass.declaredFields.firstOrNull {
                it.getAnnotation(NovaColumn::class.java)?.primaryKey == true
            }?.apply {
                isAccessible = true
                // The pair keeps the field name instead of a value, because the value differs per
                // entity and is read later, when each operation is built.
                selections.add(Pair(getColumnByField(this), this.name))
            }
        } else {
            columns.forEach { conditionColumn ->
                model.javaClass.declaredFields.firstOrNull {
                    val str = if (conditionColumn.isColumnName) {
                        it.getAnnotation(NovaColumn::class.java)?.columnName
                    } else {
                        it.name
                    }

                    conditionColumn.fieldName == str
                }?.apply {
                    isAccessible = true
                    selections.add(Pair(getColumnByField(this), this.name))
                }
            }
        }
        if (selections.isEmpty()) {
            logger.error("update table ${getTableName(model)} has no condition")
            return -1
        }

        val operations = arrayListOf<ContentProviderOperation>()
        // Null elements are logged and skipped, so they add no operation and the returned count
        // can only fall short of the collection size.
        entities.forEach {
            if (it == null) {
                logger.error("entity is null")
                return@forEach
            }

            // The field name stored in each pair is looked up on this entity's own class with
            // getDeclaredField, so an entity lacking that field throws NoSuchFieldException out of
            // the method.
            operations.add(ContentProviderOperation
                .newUpdate(uri)
                .withValues(initValues(it))
                .withSelection(selections.joinToString(" AND ") { "${it.first} = ?" },
                    selections.map { entry ->
                        it.javaClass.getDeclaredField(entry.second).apply {
                            isAccessible = true
                        }.get(it).toString()
                    }.toTypedArray())
                .build())
        }

        // 获取 authority
        val authority = getAuthority(model) ?: return -1

        // 调用resolver的批处理
        val results = context?.contentResolver?.applyBatch(authority, operations) ?: return -1

        var count = 0
        // 遍历所有结果，统计更新个数
        for (result in results) {
            if (result.count == 1) {
                count++
            }
        }

        return count
    }

    /**
     * Builds its condition the same way as updateEntity and returns the resolver's deleted-row
     * count, or -1 on the same early exits.
     */
    override fun deleteEntity(entity: Any, vararg columns: ConditionColumn): Int {
        if (!entity.javaClass.isAnnotationPresent(NovaTable::class.java)) {
            logger.error("${entity.javaClass.name} has no annotation: NovaTable")
            return -1
        }

        val uri = getUri(entity) ?: return -1

        val selections = mutableListOf<Pair<String, String>>()
        if (columns.isEmpty()) {
            entity.javaClass.declaredFields.firstOrNull {
                it.getAnnotation(NovaColumn::class.java)?.primaryKey == true
            }?.apply {
                isAccessible = true
                selections.add(Pair(getColumnByField(this), this.get(entity).toString()))
            }
        } else {
            columns.forEach { conditionColumn ->
                entity.javaClass.declaredFields.firstOrNull {
                    val str = if (conditionColumn.isColumnName) {
                        it.getAnnotation(NovaColumn::class.java)?.columnName
                    } else {
                        it.name
                    }

                    conditionColumn.fieldName == str
                }?.apply {
                    isAccessible = true
                    selections.add(Pair(getColumnByField(this), this.get(entity).toString()))
                }
            }
        }
        // Without this check the delete would go out with no usable condition; clearing a whole
        // table is left to deleteAll.
        if (selections.isEmpty()) {
            logger.error("update table ${getTableName(entity)} has no condition")
            return -1
        }

        val contentValues = context?.contentResolver ?: return -1

        return contentValues.delete(uri,
            selections.joinToString(" AND ") { "${it.first} = ?" },
            selections.map { it.second }.toTypedArray())
    }

    /**
     * Uses the same model rule, field-name pairs and per-entity value lookup as updateEntities,
     * but builds delete operations that carry no values.
     */
    @Throws(OperationApplicationException::class, RemoteException::class, IllegalAccessException::class, NoSuchFieldException::class)
    override fun deleteEntities(entities: Collection<Any?>, vararg columns: ConditionColumn): Int {
        val model = entities.filterNotNull().firstOrNull() ?: return -1
        if (!model.javaClass.isAnnotationPresent(NovaTable::class.java)) {
            logger.error("${model.javaClass.name} has no annotation: NovaTable")
            return -1
        }

        val uri = getUri(model) ?: return -1

        val selections = mutableListOf<Pair<String, String>>()
        if (columns.isEmpty()) {
            model.javaClass.declaredFields.firstOrNull {
                it.getAnnotation(NovaColumn::class.java)?.primaryKey == true
            }?.apply {
                isAccessible = true
                selections.add(Pair(getColumnByField(this), this.name))
            }
        } else {
            columns.forEach { conditionColumn ->
                model.javaClass.declaredFields.firstOrNull {
                    val str = if (conditionColumn.isColumnName) {
                        it.getAnnotation(NovaColumn::class.java)?.columnName
                    } else {
                        it.name
                    }

                    conditionColumn.fieldName == str
                }?.apply {
                    isAccessible = true
                    selections.add(Pair(getColumnByField(this), this.name))
                }
            }
        }
        if (selections.isEmpty()) {
            logger.error("update table ${getTableName(model)} has no condition")
            return -1
        }

        val operations = arrayListOf<ContentProviderOperation>()
        entities.forEach {
            if (it == null) {
                logger.error("entity is null")
                return@forEach
            }

            operations.add(ContentProviderOperation
                .newDelete(uri)
                .withSelection(selections.joinToString(" AND ") { "${it.first} = ?" },
                    selections.map { entry ->
                        it.javaClass.getDeclaredField(entry.second).apply {
                            isAccessible = true
                        }.get(it).toString()
                    }.toTypedArray())
                .build())
        }

        // 获取 authority
        val authority = getAuthority(model) ?: return -1

        // 调用resolver的批处理
        val results = context?.contentResolver?.applyBatch(authority, operations) ?: return -1

        // Counted the same way as updates: a delete that removes zero rows or more than one row
        // adds nothing.
        var count = 0
        // 遍历所有结果，统计删除个数
        for (result in results) {
            if (result.count == 1) {
                count++
            }
        }

        return count
    }

    /**
     * Passes a null selection and null args, which a ContentResolver delete treats as no row
     * filter; returns -1 when the class has no URI or there is no context.
     */
    override fun deleteAll(entityClass: Class<*>): Int {
        val uri = getUri(entityClass) ?: return -1
        return context?.contentResolver?.delete(uri, null, null) ?: -1
    }

    /**
     * The Condition renders its own SQL for the class, which is sent as the selection with no
     * separate args; a null condition queries with no selection.
     */
    override fun <T> query(entityClass: Class<T>, condition: Condition?): List<T> {
        val uri = getUri(entityClass) ?: run {
            logger.error("uri is invalid")
            return emptyList()
        }

        // A null resolver or a null cursor ends in queryByCursor returning an empty list.
        return context?.contentResolver?.query(
                uri, null, condition?.toSql(entityClass), null, null
        ).run {
            queryByCursor(entityClass, this)
        }
    }

    /**
     * The where text and the filter text are appended in that order with no separator, so any
     * spacing or keyword between them must already be inside the strings.
     */
    override fun <T> query(queryCondition: QueryCondition?, entityClass: Class<T>): List<T> {
        val uri = getUri(entityClass) ?: run {
            logger.error("uri is invalid")
            return emptyList()
        }

        val sqlSb = StringBuilder()

        if (!queryCondition?.where.isNullOrEmpty()) {
            sqlSb.append(queryCondition?.where)
        }

        if (!queryCondition?.filter.isNullOrEmpty()) {
            sqlSb.append(queryCondition?.filter)
        }

        // When both parts are empty or the condition is null, the query goes out with a null
        // selection.
        val sql = if (sqlSb.isNotEmpty()) sqlSb.toString() else null
        logger.debug("sql: $sql")
        val cursor = context?.contentResolver?.query(uri, null, sql, null, null)
        return queryByCursor(entityClass, cursor)
    }

    /**
     * The sort-order argument carries the marker "rawQuery" instead of an ordering; how the
     * selection text is then run depends on the provider behind the authority.
     */
    override fun <T> queryRaw(entityClass: Class<T>, sql: String): List<T> {
        val uri = getUri(entityClass) ?: run {
            logger.error("uri is invalid")
            return emptyList()
        }

        val cursor = context?.contentResolver?.query(uri, null, sql, null, "rawQuery")
        return queryByCursor(entityClass, cursor)
    }

    /**
     * Same call shape with the marker "execSQL"; any returned cursor is closed at once and nothing
     * is returned to the caller.
     */
    override fun <T> execSql(entityClass: Class<T>, sql: String) {
        val uri = getUri(entityClass) ?: run {
            logger.error("uri is invalid")
            return
        }

        val cursor = context?.contentResolver?.query(uri, null, sql, null, "execSQL")
        cursor?.close()
    }

    /**
     * Validation and grouping follow insertEntities: one unannotated entity or one missing
     * authority rejects all, and an empty collection returns true.
     */
    override fun execTransaction(transactions: Collection<Transaction>): Boolean {
        if (transactions.isNotEmpty() && transactions.any { !it.entity.javaClass.isAnnotationPresent(NovaTable::class.java) }) {
            logger.error("param is invalid")
            return false
        }

        if (transactions.isNotEmpty() && transactions.any { getAuthority(it.entity) == null }) {
            logger.error("getAuthority returns null, check tables -> methods in [DBTableContract]")
            return false
        }

        var count = 0

        transactions.groupBy {
            getAuthority(it.entity)
        }.forEach { (authority, list) ->
            val batchAuthority = authority!!
            try {
                // 使用list转ArrayList构建批处理对象
                val operations = list.mapNotNull { transaction ->
                    val uri = getUri(transaction.entity) ?: return@mapNotNull null
                    val entity = transaction.entity
                    val values = initValues(entity)

                    // Selections again hold field names; their values are read from this
                    // transaction's own entity when the args are built below.
                    val selections = mutableListOf<Pair<String, String>>()

                    // sqlAction: 1 插入, 2 更新, 3 删除
                    if (transaction.sqlAction != 1) {
                        if (transaction.columns.isEmpty()) {
                            entity.javaClass.declaredFields.firstOrNull {
                                it.getAnnotation(NovaColumn::class.java)?.primaryKey == true
                            }?.apply {
                                isAccessible = true
                                selections.add(Pair(getColumnByField(this), this.name))
                            }
                        } else {
                            transaction.columns.forEach { conditionColumn ->
                                entity.javaClass.declaredFields.firstOrNull {
                                    val str = if (conditionColumn.isColumnName) {
                                        it.getAnnotation(NovaColumn::class.java)?.columnName
                                    } else {
                                        it.name
                                    }

                                    conditionColumn.fieldName == str
                                }?.apply {
                                    isAccessible = true
                                    selections.add(Pair(getColumnByField(this), this.name))
                                }
                            }
                        }

                        // Without a condition the update or delete is dropped, so the result is false.
                        if (selections.isEmpty()) {
                            logger.error("update table ${getTableName(transaction.entity)} has no condition")
                            return@mapNotNull null
                        }
                    }

                    // Only inserts reach this point with an empty list, so selection and args are
                    // null exactly for sqlAction 1.
                    val selection = if (selections.isNotEmpty()) selections.joinToString(" AND ") { "${it.first} = ?" } else null
                    val args = if (selections.isNotEmpty()) {
                        selections.map { pair ->
                            val value = entity.javaClass.getDeclaredField(pair.second).apply {
                                isAccessible = true
                            }.get(entity).toString()

                            value
                        }.toTypedArray()
                    } else {
                        null
                    }

                    // Any sqlAction other than 1, 2 or 3 yields null, which mapNotNull drops, so
                    // that transaction never runs and the method returns false.
                    when (transaction.sqlAction) {
                        1 -> {
                            ContentProviderOperation.newInsert(uri).withValues(values).build()
                        }

                        2 -> {
                            ContentProviderOperation.newUpdate(uri).withValues(values).withSelection(selection, args)
                                .build()
                        }

                        3 -> {
                            ContentProviderOperation.newDelete(uri).withSelection(selection, args).build()
                        }

                        else -> {
                            null
                        }
                    }
                }

                // 调用resolver的批处理
                val results = context?.contentResolver?.applyBatch(batchAuthority, ArrayList(operations))
                // 累计成功执行的操作数量
                count += results?.count { (it.count != null && it.count == 1) || it.uri != null } ?: 0
            } catch (e: Exception) {
                e.printStackTrace()
                logger.error("insert failed", e)
            }
        }

        // An operation counts as done if it reports exactly one affected row or returned an insert
        // URI; e.g. one insert plus one update touching two rows gives count 1 of 2, so the result
        // is false.
        return count == transactions.size
    }

    /**
     * Each cursor row becomes a new instance from entityClass.newInstance, so the class needs an
     * accessible no-argument constructor. Fields are filled under the same Companion and ignore
     * rules as initValues, and the cursor is closed after the last row; a null cursor gives an
     * empty list.
     */
    private fun <T> queryByCursor(entityClass: Class<T>, cursor: Cursor?): MutableList<T> {
        val result = mutableListOf<T>()

        if (cursor != null) {
            while (cursor.moveToNext()) {
                val item = entityClass.newInstance()
                for (field in entityClass.declaredFields) {
                    if (field.name == "Companion") {
                        continue
                    }
                    val columnAnnotation = field.getAnnotation(NovaColumn::class.java)
                    if (columnAnnotation?.ignore != true) {
                        initField(item, field, cursor)
                    }
                }
                result.add(item)
            }

            cursor.close()
        }

        return result
    }

    /**
     * Subclasses return the provider authority for an entity, or null if it belongs to none of
     * their tables. It receives entity instances from the batch and transaction checks and Class
     * objects from getUri, so implementations must accept both.
     */
    abstract fun getAuthority(entityOrClass: Any): String?

    private fun getUri(entity: Any): Uri? {
        // Accepting either an instance or a Class lets the entity-based writes and the Class-based
        // queries share one URI builder.
        val c = if (entity is Class<*>) {
            entity
        } else {
            entity.javaClass
        }

        val authority = getAuthority(c)
        if (authority == null) {
            logger.error("class ${c.name} is not in this list of table entities")
            return null
        }

        val tableAnnotation = c.getAnnotation(NovaTable::class.java)
        // The path segment is the NovaTable providerPath when it is non-empty, otherwise the
        // class's simple name; e.g. a class named User with no providerPath gets "/User" after the
        // authority.
        val providerPath = tableAnnotation?.providerPath?.takeIf { it.isNotEmpty() } ?: c.simpleName

        return Uri.parse("content://$authority/$providerPath")
    }

    /**
     * Used only in log messages; it falls back to the simple class name the same way getUri does.
     */
    private fun getTableName(entity: Any): String {
        val c = if (entity is Class<*>) {
            entity
        } else {
            entity.javaClass
        }

        val tableAnnotation = c.getAnnotation(NovaTable::class.java)
        return tableAnnotation?.tableName?.takeIf { it.isNotEmpty() } ?: c.simpleName
    }

    /**
     * 向 ContentValues 中填充字段
     */
    private fun putContentValue(entity: Any, field: Field, contentValues: ContentValues) {
        // The value is converted by matching the field's declared class against boxed Kotlin
        // types, going through toString and parsing back, so a null field value becomes a null
        // column value. Any other type, such as a list or a nested object, is stored as a JSON
        // string from JsonUtil.
        val columnName = getColumnByField(field)
        field.isAccessible = true
        when (field.type) {
            Boolean::class.javaObjectType -> {
                contentValues.put(columnName, field[entity]?.toString()?.toBoolean())
            }

            String::class.java -> {
                contentValues.put(columnName, field[entity]?.toString())
            }

            Int::class.javaObjectType -> {
                contentValues.put(columnName, field[entity]?.toString()?.toIntOrNull())
            }

            Long::class.javaObjectType -> {
                contentValues.put(columnName, field[entity]?.toString()?.toLongOrNull())
            }

            Float::class.javaObjectType -> {
                contentValues.put(columnName, field[entity]?.toString()?.toFloatOrNull())
            }

            Double::class.javaObjectType -> {
                contentValues.put(columnName, field[entity]?.toString()?.toDoubleOrNull())
            }

            Short::class.javaObjectType -> {
                contentValues.put(columnName, field[entity]?.toString()?.toShortOrNull())
            }

            Byte::class.javaObjectType -> {
                contentValues.put(columnName, field[entity]?.toString()?.toByte())
            }

            else -> {
                contentValues.put(columnName, JsonUtil.toJsonString(field[entity]))
            }
        }
    }

    /**
     * 向实体填充字段
     */
    @Throws(IllegalAccessException::class)
    private fun <T> initField(entity: T, field: Field, cursor: Cursor) {
        // Reads the column named by getColumnByField, so the cursor must use the same column names
        // that putContentValue writes. Null columns give 0 for the numeric types and null for
        // String and Char, and Char takes the first character of the stored string.
        field.isAccessible = true

        val columnName = getColumnByField(field)
        val index = cursor.getColumnIndex(columnName)

        val value: Any? = when (field.type) {
            Boolean::class.javaObjectType -> {
                if (cursor.isNull(index)) {
                    true
                } else {
                    cursor.getInt(index) != 0
                }
            }

            Char::class.javaObjectType -> {
                (if (cursor.isNull(index)) null else cursor.getString(index))?.get(0)
            }

            String::class.java -> {
                if (cursor.isNull(index)) null else cursor.getString(index)
            }

            Int::class.javaObjectType -> {
                if (cursor.isNull(index)) 0 else cursor.getInt(index)
            }

            Long::class.javaObjectType -> {
                if (cursor.isNull(index)) 0L else cursor.getLong(index)
            }

            Float::class.javaObjectType -> {
                if (cursor.isNull(index)) 0f else cursor.getFloat(index)
            }

            Double::class.javaObjectType -> {
                if (cursor.isNull(index)) 0.0 else cursor.getDouble(index)
            }

            Short::class.javaObjectType -> {
                if (cursor.isNull(index)) 0.toShort() else cursor.getShort(index)
            }

            Byte::class.javaObjectType -> {
                if (cursor.isNull(index)) 0.toByte() else cursor.getInt(index).toByte()
            }

            else -> {
                // Other types are rebuilt from the JSON string written by putContentValue, with
                // the field's declared class passed to JsonUtil.
                JsonUtil.fromJson(if (cursor.isNull(index)) null else cursor.getString(index), field.type)
            }
        }

        // Writing the field relies on the accessibility granted at the top, since entity fields
        // are usually private.
        field.set(entity, value)
    }
}
