/*
 * Stores a token whose timeout defaults to 3600, stamped with construction time.
 */
package nova.android.cloudcomponent.internal.token.bean

data class TokenInfo(
   var token: String?=null,
   var timeout: Long=3600,//token 有效时间
   val currentTime: Long=System.currentTimeMillis(),
)
