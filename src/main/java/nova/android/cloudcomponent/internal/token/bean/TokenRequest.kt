/*
 * Carries a username and password pair as mutable non-null strings.
 */
package nova.android.cloudcomponent.internal.token.bean

data class TokenRequest(
    var username: String,
    var password: String
) {

}
