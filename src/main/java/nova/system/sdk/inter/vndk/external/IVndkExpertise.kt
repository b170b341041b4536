package nova.system.sdk.inter.vndk.external

import android.os.RemoteException

import nova.system.sdk.inter.core.IResponseCallback
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.android.commonlibrary.bean.ValueBean

/**
 *  专业版接口
 */
interface IVndkExpertise {

    /**
     * 设置 FPGA SPI 开关状态
     * @param isOpen  开关状态，true 代表 开启  || false 代表 关闭
     * @return 操作是否成功
     */
    @Throws(RemoteException::class, NovaNullException::class)
    fun setFpgaSpiState(isOpen: Boolean): Boolean

    /**
     * 读取 FPGA SPI 数据
     * @param data 需要读取设定的数据结构
     * @return  读取到的数据
     */
    @Throws(RemoteException::class, NovaNullException::class)
    fun readFpgaSpi(data: ByteArray): ByteArray?

    /**
     *
     *写入 FPGA SPI 数据
     * @param data 写入的数据 数据内容包括三部分：devp + size + data
     * @return  是否成功的标志
     */
    fun writeFpgaSpi(data: ByteArray): Boolean

    /**
     *  FPGA 镜像下载
     * @param data 镜像数据
     * @param listener 下载状态
     * */
    fun loadFpgaUpdateData(data: ByteArray, listener: IResponseCallback<ValueBean<Boolean>>)

}
