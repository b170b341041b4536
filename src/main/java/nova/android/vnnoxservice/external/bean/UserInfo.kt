/*
 * Holds one account's username and password as a plain value pair.
 */
package nova.android.vnnoxservice.external.bean

data class UserInfo(
    val username: String,
    val password: String
)
