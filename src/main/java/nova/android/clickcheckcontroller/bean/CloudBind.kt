package nova.android.clickcheckcontroller.bean

import com.alibaba.fastjson.annotation.JSONField

/**
 * Binding of the terminal to a cloud platform (VNNOX or care): whether it is bound, the node it is
 * bound to and the user.
 */
class CloudBind {
    /**
     * ordinal fixes the JSON key order: bind, then baseUrl, then username.
     */
    @JSONField(ordinal = 1)
    private var bind = false

    @JvmField
    @JSONField(ordinal = 2)
    var baseUrl: String? = null

    @JvmField
    @JSONField(ordinal = 3)
    var username: String? = null

    fun isBind(): Boolean = bind

    fun setBind(bind: Boolean) {
        this.bind = bind
    }

    fun getBaseUrl(): String? = baseUrl

    fun setBaseUrl(baseUrl: String?) {
        this.baseUrl = baseUrl
    }

    fun getUsername(): String? = username

    fun setUsername(username: String?) {
        this.username = username
    }

    override fun toString(): String {
        return "CloudBind{bind=$bind, baseUrl='$baseUrl', username='$username'}"
    }
}
