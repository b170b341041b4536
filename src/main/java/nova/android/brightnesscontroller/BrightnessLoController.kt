/*
 * Answers brightness requests for mode, percentage value, policy and dimming-algorithm arguments
 * by delegating to the injected BrightnessServiceApi; IReceiverManager is used only to save
 * parameters to flash after a brightness change. The mode is not stored anywhere of its own:
 * setMode writes it as the policy's enable flag through setPolicy, and getMode reads that flag
 * back. getPolicy returns the stored policy either as plain JSON or reshaped by
 * convertToCompatibleData, which filters and rewrites cron expressions and truncates numeric
 * fields to integers.
 */
package nova.android.brightnesscontroller

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.util.regex.Pattern
import nova.android.brightnesscontroller.bean.BrightnessPolicyParams
import nova.android.brightnesscontroller.bean.ModeInfo
import nova.android.brightnessservice.external.api.BrightnessServiceApi
import nova.android.brightnessservice.external.bean.BrightnessArguments
import nova.android.brightnessservice.external.bean.BrightnessPolicy
import nova.android.commonlibrary.bean.RatioBean
import nova.android.commonlibrary.bean.Source
import nova.android.configurationcomponent.ConfigurationManager
import nova.android.hardwarelibrary.external.api.IReceiverManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleannotation.DeviceType
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseListener
import nova.android.moduleapi.ResponseResult
import nova.android.toolscomponent.JsonUtil

class BrightnessLoController {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger(BrightnessLoController::class.java.simpleName)

    /**
     * Filled by the NRouter injection in init; reading a lateinit field that was never set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var brightnessApi: BrightnessServiceApi
    lateinit var receiverApi: IReceiverManager

    /**
     * setMode accepts only these two strings. getMode reports AUTO only when a stored policy has
     * enable true, and MANUALLY otherwise, including when no policy is stored.
     */
    private val modeManually = "MANUALLY"
    private val modeAuto = "AUTO"

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * 设置屏幕亮度模式，仅更新策略使能
     * @param data 模式数据
     * @param source 操作源
     * @return ResponseResult
     */
    fun setMode(data: ModeInfo?, source: Source): ResponseResult {
        // Null data yields invalidJson and an unknown mode yields invalidParams, both before the
        // service is touched.
        return if (data == null) ResponseResult.invalidJson()
        else if (data.mode != modeManually && data.mode != modeAuto) ResponseResult.invalidParams()
        else brightnessApi.getBrightnessPolicy()?.apply {
            // With a stored policy, only enable changes and the whole policy is written back, so
            // its conditions survive a mode switch. The elvis fallback runs only when no policy is
            // stored, because setPolicy never returns null: AUTO then writes
            // BrightnessPolicy(true) and MANUALLY writes null. data.source overrides the caller's
            // source.
            this.enable = data.mode == modeAuto
        }?.let { setPolicy(it, data.source ?: source) }
            ?: (if (data.mode == modeAuto) BrightnessPolicy(true) else null).let { setPolicy(it, data.source ?: source) }
    }

    /**
     * 获取模式，仅通过策略启用来判断
     * @return ResponseResult
     */
    fun getMode(): ResponseResult {
        return ResponseResult.success(
            ModeInfo(
                if (brightnessApi.getBrightnessPolicy()?.enable == true) modeAuto else modeManually
            )
        )
    }

    /**
     * 设置屏幕亮度
     * @param ratioBean 包含亮度百分比值 entity
     * @param source 端来源
     * @param listener ResponseListener
     */
    fun setBrightness(
        ratioBean: RatioBean<Float>?,
        source: Source,
        listener: ResponseListener
    ) {
        // A null bean is reported through the listener as invalidJson, and nothing else happens.
        if (ratioBean == null) {
            listener.response(ResponseResult.invalidJson())
        } else {
            var sameBrightness = false
            // sameBrightness only decides the flash save. On LCB4K devices the comparison is
            // skipped, and a failing read also leaves it false, so the value is saved in both
            // cases. For example, 40.0 requested over 40.0 skips the save, while 41.0 saves.
            if (!ConfigurationManager.isDeviceMatch(DeviceType.LCB4K)) {
                try {
                    val brightness = brightnessApi.getBrightnessPercentValue()
                    sameBrightness = brightness == ratioBean.ratio
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The value is applied and success is reported even when it is unchanged. The listener
            // answers before the flash save, so a save failure is only logged.
            brightnessApi.setBrightnessPercentValue(ratioBean.ratio, source, ratioBean.orderId)
            val result = ResponseResult.success()
            listener.response(result)

            // 固化亮度参数
            if (!sameBrightness) {
                logger.info("save to flash")
                try {
                    receiverApi.saveParamToFlash()
                } catch (e: Exception) {
                    e.printStackTrace()
                    logger.error("brightness solidify failed", e)
                }
            } else {
                logger.warn("brightness same , do nothing")
            }
        }
    }

    /**
     * 获取屏幕亮度
     * @return ResponseResult
     */
    fun getBrightness(): ResponseResult {
        val f = brightnessApi.getBrightnessPercentValue(true)
        val ratioBean = RatioBean(f)
        return ResponseResult.success(ratioBean)
    }

    /**
     * 设置策略
     * @param policy 策略实体
     * @param source 端来源
     * @return ResponseResult
     */
    fun setPolicy(policy: BrightnessPolicy?, source: Source): ResponseResult {
        // Success is returned unconditionally, and a null policy is passed to the service as is.
        brightnessApi.setBrightnessPolicy(policy, source)
        return ResponseResult.success()
    }

    /**
     * 获取策略
     * @param params 启用策略里的cron版本兼容标志位
     * @param source 端来源
     * @return ResponseResult
     */
    fun getPolicy(params: BrightnessPolicyParams?, source: Source): ResponseResult {
        // Raw JSON goes to cloud sources or to callers whose params set isSupportCompleteCron; a
        // null params counts as unsupported. When no policy is stored, or serialisation yields
        // null, an empty object is returned as success. Conversion also assigns the filtered
        // conditions back onto the fetched policy.
        val brightnessPolicy = brightnessApi.getBrightnessPolicy()
        if (brightnessPolicy != null) {
            val policy =
                if (params?.isSupportCompleteCron == true || source.isFromCloud) {
                    // 如果兼容标志位确认【受控端】支持完整cron表达式或SOURCE是【CLOUD】，直接返回json
                    JsonUtil.toJsonString(brightnessPolicy)
                } else {
                    // 如果兼容标志不存在或者不支持完整cron表达式，返回转换格式json
                    convertToCompatibleData(brightnessPolicy)
                }
            if (policy != null) {
                return ResponseResult.success(policy)
            }
        }
        return ResponseResult.success(Any())
    }

    /**
     * 底屏的亮度核心策略头，在获取策略时，策略字段与模块库默认的策略字段转换，兼容底屏的策略结构
     * @param policy 策略实体
     * @return 兼容策略结构的策略json
     */
    private fun convertToCompatibleData(policy: BrightnessPolicy): String {
        // 1.convert cron
        val conditions = policy.conditions?.takeIf { it.isNotEmpty() }
        // An explicit iterator allows removal while walking the conditions. Null conditions and
        // those without a first cron string are kept, and only cron[0] is examined.
        conditions?.toMutableList()?.apply {
            with(this.iterator()) {
                while (hasNext()) {
                    val brightnessConditionBean = this.next()
                    /**
                     * [SECOND][MIN][HOUR][DAY_OF_MONTH][MONTH][DAY_OF_WEEK][YEAR]
                     *
                     * DAY_OF_MONTH 和 DAY_OF_WEEK 必须有一个是？
                     */
                    if (brightnessConditionBean?.cron.isNullOrEmpty() || brightnessConditionBean?.cron?.get(0).isNullOrEmpty()) {
                        logger.warn("cron error 3 , do nothing")
                        continue
                    } else {
                        brightnessConditionBean?.cron?.get(0)?.let { content ->
                            val cron = content.split(" ").toMutableList()
                            if (cron.size == 6) {
                                // A six-field expression with one day field "*" and the other "?"
                                // is rewritten to list every weekday. For example, "0 30 8 * * ?"
                                // becomes "0 30 8 ? * 1,2,3,4,5,6,7".
                                if (("*" == cron[3] && "?" == cron[5]) || ("?" == cron[3] && "*" == cron[5])) {
                                    cron[3] = "?"
                                    cron[5] = "1,2,3,4,5,6,7"
                                    // The rewritten expression is written into a new mutable copy
                                    // of the cron list, which then replaces the condition's own
                                    // cron list.
                                    brightnessConditionBean.cron = brightnessConditionBean.cron?.toMutableList()?.apply {
                                        this[0] = cron.joinToString(" ")
                                    }
                                } else if ("?" == cron[3] && Pattern.compile("([1-7],){0,6}[1-7]").matcher(cron[5]).matches()) {
                                    logger.warn("cron error 1 , do nothing")
                                } else {
                                    // Removal acts on the toMutableList copy iterated here; the
                                    // copy then replaces the policy's conditions before it is
                                    // serialised below.
                                    remove()
                                }
                            } else if (cron.size > 6 && "*" != cron[6]) {
                                // With more than six fields, the condition is removed unless the
                                // year field is "*".
                                remove()
                            } else {
                                // Reached for expressions with year "*" or with fewer than six
                                // fields; these stay unchanged.
                                logger.warn("cron error 2 , do nothing")
                            }
                        }
                    }
                }
            }
        }?.let { policy.conditions = it }
        // 2. convert args & opticalFailureInfo & segments 's keyEnv keyScreen to int
        val originalJson = JsonUtil.toJsonString(policy)
        // The policy is reparsed as a fastjson tree so numbers can be rewritten in place. Without
        // an object or a conditions array, the serialised JSON is returned unconverted.
        val jsonObject = JSON.parseObject(originalJson)
        val jsonArray = jsonObject?.getJSONArray("conditions")
        return if (jsonObject != null && jsonArray != null) {
            // 筛选这个json对象分别Condition -> keyArgs keySegment-> keyEnv keyScreen keyOpticalFailureInfo
            val handler: (JSONObject) -> Unit = {
                // args 中的数字需要转化为int
                if (it.containsKey("args") && it.getJSONArray("args") != null) {
                    val jsonArgs = it.getJSONArray("args")
                    for (le in 0 until jsonArgs.size) {
                        jsonArgs[le] = jsonArgs.getDoubleValue(le).toInt()
                    }
                    it["args"] = jsonArgs
                } else {
                    logger.warn("condition not containsKey keyArgs")
                }
                // segments 数组的对象中可能存在 environmentBrightness 和 screenBrightness, 需要转化为int
                if (it.containsKey("segments") && it.getJSONArray("segments") != null) {
                    val jsonSegments = it.getJSONArray("segments")
                    for (se in 0 until jsonSegments.size) {
                        val seg = jsonSegments.getJSONObject(se)
                        if (seg != null) {
                            // A missing environmentBrightness is logged, while a missing
                            // screenBrightness is skipped silently; other segment fields are left
                            // as they are.
                            if (seg.containsKey("environmentBrightness")) {
                                seg["environmentBrightness"] = seg.getDouble("environmentBrightness").toInt()
                            } else {
                                logger.warn("seg not containsKey keyEnv")
                            }
                            if (seg.containsKey("screenBrightness")) {
                                seg["screenBrightness"] = seg.getDouble("screenBrightness").toInt()
                            }
                        } else {
                            logger.warn("seg is null")
                        }
                        jsonSegments[se] = seg
                    }
                    it["segments"] = jsonSegments
                } else {
                    logger.warn("condition not containsKey keySegment")
                }
                // opticalFailureInfo 中可能存在 screenBrightness ，需要转化为int
                if (it.containsKey("opticalFailureInfo")) {
                    val jsonOpticalFailureInfo = it.getJSONObject("opticalFailureInfo")
                    if (jsonOpticalFailureInfo != null) {
                        if (jsonOpticalFailureInfo.containsKey("screenBrightness")) {
                            jsonOpticalFailureInfo["screenBrightness"] = jsonOpticalFailureInfo.getDouble("screenBrightness").toInt()
                        }
                        it["opticalFailureInfo"] = jsonOpticalFailureInfo
                    }
                }
            }
            // Each converted condition is written back by index, and the array is put back under
            // "conditions" before the tree is serialised.
            for (jj in 0 until jsonArray.size) {
                val conditionData = jsonArray.getJSONObject(jj)
                handler.invoke(conditionData)
                jsonArray[jj] = conditionData
            }
            // segmentConfig gets the same args, segments and opticalFailureInfo conversion as a
            // condition.
            if (jsonObject.containsKey("segmentConfig")) {
                val jsonSegment = jsonObject.getJSONObject("segmentConfig")
                handler.invoke(jsonSegment)
                jsonObject["segmentConfig"] = jsonSegment
            }
            jsonObject["conditions"] = jsonArray
            jsonObject.toJSONString()
        } else {
            originalJson
        }
    }

    /**
     * 获取调光算法参数
     * @param source 端来源
     * @return ResponseResult
     */
    fun getEnvBrightnessArgs(source: Source): ResponseResult {
        // The service's answer is wrapped as success without being checked.
        return ResponseResult.success(
            brightnessApi.getEnvBrightnessArgs(source)
        )
    }

    /**
     * 设置调光算法参数
     * @param args 调光入参
     * @param source 端来源
     * @return ResponseResult
     */
    fun setEnvBrightnessArgs(
        args: BrightnessArguments?,
        source: Source
    ): ResponseResult {
        // Checks stop at the first failure: null args gives code 2, and a period outside
        // 3000..60000 or a count outside 3..10 gives code 3. The bounds are inclusive, so count 10
        // passes and 11 fails. Only valid arguments reach the service.
        return when {
            args == null -> return ResponseResult.error(
                2.toShort(),
                "param null err"
            )

            args.period < 3000 || args.period > 60000 -> {
                return ResponseResult.error(
                    3.toShort(),
                    "param invalid err"
                )
            }

            args.count < 3 || args.count > 10 -> {
                return ResponseResult.error(
                    3.toShort(),
                    "param invalid err"
                )
            }

            // The service's boolean picks success or a message-only error.
            brightnessApi.setEnvBrightnessArgs(args, source) -> ResponseResult.success()
            else -> ResponseResult.error("param set failed")
        }
    }
}
