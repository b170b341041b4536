/*
 * Holds a media id with its downloaded amount and total amount.
 */
package nova.android.programtransferservice.internal.bean

class MediaProgressInfo(val mid: Int, val download: Long, val total: Long)
