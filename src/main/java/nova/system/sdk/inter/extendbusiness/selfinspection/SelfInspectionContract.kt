/*
 * Protocol constants giving the what code for self-inspection requests and the type byte that
 * selects which check runs.
 */
package nova.system.sdk.inter.extendbusiness.selfinspection

object SelfInspectionContract {
    object What {
        const val SELF_INSPECTION_SERVICE = 0x60FB.toShort()
    }

    object SelfInspectionType {
        const val IO_DETECTION = 0.toByte()   //IO检测服务
        const val ARM_DISPLAY = 1.toByte()  //ARM显示服务
    }
}
