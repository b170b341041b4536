package nova.android.vnnoxcontroller

import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseListener
import nova.android.moduleapi.ResponseResult
import nova.android.vnnoxservice.external.api.VnnoxServiceApi

class AbilityController {
    /**
     * Filled by NRouter injection in init; using it before that throws.
     */
    lateinit var vnnoxApi: VnnoxServiceApi

    init {
        NRouter.getInstance().inject(this)
    }

    fun setAbility(data: String?, listener: ResponseListener) {
        // A null payload is saved as an empty string; the listener gets whether it was saved.
        listener.response(if (vnnoxApi.saveVnnoxAbility(data.orEmpty())) ResponseResult.success() else ResponseResult.error())
    }
}
