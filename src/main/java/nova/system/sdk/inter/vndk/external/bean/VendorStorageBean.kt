/*
 * Mutable pair of a short index and a nullable string.
 */
package nova.system.sdk.inter.vndk.external.bean

data class VendorStorageBean(
    var index: Short, var data: String?
) {
}
