/*
 * Parses a binary screen-configuration file into a DVI port description and a list of LED display
 * records. parseConfigScreenFile reads the bytes and checks the four-byte tag. It then takes block
 * lengths and a checksum from a 54-byte header and hands the DVI block, the screen-info block and
 * the optional adjust block to their parsers in that order. Adjust parameters are set on the
 * display objects that parseScreenInfo built, so that step must come last. Header, length or
 * checksum failures and any exception give null, while a bad DVI or screen block only yields a
 * null DVI or a shorter list.
 */
package nova.android.configscreenservice.internal.manager

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.softspacecomponent.external.bean.CommonData
import nova.android.softspacecomponent.external.bean.GraphicsDVIPortInfo
import nova.android.softspacecomponent.external.bean.HardwareDistribution
import nova.android.softspacecomponent.external.bean.ILEDDisplayInfo
import nova.android.toolscomponent.FileUtils

/**
 * 解析配屏文件
 */
internal object ConfigScreenFileParser {

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("ConfigScreenFileParser")


    /**
     * Expected in bytes 0-3, compared as a String decoded with the platform default charset.
     */
    private const val FILE_FLAG = "DSCI"

    private const val FILE_FLAG_INFO_LEN = 4

    /**
     * Read from the header: tag (0-3), checksum (4-5), DVI length (6-9), screen-info length
     * (10-13) and adjust length (14-15); all are little-endian.
     */
    private const val FILE_HEADER_LEN = 54


    /**
     * Used as the start of the per-screen length table in the screen-info block (the count byte
     * sits just before it, at 132) and as the fixed prefix size of the adjust block.
     */
    private const val SCREEN_INFO_LEN_ADDRESS = 133

    /**
     * Version threshold in parseScreenAdjustParams: adjust data at or below it reads each record's
     * fields shifted by the screen index.
     */
    private const val DVI_DATA_VERSION = 1001

    private const val SCREEN_DAA_VERSION = 1002

    private const val SCR_ADJUST_PARAM_VERSION = 1002

    /**
     * 返回文件中DVI和屏信息
     * @param filePath 文件路径
     * @return Pair<GraphicsDVIPortInfo?,　List<ILEDDisplayInfo>>?
     */
    fun parseConfigScreenFile(filePath: String): Pair<GraphicsDVIPortInfo?, List<ILEDDisplayInfo>>? {
        // Any exception, including an out-of-range copy caused by inconsistent lengths, is caught
        // below and turns into a null result.
        try {
            // 读取文件
            val fileData = FileUtils.readBytesFromFile(filePath)
            if (fileData != null) {
                // 检查文件
                if (checkFile(fileData)) {
                    // 解析头文件部分
                    val headerData = parseHeaderInfo(fileData)
                    // 解析dvi信息长度
                    val dviInfoLen = toInt(headerData[9], 24) + toInt(headerData[8], 16) +
                            toInt(headerData[7], 8) + toInt(headerData[6], 0)
                    // 解析屏幕信息长度
                    val screenInfoSize = toInt(headerData[13], 24) + toInt(headerData[12], 16) +
                            toInt(headerData[11], 8) + toInt(headerData[10], 0)
                    // The sum is done in Long so large lengths cannot wrap. A top length byte of
                    // 0x80 or more makes the Int length negative, because toInt shifts it into the
                    // sign bit; hence the < 0 tests. Example: bytes 6-9 = 10 00 00 00 give
                    // dviInfoLen 16.
                    if (dviInfoLen < 0 || screenInfoSize < 0 ||
                        fileData.size.toLong() < FILE_HEADER_LEN.toLong() + dviInfoLen.toLong() + screenInfoSize.toLong()) {
                        mLogger.error("file data size ${fileData.size} less than ${FILE_HEADER_LEN}+$dviInfoLen+$screenInfoSize")
                        return null
                    }
                    // The adjust block follows the header, DVI and screen-info blocks, e.g. 54 +
                    // 16 + 300 = 370.
                    val adjustDataOffset = FILE_HEADER_LEN + dviInfoLen + screenInfoSize

                    if (fileData.size < adjustDataOffset) {
                        mLogger.error("file data size ${fileData.size} less than ${FILE_HEADER_LEN}+$dviInfoLen+$screenInfoSize")
                        return null
                    }
                    // 计算校验和
                    val paramsCrc = calCRC(fileData, 6, adjustDataOffset - 6)

                    // The stored checksum is at header bytes 4-5. The computed sum runs from byte
                    // 6 to the end of the screen-info block, so the tag, the checksum itself and
                    // the adjust block are not covered.
                    val crc = toInt(headerData[5], 8) + toInt(headerData[4], 0)

                    if (paramsCrc != crc) {
                        mLogger.error("crc not same, calCrc = $paramsCrc realCrc = $crc")
                        return null
                    }
                    // 解析dvi
                    val dviInfo = ByteArray(dviInfoLen)
                    System.arraycopy(fileData, 54, dviInfo, 0, dviInfo.size)

                    // A failed DVI check gives null here, but parsing goes on, so the returned
                    // pair can carry a null DVI.
                    val parsedDviInfo = parseDviInfo(dviInfo)
                    // 解析screen info
                    val screenInfoData = ByteArray(screenInfoSize)
                    System.arraycopy(fileData, FILE_HEADER_LEN + dviInfoLen, screenInfoData, 0, screenInfoData.size)
                    val ledDisplayList = parseScreenInfo(screenInfoData)
                    // 解析屏幕调节参数
                    val scrAdjustParamsLen = toInt(headerData[15], 8) + toInt(headerData[14], 0)
                    // Zero means there is no adjust block. A nonzero length that runs past the
                    // file end makes arraycopy throw, and the catch returns null.
                    if (scrAdjustParamsLen != 0) {
                        val scrAdjustParamsData = ByteArray(scrAdjustParamsLen)
                        System.arraycopy(fileData, adjustDataOffset, scrAdjustParamsData, 0, scrAdjustParamsLen)
                        parseScreenAdjustParams(scrAdjustParamsData, ledDisplayList)
                    }

                    return Pair(parsedDviInfo, ledDisplayList)
                }
            } else {
                mLogger.error("get file data is null")
            }
        } catch (e: Exception) {
            mLogger.error("parseConfigScreenFile exception: ",e)
        }
        return null
    }

    /**
     * 检查配屏文件正确性
     */
    private fun checkFile(fileData: ByteArray): Boolean {
        // Only the size and tag are checked here; the caller validates the lengths and the
        // checksum.
        if (fileData.size < FILE_HEADER_LEN) {
            mLogger.error("file size less than file header length")
            return false
        }
        // 判断文件头
        val fileFlag = String(fileData, 0, FILE_FLAG_INFO_LEN)
        if (fileFlag != FILE_FLAG) {
            mLogger.error("file flag is not same, fileFlag = $fileFlag")
            return false
        }
        return true
    }

    /**
     * 解析配屏文件头部
     */
    private fun parseHeaderInfo(fileData: ByteArray): ByteArray {
        val headerInfo = ByteArray(FILE_HEADER_LEN)
        System.arraycopy(fileData, 0, headerInfo, 0, headerInfo.size)
        return headerInfo
    }

    /**
     * DVI block layout: bytes 2-3 are a checksum over byte 4 onward, byte 4 columns, byte 5 rows,
     * 6-7 width and 8-9 height.
     */
    private fun parseDviInfo(dviData: ByteArray): GraphicsDVIPortInfo? {
        if (dviData.size < 4) {
            mLogger.error("parseDviInfo: dviData < 4")
            return null
        }
        // calculate crc
        val calCrc = calCRC(dviData, 4, dviData.size - 4)
        // get crc
        val realCrc = toInt(dviData[3], 8) + toInt(dviData[2], 0)

        if (calCrc != realCrc) {
            mLogger.error("parseDviInfo: crc error, calCrc = $calCrc realCrc = $realCrc")
            return null
        }
        val result = GraphicsDVIPortInfo()
        // parse graphics DVI port cols
        result.dviPortCols = dviData[4]
        // parse graphics DVI port rows
        result.dviPortRows = dviData[5]
        // parse graphics DVI width
        result.graphicsWidth = toInt(dviData[7], 8) + toInt(dviData[6], 0)
        // parse graphics DVI height
        result.graphicsHeight = toInt(dviData[9], 8) + toInt(dviData[8], 0)

        return result
    }

    /**
     * Screen-info block: bytes 0-1 version, bytes 2-3 a checksum over byte 4 onward, byte 132 the
     * screen count, then one 4-byte record length per screen, then the records back to back.
     * Failures return an empty or partial list rather than null.
     */
    private fun parseScreenInfo(screenInfoData: ByteArray): List<ILEDDisplayInfo> {
        val result = ArrayList<ILEDDisplayInfo>()
        // calculate crc
        val calCrc = calCRC(screenInfoData, FILE_FLAG_INFO_LEN, screenInfoData.size - FILE_FLAG_INFO_LEN)
        // get crc
        val realCrc = toInt(screenInfoData[FILE_FLAG_INFO_LEN - 1], 8) + toInt(screenInfoData[FILE_FLAG_INFO_LEN - 2], 0)
        if (calCrc != realCrc) {
            mLogger.error("parseScreenInfo: crc error, calCrc = $calCrc realCrc = $realCrc")
            return result
        }

        if (screenInfoData.size < SCREEN_INFO_LEN_ADDRESS) {
            mLogger.error("parseScreenInfo: screenInfoData length ${screenInfoData.size} less than header")
            return result
        }

        // get the actual screen number
        val screenNum = toInt(screenInfoData[SCREEN_INFO_LEN_ADDRESS - 1])
        var realInfoLen = 0
        for (i in 0 until screenNum) {
            val start = SCREEN_INFO_LEN_ADDRESS + 4 * i
            realInfoLen += (toInt(screenInfoData[start]) + toInt(screenInfoData[start + 1], 8) +
                    toInt(screenInfoData[start + 2], 16) + toInt(screenInfoData[start + 3], 24))
        }

        // Only the length table is checked to fit. Record bodies are not bounds-checked, so an
        // overrun throws inside the converters and the outer catch returns null.
        if (screenInfoData.size < SCREEN_INFO_LEN_ADDRESS + screenNum * 4) {
            mLogger.error("parseScreenInfo: screenInfoData length ${screenInfoData.size} is incorrect, realInfoLen = $realInfoLen screenNum = $screenNum")
            return result
        }
        // get version
        val version = toInt(screenInfoData[0]) + toInt(screenInfoData[1], 8)
        mLogger.debug("parseScreenInfo: version = $version")

        // parse screen info
        var offset = SCREEN_INFO_LEN_ADDRESS + screenNum * 4
        // Records start after the length table. With screenNum 2, the table spans 133-140 and the
        // first record starts at 141; if its length is 200, the second starts at 341.
        for (i in 0 until screenNum) {
            val infoStart = SCREEN_INFO_LEN_ADDRESS + 4 * i
            val infoLen = toInt(screenInfoData[infoStart]) +
                    toInt(screenInfoData[infoStart + 1], 8) +
                    toInt(screenInfoData[infoStart + 2], 16) +
                    toInt(screenInfoData[infoStart + 3], 24)
            // The first record byte selects the layout: 1 is standard, 2 is complex. Other values
            // are logged and skipped, and offset still advances by infoLen so later records stay
            // aligned.
            val screenType = toInt(screenInfoData[offset])

            val tempDisplayInfo = when (screenType) {
                // standard screen
                1 -> {
                    convertToStandardScreen(screenInfoData, offset)
                }
                // complex screen
                2 -> {
                    convertToComplexScreen(screenInfoData, offset)
                }
                else -> null
            }
            if (tempDisplayInfo != null ) {
                result.add(tempDisplayInfo)
            } else {
                mLogger.error("convert led screen failed")
            }
            offset += infoLen
        }

        return result
    }

    /**
     * Standard record: byte 1 virtual mode, 2-3 X, 4-5 Y, 6-7 columns, 8-9 rows, then columns ×
     * rows region entries from byte 10.
     */
    private fun convertToStandardScreen(screenInfoData: ByteArray, offset: Int): HardwareDistribution.StandardLEDDisplayInfo {
        val standardLEDDisplayInfo = HardwareDistribution.StandardLEDDisplayInfo()
        // 虚拟模式
        standardLEDDisplayInfo.setVirtualModeType(toInt(screenInfoData[offset + 1]))
        // 屏幕真实位置
        val X1 = toInt(screenInfoData[offset + 2])
        val X2 = toInt(screenInfoData[offset + 3])
        standardLEDDisplayInfo.X = X1 + (X2 shl 8)
        val Y1 = toInt(screenInfoData[offset + 4])
        val Y2 = toInt(screenInfoData[offset + 5])
        standardLEDDisplayInfo.Y = Y1 + (Y2 shl 8)
        // 屏幕宽度高度
        val cols1 = toInt(screenInfoData[offset + 6])
        val cols2 = toInt(screenInfoData[offset + 7])
        standardLEDDisplayInfo._scanBdCols = cols1 + (cols2 shl 8)
        val rows1 = toInt(screenInfoData[offset + 8])
        val rows2 = toInt(screenInfoData[offset + 9])
        standardLEDDisplayInfo._scanBdRows = rows1 + (rows2 shl 8)
        // 解析区域信息
        var start = offset + 10
        val scanBoardNum = standardLEDDisplayInfo._scanBdCols * standardLEDDisplayInfo._scanBdRows
        for (i in 0 until scanBoardNum) {
            val scanBoardRegion = parseScanBoardRegionInfo(screenInfoData, start)
            scanBoardRegion.colIndexInScreen = scanBoardRegion.XInPort
            scanBoardRegion.rowIndexInScreen = scanBoardRegion.YInPort
            standardLEDDisplayInfo.scanBoardRegionInfoList.add(scanBoardRegion)
            // Entries here take 17 bytes, the 16 parsed plus one skipped byte. With 2 columns and
            // 3 rows, six entries start at offset+10, +27 and so on up to +95.
            start += 8 * 2 + 1
        }
        return standardLEDDisplayInfo
    }

    /**
     * Complex record: byte 1 virtual mode, bytes 2-5 a 32-bit region count, then 16-byte region
     * entries with no extra byte.
     */
    private fun convertToComplexScreen(screenInfoData: ByteArray, offset: Int): HardwareDistribution.ComplexLEDDisplayInfo {
        val complexLEDDisplayInfo = HardwareDistribution.ComplexLEDDisplayInfo()
        // 虚拟模式
        complexLEDDisplayInfo.setVirtualModeType(toInt(screenInfoData[offset + 1]))
        // 模块个数
        val scanBoardNum1 = toInt(screenInfoData[offset + 2])
        val scanBoardNum2 = toInt(screenInfoData[offset + 3])
        val scanBoardNum3 = toInt(screenInfoData[offset + 4])
        val scanBoardNum4 = toInt(screenInfoData[offset + 5])
        // A top byte of 0x80 or more makes the count negative, and the loop below then runs zero
        // times.
        val scanBoardNum = scanBoardNum1 + (scanBoardNum2 shl 8) + (scanBoardNum3 shl 16) + (scanBoardNum4 shl 24)
        // 解析区域信息
        var start = offset + 6
        for (i in 0 until scanBoardNum) {
            val scanBoardRegion = parseScanBoardRegionInfo(screenInfoData, start)
            complexLEDDisplayInfo._scanBoardInfoList.add(scanBoardRegion)
            start += 8 * 2
        }
        return complexLEDDisplayInfo
    }

    /**
     * Reads one 16-byte entry: sender and port as raw signed bytes, then six unsigned 16-bit
     * fields (connect index, X, Y, X and Y in port, width, height).
     */
    private fun parseScanBoardRegionInfo(screenInfoData: ByteArray, offset: Int): HardwareDistribution.ScanBoardRegionInfo {
        val scanBoardRegionInfo = HardwareDistribution.ScanBoardRegionInfo()
        scanBoardRegionInfo.senderIndex = screenInfoData[offset]
        scanBoardRegionInfo.portIndex = screenInfoData[offset + 1]
        val index1 = toInt(screenInfoData[offset + 2])
        val index2 = toInt(screenInfoData[offset + 3])
        scanBoardRegionInfo.connectIndex = index1 + (index2 shl 8)
        // 模块在整个屏的物理位置
        val locX1 = toInt(screenInfoData[offset + 4])
        val locX2 = toInt(screenInfoData[offset + 5])
        scanBoardRegionInfo.X = locX1 + (locX2 shl 8)
        val locY1 = toInt(screenInfoData[offset + 6])
        val locY2 = toInt(screenInfoData[offset + 7])
        scanBoardRegionInfo.Y = locY1 + (locY2 shl 8)
        // 模块在接收卡端口的位置
        val xInPort1 = toInt(screenInfoData[offset + 8])
        val xInPort2 = toInt(screenInfoData[offset + 9])
        scanBoardRegionInfo.XInPort = xInPort1 + (xInPort2 shl 8)
        val yInPort1 = toInt(screenInfoData[offset + 10])
        val yInPort2 = toInt(screenInfoData[offset + 11])
        scanBoardRegionInfo.YInPort = yInPort1 + (yInPort2 shl 8)

        // 宽度
        val width1 = toInt(screenInfoData[offset + 12])
        val width2 = toInt(screenInfoData[offset + 13])
        scanBoardRegionInfo.width = width1 + (width2 shl 8)
        // 高度
        val height1 = toInt(screenInfoData[offset + 14])
        val height2 = toInt(screenInfoData[offset + 15])
        scanBoardRegionInfo.height = height1 + (height2 shl 8)

        return scanBoardRegionInfo
    }

    /**
     * Adjust block: bytes 0-1 version, byte 132 the screen count, then one 40-byte record per
     * screen from byte 133. The size must equal 133 + 40 × count exactly, e.g. 213 bytes for 2
     * screens.
     */
    private fun parseScreenAdjustParams(scrAdjustData: ByteArray, ledDisplayList: List<ILEDDisplayInfo>) {
        if (scrAdjustData.size < 133) {
            mLogger.error("arrayToScreenAdjustParams: scrAdjustData length less than 133")
            return
        }
        val version = toInt(scrAdjustData[0]) + toInt(scrAdjustData[1], 8)
        val screenNum = toInt(scrAdjustData[132])
        val totalLen = SCREEN_INFO_LEN_ADDRESS + screenNum * 40
        if (scrAdjustData.size != totalLen) {
            mLogger.error("scrAdjustData size ${scrAdjustData.size} not equal totalLen $totalLen")
            return
        }
        var start = SCREEN_INFO_LEN_ADDRESS

        for (i in 0 until screenNum) {
            // For versions up to 1001, every field is shifted by the screen index. Example:
            // version 1001, i = 2 gives a record start of 213, and the X zoom type is read from
            // 215.
            var index = if (version <= DVI_DATA_VERSION) {
                i
            } else {
                0
            }
            // ledDisplayList must hold at least screenNum entries in file order. Otherwise this
            // throws, and the outer catch turns the whole parse into null.
            val screenInfo = ledDisplayList[i]
            val screenAdjustParams = CommonData.ScreenAdjustParams()
            //水平缩放类型
            screenAdjustParams.ScreenXZoomType = toInt(scrAdjustData[start + index])
            //垂直缩放类型
            screenAdjustParams.ScreenYZoomType = toInt(scrAdjustData[start + 2 + index])
            //水平缩放倍数
            screenAdjustParams.ScreenXScale = toInt(scrAdjustData[start + 1 + index])
            //垂直缩放倍数
            screenAdjustParams.ScreenYScale = toInt(scrAdjustData[start + 3 + index])
            //此屏所使用的虚拟屏
            screenAdjustParams.VirtualMap = toInt(scrAdjustData[start + index + 4])
            //屏的名字
            screenAdjustParams.ScreenName = String(scrAdjustData, start + index + 5, 20)
            //是否是3D屏
            screenAdjustParams.ThreeD = scrAdjustData[start + index + 25]
            //设置参数
            screenInfo.setScreenAdjustParams(screenAdjustParams)
            start += 40
        }
    }

    /**
     * 计算校验和
     *
     * @param array  需要计算的数组
     * @param offset 校验的位置
     * @param size   校验的大小
     * @return 校验和的低16位，范围越界时为0
     */
    fun calCRC(array: ByteArray, offset: Int, size: Int): Int {
        // Sums unsigned byte values and keeps the low 16 bits, e.g. bytes FF and 02 give 257
        // (0x0101).
        val arrayLength = array.size
        if (offset + size > arrayLength) {
            return 0x00
        }
        var result = 0
        for (i in 0 until size) {
            result += toInt(array[offset + i])
        }
        return result and 0xffff
    }

    /**
     * Masks the byte to 0..255 before shifting, so 0xFF with offset 8 gives 65280. At offset 24, a
     * byte of 0x80 or more lands in the sign bit and gives a negative Int. When isLeft is false,
     * it shifts right instead.
     */
    private fun toInt(b: Byte, offset: Int = 0, isLeft: Boolean = true): Int {
        return if (isLeft) {
            (b.toInt() and 0xff) shl offset
        } else {
            (b.toInt() and 0xff) shr offset
        }
    }
}
