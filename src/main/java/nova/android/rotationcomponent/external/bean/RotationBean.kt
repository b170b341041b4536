/*
 * Rotation setting stored as JSON; rotationValue defaults to 0.
 */
package nova.android.rotationcomponent.external.bean

class RotationBean() {
    var rotationValue: Int = 0

    constructor(rotationValue: Int) : this() {
        this.rotationValue = rotationValue
    }
}
