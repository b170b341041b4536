/*
 * Callbacks for long-term and short-term time changes in seconds, and for timezone changes.
 */
package nova.android.timeservice.external.contract

interface OnTimeChangeListener {
    fun onTimeChangedInLongTerm(seconds: Long)
    fun onTimeChangedInShortTerm(seconds: Long)
    fun onTimeZoneChanged(timezone: String)
}
