/*
 * Declares the receiving-card maintenance provider: updating from an SCR file, finding config
 * files by an Int type, reading versions, backup and recovery, downloading updates, and managing
 * the card directory. Backup and recovery both take a ReceiveCardBackUpBean, and both progress
 * getters return the same BackUpProgressBean type, so one progress shape serves both.
 */
package nova.android.configscreenservice.external.api

import android.graphics.Rect
import nova.android.configscreenservice.external.bean.BackUpProgressBean
import nova.android.configscreenservice.external.bean.ReceiveCardBackUpBean
import nova.android.configscreenservice.external.bean.ReceiveCardBeanAttribute
import nova.android.configscreenservice.external.bean.ReceiveCardInfoList
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaIOException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.moduleapi.IProvider

interface IReceiveCardConfig : IProvider {
    /**
     * Returns a non-null Rect, unlike the nullable lookups that follow.
     */
    @Throws(NovaUnsupportedException::class)
    fun updateSCRFile(path :String):Rect
    /**
     * No fileType constants are shown here, and the result is nullable, so callers must handle a
     * missing path.
     */
    @Throws(NovaUnsupportedException::class)
    fun getReceiveCardConfigFilePath(fileType: Int): String?
    @Throws(NovaUnsupportedException::class)
    fun getReceiveCardVersionInfo(bean: ReceiveCardBeanAttribute): ReceiveCardInfoList?
    @Throws(NovaUnsupportedException::class)
    fun getReceiveConfigVersion(): String?
    @Throws(NovaUnsupportedException::class, NovaException::class)
    fun backupReceiverCard(backUpBean: ReceiveCardBackUpBean)
    /**
     * Both this getter and getRecoverProgress return a BackUpProgressBean, whose status is its
     * only public field.
     */
    @Throws(NovaUnsupportedException::class)
    fun getBackUpProgress(): BackUpProgressBean
    @Throws(NovaUnsupportedException::class)
    fun getRecoverProgress(): BackUpProgressBean
    /**
     * This is the only method here that declares NovaIOException.
     */
    @Throws(NovaUnsupportedException::class, NovaIOException::class)
    fun downloadAndUpdateReceiverCard(path:String)
    /**
     * needReport is passed apart from the bean and may also raise the general NovaException.
     */
    @Throws(NovaUnsupportedException::class, NovaException::class)
    fun receiveCardTouchScreenRecovery(needReport: Boolean , recoveryBean: ReceiveCardBackUpBean)
    @Throws(NovaUnsupportedException::class)
    fun resetBackStatus()
    @Throws(NovaUnsupportedException::class)
    fun resetRecoverStatus()
    @Throws(NovaUnsupportedException::class)
    fun cleanReceiveFile()
    @Throws(NovaUnsupportedException::class)
    fun initReceiveCardDir()
}
