/*
 * Login outcome for one sn and user: validation flags, logged-in state, optional usernames and
 * encrypt value.
 */
package nova.android.logincontroller.bean

data class LoginResult(
    val sn: String,
    val username: String,
    val password: String,
    val validation: Boolean,
    val validition: Boolean,
    val logined: Boolean,
    val loginedUsernames: List<String>? = null,
    val encrypt: String? = null
)
