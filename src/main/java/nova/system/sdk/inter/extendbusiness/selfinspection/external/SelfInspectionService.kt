package nova.system.sdk.inter.extendbusiness.selfinspection.external

/**
 * Implementations catch their own errors and return -1 rather than throwing.
 */
interface SelfInspectionService {
    //IO检测服务 -1 未检测，0 正常，1 异常
    @Throws
    fun IODetectionCheck(): Int

    //ARM显示服务 -1 未检测，0 正常，1 异常
    @Throws
    fun ARMDisplayCheck(): Int
}
