/*
 * Root holder whose Screens list starts empty; toString nests each screen's own toString output.
 */
package nova.android.configscreenservice.internal.bean

import java.util.ArrayList

class ScreenDataParam {
    var Screens: ArrayList<ScreenParam> = ArrayList<ScreenParam>()

    override fun toString(): String {
        return "ScreenDataParam(Screens=$Screens)"
    }
}
