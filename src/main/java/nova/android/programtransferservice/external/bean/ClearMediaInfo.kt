/*
 * Carries one clear command: scope is compared against the companion constants to choose what gets
 * removed, source records where the task came from, and the order id is inherited from
 * OrderIdBean.
 */
package nova.android.programtransferservice.external.bean

import kotlin.annotation.AnnotationRetention

import nova.android.commonlibrary.bean.OrderIdBean
import nova.android.commonlibrary.bean.Source

/**
 * 此类表示删除指令信息
 * @param scope 清除范围
 *      SCOPE_UNUSED_MEDIAS： 清除(素材文件夹)所有未使用素材。该选项会清除下载在素材文件夹的所有文件(素材)，但是如果组件在使用该素材则不会删除。
 *          由于仅删除素材(无文件夹)，无需关注节目播放结束并返回成功。
 *          使用器：主要提供给主动单播控制端(主动单播-通道页面-》选中的通道》高级设置的--清理缓存功能使用)
 *      SCOPE_ALL_MEDIAS：以通道为标准清除多余节目以及删除其节目所关联且不被其他节目所使用的素材。正在使用的素材不会被清除。该方式仅会清除设置了超期
 *          时间且过期的节目。
 *          使用器：被动单播控制端(主要用于被动单播服务器端，实际清理时会强制清理控制端所属通道)
 */
class ClearMediaInfo(val scope :Int = 0,val source: Source? = null) : OrderIdBean() {

    companion object{

        /**
         * With SOURCE retention this marker is dropped at compile time and has no effect at
         * runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class ClearScope

        /**
         * 清除所有未使用素材。该选项会清除下载在素材文件夹的所有文件(素材)，但是如果组件在使用该素材则不会删除。
         */
        const  val SCOPE_UNUSED_MEDIAS = 1

        /**
         * The broadest scope, cleaning by channel rather than only the media folder.
         */
        const val SCOPE_ALL_MEDIAS = 99
    }



}
