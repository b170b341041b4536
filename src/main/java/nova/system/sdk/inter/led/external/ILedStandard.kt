package nova.system.sdk.inter.led.external

import android.os.RemoteException
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.system.sdk.inter.core.basecomponent.exception.NovaTimeoutException
import nova.system.sdk.inter.core.messenger.IResponseMessenger
import nova.system.sdk.inter.core.protocol.threegenaration.bean.TPRequestPacket
import nova.system.sdk.inter.core.protocol.threegenaration.bean.TPResponsePacket

/*
 *  通用协议接口类
 *  3代协议
 *  有两个接口，同步接口和异步接口
 */
interface ILedStandard {

  /**
   * 3代协议发包,同步接口
   *
   */
  @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class)
  fun threeGeneration(packet: TPRequestPacket): TPResponsePacket

  /**
   * 3代协议发包,异步接口
   *
   */
  @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class)
  fun asyncThreeGeneration(packet: TPRequestPacket, listener: IResponseMessenger<TPResponsePacket>)
}
