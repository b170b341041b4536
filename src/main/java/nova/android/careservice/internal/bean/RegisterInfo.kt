/*
 * Bundles user, MAC, RegisterBean list and nullable Source; re-registering defaults to false.
 */
package nova.android.careservice.internal.bean

import nova.android.commonlibrary.bean.Source

data class RegisterInfo(
        val User: String,
        val Mac: String,
        val RegistationInfos: List<RegisterBean>,
        val IsReregistering: Boolean = false,
        val source: Source?
)
