package nova.system.sdk.inter.vndk.external

import android.os.RemoteException

import nova.system.sdk.inter.core.IResponseCallback
import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.system.sdk.inter.core.basecomponent.exception.NovaTimeoutException
import nova.system.sdk.inter.vndk.external.bean.CpuInfoBean
import nova.system.sdk.inter.vndk.external.bean.SerialPortBean
import nova.system.sdk.inter.vndk.external.bean.UsbInfoBean

/**
 * 系统控制相关接口， 此文件中的接口能力都是 vendor层实现的
 */
interface IVndkControl {


    /**
     * 获取 USB 外设列表信息
     *
     * @return  [UsbInfoBean] 列表
     */
    fun getUsbList(): List<UsbInfoBean>?

    /**
     * 开启指定的USB设备 (注：这将打开所有的低速/全速/高速USB接口,打开USB端口并取得访问USB的权限，防止插入一条新线时未执行openUsb导致断开重连后无法识别)
     *
     * @param usbInfo  [UsbInfoBean] USb 设备
     * @return  [UsbInfoBean]
     */
    fun openUsb(usbInfo: UsbInfoBean): UsbInfoBean?


    /**
     * 关闭指定的USB设备 (注：这将关闭所有的低速/全速/高速USB接口,关闭USB端口，授权标志复位，可被循环调用，从而实现多线程控制)
     *
     * @param usbInfo [UsbInfoBean] USb 设备
     */
    fun closeUsb(usbInfo: UsbInfoBean): Boolean

    /***
     * 读取指定USB设备 （注：该接口需要作权限校验）
     *
     * @param usbInfo [UsbInfoBean] USb 设备
     * @param dataLen 内容所占的长度
     * @param timeOut 等待数据得最长时间
     */
    fun readUsb(usbInfo: UsbInfoBean, dataLen: Int, timeOut: Int = 1000): ByteArray?


    /**
     * 写指定USB设备（注：该接口需要作权限校验）
     *
     * @param usbInfo [UsbInfoBean] USb 设备
     * @param data 要写入的数据
     * @param timeOut 如果规定时间没有读到数据，则返回
     *
     * @return 返回写入结果
     */
    fun writeUsb(usbInfo: UsbInfoBean, data: ByteArray, timeOut: Int = 1000): Boolean

    /**
     * 打开串口
     * @param baudRate 波特率
     * @param type 业务类型 [nova.system.sdk.inter.vndk.SerialPortContract.BusinessType]
     * @return 结果码 [nova.system.sdk.inter.vndk.SerialPortContract.ResultCode]
     */
    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class, NovaException::class)
    fun openSerialPort(baudRate: Int, type: Int): Int

    /**
     * 关闭串口
     * @param type 业务类型 [nova.system.sdk.inter.vndk.SerialPortContract.BusinessType]
     * @return 结果码 [nova.system.sdk.inter.vndk.SerialPortContract.ResultCode]
     */
    fun closeSerialPort(type: Int): Int

    /**
     * 写串口
     *
     * @param type 业务类型 [nova.system.sdk.inter.vndk.SerialPortContract.BusinessType]
     * @param data  写入数据
     * @return 写入结果
     */
    fun writeSerialPort(type: Int, data: ByteArray): Int

    /**
     * 读串口，同步阻塞接口(不推荐使用 会阻塞线程)
     *
     * @param type 业务类型 [nova.system.sdk.inter.vndk.SerialPortContract.BusinessType]
     * @param length  需要读取的长度
     * @return  [SerialPortBean] 读取结果
     */
    @Deprecated(message = "5.1系统未适配当前接口")
    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class, NovaException::class)
    fun readSerialPort(type: Int, length: Int): SerialPortBean?

    /**
     * 读串口，异步接口
     *
     * @param type 业务类型 [nova.system.sdk.inter.vndk.SerialPortContract.BusinessType]
     * @param length 需要读取的长度
     * @param listener  读取回调
     */
    fun readSerialPort(type: Int, length: Int, listener: IResponseCallback<SerialPortBean>)

    /**
     * 获取串口状态
     *
     * @param type 业务类型 [nova.system.sdk.inter.vndk.SerialPortContract.BusinessType]
     * @return 串口结果状态 [nova.system.sdk.inter.vndk.SerialPortContract.Status]
     */
    fun getSerialPortStatus(type: Int): Int

    /**
     * 获取GPIO状态
     * @param name gpio名称
     * @return HL_CTL_L操作状态[-1=失败;0=成功;1=高电平;2=低电平]
     *          HL_CTL_H操作状态[-1=失败;0=成功]
     *          HL_GET高低状态[-1=失败;0=低电平;1=高电平]
     *          rs485_W操作状态[-1=失败;0=成功]
     */
    @Throws(RemoteException::class, NovaNullException::class)
    fun getGpioValue(name: String): Int

    /**
     * 设置GPIO状态
     * @param name gpio名称, value gpio是否开启
     * @return HL_CTL_L操作状态[-1=失败;0=成功;1=高电平;2=低电平]
     *          HL_CTL_H操作状态[-1=失败;0=成功]
     *          HL_GET高低状态[-1=失败;0=低电平;1=高电平]
     *          rs485_W操作状态[-1=失败;0=成功]
     */
    @Throws(RemoteException::class, NovaNullException::class)
    fun setGpioValue(name: String, value: Byte): Int

    /**
     * 恢复出厂后，使板块有没有联上的状态
     * @return HL_Get_All 按位返回的是OZ T2 T1 AX 5级差状态
     */
    fun getHWLinkStateGet(mode: Int): Byte

    /**
     * 获取CPU温度 和 使用率 [CpuInfoBean]
     *
     * @return 结果
     */
    fun getCPUInfo(): CpuInfoBean?
}
