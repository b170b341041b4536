/*
 * Relays three-generation protocol packets to a factory-test service bound over Binder, and
 * decides which packets belong to factory test. start() binds, and once the service connects it
 * stores the IFactoryTest proxy in binderServer and registers this singleton as its callback.
 * sendData needs that proxy and throws while none is held. The address and data checks are pure
 * functions that callers use to route packets here.
 */
package nova.android.lctservice.internal.impl.factorytest

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import com.ralledor.factorytest.inter.FactoryTestManager
import com.ralledor.factorytest.inter.FactoryTestParam
import com.ralledor.factorytest.inter.IFactoryTest
import com.ralledor.factorytest.inter.IFactoryTestCallback
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.toolscomponent.SystemPropertiesProxy
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.system.sdk.inter.core.protocol.threegenaration.bean.TPRequestPacket
import nova.system.sdk.inter.core.protocol.threegenaration.bean.TPResponsePacket

object FactoryTestService : IFactoryTestCallback.Stub() {
    private val logger = LoggerManager.getRunningLogger("FactoryTestService")
    private const val FACTORY_TEST_BASE_ADDRESS: Int = 0x13A00000
    private const val FACTORY_TEST_VERSION_ADDRESS: Int = 0x18201000
    private var binderServer: IFactoryTest? = null

    fun start() {
        val param = FactoryTestParam()
            .setContext(BaseApplication.getAppContext())
            .setServiceConnection(object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    logger.info("onServiceConnected: name=${name}, service=${service}")
                    binderServer = IFactoryTest.Stub.asInterface(service)
                    // onServiceConnected runs again on every reconnect, so a fresh proxy replaces
                    // the old one and this object is registered with it as the callback each time.
                    binderServer?.registerCallback(FactoryTestService)
                }

                override fun onServiceDisconnected(name: ComponentName?) {
                    logger.info("onServiceDisconnected: name=${name}")
                    // Cleared so that sendData throws until the next onServiceConnected supplies a
                    // proxy.
                    binderServer = null
                }
            })
        FactoryTestManager.buildParam(param)
        FactoryTestManager.client.start()
        // Set right after the start request, without waiting for onServiceConnected, so sendData
        // may still throw for a while after start() returns.
        SystemPropertiesProxy.getInstance().set("factory.test.mode", true.toString())
    }

    @Throws(RemoteException::class)
    fun sendData(request: TPRequestPacket): TPResponsePacket? {
        // The reply bytes are wrapped as they are; when no proxy is held, the code skips this
        // block and throws NovaNullException instead of returning null.
        binderServer?.let {
            return TPResponsePacket(it.threeGenerationRequest(request.requestData))
        }
        throw NovaNullException("binderServer is null")
    }

    /** 地址高 12 位等于 0x13A 时为工厂测试包 */
    fun isFactoryTestPacket(address: Int): Boolean {
        // 0xFFF00000 does not fit in Int, so Kotlin types it as Long; toInt() keeps the same 32
        // bits. Example: 0x13A01234 masks to 0x13A00000 and matches, while 0x13B00000 does not.
        val mask = 0xFFF00000
        (address and mask.toInt()).toString(16).let { logger.debug("isFactoryTestPacket: $it") }
        return (address and mask.toInt()) == FACTORY_TEST_BASE_ADDRESS
    }

    /** 寄存器地址为基地址且首字节为 0xA8 时进入测试模式 */
    fun enterTestMode(request: TPRequestPacket): Boolean {
        // A request without data (a read, or a write of length 0) does not match, because the
        // address check runs first, then the data is checked before index 0 is read.
        return request.regAddress == FACTORY_TEST_BASE_ADDRESS &&
                request.data?.isNotEmpty() == true &&
                (request.data[0].toInt() and 0x000000FF) == 0xA8
    }

    /** 查询版本命令 ：regAddress = 0x18201000*/
    fun isFactoryTestGetVersionPacket(address: Int): Boolean {
        return address == FACTORY_TEST_VERSION_ADDRESS
    }
}
