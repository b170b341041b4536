/*
 * Defines a package-wide sentinel marking a field value as invalid.
 */
package nova.android.spliceservice.external.contract

const val INVALID_VALUE = Int.MAX_VALUE
