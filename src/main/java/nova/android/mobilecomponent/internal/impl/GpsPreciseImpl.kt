/*
 * Reads GPS data from a serial device and passes each received chunk to a parser built around the
 * listener set. setEnable(true) checks the mobile module and starts the transceiver, while
 * setEnable(false) and removing a listener stop it. The enable flag holds the wanted state and
 * drives onClose, which retries setEnable(true) every second while the flag stays true.
 */
package nova.android.mobilecomponent.internal.impl

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet
import nova.android.hwcommunication.AbstractSerialDeviceTransceiverL
import nova.android.hwcommunication.bean.SerialDeviceBean
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.mobilecomponent.external.api.GpsApi
import nova.android.mobilecomponent.external.contract.GpsTimeListener
import nova.android.mobilecomponent.internal.GpsDataParser
import nova.system.sdk.inter.extendbusiness.network.ExNetworkManager
import nova.system.sdk.inter.framework.external.FrameworkManager

/**
 * 精确GPS采集支持
 * 通过串口读取GPS数据获取GPS时间
 */
class GpsPreciseImpl:AbstractSerialDeviceTransceiverL("GpsPreciseImpl", 1L),GpsApi{

    /**
     * Volatile so that writes from setEnable and removeGpsTimeListener are seen by whichever
     * thread runs onClose.
     */
    @Volatile
    private var enable : Boolean = false
    private val logger : IBaseLogger = LoggerManager.getLogger("GpsLogger", "GpsPreciseImpl")

    private val baudRare:Int = 9600

    /**
     * The lambda runs on first use, after timeListenerList below has been initialized.
     */
    private val gpsDataParser : GpsDataParser by lazy{
        GpsDataParser(timeListenerList)
    }

    private val timeListenerList = CopyOnWriteArraySet<GpsTimeListener>()

    override fun init(context: Context) {
    }

    /**
     * 获取GPS使能状态
     */
    override fun isEnable():Boolean{
        return FrameworkManager.GPS.getPreciseGpsEnable()
    }

    /**
     * 设置GPS使能状态
     */
    @Synchronized
    override fun setEnable(enable: Boolean):Boolean{
        // A missing module or any type other than 3 returns false without touching enable or the
        // transceiver.
        if (enable){
            // 获取移动模组信息，仅支持类型3
            val moduleInfo = ExNetworkManager.getExNetWork().getModuleInfo()
            if (moduleInfo == null){
                logger.info("mobile module is null")
                return false
            }
            if (moduleInfo.type != 3){
                logger.info("not supported mobile type: ${moduleInfo.type}")
                return false
            }
            return try{
                logger.info("start read gps")
                start(SerialDeviceBean(1, baudRare), true).also {
                    // enable changes only when start succeeds, so a failed start leaves the retry
                    // state in onClose as it was.
                    if (it) this@GpsPreciseImpl.enable = enable
                }
            }catch (e: Exception){
                logger.error("send AT command(enable) failed", e)
                false
            }
        }
        // 关闭GPS
        stop()
        this.enable = enable
        return true
    }

    /**
     * 添加GPS时间变更监听器
     */
    override fun addGpsTimeListener(listener: GpsTimeListener): Boolean{
        return timeListenerList.add(listener)
    }

    /**
     * 移除GPS时间变更监听器
     */
    override fun removeGpsTimeListener(listener: GpsTimeListener): Boolean{
        // Reading stops on every removal, even when other listeners remain, and enable is cleared
        // only once the set is empty.
        stop()
        val isRemove = timeListenerList.remove(listener)
        if(timeListenerList.isEmpty()){
            this.enable = false
        }
        return isRemove
    }

    /**
     * 接收串口数据后的执行逻辑
     */
    override fun onReceived(buffer: ByteArray, readLen: Int) {
        gpsDataParser.parse(buffer, readLen)
    }

    /**
     * 串口关闭时，尝试循环重启
     */
    override fun onClose() {
        // For example, if the port closes with enable true and setEnable(true) fails, the loop
        // sleeps 1 s and tries again. It ends once a start succeeds or enable becomes false, and
        // the lock is not held during the sleep.
        while (synchronized(this) { enable && !setEnable(true) }){
            Thread.sleep(1000L)
        }
    }
}
