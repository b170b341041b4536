/*
 * Unpacks a receiver card package, finds its .bin image, verifies it, and streams the image's
 * blocks to a receiver card register by register. parseReceiverCardFile unzips the package and
 * passes the .bin path to parseReceiverCardBin. That method calls checkHeader, then walks 32-byte
 * block headers through parseBlockHeader and parseBlockData. parseBlockData sends chunks of up to
 * 2048 bytes through sendToReceiveCard. All multi-byte fields are read little-endian through the
 * private Byte.toInt extension, and the open RandomAccessFile's pointer carries the position from
 * one step to the next.
 */
package nova.android.configscreenservice.internal.manager

import android.os.SystemClock
import java.io.File
import java.io.RandomAccessFile
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.configscreenservice.internal.bean.ReceiveFileBlockInfo
import nova.android.hardwarelibrary.internal.TPRequestEmitter
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.toolscomponent.ZipUtil

/**
 * @ClassName ReceiverCardFileParser
 * @Description 接收卡文件解析工具类
 */
object ReceiverCardFileParser {
    /**
     * checkHeader rejects the file unless its first four bytes read these ASCII characters.
     */
    private const val HEAD_FLAG: String = "RCCB"
    /**
     * Size of the file header; the first block header starts at this offset, and the checksum
     * covers every byte after it.
     */
    private const val HEAD_LEN: Int = 64
    /**
     * Each block header has this many bytes and is followed at once by totalDataLen bytes of block
     * data.
     */
    private const val BLOCK_HEAD_LEN: Int = 32
    private val mLogger: IBaseLogger =
        LoggerManager.getRunningLogger(ReceiverCardFileParser::class.java.simpleName)

    /***
     * 解析接收卡配置文件
     * 1.解压zip文件
     * 2.读取.bin文件
     * 3.校验文件
     * 4.解析.bin文件并下发
     * @param   filePath 接收卡文件名
     * @param   portIndex 端口索引
     * @param   receiveCardIndex 接收卡索引
     */
    fun parseReceiverCardFile(
        filePath: String,
        portIndex: Byte = -1,
        receiveCardIndex: Short = -1
    ) {
        mLogger.info("parseReceiverCardFile start...")
        val beginTime = SystemClock.uptimeMillis()
        // Null when the zip has no .bin entry, and an empty string when the listing is empty; only
        // null takes the error branch.
        val binPath = unzipReceiverCard(filePath)
        if (binPath != null) {
            // Port and card index default to -1 and are copied unchanged into every block.
            parseReceiverCardBin(binPath, portIndex, receiveCardIndex)
        } else {
            mLogger.error("parseReceiverCardFile: unzip file failed")
        }
        mLogger.debug("parseReceiverCardFile end， time = ${SystemClock.uptimeMillis() - beginTime}")
    }

    /***
     * 解析接收卡配置二进制文件
     * 1.校验文件
     * 2.解析.bin文件并下发
     * @param   binPath 解压后二进制文件
     * @param   portindex 端口索引
     * @param   receiveCardindex 接收卡索引
     */
    fun parseReceiverCardBin(binPath: String, portindex: Byte, receiveCardindex: Short) {
        mLogger.info("parseReceiverCardBin start...")
        var receiverCardBinFile: RandomAccessFile? = null
        try {
            // 1.校验文件
            receiverCardBinFile = RandomAccessFile(binPath, "r") // 只读方式打开
            if (checkHeader(receiverCardBinFile)) { // 基本检验通过
                // 3.获取块头信息
                receiverCardBinFile.seek(HEAD_LEN.toLong())
                // The seek above is needed because checkHeader reads to the end of the file to sum
                // it.
                var headBlockBuf = ByteArray(BLOCK_HEAD_LEN)
                var len: Int = receiverCardBinFile.read(headBlockBuf, 0, BLOCK_HEAD_LEN)
                // Each pass takes one header and then either sends or skips that block's data; the
                // loop ends only when read returns -1.
                while (len != -1) {
                    // 4.解析头块数据
                    val blockInfo = parseBlockHeader(headBlockBuf)
                    // Only the low byte of deviceType is compared below, so a value of 0x0101 also
                    // counts as a receiver card.
                    blockInfo.portIndex = portindex
                    blockInfo.receiveCardIndex = receiveCardindex
                    // 设备类型 1 表示接收卡
                    if (blockInfo.deviceType.toByte() == 1.toByte()) {
                        // 读取块数据并下发
                        parseBlockData(receiverCardBinFile, blockInfo)
                    } else {
                        mLogger.error("parseReceiverCardFile: this is not received card type")
                        // Skipping exactly totalDataLen bytes leaves the pointer on the next block
                        // header.
                        receiverCardBinFile.seek(receiverCardBinFile.filePointer + blockInfo.totalDataLen)
                    }
                    // Block headers are read one after another. After each block, the file
                    // pointer sits just past that block's data.
                    headBlockBuf = ByteArray(BLOCK_HEAD_LEN)// 新建一个byte数组
                    len = receiverCardBinFile.read(headBlockBuf, 0, BLOCK_HEAD_LEN)
                }
            } else {
                mLogger.error("checkHeader error ")
            }
        } catch (e: Exception) {
            // An exception from a read or a send is logged and ends the whole parse, and nothing
            // reverts the blocks already sent.
            mLogger.error("parseReceiverCardFile: exception: ", e)
        } finally {
            // Runs on every path, including a failed check, so the file handle is always released.
            receiverCardBinFile?.close()
        }
    }

    /***
     * 读取数据块数据并下发
     * @param   raf 接收卡配置文件
     * @param   blockInfo 块头信息
     */
    private fun parseBlockData(
        raf: RandomAccessFile,
        blockInfo: ReceiveFileBlockInfo
    ) {
        // Chunks are at most 2048 bytes. With totalDataLen 5000 the sends are 2048, 2048 and 904
        // bytes; then the remainder is 0 and the loop stops before reading again.
        var buf = ByteArray(blockInfo.totalDataLen.coerceAtMost(2048))// 使用2048字节缓冲区
        var offset = 0
        while (blockInfo.totalDataLen - offset != 0 && raf.read(buf, 0, buf.size) != -1) {
            // One array holds each chunk in turn, so the block info holds only the latest chunk.
            blockInfo.data = buf
            mLogger.debug("parseBlockData: regAddress = ${blockInfo.regAddress.toString(16)}, " +
                    "totalDataLen = ${blockInfo.totalDataLen}, offset = $offset, " +
                    "dataLen = ${blockInfo.data?.size}, " +
                    "nextTime = ${blockInfo.nextTime}")
            sendToReceiveCard(blockInfo)
            offset += buf.size
            // Each chunk goes to the address right after the previous one; for example, 0x1000
            // becomes 0x1800 after a 2048-byte chunk.
            blockInfo.regAddress += buf.size
            if (blockInfo.totalDataLen - offset < 2048) {// 每一块数据的最后一次读
                // Shrinking the buffer makes the last read take only the bytes that remain, so the
                // read does not run into the next block header.
                buf = ByteArray(blockInfo.totalDataLen - offset)
            }
        }
    }

    /***
     * 将单块信息下发到接收卡
     * @param   blockInfo 数据块信息
     */
    private fun sendToReceiveCard(blockInfo: ReceiveFileBlockInfo) {
        val data = blockInfo.data
        if (data != null) {
            // A new emitter is made for each chunk and given the register address, the bytes,
            // their count, and the port and card index.
            TPRequestEmitter.create(TPRequestEmitter<Any>())
                .makeRdPacket(blockInfo.regAddress, data, data.size, blockInfo.portIndex, blockInfo.receiveCardIndex)
                .syncRequest()
        } else {
            mLogger.error("sendToReceiveCard: data is null")
        }
    }

    /***
     * 校验文件头
     * @param   raf 接收卡配置文件
     * @return  true:校验成功， false:校验失败
     */
    private fun checkHeader(raf: RandomAccessFile): Boolean {
        val buf = ByteArray(HEAD_LEN)
        // The flag is in bytes 0-3 of this header, and the expected checksum is in bytes 8-9.
        raf.read(buf)
        // 校验 标志位是否是 RCCB
        val headFlag = String(buf, 0, 4, charset = Charsets.US_ASCII)
        if (HEAD_FLAG != headFlag) {
            mLogger.error("checkHeader: head flag error, headFlag = $headFlag")
            return false
        }

        // 校验和校验
        val checkBuf = ByteArray(2048)// 缓存2k
        var checkTemp: Int
        var checkSum = 0
        // Sums all bytes after the header, to the end of the file, as unsigned values, 2048 bytes
        // at a time.
        var bufLen = raf.read(checkBuf)
        while (bufLen != -1) {
            checkTemp = checkSum(checkBuf, 0, bufLen)
            checkSum += checkTemp
            bufLen = raf.read(checkBuf)
        }
        // For example, data summing to 0x1234 gives 0x6789, which must equal header byte 8 plus
        // byte 9 shifted left by 8.
        checkSum += 0x5555
        val calCheckSum = checkSum and 0xFFFF
        val headerCheckSum = buf[8].toInt(0) + buf[9].toInt(8)
        if (calCheckSum != headerCheckSum) {
            mLogger.error("checkHeader: check sum error, calCheckSum=$calCheckSum, checkSum=$headerCheckSum")
            return false
        }

        return true
    }

    /***
     * 块头解析
     * @param   blockHeader 块头数据
     * @return  块头信息
     */
    private fun parseBlockHeader(blockHeader: ByteArray): ReceiveFileBlockInfo {
        // 寄存器地址
        val regAddress = blockHeader[4].toInt(0) + blockHeader[5].toInt(8)
        // 数据长度
        val totalDataLen = blockHeader[6].toInt(0) + blockHeader[7].toInt(8) +
                blockHeader[8].toInt(16) + blockHeader[9].toInt(24)
        // 下次时间
        val nextTime = blockHeader[10].toInt(0) + blockHeader[11].toInt(8) +
                blockHeader[12].toInt(16) + blockHeader[13].toInt(24)
        // 设备类型
        val deviceType = blockHeader[14].toInt(0) + blockHeader[15].toInt(8)

        // The fields are read little-endian: bytes 4-5 give the register address, 6-9 the data
        // length, 10-13 the next time, and 14-15 the device type.
        return ReceiveFileBlockInfo(deviceType, regAddress, totalDataLen, nextTime.toLong())
    }

    /***
     * 累加校验和
     * @param   array 校验内容
     * @return  校验和
     */
    private fun checkSum(array: ByteArray, offset: Int, count: Int): Int {
        var checkTemp = 0
        repeat(count) {
            // Masking makes 0xFF add 255, not -1.
            checkTemp += array[offset + it].toInt(0)
        }
        return checkTemp
    }

    /***
     * 解压接收卡下载的zip文件
     * @param   zipFile 接收卡zip文件名
     * @return  bin文件路径
     */
    private fun unzipReceiverCard(zipFile: String): String? {
        // 1.解压
        ZipUtil.unZipFolder(zipFile, WorkingDirectory.RECEIVE_CARD_RECOVER_DIR)
        // Entries are listed from the zip itself, and their names are joined to the extraction
        // directory to locate the extracted copies.
        val fileList = ZipUtil.getFileList(zipFile, false, true)
        var binFile: File? = null
        // 2.挑选出bin文件
        if (fileList != null && fileList.size != 0) {
            // The loop stops at the first .bin name. Non-.bin files met before it are deleted, and
            // entries after it stay in place.
            for (file in fileList) {
                if (file.name.endsWith(".bin")) {
                    binFile = File(WorkingDirectory.RECEIVE_CARD_RECOVER_DIR +
                            File.separator + file.name)
                    break
                } else {
                    val della = File(WorkingDirectory.RECEIVE_CARD_RECOVER_DIR +
                            File.separator + file.name)
                    della.delete()
                }
            }
        } else {
            return ""
        }
        return binFile?.absolutePath
    }

    /***
     * 将Byte转成无符号Int并进行移位
     * @param bitCount: 需要进行偏移的位移个数
     * @param isLeft: 是否是左偏移 true：左偏移，false：右偏移
     * @return 转换成Int类型值
     */
    private fun Byte.toInt(bitCount: Int = 0, isLeft: Boolean = true): Int {
        // The infix calls run left to right, so the byte is masked to 0..255 before the shift; for
        // example, 0x80 shifted by 8 gives 0x8000.
        return if (isLeft) toInt() and 0xFF shl bitCount else toInt() and 0xFF shr bitCount
    }
}
