package nova.android.detectledpoint.external.api

import nova.android.detectledpoint.external.bean.DetectCmdParams
import nova.android.detectledpoint.external.bean.DetectPointPolicy
import nova.android.detectledpoint.external.contract.IDetectPointInjector
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.hwmonitorcomponent.external.bean.IrRegularCabinetBean
import nova.android.moduleapi.IProvider

/**
 * 点检服务Service的接口
 */
interface IDetectPointServiceApi: IProvider {


    /**
     * 说明：是否支持点检
     */
    @Throws(NovaThirdProtocolRequestException::class)
    fun isSupportDetectPoint() : Boolean


    /**
     * 说明：注入点检服务所需要的外部服务
     */
    fun injectServiceListener(serviceListener: IDetectPointInjector)

    /**
     * 获取数据查询参数
     * @return policy
     */
    fun getPolicy(): DetectPointPolicy?

    /**
     * 设置查询参数
     * @param policy 查询参数
     */
    fun setPolicy(policy: DetectPointPolicy)

    /**
     * 查询点检部件
     */
    @Throws(NovaUnsupportedException::class)
    fun getIrCabinetData(data: ByteArray?): IrRegularCabinetBean?

    /**
     * 获取点检的更新时间
     */
    fun getUpdatedTime(): String?


    /**
     * 获取指令发送参数
     * @return  DetectCmdParams
     */
    fun getDetectPointConfig(): DetectCmdParams?

    /**
     * 设置指令发送参数
     * @param detectCmdParams
     */
    fun setDetectPointConfig(detectCmdParams: DetectCmdParams)


    /**
     * 保存设置的时间
     * @param lastTime
     */
    fun setUpdateTime(lastTime:String)


    /**
     * 开始查询
     */
    fun startPolicy()

    /**
     * 停止查询
     */
    fun stopPolicy()

}
