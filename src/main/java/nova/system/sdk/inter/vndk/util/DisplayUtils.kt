/*
 * Turns EDID resolution and rate into a "<width>x<height>p-<rate>" string and parses such strings
 * back.
 */
package nova.system.sdk.inter.vndk.util

import nova.system.sdk.inter.vndk.external.bean.EdidStatusBean

object DisplayUtils {

    /**
     * Null gives an empty string; rate 0 is written as 60, so 1920x1080 at rate 0 becomes
     * "1920x1080p-60".
     */
    fun getSource(edidStatusBean: EdidStatusBean?): String {
        return edidStatusBean?.run {
            "${edidStatusBean.width}x${height}p-${if (rate == 0) 60 else rate}"
        } ?: ""
    }

    fun getEdidStatusBean(source: String?): EdidStatusBean? {
        // Parses the "<width>x<height>" part of a source string
        val parseResolution: (String) -> EdidStatusBean = {
            val split = it.split("x")
            val width = split[0].toInt()
            val height = split[1].toInt()
            EdidStatusBean(height, width)
        }

        return if (source?.contains("p-") == true) {
            val split = source.split("p-")
            if (split.size == 2 && split[0].isNotEmpty() && split[1].isNotEmpty()) {
                parseResolution(split[0]).also {
                    // The rate is parsed as a float and then truncated, so "59.94" gives 59;
                    // non-numeric parts throw NumberFormatException.
                    it.rate = split[1].toFloat().toInt()
                }
            } else null
        } else null
    }

}
