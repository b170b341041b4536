package nova.android.loginservice.internal.contract

/**
 * Mutable failed-login count and timestamp, both changed in place.
 */
data class LoginIllegalInfo(

    /**
     * 非法登录的次数
     */
    var illegalCount: Int,

    /**
     * 本时间段内登录的时间戳
     */
    var illegalTimeStamp: Long,

    )
