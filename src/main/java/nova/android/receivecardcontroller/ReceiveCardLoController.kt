/*
 * Gates receive-card operations behind two busy flags and forwards each request to injected
 * services, wrapping every outcome in a ResponseResult. All mutating calls refuse with an error
 * result while the receive-card API reports itself locked, and all but the scanner update also
 * refuse during a software upgrade. Only the scanner update takes and releases that lock itself.
 * Progress getters return the current snapshot and, once a job is no longer in progress, clear its
 * status in the background. Reading any of the lateinit services before the init injection sets it
 * throws UninitializedPropertyAccessException.
 */
package nova.android.receivecardcontroller

import java.io.IOException

import javax.xml.parsers.ParserConfigurationException

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import nova.android.commonlibrary.bean.ValueBean
import nova.android.configscreenservice.external.api.IReceiveCardConfig
import nova.android.configscreenservice.external.api.IScannerUpdate
import nova.android.configscreenservice.external.bean.FileBoardBeanList
import nova.android.configscreenservice.external.bean.ReceiveCardBackUpBean
import nova.android.configscreenservice.external.bean.ReceiveCardBean
import nova.android.configscreenservice.external.bean.ReceiveCardBeanAttribute
import nova.android.configscreenservice.external.bean.UriBean
import nova.android.exceptioncomponent.NovaIOException
import nova.android.exceptioncomponent.NovaNotExistException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.hwprocessorcomponent.external.api.ReceiveCardApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.upgradeservice.external.api.UpgradeApi

import org.xml.sax.SAXException

class ReceiveCardLoController {

    private val mLogger = LoggerManager.getRunningLogger("ReceiveCardLoController")

    /**
     * Its isLocked flag is the guard every mutating method checks, and its lock and unLock calls
     * bracket the scanner update.
     */
    lateinit var receiveCardApi: ReceiveCardApi

    /**
     * Its getDuringUpgrade flag blocks the file, recovery, backup and SCR operations, but not
     * updateReceiverCard.
     */
    lateinit var upgradeApi: UpgradeApi

    lateinit var receiveCardConfigApi: IReceiveCardConfig

    lateinit var mIScannerUpdate: IScannerUpdate

    init {
        NRouter.getInstance().inject(this)
    }


    /**
     * Holds the receive-card lock for the whole scanner update, so the other guarded methods are
     * turned away until it finishes. Each caught exception type maps to a numeric code in the
     * error result. Any other exception propagates to the caller, but the finally block still
     * releases the lock.
     */
    fun updateReceiverCard(list: FileBoardBeanList): ResponseResult {

        if (receiveCardApi.isLocked()) {
            return ResponseResult.error("receive card upgrading")
        }
        return try {
            mLogger.info("发送给SPI的数据LOCK")
            // The lock is taken inside try so that the finally block releases it even when lock or
            // updateScanner throws.
            receiveCardApi.lock()
            mIScannerUpdate.updateScanner(list.updateList)
            ResponseResult.success()
        } catch (e: NovaNullException) {
            mLogger.error("updateReceiverCard ERR_NULL :$e")
            ResponseResult.error(2.toShort(), e.toString())
        } catch (e: NovaNotExistException) {
            mLogger.error("updateReceiverCard ERR_NOT_EXISTED :$e")
            ResponseResult.error(19.toShort(), e.toString())
        } catch (e: InterruptedException) {
            mLogger.error("updateReceiverCard ERR_TRANSFER_INTERRUPT :$e")
            ResponseResult.error(57.toShort(), e.toString())
        } catch (e: NovaThirdProtocolRequestException) {
            mLogger.error("updateReceiverCard ERROR :$e")
            ResponseResult.error(1.toShort(), e.toString())
        } catch (e: NovaIOException) {
            mLogger.error("updateReceiverCard ERR_IO_EXCEPTION :$e")
            ResponseResult.error(5.toShort(), e.toString())
        } catch (e: SAXException) {
            mLogger.error("updateReceiverCard ERR_FILE_ILLEGAL :$e")
            ResponseResult.error(25.toShort(), e.toString())
        } catch (e: ParserConfigurationException) {
            mLogger.error("updateReceiverCard ERR_FILE_ILLEGAL :$e")
            ResponseResult.error(25.toShort(), e.toString())
        } catch (e: IOException) {
            mLogger.error("updateReceiverCard ERR_IO_EXCEPTION :$e")
            ResponseResult.error(5.toShort(), e.toString())
        } finally {
            // The finally block runs after the return value is chosen, so the lock is freed
            // without changing the caller's result.
            receiveCardApi.unLock()
            mLogger.info("发送给SPI的数据UNLOCK")
        }
    }

    /**
     * Only NovaIOException is caught here, and it becomes an error with its text but no numeric
     * code. Other failures propagate to the caller.
     */
    fun updateReceiverCardFile(uri: UriBean): ResponseResult {

        if (upgradeApi.getDuringUpgrade()) {
            return ResponseResult.error("soft upgrading")
        }
        if (receiveCardApi.isLocked()) {
            return ResponseResult.error("receive card upgrading")
        }
        return try {
            receiveCardConfigApi.downloadAndUpdateReceiverCard(uri.getUri())
            ResponseResult.success()
        } catch (e: NovaIOException) {
            ResponseResult.error(e.toString())
        }
    }

    fun getUpdateReceiverProcess(): ResponseResult {
        // A null process gives an error result rather than a success with an empty payload.
        val process = mIScannerUpdate.getProcess() ?: return ResponseResult.error("process is null")
        return ResponseResult.success(process)
    }

    fun touchScreenRecovery(recoveryBean: ReceiveCardBackUpBean): ResponseResult {

        if (upgradeApi.getDuringUpgrade()) {
            return ResponseResult.error("soft upgrading")
        }
        if (receiveCardApi.isLocked()) {
            return ResponseResult.error("receive card upgrading")
        }
        receiveCardConfigApi.receiveCardTouchScreenRecovery(false, recoveryBean)
        return ResponseResult.success()
    }

    /**
     * Returns the progress bean read before any reset is scheduled, so a finished status reaches
     * the caller. The reset then runs asynchronously on GlobalScope and may complete after this
     * response is sent.
     */
    fun getBackUpProgress(): ResponseResult {
        val backUpProgressBean = receiveCardConfigApi.getBackUpProgress()
        // status 2: backup still in progress
        if (backUpProgressBean.status != 2) {
            // The coroutine is not tied to this controller, so it is neither awaited nor cancelled
            // here.
            GlobalScope.launch {
                receiveCardConfigApi.resetBackStatus()
            }
        } else {
            mLogger.debug("status_ing")
        }
        return ResponseResult.success(backUpProgressBean)
    }


    fun getRecoverProgress(): ResponseResult {
        // Mirrors getBackUpProgress for recovery: returns the snapshot and clears the status in
        // the background once it leaves the in-progress state.
        val recoveryProgress = receiveCardConfigApi.getRecoverProgress()
        // status 2: recovery still in progress
        if (recoveryProgress.status != 2) {
            GlobalScope.launch {
                receiveCardConfigApi.resetRecoverStatus()
            }
        } else {
            mLogger.debug("status_ing")
        }
        return ResponseResult.success(recoveryProgress)
    }

    fun getReceiveCardFilePath(fileType: ValueBean<Int>): ResponseResult {
        val receiveCardConfigFilePath = receiveCardConfigApi.getReceiveCardConfigFilePath(fileType.value)
        // The path is wrapped in ValueBean so that the payload is an object rather than a bare
        // string.
        return ResponseResult.success(ValueBean(receiveCardConfigFilePath))
    }

    fun backupReceiverCard(backUpBean: ReceiveCardBackUpBean): ResponseResult {

        if (upgradeApi.getDuringUpgrade()) {
            return ResponseResult.error("soft upgrading")
        }
        if (receiveCardApi.isLocked()) {
            return ResponseResult.error("receive card upgrading")
        }
        receiveCardConfigApi.backupReceiverCard(backUpBean)
        return ResponseResult.success()
    }

    fun updateSCRFile(receiveCardBean: ReceiveCardBean): ResponseResult {
        if (upgradeApi.getDuringUpgrade()) {
            return ResponseResult.error("soft upgrading")
        }
        if (receiveCardApi.isLocked()) {
            return ResponseResult.error("receive card upgrading")
        }
        val fileName = receiveCardBean.getFileName()
        // Success depends only on updateSCRFile returning non-null. A null return yields an error
        // with no message.
        return if (receiveCardConfigApi.updateSCRFile(fileName) != null) {
            ResponseResult.success()
        } else {
            ResponseResult.error()
        }
    }

    /**
     * Neither version getter checks the busy flags, so both remain callable during an upgrade.
     */
    fun getReceiveConfigVersion(): ResponseResult {
        return ResponseResult.success(receiveCardConfigApi.getReceiveConfigVersion())
    }

    fun getReceiveCardVersionInfo(bean: ReceiveCardBeanAttribute): ResponseResult {
        return ResponseResult.success(
            receiveCardConfigApi.getReceiveCardVersionInfo(bean)
        )
    }
}
