/*
 * Supplies the local EDID status on request, which may be null.
 */
package nova.android.rotationcomponent.external.contract

import nova.system.sdk.inter.vndk.external.bean.EdidStatusBean

interface IRotationServiceInjector {
    fun getLocalEdidStatusBean(): EdidStatusBean?
}
