/*
 * Wraps a possibly null list of integer protocol versions for responses.
 */
package nova.android.configcontroller.bean

class ProtocolVersion(val versions: List<Int>?)
