/*
 * Implements IDisplay by turning screenshot and rotation calls into blocking requests to the
 * framework module's display channel. Each method first checks its arguments locally. It then
 * wraps them in a bean, serializes that bean with RequestMessengerManager.getSystemRequestData,
 * and sends it through systemRequestMessenger.syncRequest with a timeout. A nonzero response param
 * marks a failure, and the response data is then read as a JSON error description. screenshot
 * reports every failure by throwing, while setRotation catches any Exception and returns false, so
 * callers see failures of the two methods differently.
 */
package nova.system.sdk.inter.framework.internal

import android.os.RemoteException
import android.text.TextUtils
import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.android.toolscomponent.JsonUtil
import nova.android.commonlibrary.bean.ValueBean
import nova.system.sdk.inter.core.messenger.RequestMessengerManager
import nova.system.sdk.inter.core.module.ModuleContract
import nova.system.sdk.inter.core.protocol.Action
import nova.system.sdk.inter.core.protocol.bean.SystemRequest
import nova.system.sdk.inter.core.protocol.bean.SystemResponse
import nova.system.sdk.inter.framework.FrameworkContract
import nova.system.sdk.inter.framework.external.IDisplay
import nova.system.sdk.inter.framework.external.bean.ScreenshotBean

class DisplayImpl :IDisplay {
    /**
     * Tagged with the runtime class's simple name, so a subclass would log under its own name.
     */
    private val logger: IBaseLogger = LoggerManager.getRunningLogger(this::class.java.simpleName)
    /**
     *
     * @param picPath 截图的本地存放地址（绝对路径）
     * @param startX 截图开始的X坐标
     * @param startY 截图开始的Y坐标
     * @param width 截图的宽度,输入-1表示宽度到当前屏幕结束
     * @param height 截图的高度,输入-1表示高度到当前屏幕结束
     * @param rotation 图片的偏转角度
     * @throws RemoteException
     */
    @Throws(RemoteException::class, NovaNullException::class)
    override fun screenshot(
        picPath: String,
        startX: Int,
        startY: Int,
        width: Int,
        height: Int,
        rotation: Int
    ) {
        // Each check below logs and throws NovaException with code 3 before anything is sent, so a
        // bad argument never reaches the framework.
        if (TextUtils.isEmpty(picPath)) {
            logger.error("picPath can not be empty")
            throw NovaException(3, "picPath can not be empty")
        }
        if (startX < 0 || startY < 0) {
            logger.error("startX and startY must greater than or equal to 0")
            throw NovaException(
                3,
                "startX and startY must greater than or equal to 0"
            )
        }
        // Only -1 is allowed below zero, as the meaning "to the screen edge". For example, width
        // -1 passes but width -2 throws.
        if (width < -1 || height < -1) {
            logger.error("width and height must greater than or equal to -1")
            throw NovaException(
                3,
                "width and height must greater than or equal to -1"
            )
        }
        // Rotation is limited to the four codes 0 to 3, the same range that setRotation accepts.
        if (rotation < 0 || 3 < rotation) {
            logger.error("rotation must be in the range 0 to 3")
            throw NovaException(
                3,
                "rotation must be in the range 0 to 3"
            )
        }
        // The first argument is passed as 0 for both methods in this class.
        val request: ByteArray? = RequestMessengerManager.getSystemRequestData(
            0,
            ScreenshotBean(picPath, startX, startY, width, height, rotation)
        )
        // framework bus, display child bus, command type, screenshot opcode
        val sendResponse: SystemResponse? =  RequestMessengerManager.systemRequestMessenger.syncRequest(
            ModuleContract.Framework.BASE_CODE,
            SystemRequest(
                FrameworkContract.What.DISPLAY,
                Action.ACTION_SET,
                FrameworkContract.TypeDisplay.SCREENSHOT,
                0,
                request
            ),
            15000L
        )
        // No reply within the 15 second timeout throws NovaTimeoutException from syncRequest, so a
        // lost request never returns normally here.
        if (sendResponse != null) {
            // The response's param value becomes the thrown exception's code, so the caller gets
            // the framework's error number, not the local code 3.
            if (sendResponse.param != 0.toShort()) {
                // An error response without data gets the description "Error".
                val errorDescription: String = sendResponse.data?.let {
                    // The error text is taken from the errorDiscription field of the decoded JSON;
                    // if decoding yields null, the description also falls back to "Error".
                    JsonUtil.fromJson<ErrorDescriptionBean>(
                        String(it, Charsets.UTF_8),
                        ErrorDescriptionBean::class.java
                    )?.errorDiscription
                }
                    ?: "Error"
                throw  NovaException(sendResponse.param, errorDescription)
            }
            // With clazz fixed to Void, the ByteArray branch is never taken, and a successful
            // reply's data is only passed through JSON parsing without its result being stored.
            val clazz: Class<*> = Void::class.java
            if (clazz == ByteArray::class.java) {
                if (clazz.cast(sendResponse.data) == null) {
                    throw NullPointerException()
                }
            } else {
                val data = sendResponse.data
                if (data != null) {
                    val tempString = String(data, Charsets.UTF_8)
                    JsonUtil.fromJson<Void>(
                        tempString,
                        Void::class.java
                    )
                }
            }
        }
    }

    /**
     * Returns the Boolean carried in the reply; every failure is logged and mapped to false rather
     * than thrown.
     */
    override fun setRotation(rotation: Int): Boolean {
        return try {
            // An out-of-range value, for example 4, returns false without sending any request; 2
            // is sent.
            if (0 <= rotation && 3 >= rotation) {
                // The rotation is wrapped in a ValueBean, which is the same bean type the reply is
                // decoded into.
                var request: ByteArray? = RequestMessengerManager.getSystemRequestData(
                    0,
                    ValueBean(rotation)
                )
                // framework bus, display child bus, command type, set-rotation opcode
                var sendResponse: SystemResponse? =  RequestMessengerManager.systemRequestMessenger.syncRequest(
                    ModuleContract.Framework.BASE_CODE,
                    SystemRequest(
                        FrameworkContract.What.DISPLAY,
                        Action.ACTION_SET,
                        FrameworkContract.TypeDisplay.SCREEN_ROTATION,
                        0,
                        request
                    ),
                    5000L
                )
                // The value stays null unless a successful reply carries data, which makes the
                // result false.
                var bean: ValueBean<Boolean>? = null
                if (sendResponse != null) {
                    if (sendResponse.param != 0.toShort()) {
                        // Here data is asserted non-null, so an error reply without data throws a
                        // NullPointerException, which the outer catch turns into false.
                        val errorDescription: String = JsonUtil.fromJson<ErrorDescriptionBean>(
                            String(sendResponse.data!!, Charsets.UTF_8),
                            ErrorDescriptionBean::class.java
                        )?.errorDiscription ?: "Error"
                        throw NovaException(sendResponse.param, errorDescription)
                    }
                    val clazz: Class<*> = ValueBean::class.java

                    if (clazz == ByteArray::class.java) {
                        if (clazz.cast(sendResponse.data) == null) {
                            throw NullPointerException()
                        }
                    } else {
                        val data = sendResponse.data
                        if (data != null) {
                            val tempString = String(data, Charsets.UTF_8)
                            // Decoding uses the raw ValueBean class and then casts to
                            // ValueBean<Boolean>, so the element type is never checked at this
                            // point.
                            bean = JsonUtil.fromJson<ValueBean<*>?>(
                                tempString,
                                ValueBean::class.java
                            ) as ValueBean<Boolean>?
                        }
                    }
                }
                // Falls back to false when there is no bean or its value is null.
                bean?.value ?: false
            } else {
                logger.error("rotation must be in the range 0 to 3")
                false
            }
        } catch (e: Exception) {
            // This catch also receives the NovaException thrown above for an error reply, so the
            // framework's error code only shows up in the log.
            logger.error("setRotation error : ", e)
            false
        }
    }
}
