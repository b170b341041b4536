/*
 * Mutable holder for plan, conf and job URLs, each null by default. It is a plain class, so
 * equality compares identity.
 */
package nova.android.vnnoxservice.external.bean

class PlaylistUrls(var planUrl: String? = null, var confUrl: String? = null, var jobUrl: String? = null) {
    /**
     * Returns true only when all three URLs are non-null and non-empty; a blank string such as " "
     * still passes.
     */
    fun isValid() = !planUrl.isNullOrEmpty() && !confUrl.isNullOrEmpty() && !jobUrl.isNullOrEmpty()
}
