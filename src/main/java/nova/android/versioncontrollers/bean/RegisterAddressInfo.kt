package nova.android.versioncontrollers.bean

/**
 * The register address, as the alias commands nest it.
 */
class RegisterAddressInfo(var address: String)
