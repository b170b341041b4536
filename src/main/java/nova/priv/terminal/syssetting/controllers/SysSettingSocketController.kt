package nova.priv.terminal.syssetting.controllers

import nova.android.localsessioncomponent.external.api.ILocalBusinessApi
import nova.android.moduleannotation.Autowired
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult

class SysSettingSocketController {

    @Autowired
    lateinit var tcpApi: ILocalBusinessApi

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * Success is returned whenever close returns; a null channelTag throws, since close takes a
     * channel tag.
     */
    fun close(channelTag: String?) : ResponseResult{
        tcpApi.close(channelTag!!)
        return ResponseResult.success()
    }
}
