/*
 * Holds a query schedule and turns it into a cron expression whose first field is seconds.
 */
package nova.android.detectledpoint.external.bean

/**
 * 数据查询参数
 */
data class DetectPointPolicy(
    /**
     * 0 每天; 1 按星期; 2 按月; 3 主动
     */
    var Cycle: String = "0",
    var Hour: String = "0",
    var Minute: String = "0",
    var Sign: Int = 0
) {
    fun getCron(): String {
        val cont = this
// 0 每天, 1 星期, 2 月
        if (cont.Cycle == "3") {
            return ""
        }
        val cron = StringBuilder()
        cron.append("0 ")
        cron.append(cont.Minute)
        cron.append(" ")
        cron.append(cont.Hour)
        cron.append(" ")
        // Example: Cycle "1", Hour "8", Minute "30" and Sign 6 give "0 30 8 ? * 7", and Sign 7
        // wraps to 1. An unknown Cycle leaves out the day fields.
        when (cont.Cycle) {
            "0" -> cron.append("* * ?")
            "1" -> cron.append("? * " + (cont.Sign % 7 + 1))
            "2" -> cron.append(cont.Sign.toString() + " * ?")
            else -> {}
        }
        return cron.toString()
    }


}
