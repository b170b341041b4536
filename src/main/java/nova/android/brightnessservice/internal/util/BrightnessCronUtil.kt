/*
 * Converts between space-separated cron strings that start with a seconds field and
 * CronBean/CronItemBean descriptions. createCron writes seconds, minutes and hours as plain
 * numbers and renders the three date fields through createItem. createItem emits a comma list, a
 * single value, a range or a wildcard. parseCron reverses this by splitting the string into tokens
 * and mapping each one through parseItem, where a wildcard or question mark becomes null.
 */
package nova.android.brightnessservice.internal.util

import nova.android.commonlibrary.bean.CronBean
import nova.android.commonlibrary.bean.CronItemBean

object BrightnessCronUtil {
    /**
     * Sets the seconds in 0-59.
     * Sets the minutes in 0-59.
     * Sets the hours in 0-23.
     * Sets the days of the month in 1-31.
     * Sets the months in 1-12.
     * Sets the days of the week in 1-7.
     * An asterisk * is a special character which indicates any possible value of the field.
     * A question mark ? is used to denote that we don't specify the value of the field.
     */
    fun createCron(
            second: Int,
            minute: Int,
            hour: Int,
            dayOfMonth: CronItemBean?,
            month: CronItemBean?,
            dayOfWeek: CronItemBean?
    ): String {
        val cronBuilder = StringBuilder()
        cronBuilder.append("$second $minute $hour ")

        var dom: String
        var dow: String
        dom = createItem(dayOfMonth)
        val m = createItem(month)
        dow = createItem(dayOfWeek)

        // Exactly one day field becomes "?": a wildcard day-of-month is replaced, otherwise
        // day-of-week is replaced even when it held a value. With dayOfMonth null and dayOfWeek
        // values [2,4], createCron(0,30,8,…) gives "0 30 8 ? * 2,4".
        when {
            "*" == dom -> dom = "?"
            else -> dow = "?"
        }

        cronBuilder.append(dom)
        cronBuilder.append(" ").append(m).append(" ")
        cronBuilder.append(dow)

        return cronBuilder.toString()
    }

    /**
     * ,
     * values 0,1,2,3,4 -> 0,1,2,3,4
     * -
     * values 0-3 -> 0-3
     * *
     */
    private fun createItem(item: CronItemBean?): String {
        val cronItem = StringBuilder()
        when {
            item != null -> {
                when {
                    // A non-empty values list takes precedence over start and end.
                    item.values?.isNotEmpty() == true -> {
                        item.values?.forEach {
                            cronItem.append(it).append(",")
                        }
                        // Removes the trailing comma the loop leaves, so values [1,3] give "1,3".
                        if (cronItem.length > 1) {
                            cronItem.deleteCharAt(cronItem.length - 1)
                        }
                    }
                    else -> {
                        when {
                            item.start == item.end -> {
                                when {
                                    // Equal bounds below 1 count as unset: start=end=0 gives "*",
                                    // while start=end=5 gives "5".
                                    item.start < 1 -> {
                                        cronItem.append("*")
                                    }
                                    else -> {
                                        cronItem.append(item.start)
                                    }
                                }
                            }
                            // start=1 with end=5 gives "1-5", and a reversed range such as 5 to 1
                            // falls through to "*".
                            item.start < item.end -> cronItem.append(item.start).append("-").append(item.end)
                            else -> cronItem.append("*")
                        }
                    }
                }
            }
            else -> cronItem.append("*")
        }

        return cronItem.toString()
    }

    fun parseCron(cron: String?): CronBean {
        val cronBean = CronBean()
        cron?.let {
            // Splits on runs of spaces. With fewer than six tokens no field is assigned, and a
            // leading space yields an empty first token that shifts every field by one.
            val fields = cron.split(Regex(" +"))
            when {
                fields.size >= 6 -> {
                    cronBean.second = parseItem(fields[0])
                    cronBean.minute = parseItem(fields[1])
                    cronBean.hour = parseItem(fields[2])
                    cronBean.dayOfMonth = parseItem(fields[3])
                    cronBean.month = parseItem(fields[4])
                    cronBean.dayOfWeek = parseItem(fields[5])
                }
            }
            when {
                // Only exactly seven tokens set years, so an eighth token leaves years unset.
                fields.size == 7 -> cronBean.years = parseItem(fields[6])
            }
        }
        return cronBean
    }

    private fun parseItem(item: String): CronItemBean? {
        return when {
            // An empty token yields null, the same as a wildcard.
            item.isEmpty() -> null
            // Lists are checked before ranges, so a token like "1-3,5" reaches toInt on "1-3" and
            // throws NumberFormatException.
            item.contains(",") -> {
                val values = item.split(Regex(","))
                when {
                    values.isNotEmpty() -> {
                        val items: MutableList<Int> = mutableListOf()
                        values.forEach { items.add(it.toInt()) }
                        return CronItemBean(*(items.toIntArray()))
                    }
                    else -> null
                }
            }
            item.contains("-") -> {
                val values = item.split(Regex("-"))
                when {
                    values.size == 2 -> CronItemBean(values[0].toInt(), values[1].toInt())
                    else -> null
                }
            }
            // Null here is what createItem turns back into "*", so wildcards survive a round trip.
            item == "*" || item == "?" -> null
            item.contains("/") -> {
                val values = item.split(Regex("/"))
                when {
                    values.size == 2 -> CronItemBean(if (values[0] == "*") 0 else values[0].toInt(), -1, values[1].toInt())
                    else -> null
                }
            }
            else -> CronItemBean(item.toInt())
        }
    }
}
