/*
 * Holds a display height and width, both zero by default and read-only outside.
 */
package nova.android.rotationcomponent.external.bean

class DisplayBean {
    var height: Int = 0
        private set
    var width: Int = 0
        private set
}
