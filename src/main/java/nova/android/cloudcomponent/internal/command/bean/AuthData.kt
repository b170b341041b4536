/*
 * Holds one integer passageway value in a plain, non-data class.
 */
package nova.android.cloudcomponent.internal.command.bean

class AuthData(val passageway: Int)
