/*
 * Implements the rotation API by forwarding every call to the shared RotationManger object, so the
 * rotation state is read from there and not kept in this instance. init must run first: each call
 * that passes context reads the lateinit field and throws if it was never set. Rotation is an
 * integer step, and degrees and play rectangles are derived from the step RotationManger currently
 * reports.
 */
package nova.android.rotationcomponent.internal.impl

import android.content.Context
import android.graphics.Point
import android.graphics.Rect

import nova.android.rotationcomponent.external.api.IRotationApi
import nova.android.rotationcomponent.external.bean.RotationBean
import nova.android.rotationcomponent.external.contract.IRotationServiceInjector
import nova.android.rotationcomponent.internal.RotationManger
import nova.system.sdk.inter.vndk.external.bean.EdidStatusBean

class RotationApiImpl : IRotationApi {
    private lateinit var context: Context

    private var injector: IRotationServiceInjector? = null

    override fun init(context: Context) {
        this.context = context
    }

    override fun getRotation(): Int = getRotationBean().rotationValue

    /**
     * Each step is a quarter turn, so a stored value of 3 gives 270.
     */
    override fun getRotationDegree(): Int = getRotation() * 90

    override fun setRotation(rotation: Int): Boolean {
        return RotationManger.setRotationBean(context, RotationBean(rotation))
    }

    override fun setRotationBean(bean: RotationBean): Boolean {
        return RotationManger.setRotationBean(context, bean)
    }

    override fun getRotationBean(): RotationBean = RotationManger.getRotationBean()

    override fun revertPlayRect(screeWidth: Int, screeHeight: Int) {
        RotationManger.convertToPlayRect(context, screeWidth, screeHeight)
    }

    override fun setInjector(injector: IRotationServiceInjector) {
        this.injector = injector
    }

    /**
     * Uses the rotation currently stored in RotationManger, not one supplied by the caller.
     */
    override fun getRect(width: Int, height: Int): Rect =
        RotationManger.getRotationPlayRect(context, width, height, RotationManger.getRotationBean().rotationValue)

    override fun setScreenDisplay(bean: EdidStatusBean?) {
        // null drops the custom display size: the play area follows the whole display again.
        val size = bean?.let { Point(it.width, it.height) } ?: RotationManger.getCurrentWindow(context)
        // Whichever size is chosen, the play rect is recomputed from its width and height.
        RotationManger.convertToPlayRect(context, size.x, size.y)
    }
}
