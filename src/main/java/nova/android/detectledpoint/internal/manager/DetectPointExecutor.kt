/*
 * Runs one spot-check pass. If the service reports chip support, PointDetectPerformer detects
 * faulty LED points on the first configured screen. The results are folded into a
 * SpotInspectionInfo and posted asynchronously to the care endpoint. During conversion each error
 * point is assigned to the module cell it falls in. Cell sizes come from the flash topology when
 * it is valid, and from the receiving-card module parameters otherwise. Dependencies are filled by
 * NRouter when the object is first initialised, and DetectPointJob triggers execute on the
 * schedule.
 */
package nova.android.detectledpoint.internal.manager

import android.graphics.Point
import nova.android.commonlibrary.ResultListener
import nova.android.detectledpoint.external.api.IDetectPointServiceApi
import nova.android.detectledpoint.external.bean.DetectParamsWrapper
import nova.android.detectledpoint.external.bean.care.SpotInspectionBox
import nova.android.detectledpoint.external.bean.care.SpotInspectionInfo
import nova.android.detectledpoint.external.bean.care.SpotInspectionUnit
import nova.android.detectledpoint.internal.impl.DetectPointServiceImpl
import nova.android.detectledpoint.internal.performer.PointDetectPerformer
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.toolscomponent.JsonUtil

object DetectPointExecutor {
    /**
     * NRouter injection in init sets this field; if injection fails to set it, any access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDetectPointService: IDetectPointServiceApi
    private var mDetectPointPerformer: PointDetectPerformer
    private const val PATH_SPOT_CHECK = "api/SpotCheck/index"
    private val mLogger = LoggerManager.getRunningLogger("DetectPointExecutor")
    init {
        NRouter.getInstance().inject(this)
        mDetectPointPerformer = PointDetectPerformer()
    }
    /**
     * An unsupported chip throws. A missing screen list, or a null detection result, only logs or
     * does nothing.
     */
    @Throws(NovaUnsupportedException::class)
    fun execute() {
        //检查是否请求过硬件参数
        takeIf { mDetectPointService.isSupportDetectPoint() }?.also {
            // An empty list is treated like null, so both cases reach the "please config screen"
            // log.
            val ledDisplayInfoList = InterfaceProvider.softSpace.ledDisplayInfoList?.takeIf {
                it.isNotEmpty()
            }
            ledDisplayInfoList?.also {
                val detectPointConfig = mDetectPointService.getDetectPointConfig()
                //只添加第一个屏幕的配置
                val detectParamsWrapper = mDetectPointPerformer.startDetect(ledDisplayInfoList[0], detectPointConfig)
                // When the performer returns null, nothing is converted or reported.
                detectParamsWrapper?.let {
                    mLogger.debug("DetectParamsWrapper: ${JsonUtil.toJsonString(it)}")
                    val spotInfo = this.convertDetectDataToCare(it)
                    this.reportDetectDataToCare(spotInfo)
                }
            } ?: mLogger.error("please config screen")
        } ?: throw NovaUnsupportedException("not support chip to detect point")
    }

    /**
     * Each detect result becomes a box with the position "0-port-connect", and its total points
     * and module cells are added to the info totals. Only boxes holding at least one faulty unit
     * are kept in the list. IsSupportVirtualRed ends up with the value from the last result.
     * Result stays at its default if the list is null or empty.
     */
    private fun convertDetectDataToCare(detectParamsWrapper: DetectParamsWrapper): SpotInspectionInfo {
        val spotCheckInfo = SpotInspectionInfo()
        detectParamsWrapper.detectResultList?.takeIf {
            it.isNotEmpty()
        }?.forEach {
            mLogger.info("convertDetectDataToCare: detectResult: ${JsonUtil.toJsonString(it.detectPointInfo)}")
            spotCheckInfo.IsSupportVirtualRed = it.isSupportRedB
            val spotCheckBox = SpotInspectionBox()
            // Each pixel counts 4 points when virtual red is supported and 3 otherwise. For
            // example, a 128x64 board gives 32768 with virtual red and 24576 without.
            spotCheckBox.BoxTotalPoint = if (it.isSupportRedB) it.scanBoard.width * it.scanBoard.height * 4 else it.scanBoard.width * it.scanBoard.height * 3
            spotCheckBox.SpotInspectionUnitList = getErrorPointList(it)
            spotCheckBox.Position = "0-${it.scanBoard.portIndex}-${it.scanBoard.connectIndex}"

            spotCheckInfo.TotalPoint += spotCheckBox.BoxTotalPoint

            var moduleCols = it.rdParam.moduleCols
            var moduleRows = it.rdParam.moduleRows
            //如果拓扑有效，则使用unit拓扑计算
            if (it.flashTopologyInfo.isTopoValid) {
                moduleCols = it.flashTopologyInfo.flashCols
                moduleRows = it.flashTopologyInfo.flashRows
            } else {
                mLogger.info("flash topology is invalid")
            }
            mLogger.info("cols = $moduleCols, rows = $moduleRows")
            // Every cell counts toward UnitCount, including cells with no errors; for example, a
            // 4x2 grid adds 8.
            spotCheckInfo.UnitCount += moduleCols * moduleRows

            if (spotCheckBox.SpotInspectionUnitList.size != 0) {
                spotCheckInfo.SpotInspectionBoxList.add(spotCheckBox)
            }
            spotCheckInfo.Result = true
        }
        return spotCheckInfo
    }

    /**
     * Walks the rows x cols grid of module cells and attaches each colour's error count from
     * getModuleUnitPoint, keyed "row-col". Cells with no errors are dropped. The list is empty
     * when detectPointInfo is null.
     */
    private fun getErrorPointList(detectResult: DetectParamsWrapper.DetectResult): MutableList<SpotInspectionUnit> {
        val errorUnitList = mutableListOf<SpotInspectionUnit>()
        detectResult.detectPointInfo?.let { detectPointInfo ->
            var moduleCols = detectResult.rdParam.moduleCols
            var moduleRows = detectResult.rdParam.moduleRows
            var moduleWidth = detectResult.rdParam.moduleParam.moduleWidth
            var moduleHeight = detectResult.rdParam.moduleParam.moduleHeight
            if (detectResult.flashTopologyInfo.isTopoValid) {
                moduleCols = detectResult.flashTopologyInfo.flashCols
                moduleRows = detectResult.flashTopologyInfo.flashRows
                // The first flash bean's pixel size is applied to every cell.
                moduleWidth = detectResult.flashTopologyInfo.flashTopologyBeans[0].pixelColsOfFlash
                moduleHeight = detectResult.flashTopologyInfo.flashTopologyBeans[0].pixelRowsOfFlash
            }
            val rError = getModuleUnitPoint(detectResult, 0)
            val gError = getModuleUnitPoint(detectResult, 1)
            val bError = getModuleUnitPoint(detectResult, 2)
            // Type code 4 selects virtual red; for it, getModuleUnitPoint returns an empty map
            // when isSupportRedB is false.
            val vRError = getModuleUnitPoint(detectResult, 4)
            // Errors whose cell key falls outside this rows x cols grid are never reported.
            for (rowCount in 0 until moduleRows) {
                for (colCount in 0 until moduleCols) {
                    val spotCheckUnit = SpotInspectionUnit()
                    val key = "$rowCount-$colCount"
                    if (rError.containsKey(key)) {
                        spotCheckUnit.RedPointErrorNumber = rError[key] ?: 0
                    }
                    if (gError.containsKey(key)) {
                        spotCheckUnit.GreenPointErrorNumber = gError[key] ?: 0
                    }
                    if (bError.containsKey(key)) {
                        spotCheckUnit.BluePointErrorNumber = bError[key] ?: 0
                    }
                    if (vRError.containsKey(key)) {
                        spotCheckUnit.VirtualRedPointErrorNumber = vRError[key] ?: 0
                    }
                    spotCheckUnit.AllErrorPointNumner = spotCheckUnit.RedPointErrorNumber +
                            spotCheckUnit.GreenPointErrorNumber +
                            spotCheckUnit.BluePointErrorNumber +
                            spotCheckUnit.VirtualRedPointErrorNumber
                    // The unit total is computed the same way as the box total; for example, a
                    // 32x16 unit without virtual red gives 32*16*3 = 1536.
                    spotCheckUnit.UnitTotalPoint = moduleWidth * moduleHeight * (if (detectResult.isSupportRedB) 4 else 3)

                    if (spotCheckUnit.RedPointErrorNumber != 0 ||
                        spotCheckUnit.GreenPointErrorNumber != 0 ||
                        spotCheckUnit.BluePointErrorNumber != 0 ||
                        spotCheckUnit.VirtualRedPointErrorNumber != 0
                    ) {
                        errorUnitList.add(spotCheckUnit)
                    }
                }
            }
        }
        return errorUnitList
    }

    /**
     * Maps a type code to that colour's error point list; any other code, or a null list, yields
     * an empty map. Integer division of a point's coordinates by the cell size gives its cell. For
     * example, point (70, 20) with 32x16 cells falls in row 1, column 2, so the key is "1-2".
     */
    private fun getModuleUnitPoint(detectResult: DetectParamsWrapper.DetectResult, errorType: Int) : MutableMap<String, Int> {
        val errorPointMap = mutableMapOf<String, Int>()
        var pointList: MutableList<Point>? = null
        when(errorType) {
            0 -> pointList = detectResult.detectPointInfo?.redErrorList
            1 -> pointList = detectResult.detectPointInfo?.greenErrorList
            2 -> pointList = detectResult.detectPointInfo?.blueErrorList
            4 -> if (detectResult.isSupportRedB) pointList = detectResult.detectPointInfo?.redBErrorList
        }

        var moduleWidth = detectResult.rdParam.moduleParam.moduleWidth
        var moduleHeight = detectResult.rdParam.moduleParam.moduleHeight

        if (detectResult.flashTopologyInfo.isTopoValid) {
            moduleWidth = detectResult.flashTopologyInfo.flashTopologyBeans[0].pixelColsOfFlash
            moduleHeight = detectResult.flashTopologyInfo.flashTopologyBeans[0].pixelRowsOfFlash
        }

        pointList?.forEach {
            val errorRowIndex = it.y / moduleHeight //每个unit的box行坐标
            val errorColIndex = it.x / moduleWidth //每个unit的box列坐标
            val key = "$errorRowIndex-$errorColIndex"
            if (errorPointMap.containsKey(key)) {
                val count = errorPointMap[key]
                // This increments the existing count. The null branch only matters if a stored
                // value were null, which this method never writes.
                errorPointMap[key] = count?.let {count + 1 } ?: 1
            } else {
                errorPointMap[key] = 1
            }
        }
        return errorPointMap
    }

    private fun reportDetectDataToCare(spotInfo: SpotInspectionInfo) {
        // The Id is null when no listener has been injected.
        spotInfo.Id = DetectPointServiceImpl.listener?.getCareIdentifier()
        // The timestamp is whole seconds since the epoch, written as a string.
        spotInfo.Timestamp = (System.currentTimeMillis() / 1000).toString()

        // The post is fire-and-forget: success or failure is only logged, and nothing retries.
        InterfaceProvider.careReport.requestAsync(
            PATH_SPOT_CHECK, "post", spotInfo, object: ResultListener<Any> {
                override fun onSuccess(data: Any?) {
                    mLogger.info("reportDetectDataToCare: onSuccess: $data")
                }

                override fun onError(errorCode: Int, errorDetail: String?) {
                    mLogger.error("reportDetectDataToCare: onError: errorCode = $errorCode, errorDetail = $errorDetail")
                }

            }
        )
    }
}
