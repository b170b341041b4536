/*
 * Holds a token string, which may be null, with its timeout value.
 */
package nova.android.cloudcomponent.internal.token.bean

data class TokenBean(
    val token:String?,
    val timeout:Long
)
