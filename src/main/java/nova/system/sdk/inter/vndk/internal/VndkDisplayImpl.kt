/*
 * Exposes display and HDMI controls by turning each IVndkDisplay call into one awaited request
 * through VndkContract.sendAwaitSystemRequestMainServer, tagged with a get or set Action and a
 * VndkContract.DisplayType that selects the target. Arguments are wrapped in a bean (ValueBean,
 * CustomResolutionBean or SystemSourceBean), and most replies come back as a ValueBean whose value
 * is unwrapped. Every method catches any Exception from its request, logs it through the shared
 * logger and returns a fixed fallback, so a caller cannot tell a failure apart from a real reply
 * equal to that fallback. The logger is the only state, so the calls need no particular order.
 */
package nova.system.sdk.inter.vndk.internal

import android.graphics.Point

import com.google.gson.reflect.TypeToken

import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.android.commonlibrary.bean.ValueBean
import nova.system.sdk.inter.core.protocol.Action
import nova.system.sdk.inter.vndk.VndkContract
import nova.system.sdk.inter.vndk.external.IVndkDisplay
import nova.system.sdk.inter.vndk.external.bean.CustomResolutionBean
import nova.system.sdk.inter.vndk.external.bean.EdidStatusBean
import nova.system.sdk.inter.vndk.external.bean.SystemSourceBean

class VndkDisplayImpl : IVndkDisplay {
    /**
     * Named after the runtime simple class name and used only inside the catch blocks.
     */
    private val logger: IBaseLogger = LoggerManager.getRunningLogger(this::class.java.simpleName)

    /**
     * The reply is returned as the bean itself, with its type inferred from the declared return
     * type; null stands for either an empty reply or a caught exception.
     */
    override fun setCustomResolution(
        width: Int,
        height: Int,
        isExecuted: Boolean
    ): CustomResolutionBean? {
        return try {
            VndkContract.sendAwaitSystemRequestMainServer(
                Action.ACTION_SET,
                CustomResolutionBean(width, height, isExecuted = isExecuted),
                VndkContract.DisplayType.CUSTOM_RESOLUTION
            )
        } catch (e: Exception) {
            logger.error("setCustomResolution:", e)
            null
        }
    }

    /**
     * A null reply, a null value and a caught exception all collapse to false.
     */
    override fun setHDMIMode(mode: Int): Boolean {
        return try {
            VndkContract.sendAwaitSystemRequestMainServer<ValueBean<Boolean>>(
                Action.ACTION_SET,
                ValueBean(mode),
                VndkContract.DisplayType.HDMI_MODE
            )?.value ?: false
        } catch (e: Exception) {
            logger.error("setHDMIMode:", e)
            false
        }
    }

    /**
     * The anonymous TypeToken subclass carries the full generic type ValueBean<Int> to the request
     * at runtime, which a plain class reference would lose to erasure; the fallback is 0.
     */
    override fun getHDMIMode(): Int {
        return try {
            VndkContract.sendAwaitSystemRequestMainServer<ValueBean<Int>>(
                Action.ACTION_GET,
                null,
                VndkContract.DisplayType.HDMI_MODE,
                object : TypeToken<ValueBean<Int>>() {}.type
            )?.value ?: 0
        } catch (e: Exception) {
            logger.error("getHDMIMode:", e)
            0
        }
    }

    /**
     * The fallback here is -1 rather than 0, so an empty reply and a caught exception both read as
     * -1.
     */
    override fun getHDMIConnectStatus(): Int {
        return try {
            VndkContract.sendAwaitSystemRequestMainServer<ValueBean<Int>>(
                Action.ACTION_GET,
                null,
                VndkContract.DisplayType.HDMI_CONNECT,
                object : TypeToken<ValueBean<Int>>() {}.type
            )?.value ?: -1
        } catch (e: Exception) {
            logger.error("getHDMIConnectStatus:", e)
            -1
        }
    }

    /**
     * The source type and its EDID status travel together in one SystemSourceBean under
     * SYSTEM_SOURCE with ACTION_SET.
     */
    override fun setSystemSource(type: Int, edidStatusBean: EdidStatusBean): Boolean {
        return try {
            VndkContract.sendAwaitSystemRequestMainServer<ValueBean<Boolean>>(
                Action.ACTION_SET,
                SystemSourceBean(type, edidStatusBean),
                VndkContract.DisplayType.SYSTEM_SOURCE
            )?.value ?: false
        } catch (e: Exception) {
            logger.error("setSystemSource:", e)
            false
        }
    }

    /**
     * This reads the same SYSTEM_SOURCE target with ACTION_GET, sending the type in a ValueBean
     * and expecting an EdidStatusBean back directly rather than wrapped in a ValueBean.
     */
    override fun getSystemSource(type: Int): EdidStatusBean? {
        return try {
            VndkContract.sendAwaitSystemRequestMainServer(
                Action.ACTION_GET,
                ValueBean(type),
                VndkContract.DisplayType.SYSTEM_SOURCE
            )
        } catch (e: Exception) {
            logger.error("getSystemSource:", e)
            null
        }
    }

    /**
     * No payload is sent; the reply is taken as a String array, and null covers both no reply and
     * failure.
     */
    override fun getSourceList(): Array<String>? {
        return try {
            VndkContract.sendAwaitSystemRequestMainServer(
                Action.ACTION_GET,
                null,
                VndkContract.DisplayType.SOURCE_LIST
            )
        } catch (e: Exception) {
            logger.error("getSourceList:", e)
            null
        }
    }

    /**
     * The bytes for the given type arrive inside ValueBean<ByteArray>; null covers an empty reply,
     * a null value and a caught exception alike.
     */
    override fun readEdidSpace(type: Int): ByteArray? {
        return try {
            VndkContract.sendAwaitSystemRequestMainServer<ValueBean<ByteArray>>(
                Action.ACTION_GET,
                ValueBean(type),
                VndkContract.DisplayType.SOURCE_EDID,
                object : TypeToken<ValueBean<ByteArray>>() {}.type
            )?.value
        } catch (e: Exception) {
            logger.error("readEdidSpace:", e)
            null
        }
    }

    /**
     * The getter and the setter below share the RESOLUTION_ADAPTATION target and both fall back to
     * -1.
     */
    override fun getResolutionAdaptation(): Int {
        return try {
            VndkContract.sendAwaitSystemRequestMainServer<ValueBean<Int>>(
                Action.ACTION_GET,
                null,
                VndkContract.DisplayType.RESOLUTION_ADAPTATION,
                object : TypeToken<ValueBean<Int>>() {}.type
            )?.value ?: -1
        } catch (e: Exception) {
            logger.error("getResolutionAdaptation:", e)
            -1
        }
    }

    /**
     * The setter passes the reply's Int value through unchanged, so -1 can mean either a failure
     * or a value reported as -1.
     */
    override fun setResolutionAdaptation(mode: Int): Int {
        return try {
            VndkContract.sendAwaitSystemRequestMainServer<ValueBean<Int>>(
                Action.ACTION_SET,
                ValueBean(mode),
                VndkContract.DisplayType.RESOLUTION_ADAPTATION,
                object : TypeToken<ValueBean<Int>>() {}.type
            )?.value ?: -1
        } catch (e: Exception) {
            logger.error("setResolutionAdaptation:", e)
            -1
        }
    }

    /**
     * Sends the flag under HDMI_STATE; false covers both a refused request and a failure.
     */
    override fun setHDMIState(state: Boolean): Boolean {
        return try {
            VndkContract.sendAwaitSystemRequestMainServer<ValueBean<Boolean>>(
                Action.ACTION_SET,
                ValueBean(state),
                VndkContract.DisplayType.HDMI_STATE
            )?.value ?: false
        } catch (e: Exception) {
            logger.error("setHDMIInsideState: ", e)
            false
        }
    }

    /**
     * This shares HDMI_OUT_ENABLE with the getter below, which sends no payload.
     */
    override fun setHDMIOutEnable(enable: Boolean): Boolean {
        return try {
            VndkContract.sendAwaitSystemRequestMainServer<ValueBean<Boolean>>(
                Action.ACTION_SET,
                ValueBean(enable),
                VndkContract.DisplayType.HDMI_OUT_ENABLE
            )?.value ?: false
        } catch (e: Exception) {
            logger.error("setHDMIOutEnable: ", e)
            false
        }
    }

    override fun getHDMIOutEnable(): Boolean {
        return try {
            VndkContract.sendAwaitSystemRequestMainServer<ValueBean<Boolean>>(
                Action.ACTION_GET,
                null,
                VndkContract.DisplayType.HDMI_OUT_ENABLE
            )?.value ?: false
        } catch (e: Exception) {
            logger.error("getHDMIOutEnable: ", e)
            false
        }
    }

    /**
     * An Int module goes out and a Boolean comes back in ValueBean<Boolean>, with false as the
     * fallback.
     */
    override fun setHDMIOutModule(module: Int): Boolean {
        return try {
            return VndkContract.sendAwaitSystemRequestMainServer<ValueBean<Boolean>>(
                Action.ACTION_SET,
                ValueBean(module),
                VndkContract.DisplayType.HDMI_OUT_MODULE,
                object : TypeToken<ValueBean<Boolean>>() {}.type
            )?.value ?: false
        } catch (e: Exception) {
            logger.error("setHDMIOutModule: ", e)
            false
        }
    }

    /**
     * The module number is read from HDMI_OUT_MODULE, with 0 returned when there is no reply or a
     * failure.
     */
    override fun getHDMIOutModule(): Int {
        return try {
            return VndkContract.sendAwaitSystemRequestMainServer<ValueBean<Int>>(
                Action.ACTION_GET,
                null,
                VndkContract.DisplayType.HDMI_OUT_MODULE,
                object : TypeToken<ValueBean<Int>>() {}.type
            )?.value ?: 0
        } catch (e: Exception) {
            logger.error("getHDMIOutModule: ", e)
            0
        }
    }

    /**
     * The reply is expected as a Point directly under WM_SIZE; an empty reply or a caught
     * exception yields Point() with both coordinates 0, so the result is never null.
     */
    override fun getFrameBufferSize(): Point {
        return try {
            VndkContract.sendAwaitSystemRequestMainServer<Point>(
                Action.ACTION_GET,
                null,
                VndkContract.DisplayType.WM_SIZE
            ) ?: Point()
        } catch (e: Exception) {
            logger.error("getHDMIOutModule: ", e)
            Point()
        }
    }
}
