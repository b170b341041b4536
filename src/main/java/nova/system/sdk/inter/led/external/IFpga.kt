package nova.system.sdk.inter.led.external

import android.os.RemoteException
import nova.system.sdk.inter.core.IResponseCallback
import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.system.sdk.inter.core.basecomponent.exception.NovaInvalidParamsException
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.system.sdk.inter.core.basecomponent.exception.NovaTimeoutException
import nova.android.commonlibrary.bean.ValueBean
import nova.system.sdk.inter.led.bean.FpgaInfoBean

/**
 *  FPGA 控制
 *
 */
interface IFpga {

    /**
     * FPGA 固化
     *
     */
    @Throws(NovaNullException::class, RemoteException::class, NovaException::class)
    fun fpgaSolidify(offset: Int,length: Int,data: ByteArray)

    /**
     * FPGA 升级
     *
     */
    fun fpgaUpdate(path: String, listener: IResponseCallback<ValueBean<Boolean>>)

    /**
     * 注册FPGA 更新通知监听
     *
     */
    @Throws(NovaInvalidParamsException::class)
    fun  registerFpgaUpdateListener(listener: FpgaUpdateCallback)

    /**
     * 获取FPGA 信息
     *
     */
    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class, NovaException::class)
    fun getFpgaInfo(): FpgaInfoBean?
}
