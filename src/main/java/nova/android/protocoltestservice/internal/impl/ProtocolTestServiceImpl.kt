/*
 * Runs one protocol test round trip. startTest rejects every type except ThreeGeneration, decodes
 * the hex data into a TPRequestPacket, and builds an outgoing packet on a TPRequestEmitter based
 * on the packet's device type. It then sends that packet and passes the returned bytes and the
 * emitter's ack back to the request packet to build a response. The response data goes back to the
 * caller as a hex string, in a new bean with the same type.
 */
package nova.android.protocoltestservice.internal.impl

import android.content.Context
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.hardwarelibrary.internal.TPRequestEmitter
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.protocoltestservice.external.api.ProtocolTestServiceApi
import nova.android.protocoltestservice.external.bean.ProtocolTestBean
import nova.android.protocoltestservice.external.contract.ProtocolContract.ProtocolType
import nova.android.syssettingcomponent.external.api.ISysSettingAdvanceApi
import nova.android.toolscomponent.BitConverter
import nova.system.sdk.inter.core.protocol.threegenaration.bean.TPRequestPacket

class ProtocolTestServiceImpl : ProtocolTestServiceApi {

   companion object {
      private val logger: IBaseLogger = LoggerManager.getRunningLogger("ProtocolTestServiceImpl")
   }

   lateinit var advanceApi: ISysSettingAdvanceApi

   override fun init(context: Context) {
      NRouter.getInstance().inject(this)
   }

   @Throws(NovaThirdProtocolRequestException::class)
   override fun startTest(bean: ProtocolTestBean): ProtocolTestBean {
      // Any type other than 0 throws NovaException before any data is parsed; for example, type 1
      // fails here, and the controller reports that exception's code and message.
      if (bean.type != ProtocolType.ThreeGeneration) NovaException(
            36.toShort(),
            "unsupported protocol type [${bean.type}]"
      ).apply { throw this }

      val messageHex = BitConverter.hexStringToBytes(bean.data)
      val request = TPRequestPacket(messageHex)

      val inputViewer = TPRequestEmitter.create(TPRequestEmitter<ByteArray>())
      // Device type 0 builds a packet from the register address, data and length only; types 1 and
      // 2 also pass the port and board addresses.
      when(request.deviceType.toInt()) {
         0 -> inputViewer.makeSdPacket(
               request.regAddress,
               request.data,
               request.dataLen
         )
         1 -> inputViewer.makeRdPacket(
               request.regAddress,
               request.data,
               request.dataLen,
               request.portAddress,
               request.boardAddress
         )
         2 -> inputViewer.makeFdPacket(
               request.regAddress,
               request.data,
               request.dataLen,
               request.portAddress,
               request.boardAddress
         )
      }
      // The identity converter passes the reply bytes through unchanged before they reach
      // makeResponsePacket.
      val returnPackage = inputViewer.syncRequest().converter { response -> response }.value

      val response = request.makeResponsePacket(returnPackage, inputViewer.ack)
      // The bytes are joined as hex with an empty separator, and the request's type is echoed
      // back.
      return ProtocolTestBean(
            bean.type,
            BitConverter.bytesToHexString(response.responseData, "")
      )
   }
}
