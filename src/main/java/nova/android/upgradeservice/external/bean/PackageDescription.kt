/*
 * Describes an upgrade bundle and the packages it contains.
 */
package nova.android.upgradeservice.external.bean

/**
 * Every field is nullable, so a parsed description may lack any of them.
 */
class PackageDescription(
    val excutionType: String?,
    val packetType: String?,
    val version: String?,
    val packages: List<PackageInfo>?
)
