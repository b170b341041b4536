/*
 * Collects and parses detection data for each scan board of a display. For each board it reads the
 * receiver card's parameters and builds a ParserProxy from the smart-module flag and drive type.
 * It then gathers that path's auxiliary data, reads the raw bytes sized by the parser, parses them
 * and appends the result to the wrapper. The mDataParser field carries the current board's parser
 * into readDetectData, so that call must follow the proxy's creation. Most read errors are only
 * logged, leaving the affected field as it was.
 */
package nova.android.detectledpoint.internal.performer;

import java.util.Objects;

import nova.android.detectledpoint.external.bean.DetectParamsWrapper;
import nova.android.detectledpoint.internal.manager.InterfaceProvider;
import nova.android.detectledpoint.internal.parser.ParserProxy;
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.hwmonitorcomponent.external.bean.FlashTopologyInfoBean;
import nova.android.hwmonitorcomponent.external.bean.GroupSwapBean;
import nova.android.hwmonitorcomponent.external.bean.RdParamBean;
import nova.android.hwmonitorcomponent.external.contract.PMUtils;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.softspacecomponent.external.bean.HardwareDistribution;

public class ReadDetectDataPerformer {
    private final IBaseLogger logger = LoggerManager.getRunningLogger("ReadDetectDataPerformer");
    /**
     * Replaced for each board in detectReadPerform and read by readDetectData; it holds the parser
     * of the board being processed.
     */
    private ParserProxy mDataParser;

    /**
     * 点检读取数据执行
     */
    public void detectReadPerform(DetectParamsWrapper paramsObj) {
        /** 1、获取当前子屏所有扫描板 */
        for (HardwareDistribution.ScanBoardRegionInfo validBoard : paramsObj.displayInfo.getScanBoardRegionInfoList()) {
            // Boards with connectIndex 255 are logged and skipped; no result is added for them.
            if (validBoard.connectIndex == 255) {
                logger.error("留空箱体, portIndex = {}, boardIndex = {}", validBoard.portIndex, validBoard.connectIndex);
                continue;
            }
            DetectParamsWrapper.DetectResult detectResult = new DetectParamsWrapper.DetectResult(validBoard);
            detectResult.isSupportRedB = paramsObj.cmdParams.extend.isVRedEnable;
            detectResult.isDetectBlue = paramsObj.cmdParams.extend.isDetectBlue;

            /** 2、读取扫描板辅助参数 */
            if (!readRdParam(detectResult)) {
                logger.error("读取接收卡参数失败, portIndex = {}, boardIndex = {}",
                        validBoard.portIndex, validBoard.connectIndex);
                continue;
            }

            /** 3、代理解析器 */
            mDataParser = new ParserProxy(detectResult.rdParam.isConnectSmartModule,
                    detectResult.rdParam.moduleParam.screenDriveType);

            boolean isSuccess;
            // Boards without a smart module take the monitor-card path, which fails when no
            // monitor card is found; smart-module boards fail only on a protocol error while
            // reading flash parameters.
            if (!detectResult.rdParam.isConnectSmartModule) {
                /** 4、监控卡处理领域 */
                isSuccess = readMdDetectDataPerform(detectResult);
            } else {
                /** 4、模组处理领域 */
                isSuccess = readModuleDetectDataPerform(detectResult);
            }

            // Like a failed parameter read, this skips only the current board.
            if (!isSuccess || mDataParser == null) {
                logger.error("读取点检辅助参数数据失败");
                continue;
            }

            /** 5、读取点检原始数据 */
            readDetectData(detectResult);

            /** 6、解析点检数据 */
            mDataParser.parseDetectData(detectResult);

            paramsObj.detectResultList.add(detectResult);
        }
    }


    /**
     * 非模块点检执行（普通监控和智能模组机型公用）
     *
     * @return 是否成功
     */
    private boolean readMdDetectDataPerform(DetectParamsWrapper.DetectResult detectResult) {
        /** 获取物理数据组数 */
        detectResult.rdParam.physicalTotalDataGroupNum = getPhysicalDataGroup(detectResult.rdParam);

        // The physical group count is stored first, so both paths have it; the irregular-cabinet
        // path is taken only when irCabinetMode is 0.
        if (detectResult.rdParam.isIrregular && detectResult.rdParam.irCabinetMode == 0) {
            /** 不规则柜体点检数据解析 */
            return readMdIrRegularCabinetPerform(detectResult);
        }
        /** 普通柜体点检数据解析 */
        return readMdRegularCabinetPerform(detectResult);
    }

    /**
     * 普通点检数据获取 规则柜体
     *
     * @return 成功标识
     */
    private boolean readMdRegularCabinetPerform(DetectParamsWrapper.DetectResult detectResult) {
        // Alignment and group swap are read only when a monitor card is reported; their failures
        // do not change the returned value.
        detectResult.isMdExist = readMonitorExist(detectResult);
        if (detectResult.isMdExist) {
            readAlignment(detectResult);
            readMdGroupSwap(detectResult);
        } else {
            logger.error("监控卡不存在");
        }
        return detectResult.isMdExist;
    }

    /**
     * 特殊柜体数据处理刷新
     *
     * @return 成功标识
     */
    private boolean readMdIrRegularCabinetPerform(DetectParamsWrapper.DetectResult detectResult) {
        // Same as readMdRegularCabinetPerform, but loads the irregular cabinet configuration
        // first, whatever the monitor-card check then returns.
        readIrCabinetConfig(detectResult);
        detectResult.isMdExist = readMonitorExist(detectResult);
        if (detectResult.isMdExist) {
            readAlignment(detectResult);
            readMdGroupSwap(detectResult);
        } else {
            logger.error("监控卡不存在");
        }
        return detectResult.isMdExist;
    }

    /****************************************获取智能模组点检数据的存储方法***********************************************/
    private boolean readModuleDetectDataPerform(DetectParamsWrapper.DetectResult detectResult) {
        try {
            //flash拓扑信息
            byte[] topoInfoData = Objects.requireNonNull(InterfaceProvider.INSTANCE.getReceiverCard())
                    .getScanFlashParam(detectResult.portIndex, detectResult.boardIndex);
            FlashTopologyInfoBean flashTopologyInfo = new FlashTopologyInfoBean(detectResult.portIndex, detectResult.boardIndex, topoInfoData);
            // The full topology is fetched only for a valid, non-empty grid, at 16 bytes per
            // flash, so 3 columns by 2 rows request 96 bytes; otherwise the bean is stored as
            // built and the method still returns true.
            if (flashTopologyInfo.isTopoValid && flashTopologyInfo.flashCols != 0 && flashTopologyInfo.flashRows != 0) {
                byte[] buf = InterfaceProvider.INSTANCE.getReceiverCard()
                        .getFlashTopology(flashTopologyInfo.portIndex, flashTopologyInfo.connectedIndex, flashTopologyInfo.flashCols * flashTopologyInfo.flashRows * 16);
                flashTopologyInfo.parseFlashTopology(buf);
            }
            detectResult.flashTopologyInfo = flashTopologyInfo;
            //物理flash/模块位置数据
            readAlignment(detectResult);
            return true;
        } catch (NovaThirdProtocolRequestException exception) {
            logger.error("readModuleDetectDataPerform: {}", exception.getMessage());
            return false;
        }
    }


    /**
     * 获取逻辑数据组 - 点检合并数据组
     */
    private int getLogicalDataGroup(RdParamBean rdParam) {
        int lineDataGroup = rdParam.physicalTotalDataGroupNum;
        int inDriverMode = rdParam.dExtendMode;     //获取接收卡带载能力模式
        boolean isDExtend = inDriverMode != 0;
        boolean isMdSymmetrical = rdParam.isSymmetricalOutputMode;   //获取监控哪种抢码模式  0普通，1对称
        boolean isTwentyGroup = rdParam.isTwentyDataGroup;   //是否为特殊的20G的解码
        int irCabinetMode = rdParam.irCabinetMode;

        // Non-serial drive types round the count up to 8, 16, 32, 64 or 128, so 12 becomes 16; 0,
        // negatives and counts above 128 give 0, and extended mode always gives 128.
        if (rdParam.moduleParam.screenDriveType != 0) {
            if (!isDExtend) {
                if (lineDataGroup >= 1 && lineDataGroup <= 8) {
                    lineDataGroup = 8;
                } else if (lineDataGroup >= 9 && lineDataGroup <= 16) {
                    lineDataGroup = 16;
                } else if (lineDataGroup >= 17 && lineDataGroup <= 32) {
                    lineDataGroup = 32;
                } else if (lineDataGroup >= 33 && lineDataGroup <= 64) {
                    lineDataGroup = 64;
                } else if (lineDataGroup >= 65 && lineDataGroup <= 128) {
                    lineDataGroup = 128;
                } else {
                    lineDataGroup = 0;
                }
            } else {
                lineDataGroup = 128;   //扩展模式
            }
        } else {//串模组点检数据BOX扩展数据处理
            // Serial modules: the twenty-group flag wins and gives 20. Otherwise, symmetrical
            // output or irCabinetMode 1 or 2 turns any count up to 16 into 16, so 3 becomes 16
            // here but 8 in the plain case. Plain counts round to 8, 16 or 32 and anything else
            // gives 0; extended mode always gives 32.
            if (!isDExtend) {
                if (isTwentyGroup) {
                    lineDataGroup = 20;
                } else if ((isMdSymmetrical || irCabinetMode == 1 || irCabinetMode == 2) && lineDataGroup <= 16) {
                    lineDataGroup = 16; //对称抢码模式或特殊柜体模式
                } else if (lineDataGroup >= 1 && lineDataGroup <= 4) {
                    lineDataGroup = 8; // 1-4
                } else if (lineDataGroup >= 5 && lineDataGroup <= 8) {
                    lineDataGroup = 8; // 5-8
                } else if (lineDataGroup >= 9 && lineDataGroup <= 16) {
                    lineDataGroup = 16;// 9-16
                } else if (lineDataGroup >= 17 && lineDataGroup <= 32) {
                    lineDataGroup = 32;// 17-32
                } else {
                    lineDataGroup = 0;
                }
            } else {
                lineDataGroup = 32;   //扩展模式
            }
        }
        return lineDataGroup;
    }


    /**
     * 获取物理数据组 - 模组上的多绑点检数据
     */
    private int getPhysicalDataGroup(RdParamBean rdParam) {
        int physicalDataGroupNum;
        int wiringDirection = rdParam.moduleParam.cascadeDirection;
        int roadNum = PMUtils.getDoorCount(rdParam.isSymmetricalOutputMode,rdParam.irCabinetMode);

        // Cascade directions 0 and 1 multiply module rows by data groups and by the door count,
        // e.g. 4 × 2 × 2 = 16; any other direction uses module columns × data groups without the
        // door count.
        if (wiringDirection == 1 || wiringDirection == 0) {
            physicalDataGroupNum = rdParam.moduleRows * rdParam.moduleParam.dataGroup * roadNum;
        } else {
            physicalDataGroupNum = rdParam.moduleCols * rdParam.moduleParam.dataGroup;
        }
        return physicalDataGroupNum;
    }

    /********************************* 点检读取数据公共方法 ******************************************/
    /**
     * 读取rd参数
     */
    private boolean readRdParam(DetectParamsWrapper.DetectResult detectResult) {
        try {
            byte[] ret = Objects.requireNonNull(InterfaceProvider.INSTANCE.getReceiverCard())
                    .getRdParam(detectResult.portIndex, detectResult.boardIndex);
            // rdParam is set only once RdParamBean is built; on a protocol error it is left as it
            // was, and returning false skips the board.
            RdParamBean tmpRDParam = new RdParamBean(ret);
            detectResult.rdParam = tmpRDParam;
            return true;
        } catch (NovaThirdProtocolRequestException exception) {
            logger.error("readRdParam: {}", exception.getMessage());
            return false;
        }
    }

    /**
     * 是否存在监控卡
     */
    private boolean readMonitorExist(DetectParamsWrapper.DetectResult detectResult) {
        // A protocol error is logged and reported as no monitor card, which fails the monitor-card
        // path.
        boolean isExist = false;
        try {
            isExist = Objects.requireNonNull(InterfaceProvider.INSTANCE.getReceiverCard())
                    .isMonitorCardExit(detectResult.portIndex, detectResult.boardIndex);
        } catch (NovaThirdProtocolRequestException exception) {
            logger.error("readMonitorExist: {}", exception.getMessage());
        }
        return isExist;
    }

    /**
     * 获取全检alignmentData
     */
    private void readAlignment(DetectParamsWrapper.DetectResult detectResult) {
        try {
            // Two bytes are requested per point in the table, so 64 points request 128 bytes; on
            // failure, alignmentData keeps its previous value.
            byte[] alignmentData = Objects.requireNonNull(InterfaceProvider.INSTANCE.getReceiverCard())
                    .getModuleAlignment(detectResult.portIndex, detectResult.boardIndex, detectResult.rdParam.moduleParam.totalPointInTable * 2);
            detectResult.alignmentData = alignmentData;
        } catch (NovaThirdProtocolRequestException exception) {
            logger.error("readAlignment: {}", exception.getMessage());
        }
    }

    /**
     * 获取监控卡Swap解码数据
     */
    private void readMdGroupSwap(DetectParamsWrapper.DetectResult detectResult) {
        try {
            byte[] mdData = Objects.requireNonNull(InterfaceProvider.INSTANCE.getReceiverCard())
                    .getMdGroupSwap(detectResult.portIndex, detectResult.boardIndex);
            // Swap is flagged when the first byte equals 0x05, and everything after the first four
            // bytes becomes the swap data, so 12 bytes give 8. Fewer than four bytes throws
            // NegativeArraySizeException, which is not caught in this class.
            boolean needSwap = mdData[0] == (byte) 0x05;
            int swapDataLen = mdData.length - 4;
            byte[] swapData = new byte[swapDataLen];
            System.arraycopy(mdData, 4, swapData, 0, swapDataLen);
            detectResult.mdGroupSwap = new GroupSwapBean(needSwap, swapData);
        } catch (NovaThirdProtocolRequestException exception) {
            logger.error("readMdGroupSwap: {}", exception.getMessage());
        }
    }

    /**
     * 获取不规则柜体配置 解耦箱体
     */
    private void readIrCabinetConfig(DetectParamsWrapper.DetectResult detectResult) {
        try {
            // The configuration is requested with a fixed length of 4096; a failure is only
            // logged, and the monitor-card check alone decides success.
            detectResult.irCabinetConfig = InterfaceProvider.INSTANCE.getReceiverCard()
                    .getIrCabientConfig(detectResult.portIndex, detectResult.boardIndex, 4096);
        } catch (NovaThirdProtocolRequestException exception) {
            logger.error("readIrCabinetConfig: {}", exception.getMessage());
        }
    }

    /**
     * 获取点检原始数据
     */
    private void readDetectData(DetectParamsWrapper.DetectResult detectResult) {
        // The length comes from the current board's parser, so mDataParser must already be set for
        // this board; a failed read leaves detectData as it was.
        int dataSize = mDataParser.calReadDataLen(detectResult);
        try {
            byte[] buffer = InterfaceProvider.INSTANCE.getReceiverCard()
                    .getDetectData(detectResult.portIndex, detectResult.boardIndex, dataSize);
            detectResult.detectData = buffer;
        } catch (NovaThirdProtocolRequestException exception) {
            logger.error("readDetectData: {}", exception.getMessage());
        }
    }
}
