/*
 * Answers UDP discovery requests with a JSON description of this device. handleUdpData checks the
 * 24-byte header's magic value and header checksum, and checks the payload's length and checksum
 * when one is present. handleAndResponse then builds a SearchResult through getSearchResult and
 * turns it into UTF-8 JSON. packData wraps that JSON in the same header layout, and serverApi
 * sends it back. The lateinit collaborators must be set before any request is handled.
 */
package nova.android.localsessioncomponent.internal

import android.os.Build
import java.net.DatagramPacket
import nova.android.localsessioncomponent.internal.bean.SearchResult
import nova.android.localsessioncomponent.internal.util.PeerUtils.checkSum
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.netcomponent.external.api.IServerApi
import nova.android.rotationcomponent.external.api.IRotationApi
import nova.android.softspacecomponent.external.api.ISoftSpace
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi
import nova.android.toolscomponent.BitConverter.bytesToInt
import nova.android.toolscomponent.BitConverter.bytesToShort
import nova.android.toolscomponent.BitConverter.intToBytes
import nova.android.toolscomponent.BitConverter.shortToBytes
import nova.android.toolscomponent.BitConverter.toHexString
import nova.android.toolscomponent.JsonUtil

class UdpHandler {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger(javaClass.simpleName)

    lateinit var systemInfo: ISystemKernelInfoApi

    lateinit var userInfoApi: ISystemUserInfoApi

    lateinit var softSpaceApi: ISoftSpace
    lateinit var serverApi: IServerApi
    lateinit var rotationApi: IRotationApi


    /**
     * Lazy, so the reflective property lookup runs only on the first getSearchResult call, and its
     * result is reused after that.
     */
    private val platform by lazy {
        getSystemPlatform()
    }


    /**
     * The lateinit API fields are expected to be filled here. Reading one that is still unset
     * throws UninitializedPropertyAccessException.
     */
    init {
        NRouter.getInstance().inject(this)
    }

    fun handleUdpData(packet: DatagramPacket, port: Int) {
        val data = packet.data
        // packet.data is the whole receive buffer, so this checks buffer capacity only. The
        // received size, packet.length, is checked against the payload length further down.
        if (data == null || data.size < 24) {
            logger.error("received invalid params.")
            return
        }

        if (!isHeadValid(data)) {
            logger.error("invalid head.")
            return
        }

        logger.debug("udp receive :" + toHexString(data, packet.length))

        // Header layout, matching packData: magic int at 0, sn int at 4, type short at 8, what
        // short at 10, arg1 int at 12, payload length int at 16, payload checksum short at 20,
        // header checksum over bytes 0..21 at 22. A header checksum mismatch drops the packet
        // without logging.
        val headCheckSum = bytesToShort(data, 22)
        if (headCheckSum == checkSum(data, 0, 22)) {
            val type = bytesToShort(data, 8)
            val what = bytesToShort(data, 10)
            val arg1 = bytesToInt(data, 12)
            val reservedLen = bytesToInt(data, 16)

            val resultData = if (reservedLen > 0) {
                val payloadCheckSum = bytesToShort(data, 20)
                // The declared length must exactly fill the datagram. For example, a 30-byte
                // payload requires packet.length == 54.
                if (reservedLen + 24 == packet.length
                        && payloadCheckSum == checkSum(data, 24, reservedLen)) {
                    handleAndResponse(type, what, arg1, data, 24, reservedLen)
                } else {
                    logger.error("udp data checksum failed.")
                    null
                }
            } else {
                // A zero or negative length field is treated as no payload.
                handleAndResponse(type, what, arg1, null, 0, 0)
            }
            if (resultData != null) {
                // The reply replaces the request's buffer and reuses the same packet object. It is
                // stamped with sn -1 and the response what code.
                packet.data =
                        packData(-1, Contract.MATCHING_CODE, Contract.WHAT_RESPONSE_SCREEN_INFO, 0, resultData, 0, resultData.size)
                packet.port = 16600
                serverApi.sendUdpPacket(packet, port)
            }
        }
    }

    /**
     * Always reports the encryption-capable UDP ports.
     */
    fun createSearchResult(): String {
        val searchResult = getSearchResult(true)
        return JsonUtil.toJsonString(searchResult)
    }

    private fun isHeadValid(data: ByteArray): Boolean {
        val pt = bytesToInt(data, 0)
        return pt == Contract.UDP_HEAD
    }

    private fun handleAndResponse(type: Short, what: Short, arg1: Int, payload: ByteArray?, offset: Int, count: Int): ByteArray? {
        if (type == Contract.MATCHING_CODE) {
            //0x81: device info, 0x82: device info by sn
            val encrypt = arg1 == 1
            val searchResult = when (what) {
                Contract.WHAT_SEARCH_ALL -> {
                    getSearchResult(encrypt)
                }
                // The payload is parsed as a SearchResult, but only its sn is used. The device
                // replies only when that sn equals its own. A payload that fails to parse gives a
                // null sn, which is compared to the local sn like any other value.
                Contract.WHAT_SEARCH_BY_CONDITION -> {
                    if (payload != null && count > 0) {
                        val condition = JsonUtil.fromJson(String(payload, offset, count, Charsets.UTF_8), SearchResult::class.java)
                        val sn = condition?.sn
                        val localSn = systemInfo.sn
                        if (sn == localSn) {
                            getSearchResult(encrypt)
                        } else {
                            logger.debug("udp find others: $sn")
                            null
                        }
                    } else {
                        logger.info("udp search condition is null")
                        null
                    }
                }
                else -> {
                    logger.info("udp unsupported search what: $what")
                    null
                }
            }
            return if (searchResult != null) {
                val jsonStr = JsonUtil.toJsonString(searchResult)
                if (jsonStr.isNullOrEmpty()) {
                    logger.info("udp response to json be null")
                    null
                } else {
                    logger.info("udp response: $jsonStr")
                    jsonStr.toByteArray(Charsets.UTF_8)
                }
            } else {
                null
            }
        } else {
            // Any type other than MATCHING_CODE falls through to the final null, so nothing is
            // sent.
            logger.debug("invalid udp packet, what: $type")
        }
        return null
    }

    private fun getSearchResult(isSupportEncrypt: Boolean): SearchResult {
        val sn = systemInfo.sn
        val model = systemInfo.productName
        val screenWidth = softSpaceApi.screenWidth
        val screenHeight = softSpaceApi.screenHeight
        val peerAlias = userInfoApi.aliasName
        val peerTcpPortPlaintext = 16602
        // Only the UDP ports depend on encryption support: 16606/16607 with support, 16603/16605
        // without. The TCP ports are fixed.
        val peerUdpPortPlaintext = if (isSupportEncrypt) 16606 else 16603
        val peerTcpPortSecret = 16604
        val peerUdpPortSecret = if (isSupportEncrypt) 16607 else 16605
        val kind = "brightPanel"
        // With no injector, onLine is null and workPeerIds becomes a list holding one empty
        // string, not an empty list.
        val onLine = LocalControllerManager.injector?.isLogin(0)
        val onLinePeerCount = 0.toByte()
        val workPeerIds = LocalControllerManager.injector?.getLoginUsers(0) ?: listOf("")
        val chip = platform
        val rotationDegree = rotationApi.getRotationDegree()

        return SearchResult(sn, model, screenWidth, screenHeight, peerAlias, null,
                peerTcpPortPlaintext, peerUdpPortPlaintext, peerTcpPortSecret, peerUdpPortSecret,
                kind, onLine, onLinePeerCount, workPeerIds, chip, rotationDegree)
    }

    private fun getSystemPlatform(): String {
        // Build.BOARD is kept as the result if the reflective SystemProperties call fails.
        var ro: String = Build.BOARD
        try {
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getDeclaredMethod("get", String::class.java)
            ro = get.invoke(null, "ro.board.platform") as String
            logger.debug("platform: $ro")
        } catch (e: Exception) {
            logger.error("systemProperties error: ${e.message}", e)
        }
        return ro
    }

    private fun packData(sn: Int, type: Short, what: Short, arg1: Int, payload: ByteArray, offset: Int = 0, count: Int = payload.size): ByteArray {
        // With count ≤ 0 only the 24-byte header is built. Its length field holds count, and the
        // payload checksum bytes stay zero.
        val data = if (count > 0) {
            ByteArray(count + 24).apply {
                System.arraycopy(payload, offset, this, 24, count)
            }
        } else {
            ByteArray(24)
        }
        intToBytes(data, 0, Contract.UDP_HEAD)
        intToBytes(data, 4, sn)
        shortToBytes(data, 8, type)
        shortToBytes(data, 10, what)
        intToBytes(data, 12, arg1)
        intToBytes(data, 16, count)
        if (count > 0) shortToBytes(data, 20, checkSum(data, 24, count))
        // Written last because it covers bytes 0..21, including the payload checksum set just
        // above.
        shortToBytes(data, 22, checkSum(data, 0, 22))
        return data
    }

}
