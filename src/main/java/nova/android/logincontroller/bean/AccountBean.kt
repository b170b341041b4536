package nova.android.logincontroller.bean

/**
 * An account request: newPassword is read only by a password change.
 */
data class AccountBean(
    val username: String?,
    val password: String?,
    val newPassword: String?
)
