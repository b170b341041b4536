package nova.android.vnnoxservice.external.api

import androidx.annotation.IntDef
import androidx.annotation.Keep
import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.ResultListener
import nova.android.moduleapi.IProvider
import nova.android.vnnoxservice.external.bean.BindInfo
import nova.android.vnnoxservice.external.bean.HeartbeatRefresh
import nova.android.vnnoxservice.external.bean.PlaylistUrls
import nova.android.vnnoxservice.external.contract.VnnoxStatusListener

@Keep
interface VnnoxServiceApi : IProvider {

    /**
     * 播放器绑定Vnnox
     */
    fun bind(bindInfo: BindInfo, vnnoxCallBack: ResultListener<BindInfo>)

    /**
     * 获取播放器绑定的Vnnox信息
     */
    fun getBoundInfo(vnnoxCallBack: ResultCallBack<BindInfo>)

    /**
     * 启动vnnoxCore,开始通信
     *
     * @param channel: int:1 执行普通通信
     * @param channel: int:5 执行紧急通信
     * @param needCheckBound: boolean执行启动时，是否需要先检查绑定，默认执行
     */
    fun start(channel: Int, needCheckBound: Boolean = true)

    /**
     * 解绑Vnnox
     */
    fun unBind()

    /**
     * 通信层是否还活着
     */
    fun isAlive(): Boolean

    /**
     * 获取内置播放器身份标识
     */
    fun getPlayerIdentifier(): String?

    /**
     * 获取Vnnox身份标识
     */
    fun getVnnoxIdentifier(): String?

    /**
     * 是否绑定过Vnnox
     */
    fun isBound(vnnoxCallBack: ResultCallBack<Boolean>)

    /**
     * 注册监听Vnnox服务状态变化的监听
     */
    fun injectVnnoxChangeListener(vnnoxStatusListener: VnnoxStatusListener)

    /**
     * 执行Vnnox老版控制
     */
    fun executeAncientCommand(ancientCommand: HeartbeatRefresh)

    /**
     * 拿到播放列表下载地址
     */
    fun getPlaylistUrls(vnnoxCallBack: ResultCallBack<PlaylistUrls>)

    /**
     * 保存Vnnox能力
     */
    fun saveVnnoxAbility(abilityJsonArrayStr: String): Boolean

    /**
     * 获取Vnnox能力的详情
     */
    /**
     * Whether a binding is saved, without asking the server.
     */
    fun isBoundRecord(): Boolean

    /**
     * The saved binding, without asking the server; null when there is none.
     */
    fun getBoundInfoFromLocal(): BindInfo?

    /**
     * Reports this player's versions (VnnoxVersionInfo) to the bound server.
     */
    fun reportVersion()

    fun <T> getVnnoxAbility(abilityName: String, callBack: ResultCallBack<T>)

    /**
     * ChannelType lists the channel values that start documents: CHANNEL_NORMAL (1) for normal
     * communication and CHANNEL_EMERGENCY (5) for emergency communication.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(value = [
        CHANNEL_NORMAL,
        CHANNEL_EMERGENCY
    ])
    annotation class ChannelType

    /**
     * The numbers are not consecutive. The start documentation refers to them by value, so 1 and 5
     * must stay as they are.
     */
    companion object {
        const val CHANNEL_NORMAL = 1
        const val CHANNEL_EMERGENCY = 5
    }
}
