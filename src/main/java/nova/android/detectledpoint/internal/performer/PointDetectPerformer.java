/*
 * Runs one point-detection cycle on a display: it validates the request, writes the detection
 * setup, waits the configured delay, reads and parses each scan board's data, then restores the
 * chip configuration. WriteDetectDataPerformer and ReadDetectDataPerformer do the hardware work
 * and share the DetectParamsWrapper built here, which collects the results. The isDetecting flag
 * makes check refuse a new cycle while one is in progress.
 */
package nova.android.detectledpoint.internal.performer;

import nova.android.detectledpoint.external.bean.DetectCmdParams;
import nova.android.detectledpoint.external.bean.DetectParamsWrapper;
import nova.android.detectledpoint.internal.manager.InterfaceProvider;
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.softspacecomponent.external.bean.HardwareDistribution;
import nova.android.softspacecomponent.external.bean.ILEDDisplayInfo;
import nova.android.toolscomponent.JsonUtil;

/**
 * Description : 打点点检执行器
 */
public class PointDetectPerformer {
    private final IBaseLogger logger = LoggerManager.getRunningLogger("PointDetectPerformer");
    /**
     * check rejects any call made while this is true.
     */
    private boolean isDetecting = false;
    private WriteDetectDataPerformer writePerformer;
    private ReadDetectDataPerformer readPerformer;

    public PointDetectPerformer() {
        writePerformer = new WriteDetectDataPerformer();
        readPerformer = new ReadDetectDataPerformer();
    }

    /**
     * Returns null only when check rejects the call. If the write step reports failure, the
     * wrapper comes back unread; on an exception, the partly filled wrapper is returned after
     * logging.
     */
    public DetectParamsWrapper startDetect(ILEDDisplayInfo displayInfo, DetectCmdParams detectParams) {
        logger.info("startDetect: param = {}", JsonUtil.toJsonString(detectParams));
        DetectParamsWrapper paramsObj = new DetectParamsWrapper();
        boolean started = false;
        try {
            paramsObj.displayInfo = displayInfo;
            paramsObj.cmdParams = detectParams;

            boolean checkPass = check(paramsObj);
            if (!checkPass) {
                return null;
            }

            isDetecting = true;
            started = true;

            /** 开始点检 */
            logger.info("开始进入点检");
            boolean writeStatus = writePerformer.detectWritePerform(paramsObj);
            if (writeStatus) {
                try {
                    // An interrupted sleep is printed and reading still goes ahead; Thread.sleep
                    // clears the interrupt status when it throws, and it is not set again here.
                    Thread.sleep(paramsObj.cmdParams.extend.delayTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                logger.info("读取点检数据");
                try {
                    readPerformer.detectReadPerform(paramsObj);
                } finally {
                    logger.info("恢复芯片配置");
                    // Chip configuration is restored only when the write succeeded, even if reading throws.
                    writePerformer.recoverChipConfig(paramsObj);
                }

                logger.info("点检结束");
            }
            return paramsObj;
        } catch (Exception exception) {
            logger.info("点检异常：", exception);
            return paramsObj;
        } finally {
            // Cleared on every exit path of a call that set it, so a started detection never
            // leaves the flag set.
            if (started) {
                isDetecting = false;
            }
        }
    }

    private boolean check(DetectParamsWrapper paramsObj) {
        /** 是否重复点检 */
        if (isDetecting) {
            logger.info("硬件正在点检，请稍后操作！");
            return false;
        }

        /** 是否配置点检参数 */
        if (paramsObj.cmdParams == null) {
            logger.info("点检参数为null, 请使用LCT配置点检参数！");
            return false;
        }

        /** 配置文件配置点检驱动器和实际点检驱动器类型是否一致 */
        HardwareDistribution.ScanBoardRegionInfo regionInfo = paramsObj.displayInfo.GetFirstScanBoardInList();
        try {
            int realDriverType = InterfaceProvider.INSTANCE.getReceiverCard().getDriverType(
                    regionInfo.portIndex, (short) regionInfo.connectIndex);
            if (paramsObj.cmdParams.extend.chipType != realDriverType) {
                logger.info("配置文件芯片类型和实际类型不相符, 请重新配置");
                return false;
            }
        } catch (NovaThirdProtocolRequestException e) {
            logger.error("check: {}", e.getMessage());
            logger.info("配置文件芯片类型和实际类型不相符, 请重新配置");
            return false;
        }
        return true;
    }
}
