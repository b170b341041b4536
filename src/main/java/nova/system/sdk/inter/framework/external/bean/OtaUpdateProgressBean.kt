package nova.system.sdk.inter.framework.external.bean

/**
 * OTA升级更新的进度提示
 */
data class OtaUpdateProgressBean(val type: Int,val progress: Float)
