/*
 * Holds the data channel's base URL, mutable after construction.
 */
package nova.android.datachannelservice.external.bean

data class DataChannelInfo (
    var baseUrl: String
)
