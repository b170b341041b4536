/*
 * Forwards video source changes and policies to the injected IVideoSourceService, accepting a
 * local policy shape for compatibility. The two setters pass a fixed slot index (0 for inside, 1
 * for HDMI) along with the source. setPolicy first converts the local policy through the companion
 * converter and then hands the result to the service. A NovaException raised along that path is
 * logged rather than rethrown.
 */
package nova.android.videosourcecontroller

import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.videosourceservice.external.api.IVideoSourceService
import nova.android.videosourceservice.external.bean.VideoSourceCondition
import nova.android.videosourceservice.external.bean.VideoSourcePolicy

/**
 *    External functional interface.
 *    !!! Just receive alien type for compatible
 * @see Source
 * @see ThePolicyForCompatibleAncient
 */
class VideoSourceAncientController(){
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("VideoSourceAncientController")
    /**
     * Lateinit, so any setter or setPolicy called while it is still unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mVideoSource: IVideoSourceService

    init {
        // Injection runs in init, so each instance asks the router once, at construction, before
        // any method can be called.
        NRouter.getInstance().inject(this)
    }

    fun setInsideVideoSource(source : Source?){
        // Slot 0 is the inside source; a null source is forwarded unchanged.
        mVideoSource.setVideoSource(0,source)
    }

    fun setHdmiVideoSource(source : Source?){
        // Slot 1 is HDMI, matching the non-"INTERNAL" branch of the condition mapping.
        mVideoSource.setVideoSource(1,source)
    }

    //compatible ancient
    fun setPolicy(alienPolicy: ThePolicyForCompatibleAncient?){
        try {
            val dstPolicy = convertTheAlienPolicyToTheNormal(alienPolicy)
            // dstPolicy is null whenever alienPolicy is null, and is passed on as-is.
            mVideoSource.setVideoSourcePolicy(bean = dstPolicy)
        }catch (e: NovaException){
            // Only NovaException is caught; any other exception from conversion or the service
            // propagates to the caller.
            mLogger.error("onReceive: ",e.message)
        }
    }

    companion object{

        data class ThePolicyForCompatibleAncient (
            val enable : Boolean,
            val type : String? = "VIDEO_SOURCE_SWITCH",//modify2EnumIfNeeded
            val action : String? = null,//modify2EnumIfNeeded
            val source : Source? = null,
            val conditions: List<TheConditionForCompatibleAncient>?=null
        )

        data class TheConditionForCompatibleAncient(
            var enable : Boolean,
            val action : String?,//modify2EnumIfNeeded
            var cron: List<String>?=null,
            var startTime : String?=null,
            var endTime : String?=null,
        )

        /**
         *   function: convertTheAlienPolicyToTheNormal
         *   description: alienPolicyInput (Local externally defined type) -> dstPolicyOutPut (Overall system type)
         */
        fun convertTheAlienPolicyToTheNormal(alienPolicy: ThePolicyForCompatibleAncient?):VideoSourcePolicy?{
            val dstPolicy = alienPolicy?.let {
                // Null input gives null output, null conditions stay null, and an empty list maps
                // to an empty list. Only the first cron entry survives: ["a","b"] becomes "a",
                // while an empty or null list gives null. A null action falls into the else branch
                // and becomes 1.
                VideoSourcePolicy(
                    enable = it.enable,
                    type = it.type,
                    source = it.source,
                    conditions = it.conditions?.map { asI ->
                        VideoSourceCondition (
                            asI.enable,
                            // "INTERNAL" selects the inside source (0), anything else HDMI (1)
                            when(asI.action){
                                "INTERNAL" -> 0
                                else    -> 1
                            },
                            asI.cron?.firstOrNull(),
                            asI.startTime,
                            asI.endTime,
                        )
                    }
                )
            }
            return dstPolicy
        }
    }
}
