/*
 * Holds one login request's device sn, credentials, login type and optional source.
 */
package nova.android.logincontroller.bean

import nova.android.commonlibrary.bean.Source

data class LoginBean(
    val sn: String?,
    val username: String?,
    val password: String?,
    val loginType: Int,
    val source: Source?
)
