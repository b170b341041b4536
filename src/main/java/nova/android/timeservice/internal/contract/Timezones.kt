/*
 * Holds a fixed list of time zone IDs paired with display labels, and helpers that turn a zone ID
 * into its current GMT offset. getTimeGMTOffset returns the offset in milliseconds.
 * getTimeGMTOffsetById computes the same value and passes it to createGmtOffsetString, which uses
 * appendNumber to zero-pad the hours and minutes. No state is shared except the top-level list.
 */
package nova.android.timeservice.internal.contract

import java.util.Calendar
import java.util.TimeZone

/**
 * Each pair is a TimeZone ID followed by its label; the list is a mutable ArrayList, so callers
 * can change it for everyone.
 */
val timezones =
    arrayListOf(
        Pair("Pacific/Midway", "中途岛"), Pair("Pacific/Honolulu", "檀香山"), Pair("America/Anchorage", "安克雷奇"), Pair("America/Los_Angeles", "洛杉矶/美国太平洋"), Pair("America/Tijuana", "提华纳/美国太平洋"),
        Pair("America/Phoenix", "凤凰城美国山区"), Pair("America/Chihuahua", "奇瓦瓦"), Pair("America/Denver", "丹佛/美国山区"), Pair("America/Costa_Rica", "哥斯达黎加/美国中部"),
        Pair("America/Chicago", "芝加哥/美国中部"), Pair("America/Mexico_City", "墨西哥城/美国中部"), Pair("America/Regina", "里贾纳/美国中部"), Pair("America/Bogota", "波哥大/哥伦比亚"),
        Pair("America/New_York", "纽约/美国东部"), Pair("America/Caracas", "加拉加斯/委内瑞拉"), Pair("America/Barbados", "巴巴多斯/大西洋"), Pair("America/Manaus", "马瑙斯/亚马逊"),
        Pair("America/Santiago", "圣地亚哥"), Pair("America/St_Johns", "圣约翰/纽芬兰"), Pair("America/Sao_Paulo", "圣保罗"),
        Pair("America/Argentina/Buenos_Aires", "布宜诺斯艾利斯"), Pair("America/Godthab", "戈特霍布"), Pair("America/Montevideo", "蒙得维的亚/乌拉圭"), Pair("Atlantic/South_Georgia", "南乔治亚"),
        Pair("Atlantic/Azores", "亚述尔群岛"), Pair("Atlantic/Cape_Verde", "佛得角"), Pair("Africa/Casablanca", "卡萨布兰卡"), Pair("Europe/London", "伦敦/格林尼治"),
        Pair("Europe/Amsterdam", "阿姆斯特丹/中欧"), Pair("Europe/Belgrade", "贝尔格莱德/中欧"), Pair("Europe/Brussels", "布鲁塞尔/中欧"), Pair("Europe/Sarajevo", "萨拉热窝/中欧"),
        Pair("Africa/Brazzaville", "布拉扎维/西部非洲"), Pair("Africa/Windhoek", "温得和克"), Pair("Asia/Amman", "安曼/东欧"), Pair("Europe/Athens", "雅典/东欧"), Pair("Asia/Beirut", "鲁特/东欧"),
        Pair("Africa/Cairo", "开罗/东欧"), Pair("Europe/Helsinki", "赫尔辛基/东欧"), Pair("Asia/Jerusalem", "耶路撒冷/以色列"), Pair("Africa/Harare", "哈拉雷/中部非洲"),
        Pair("Europe/Minsk", "明斯克"), Pair("Asia/Baghdad", "巴格达"), Pair("Europe/Moscow", "莫斯科"), Pair("Asia/Kuwait", "科威特"), Pair("Africa/Nairobi", "内罗毕/东部非洲"),
        Pair("Asia/Tehran", "德黑兰/伊朗"), Pair("Asia/Baku", "巴库"), Pair("Asia/Tbilisi", "第比利斯"), Pair("Asia/Yerevan", "埃里温"), Pair("Asia/Dubai", "迪拜"),
        Pair("Asia/Kabul", "喀布尔/阿富汗"), Pair("Asia/Karachi", "卡拉奇"), Pair("Asia/Oral", "乌拉尔"), Pair("Asia/Yekaterinburg", "叶卡捷琳堡"), Pair("Asia/Calcutta", "加尔各答"),
        Pair("Asia/Colombo", "科伦坡"), Pair("Asia/Katmandu", "加德满都/尼泊尔"), Pair("Asia/Almaty", "阿拉木图"), Pair("Asia/Rangoon", "仰光/缅甸"),
        Pair("Asia/Krasnoyarsk", "克拉斯诺亚尔斯克"), Pair("Asia/Bangkok", "曼谷"), Pair("Asia/Shanghai", "北京/中国"), Pair("Asia/Hong_Kong", "香港/中国"),
        Pair("Asia/Irkutsk", "伊尔库茨克"), Pair("Asia/Kuala_Lumpur", "吉隆坡"), Pair("Australia/Perth", "佩思"), Pair("Asia/Taipei", "台北时间"), Pair("Asia/Seoul", "首尔"), Pair("Asia/Tokyo", "东京/日本"),
        Pair("Asia/Yakutsk", "雅库茨克"), Pair("Australia/Adelaide", "阿德莱德"), Pair("Australia/Darwin", "达尔文"), Pair("Australia/Brisbane", "布里斯班"), Pair("Australia/Hobart", "霍巴特"),
        Pair("Australia/Sydney", "悉尼"), Pair("Asia/Vladivostok", "符拉迪沃斯托克/海参崴"), Pair("Pacific/Guam", "关岛"), Pair("Asia/Magadan", "马加丹"), Pair("Pacific/Majuro", "马朱罗"),
        Pair("Pacific/Auckland", "奥克兰"), Pair("Pacific/Fiji", "斐济"), Pair("Pacific/Tongatapu", "东加塔布")
    )

/**
 * The result is the raw offset plus the daylight saving offset at the current moment, so the same
 * ID can give different values across the year; an unknown ID falls back to GMT in
 * TimeZone.getTimeZone and yields 0.
 */
fun getTimeGMTOffset(id: String): Int {
    val tz = TimeZone.getTimeZone(id)
    val cal = Calendar.getInstance()
    cal.timeZone = tz
    // The zone is set on the calendar before this read, so DST_OFFSET is for that zone and not the
    // device default; e.g. America/New_York in summer gives -18000000 + 3600000 = -14400000.
    val dstOff = cal.get(Calendar.DST_OFFSET)
    var time = tz.rawOffset
    time += dstOff
    return time
}

/**
 * Repeats the offset calculation of getTimeGMTOffset and formats it; e.g. Asia/Calcutta, 19800000
 * ms, becomes "GMT+05:30".
 */
fun getTimeGMTOffsetById(id: String): String {
    val tz = TimeZone.getTimeZone(id)
    val cal = Calendar.getInstance()
    cal.timeZone = tz
    val dstOff = cal.get(Calendar.DST_OFFSET)
    var time = tz.rawOffset
    time += dstOff
    return createGmtOffsetString(time)
}

fun createGmtOffsetString(offsetMillis: Int, includeGmt: Boolean = true, includeMinuteSeparator: Boolean = true): String {
    // Integer division truncates toward zero; e.g. -12600000 gives -210, so the sign is '-', 210
    // splits into 3 hours and 30 minutes, and the result is "GMT-03:30".
    var offsetMinutes = (offsetMillis / 60000).toInt()
    var sign: Char
    if (offsetMinutes < 0) {
        sign = '-'
        offsetMinutes = -offsetMinutes
    } else {
        sign = '+'
    }

    // Nine characters fit the longest default form, "GMT+hh:mm".
    val builder = StringBuilder(9)

    if (includeGmt) {
        builder.append("GMT")
    }

    builder.append(sign)
    appendNumber(builder, 2, offsetMinutes / 60)
    if (includeMinuteSeparator) {
        builder.append(':')
    }
    appendNumber(builder, 2, offsetMinutes % 60)
    return builder.toString()
}

/**
 * Left-pads value with zeros up to count characters; a longer value is appended whole with no
 * padding, e.g. count 2 turns 5 into "05" and leaves 123 as "123".
 */
fun appendNumber(builder: StringBuilder, count: Int, value: Int) {
    val string = value.toString()
    for (i in 0 until count - string.length) {
        builder.append('0')
    }
    builder.append(string)
}
