/*
 * One server entry made of a nullable label and a nullable node string.
 */
package nova.android.careservice.external.bean

data class CareServerUrl(
        val label: String?,
        val node: String?
)
