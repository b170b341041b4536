package nova.system.sdk.inter.vndk.internal

import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import nova.android.commonlibrary.bean.ValueBean
import nova.system.sdk.inter.core.IResponseCallback
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.system.sdk.inter.vndk.VndkContract
import nova.system.sdk.inter.vndk.VndkContract.SystemType
import nova.system.sdk.inter.vndk.VndkContract.What
import nova.system.sdk.inter.vndk.external.IVndkSystem
import nova.system.sdk.inter.vndk.external.bean.BlockParamBean
import nova.system.sdk.inter.vndk.external.bean.CompressFileBean
import nova.system.sdk.inter.vndk.external.bean.LsUsbBean
import nova.system.sdk.inter.vndk.external.bean.ProcessStatusBean
import nova.system.sdk.inter.vndk.external.bean.VendorStorageBean
import nova.system.sdk.inter.vndk.external.bean.WatchDogBean

/**
 * The system block of the vendor service (what 0x200e): setters send action 4 and getters 5, a
 * clear 3 (delete); the watchdog is started with 9 and fed with 8 (update).
 */
internal class VndkSystemImpl : IVndkSystem {

    /**
     * Null when the service gives no reply; the TypeToken keeps ByteArray as the parse target.
     */
    override fun readBlock(path: String, offset: Int, length: Int): ByteArray? =
        VndkContract.syncRequest<ValueBean<ByteArray>>(
            What.WHAT_SYSTEM, GET, SystemType.BLOCK_DATA, BlockParamBean(path, offset, length),
            object : TypeToken<ValueBean<ByteArray>>() {}.type
        )?.value

    /**
     * Sends data.size as the length, so the whole array is written starting at offset.
     */
    override fun writeBlock(path: String, offset: Int, data: ByteArray): Boolean =
        VndkContract.syncRequest<ValueBean<Boolean>>(
            What.WHAT_SYSTEM, SET, SystemType.BLOCK_DATA, BlockParamBean(path, offset, data.size, data),
            BOOLEAN
        )?.value ?: false

    override fun clearFile(path: String): Boolean =
        VndkContract.syncRequest<ValueBean<Boolean>>(
            What.WHAT_SYSTEM, DELETE, SystemType.CLEAR_FILE, ValueBean(path), BOOLEAN
        )?.value ?: false

    /**
     * Unlike the other calls, no reply throws instead of giving a default.
     */
    override fun getProcessInfo(packageName: String): ProcessStatusBean =
        VndkContract.syncRequest(What.WHAT_SYSTEM, GET, SystemType.PROCESS_INFO, ValueBean(packageName))
            ?: throw NovaNullException("no process info of $packageName")

    /**
     * -1 when the service gives no reply.
     */
    override fun setVendorStorage(bean: VendorStorageBean): Int =
        VndkContract.syncRequest<ValueBean<Int>>(
            What.WHAT_SYSTEM, SET, SystemType.VENDOR_STORAGE, bean,
            object : TypeToken<ValueBean<Int>>() {}.type
        )?.value ?: -1

    /**
     * Empty when there is no reply or the reply has no data.
     */
    override fun getVendorStorage(index: Short): String =
        VndkContract.syncRequest<VendorStorageBean>(
            What.WHAT_SYSTEM, GET, SystemType.VENDOR_STORAGE, ValueBean(index)
        )?.data ?: ""

    /**
     * The callback gets the reply parsed as ValueBean<Boolean>.
     */
    override fun compressFile(srcPath: String, desPath: String, callback: IResponseCallback<ValueBean<Boolean>>) {
        VndkContract.asyncRequest(
            What.WHAT_SYSTEM, SET, SystemType.COMPRESS_FILE, CompressFileBean(srcPath, desPath), callback, BOOLEAN
        )
    }

    override fun getLsUsb(): ArrayList<LsUsbBean> =
        VndkContract.syncRequest<ArrayList<LsUsbBean>>(
            What.WHAT_SYSTEM, GET, SystemType.LS_USB, null,
            object : TypeToken<ArrayList<LsUsbBean>>() {}.type
        ) ?: ArrayList()

    /**
     * Blocks until the service answers; the callback overload does not block.
     */
    @Deprecated("该方法为同步方法，内部实现可能出现超时，不推荐使用")
    override fun compressFile(srcPath: String, desPath: String): Boolean =
        VndkContract.syncRequest<ValueBean<Boolean>>(
            What.WHAT_SYSTEM, SET, SystemType.COMPRESS_FILE, CompressFileBean(srcPath, desPath), BOOLEAN
        )?.value ?: false

    override fun startWatchDog(interval: Int, margin: Int): Boolean =
        VndkContract.syncRequest<ValueBean<Boolean>>(
            What.WHAT_SYSTEM, START, SystemType.WATCH_DOG, WatchDogBean(interval, margin), BOOLEAN
        )?.value ?: false

    override fun feedDog() {
        // The reply is dropped, so a failed feed is not reported.
        VndkContract.syncRequest<ValueBean<Boolean>>(What.WHAT_SYSTEM, UPDATE, SystemType.WATCH_DOG, null, BOOLEAN)
    }

    private companion object {
        /**
         * Action codes of the vendor service; they must match its numbering.
         */
        const val DELETE: Byte = 3
        const val SET: Byte = 4
        const val GET: Byte = 5
        const val UPDATE: Byte = 8
        const val START: Byte = 9
        /**
         * The anonymous TypeToken subclass keeps the Boolean argument that erasure would lose; all
         * Boolean replies share it.
         */
        val BOOLEAN = object : TypeToken<ValueBean<Boolean>>() {}.type
    }
}
