/*
 * Carries integer result and re-registering codes; IsReregistering is an Int here.
 */
package nova.android.careservice.internal.bean

data class RegisterResponse(
        val Result: Int,
        val IsReregistering: Int
)
