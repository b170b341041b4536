/*
 * Holds the modules this one depends on: soft space, the preference store, the receiver card
 * manager and the care request API. NRouter injects them when the object is first initialised, and
 * any property that injection leaves unset throws on access.
 */
package nova.android.detectledpoint.internal.manager

import nova.android.cloudcomponent.external.api.ICareRequestApi
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.hardwarelibrary.external.api.IReceiverManager
import nova.android.moduleapi.NRouter
import nova.android.softspacecomponent.external.api.ISoftSpace

/**
 * 内部模块提供者，主要用于提供本模块依赖的其他模块
 */
object InterfaceProvider {
    /**
     * 软件空间
     */
    lateinit var softSpace: ISoftSpace

    /**
     * 系统数据库
     */
    lateinit var db: ISharedPreference

    /**
     * 接受卡管理
     */
    lateinit var receiverCard: IReceiverManager

    /**
     * 云端上报器
     */
    lateinit var careReport: ICareRequestApi

    init {
        NRouter.getInstance().inject(this)
    }
}
