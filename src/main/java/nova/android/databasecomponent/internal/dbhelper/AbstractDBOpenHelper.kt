package nova.android.databasecomponent.internal.dbhelper

import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.text.TextUtils
import java.lang.reflect.Field
import nova.android.databasecomponent.external.contract.annotation.NovaColumn
import nova.android.databasecomponent.external.contract.annotation.NovaColumnType
import nova.android.databasecomponent.external.contract.annotation.NovaTable
import nova.android.databasecomponent.external.contract.condition.Utils
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger

abstract class AbstractDBOpenHelper(
    context: Context?,
    name: String,
    version: Int,
    factory: SQLiteDatabase.CursorFactory? = null
) : SQLiteOpenHelper(context, name, factory, version) {

    // init logger
    private val logger: IBaseLogger = LoggerManager.getRunningLogger(AbstractDBOpenHelper::class.java.simpleName)

    // Create database tables
    override fun onCreate(db: SQLiteDatabase?) {
        // SQLiteOpenHelper calls this only when the database file is new, so every listed entity
        // gets its table here; a class without NovaTable is logged and skipped inside createTable.
        val entities = getAllTableEntities()
        for (entity in entities) {
            createTable(db, entity)
        }
    }

    // Upgrade database structures
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Only the listed classes are rebuilt; tables of other classes keep their layout and data.
        val upgradeEntities = getUpgradeTableEntities(oldVersion, newVersion)

        // The order matters: the copy must exist before the drop, and restoreData reads the layout
        // of the freshly created table, so the create must come before the restore. A class with
        // no existing table skips steps 1, 2 and 4 and is just created.
        for (entity in upgradeEntities) {
            // Step 1: Generate the temp table and copy all the data of the original table to temp table.
            generateTempTable(db, entity)
            // Step 2: Drop the original table
            dropTable(db, entity)
            // Step 3: Create the new table with new fields
            createTable(db, entity)
            // Step 4: Copy data from the temp table to the new table.
            restoreData(db, entity)
        }
    }

    abstract fun getAllTableEntities(): List<Class<*>>

    abstract fun getUpgradeTableEntities(oldVersion: Int, newVersion: Int): List<Class<*>>

    /**
     * A Long field id marked NovaColumn(columnName="_id", primaryKey=true) plus a String field
     * title gives CREATE TABLE IF NOT EXISTS t (_id INTEGER PRIMARY KEY, title TEXT );, where t is
     * the name from Utils.getTableName. IF NOT EXISTS makes a repeat call on an existing table do
     * nothing.
     */
    private fun createTable(db: SQLiteDatabase?, entityClass: Class<*>) {
        if (!entityClass.isAnnotationPresent(NovaTable::class.java)) {
            logger.error("${entityClass.name} has no annotation: NovaTable")
            return
        }

        val sql = StringBuilder()

        //Create table
        sql.append("CREATE TABLE IF NOT EXISTS ")

        val tableName = Utils.getTableName(entityClass)
        logger.info("create table: ${tableName}")
        sql.append("$tableName (")

        //Get all fields
        val fields = entityClass.declaredFields
        // Get all columns from fields
        val columns = ArrayList<String>(fields.size)
        // Column order follows declaredFields, whose order Java does not guarantee; restoreData
        // matches columns by name, not position.
        for (field in fields) {
            var columnInfo = ""
            var column:String? = null
            var isPrimaryKey = false

            val novaColumn = field.getAnnotation(NovaColumn::class.java)
            //The field named "Companion" will be ignored.
            if ("Companion" == field.name) {
                continue
            }
            if (novaColumn != null) {
                if (novaColumn.ignore) {
                    continue
                }
                column = novaColumn.columnName
                isPrimaryKey = novaColumn.primaryKey
            }

            // With no annotation, or an empty columnName, the column takes the Kotlin field name.
            if (column.isNullOrEmpty()) {
                column = field.name
            }
            columnInfo += "$column ${getFieldSqlType(field)}"
            columnInfo += if (isPrimaryKey) {
                " PRIMARY KEY"
            } else { "" }
            columns.add(columnInfo)
        }

        //Columns are separated by commas.
        sql.append(columns.filter { it.isNotEmpty() }.joinToString())

        sql.append(" );")
        db?.execSQL(sql.toString())
        logger.debug(sql.toString())
        // Clear StringBuilder for the next time use.
        sql.clear()
    }

    /**
     * Drop table.
     */
    private fun dropTable(db: SQLiteDatabase?, entityClass: Class<*>) {
        if (!entityClass.isAnnotationPresent(NovaTable::class.java)) {
            logger.error("${entityClass.name} has no annotation: NovaTable")
            return
        }
        val tableName = Utils.getTableName(entityClass)
        // A table that does not exist yet is new in this upgrade, so there is nothing to drop; the
        // lookup uses the main schema catalog.
        if (!isTableExists(db, false ,tableName)){
            logger.debug("【New Table】$tableName")
            return
        }

        val sql = "DROP TABLE $tableName ;"
        db?.execSQL(sql)
        logger.info("drop table: ${tableName}")
    }

    /**
     * Generate the temp table, and copy the data of original table into it.
     */
    private fun generateTempTable(db: SQLiteDatabase?, entityClass: Class<*>) {
        if (!entityClass.isAnnotationPresent(NovaTable::class.java)) {
            logger.error("${entityClass.name} has no annotation: NovaTable")
            return
        }

        val tableName = Utils.getTableName(entityClass)
        // With no existing table there is no data to keep, and restoreData later finds no _TEMP
        // table and returns too.
        if (!isTableExists(db,false,tableName)){
            logger.debug("【New Table】$tableName")
            return
        }

        var tempTableName: String? = null
        try {
            //When generate temp table, should be sure, there is no temp table with the same name.
            tempTableName = "${tableName}_TEMP"
            db?.execSQL("DROP TABLE IF EXISTS $tempTableName;")
            // Because the copy is TEMPORARY, SQLite lists it in sqlite_temp_master, which is why
            // restoreData checks for it with isTemp = true.
            db?.execSQL("CREATE TEMPORARY TABLE $tempTableName AS SELECT * FROM `${tableName}`;")
            logger.debug("【Generate temp table】$tempTableName")
        } catch (e: SQLException) {
            logger.error("【Failed to generate temp table】: $tempTableName", e)
            // Rethrowing lets the exception leave onUpgrade, so SQLiteOpenHelper ends its
            // transaction without committing the upgrade.
            throw e
        }
    }

    /**
     * Restore the accessible data from the temp table to the original table.
     */
    private fun restoreData(db: SQLiteDatabase?, entityClass: Class<*>) {
        if (!entityClass.isAnnotationPresent(NovaTable::class.java)) {
            logger.error("${entityClass.name} has no annotation: NovaTable")
            return
        }
        val tableName = Utils.getTableName(entityClass)
        val tempTableName = "${tableName}_TEMP"
        if (!isTableExists(db, true , tempTableName)){
            logger.debug("【New Table】$tableName")
            return
        }
        try {
            // origColumns is the new layout just made by createTable and tempColumns is the old
            // layout; TableInfo equality compares names only, so contains asks whether a column of
            // that name exists.
            val origColumns = getTableInfo(db, tableName)
            val tempColumns = getTableInfo(db, tempTableName)
            val destColumns = ArrayList<String>(origColumns.size)
            val sourceColumns = ArrayList<String>(origColumns.size)

            // Get update fields which are existing in both tables.
            for (tempColumn in tempColumns) {
                if (origColumns.contains(tempColumn)){
                    val columnName = "`${tempColumn.name}`"
                    destColumns.add(columnName)
                    sourceColumns.add(columnName)
                }
            }

            // Get the newly added NOT NULL fields and fill them with their default value.
            for (origColumn in origColumns) {
                // A new NOT NULL column gets its declared default, or an empty string when it has
                // none, as a literal such as '0' AS `flag`. New nullable columns are left out of
                // the insert and take their column default, or NULL.
                if (origColumn.notnull && !tempColumns.contains(origColumn)) {
                    val columnName = "`${origColumn.name}`"
                    destColumns.add(columnName)
                    val defaultValue = origColumn.defaultValue
                    sourceColumns.add(if (defaultValue.isNullOrEmpty()) {
                        "'' AS $columnName"
                    } else {
                        "'$defaultValue' AS $columnName"
                    })

                }
            }
            // Copy the data only if there are columns to restore.
            if (destColumns.size != 0) {
                val sb = StringBuilder().apply {
                    // REPLACE INTO deletes any row that clashes on a unique or primary key before
                    // inserting, so duplicate keys in the copy do not abort the restore.
                    append("REPLACE INTO `$tableName` (")
                    append(TextUtils.join(",", destColumns))
                    append(") SELECT ")
                    append(TextUtils.join(",", sourceColumns))
                    append(" FROM $tempTableName;")
                }
                db?.execSQL(sb.toString())
                logger.debug("【Restore data】 to $tableName")
            }
            val sql = "DROP TABLE $tempTableName"
            db?.execSQL(sql)
            logger.debug("【Drop temp table】$tempTableName")
        } catch (e: SQLException) {
            logger.error("【Failed to restore data from temp table 】$tempTableName", e)
            throw e
        }
    }

    /**
     * Check if any table with the specified name is already exist.
     */
    private fun isTableExists(db: SQLiteDatabase?, isTemp: Boolean, tableName: String): Boolean {
        // A null database or empty name counts as absent; query errors are printed and also return
        // false, so callers then treat the table as new.
        if (db == null || TextUtils.isEmpty(tableName)) {
            return false
        }
        val sqlMaster = (if (isTemp) SQLITE_TEMP_MASTER else SQLITE_MASTER)
        val sql = "SELECT COUNT(*) FROM `$sqlMaster` WHERE type = ? AND name = ?"
        var cursor: Cursor? = null
        try {
            cursor = db.rawQuery(sql, arrayOf("table", tableName))
            if (cursor == null || !cursor.moveToFirst()) {
                return false
            }
            val count = cursor.getInt(0)
            return count > 0
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return false
    }

    /**
     * SQLite's catalogs for the main and temp schemas; isTableExists picks one by its isTemp flag.
     */
    private val SQLITE_MASTER = "sqlite_master"
    private val SQLITE_TEMP_MASTER = "sqlite_temp_master"

    /**
     * An explicit VARCHAR columnType wins. Otherwise Int, Long and Boolean, boxed or primitive,
     * map to INTEGER; Float and Double map to REAL; anything else, such as String, maps to TEXT.
     */
    private fun getFieldSqlType(field: Field): String {
        val novaColumn = field.getAnnotation(NovaColumn::class.java)
        if (novaColumn?.columnType == NovaColumnType.VARCHAR) {
            return "VARCHAR"
        }

        return when (field.type) {
            Integer.TYPE, java.lang.Integer::class.java, java.lang.Long.TYPE, java.lang.Long::class.java, java.lang.Boolean.TYPE, java.lang.Boolean::class.java-> "INTEGER"
            java.lang.Float.TYPE, java.lang.Float::class.java, java.lang.Double.TYPE,
            java.lang.Double::class.java -> "REAL"
            else -> "TEXT"
        }
    }

    private fun getTableInfo(db: SQLiteDatabase?, tableName: String): List<TableInfo> {
        val sql = "PRAGMA table_info(`$tableName`)"
        val c = db?.rawQuery(sql, null)
        if (c != null) {
            val tableInfoList = ArrayList<TableInfo>()
            while (c.moveToNext()) {
                val tableInfo = TableInfo()
                tableInfo.cid = c.getInt(0)
                tableInfo.name = c.getString(1)
                tableInfo.type = c.getString(2)
                tableInfo.notnull = c.getInt(3) == 1
                tableInfo.defaultValue = c.getString(4)
                tableInfo.pk = c.getInt(5) == 1

                tableInfoList.add(tableInfo)
                logger.debug("$tableName：$tableInfo")
            }
            c.close()
            return tableInfoList
        }
        return emptyList()
    }

    private class TableInfo {
        var cid = 0
        var name = ""
        var type = ""
        var notnull = false
        var defaultValue: String? = null
        var pk = false

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false
            val tableInfo = other as TableInfo
            return name == tableInfo.name
        }

        override fun toString(): String {
            return "TableInfo{" +
                    "cid=" + cid +
                    ", name='" + name + '\''.toString() +
                    ", type='" + type + '\''.toString() +
                    ", notnull=" + notnull +
                    ", defaultValue='" + defaultValue + '\''.toString() +
                    ", pk=" + pk +
                    '}'.toString()
        }
    }
}
