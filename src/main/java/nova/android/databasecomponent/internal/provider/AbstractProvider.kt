/*
 * Exposes the tables of a subclass-supplied database helper through a content provider. onCreate
 * must run first because it fills mDBHelper, the UriMatcher and matchData. Every CRUD method then
 * turns the URI's match code into a table name through matchData before calling SQLiteDatabase.
 * query also treats a sortOrder of "rawQuery" or "execSQL" as a request to run the selection
 * string itself as SQL for callers with this process's uid. applyBatch runs a whole batch inside
 * one database transaction.
 */
package nova.android.databasecomponent.internal.provider

import android.content.ContentProvider
import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.os.Binder
import android.os.Process
import nova.android.databasecomponent.external.contract.annotation.NovaTable
import nova.android.databasecomponent.external.contract.condition.Utils
import nova.android.databasecomponent.internal.dbhelper.AbstractDBOpenHelper
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger

abstract class AbstractProvider : ContentProvider() {
    private val logger = LoggerManager.getRunningLogger(AbstractProvider::class.java.simpleName)

    abstract fun getDBHelper(): AbstractDBOpenHelper
    abstract fun getAuthority(): String

    private lateinit var mDBHelper: AbstractDBOpenHelper
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
    /**
     * Each entry holds the URI path, the match code and the table name, and the code is the key
     * that every CRUD method searches by.
     */
    private val matchData = mutableListOf<Triple<String, Int, String>>()

    override fun onCreate(): Boolean {
        mDBHelper = getDBHelper()
        mDBHelper.getAllTableEntities().forEachIndexed { i, clazz ->
            val code = i + 1
            if (!clazz.isAnnotationPresent(NovaTable::class.java)) {
                logger.error("${clazz.name} has no annotation: NovaTable")
                return@forEachIndexed
            }
            val annotation = clazz.getAnnotation(NovaTable::class.java)
            val path = annotation?.providerPath
            val pathFinal = if (!path.isNullOrEmpty()) path else clazz.simpleName
            matchData.add(Triple(pathFinal, code, Utils.getTableName(clazz)))
            uriMatcher.addURI(getAuthority(), pathFinal, code)
        }
        return true
    }

    override fun query(
        uri: Uri, projection: Array<out String>?,
        selection: String?, selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor? {
        // For the two sortOrder keywords, a caller whose uid differs from this process's uid gets
        // null and no SQL is run.
        if ((sortOrder == "rawQuery" || sortOrder == "execSQL") && Binder.getCallingUid() != Process.myUid()) return null
        // rawQuery returns a cursor over selection run as SQL with no arguments, while execSQL
        // runs it as a statement and returns null. Any other sortOrder falls through and becomes
        // the ORDER BY clause below.
        when (sortOrder) {
            "rawQuery" -> return mDBHelper.readableDatabase.rawQuery(selection!!, null)
            "execSQL" -> {
                mDBHelper.writableDatabase.execSQL(selection)
                return null
            }
        }
        var cursor: Cursor? = null
        // An unmatched URI gives UriMatcher.NO_MATCH (-1), which no entry holds, so the method
        // returns null.
        val result = matchData.firstOrNull { it.second == uriMatcher.match(uri) }
        if (result != null) {
            cursor = mDBHelper.readableDatabase.query(
                result.third, projection, selection, selectionArgs, null, null, sortOrder
            )
        }
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        var result = 0L
        val match = matchData.firstOrNull { it.second == uriMatcher.match(uri) }
        if (match != null) {
            result = mDBHelper.writableDatabase.insert(match.third, null, values)
        }
        // SQLiteDatabase.insert returns -1 on failure, so only a positive row id hands the request
        // uri back, and the new row id is not appended to it.
        return if (result > 0) uri else null
    }

    override fun update(
        uri: Uri, values: ContentValues?, selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        var count = 0
        // An unmatched URI reports 0 rows changed rather than throwing, and delete below behaves
        // the same way.
        val match = matchData.firstOrNull { it.second == uriMatcher.match(uri) }
        if (match != null) {
            count = mDBHelper.writableDatabase.update(match.third, values, selection, selectionArgs)
        }
        return count
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        var count = 0
        val match = matchData.firstOrNull { it.second == uriMatcher.match(uri) }
        if (match != null) {
            count = mDBHelper.writableDatabase.delete(match.third, selection, selectionArgs)
        }
        return count
    }

    /**
     * super.applyBatch runs each operation through this provider's insert, update and delete on
     * the same writable database, so they all share the transaction opened here.
     */
    override fun applyBatch(operations: ArrayList<ContentProviderOperation>): Array<ContentProviderResult> {
        logger.info("applyBatch,beginTransaction")
        val db = mDBHelper.writableDatabase
        db.beginTransaction()
        try {
            val result = super.applyBatch(operations)
            result.forEach {
                logger.warn("result : uri = {},count = {}", it.uri, it.count)
            }
            // This line runs only if no operation threw; otherwise endTransaction in finally rolls
            // back every operation in the batch.
            db.setTransactionSuccessful()
            logger.info("applyBatch,setTransactionSuccessful")
            return result
        } finally {
            db.endTransaction()
            logger.info("applyBatch,finally,endTransaction")
        }
    }

    override fun getType(uri: Uri): String? {
        val code = uriMatcher.match(uri)
        val size = matchData.size
        // Only codes from 1 to matchData.size are answered, all with the same directory type, and
        // NO_MATCH (-1) gives null.
        return if (1 <= code && size >= code) {
            CONTENT_TYPE
        } else {
            null
        }
    }

    private val CONTENT_TYPE = "vnd.android.cursor.dir"
}
