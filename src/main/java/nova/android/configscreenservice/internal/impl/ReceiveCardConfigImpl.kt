/*
 * Backs up, restores and inspects the receiving cards of a screen through an injected receiver
 * manager, and applies downloaded screen-config packages. Backup runs on a pool thread: each
 * card's 512-byte config block is hashed, and cards with equal hashes share one bin file built
 * from register reads. A map file then lists which positions use which bin. Recovery checks file
 * paths and MD5s on the caller's thread, then on a pool thread groups the files by port and path
 * before recalculation and a flash save. Each job keeps its progress in a shared bean guarded by
 * its own lock object; callers poll it, and recovery can also report it.
 */
package nova.android.configscreenservice.internal.impl

import android.content.Context
import android.graphics.Rect
import android.util.Pair
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nova.android.cloudcomponent.external.api.ReportConfigApi
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.configscreenservice.external.api.IConfigScreen
import nova.android.configscreenservice.external.api.IReceiveCardConfig
import nova.android.configscreenservice.external.bean.BackUpProgressBean
import nova.android.configscreenservice.external.bean.BackupFileBean
import nova.android.configscreenservice.external.bean.BoardBean
import nova.android.configscreenservice.external.bean.ParamsData
import nova.android.configscreenservice.external.bean.ReceiveCardBackUpBean
import nova.android.configscreenservice.external.bean.ReceiveCardBeanAttribute
import nova.android.configscreenservice.external.bean.ReceiveCardInfo
import nova.android.configscreenservice.external.bean.ReceiveCardInfoList
import nova.android.configscreenservice.external.bean.ReceiveCardParamFileBean
import nova.android.configscreenservice.external.bean.ReceivingCardConstraintsBean
import nova.android.configscreenservice.external.bean.ReceivingCardDataBean
import nova.android.configscreenservice.internal.manager.MapXMLParser
import nova.android.configscreenservice.internal.manager.ReceiveCardParserManager
import nova.android.configscreenservice.internal.manager.ReceiverCardFileParser
import nova.android.configscreenservice.internal.manager.ScreenConfigManager
import nova.android.configscreenservice.internal.manager.ScreenUpdateManager
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaIOException
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.hardwarelibrary.external.api.IReceiverManager
import nova.android.hwmonitorcomponent.external.bean.RdParamBean
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.softspacecomponent.external.api.ISoftSpace
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.threadpoolcomponent.DefaultPoolExecutor
import nova.android.toolscomponent.BitConverter
import nova.android.toolscomponent.FileUtils
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.StringUtil
import nova.android.toolscomponent.ZipUtil

/**
 * init must run before any other member, because the lateinit services below are never assigned in
 * this class itself; reading one before it is set throws UninitializedPropertyAccessException.
 */
class ReceiveCardConfigImpl : IReceiveCardConfig {

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("ReceiveCardConfigImpl")

    /**
     * Latest recovery progress. It is written only under mRecoverObject and read without that lock
     * by getRecoverProgress; null is reported as an IDLE bean.
     */
    var mRecoverProgressBean: BackUpProgressBean? = null


    /**
     * Latest backup progress, with the same null-means-idle rule, guarded by mBackupObject.
     */
    var mBackupProgressBean: BackUpProgressBean? = null

    /**
     * Lock for backup progress. backupReceiverCard also holds it across its check-then-start
     * sequence, so two callers cannot both see a non-ING status and start together.
     */
    var mBackupObject = Object()
    /**
     * Lock for recovery progress writes in refreshRecoverProgress and resetRecoverStatus.
     */
    var mRecoverObject = Object()


    lateinit var reportConfig: ReportConfigApi

    lateinit var mReceiverCardManager: IReceiverManager

    lateinit var mSoftSpace: ISoftSpace

    lateinit var configScreen: IConfigScreen

    /**
     * The private receiveCardTouchScreenRecovery overload calls recovery through this interface
     * reference, not directly on this instance.
     */
    lateinit var receiveCardConfigApi: IReceiveCardConfig

    lateinit var mKernelInfo: ISystemKernelInfoApi

    /**
     * Hands this instance to NRouter's inject; the lateinit services above depend on this call.
     */
    override fun init(context: Context) {
        NRouter.getInstance().inject(this)
    }

    /**
     * Validation runs on the caller's thread, so a bad request or a running job throws to the
     * caller before anything is queued. The old status is cleared only after validation passes,
     * and the actual work is queued on the pool.
     */
    override fun receiveCardTouchScreenRecovery(
        needReport: Boolean,
        recoveryBean: ReceiveCardBackUpBean
    ) {
        checkReceiveCardRecovery(recoveryBean)
        resetRecoverStatus()
        DefaultPoolExecutor.getInstance().execute {
            startReceiveCardRecovery(needReport, recoveryBean)
        }
    }

    /**
     * 接收卡备份
     */
    override fun backupReceiverCard(backUpBean: ReceiveCardBackUpBean) {
        // The status check, constraint parse and ING marker happen under one lock. A second
        // concurrent call therefore sees ING and gets error 17 instead of starting a parallel
        // backup.
        synchronized(mBackupObject) {
            checkReceiveCardBackup(backUpBean)
            // resolvePath is non-null here because checkReceiveCardBackup has already rejected
            // null and empty paths.
            val file = getResolveFile(backUpBean.resolvePath!!)
            // The constraints JSON must parse and contain both a config list and a support list;
            // otherwise error 3 is thrown before any progress changes.
            if (file == null || file.configs.isNullOrEmpty() || file.support.isNullOrEmpty()) {
                throw NovaException(3.toShort(), "resolve param is invalid")
            }
            resetBackStatus()
            // This placeholder ING bean stays visible until the worker's own progress bean
            // replaces it.
            refreshBackUpProgress(BackUpProgressBean().apply { status = STATUS_ING })
        }
        // startReceiverCardBackup catches its own failures inside its try block. This catch
        // handles what happens before that block, such as clearing the directory or opening the
        // map file output stream.
        DefaultPoolExecutor.getInstance().execute {
            try {
                startReceiverCardBackup(backUpBean)
            } catch (e: Exception) {
                mLogger.error("startReceiverCardBackup Exception", e)
                refreshBackUpProgress(BackUpProgressBean().apply { status = STATUS_FAILED })
            }
        }
    }

    /**
     * 接收卡恢复
     */
    private fun startReceiveCardRecovery(
        needReport: Boolean,
        recoveryBean: ReceiveCardBackUpBean
    ) {
        mLogger.info("start ReceiveCardRecovery ${recoveryBean.rcParamBackUpList?.size}")
        // One bean is mutated and re-published for the whole run, so every later step adds to the
        // same counters. rcTotal is the number of backup entries, or 0 when the list is null.
        val progressBean = BackUpProgressBean().apply {
            rcTotal = recoveryBean.rcParamBackUpList?.size ?: 0
            status = STATUS_IDLE
        }
        refreshRecoverProgress(needReport, progressBean)
        // Only IRREGULAR requests are applied. REGULAR passes validation but only logs here, and
        // the progress stays at the IDLE bean published just above.
        if (recoveryBean.resolveType != IRREGULAR) {
            mLogger.info("touchScreenRecovery other")
        } else {
            // When every port and every card of the screen is covered, the broadcast path in
            // recoverAll is taken; otherwise each port is checked for full coverage separately.
            val isAll = isRecoveryAll(recoveryBean)
            val portGroup = recoveryBean.rcParamBackUpList.sortRcParamsByPortIndexAndPath()
            try {
                if (isAll) {
                    recoverAll(needReport, recoveryBean.rcParamBackUpList.sortAllRcParamsByPath(), portGroup, progressBean)
                } else {
                    // A fully covered port is handled by recoverPortAll with no global broadcast
                    // file. Otherwise every file entry of that port is applied card by card.
                    portGroup.forEach {
                        val portIndex = it.key
                        if (recoveryBean.isRecoveryPortAll(portIndex)) {
                            recoverPortAll(needReport, portIndex, it.value, null, progressBean)
                        } else {
                            it.value.values.flatten().forEach { rc ->
                                recoverSingle(needReport, rc, progressBean)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception stops all remaining files, publishes FAILED and returns before
                // recalculation and the flash save.
                mLogger.error("ReceiveCardRecovery error", e)
                progressBean.status = STATUS_FAILED
                refreshRecoverProgress(needReport, progressBean)
                return
            }
            // Runs only after every file was applied. It requests recalculation for port and
            // connect index -1, waits five seconds, then saves to flash, then publishes SUCCESS.
            mReceiverCardManager.sendReCalRdParams(-1, -1)
            mLogger.info("sendReCalRdParams")
            Thread.sleep(5000)
            mReceiverCardManager.saveParamToFlash()
            mLogger.info("saveParamToFlash")
            progressBean.status = STATUS_SUCCESS
            refreshRecoverProgress(needReport, progressBean)
        }

        mLogger.info("end ReceiveCardRecovery")
    }

    /**
     * Applies the file used by the most cards with port and connect index -1, which is logged as a
     * broadcast to all cards. It then lets each port broadcast its own most common remaining file
     * and apply leftovers singly. paramsPathGroup is modified by this method.
     */
    private fun recoverAll(
        needReport: Boolean,
        paramsPathGroup: MutableMap<String, List<ReceiveCardParamFileBean>>,
        paramsPortPathGroup: Map<Byte, MutableMap<String, List<ReceiveCardParamFileBean>>>,
        progressBean: BackUpProgressBean
    ) {
        // maxByOrNull returns the first entry with the largest list, so ties go to the path that
        // appeared first in the backup list.
        val maxCountOfRc = paramsPathGroup.entries.maxByOrNull { it.value.size }
        maxCountOfRc?.let {
            // Removing the broadcast path means an empty map afterwards shows that all cards share
            // a single file.
            paramsPathGroup.remove(it.key)
            mLogger.info("broadcast recovery all count[${it.value.size}]")
            progressBean.apply {
                status = STATUS_ING
                rcExecuting = BoardBean().apply {
                    // During a broadcast, the executing board is reported as port 0, connect 0.
                    portIndex = 0.toByte()
                    connectedIndex = 0
                }
            }
            refreshRecoverProgress(needReport, progressBean)
            doRecovery(it.key)
            // Ports whose own largest group is a different file are not counted as covered by the broadcast
            val coverCount = paramsPortPathGroup.map { it.value.entries.maxByOrNull { it.value.size } }
                .filter { maxCount ->
                    maxCount?.key != it.key
                }.sumOf {
                    it?.value?.size ?: 0
                }
            // Example: file A is used by 10 cards. On port 0 its largest group is A with 6 cards.
            // On port 1 its largest group is C with 5 cards, which differs from A, so coverCount
            // is 5 and rcCompleted grows by 10 - 5 = 5.
            progressBean.rcCompleted += (it.value.size - (coverCount))
            refreshRecoverProgress(needReport, progressBean)
        }
        // With one distinct file, the broadcast already reached every card and no per-port pass is
        // needed.
        if (paramsPathGroup.isEmpty()) {
            mLogger.info("broadcast recovery all just one bin")
        } else {
            // Each port receives the broadcast entry so that it does not resend that file as its
            // own port broadcast.
            paramsPortPathGroup.forEach {
                recoverPortAll(needReport, it.key, it.value, maxCountOfRc, progressBean)
            }
        }
    }

    /**
     * Applies the port's most common file once to all of its cards (connect index -1), then the
     * remaining files card by card. portParamsGroup is modified by this method.
     */
    private fun recoverPortAll(
        needReport: Boolean,
        portIndex: Byte,
        portParamsGroup: MutableMap<String, List<ReceiveCardParamFileBean>>,
        maxCountOfRc: Map.Entry<String, List<ReceiveCardParamFileBean>>?,
        progressBean: BackUpProgressBean
    ) {
        // If the port's largest group is the file already broadcast globally, that group is
        // removed and no port broadcast happens. Example: port 0 has A×6 and B×2, and A was
        // broadcast, so A is dropped and only B's two cards are applied singly. When maxCountOfRc
        // is null, any non-empty port gets a port broadcast.
        val maxCountOfPort = portParamsGroup.entries.maxByOrNull { it.value.size }.let {
            if (it?.key != maxCountOfRc?.key) {
                it
            } else {
                portParamsGroup.remove(maxCountOfRc?.key ?: "")
                null
            }
        }
        maxCountOfPort?.let {
            mLogger.info("broadcast recovery all port[$portIndex] count[${it.value.size}]")
            // Removed so the loop below does not apply this file a second time to each card of the
            // port.
            portParamsGroup.remove(it.key)
            progressBean.apply {
                status = STATUS_ING
                // Reuses the existing BoardBean object, so the published bean's executing board
                // changes in place.
                rcExecuting = (rcExecuting ?: BoardBean()).apply {
                    this.portIndex = portIndex
                    connectedIndex = 0
                }
            }
            refreshRecoverProgress(needReport, progressBean)
            doRecovery(it.key, portIndex)
            // Every card in the group counts as completed after the single port-wide apply.
            progressBean.rcCompleted += it.value.size
            refreshRecoverProgress(needReport, progressBean)
        }
        if (portParamsGroup.isEmpty()) {
            mLogger.info("recovery port[$portIndex] just one bin")
        } else {
            portParamsGroup.values.flatten().forEach {
                recoverSingle(needReport, it, progressBean)
            }
        }
    }

    /**
     * Applies one file to one card and counts it as one completed card, publishing progress before
     * and after.
     */
    private fun recoverSingle(
        needReport: Boolean,
        rcParam: ReceiveCardParamFileBean,
        progressBean: BackUpProgressBean
    ) {
        progressBean.apply {
            status = STATUS_ING
            rcExecuting = (rcExecuting ?: BoardBean()).apply {
                portIndex = rcParam.portIndex
                connectedIndex = rcParam.connectedIndex
            }
        }
        refreshRecoverProgress(needReport, progressBean)
        // filePath is non-null here because validation rejected null paths and the grouping
        // helpers drop the "" key used for null paths.
        doRecovery(rcParam.filePath!!, rcParam.portIndex, rcParam.connectedIndex)
        ++progressBean.rcCompleted
        refreshRecoverProgress(needReport, progressBean)
    }

    /**
     * Chooses the parser by file suffix. An index of -1 means the whole target, so defaults of
     * -1,-1 apply a file to every card, and a port with -1 applies it to the whole port. Other
     * suffixes are only logged, but the callers still count those cards as completed.
     */
    private fun doRecovery(filePath: String, portIndex: Byte = -1, connectIndex: Short = -1) {
        if (filePath.endsWith(RCFGX)) {
            ReceiverCardFileParser.parseReceiverCardFile(filePath, portIndex, connectIndex)
        } else if (filePath.endsWith(BIN)) {
            ReceiverCardFileParser.parseReceiverCardBin(filePath, portIndex, connectIndex)
        } else {
            mLogger.info("$filePath is other suffix")
        }
    }

    /**
     * True only when the request covers exactly the screen's set of ports (non-empty) and every
     * card on each of those ports. containsAll together with equal size means the two sets are
     * equal. Example: the screen has ports {0,1}, the request covers {0,1}, and each port's
     * connect indices match, so the result is true.
     */
    private fun isRecoveryAll(recoveryBean: ReceiveCardBackUpBean): Boolean {
        val portSet =
            mSoftSpace.receiveCardList?.map { it.portIndex }?.toSet() ?: emptySet<Byte>()
        val returnPortSet =
            recoveryBean.rcParamBackUpList?.map { it.portIndex }?.toSet() ?: emptySet<Byte>()
        val sizeSame = returnPortSet.isNotEmpty() && returnPortSet.size == portSet.size
        if (!(portSet.containsAll(returnPortSet) && sizeSame)) {
            return false
        }
        returnPortSet.forEach {
            if (!recoveryBean.isRecoveryPortAll(it)) {
                return false
            }
        }
        return true

    }

    /**
     * Compares the connect indices of cards present on this port with those requested for it; both
     * are converted to Int. The sets must be equal and the screen must have at least one card on
     * the port, so an unknown port always yields false.
     */
    private fun ReceiveCardBackUpBean.isRecoveryPortAll(
        portIndex: Byte
    ): Boolean {
        val connectSet =
            mSoftSpace.receiveCardList?.filter { it.portIndex == portIndex }?.map { it.connectIndex }
                ?.toSet() ?: emptySet()
        val returnConnectSet =
            rcParamBackUpList?.filter { it.portIndex == portIndex }
                ?.map { it.connectedIndex.toInt() }
                ?.toSet() ?: emptySet()
        val sizeSame = connectSet.isNotEmpty() && connectSet.size == returnConnectSet.size
        return connectSet.containsAll(returnConnectSet) && sizeSame
    }


    /**
     * Groups entries by file path. groupBy keeps first-appearance order. Entries without a path
     * land under "" and are logged and dropped.
     */
    private fun List<ReceiveCardParamFileBean>?.sortAllRcParamsByPath(): MutableMap<String, List<ReceiveCardParamFileBean>> {
        val portGroup = this.orEmpty().groupBy { it.filePath ?: "" }.toMutableMap()
        if (portGroup.containsKey("")) {
            mLogger.info("ReceiveCardRecovery params filepath contains null count[${portGroup[""]?.size}]")
            portGroup.remove("")
        }
        return portGroup
    }

    /**
     * Builds port → path → entries. Example: entries (port 0, A), (port 0, B), (port 1, A) become
     * {0: {A:[..], B:[..]}, 1: {A:[..]}}. Null paths are dropped per port, as in
     * sortAllRcParamsByPath.
     */
    private fun List<ReceiveCardParamFileBean>?.sortRcParamsByPortIndexAndPath(): Map<Byte, MutableMap<String, List<ReceiveCardParamFileBean>>> {
        val portGroup = this?.groupBy { it.portIndex }?.mapValues {
            it.value.groupBy { it.filePath ?: "" }.toMutableMap()
        }?.toMutableMap() ?: mutableMapOf()
        portGroup.entries.forEach {
            val filepathNullGroup = it.value[""]
            if (it.value.containsKey("")) {
                mLogger.info(
                    "ReceiveCardRecovery params filepath contains null port[${it.key}] count[${filepathNullGroup?.size}]"
                )
                it.value.remove("")
            }
        }
        // Rebuilds every inner map with copied lists, so later remove calls in recoverAll and
        // recoverPortAll only change these returned maps.
        return portGroup.mapValues { it.value.mapValues { it.value.toList() }.toMutableMap() }
    }

    /**
     * Checks run in this order and the first failure wins. A running recovery gives 17, an unknown
     * resolveType gives 3, a null list or a blank path gives 2, a missing or directory path gives
     * 19, and an MD5 mismatch gives 24.
     */
    private fun checkReceiveCardRecovery(recoveryBean: ReceiveCardBackUpBean) {
        val progress = getRecoverProgress()
        if (progress.status == STATUS_ING) {
            throw NovaException(17.toShort(), "is executing , please wait")
        }
        if (recoveryBean.resolveType != IRREGULAR
            && recoveryBean.resolveType != REGULAR
        ) {
            throw NovaException(
                3.toShort(),
                "resolveType :${recoveryBean.resolveType} is invalid"
            )
        }
        val params = recoveryBean.rcParamBackUpList
            ?: throw  NovaException(
                2.toShort(),
                "rcParamBackUpList is null"
            )
        params.forEach { bean ->
            val filePath = bean.filePath
            if (filePath.isNullOrEmpty()) {
                throw NovaException(
                    2.toShort(),
                    "backup file filePath is null"
                )
            }
            // The path must exist and must not be a directory.
            if (!File(filePath).exists() || File(filePath).isDirectory) {
                throw NovaException(
                    19.toShort(),
                    "$filePath not find"
                )
            }
            // The comparison is exact string equality, so a request MD5 that differs only in
            // letter case from FileUtils.getMd5 is rejected.
            val localFileMd5 = FileUtils.getMd5(File(filePath))
            if (localFileMd5 != bean.md5) {
                throw NovaException(
                    24.toShort(),
                    "localFileMd5 :$localFileMd5 , requestCommandMd5 :${bean.md5} , md5 verify failed"
                )
            }
        }
    }


    /**
     * Stores the caller's bean itself, not a copy. Later field changes by the recovery thread are
     * therefore visible to getRecoverProgress even before the next refresh. The report is sent
     * after the lock is released, and only when needReport is true.
     */
    private fun refreshRecoverProgress(
        needReport: Boolean,
        progress: BackUpProgressBean
    ) {
        synchronized(mRecoverObject) {
            mRecoverProgressBean = progress
        }
        if (!needReport) {
            return
        }
        //接收卡进度上报
        reportConfig.reportMessage(RECOVER_PROGRESS_COMMAND, progress)
    }

    override fun getRecoverProgress(): BackUpProgressBean {
        // A fresh IDLE bean is returned each time without being stored, so polling never changes
        // the state.
        return mRecoverProgressBean ?: BackUpProgressBean().apply {
            status = STATUS_IDLE
        }
    }

    override fun resetRecoverStatus() {
        synchronized(mRecoverObject) {
            mRecoverProgressBean = null
        }
    }

    /**
     * Same reference-storing rule as refreshRecoverProgress, but backup progress is never
     * reported, only stored.
     */
    private fun refreshBackUpProgress(
        progress: BackUpProgressBean
    ) {
        synchronized(mBackupObject) {
            mBackupProgressBean = progress
        }
    }

    override fun getBackUpProgress(): BackUpProgressBean {
        return mBackupProgressBean ?: BackUpProgressBean().apply {
            status = STATUS_IDLE
        }
    }

    override fun resetBackStatus() {
        synchronized(mBackupObject) {
            mBackupProgressBean = null
        }
    }

    /**
     * 获取接收卡文件目录
     */
    override fun getReceiveCardConfigFilePath(fileType: Int): String {
        // Maps a file-type code to its working directory with every "/mnt" substring removed; a
        // path such as "/mnt/x/y" becomes "/x/y". Unknown codes are logged and return an empty
        // string.
        return when (fileType) {
            RECEIVE_CARD_BACKUP_CONFIG, RECEIVE_CARD_BACKUP, RECEIVE_CARD_RECOVER,
            RECEIVE_CARD_UPDATE, RECEIVE_CARD_SCR -> {
                val path = when (fileType) {
                    RECEIVE_CARD_BACKUP_CONFIG -> WorkingDirectory.RECEIVE_CARD_BACKUP_CONFIG_DIR
                    RECEIVE_CARD_BACKUP -> WorkingDirectory.RECEIVE_CARD_BACKUP_DIR
                    RECEIVE_CARD_RECOVER -> WorkingDirectory.RECEIVE_CARD_RECOVER_LOCAL_DIR
                    RECEIVE_CARD_UPDATE -> WorkingDirectory.RECEIVE_CARD_UPDATE_DIR
                    RECEIVE_CARD_SCR -> WorkingDirectory.RECEIVE_CARD_SCR_DIR
                    else -> ""
                }.replace("/mnt", "")
                return path
            }
            else -> {
                mLogger.info("no such path")
                ""
            }
        }
    }

    /**
     * Checks run in this order: a running backup gives 17, an unknown resolveType gives 3, and a
     * blank or non-existent resolvePath gives 19.
     */
    private fun checkReceiveCardBackup(backUpBean: ReceiveCardBackUpBean) {
        val progress = getBackUpProgress()
        if (progress.status == STATUS_ING) {
            throw NovaException(17.toShort(), "is executing , please wait")
        }
        if (backUpBean.resolveType != IRREGULAR
            && backUpBean.resolveType != REGULAR
        ) {
            throw NovaException(
                3.toShort(),
                "resolveType :${backUpBean.resolveType} is invalid"
            )
        }
        val resolvePath = backUpBean.resolvePath
        if (resolvePath.isNullOrEmpty()) {
            throw NovaException(19.toShort(), "$resolvePath is empty")
        }
        if (!FileUtils.isFileExist(resolvePath)) {
            throw NovaException(19.toShort(), "$resolvePath not find")
        }
    }

    /**
     * For each group of cards sharing a config hash, reads the first card's registers into one bin
     * file. It then writes the map XML that names each bin and its positions, and publishes
     * per-group progress and the final list of files with MD5s.
     */
    private fun startReceiverCardBackup(backUpBean: ReceiveCardBackUpBean) {
        mLogger.info("start ReceiverCardBackup")
        // Old backup files are removed first, so the output directory holds only this run's bins
        // and map file.
        FileUtils.deleteFilesInDirectory(WorkingDirectory.RECEIVE_CARD_BACKUP_DIR)
        val progressBean = BackUpProgressBean().apply {
            status = STATUS_IDLE
        }
        // The running byte count and checksum are reset for each bin inside the loop below.
        var totalDataCount = 0
        var sumcheckt = 0
        val xmlBuilder = StringBuffer()
        val binPath = WorkingDirectory.RECEIVE_CARD_BACKUP_DIR + File.separator + SCRGXMAP
        // Opened before the try, so a failure here propagates to the catch in backupReceiverCard
        // instead of the one below.
        val fileOutputStream = FileOutputStream(File(binPath))
        try {
            val configFIle = getResolveFile(backUpBean.resolvePath!!)
            xmlBuilder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
            xmlBuilder.append("<DirScannerPropertyGroup>")
            xmlBuilder.append("<SucessScanMarkMap>")
            getScanConfigMap(backUpBean).let { scanConfigMap ->
                val rcTotal = scanConfigMap?.map { it.value }?.sumOf { it.size } ?: 0
                progressBean.rcTotal = rcTotal
                progressBean.status = STATUS_ING
                refreshBackUpProgress(progressBean)
                scanConfigMap?.onEach { scanConfigEntry ->
                    mLogger.info("start scanConfigMD5 = ${scanConfigEntry.key} , boardBeans = ${scanConfigEntry.value}")
                    // The first board of a group is read on behalf of all its boards. Index 0
                    // exists because handleReceivingCard creates each list with one board.
                    val portIndex = scanConfigEntry.value.get(0).portIndex
                    val connectIndex = scanConfigEntry.value.get(0).connectedIndex
                    sumcheckt = 0
                    totalDataCount = 0
                    // For example, port 1 and connect 3 give "0-1-3.bin".
                    val binName = "0-$portIndex-$connectIndex$BIN"
                    handleXML(binName, xmlBuilder, scanConfigEntry.value)
                    val retId = getReceiveCardID(portIndex, connectIndex, configFIle)
                    if (retId != -1) {
                        // If the constraints have no config with this id, no records are written,
                        // but a header with count 0 is still produced.
                        configFIle?.configs?.find { it.id == retId }?.let {
                            it.config?.forEach { scanBoardRegister ->
                                scanBoardRegister.responseData = requestCommand(
                                    scanBoardRegister,
                                    portIndex,
                                    connectIndex
                                )
                                val oneRecordData = getOneRecordData(scanBoardRegister)
                                for (byte in oneRecordData) {
                                    // Each byte is added as an unsigned value, so byte -1 adds
                                    // 255.
                                    var anUnsignedByte = (byte.toInt()) and 0xff
                                    sumcheckt += anUnsignedByte
                                }
                                // Records start at offset 64, after the header area. Each record
                                // follows the previous one: a first record of 132 bytes occupies
                                // 64..195, and the next starts at 196.
                                saveFile(
                                    oneRecordData,
                                    64 + totalDataCount,
                                    WorkingDirectory.RECEIVE_CARD_BACKUP_DIR + File.separator + binName
                                )
                                totalDataCount += oneRecordData.size
                                mLogger.info("getScannerBinData totalDataCount = $totalDataCount , sumcheckt = $sumcheckt")
                            }
                        }
                        // Adds the same value as SUM_CHECK_CORRECTION_VALUE before the sum goes
                        // into the header.
                        sumcheckt += 21845
                        // The header is written last at offset 0 because it needs the final data
                        // length and checksum.
                        val saveFile = saveFile(
                            getHeaderBinData(totalDataCount, sumcheckt),
                            0,
                            WorkingDirectory.RECEIVE_CARD_BACKUP_DIR + File.separator + binName
                        )
                        if (!FileUtils.isFileExist(saveFile)) {
                            throw NovaException(
                                5.toShort(),
                                "write all result fail"
                            )
                        }
                        // All boards in the group count as done, although only the first was read.
                        progressBean.rcCompleted += scanConfigEntry.value.size
                        progressBean.backupFiles.add(
                            BackupFileBean().apply {
                                filePath = (saveFile.replace("/mnt", ""))
                                md5 = FileUtils.getMd5(File(saveFile))
                            }
                        )
                        refreshBackUpProgress(progressBean)
                    } else {
                        // Reached when getReceiveCardID returns -1. FAILED is published here, and
                        // the throw is caught below, which publishes FAILED again with the
                        // exception message.
                        progressBean.rcTotal = rcTotal
                        progressBean.status = STATUS_FAILED
                        progressBean.errorMsg = "This receiving card model does not support"
                        refreshBackUpProgress(progressBean)
                        throw NovaException(
                            36.toShort(),
                            "This receiving card model does not support"
                        )
                    }
                }
            }
            // The XML is closed only after every group was appended, so a failure part-way leaves
            // no map file content.
            xmlBuilder.append("</SucessScanMarkMap>")
            xmlBuilder.append("</DirScannerPropertyGroup>")
            fileOutputStream.write(xmlBuilder.toString().toByteArray())
            fileOutputStream.close()
            // The map file is the last entry in backupFiles; like the bins, its path has "/mnt"
            // stripped.
            progressBean.backupFiles.add(BackupFileBean().apply {
                filePath = (binPath.replace("/mnt", ""))
                md5 = FileUtils.getMd5(File(binPath))
            })
            progressBean.status = STATUS_SUCCESS
            refreshBackUpProgress(progressBean)
            mLogger.info("end ReceiverCardBackup")
        } catch (e: Exception) {
            mLogger.error("startReceiverCardBackup Exception", e)
            progressBean.status = STATUS_FAILED
            progressBean.errorMsg = e.message
            refreshBackUpProgress(progressBean)
        } finally {
            fileOutputStream.flush()
            fileOutputStream.close()
        }
    }

    /**
     * 请求指令获取 bin 的 responseData
     */
    private fun requestCommand(
        receivingCardDataBean: ReceivingCardDataBean,
        portIndex: Byte,
        connectIndex: Short
    ): ParamsData {
        // The configured address is hex text; for example, "3000000" parses to 0x3000000, which
        // equals MODULE_RUNLINE_TABLE_ADDR.
        val commandAddr = Integer.parseInt(receivingCardDataBean.address, 16)
        mLogger.info("request command addr : 0x${Integer.toHexString(commandAddr)}")
        if (commandAddr == SCANBOARD_RUNLINE_TABLE_ADDR) {
            //获取扫描板运行表长度
            receivingCardDataBean.length =
                getScanBoardRunLineTableDataLength(portIndex, connectIndex)
            // Integer division per 512 bytes: length 2048 gives 4 × 200 = 800, and length 700
            // gives 1 × 200 = 200.
            receivingCardDataBean.delayTime =
                receivingCardDataBean.length / ONE_DATA_LEHGTH * ONE_DATA_TIME
        } else if (commandAddr == MODULE_RUNLINE_TABLE_ADDR) {
            //获取模组运行表长度
            receivingCardDataBean.length = getModuleRunLineTableDataLength(portIndex, connectIndex)
            receivingCardDataBean.delayTime =
                receivingCardDataBean.length / ONE_DATA_LEHGTH * ONE_DATA_TIME
        } else {
            mLogger.debug("other commandAddr")
        }
        return ParamsData().apply {
            // The response carries whatever readCustomData returns for this address and length.
            data = mReceiverCardManager.readCustomData(
                portIndex,
                connectIndex,
                commandAddr,
                receivingCardDataBean.length
            )
        }
    }

    /**
     * Appends one map item: the bin name and the positions of the boards that share it
     */
    private fun handleXML(
        binName: String,
        xmlBuilder: StringBuffer,
        boardBeans: List<BoardBean>
    ) {
        xmlBuilder.append("<item>")
        xmlBuilder.append("<key>")
        xmlBuilder.append("<string>$binName</string>")
        xmlBuilder.append("</key>")
        xmlBuilder.append("<value>")
        xmlBuilder.append("<ArrayOfScanBoardPosition>")
        boardBeans.onEach { boardBean ->
            xmlBuilder.append("<ScanBoardPosition>")
            // SenderIndex is fixed at 0, matching the "0-" prefix of every bin name.
            xmlBuilder.append("<SenderIndex>0</SenderIndex>")
            xmlBuilder.append("<PortIndex>${boardBean.portIndex}</PortIndex>")
            xmlBuilder.append("<ScanBdIndex>${boardBean.connectedIndex}</ScanBdIndex>")
            xmlBuilder.append("</ScanBoardPosition>")
        }
        xmlBuilder.append("</ArrayOfScanBoardPosition>")
        xmlBuilder.append("</value>")
        xmlBuilder.append("</item>")
    }

    /**
     * 匹配支持的接收卡 MCU 版本和 FPGA 版本
     */
    private fun getReceiveCardID(
        portIndex: Byte,
        connectIndex: Short,
        configFile: ReceivingCardConstraintsBean?
    ): Int {
        val fpgaVersion = mReceiverCardManager.fpgaVersionNum(portIndex, connectIndex)
        val mcuVersion = mReceiverCardManager.mcuVersionNum(portIndex, connectIndex)
        // Each version byte goes through BitConverter.toHexString and that text is parsed as a
        // decimal Int.
        val firstDigit = BitConverter.toHexString(fpgaVersion[0]).toInt()
        val secondDigit = BitConverter.toHexString(fpgaVersion[1]).toInt()
        val thirdDigit = BitConverter.toHexString(fpgaVersion[2]).toInt()
        val fourthDigit = BitConverter.toHexString(fpgaVersion[3]).toInt()
        val firstMcuDigit = BitConverter.toHexString(mcuVersion[0]).toInt()
        val secondMcuDigit = BitConverter.toHexString(mcuVersion[1]).toInt()
        val thirdMcuDigit = BitConverter.toHexString(mcuVersion[2]).toInt()
        val fourthmcuDigit = BitConverter.toHexString(mcuVersion[3]).toInt()
        val fpgaVersionNum = "$firstDigit.$secondDigit.$thirdDigit.$fourthDigit"
        val mcuVersionNum = "$firstMcuDigit.$secondMcuDigit.$thirdMcuDigit.$fourthmcuDigit"
        val modleId = mReceiverCardManager.modleId(portIndex.toInt(), connectIndex)
        mLogger.info("getReceiveCardID() fpgaVersion : $fpgaVersionNum mcuVersion : $mcuVersionNum , modelId :$modleId")

        configFile?.let {

            // The first support entry whose moduleId equals the card's model id wins.
            val receivingCardBean = it.support?.find { it.moduleId == modleId }

            receivingCardBean?.let {

                val versions = it.minVersion?.split(".")
                // minVersion must split into at least four dot-separated parts.
                if (versions == null || versions.size < 4) {
                    throw NovaException(
                        36.toShort(),
                        "mcuVersion : $mcuVersionNum or fpgaVersion :$fpgaVersionNum dissatisfy configVersion :$versions"
                    )
                }
                // A minimum version of all zeros means no version limit; otherwise the card passes
                // when either the FPGA or the MCU version is at least the minimum, compared in
                // order from the first part.
                if (versions[0].toInt() != 0 || versions[1].toInt() != 0 || versions[2].toInt() != 0 || versions[3].toInt() != 0) {
                    if (isVersionAtLeast(versions, listOf(firstDigit, secondDigit, thirdDigit, fourthDigit))
                        || isVersionAtLeast(versions, listOf(firstMcuDigit, secondMcuDigit, thirdMcuDigit, fourthmcuDigit))
                    ) {
                        return it.configId ?: -1
                    } else {
                        throw NovaException(
                            36.toShort(),
                            "mcuVersion : $mcuVersionNum or fpgaVersion :$fpgaVersionNum dissatisfy configVersion :$versions"
                        )
                    }
                } else {
                    return it.configId ?: -1
                }
            }
        }
        return -1
    }

    private fun isVersionAtLeast(minVersion: List<String>, actual: List<Int>): Boolean {
        for (i in 0 until 4) {
            val min = minVersion[i].toInt()
            if (actual[i] != min) {
                return actual[i] > min
            }
        }
        return true
    }

    @Throws(NovaThirdProtocolRequestException::class)
    private fun getScanConfigMap(backUpBean: ReceiveCardBackUpBean): MutableMap<String, MutableList<BoardBean>>? {
        val rcParamBackUpList = backUpBean.rcParamBackUpList
        if (rcParamBackUpList != null
            && rcParamBackUpList[0]?.portIndex == (-1).toByte()
            && rcParamBackUpList[0]?.connectedIndex == (-1).toShort()
        ) {
            return handleALLReceivingCard()
        } else {
            return handleDesignatedReceivingCard(backUpBean)
        }
    }

    /**
     * 备份所有的接收卡
     */
    @Throws(NovaThirdProtocolRequestException::class)
    fun handleALLReceivingCard(): MutableMap<String, MutableList<BoardBean>> {
        mLogger.info("enter handleALLReceivingCard()")
        val scanConfigMap = mutableMapOf<String, MutableList<BoardBean>>()
        mSoftSpace.receiveCardList?.forEach {
            mLogger.info("handleALLReceivingCard portIndex = ${it.portIndex} , connectIndex = ${it.connectIndex} , X = ${it.X} , Y = ${it.Y} , " +
                    "XInPort = ${it.XInPort} , YInPort = ${it.YInPort}")
            handleReceivingCard(it.portIndex, it.connectIndex.toShort(), scanConfigMap)
        }
        return scanConfigMap
    }

    /**
     * 指定接收卡备份
     */
    @Throws(NovaThirdProtocolRequestException::class)
    fun handleDesignatedReceivingCard(backUpBean: ReceiveCardBackUpBean): MutableMap<String, MutableList<BoardBean>> {
        mLogger.info("enter handleDesignatedReceivingCard()")
        val scanConfigMap = mutableMapOf<String, MutableList<BoardBean>>()
        backUpBean.rcParamBackUpList?.forEach {
            val portIndex = it.portIndex
            val connectIndex = it.connectedIndex
            handleReceivingCard(portIndex, connectIndex, scanConfigMap)
        }
        return scanConfigMap
    }

    @Throws(NovaThirdProtocolRequestException::class)
    private fun handleReceivingCard(
        portIndex: Byte,
        connectedIndex: Short,
        scanConfigureMap: MutableMap<String, MutableList<BoardBean>>
    ) {
        val fromByteArrayData = ReceiveCardParserManager.FromArray(
            mReceiverCardManager.readCustomData(
                portIndex,
                connectedIndex, 0x2000000, 512
            )
        )
        val md5FromBytes = StringUtil.getMd5FromBytes(fromByteArrayData)
        var boardBeans = scanConfigureMap[md5FromBytes]
        if (null == boardBeans) {
            boardBeans = mutableListOf()
            boardBeans.add(BoardBean().apply {
                this.portIndex = portIndex
                this.connectedIndex = connectedIndex
            })
            scanConfigureMap.put(md5FromBytes, boardBeans)
        } else {
            // A position already in the list is only logged, so repeated requests do not inflate
            // rcTotal.
            if (!boardBeans.any { it.portIndex == portIndex && it.connectedIndex == connectedIndex }) {
                boardBeans.add(BoardBean().apply {
                    this.portIndex = portIndex
                    this.connectedIndex = connectedIndex
                })
            } else {
                mLogger.info("same board portIndex = $portIndex , connectedIndex = $connectedIndex")
            }
        }
    }

    /**
     * Returns null when the file is missing; otherwise returns whatever JsonUtil parses from it.
     */
    fun getResolveFile(filePath: String): ReceivingCardConstraintsBean? {
        if (!FileUtils.isFileExist(filePath)) {
            return null
        }
        return JsonUtil.parseJsonFromFilePath(
            filePath,
            ReceivingCardConstraintsBean::class.java
        )
    }

    internal fun getRdParamBean(portIndex: Byte, connectIndex: Short): RdParamBean {
        return RdParamBean(mReceiverCardManager.getRdParam(portIndex, connectIndex))
    }

    /**
     * 获取扫描板运行表长度
     */
    fun getScanBoardRunLineTableDataLength(portIndex: Byte, connectIndex: Short): Int {
        val rdParamBean = getRdParamBean(portIndex = portIndex, connectIndex = connectIndex)
        var driveNum = rdParamBean.logicalTotalDataGroupNum
        var scanNum = rdParamBean.pointNumPerDrive.let {
            if (it <= 0) {
                1
            } else {
                mLogger.debug("driveNum > 0")
                it
            }
        }
        val loaded = if (rdParamBean.driveState) 4 else 2
        mLogger.info("getScanBoardRunLineTableDataLength logicalNum = $driveNum , driveNum = $scanNum , scanNum = ${rdParamBean.moduleParam?.scanMode ?: 1} , loaded = $loaded")
        return driveNum * scanNum * (rdParamBean.moduleParam?.scanMode ?: 1) * loaded
    }

    /**
     * 获取模组运行表长度
     */
    private fun getModuleRunLineTableDataLength(portIndex: Byte, connectIndex: Short): Int {
        val rdParamBean = getRdParamBean(portIndex, connectIndex)
        var totalNum = rdParamBean.moduleParam.totalPointInTable
        totalNum *= 2
        mLogger.info("getModuleRunLineTableDataLength logicalNum = $totalNum")
        return totalNum
    }

    /**
     * Layout: the ASCII bytes "RCCB", the data length as 4 little-endian bytes, the low 16 bits of
     * the checksum little-endian, then two fixed bytes.
     */
    fun getHeaderBinData(totalDataCount: Int, sumcheckt: Int): ByteArray {
        var buffer = ByteArray(12)
        var bytes = "RCCB".toByteArray()
        System.arraycopy(bytes, 0, buffer, 0, bytes.size)
        // Little-endian: totalDataCount 0x1234 gives bytes 0x34, 0x12, 0x00, 0x00.
        buffer[4] = totalDataCount.toByte()
        buffer[5] = (totalDataCount shr 8).toByte()
        buffer[6] = (totalDataCount shr 16).toByte()
        buffer[7] = (totalDataCount shr 24).toByte()
        // Only the low two bytes of the checksum are kept: a sum of 0x12345 gives 0x45, 0x23.
        buffer[8] = sumcheckt.toByte()
        buffer[9] = (sumcheckt shr 8).toByte()
        buffer[10] = 0xd1.toByte()
        buffer[11] = 0x07.toByte()
        return buffer
    }

    /**
     * Builds one record as a 32-byte header followed by the register data. Fields are
     * little-endian, and bytes 16–31 stay 0 because a new ByteArray is zero-filled.
     */
    private fun getOneRecordData(readData: ReceivingCardDataBean): ByteArray {
        mLogger.info("getOneRecordData")
        val responseDataLength = readData.responseData?.data?.size ?: 0
        // 计算总长度，包括前32字节
        val totalSize = responseDataLength + 32 // 加上前32字节的长度

        // 创建一个新的字节数组，长度为总长度
        val oneData = ByteArray(totalSize)

        // 开始填充前32个字节...
        // totalSize 从第 0 个字节开始
        try {
            // totalSize includes the 32 header bytes, so 100 data bytes give 132, stored as 0x84,
            // 0, 0, 0.
            oneData[0] = totalSize.toByte()
        } catch (e: Exception) {
            mLogger.error("getOneRecordData 0 ", e)
        }
        try {
            oneData[1] = (totalSize shr 8).toByte()
        } catch (e: Exception) {
            mLogger.error("getOneRecordData 8 ", e)
        }
        try {
            oneData[2] = (totalSize shr 16).toByte()
        } catch (e: Exception) {
            mLogger.error("getOneRecordData 16 ", e)
        }
        try {
            oneData[3] = (totalSize shr 24).toByte()
        } catch (e: Exception) {
            mLogger.error("getOneRecordData 24 ", e)
        }
        // 固定值 0x0001 从第 4 个字节开始
        oneData[4] = 0x01.toByte()
        oneData[5] = 0x00.toByte()

        // 地址 从第 6 个字节开始
        val address = Integer.parseInt(readData.address, 16)
        // The register address is parsed again from its hex text and stored in 4 bytes.
        oneData[6] = address.toByte()
        oneData[7] = (address shr 8).toByte()
        oneData[8] = (address shr 16).toByte()
        oneData[9] = (address shr 24).toByte()

        // 数据长度  从第 10 个字节开始
        oneData[10] = responseDataLength.toByte()
        oneData[11] = (responseDataLength shr 8).toByte()
        oneData[12] = (responseDataLength shr 16).toByte()
        oneData[13] = (responseDataLength shr 24).toByte()

        // 命令延迟 从第 14 个字节开始
        oneData[14] = readData.delayTime.toByte()
        // Only the low 16 bits of delayTime fit, so a delay of 70000 is stored modulo 65536.
        oneData[15] = (readData.delayTime shr 8).toByte()

        // 从 32 位开始是 response 的 data
        System.arraycopy(readData.responseData?.data, 0, oneData, 32, responseDataLength)

        return oneData
    }

    /**
     * Writes data at the given byte offset, creating the file if needed, and returns its absolute
     * path, which callers check and hash.
     */
    private fun saveFile(data: ByteArray, address: Int, path: String): String {
        val file = File(path)
        if (file.exists()) {
            mLogger.info("file has exists")
        } else {
            file.createNewFile()
        }
        // In "rws" mode, each write updates file content and metadata synchronously before
        // returning.
        var seekAccessFile = RandomAccessFile(file, "rws")
        try {
            // Seeking past the current end and writing extends the file, which lets the records be
            // written before the header.
            seekAccessFile.seek(address.toLong())
            seekAccessFile.write(data)
            mLogger.info("saveFile write complete")
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        } finally {
            seekAccessFile.close()
        }
        return file.absolutePath
    }

    /**
     * Creates every working directory the backup, recover and update flows write to, then calls
     * cleanReceiveFile.
     */
    override fun initReceiveCardDir() {
        createDirectory(WorkingDirectory.RECEIVE_CARD_DIR)
        createDirectory(WorkingDirectory.RECEIVE_CARD_UPDATE_DIR)
        createDirectory(WorkingDirectory.RECEIVE_CARD_BACKUP_DIR)
        createDirectory(WorkingDirectory.RECEIVE_CARD_RECOVER_DIR)
        createDirectory(WorkingDirectory.RECEIVE_CARD_RECOVER_LOCAL_DIR)
        createDirectory(WorkingDirectory.RECEIVE_CARD_RECOVER_CLOUD_DIR)
        createDirectory(WorkingDirectory.RECEIVE_CARD_BACKUP_CONFIG_DIR)
        cleanReceiveFile()
    }

    private fun createDirectory(dir: String) {
        val file = File(dir)
        if (!file.exists()) {
            file.mkdirs()
        } else {
            mLogger.info("$dir has exist")
        }
    }

    /**
     * Only logs; no files are removed.
     */
    override fun cleanReceiveFile() {
        mLogger.info("cleanFile()")
    }

    @Synchronized
    @Throws(NovaUnsupportedException::class)
    override fun downloadAndUpdateReceiverCard(path: String) {
        // 清空 dir
        FileUtils.deleteFilesInDirectory(WorkingDirectory.RECEIVE_CARD_RECOVER_CLOUD_DIR)
        // down
        val downloadFilePath = ScreenConfigManager.getInstance().downloadUpdateFile(
            path,
            WorkingDirectory.RECEIVE_CARD_RECOVER_CLOUD_DIR,
            UPDATE_STR + UPDATE_STR_END
        )
        // unZip
        if (downloadFilePath != null) {
            // A non-null result from downloadUpdateFile is treated as failure and becomes the
            // exception message; a null result continues.
            throw NovaIOException(downloadFilePath)
        }
        // Any exception while unzipping is reported as "Zip Error".
        if (runCatching {
                ZipUtil.unZipFolder(
                    WorkingDirectory.RECEIVE_CARD_RECOVER_CLOUD_DIR + File.separator + UPDATE_STR + UPDATE_STR_END,
                    WorkingDirectory.RECEIVE_CARD_RECOVER_CLOUD_DIR + File.separator + UPDATE_STR
                )
            }.isFailure
        ) {
            throw NovaIOException("Zip Error")
        }
        mLogger.debug("zip success")
        val dirPath = WorkingDirectory.RECEIVE_CARD_RECOVER_CLOUD_DIR + File.separator + UPDATE_STR
        // getXMLPath picks the folder inside the unpacked tree whose files are applied below.
        val updatePath = ScreenUpdateManager.getInstance().getXMLPath(File(dirPath))
        // File.listFiles gives no guaranteed order, so whether the .scr or the .map file is
        // handled first depends on the file system.
        for (file in File(updatePath).listFiles() ?: emptyArray<File>()) {
            if (file.path.endsWith(SCR)) {
                // scr
                val rect = ScreenConfigManager.getInstance().setScreenConfigFromFile(file.absolutePath)
                // A failed .scr apply throws and skips every remaining file.
                if (rect != null) {
                    configScreen.notifyPlayerChanged(rect)
                    mLogger.debug("SCR success")
                } else {
                    throw NovaIOException("SCR error")
                }
            } else if (file.path.endsWith(MAP)) {
                mLogger.debug("== 恢复开始")
                // 恢复
                var recoveryBean = MapXMLParser().parse(
                    FileUtils.readBytesFromFile(file.absolutePath),
                    updatePath
                )
                // Forced to IRREGULAR, because startReceiveCardRecovery only applies files for
                // that type.
                recoveryBean.resolveType = IRREGULAR
                // Returns at once; the recovery runs later in a coroutine.
                receiveCardTouchScreenRecovery(recoveryBean)
            }
        }
    }

    /**
     * Waits 7 s, then tries up to 5 times to find a responsive card, waiting 2, 4, 6, 8 and 10 s
     * after each failed check. At most about 37 s pass before giving up. Any exception, including
     * a validation error from the recovery call, ends the retries.
     */
    private fun receiveCardTouchScreenRecovery(bean: ReceiveCardBackUpBean) {
        GlobalScope.launch {
            var receiverIsOk = false
            var error = "Receiver card abnormal"
            delay(7 * 1000)
            try {
                for (i in 1..5) {
                    if (checkReceiverStatus()) {
                        // 接收卡正常
                        receiveCardConfigApi.receiveCardTouchScreenRecovery(true, bean)
                        receiverIsOk = true
                        break
                    } else {
                        mLogger.error("receiveCardTouchScreenRecovery Receiver card abnormal !!")
                        delay(((i * 2 * 1000).toLong())) // 叠加延迟时间
                    }
                }
            } catch (e: Exception) {
                error = e.message.toString()
                mLogger.error("receiveCardTouchScreenRecovery NovaException", e)
            }

            // Only reached without a successful start, and publishes FAILED with the last error
            // text.
            if (!receiverIsOk) {
                val progressBean = BackUpProgressBean().apply {
                    status = STATUS_FAILED
                    errorMsg = error
                }
                refreshRecoverProgress(true, progressBean)
            }
        }
    }

    /**
     * 检查接收卡的响应 返回 true 响应正常
     */
    private fun checkReceiverStatus(): Boolean {
        var modleId = -1
        val receiveCardList = mSoftSpace.receiveCardList
        if (null != receiveCardList) {
            for (scanBoardRegionInfo in receiveCardList) {
                mLogger.info("checkReceiverStatus scanBoardRegionInfo = {}", scanBoardRegionInfo)
                val portIndex = scanBoardRegionInfo.portIndex
                val connectIndex = scanBoardRegionInfo.connectIndex.toShort()
                try {
                    modleId = mReceiverCardManager.modleId(portIndex.toInt(), connectIndex)
                    mLogger.info("checkReceiverStatus portIndex = $portIndex  , connectIndex = $connectIndex 接收卡正常!!")
                } catch (e: NovaException) {
                    mLogger.error("checkReceiverStatus portIndex = $portIndex  , connectIndex = $connectIndex 接收卡异常!!  , exception = $e")
                }
            }
        } else {
            mLogger.warn("没有读取到接收卡!!")
        }
        mLogger.info("checkReceiverStatus modleId = {}", modleId)
        return if (modleId != -1) {
            true
        } else {
            false
        }
    }

    /**
     * Applies the .scr file and notifies the player only when a Rect came back; otherwise it only
     * logs.
     */
    @Throws(NovaUnsupportedException::class)
    override fun updateSCRFile(path: String): Rect {
        mLogger.info("updateSCRFile path = $path")
        val rect = ScreenConfigManager.getInstance().setScreenConfigFromFile(path)
        if (rect != null) {
            configScreen.notifyPlayerChanged(rect)
        } else {
            mLogger.debug("SCR error")
        }
        return rect
    }

    /**
     * Throws 19 when the backup config file is missing, and returns an empty string when it cannot
     * be parsed or has no version.
     */
    override fun getReceiveConfigVersion(): String {
        var rc_config =
            WorkingDirectory.RECEIVE_CARD_BACKUP_CONFIG_DIR + File.separator + RC_CONFIG
        if (!FileUtils.isFileExist(rc_config)) {
            throw NovaException(19.toShort(), "backup config not find")
        }
        val resolveFile = getResolveFile(rc_config)
        return resolveFile?.version ?: ""
    }

    /**
     * A first entry of port -1 and connect -1 means all cards; a null list gives an empty result.
     */
    override fun getReceiveCardVersionInfo(bean: ReceiveCardBeanAttribute): ReceiveCardInfoList {
        val firstCard = bean.receiveCardList?.get(0)
        if (firstCard != null) {
            if (firstCard.portIndex == (-1).toByte()
                && firstCard.connectedIndex == (-1).toShort()
            ) {
                return getALLReceiveCardVersion()
            } else {
                return getDesignatedReceiveCardVersion(bean)
            }
        }
        return ReceiveCardInfoList()
    }

    private fun getALLReceiveCardVersion(): ReceiveCardInfoList {
        val receiveCardInfoList = ReceiveCardInfoList()
        val list = ArrayList<ReceiveCardInfo>()
        mSoftSpace.receiveCardList?.forEach {
            list.add(getReceiveCardVersion(it.portIndex, it.connectIndex.toShort()))
        }
        receiveCardInfoList.receiveCardList = list
        return receiveCardInfoList
    }

    /**
     * Collects model id, FPGA application text, FPGA and MCU hardware descriptions, and
     * "V"-prefixed four-part FPGA and MCU versions built in the same way as in getReceiveCardID.
     */
    private fun getReceiveCardVersion(pIndex: Byte, cIndex: Short): ReceiveCardInfo {
        val bean = ReceiveCardInfo()
        bean.portIndex = pIndex
        bean.connectedIndex = cIndex
        bean.modelId = mReceiverCardManager.modleId(bean.portIndex.toInt(), bean.connectedIndex)
        bean.remarksVersionInfo = parsefpagVersionData(
            mReceiverCardManager.fpgaApplicationInfo(
                bean.portIndex.toInt(),
                bean.connectedIndex
            )
        )
        bean.fpgaHardwareVersionInfo =
            parsefpagData(mReceiverCardManager.fpgaVersion(bean.portIndex.toInt(), bean.connectedIndex))
        val fpgaVersion = mReceiverCardManager.fpgaVersionNum(bean.portIndex, bean.connectedIndex)
        val mcuVersion = mReceiverCardManager.mcuVersionNum(bean.portIndex, bean.connectedIndex)
        bean.fpgaVersion =
            "V${
                BitConverter.toHexString(fpgaVersion[0]).toInt()
            }.${BitConverter.toHexString(fpgaVersion[1]).toInt()}" +
                    ".${BitConverter.toHexString(fpgaVersion[2]).toInt()}.${
                        BitConverter.toHexString(
                            fpgaVersion[3]
                        ).toInt()
                    }"
        bean.mcuVersion  =
            "V${
                BitConverter.toHexString(mcuVersion[0]).toInt()
            }.${BitConverter.toHexString(mcuVersion[1]).toInt()}" +
                    ".${BitConverter.toHexString(mcuVersion[2]).toInt()}.${
                        BitConverter.toHexString(
                            mcuVersion[3]
                        ).toInt()
                    }"

        bean.mcuHardwareVersionInfo  =
            parsefpagData(mReceiverCardManager.mcuVersion(bean.portIndex.toInt(), bean.connectedIndex))
        return bean
    }

    private fun getDesignatedReceiveCardVersion(bean: ReceiveCardBeanAttribute): ReceiveCardInfoList {
        val receiveCardInfoList = ReceiveCardInfoList()
        val list = ArrayList<ReceiveCardInfo>()
        bean.receiveCardList?.forEach {
            list.add(getReceiveCardVersion(it.portIndex, it.connectedIndex))
        }
        receiveCardInfoList.receiveCardList = list
        return receiveCardInfoList
    }

    /**
     * Decodes UTF-8, turns NUL bytes into spaces, then trims every leading and trailing character
     * up to the space. The data must be non-null.
     */
    fun parsefpagVersionData(data: ByteArray?): String {
        return String(data!!, StandardCharsets.UTF_8).replace('\u0000', ' ').trim { it <= ' ' }
    }

    /**
     * Uses only the byte array of the pair: 122 bytes starting at offset 8, so it needs at least
     * 130 bytes. The text is cleaned as in parsefpagVersionData.
     */
    fun parsefpagData(data: Pair<Int, ByteArray>): String {
        val descriptionBytes = ByteArray(122)
        System.arraycopy(data.second, 8, descriptionBytes, 0, 122)
        mLogger.debug("descriptionBytes：{}", BitConverter.toHexString(descriptionBytes))
        return String(descriptionBytes, StandardCharsets.UTF_8).replace('\u0000', ' ').trim { it <= ' ' }
    }


    companion object {
        const val RC_CONFIG = "rc_config.json"
        const val UPDATE_STR = "update"
        const val UPDATE_STR_END = ".zip"

        const val BIN = ".bin"
        const val RCFGX = ".rcfgx"
        const val MAP = ".map"
        const val SCR = ".scr"
        /**
         * Fixed name of the map file written next to the bins in every backup.
         */
        const val SCRGXMAP = "scrgxmap.map"
        const val MODULE_RUNLINE_TABLE_ADDR = 0x3000000
        const val SCANBOARD_RUNLINE_TABLE_ADDR = 0x4000000
        const val ONE_DATA_TIME = 200
        const val ONE_DATA_LEHGTH = 512
        const val FORMAT_DATA = 0xff
        /**
         * Same value as the literal added to the checksum in startReceiverCardBackup.
         */
        const val SUM_CHECK_CORRECTION_VALUE = 21845

        /**
         * 不定型
         */
        const val IRREGULAR = 1

        /**
         * 定型
         */
        const val REGULAR = 2

        /**
         * Status codes shared by the backup and recovery progress beans; ING blocks a new job of
         * the same kind.
         */
        const val STATUS_IDLE = 0

        const val STATUS_SUCCESS = 1

        const val STATUS_ING = 2

        const val STATUS_FAILED = 3

        /**
         * File-type codes accepted by getReceiveCardConfigFilePath.
         */
        const val RECEIVE_CARD_BACKUP_CONFIG = 1

        const val RECEIVE_CARD_BACKUP = 2

        const val RECEIVE_CARD_RECOVER = 3

        const val RECEIVE_CARD_UPDATE = 4

        const val RECEIVE_CARD_SCR = 5

        /**
         * Command id passed to reportMessage with every reported recovery progress.
         */
        const val RECOVER_PROGRESS_COMMAND = 100991022
    }
}
