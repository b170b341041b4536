/*
 * Holds a session ID and upload host, either of which may be null.
 */
package nova.android.screenshotservice.internal.bean

data class ScreenShotUploadConfig(val sessionID: String?, val uploadHost: String?)
