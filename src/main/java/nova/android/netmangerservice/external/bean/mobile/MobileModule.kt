package nova.android.netmangerservice.external.bean.mobile

/**
 * 移动模块是否存在
 */
data class MobileModule(var exist: Boolean)
