/*
 * Sets up the global masking rules that DesensitizeLogUtil applies to log text. Each public entry
 * point first sets the replacement target, then registers common rules, then the per-command
 * rules. initScreenDesensitization masks password, deviceSecret, productKey and productSecret
 * values, while initSettingDesensitization masks only password. Both write into shared state held
 * by DesensitizeLogUtil.
 */
package nova.android.runninglogservice.external.utils

import nova.android.loggercomponent.desnsitize.DesensitizeLogUtil
import nova.android.loggercomponent.desnsitize.bean.DesensitizationRequest
import nova.android.loggercomponent.desnsitize.bean.ReplaceTarget

/**
 * 日志工具类
 */
object LogUtil {
    /**
     * Matches a quoted "password" key and a colon, then any number of spaces, then a non-empty
     * quoted value. For example, "password": "abc" matches, but "password":"" does not, because
     * the value needs at least one character.
     */
    private const val PASSWORD_REGEX_EXPRESSION = "\"password\": *\"[^\"]+\""
    /**
     * Masked form of the password pair. initReplaceTarget assigns it to DesensitizeLogUtil.target.
     */
    private const val PASSWORD_REPLACE = "\"password\":\"*\""
    /**
     * Compiled once here and shared by every password rule below.
     */
    private val PASSWORD_REGEX = PASSWORD_REGEX_EXPRESSION.toRegex()
    /**
     * 日志的屏蔽处理，命令屏蔽范围较广
     */
    fun initScreenDesensitization() {
        // Sets the replacement target before any rules are registered.
        initReplaceTarget()
        // These patterns allow spaces on both sides of the colon. Each lambda returns a fixed
        // masked pair for its own key.
        initCommonDesensitization(
            setOf(
                ReplaceTarget(PASSWORD_REGEX),
                ReplaceTarget("\"deviceSecret\" *: *\"[^\"]+\"".toRegex()) { "\"deviceSecret\":\"*\"" },
                ReplaceTarget("\"productKey\" *: *\"[^\"]+\"".toRegex()) { "\"productKey\":\"*\"" },
                ReplaceTarget("\"productSecret\" *: *\"[^\"]+\"".toRegex()) { "\"productSecret\":\"*\"" },
            )
        )
        // Command rules are added in both modes, so the listed commands get the same masking
        // either way.
        initCommandDesensitization()
    }

    /**
     * 日志的屏蔽处理（仅密码）
     * 新增服务是不是包含密码，如果包含就必需要添加到这
     */
    fun initSettingDesensitization() {
        initReplaceTarget()
        // Adds the single password rule directly, without going through initCommonDesensitization.
        DesensitizeLogUtil.addCommonRules(
            setOf(
                ReplaceTarget(PASSWORD_REGEX),
            )
        )
        // Same command rule set as in initScreenDesensitization.
        initCommandDesensitization()
    }

    /**
     * 设定屏蔽替换内容
     */
    private fun initReplaceTarget() {
        // Assigns a global property, so whichever init method runs last sets its value.
        DesensitizeLogUtil.target = PASSWORD_REPLACE
    }

    /**
     * 普通屏蔽处理
     */
    private fun initCommonDesensitization(commonRules: Set<ReplaceTarget>) {
        // Passes the given set straight to DesensitizeLogUtil.
        DesensitizeLogUtil.addCommonRules(commonRules)
    }

    /**
     * 指令屏蔽处理（需要精确筛选屏蔽范围）
     */
    private fun initCommandDesensitization() {
        // Registers ten requests, each pairing a string identifier and two integers with its own
        // rule set. Only "0x0-1-12" also masks a "newPassword" value.
        DesensitizeLogUtil.addCommandRules(
            setOf(
                DesensitizationRequest(
                    "0x0-0-0",
                    0,
                    1,
                    setOf(
                        ReplaceTarget(PASSWORD_REGEX),
                    )
                ),
                DesensitizationRequest(
                    "0x0-5-11",
                    2,
                    1,
                    setOf(
                        ReplaceTarget(PASSWORD_REGEX),
                    )
                ),

                DesensitizationRequest(
                    "0x0-1-11",
                    1,
                    1,
                    setOf(
                        ReplaceTarget(PASSWORD_REGEX),
                    )
                ),
                DesensitizationRequest(
                    "0x3-4-13",
                    1,
                    1,
                    setOf(
                        ReplaceTarget(PASSWORD_REGEX),
                    )
                ),
                DesensitizationRequest(
                    "0x2-4-11",
                    1,
                    1,
                    setOf(
                        ReplaceTarget(PASSWORD_REGEX),
                    )
                ),
                DesensitizationRequest(
                    "0x1-5-20",
                    2,
                    1,
                    setOf(
                        ReplaceTarget(PASSWORD_REGEX),
                    )
                ),
                DesensitizationRequest(
                    "0x1-4-20",
                    1,
                    1,
                    setOf(
                        ReplaceTarget(PASSWORD_REGEX),
                    )
                ),
                DesensitizationRequest(
                    "0x0-1-12",
                    1,
                    1,
                    setOf(
                        ReplaceTarget(PASSWORD_REGEX),
                        ReplaceTarget("\"newPassword\": *\"[^\"]+\"".toRegex()) { "\"newPassword\":\"*\"" },
                    )
                ),
                DesensitizationRequest(
                    "WIFI_AP_STATION_SWITCH",
                    1,
                    2,
                    setOf(
                        ReplaceTarget(PASSWORD_REGEX),
                    )
                ),
                DesensitizationRequest(
                    "FTP_CONFIG",
                    2,
                    2,
                    setOf(
                        ReplaceTarget(PASSWORD_REGEX),
                    )
                )
            )
        )
    }
}
