package nova.android.careservice.internal.bean

/**
 * Cycle, Hour and Minute are strings placed straight into the cron text.
 */
data class ParameterInspectionCycleConfig(
        val Cycle: String? = "0",
        val Hour: String? = "0",
        val Minute: String? = "0",
        val Sign: Int
) {

    private val DAILY = "0"
    private val WEEKLY = "1"
    private val MONTHLY = "2"
    private val DISABLE = "3"

    /**
     * Cron 表达式
     * <p>
     * cycle 参数检测的周期， 0：“天”；1：“周”；2：“月”；3：“禁用”
     * <p>
     * cron表达式，秒 分 时 每月的哪一天    月   周         年（非必填）
     * <p>
     * 范例：
     * 0 22 8 * * ?：代表的是每天早上八点22分0秒检测
     * 0 22 8 14 * ?：每月14号的早上八点22分0秒检测（*号的位置需要用一个整数来代替）
     * 0 22 8 ? * 5：每周星期四早上八点22分0秒检测（“？”号的位置代替为星期几）
     */
    fun toCron(): String? {
        // Cycle "3" yields no cron expression, so callers must handle null.
        return if (Cycle == DISABLE) {
            null
        } else {
            "0 $Minute $Hour " + when (Cycle) {
                DAILY -> "* * ?"
                // Weekday field is Sign % 7 + 1, so Sign 3 gives 4 and Sign 7 gives 1; it always
                // falls within 1 to 7.
                WEEKLY -> "? * ${Sign % 7 + 1}"
                // Day-of-month field takes Sign as it is, unlike the weekly branch.
                MONTHLY -> "$Sign * ?"
                else -> ""
            }
        }
    }
}
