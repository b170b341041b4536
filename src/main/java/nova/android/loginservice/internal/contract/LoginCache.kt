/*
 * Tracks the current login for each login type in a concurrent map keyed by type, so a new login
 * of a type replaces the previous one. Entries are built from a colon-separated channel tag,
 * removed by matching tag, and queried by type, by type plus address, or by tag.
 */
package nova.android.loginservice.internal.contract

import java.util.concurrent.ConcurrentHashMap
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loginservice.external.bean.LoginInfo

object LoginCache {

    private val logger = LoggerManager.getRunningLogger("LoginCache")

    // 保存登录
    private val login = ConcurrentHashMap<Int, LoginInfo>()

    /**
     * 获取登录信息
     */
    fun getLoginUsers(loginType: Int): List<LoginInfo>? {
        // The list holds at most one entry; the result is null when the type has no login.
        return this.login[loginType]?.run { listOf(this) }
    }

    /**
     * 获取登录用户
     */
    fun getLoginUserNames(loginType: Int): List<String>? {
        return this.login[loginType]?.run { listOf(this.username) }
    }

    /**
     * 添加用户登录
     */
    fun addLoginUser(userName: String, loginType: Int, channelTag: String) {
        var channel = channelTag.split(":")
        // "host:8080" gives "host" and 8080; a tag without ':' throws IndexOutOfBoundsException,
        // and a non-numeric second part throws NumberFormatException.
        this.login[loginType] = LoginInfo(channel[0], channel[1].toInt(), loginType, userName)
        logger.info("add login: type($loginType), $channelTag")
    }

    @Synchronized
    fun removeSession(channelTag: String) {
        // Removing through the values iterator deletes the whole map entry, and every entry with
        // that tag is removed.
        val iterator = this.login.values.iterator()
        while (iterator.hasNext()) {
            val entity = iterator.next()
            if (entity.channelTag == channelTag) {
                iterator.remove()
                logger.info("remove login: ${entity.channelTag}")
            }
        }
    }

    /**
     * 检查指定登录方式是否已登录，可按 IP 地址过滤
     */
    fun isLogin(loginType: Int, ipAddress: String? = null): Boolean {
        // With an address, a missing entry yields null, which never equals the non-null address,
        // so the result is false.
        return if (ipAddress == null) this.login[loginType] != null
        else this.login[loginType]?.ipAddress == ipAddress
    }

    /**
     * 检查 channelTag 是否已登录
     */
    fun isLogin(channelTag: String): Boolean {
        return this.login.values.any { it.channelTag == channelTag }
    }

}
