package nova.android.syssettingcomponent.external.api

import nova.android.commonlibrary.bean.ValueBean
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.moduleapi.IProvider

/**
 * @Description: 视频源相关业务实现对外Api定义
 */
interface ISysSettingVideoSourceApi : IProvider {
    /**
     * 获取支持的视频源分辨率
     * @return [List]<[ValueBean]<[String]>>: 支持的分辨率列表
     */
    @Throws(NovaTimeoutException::class)
    fun getSupportResolution(displayMode: Int): List<ValueBean<String>>?
    
    /**
     * 设置视频源分辨率
     * @param resolution   格式：wxh@f
     *         w：分辨率宽度，范围：【0x0, max】
     *         h：分辨率高度，范围：【0x0, max】
     *         f：刷新率, 范围（24,（包含），120,（包含））
     *         max: 其值与板型及分辨率有关，具体见SRS
     */
    @Throws(NovaTimeoutException::class)
    fun setResolution(displayMode: Int, resolution: String): Boolean
    
    /**
     *获取当前视频源的分辨率
     */
    @Throws(NovaTimeoutException::class)
    fun getCurrentResolution(displayMode: Int): ValueBean<String>?
}
