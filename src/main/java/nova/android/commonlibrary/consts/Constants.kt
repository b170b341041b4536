/*
 * Holds two integer command values as compile-time constants.
 */
package nova.android.commonlibrary.consts

object Constants {
    const val CHECK_CMD_VALUE = 17104938

    const val SYSTEM_ERROR_CMD_VALUE = 17105027
}
