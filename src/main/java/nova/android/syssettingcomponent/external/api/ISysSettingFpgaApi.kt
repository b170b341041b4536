package nova.android.syssettingcomponent.external.api

import nova.android.commonlibrary.ResultCallBack
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.moduleapi.IProvider
import nova.android.syssettingcomponent.external.bean.fpga.FpgaInfo

/**
 * @Description: Fpga相关业务实现对外Api定义
 */
interface ISysSettingFpgaApi : IProvider {
    /**
     * 获取Fpga信息
     * @return [FpgaInfo]: Fpga信息
     * @throws NovaTimeoutException
     */
    @Throws(NovaTimeoutException::class)
    fun getFpgaInfo(): FpgaInfo?
    
    /**
     * 固化Fpga的升级包到Flash
     * @param path Fpga的升级包路径
     */
    fun updateFpga(path: String, listener: ResultCallBack<Boolean>)
}
