package nova.android.cloudconfiginfoservice.external.api

import nova.android.cloudconfiginfoservice.external.bean.Window
import nova.android.moduleapi.IProvider

/**
 * 获取vnnox的配置信息
 */
interface ICloudConfigService : IProvider {

    /**
     * 上报Flow信息到vnnox服务器
     */
    fun reportTrafficInfoVnnox()

    /**
     * 定时任务上报vnnox流量信息
     */
    fun timedTaskReportTrafficInfoVnnox()

    /**
     * 窗口信息是否需要更新
     */
    fun isWindowNeedUpdate(): Boolean

    /**
     * 保存窗口信息是否需要更新
     *
     * @param isNeed 是否需要更新
     */
    fun saveWindowNeedUpdate(isNeed: Boolean)

    /**
     * 获取当前窗口列表
     */
    fun getCurrentWindows(): List<Window>

    /**
     * 上报物料大小
     */
    fun reportStorageToVnnox()

    /**
     * 上报vnnox关爱信息接口
     */
    fun reportCareConfigInfo()

    /**
     * 上报窗口信息接口
     */
    fun reportWindowInfo()

    /**
     * 设置vnnox配置接口的监听
     */
    fun setServiceListener(listener: ICloudConfigListener?)
}
