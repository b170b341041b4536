package nova.system.sdk.inter.vndk.external

import android.os.RemoteException

import java.util.ArrayList

import kotlin.ReplaceWith

import nova.system.sdk.inter.core.IResponseCallback
import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.system.sdk.inter.core.basecomponent.exception.NovaTimeoutException
import nova.android.commonlibrary.bean.ValueBean
import nova.system.sdk.inter.vndk.external.bean.LsUsbBean
import nova.system.sdk.inter.vndk.external.bean.ProcessStatusBean
import nova.system.sdk.inter.vndk.external.bean.VendorStorageBean

/**
 * 系统相关接口
 *
 */
interface IVndkSystem {


    /**
     * 读 block
     *
     * @param path 路径
     * @param offset 读取的偏移
     * @param length 读取的长度
     * @return： blockData: 块内容
     */
    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class, NovaException::class)
    fun readBlock(path: String, offset: Int, length: Int): ByteArray?


    /**
     * 写 block
     *
     * @param path: 路径
     * @param offset  写入的偏移
     * @param data： 内容块
     * @return： 返回写入结果
     */
    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class, NovaException::class)
    fun writeBlock(path: String, offset: Int, data: ByteArray): Boolean


    /**
     * 清除指定的文件内容
     *
     * @param path 文件内容
     *
     * @return 返回清除结果
     */
    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class, NovaException::class)
    fun clearFile(path: String): Boolean

    /**
     * 查询进程信息
     *
     * @param packageName 进程包名
     *
     * @return 返回 [ProcessStatusBean] 进程状态
     */
    fun getProcessInfo(packageName: String): ProcessStatusBean

    /**
     * 设置自定义向量
     *
     * @param bean
     *
     * @return 是否成功设置自定义向量
     */
    @Throws(RemoteException::class, NovaNullException::class)
    fun setVendorStorage(bean: VendorStorageBean): Int


    /**
     * 获取自定义向量
     * 注意㊙️：当取值有效成功后会自动清空改数据，当下次无效取值时则一直为读取到为空。
     * @param index  需要获取的键值
     *
     * @return 获取到的自定义向量
     */
    @Throws(RemoteException::class, NovaNullException::class)
    fun getVendorStorage(index: Short): String

    /**
     * 压缩目录
     *
     * @param srcPath 原始路径
     * @param desPath 目标路径
     * @param callback 压缩结果回调
     *
     */
    fun compressFile(srcPath: String, desPath: String, callback: IResponseCallback<ValueBean<Boolean>>)

    /**
     * 获取 lsusb 信息
     * @return ArrayList<LsUsbBean>
     */
    fun getLsUsb(): ArrayList<LsUsbBean>

    /**
     * 压缩目录
     *
     * @param srcPath 原始路径
     * @param desPath 目标路径
     *
     * @return 是否压缩成功
     */
    @Deprecated(message = "该方法为同步方法，内部实现可能出现超时，不推荐使用",
            replaceWith = ReplaceWith("this.compressFile(srcPath, desPath, callback)"))
    /**
     * Callers of this blocking overload must handle the declared timeout, null, remote and generic
     * exceptions, since the call can stall on the vendor side. The callback overload above takes
     * the same paths and reports its result through the listener as a ValueBean of Boolean instead
     * of a return value, so prefer it on any thread that must not block. Keep both overloads'
     * parameter names matching the ReplaceWith expression, or the IDE replacement will produce
     * code that does not compile.
     */
    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class, NovaException::class)
    fun compressFile(srcPath: String, desPath: String): Boolean


    /**
     * 启动看门狗
     *
     * @param interval : 间隔
     * @param margin ：余量
     * @return Boolean ：设置成功与否的标志
     */
    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class, NovaException::class)
    fun startWatchDog(interval: Int, margin: Int): Boolean

    /**
     * 喂狗操作
     */
    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class, NovaException::class)
    fun feedDog()
}
