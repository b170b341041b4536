/*
 * Metadata for one package inside a PackageDescription.
 */
package nova.android.upgradeservice.external.bean

/**
 * The lists are nullable, but the three Boolean flags must always be supplied.
 */
class PackageInfo(
    val version: String?,
    val type: String?,
    val name: String?,
    val identifier: String?,
    val startupAfterInstalled: Boolean,
    val startupAfterBoot: Boolean,
    val supportedPlatforms: List<String>?,
    val supportedProducts: List<String>?,
    val isUpgradeAppAfterOS: Boolean
)
