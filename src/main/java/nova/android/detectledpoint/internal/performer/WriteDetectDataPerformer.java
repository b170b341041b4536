/*
 * Writes a detection run to the receiver card in a fixed order. detectWritePerform first reads the
 * current values for the getGainCmd(1, 0) commands from one scan board and stores them as hex in
 * each bean's data. It then sends the RamC table, the threshold and gain commands when enabled,
 * and finally the detect command to every screen port, stopping at the first send step that
 * returns false. recoverChipConfig later writes back whatever hex the getGainCmd(1, 0) beans hold,
 * which is where getChipConfig puts its readings. Each step pauses for the command's nextDelayTime
 * after sending.
 */
package nova.android.detectledpoint.internal.performer;

import java.util.List;
import java.util.Objects;

import nova.android.detectledpoint.external.bean.DetectCmdParams;
import nova.android.detectledpoint.external.bean.DetectParamsWrapper;
import nova.android.detectledpoint.internal.manager.InterfaceProvider;
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.softspacecomponent.external.bean.HardwareDistribution;
import nova.android.toolscomponent.BitConverter;

/**
 * 写入点检数据执行器
 */
public class WriteDetectDataPerformer {
    private final IBaseLogger logger = LoggerManager.getRunningLogger("WriteDetectDataPerformer");

    public boolean detectWritePerform(DetectParamsWrapper wrapper) {
        logger.info("检查电流增益信息");
        // The result of getChipConfig is not checked, so an empty gain command list or failed
        // reads are only logged and the RamC send still follows.
        getChipConfig(wrapper);

        logger.info("getChipConfig 获取电流增益信息");


        // RamC表
        logger.info("发送RamC表");
        // Each send step reports failure when any of its ports fails.
        boolean bSuc = sendRamCTable(wrapper);
        if (!bSuc) {
            logger.info("getChipConfig RamC表 不满足条件");
            return false;
        }

        // 点检阈值和电流增益
        logger.info("发送点检阈值和电流增益数据");
        // When isUsedGain is false the threshold and gain step is skipped and bSuc keeps the true
        // value from the RamC step.
        if (wrapper.cmdParams.extend.isUsedGain) {
            bSuc = sendThresholdAndGain(wrapper);
            if (!bSuc) {
                return false;
            }
        }

        logger.info("发送点检指令");
        bSuc = sendDetect(wrapper);
        if (!bSuc) {
            return false;
        }

        // Reaching here means the RamC step, the optional gain step and the detect step all
        // returned true.
        return true;
    }

    /**
     * 获取电流增益
     *
     * @param wrapper 检测执行数据
     */
    private boolean getChipConfig(DetectParamsWrapper wrapper) {
        // Selects the same gain command group that recoverChipConfig later sends back to the
        // ports.
        List<DetectCmdParams.CmdBean> cmdList = wrapper.cmdParams.getGainCmd(1, 0);
        if (cmdList == null || cmdList.size() == 0) {
            logger.error("recoverChipConfig: " + "获取电流增益命令为空");
            return false;
        }

        // Only the board returned by GetFirstScanBoardInList is read, using its port index and
        // connect index, even when several boards exist.
        HardwareDistribution.ScanBoardRegionInfo scanBoardInfo = wrapper.displayInfo.GetFirstScanBoardInList();
        for (DetectCmdParams.CmdBean cmd : cmdList) {
            try {
                // Any exception, including the NullPointerException from requireNonNull when no
                // receiver card is returned, is caught per command, so that bean's data stays as
                // it was and the next command is read.
                byte[] data = Objects.requireNonNull(InterfaceProvider.INSTANCE.getReceiverCard())
                        .getChipConfig(scanBoardInfo.portIndex, (short) scanBoardInfo.connectIndex, cmd.address, cmd.dataLen);
                // The bytes are kept as a hex string so recoverChipConfig can turn them back into
                // bytes with hexStringToBytes.
                cmd.data = BitConverter.toHexString(data);
            } catch (Exception e) {
                // 如果某个获取电流增益出错, 忽略此错误继续进行
                logger.error("getChipConfig: ", e);
            }
            try {
                // The pause runs even after a failed read; an interruption only ends it early and
                // the loop goes on.
                Thread.sleep(cmd.nextDelayTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Returns true for any non-empty list, however many reads failed.
        return true;
    }

    /**
     * 发送恢复电流增益命令
     */
    public boolean recoverChipConfig(DetectParamsWrapper wrapper) {

        // 获取电流增益命令
        List<DetectCmdParams.CmdBean> cmdList = wrapper.cmdParams.getGainCmd(1, 0);
        logger.info("检查电流增益信息");
        if (cmdList == null || cmdList.size() == 0) {
            logger.error("获取电流增益命令为空");
            return false;
        }
        // isOk starts false, so if no bean has recoverEnable set with non-null data, or there are
        // no screen ports, the method returns false.
        boolean isOk = false;
        boolean hasFailed = false;

        // Beans that are skipped still trigger the delay below.
        for (DetectCmdParams.CmdBean cmd : cmdList) {
            // 将已读取的电流增益数据发送到各网口
            if (cmd.recoverEnable && cmd.data != null) {
                for (HardwareDistribution.ScreenPortAddrInfo portAddrInfo : wrapper.displayInfo.GetScreenPortAddrInfo()) {
                    // Only NovaThirdProtocolRequestException is caught, so any other exception
                    // from parsing or from a missing receiver card leaves the method at once.
                    try {
                        byte data[] = BitConverter.hexStringToBytes(cmd.data);
                        Objects.requireNonNull(InterfaceProvider.INSTANCE.getReceiverCard())
                                .sendChipConfig(portAddrInfo.PortIndex, (short) -1, cmd.address, data);
                        // Once any port has failed, the flag stays false for the later sends.
                        isOk = !hasFailed;
                    } catch (NovaThirdProtocolRequestException e) {
                        logger.error("recoverChipConfig: ", e);
                        isOk = false;
                        hasFailed = true;
                    }
                }
            }
            // 延迟
            try {
                Thread.sleep(cmd.nextDelayTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Example with one command and ports A, B, C where only B throws: A sets true, B sets
        // false and hasFailed, C sets !hasFailed, which is false, so false is returned.
        return isOk;
    }

    /**
     * 发送RamC表
     *
     * @param wrapper 检测执行数据
     */
    private boolean sendRamCTable(DetectParamsWrapper wrapper) {

        // With an empty port list the loop never runs and the method returns false even though no
        // send failed.
        boolean isOk = false;
        boolean hasFailed = false;

        // 获取RamC命令
        DetectCmdParams.CmdBean cmd = wrapper.cmdParams.getCmd(2, 1);
        // A missing command returns before any port is touched and without the delay.
        if (cmd == null) {
            logger.error("RamC命令为空");
            return false;
        }

        // 设置RamC数据并发送到各网口
        for (HardwareDistribution.ScreenPortAddrInfo portAddrInfo : wrapper.displayInfo.GetScreenPortAddrInfo()) {
            try {
                byte data[] = BitConverter.hexStringToBytes(cmd.data);
                Objects.requireNonNull(InterfaceProvider.INSTANCE.getReceiverCard())
                        .sendRamTable(portAddrInfo.PortIndex, (short) -1, cmd.address, data);
                isOk = !hasFailed;
            } catch (NovaThirdProtocolRequestException e) {
                logger.error("sendRamCTable: ", e);
                isOk = false;
                hasFailed = true;
            }
        }

        // 延迟
        try {
            // A single pause after all ports, since this step sends only one command.
            Thread.sleep(cmd.nextDelayTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return isOk;
    }

    /**
     * 发送点检阈值和电流增益数据
     *
     * @param wrapper 检测执行数据
     */
    private boolean sendThresholdAndGain(DetectParamsWrapper wrapper) {

        // Both flags span every command and every port, so one failed send anywhere makes the
        // whole step return false.
        boolean isOk = false;
        boolean hasFailed = false;

        // 获取电流增益命令
        List<DetectCmdParams.CmdBean> cmdList = wrapper.cmdParams.getGainCmd(1, 1);
        if (cmdList == null || cmdList.size() == 0) {
            logger.error("电流增益命令为空");
            return false;
        }

        // 设置电流增益数据并发送到各网口
        for (DetectCmdParams.CmdBean cmd : cmdList) {
            for (HardwareDistribution.ScreenPortAddrInfo portAddrInfo : wrapper.displayInfo.GetScreenPortAddrInfo()) {
                try {
                    byte[] data = BitConverter.hexStringToBytes(cmd.data);
                    Objects.requireNonNull(InterfaceProvider.INSTANCE.getReceiverCard())
                            .sendGain(portAddrInfo.PortIndex, (short) -1, cmd.address, data);
                    isOk = !hasFailed;
                } catch (NovaThirdProtocolRequestException e) {
                    logger.error("sendThresholdAndGain: ", e);
                    isOk = false;
                    hasFailed = true;
                }
            }

            // 延迟
            try {
                // The pause follows each command once it has gone to all ports.
                Thread.sleep(cmd.nextDelayTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return isOk;
    }

    /**
     * 发送点检指令
     *
     * @param wrapper 检测执行数据
     */
    private boolean sendDetect(DetectParamsWrapper wrapper) {

        // 获取点检命令
        DetectCmdParams.CmdBean cmd = wrapper.cmdParams.getCmd(3, 1);
        boolean isOk = false;
        boolean hasFailed = false;
        // A missing command returns false before any send and without the delay.
        if (cmd == null) {
            logger.error("点检命令为空");
            return false;
        }

        // 获取命令，并设置数据和执行发送命令
        for (HardwareDistribution.ScreenPortAddrInfo portAddrInfo : wrapper.displayInfo.GetScreenPortAddrInfo()) {
            try {
                byte[] data = BitConverter.hexStringToBytes(cmd.data);
                Objects.requireNonNull(InterfaceProvider.INSTANCE.getReceiverCard())
                        .sendDetect(portAddrInfo.PortIndex, (short) -1, cmd.address, data);
                isOk = !hasFailed;
            } catch (NovaThirdProtocolRequestException e) {
                logger.error("sendDetect: ", e);
                isOk = false;
                hasFailed = true;
            }
        }

        // 延迟
        try {
            Thread.sleep(cmd.nextDelayTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // True only if there was at least one port and every send on it succeeded.
        return isOk;
    }

}
