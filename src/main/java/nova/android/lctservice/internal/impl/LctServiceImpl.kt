/*
 * Runs the LCT network service. start opens a UDP listener and a TCP listener through serverApi,
 * and starts further UDP, TCP and FTP servers through localServerApi. Each accepted TCP socket
 * becomes a TcpSession, and its received frames are parsed into TPRequestPacket objects. Each
 * packet is sent to factory-test handling or to the hardware processor, or it is refused, and the
 * answer goes back on the same session. The injector from setInjector supplies the login check and
 * the FTP password, so it should be set before packets arrive and before start.
 */
package nova.android.lctservice.internal.impl

import android.content.Context
import java.net.DatagramPacket
import java.net.Socket
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.lctservice.external.api.ILctServiceApi
import nova.android.lctservice.external.contract.ILctServiceInjector
import nova.android.lctservice.internal.contract.LctContract
import nova.android.lctservice.internal.contract.LctLocalSessionManager
import nova.android.lctservice.internal.contract.ThreeGenerationAddressInjector
import nova.android.lctservice.internal.contract.ThreeGenerationsParser
import nova.android.lctservice.internal.impl.factorytest.FactoryTestService
import nova.android.hwprocessorcomponent.external.api.IHwProcessor
import nova.android.localsessioncomponent.external.api.ILocalServerApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.netcomponent.external.api.IServerApi
import nova.android.netcomponent.external.contract.Acceptor
import nova.android.netcomponent.external.contract.UdpReceiver
import nova.android.networkcomponent.ISessionListener
import nova.android.networkcomponent.TcpSession
import nova.android.toolscomponent.BitConverter
import nova.system.sdk.inter.core.protocol.threegenaration.bean.TPRequestPacket
import nova.system.sdk.inter.core.protocol.threegenaration.bean.TPResponsePacket

@NRouter.ApiImplement
class LctServiceImpl : ILctServiceApi {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("LctServiceImpl")

    /**
     * Set only by setInjector. While it is null, every packet that is neither factory-test nor
     * special gets an error response with code 4, and the FTP server is given an empty password.
     */
    private var mServiceInjector: ILctServiceInjector? = null
    /**
     * onAccept removes and stops any session stored under the same remote address before it adds
     * the new one, so a client that reconnects does not leave its earlier session running.
     */
    private var mSessionManager: LctLocalSessionManager? = LctLocalSessionManager()
    /**
     * Read only by processSyncWidthTP. Because it is lateinit, reading it before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mHwProcessor: IHwProcessor

    @NRouter.Inject
    lateinit var serverApi: IServerApi
    @NRouter.Inject
    lateinit var localServerApi: ILocalServerApi

    init {
        NRouter.getInstance().inject(this)
    }

    private fun startFactoryTestService() {
        TODO("Not yet implemented")
    }

    private fun startTcpListen(port: Int) {
        serverApi.startTcpServer(null, port, null, null, object: Acceptor{
            override fun onAccept(it: Socket) {
                // Every accepted socket gets a new ThreeGenerationsParser, so no parser instance
                // is shared between connections.
                val session = TcpSession(it, null, ThreeGenerationsParser())
                mLogger.info("on Accept socket[${session.remoteAddress}/${session.remotePort}] from $port")

                // The listener is attached before session.start at the end of onAccept, so frames
                // that arrive after the start reach it.
                session.sessionListener = (object : ISessionListener{
                    override fun onClose() {
                        mLogger.info("onClose: session = [${session.remoteAddress}/${session.remotePort}]")
                    }
                    override fun onReceive(data: ByteArray) {
                        mLogger.debug("receive lct data: ${BitConverter.toHexString(data)}")
                        val requestPacket = TPRequestPacket(data)
                        var responsePacket: TPResponsePacket? = null

                        // Factory-test packets are checked first, so they skip the login check
                        // that ordinary packets go through.
                        if (FactoryTestService.isFactoryTestPacket(requestPacket.getRegAddress()) ||
                            FactoryTestService.isFactoryTestGetVersionPacket(requestPacket.getRegAddress())) {
                            mLogger.debug("FactoryTestPacket")
                            // If enterTestMode accepts the request, the test service starts and
                            // the reply carries no payload and code 0. Otherwise the packet is
                            // forwarded to the test service, and any exception becomes an error
                            // reply with code 1.
                            if ( FactoryTestService.enterTestMode(requestPacket)) {
                                mLogger.debug("FactoryTestService.start()")
                                FactoryTestService.start()
                                responsePacket = requestPacket.makeResponsePacket(null,0)
                            } else {
                                try {
                                    responsePacket = FactoryTestService.sendData(requestPacket)
                                } catch (e: Exception) {
                                    mLogger.error("onReceive: error=", e)
                                    responsePacket = illegalResponsePacket(requestPacket,1)
                                }
                            }
                        } else if (LctContract.isSpecialPacket(requestPacket.getRegAddress())){
                            responsePacket = processSyncWidthTP(requestPacket)
                        } else {
                            //验证session是否登陆，
                            if (mServiceInjector != null && mServiceInjector!!.isLogin(mServiceInjector?.getLctLoginType()?: 3, session.remoteAddress)) {
                                responsePacket = processSyncWidthTP(requestPacket)
                            } else {
                                responsePacket = illegalResponsePacket(requestPacket,4)
                            }
                        }

                        // The response is null when the hardware processor gives no response data,
                        // and in that case nothing is sent.
                        val sendData = responsePacket?.getResponseData()
                        if (sendData != null) {
                            mLogger.debug("response lct data: ${BitConverter.toHexString(sendData)}")
                            session.send(sendData)
                        }

                        //处理三代地址的信息
                        if (requestPacket.getCode() == 0x01.toByte()) {
                            ThreeGenerationAddressInjector.handleAction(requestPacket, responsePacket)
                        }
                    }
                })
                val oldSession = mSessionManager?.removeSession(session.remoteAddress)
                if (oldSession != null) {
                    oldSession.stop()
                    mLogger.info("session [${oldSession.remoteAddress}/${oldSession.remotePort}] has exist, close it")
                }
                session.start()
                mLogger.info("add session ip = [${session.remoteAddress}/${session.remotePort}]")
                mSessionManager?.addSession(session)
            }
        })
    }

    private fun startUdpListen(port: Int) {
        // Every datagram gets the same reply whatever it contains. The received packet object is
        // reused, so it keeps the sender's address.
        serverApi.startUdpServer(null, port, 20, object : UdpReceiver {
            override fun onReceive(it: DatagramPacket) {
                mLogger.debug("udp receive: data = ${
                    String(it.data, 0, 8)
                }")
                val responseData = "rpProMI:".toByteArray()
                // setData also resets the packet length to the new array's length, so only the
                // reply bytes are sent.
                it.data = responseData
                mLogger.debug("udp response: data = rpProMI:")
                serverApi.sendUdpPacket(it, 3800)
            }
        })
    }
    
    override fun setInjector(injector: ILctServiceInjector) {
        mServiceInjector = injector
    }

    override fun init(context: Context) {
    }

    @Throws(NovaInvalidParamsException::class)
    override fun start() {
        // The two listeners use serverApi. The four servers below are delegated to localServerApi,
        // and two of them are TCP servers that differ only in the boolean flag.
        startUdpListen(3800)
        startTcpListen(5200)

        localServerApi.startUdpServer(16601)
        localServerApi.startTcpServer(16603, false)
        localServerApi.startTcpServer(16606, true)
        val password = mServiceInjector?.getFtpPwd()?:""
        localServerApi.startFtpServer(16602, "/mnt", "admin", password)
    }

    /**
     * The hardware processor takes and gives its own packet classes: the bytes pass between them.
     */
    private fun processSyncWidthTP(request: TPRequestPacket): TPResponsePacket? {
        val response = mHwProcessor.processSyncWidthTP(
            nova.android.hwprocessorcomponent.external.bean.TPRequestPacket(request.getRequestData()))
        return response?.responseData?.let { TPResponsePacket(it) }
    }

    /**
     * If the request code is 0x00, the error reply carries a zero-filled payload as long as the
     * request's data length. For example, a data length of 4 gives four zero bytes. For any other
     * code the reply has no payload.
     */
    internal fun illegalResponsePacket(requestPacket: TPRequestPacket, errorCode: Byte) : TPResponsePacket {
        return if (requestPacket.getCode() != 0x00.toByte()) {
            requestPacket.makeResponsePacket(null, errorCode)
        } else {
            requestPacket.makeResponsePacket(ByteArray(requestPacket.getDataLen()), errorCode)
        }
    }

    override fun stop() {
    }

}
