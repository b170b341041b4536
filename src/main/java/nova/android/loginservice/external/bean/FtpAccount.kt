/*
 * Data holder carrying a single password field for an FTP account.
 */
package nova.android.loginservice.external.bean

data class FtpAccount(
    val password: String = "",
)
